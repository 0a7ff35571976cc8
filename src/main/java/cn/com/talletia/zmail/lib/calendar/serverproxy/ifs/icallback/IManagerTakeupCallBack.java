/*
 * Single-method callback receiving an untyped ResponseInfo, so a lambda can implement it.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

public interface IManagerTakeupCallBack {
    void callback(ResponseInfo response);
}
