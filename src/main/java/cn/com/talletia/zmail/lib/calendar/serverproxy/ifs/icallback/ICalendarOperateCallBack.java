package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 * Calender 类统一执行操作时的回调接口
 */

public interface ICalendarOperateCallBack<T> {
    /**
     * 统一回调接口
     *
     * @param response
     */
    void callback(ResponseInfo<T> response);
}
