package cn.com.talletia.lib.zm.module.account.serverproxy;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;

/**
 * The answer to GetCalTokenLoginRequest: the signed-in user's login information.
 */
public class GetCalTokenLoginResponse extends AppReturnData<LoginReturnInfo> {
}
