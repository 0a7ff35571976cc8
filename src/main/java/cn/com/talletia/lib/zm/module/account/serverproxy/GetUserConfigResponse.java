package cn.com.talletia.lib.zm.module.account.serverproxy;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;

import java.util.List;

/**
 * The user's configuration settings, as GetUserConfigRequest returns them.
 */
public class GetUserConfigResponse extends AppReturnData<List<UserConfigInfo>> {
}
