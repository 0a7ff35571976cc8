/*
 * Builds candidate server lists from the local database and feeds them to a fresh NetCheckManager.
 * Its success or failure becomes a single onNetCheckFinish call that carries the chosen server, or
 * null. Lists come from the first mail-server record of type "0": all of its servers, only its
 * domain-name servers, or servers selected by area. Each query is made with the current network
 * type, which is null on Wi-Fi and "0" otherwise, and the rows are copied into ZMailServerInfo
 * objects. One lazily created instance is shared through getIns().
 */
package cn.com.talletia.lib.zm.module.account.checknet;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.core.LogTools;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.INetCheck;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.INetCheckManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.basedata.server.CheckNetCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监测管理类
 */
public class NetSrvCheckManager extends AppManager implements INetCheckManager {

    /**
     * volatile so that a thread that sees a non-null ins also sees a fully constructed object
     * under the double-checked locking in getIns().
     */
    private static volatile NetSrvCheckManager ins;

    /**
     * NetSrvCheckManager instance
     */
    public static NetSrvCheckManager getIns() {
        if (ins == null) {
            synchronized (NetSrvCheckManager.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance while this one was waiting.
                if (ins == null) {
                    ins = new NetSrvCheckManager();
                }
            }
        }
        return ins;
    }

    @Override
    public void checkNetWithDNSServerInfo(CheckNetCallBack checkNetCallBack) {
        // When domain-name servers do not take priority, the check finishes at once with null, the
        // same value that a failed check delivers.
        if (!ConfigList.isDNSPriority()) {
            LogTools.d("NetSrvCheckManager", "如果不以域名解析优先，那么直接返回空值");
            checkNetCallBack.onNetCheckFinish(null);
            return;
        }
        // Only domain-name entries are probed. An empty list makes NetCheckManager report failure,
        // which arrives here as null.
        checkNetWithServerList(getDNSServerInfo(), checkNetCallBack);
    }

    @Override
    public void checkNetWithAllServerInfo(CheckNetCallBack checkNetCallBack) {
        checkNetWithServerList(getAllServerInfo(), checkNetCallBack);
    }

    @Override
    public void checkNetWithAreaServerInfo(@NonNull String area, CheckNetCallBack checkNetCallBack) {
        // The area search runs with searchAll false.
        checkNetWithAreaAndAlphaServerInfo(area, false, checkNetCallBack);
    }

    @Override
    public void checkNetWithAreaAndAlphaServerInfo(String area, boolean searchAll, CheckNetCallBack checkNetCallBack) {
        checkNetWithServerList(getServerInfoByArea(area, searchAll), checkNetCallBack);
    }

    @Override
    public void checkNetWithServerList(@NonNull List<ZMailServerInfo> serverInfos, CheckNetCallBack checkNetCallBack) {

        // Adapts NetCheckManager's two outcomes to the single callback: a server on success and
        // null on failure. With a null callback, the result is dropped.
        INetCheck mNetCheck = new INetCheck() {
            @Override
            public void onSuccess(ZMailServerInfo newServerInfo) {
                LogTools.jsonI("checkNetWithAllServerInfo", "Success ", newServerInfo);
                if (checkNetCallBack != null) {
                    checkNetCallBack.onNetCheckFinish(newServerInfo);
                }
            }

            @Override
            public void onFailure() {
                LogTools.i("checkNetWithAllServerInfo", "Failure:");
                if (checkNetCallBack != null) {
                    checkNetCallBack.onNetCheckFinish(null);
                }
            }
        };

        // A new NetCheckManager is created for each check, because its finish flag and failure
        // counter are never reset.
        new NetCheckManager().checkNet(serverInfos, mNetCheck);
    }

    @Override
    public List<ZMailServerInfo> getAllServerInfo() {
        // Only the first mail-server record of type "0" is used. Without one, the result is an
        // empty list, which makes a later check fail.
        T_ZM_MailServer t_mailServer = MailServerDBDao.getInstance().selectDataByTypeFirst("0");
        List<ZMailServerInfo> serverInfoList = new ArrayList<>(0);
        if (t_mailServer == null) {
            return serverInfoList;
        }
        List<T_ZM_ZMailServerInfo> zMailServerInfoList = ZMailServerInfoDBDao.getInstance().selectByMailServerID(t_mailServer.getID(), getNetType());

        return formatZMailServerInfo2ZMailServerInfo(zMailServerInfoList);
    }

    /**
     * 获取dns信息
     */
    private List<ZMailServerInfo> getDNSServerInfo() {
        T_ZM_MailServer t_mailServer = MailServerDBDao.getInstance().selectDataByTypeFirst("0");
        List<ZMailServerInfo> serverInfoList = new ArrayList<>(1);
        if (t_mailServer == null) {
            return serverInfoList;
        }
        // Servers are loaded as in getAllServerInfo and then kept only when isDns is true.
        List<ZMailServerInfo> zMailServerInfoList = formatZMailServerInfo2ZMailServerInfo(ZMailServerInfoDBDao.getInstance().selectByMailServerID(t_mailServer.getID(), getNetType()));
        if (!zMailServerInfoList.isEmpty()) {
            for (ZMailServerInfo zMailServerInfo : zMailServerInfoList) {
                if (zMailServerInfo.isDns()) {
                    serverInfoList.add(zMailServerInfo);
                }
            }
        }
        return serverInfoList;
    }

    /**
     * 获取服务器信息
     *
     * @param area      地区
     * @param searchAll 是否针对网络类型全部查询
     */
    @Override
    public List<ZMailServerInfo> getServerInfoByArea(String area, boolean searchAll) {
        // searchAll and the current network type are both passed through to the area query.
        return formatZMailServerInfo2ZMailServerInfo(ZMailServerInfoDBDao.getInstance().selectByArea(area, searchAll, getNetType()));
    }

    /**
     * 类型格式化
     */
    private List<ZMailServerInfo> formatZMailServerInfo2ZMailServerInfo(List<T_ZM_ZMailServerInfo> zMailServerInfoList) {
        // Each database row is converted with copy(). A null row list gives an empty list.
        List<ZMailServerInfo> serverInfoList = new ArrayList<>();

        if (zMailServerInfoList != null) {
            for (T_ZM_ZMailServerInfo zMailServerInfo : zMailServerInfoList) {
                serverInfoList.add(zMailServerInfo.copy());
            }
        }
        return serverInfoList;
    }


    /**
     * 获取网络类型
     *
     * @return "0" 移动网络 null wifi
     */
    private String getNetType() {
        // Wi-Fi returns null, and every other state, including no connection, returns "0".
        if (NetWorkUtil.netIsWifiConnect(ContextProviderKt.context())) {
            return null;
        }
        return "0";
    }
}
