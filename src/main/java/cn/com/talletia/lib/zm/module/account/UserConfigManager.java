/*
 * Manages per-account user configuration by delegating to IUserConfigSrv services looked up
 * through ModuleServer for the held account. queryUserConfig and editUserConfig pass the caller's
 * callback to the single service returned by ModuleServer.get. requestUserConfig fans out to every
 * registered service and stores each successful result locally.
 */
package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigManager;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigQueryCallBack;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigSrv;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;

import java.util.LinkedList;
import java.util.List;

public class UserConfigManager extends AppEMailAccountManager implements IUserConfigManager {

    public UserConfigManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * Each call builds a new manager and nothing is cached, so instances share no state beyond the
     * account passed in.
     */
    public static UserConfigManager getInstance(EMailAccountInfo eMailAccountInfo) {
        return new UserConfigManager(eMailAccountInfo);
    }

    @Override
    public void queryUserConfig(final IUserConfigQueryCallBack iUserConfigQueryCallBack) {
        ModuleServer.get(geteMailAccountInfo(), IUserConfigSrv.class).queryUserConfig(iUserConfigQueryCallBack);
    }

    @Override
    public void editUserConfig(List<FilterInfo> filterInfo, IUserConfigQueryCallBack iUserConfigQueryCallBack) {
        ModuleServer.get(geteMailAccountInfo(), IUserConfigSrv.class).editUserConfig(filterInfo, iUserConfigQueryCallBack);
    }

    @Override
    public void requestUserConfig() {
        EMailAccountInfo eMailAccountInfo = geteMailAccountInfo();
        boolean b = EMailAccountInfo.enumMailServerType.ZMail.toString().equals(geteMailAccountInfo().getMailServerType().toString());
        // Only ZMail accounts request configuration; a null account or one flagged as not ZMail
        // does nothing here.
        if (eMailAccountInfo != null && !eMailAccountInfo.isNotZMail()) {
            LinkedList<IUserConfigSrv> linkedList = ModuleServer.getAll(geteMailAccountInfo(), IUserConfigSrv.class);
            if (linkedList.isEmpty()) {
                return;
            }
            // The list is copied before iterating, so the loop works on its own snapshot of the
            // services rather than on the list ModuleServer returned.
            linkedList = new LinkedList<>(linkedList);
            for (IUserConfigSrv iUserConfigSrv : linkedList) {
                if (iUserConfigSrv == null) {
                    continue;
                }
                iUserConfigSrv.queryUserConfig(new IUserConfigQueryCallBack() {
                    @Override
                    public void callback(ResponseInfo info, List<UserConfigInfo> userConfigInfoList) {
                        // Only successful replies are saved, through ZMAppConfigUtil.saveToLocal
                        // with the app context; failures are dropped without notice.
                        if (info.isSuccess()) {
                            ZMAppConfigUtil.saveToLocal(ContextProviderKt.context(), userConfigInfoList);
                        }
                    }
                });
            }
        }
    }
}
