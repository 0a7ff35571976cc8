/*
 * Keeps one cache of mail server entries per server ID, loaded with
 * ZMailServerInfoDBDao.selectByMailServerID for that ID. getIns builds an instance the first time
 * an ID is used, and its constructor runs reLoadServerInfo. That method groups the rows by group
 * code, keeps up to two entries per group told apart by row ID, and indexes the resulting
 * ZMailServerInfo objects as a flat list, as lists by area and as a map by id. Lookups read these
 * collections, and clearCacheData discards every instance so the next getIns call reloads.
 */
package cn.com.talletia.lib.zm.module.serverinfo;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZMailServerInfoManager {

    /**
     * Registry of instances keyed by server ID, created when the class is initialised and only
     * cleared, never replaced, by the code here; its contents are read and changed only inside
     * blocks synchronized on the class.
     */
    private static volatile HashMap<String, ZMailServerInfoManager> ZMailServerInfoINSMap = new HashMap<>();

    /**
     * The ID this instance was built for; reLoadServerInfo passes it to the query on every reload.
     */
    private String serverID;

    /**
     * Checks twice under the class lock so each server ID maps to one instance. The constructor,
     * and with it the database load, runs while the lock is held, so concurrent callers wait
     * rather than load twice.
     */
    public static ZMailServerInfoManager getIns(String serverID) {

        if (ZMailServerInfoINSMap == null) {
            synchronized (ZMailServerInfoManager.class) {
                if (ZMailServerInfoINSMap == null) {
                    ZMailServerInfoINSMap = new HashMap<>();
                }
            }
        }
        ZMailServerInfoManager zMailServerInfoManager = null;
        synchronized (ZMailServerInfoManager.class) {
            if (ZMailServerInfoINSMap.containsKey(serverID)) {
                zMailServerInfoManager = ZMailServerInfoINSMap.get(serverID);
            }
        }
        if (zMailServerInfoManager == null) {
            synchronized (ZMailServerInfoManager.class) {
                if (ZMailServerInfoINSMap.containsKey(serverID)) {
                    zMailServerInfoManager = ZMailServerInfoINSMap.get(serverID);
                }

                if (zMailServerInfoManager == null) {
                    zMailServerInfoManager = new ZMailServerInfoManager(serverID);
                    ZMailServerInfoINSMap.put(serverID, zMailServerInfoManager);
                }
            }
        }
        return zMailServerInfoManager;
    }

    /**
     * Instances already returned stay usable with their loaded data; only later getIns calls
     * rebuild and reload.
     */
    public static synchronized void clearCacheData() {
        LogTools.trackW(7, "ACCOUNT", "clearCacheData() ");
        if (ZMailServerInfoINSMap != null) {
            ZMailServerInfoINSMap.clear();
        }
    }

    private Map<String, List<ZMailServerInfo>> serverAreaListMap;
    private HashMap<String, ZMailServerInfo> zmailServerInfoMap;
    private List<ZMailServerInfo> serverInfoList;


    private ZMailServerInfoManager(String serverID) {
        this.serverID = serverID;
        reLoadServerInfo();
    }

    /**
     * Assigns new collections rather than clearing the old ones, so lists handed out earlier keep
     * their old contents. A null or empty query result leaves all three empty.
     */
    public void reLoadServerInfo() {
        List<T_ZM_ZMailServerInfo> t_zmMailServerList = ZMailServerInfoDBDao.getInstance().selectByMailServerID(serverID);
        serverAreaListMap = new HashMap<>();
        zmailServerInfoMap = new HashMap<>();
        serverInfoList = new ArrayList<>();

        LogTools.d("ACCOUNT", "reloadServerInfo(%s)", serverID);
        if ((t_zmMailServerList != null) && (t_zmMailServerList.size() > 0)) {
            // Each group code maps to a two-slot array: slot 0 holds the entry started by the
            // group's first row, and slot 1 holds the entry for a later row whose ID matched
            // neither slot.
            HashMap<String, AddressInfo[]> addressMap/**groupCode为键**/ = new HashMap();

            AddressInfo addressInfo;
            for (T_ZM_ZMailServerInfo t_zm_zMailServerInfo : t_zmMailServerList) {

                String groupCode = t_zm_zMailServerInfo.getGroupCode();
                addressInfo = null;
                boolean isExist = false;
                // A row joins an existing entry only when a slot's id equals the row's ID. Since
                // id is set only by type "0" rows, a row of type "1" to "4" merges into an entry
                // only if that entry's "0" row was read earlier.
                if (addressMap.containsKey(groupCode)) {

                    AddressInfo[] addressInfos = addressMap.get(groupCode);

                    for (AddressInfo info : addressInfos) {
                        if (null != info && info.id.equals(t_zm_zMailServerInfo.getID())) {
                            addressInfo = info;
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        addressInfo = new AddressInfo();
                    }
                } else {
                    addressInfo = new AddressInfo();
                }

                String mstype = t_zm_zMailServerInfo.getMSType();

                // Type "0" supplies the entry's identity and main address; types "1" to "4" each
                // set one further address; any other type changes nothing.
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

                // A group's first row fills slot 0. A later row whose ID matched no slot goes into
                // slot 1 and replaces whatever was there. So for type "0" rows with IDs A, B and C
                // read in that order, the group ends with A and C. A matching row was already
                // merged into its slot above, so it needs no storing.
                if (!addressMap.containsKey(groupCode)) {
                    AddressInfo[] infos = new AddressInfo[2];
                    infos[0] = addressInfo;
                    addressMap.put(t_zm_zMailServerInfo.getGroupCode(), infos);
                } else {
                    AddressInfo[] addressInfos = addressMap.get(groupCode);

                    isExist = false;
                    for (AddressInfo info : addressInfos) {
                        if (null != info && info.id.equals(t_zm_zMailServerInfo.getID())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        addressInfos[1] = addressInfo;
                    }

                }
            }

            // Empty slots are skipped. Iteration follows HashMap order, so the flat list and the
            // area lists do not follow row order.
            for (AddressInfo[] values : addressMap.values()) {
                for (AddressInfo value : values) {
                    if (value != null) {
                        ZMailServerInfo zMailServerInfo = new ZMailServerInfo(value.id, value.area, value.groupcode
                                , value.mainServerAddress, value.mailServerAddress
                                , value.fileServerAddress, value.headServerAddress, value.imgServerAddress,
                                value.netType, value.isDNS, value.isHTTPS).withInit();
                        // Entries with the same id overwrite one another in this map but all of
                        // them stay in serverInfoList and the area lists.
                        zmailServerInfoMap.put(value.id, zMailServerInfo);
                        LogTools.jsonD("ACCOUNT", "ZMailMailServerConfig.add serverInfo(" + value.id + ")  : ", value);
                        serverInfoList.add(zMailServerInfo);
                        List<ZMailServerInfo> list = null;
                        if (serverAreaListMap.containsKey(value.area)) {
                            list = serverAreaListMap.get(value.area);
                        }

                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        list.add(zMailServerInfo);
                        LogTools.i("ACCOUNT", "ZMailMailServerConfig.add area(%s) size: %d", value.area, list.size());
                        serverAreaListMap.put(value.area, list);
                    }

                }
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
     * Returns null when the area is unknown or empty. "First" means first in the HashMap-derived
     * order built by reLoadServerInfo. Each entry checked is logged at warning level before its
     * isDns() test.
     */
    public ZMailServerInfo getAnyOneZMailServerInfoByArea(String area) {
        // 优先取 DNS 服务器，否则取List的第一个值
        List<ZMailServerInfo> serverInfoList = getServerInfoList(area);
        ZMailServerInfo zMailServerInfo = null;
        if (!serverInfoList.isEmpty()) {
            for (ZMailServerInfo serverInfo : serverInfoList) {
                LogTools.w("ACCOUNT", "getAnyOneZMailServerInfoByArea area(%s) isDns: %s", serverInfo.mainServerAddress, serverInfo.isDns());
                if(serverInfo.isDns()){
                    return serverInfo;
                }
            }
            zMailServerInfo = serverInfoList.get(0);
        }
        return zMailServerInfo;
    }

    /**
     * Returns null for an unknown id and logs the miss at debug level.
     */
    public ZMailServerInfo getZMailServerInfo(String id) {
        ZMailServerInfo serverInfoBean = null;
        if (zmailServerInfoMap.containsKey(id)) {
            serverInfoBean = zmailServerInfoMap.get(id);
        } else {
            LogTools.d("ACCOUNT", "ZMailMailServerConfig.getZMailServerInfo(" + id + ") = null : ");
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
     * reLoadServerInfo fills one of these for each distinct ID within a group before building a
     * ZMailServerInfo from it; id stays null until a type "0" row for it is read.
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
