/*
 * Callback contract that delivers a user dictionary sync response together with an integer what
 * code.
 */
package cn.com.talletia.lib.zm.module.basedata.update.server.ifs;

import cn.com.talletia.lib.zm.module.basedata.http.GetUserDICUpdateResponse;

/**
 * <pre>
 *     desc   : 获取用户自定义字典同步回调
 * </pre>
 */
public interface IGetUserDICUpdateCallBack {
    void callback(int what, GetUserDICUpdateResponse response);
}
