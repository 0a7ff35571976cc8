/*
 * Builds an HTTP request for a given mail account. The URL comes from
 * CalendarServerInfoProvider.urlCalendarStatus, setC gets the fixed value "ManagerTakeup", setD
 * gets reqInfo as JSON, and setF gets a filter list.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.CalendarServerInfoProvider;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.ManagerTakeupReqInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ManagerTakeupRequest extends AppEMailAccountHttpRequest {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -3849427225910035148L;

    public ManagerTakeupRequest(Context context, ManagerTakeupReqInfo reqInfo, String address, EMailAccountInfo eMailAccountInfo, boolean isOp){
        super(context, eMailAccountInfo);

        //配置请求路径
        setUrl(CalendarServerInfoProvider.urlCalendarStatus(eMailAccountInfo));

        setC("ManagerTakeup");
        setD(JsonUtil.toJson(reqInfo));
        List<FilterInfo> listFilterInfos = new ArrayList<>();
        // The OP filter is always sent: "2" when isOp is true, otherwise "1".
        listFilterInfos.add(new FilterInfo("OP", isOp ? "2" : "1"));
        //代人操作,必须设置受托人邮箱, 为空时表示自己操作
        if(!StringUtil.isEmpty(address)){
            // When an address is given the list becomes [OP, A]; when StringUtil.isEmpty reports
            // it empty, the list stays [OP].
            listFilterInfos.add(new FilterInfo("A", address));
        }
        setF(listFilterInfos);
        setP(null);

    }


}
