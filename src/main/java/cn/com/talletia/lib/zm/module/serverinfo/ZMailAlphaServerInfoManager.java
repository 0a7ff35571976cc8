/*
 * Keeps, for each server ID key, one lazily built cache of mail server entries loaded from
 * ZMailServerInfoDBDao.selectByMailServerIDAlpha(), which takes no argument, so every key loads
 * the same query result. getIns creates an instance the first time a key is used, and its
 * constructor runs reLoadServerInfo. That method folds the database rows into one ZMailServerInfo
 * per group code and indexes them three ways: a flat list, lists by area and a map by id. The
 * getters hand out those collections directly, and clearCache drops every instance so the next
 * getIns call reloads from the database.
 */
package cn.com.talletia.lib.zm.module.serverinfo;

import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZMailAlphaServerInfoManager {

    /**
     * Shared registry of instances by server ID, created on the first getIns call and emptied, not
     * nulled, by clearCache; its contents are read and changed only inside blocks synchronized on
     * the class.
     */
    private static volatile HashMap<String, ZMailAlphaServerInfoManager> ZMailServerInfoINSMap = null;
    private List<ZMailServerInfo> serverInfoList;

    /**
     * Looks the key up under the class lock and, if it is absent, checks again under the lock
     * before building and storing a new instance, so threads asking for the same key get the same
     * object. The constructor, and with it the database load, runs while the lock is held, so
     * other getIns calls wait for it. A null serverID is accepted as an ordinary HashMap key.
     */
    public static ZMailAlphaServerInfoManager getIns(String serverID) {

        if (ZMailServerInfoINSMap == null) {
            synchronized (ZMailAlphaServerInfoManager.class) {
                if (ZMailServerInfoINSMap == null) {
                    ZMailServerInfoINSMap = new HashMap<>();
                }
            }
        }
        ZMailAlphaServerInfoManager zMailServerInfoManager = null;
        synchronized (ZMailAlphaServerInfoManager.class) {
            if (ZMailServerInfoINSMap.containsKey(serverID)) {
                zMailServerInfoManager = ZMailServerInfoINSMap.get(serverID);
            }
        }
        if (zMailServerInfoManager == null) {
            synchronized (ZMailAlphaServerInfoManager.class) {
                if (ZMailServerInfoINSMap.containsKey(serverID)) {
                    zMailServerInfoManager = ZMailServerInfoINSMap.get(serverID);
                }

                if (zMailServerInfoManager == null) {
                    zMailServerInfoManager = new ZMailAlphaServerInfoManager();
                    ZMailServerInfoINSMap.put(serverID, zMailServerInfoManager);
                }
            }
        }
        return zMailServerInfoManager;
    }

    /**
     * Later getIns calls build fresh instances and reload; instances already handed out keep their
     * loaded data.
     */
    public static synchronized void clearCache() {
        if (ZMailServerInfoINSMap != null) {
            ZMailServerInfoINSMap.clear();
        }
    }

    private Map<String, List<ZMailServerInfo>> serverAreaListMap;
    private HashMap<String, ZMailServerInfo> zmailServerInfoMap;

    private ZMailAlphaServerInfoManager() {
        reLoadServerInfo();
    }

    /**
     * Assigns three new collections rather than clearing the old ones, so lists returned by
     * earlier getter calls keep their old contents. A null or empty query result leaves all three
     * empty.
     */
    public void reLoadServerInfo() {
        List<T_ZM_ZMailServerInfo> t_zmMailServerList = ZMailServerInfoDBDao.getInstance().selectByMailServerIDAlpha();
        serverAreaListMap = new HashMap<>();
        zmailServerInfoMap = new HashMap<>();
        serverInfoList = new ArrayList<>();

        if ((t_zmMailServerList != null) && (t_zmMailServerList.size() > 0)) {

            // One AddressInfo per group code; each row fills one field of its group's entry
            // according to its MSType.
            HashMap<String, AddressInfo> addressMap = new HashMap();

            AddressInfo addressInfo;
            int len = t_zmMailServerList.size();
            for (int i = 0; i < len; i++) {
                T_ZM_ZMailServerInfo t_zm_zMailServerInfo = t_zmMailServerList.get(i);

                String groupCode = t_zm_zMailServerInfo.getGroupCode();
                if (addressMap.containsKey(groupCode)) {
                    addressInfo = addressMap.get(groupCode);
                } else {
                    addressInfo = new AddressInfo();
                }

                String mstype  = t_zm_zMailServerInfo.getMSType();

                // Type "0" rows carry the group's identity (id, area, net type and the DNS and
                // HTTPS flags) as well as the main address; types "1" to "4" each set one further
                // address, and any other type changes nothing. For rows (G1,"0",a) and (G1,"1",b),
                // group G1 ends with main address a and mail address b. A second "0" row in the
                // same group overwrites the first, and a group with no "0" row keeps a null id and
                // area.
                if ("0".equals(mstype)) {
                    addressInfo.mainServerAddress = t_zm_zMailServerInfo.getMSAddress();
                    addressInfo.id = t_zm_zMailServerInfo.getID();
                    addressInfo.area = t_zm_zMailServerInfo.getMSArea();
                    addressInfo.groupcode = t_zm_zMailServerInfo.getGroupCode();
                    addressInfo.netType = t_zm_zMailServerInfo.getMSNetType();
                    addressInfo.isDNS = t_zm_zMailServerInfo.getIsDNS();
                    addressInfo.isHTTPS = t_zm_zMailServerInfo.getIsHttps();

                } else if ("1".equals(mstype)) {
                    addressInfo.mailServerAddress = t_zm_zMailServerInfo.getMSAddress();
                } else if ("2".equals(mstype)) {
                    addressInfo.fileServerAddress = t_zm_zMailServerInfo.getMSAddress();
                } else if ("3".equals(mstype)) {
                    addressInfo.headServerAddress = t_zm_zMailServerInfo.getMSAddress();
                } else if ("4".equals(mstype)) {
                    addressInfo.imgServerAddress = t_zm_zMailServerInfo.getMSAddress();
                }

                // Only a new group needs storing; an existing group's entry was changed in place
                // above.
                if (!addressMap.containsKey(groupCode)) {
                    addressMap.put(t_zm_zMailServerInfo.getGroupCode(), addressInfo);
                }
            }

            // Iteration follows HashMap order, so serverInfoList and each area list are not in row
            // order.
            for (AddressInfo value : addressMap.values()) {

                ZMailServerInfo zMailServerInfo = new ZMailServerInfo(value.id, value.area, value.groupcode
                        , value.mainServerAddress, value.mailServerAddress
                        , value.fileServerAddress, value.headServerAddress, value.imgServerAddress,
                        value.netType,value.isDNS, value.isHTTPS).withInit();
                // Groups that share an id overwrite each other in this map, but every group is
                // still added to the flat list and its area list.
                zmailServerInfoMap.put(value.id, zMailServerInfo);
                serverInfoList.add(zMailServerInfo);
                List<ZMailServerInfo> list = null;
                if (serverAreaListMap.containsKey(value.area)) {
                    list = serverAreaListMap.get(value.area);
                }

                if (list == null) {
                    list = new ArrayList<>();
                }

                list.add(zMailServerInfo);
                serverAreaListMap.put(value.area, list);
            }

        }
    }


    public List<ZMailServerInfo> getAllServerInfoList() {
        return serverInfoList;
    }

    /**
     * For a known area this returns the stored list itself, so a caller's changes show in later
     * calls; an unknown area gets a new empty list, never null.
     */
    public List<ZMailServerInfo> getServerInfoList(String area) {
        List<ZMailServerInfo> list = new ArrayList<>();
        if (serverAreaListMap.containsKey(area)) {
            list = serverAreaListMap.get(area);
        }

        return list;
    }

    /**
     * The first entry depends on the HashMap order used in reLoadServerInfo; returns null when the
     * area has no entries.
     */
    public ZMailServerInfo getAnyOneZMailServerInfoByArea(String area) {
        // 目前仅取List的第一个值
        List<ZMailServerInfo> serverInfoList = getServerInfoList(area);
        ZMailServerInfo zMailServerInfo = null;

        if (serverInfoList.size() > 0) {
            zMailServerInfo = serverInfoList.get(0);
        }
        return zMailServerInfo;
    }

    /**
     * Returns null for an unknown id.
     */
    public ZMailServerInfo getZMailServerInfo(String id) {
        ZMailServerInfo serverInfoBean = null;
        if (zmailServerInfoMap.containsKey(id)) {
            serverInfoBean = zmailServerInfoMap.get(id);
        }
        return serverInfoBean;
    }

    /**
     * Stores what copy() returns under the entry's id, so only getZMailServerInfo sees the change;
     * serverInfoList and the area lists keep the entries from the last reload.
     */
    public void updateZmailServerInfo(ZMailServerInfo mailServerInfo) {
        zmailServerInfoMap.put(mailServerInfo.getId(), mailServerInfo.copy());
    }

    /**
     * reLoadServerInfo uses this as a mutable scratch record, gathering one group's addresses
     * before building a ZMailServerInfo from them.
     */
    public class AddressInfo {
        public String id;
        public String area;
        public String groupcode;
        public String mainServerAddress;
        public String mailServerAddress;
        public String fileServerAddress;
        public String headServerAddress;
        public String imgServerAddress;
        public String netType;
        public String isDNS;
        public String isHTTPS;




        public AddressInfo() {

        }
    }

}
