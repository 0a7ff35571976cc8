/*
 * Per-account user configuration server interface, registered as ZMailUserConfigSrv in
 * AccountInitConfig; it mirrors IUserConfigManager except that requesrUserConfig takes a Context.
 */
package cn.com.talletia.lib.zm.module.account.ifs;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import java.util.List;

public interface IUserConfigSrv extends IModuleAccountServer {

    void requesrUserConfig(Context context);

    void queryUserConfig(IUserConfigQueryCallBack callback);

    void editUserConfig(List<FilterInfo> list ,IUserConfigQueryCallBack callBack);

}
