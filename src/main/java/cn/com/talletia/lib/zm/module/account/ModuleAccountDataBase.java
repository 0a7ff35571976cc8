/*
 * Account-module database hook: initAccountData remembers the current account's name, e-mail and
 * id for logging, and clearCache wipes all stored accounts. Clearing first reads every saved
 * account and deletes each one's database file and matching shared-preference files. Only after
 * that are the account and user-info tables emptied, because the per-account names come from those
 * rows.
 */
package cn.com.talletia.lib.zm.module.account;

import android.annotation.SuppressLint;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigListCommon;
import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;

import java.io.File;
import java.util.List;

public class ModuleAccountDataBase implements IModuleDataBase{

    final String TAG = "ModuleAccount";
    String accEMail;
    String accId;
    String accName;

    @Override
    public void initAccountData(EMailAccountInfo emailinfo) {
        // A null account leaves the previously stored fields unchanged, and the log line still
        // prints them.
        if(null != emailinfo){
            accName = emailinfo.getName();
            accEMail = emailinfo.getEMail();
            accId = emailinfo.getId();
        }
        LogTools.d(TAG,"initAccountData(%s, %s, %s)",accName,accEMail,accId);
    }

    @Override
    public void clearCache() {
        LogTools.d(TAG,"clearCache(%s, %s, %s)",accName,accEMail,accId);
        //清除用户相关信息/偏好设置/通用设置
        List<T_ZM_EMailAccount> list = EmailAccountInfoDBDao.getInstance().selectAllData();
        deleteAllUserData(list);
        EmailAccountInfoDBDao.getInstance().deleteAllData();
        UserInfoDBDao.getInstance().deleteAllData();
    }

    @Override
    public void initSharedData() {

    }

    private void deleteAllUserData(List<T_ZM_EMailAccount> list) {
        if (list == null) {
            return;
        }
        for (T_ZM_EMailAccount t_zm_eMailAccount : list) {
            clearUserData(t_zm_eMailAccount);
        }
    }

    @SuppressLint("SdCardPath")
    private void clearUserData(T_ZM_EMailAccount item) {
        if (item == null) {
            return;
        }
        try {
            // For an account whose DB name is "abc", the file removed is
            // /data/data/<package>/databases/abc_zte.db.
            String dataBaseFile =  "/data/data/" + ConfigListCommon.PACKAGE_NAME + "/databases/" + item.getDBName() + "_zte.db";
            File file = new File(dataBaseFile);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String des = "/data/data/" + ConfigListCommon.PACKAGE_NAME + "/shared_prefs/";
            File file = new File(des);
            File[] files = file.listFiles();
            if (file.length() > 0 && files != null) {
                for (File w : files) {
                    if (w != null && w.getName() != null) {
                        // A preference file is removed when its name contains either the account's
                        // DB name or its e-mail, so one account can match several files.
                        if (w.getName().contains(item.getDBName()) || w.getName().contains(item.getEMail())) {
                            w.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
