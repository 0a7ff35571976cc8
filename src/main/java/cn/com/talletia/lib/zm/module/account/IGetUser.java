/*
 * Callback that receives the response status together with the login result describing the user.
 */
package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;

/**
 * 获取用户信息的回调接口
 */
public interface IGetUser {

    void callback(ResponseInfo info, LoginReturnInfo user);
}
