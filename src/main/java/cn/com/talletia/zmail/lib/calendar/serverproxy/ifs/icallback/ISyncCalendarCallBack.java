/*
 * Reports the end of a calendar sync with its response and a needReSync flag as a second argument.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

public interface ISyncCalendarCallBack {
    void syncCalendarFinish(ResponseInfo responseInfo, boolean needReSync);
}
