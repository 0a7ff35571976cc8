/*
 * Manages the current user's mail-account settings: listing the usable accounts in the main
 * account's group, switching the current and default account, and logging out. One lazily created
 * shared instance serves all callers. getEmailAccountFromGroupList loads the group by the main
 * account's group ID, keeps accounts whose isUseMail is "1", and adjusts their isDefault flags.
 * changeCurEmailAccount clears the old account's temp cache and then calls
 * changeDefaultEmailAccount, which marks the new default in the database and rebuilds group and
 * user data. logoutUser blanks a stored password and then clears the account cache and all temp
 * caches.
 */
package cn.com.talletia.lib.zm.module.account.set;

import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.cache.CacheManager;
import cn.com.talletia.lib.zm.module.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class SetManager extends AppManager {

    /**
     * volatile makes double-checked locking in getIns work, so a thread that sees a non-null value
     * also sees a fully built object.
     */
    private static volatile SetManager ins;

    public static SetManager getIns() {
        if (ins == null) {
            synchronized (SetManager.class) {
                if (ins == null) {
                    ins = new SetManager();

                }
            }
        }
        return ins;
    }

    public List<T_ZM_EMailAccount> getEmailAccountFromGroupList(){
        EMailAccountInfo currMainEMailAccountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
        List<T_ZM_EMailAccount> emailAccountList = EmailAccountInfoDBDao.getInstance().selectDataByGroupId(currMainEMailAccountInfo.getGroupID());
        ArrayList<T_ZM_EMailAccount> accountList = new ArrayList<>();
        for (T_ZM_EMailAccount t_zm_emailAccount : emailAccountList) {
            // Skips accounts whose isUseMail is null or any value other than "1".
            if (t_zm_emailAccount.getIsUseMail()==null||!t_zm_emailAccount.getIsUseMail().equals("1")){
                continue;
            }
            // Only the main account stored as "0" is rewritten to "1", marked default in memory
            // and saved. If it is already "1", it is left alone.
            if (currMainEMailAccountInfo.getId().equals(t_zm_emailAccount.getID()) && "0".equals(t_zm_emailAccount.getIsDefault())) {
                t_zm_emailAccount.setIsDefault("1");
                currMainEMailAccountInfo.setDefault(true);
                EmailAccountInfoDBDao.getInstance().insertOrUpdateTZMEMailAccount(t_zm_emailAccount);
            } else if (!currMainEMailAccountInfo.getId().equals(t_zm_emailAccount.getID())) {
                // Other accounts are set to "0" only on the returned objects and are not saved
                // here.
                t_zm_emailAccount.setIsDefault("0");
            }
            accountList.add(t_zm_emailAccount);
        }
        return accountList;
    }

    public EMailAccountInfo getCurEMailAccount(){
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }

    /**
     * getCurEMailAccount still returns the account being left at this point, so the cache must be
     * cleared before switching.
     */
    public void changeCurEmailAccount(T_ZM_EMailAccount emailAccount) {
        if (emailAccount == null) return;
        CacheManager.getIns().clearTempCache(getCurEMailAccount());
        changeDefaultEmailAccount(emailAccount);
    }


    public void changeDefaultEmailAccount(T_ZM_EMailAccount emailAccount){
        if (emailAccount == null) return;
        // The database default changes even when no user info row exists. In that case the group
        // and user database are not reinitialized.
        setDefaultAccount(emailAccount.getID());
        T_ZM_UserInfo userInfo = UserInfoDBDao.getInstance().selectDataById(emailAccount.getID());
        if (userInfo != null) {
            EMailAccountInfo eMailAccountInfo = new EMailAccountInfo(emailAccount, userInfo);
            //  init groupid info
            CurrUserManager.getIns().initDefaultGroup();

            //切换用户时初始化用户特征信息
            UserAccountManager.getIns().initUserDB(eMailAccountInfo);
        }
    }

    public void setDefaultAccount(String userId){
        EmailAccountInfoDBDao.getInstance().setDefaultAccount(userId);
    }

    public boolean isCompanyAccount(EMailAccountInfo eMailAccountInfo) {
      // Returns false for a null account and true only when isENTAddressBook is exactly "1".
      return (eMailAccountInfo != null) && (eMailAccountInfo.getIsENTAddressBook() != null && eMailAccountInfo.getIsENTAddressBook().equals("1"));
    }

    public void logoutUser(){
        List<T_ZM_EMailAccount> eMailAccountInfoList = EmailAccountInfoDBDao.getInstance().selectAllData();
        for (T_ZM_EMailAccount eMailAccountInfo : eMailAccountInfoList) {
            if (eMailAccountInfo.getIsENTAddressBook()!=null && eMailAccountInfo.getIsENTAddressBook().equals("1")){
                if ("1".equals(eMailAccountInfo.getIsUseMail())){
                    // Only the enterprise account in use whose ID equals its EAB account ID has
                    // its password blanked. The loop stops at the first such match.
                    if(eMailAccountInfo.getID().equals(eMailAccountInfo.getEABEMailAccountID())) {
                        eMailAccountInfo.setPas("");
                        eMailAccountInfo.getName();
                        //清除账号密码
                        EmailAccountInfoDBDao.getInstance().insertOrUpdateTZMEMailAccount(eMailAccountInfo);
                        break;
                    }
                }
            }
        }

        CurrUserManager.getIns().clearAccountFromCache();
        CacheManager.getIns().clearAllTempCache();
    }

    public void resetAllService() {
    }

    public boolean cleanCache(){
        // Only asks the JVM to run garbage collection and returns true in every case.
        System.gc();
        return true;
    }

    public EMailAccountInfo getZmailAccount(){
        // Converts the login module's default contact account into an EMailAccountInfo.
        return  EmailAccountOperationUtil.tZMEMailAccountConversionEMailAccountInfo(LoginManager.getIns().getDefaultContactAccount());
    }
}
