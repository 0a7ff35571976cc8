/*
 * Requests the server address list with command GetRList without relying on a user. It overrides
 * the base envelope's user number and token with fixed constants, uses the caller's paging and
 * adds the no-account custom headers. Connect time is 3000 and retries are off.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.commonutils.HttpRequestParamsUtils;
import cn.com.talletia.lib.zm.commonutils.VerUtil;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

/**
 * 功能详细描述: 请示服务器地址列表实现.
 *
 */
public class GetServerListRequest extends BaseBaseDataHttpRequest {


    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607457130274L;

    /**
     * Sent as UNO in place of the user number read from the sync server info.
     */
    static final String DEFAULT_USER_NO = "00000000";
    static final String DEFAULT_TOKEN = "YOUR_SERVER_LIST_TOKEN";


    public GetServerListRequest(Context context, PageInput pageInput, BaseDataSYNCServerInfo baseDataSYNCServerInfo) {
        super(context, baseDataSYNCServerInfo);
        this.setUrl(baseDataSYNCServerInfo.getUrl());
        this.setL("2052");
        this.setVER( new VerUtil(context).getNewVer());
        this.setDT(DateFormatUtil.GetDatetimeNow());
        this.setUNO(DEFAULT_USER_NO);
        this.setT(DEFAULT_TOKEN);
        this.setDATA("");
        this.setP(pageInput);
        this.init(context,pageInput);

        // Appended after any account headers the base constructor added, so both sets are present
        // when the server info carries account info.
        headers.addAll(HttpRequestParamsUtils.addCustomHeaderNoAccount());
    }



    private void init(Context context,PageInput pageInput) {
        this.setC("GetRList");
        this.setP(pageInput);
    }

    @Override
    public int getConnectTime() {
        return 3000;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

}
