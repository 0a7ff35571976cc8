/*
 * Its single method is spelled callBack and receives an untyped ResponseInfo.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

public interface IUserConfigEditCallBack {
    void callBack(ResponseInfo responseInfo);
}
