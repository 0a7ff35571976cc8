/*
 * Process-wide holder for the current e-mail account: getIns lazily creates one shared instance
 * with double-checked locking on a volatile field. distributionAccount replaces the stored
 * account, which getAccount later returns.
 */
package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class ZMailCurAccountManager{
    private static volatile ZMailCurAccountManager instance;

    public static ZMailCurAccountManager getIns() {
        if(instance == null) {
            synchronized (ZMailCurAccountManager.class) {
                if(instance == null) {
                    instance = new ZMailCurAccountManager();
                }
            }
        }
        return instance;
    }
    private EMailAccountInfo eMailAccountInfo;

    public void distributionAccount(EMailAccountInfo emailAccount){
        this.eMailAccountInfo = emailAccount;
    }

    public EMailAccountInfo getAccount(){
        return eMailAccountInfo;
    }

}
