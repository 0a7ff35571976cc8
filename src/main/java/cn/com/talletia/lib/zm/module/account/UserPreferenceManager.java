/*
 * Keeps one preference manager per e-mail account, keyed by account id, and stores the server id
 * and POP load-all flags in a preferences file named after the account's e-mail. getIns registers
 * the manager in a static map on first use, and a null account maps to the fixed key "id_def".
 */
package cn.com.talletia.lib.zm.module.account;

import cn.com.talletia.app.base.commonutils.data.AppAccSharedPreferenceUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.HashMap;

public class UserPreferenceManager {

    private static HashMap<String, UserPreferenceManager> UserServerInfoINSMap = new HashMap<>();
    private static final String ID_DEF = "id_def";

    private EMailAccountInfo accinfo;
    private UserPreferenceManager(EMailAccountInfo eMailAccountInfo) {
        accinfo = eMailAccountInfo;
    }
    public static synchronized UserPreferenceManager getIns(EMailAccountInfo accinfo) {
        String key = ID_DEF;
        if (null != accinfo) {
            key = accinfo.getId();
        }

        // Lookup and creation happen under the class lock, so two callers asking for the same id
        // receive the same instance.
        UserPreferenceManager serverInfo = UserServerInfoINSMap.containsKey(key) ?
                UserServerInfoINSMap.get(key):null;

        if (null == serverInfo) {
            synchronized (UserPreferenceManager.class) {
                if (UserServerInfoINSMap.containsKey(key)) {
                    serverInfo = UserServerInfoINSMap.get(key);
                }
                if (null == serverInfo) {
                    serverInfo = new UserPreferenceManager(accinfo);
                    UserServerInfoINSMap.put(key,serverInfo);
                }
            }
        }

        return serverInfo;

    }

    public void saveServerId(String serverId) {
        getPreferenceUtil().setNameAndValue(getServerPreKey(),serverId);
    }

    public String getServerId() {
        return getPreferenceUtil().getString(getServerPreKey());
    }

    public void savePopLoadAllStatus(String folderId){
        // A folder counts as fully loaded once "Y" is stored; isPopHadLoadAll treats any other
        // stored value, or none, as not loaded.
        getPreferenceUtil().setNameAndValue(getPopLoadAllPreKey(folderId),"Y");
    }

    public boolean isPopHadLoadAll(String folderId){
        String value = getPreferenceUtil().getString(getPopLoadAllPreKey(folderId));
        return "Y".equals(value);
    }

    private AppAccSharedPreferenceUtil getPreferenceUtil() {
        // Slashes are stripped from the e-mail to form the file name, and a null e-mail gives an
        // empty name.
        String sharedName = accinfo.getEMail() != null ? accinfo.getEMail().replaceAll("/","") : "";
        return new AppAccSharedPreferenceUtil(sharedName,ContextProviderKt.context());
    }
    private String getServerPreKey() {
        return accinfo.getEMail() + "_serverId";
    }

    private String getPopLoadAllPreKey(String folderId) {
        // For example, e-mail "x" and folder "5" give the key "x_loadall_5".
        return accinfo.getEMail() + "_loadall" + "_" + folderId;
    }
}
