/*
 * Requests the server's date and time by setting only command GetSDT, keeping the base envelope's
 * default paging and SUBS=1 filter unchanged.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

/**
 * 功能详细描述: 请示服务器时间接口实现.
 *
 */
public class GetServerDateTimeRequest extends BaseBaseDataHttpRequest {


    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;


    public GetServerDateTimeRequest(Context context, BaseDataSYNCServerInfo baseDataSYNCServerInfo) {
        super(context, baseDataSYNCServerInfo);
        this.init();
    }

    private void init() {
        this.setC("GetSDT");
    }

}
