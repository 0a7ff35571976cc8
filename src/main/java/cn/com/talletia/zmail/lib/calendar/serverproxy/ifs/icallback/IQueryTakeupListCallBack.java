/*
 * Single-method callback receiving a ResponseInfo typed to a list of T_CAL_Takeup records, so
 * implementations need no casting.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;

import java.util.List;

public interface IQueryTakeupListCallBack {
    void callback(ResponseInfo<List<T_CAL_Takeup>> responseInfo);
}
