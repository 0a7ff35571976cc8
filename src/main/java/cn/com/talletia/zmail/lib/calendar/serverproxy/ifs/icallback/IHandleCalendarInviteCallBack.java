package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 * 处理日历邀请时的回调
 */

public interface IHandleCalendarInviteCallBack {
    /**
     * 互动日历邀请操作的回调
     *
     * @param responseInfo
     */
    void callback(ResponseInfo responseInfo);
}
