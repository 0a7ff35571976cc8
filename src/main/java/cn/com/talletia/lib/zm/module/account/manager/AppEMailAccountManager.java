/*
 * Holds one EMailAccountInfo and derives account-bound helpers from it, on top of the event and
 * factory shortcuts inherited from AppManager. getUserDaoFactory and startTime both read the held
 * account, and startTime falls back to a default when that account is null. getZmailAccount
 * ignores the held field and reads the global current account from ZMailCurAccountManager, so the
 * two can differ.
 */
package cn.com.talletia.lib.zm.module.account.manager;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import com.google.gson.annotations.Expose;

/**
 * 功能描述：应用基础管理类；
 */
public class AppEMailAccountManager extends AppManager
{
    private static final String TAG = "AppEMailAccountManager";
    /**当前账户的所有信息，防止混层，不设置为public*/
    @SuppressWarnings("java:S116")
    @Expose(serialize = false, deserialize = false)
    private EMailAccountInfo eMailAccountInfo;
    
    public AppEMailAccountManager(EMailAccountInfo eMailAccountInfo)
    {
        seteMailAccountInfo(eMailAccountInfo);
    }
    
    public EMailAccountInfo geteMailAccountInfo()
    {
        return eMailAccountInfo;
    }
    
    public void seteMailAccountInfo(EMailAccountInfo eMailAccountInfo)
    {
        this.eMailAccountInfo = eMailAccountInfo;
    }
    
    /**
     * Uses the held account, unlike the inherited overload that takes the account as an argument.
     */
    public UserDaoFactory getUserDaoFactory()
    {
        return UserDaoFactory.getIns(eMailAccountInfo);
    }
    
    public String startTime()
    {
         // A null account is logged as an error and as a WARN system log but does not throw. The
         // method still returns DataConst.START_TIME_DEFAULT.
         if(geteMailAccountInfo() == null)
        {
            LogTools.e(getClass().getSimpleName()
                    + "--AppEMailAccountManager.startTime()--获取账户对象失败");
            LogUtils.writeSystemLogs(enumLogLevel.WARN,
                    new LogInfo(
                            getClass().getSimpleName()
                                    + "--AppEMailAccountManager.startTime()--获取账户对象失败",
                            "", "", "", ""));
        }
        String time = geteMailAccountInfo() != null ? geteMailAccountInfo()
                .START_TIME()
                : DataConst.START_TIME_DEFAULT;
        LogTools.d(TAG, time);
        return time;
    }
    
    /**
     * May return a different account than geteMailAccountInfo if this instance was built for
     * another account.
     */
    public EMailAccountInfo getZmailAccount()
    {
        return ZMailCurAccountManager.getIns().getAccount();
    }
}
