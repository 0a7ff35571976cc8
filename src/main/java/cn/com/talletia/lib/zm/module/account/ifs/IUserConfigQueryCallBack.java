/*
 * Receives a ResponseInfo with a list of UserConfigInfo; IUserConfigManager and IUserConfigSrv
 * take it for both their query and edit calls.
 */
package cn.com.talletia.lib.zm.module.account.ifs;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;

import java.util.List;

public interface IUserConfigQueryCallBack {
    void callback(ResponseInfo responseInfo, List<UserConfigInfo> list);
}
