/*
 * Tracks which server an email account uses and resolves it to a ZMailServerInfo. The chosen id is
 * read from UserPreferenceManager at construction and saved back on every change, keeping the
 * field and the stored preference in step. Alpha accounts resolve through
 * ZMailAlphaServerInfoManager keyed by user id, the others through ZMailServerInfoManager keyed by
 * the account's mail server id. When the saved id is unknown, a server returned for the user's
 * area is adopted and saved. It also lists servers by area or overall and pushes server updates
 * into both managers.
 */
package cn.com.talletia.lib.zm.entity;

import android.util.Log;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.UserPreferenceManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.serverinfo.ZMailAlphaServerInfoManager;
import cn.com.talletia.lib.zm.module.serverinfo.ZMailServerInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZMailMailServerConfig extends AppJsonEntity {
    /**
     * Cached copy of the persisted server id; written by init, by the area fallback and by
     * setCurrZMailServerInfo, each of which also reaches the preference store.
     */
    private String currServerInfoID;

    protected EMailAccountInfo eMailAccountInfo;
    private final static String TAG = "ZMailMailServerConfig";
    private static final long serialVersionUID = 6873822010322862193L;

    /**
     * Reads the saved id straight away, so the account passed in must be usable when the object is
     * built.
     */
    public ZMailMailServerConfig(EMailAccountInfo eMailAccountInfo) {
        this.eMailAccountInfo = eMailAccountInfo;
        init();
    }

    /**
     * 是否是灰度帐号
     */
    public boolean isAlphaAccount() {
        return eMailAccountInfo.isAlphaAccount();
    }

    private void init() {
        currServerInfoID = UserPreferenceManager.getIns(eMailAccountInfo).getServerId();
    }

    public String getCurrServerInfoID() {
        return currServerInfoID;
    }

    /**
     * Saves first and then reloads through init, so the field holds whatever the preference store
     * returns after the save.
     */
    public void setMailServerID(String serverID) {
        UserPreferenceManager.getIns(eMailAccountInfo).saveServerId(serverID);
        init();
    }

    /**
     * Never returns null: when neither lookup yields a server, an empty ZMailServerInfo with blank
     * addresses is returned instead.
     */
    public ZMailServerInfo getCurrZMailServerInfo() {
        ZMailServerInfo serverInfo = isAlphaAccount() ? getAlphaMailServerInfo() : getZMailServerInfo();
        return serverInfo != null ? serverInfo : new ZMailServerInfo();
    }

    private ZMailServerInfo getZMailServerInfo() {
        ZMailServerInfo serverInfo = null;

        // The account is fetched again from CurrUserManager by id rather than using the held
        // instance, so the server manager is chosen by that account's current mail server id.
        EMailAccountInfo eMailAccountInfo = CurrUserManager.getIns().getContactAccount(
                this.eMailAccountInfo.getId());
        if (eMailAccountInfo != null) {
            ZMailServerInfoManager serverInfoCurrUserManager = ZMailServerInfoManager.getIns(eMailAccountInfo
                    .getMailServerID());
            // 获取当前serverInfoID看对应的服务器信息是否还存在
            serverInfo = serverInfoCurrUserManager.getZMailServerInfo(this.currServerInfoID);
            // The area fallback runs only when the saved id no longer resolves and user info
            // exists; the adopted id is saved, so the next call finds it directly without falling
            // back.
            if (serverInfo == null && eMailAccountInfo.getUserInfo() != null) {
                String area = eMailAccountInfo.getUserInfo().getUArea();
                // 如果不存在，或者获取不到信息，则使用用户区域ID，获得地区匹配的服务器信息
                serverInfo = serverInfoCurrUserManager.getAnyOneZMailServerInfoByArea(area);
                LogTools.d(TAG, "getZMailServerInfo area(%s) : %s", area, serverInfo);
                if (serverInfo != null) {
                    this.currServerInfoID = serverInfo.getId();
                    UserPreferenceManager.getIns(eMailAccountInfo).saveServerId(this.currServerInfoID);
                } else {
                    LogTools.jsonE(TAG, "getZMailServerInfo null:: ",
                            serverInfoCurrUserManager.getServerInfoList(area));
                }
            }
        } else {
            // With no account found, the miss is recorded and null is returned, which
            // getCurrZMailServerInfo turns into an empty instance.
            LogTools.jsonW(TAG, "ZMailMailServerConfig.getZMailServerInfo(" + this.eMailAccountInfo.getId() + " =null, eMailAccountInfo: ", this.eMailAccountInfo);
            CurrUserManager.getIns().recordAccountNull();
        }
        return serverInfo;
    }

    private ZMailServerInfo getAlphaMailServerInfo() {
        // The alpha manager is looked up per user id, while the normal path is looked up per mail
        // server id.
        ZMailAlphaServerInfoManager serverInfoAlphaUserManager = ZMailAlphaServerInfoManager.getIns(
                this.eMailAccountInfo.getUserInfo().getID());
        // 获取当前serverInfoID看对应的服务器信息是否还存在
        ZMailServerInfo serverInfo = serverInfoAlphaUserManager.getZMailServerInfo(this.currServerInfoID);
        if (serverInfo == null && this.eMailAccountInfo.getUserInfo() != null) {
            // 如果不存在，或者获取不到信息，则使用用户区域ID，获得地区匹配的服务器信息
            serverInfo = serverInfoAlphaUserManager.getAnyOneZMailServerInfoByArea(this.eMailAccountInfo.getUserInfo()
                    .getUArea());
            LogTools.jsonD(TAG, "ZMailMailServerConfig.getAlphaMailServerInfo(" + this.eMailAccountInfo.getUserInfo().getID() + " => " + this.currServerInfoID + "::", serverInfo);
            if (serverInfo != null) {
                this.currServerInfoID = serverInfo.getId();
                UserPreferenceManager.getIns(eMailAccountInfo).saveServerId(this.currServerInfoID);
            }
        }
        return serverInfo;
    }

    /**
     * Stores and persists the id without checking that it exists; if it does not, the next
     * getCurrZMailServerInfo falls back to an area match and overwrites it.
     */
    public void setCurrZMailServerInfo(String currServerInfoID) {
        Log.w(TAG, "ZMailMailServerConfig.setCurrZMailServerInfo(" + this.eMailAccountInfo.getUserInfo().getUArea() + " => " + this.currServerInfoID + "::" + currServerInfoID + ")");
        this.currServerInfoID = currServerInfoID;
        UserPreferenceManager.getIns(eMailAccountInfo).saveServerId(this.currServerInfoID);
    }

    /**
     * Returns an empty list when the account has no user info; otherwise the servers for the
     * user's area from the manager that matches the account type.
     */
    public List<ZMailServerInfo> getUserServerInfoList() {
        List<ZMailServerInfo> serverInfos = new ArrayList<>();
        if (this.eMailAccountInfo.getUserInfo() != null) {
            if (isAlphaAccount()) {
                String userID = this.eMailAccountInfo.getUserInfo().getID();
                String area = this.eMailAccountInfo.getUserInfo().getUArea();
                ZMailAlphaServerInfoManager serverInfoCurrUserManager = ZMailAlphaServerInfoManager.getIns(userID);
                serverInfos = serverInfoCurrUserManager.getServerInfoList(area);
            } else {
                String area = this.eMailAccountInfo.getUserInfo().getUArea();
                ZMailServerInfoManager serverInfoCurrUserManager = ZMailServerInfoManager.getIns(this.eMailAccountInfo
                        .getMailServerID());
                serverInfos = serverInfoCurrUserManager.getServerInfoList(area);
            }
        }
        return serverInfos;
    }

    public List<ZMailServerInfo> getAllServerInfoList() {
        ZMailServerInfoManager serverInfoManager = ZMailServerInfoManager.getIns(this.eMailAccountInfo
                .getMailServerID());
        // Sorts the list the manager returns, with the order described below.
        List<ZMailServerInfo> serverInfos = serverInfoManager.getAllServerInfoList();
        // Sorts ascending by netType read as an integer, for example "0" before "1". A non-numeric
        // netType sorts after numeric ones, and non-numeric values compare as equal.
        Collections.sort(serverInfos, new Comparator<ZMailServerInfo>() {
            public int compare(ZMailServerInfo arg0, ZMailServerInfo arg1) {
                Integer a = parseNetType(arg0.getNetType());
                Integer b = parseNetType(arg1.getNetType());
                if (a == null || b == null) {
                    // Exactly one null: a null first argument gives 1 and sorts after, a null
                    // second gives -1; so netTypes "1", "x", "0" end as "0", "1", "x".
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                return Integer.compare(a, b);
            }
        });
        LogTools.jsonE("getAllServerInfoList", serverInfos);
        return serverInfos;
    }

    /**
     * A null or non-numeric netType makes Integer.valueOf throw NumberFormatException, which is
     * printed and turned into null.
     */
    private static Integer parseNetType(String netType) {
        try {
            return Integer.valueOf(netType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates the normal manager only if the account is still found, but always updates the alpha
     * manager for the user id, so both hold the same server data whatever the account type.
     */
    public void updateMemoryInfo(ZMailServerInfo serverInfo) {
        LogTools.jsonI(TAG, "更新内存的服务器信息 ", serverInfo);
        EMailAccountInfo eMailAccountInfo = CurrUserManager.getIns().getContactAccount(this.eMailAccountInfo.getId());
        if (eMailAccountInfo != null) {
            ZMailServerInfoManager serverInfoContactManager = ZMailServerInfoManager.getIns(eMailAccountInfo
                    .getMailServerID());
            serverInfoContactManager.updateZmailServerInfo(serverInfo);
        }
        ZMailAlphaServerInfoManager serverInfoAlphaManager = ZMailAlphaServerInfoManager.getIns(this.eMailAccountInfo
                .getUserInfo().getID());
        serverInfoAlphaManager.updateZmailServerInfo(serverInfo);
    }

}
