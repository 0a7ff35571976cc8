/*
 * Moves the account to another server node. cleanCache resets the stored change time, then calls
 * setChangeUserInfo with every server row from the shared table, sorted by area. Only if that
 * succeeds are the email-account databases cleared. setChangeUserInfo picks the node's two IPs for
 * the user's alpha flag and checks them, and it stops before writing anything if the check fails.
 * Otherwise it passes the IPs to UserAccountManager, updates the alpha area row for alpha users,
 * saves the user row with the new area and clears the saved server id.
 */
package cn.com.talletia.lib.zm.module.account.serverchange;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.AccountUtils;
import cn.com.talletia.lib.zm.commonutils.SharedPreferenceUtil;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.UserPreferenceManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailAlphaServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.ResIdInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.cache.CacheManager;

import java.util.List;

/**
 * 功能描述：切换节点业务等
 */
public class ServerChangeManager extends AppManager
{
    /**
     * The field is volatile so the double-checked locking in getIns publishes a fully constructed
     * instance to other threads.
     */
    private volatile static ServerChangeManager ins;
    
    public static ServerChangeManager getIns()
    {
        if (ins == null)
        {
            synchronized (ServerChangeManager.class)
            {
                if (ins == null)
                {
                    ins = new ServerChangeManager();
                }
            }
        }
        return ins;
    }
    
    /**
     * 功能说明：清除缓存
     */
    public boolean cleanCache(EMailAccountInfo eMailAccountInfo, ResIdInfo changeNodeInfo)
    {
        // The reset runs before validation, so it stays at zero even when the switch is rejected
        // below.
        SharedPreferenceUtil.setLongConfig("server_change_time", 0l);
        // changeNodeInfo and its getCCIN() must be non-null, and getSRID() supplies the target
        // area code.
        if (!setChangeUserInfo(eMailAccountInfo,changeNodeInfo.getCCIN().getSRID(),ZMailServerInfoDBDao.getInstance().selectAllDataSortByMSArea()))
        {
            return false;
        }
        // Reached only after the new area is saved, so a rejected switch keeps the existing cached
        // data.
        CacheManager.getIns().clearAllEmailAccountDB();
        return true;
    }
    
    /**
     * 功能说明：设置更新用户信息对象
     * @return false when the node IPs fail the alpha check and nothing is saved
     */
    public boolean setChangeUserInfo(EMailAccountInfo eMailAccountInfo,String MSAreacode, List<T_ZM_ZMailServerInfo> servers)
    {
        // If the account or its user info is null, an empty T_ZM_UserInfo is used with a non-alpha
        // flag, and that empty object is what gets saved below.
        T_ZM_UserInfo userInfo = new T_ZM_UserInfo();
        String isApha = "";
        if(eMailAccountInfo != null)
        {
            if(eMailAccountInfo.getUserInfo() != null)
            {
                userInfo = eMailAccountInfo.getUserInfo();
                isApha = userInfo.getIsAlpha();
            }
        }
        
        
        // Only the exact string "Y" marks an alpha user. Empty, null or lowercase values are
        // treated as non-alpha.
        boolean isAlpha = "Y".equals(isApha);
        String[] netIps = getNodeServerInfo(servers,MSAreacode,isAlpha);
        // The check runs before any write, so on false nothing in the database or preferences has
        // changed.
        if (!AccountUtils.validAlphaIp(isAlpha, netIps))
        {
            LogTools.jsonE(getClass().getName(), "灰度给定的IP异常", userInfo);
            return false;
        }
        
        boolean bool = UserAccountManager.getIns().initAlphaIP(userInfo,netIps,isAlpha);
        // netIps always has length 2, so both indexes are valid, though either entry may be null.
        LogTools.e(getClass().getSimpleName(),"setChangeUserInfo  "+bool+" ip=["+netIps[0]+","+netIps[1]+"]  alpha=["+isApha+"]  node=["+MSAreacode+"]");
        
        if(isAlpha)
        {
           // Alpha users also have their area recorded in the alpha server table, keyed by user
           // ID.
           long update =  ZMailAlphaServerInfoDBDao.getInstance().updateAreaFromUserID(userInfo.getID(),MSAreacode);
            LogTools.e(getClass().getSimpleName(),"update ZMailAlphaServerInfoDBDao: "+update);
        }
        
        LogTools.jsonE(getClass().getSimpleName(), "切换节点前用户信息：", userInfo);
        // When the account had user info, this changes that same object in place, so the account
        // sees the new area before it is saved.
        userInfo.setUArea(MSAreacode);
        
        LogTools.jsonE(getClass().getSimpleName(), "切换节点后用户信息：", userInfo);
        UserInfoDBDao.getInstance().insertOrUpdateTZMUserInfo(userInfo);
        
        //将路多对象清空
        UserPreferenceManager.getIns(eMailAccountInfo).saveServerId("");
        return true;
    }
    
    /**
     * 获取节点的内外网IP（灰度）
     *
     * @param servers    原配置信息
     * @param serverCode 节点码
     * @param isAlpha    是否灰度
     */
    public String[] getNodeServerInfo(List<T_ZM_ZMailServerInfo> servers, String serverCode, boolean isAlpha)
    {
        // Slot 0 receives the address of a row whose MSNetType is "0", and slot 1 receives any
        // other net type. Slots with no match stay null, and a later matching row overwrites an
        // earlier one.
        String[] NetIps = new String[2];
        // Server rows flag alpha as "1"/"0", while user info uses "Y". For example, area "A" with
        // isAlpha false matches rows with MSArea "A" and IsAlpha "0". With net types "0" (address
        // x) and "1" (address y), the result is [x, y].
        String alpha = isAlpha ? "1" : "0";
        // A null list returns {null, null}.
        if (null != servers)
        {
            for (T_ZM_ZMailServerInfo serverInfo : servers)
            {
                // Each row's MSArea must be non-null, or this throws. A null serverCode matches no
                // row.
                boolean isSameArea = serverInfo.getMSArea().equals(serverCode);
                if(isSameArea && alpha.equals(serverInfo.getIsAlpha()))
                {
                    if ("0".equals(serverInfo.getMSNetType()))
                    {
                        NetIps[0] = serverInfo.getMSAddress();
                    }
                    else
                    {
                        NetIps[1] = serverInfo.getMSAddress();
                    }
                }
            }
        }
        return NetIps;
    }
}
