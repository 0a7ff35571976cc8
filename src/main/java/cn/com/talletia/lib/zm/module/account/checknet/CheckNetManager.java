/*
 * Routes network checks for one mail account, or for every account of the current user, to the
 * ICheckNetSrv service that ModuleServer returns for each account. It also persists the account
 * once a network switch is reported. When the account's current server is a domain-name entry, no
 * probe is run and the service is simply told to switch to that server. update() rebuilds the
 * stored account row from the in-memory account and keeps the columns that exist only in the
 * database. It then writes the row back and raises the current user's isChecknetSuccess flag.
 */
package cn.com.talletia.lib.zm.module.account.checknet;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNet;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.ICheckNetCallBack;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;

import java.util.List;

public class CheckNetManager extends AppEMailAccountManager implements ICheckNet {

    public CheckNetManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * Returns a new manager on every call rather than a shared one, so each instance stays bound
     * to the account passed in.
     */
    public static CheckNetManager getInstance(EMailAccountInfo eMailAccountInfo) {
        return new CheckNetManager(eMailAccountInfo);
    }

    @Override
    public void checkCurrAccountNet(ICheckNetCallBack iCheckNetCallBack) {
        // 使用域名访问时跳过网络检测，直接切换到当前服务器
        if (geteMailAccountInfo().getZMailMailServerConfig().getCurrZMailServerInfo().isDns()) {
            LogTools.i("CheckNetManager", "当前使用域名访问，跳过网络检测 ：" + geteMailAccountInfo().getZMailMailServerConfig().getCurrZMailServerInfo().getMainServerAddress());
            // A domain-name server is switched to directly. The lookup can return null when no
            // service exists for this account, and then nothing happens.
            ICheckNetSrv iCheckNetSrvDns = ModuleServer.get(geteMailAccountInfo(), ICheckNetSrv.class);
            if (null != iCheckNetSrvDns) {
                iCheckNetSrvDns.onChangeNet(geteMailAccountInfo().getZMailMailServerConfig().getCurrZMailServerInfo(), null);
            }
            return;
        }
        // For a server that is not a domain-name entry, the service performs the actual probe.
        ICheckNetSrv iCheckNetSrv = ModuleServer.get(geteMailAccountInfo(), ICheckNetSrv.class);
        if (null != iCheckNetSrv) {
            iCheckNetSrv.checkNet(null);
        }
    }


    @Override
    public void checkAllAccountNet() {
        // An exception while walking the account list is printed and swallowed. It stops the
        // remaining accounts from being checked, but it never reaches the caller.
        try {
            List<EMailAccountInfo> mailAccountInfoList = CurrUserManager.getIns().getCurrEMailAccountInfoList();
            for (EMailAccountInfo eMailAccountInfo : mailAccountInfoList) {
                // Entries that are null or have no id are skipped.
                if (eMailAccountInfo != null && eMailAccountInfo.getId() != null) {
                    ICheckNetSrv iCheckNetSrv = ModuleServer.get(eMailAccountInfo, ICheckNetSrv.class);
                    if (null != iCheckNetSrv) {
                        iCheckNetSrv.checkNet(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络切换更新
     */
    @Override
    public void update() {
        LogTools.d("CurrUserManager", "CheckNetManager方法中的 update()执行了");
        // The converted row is built only from the in-memory account. The row already stored under
        // the same ID supplies the creation date, default flag, in-use flag and Pas, so those
        // values survive the overwrite. If no row exists yet, the converted values are inserted as
        // they are.
        T_ZM_EMailAccount t_zm_eMailAccount = EmailAccountOperationUtil.eMailAccountInfoConversionTZMEMailAccount(geteMailAccountInfo());
        T_ZM_EMailAccount t_zm_eMailAccount1 = EmailAccountInfoDBDao.getInstance().selectDataById(t_zm_eMailAccount.getID());
        if (t_zm_eMailAccount1 != null) {
            t_zm_eMailAccount.setCreateDate(t_zm_eMailAccount1.getCreateDate());
            t_zm_eMailAccount.setIsDefault(t_zm_eMailAccount1.getIsDefault());
            t_zm_eMailAccount.setIsUseMail(t_zm_eMailAccount1.getIsUseMail());
            t_zm_eMailAccount.setPas(t_zm_eMailAccount1.getPas());
        }
        EmailAccountInfoDBDao.getInstance().insertOrUpdateTZMEMailAccount(t_zm_eMailAccount);
        LogTools.d(getClass().getSimpleName(), "網絡切換更新update ");
        // The flag is set last, after the row has been written.
        CurrUserManager.getIns().isChecknetSuccess = true;
    }

}
