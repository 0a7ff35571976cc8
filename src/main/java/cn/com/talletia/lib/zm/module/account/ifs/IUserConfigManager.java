/*
 * Per-account user configuration manager, registered in AccountInitConfig; its edit method reports
 * back through IUserConfigQueryCallBack, the same type the query uses.
 */
package cn.com.talletia.lib.zm.module.account.ifs;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import java.util.List;

public interface IUserConfigManager extends IModuleAccountManager {

    void requestUserConfig();
    void queryUserConfig(IUserConfigQueryCallBack callback);
    void editUserConfig(List<FilterInfo> list ,IUserConfigQueryCallBack callBack);

}
