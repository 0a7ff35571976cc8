/*
 * Holds process-wide static caches for group data and for the index of the grouped contact list.
 * Group info is loaded lazily from GroupModuleDataCache into a map keyed by group URI.
 * getGroupInfoMap fills that map synchronously when it is empty, while getGroupInfo never loads
 * inline and instead schedules the fill on a worker thread. Both group lookups convert sdk beans
 * to the moa bean types through GroupModuleUtil before returning them.
 */
package com.talletia.softda;

import android.graphics.Bitmap;
import android.view.View;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataCacheService
{
    private static final String TAG = "DataCacheService";

    /**
     * Keyed by GroupInfo.groupUri and filled only by getGroupInfoMap.
     */
    private static ConcurrentHashMap<String, GroupInfo> groupInfoMap = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, List<GroupMemberInfo>> groupMembersMap = new ConcurrentHashMap<>();

    /**
     * 当前登录账号拥有的讨论组头像
     */
    public static ConcurrentHashMap<String, Bitmap> groupLogoMap = new ConcurrentHashMap<String, Bitmap>();
    /**
     * 讨论组(群聊)第一个汉语拼音字母所在列表的位置。
     */
    public static ConcurrentHashMap<String, Integer> firstLetterPos = new ConcurrentHashMap<String, Integer>();
    /**
     * Views keyed by integer, emptied together with firstLetterPos in clearFirstLetterPos.
     */
    public static ConcurrentHashMap<Integer, View> listMap = new ConcurrentHashMap<>();
    /**
     * 动态加入讨论组时(只有origin为web的讨论组需要重登录保留)
     * key - uri; value - password
     */
    public static ConcurrentHashMap<String, String> webGroupMap = new ConcurrentHashMap<String, String>();

    public static String signature="";

    public static Map<String, ImMessage> tmpLastestLeaveGroupTipImMessage = new HashMap<>();

    public static ConcurrentHashMap<String, GroupInfo> getGroupInfoMap()
    {
        // An empty map counts as not loaded, so if the group list is null or empty the reload is
        // tried again on every call.
        if (groupInfoMap == null || groupInfoMap.isEmpty())
        {
            UcsLog.d(TAG, "getGroupInfoMap() initvalue");
            List<com.talletia.softda.sdk.group.bean.GroupInfo> grpList = GroupModuleDataCache.getGroupList();
            if (null != grpList)
            {
                for (com.talletia.softda.sdk.group.bean.GroupInfo gi : grpList)
                {
                    if (null != gi)
                    {
                        if (groupInfoMap == null) {
                            groupInfoMap = new ConcurrentHashMap<>();
                        }
                        if (groupInfoMap != null) {
                            // A later group with the same URI overwrites an earlier one, and a
                            // null groupUri makes ConcurrentHashMap.put throw
                            // NullPointerException.
                            groupInfoMap.put(gi.groupUri, gi);
                        }
                    }
                }
                UcsLog.d(TAG, "getGroupInfoMap() value:" + groupInfoMap);
            }
        }
        // Guarantees a non-null return even when the source list was null.
        if (groupInfoMap == null) {
            groupInfoMap = new ConcurrentHashMap<>();
        }
        return groupInfoMap;
    }

    public static com.talletia.softda.moa.bean.GroupInfo getGroupInfo(String groupUri)
    {
        // A null or empty URI returns null without touching the cache or scheduling a load.
        if (SystemUtil.isNullOrEmpty(groupUri)) {
            return null;
        }
        GroupInfo groupInfo = null;
        // Reads the field instead of calling getGroupInfoMap, so the caller never waits on
        // loading. With an empty cache, the first call returns the conversion of a null group and
        // queues a load. Calls made after that load finishes find the entry.
        ConcurrentHashMap<String, GroupInfo> groupInfoMap = DataCacheService.groupInfoMap;
        if (groupInfoMap != null && groupInfoMap.size() > 0) {
            groupInfo = groupInfoMap.get(groupUri);
        } else {
            // cache not loaded yet: fill it in the background
            ThreadUtil.execute(new Runnable() {
                public void run() {
                    getGroupInfoMap();
                }
            });
        }
        return GroupModuleUtil.getOldGroupInfo(groupInfo);
    }

    /**
     * 从内存中获取群成员
     * @param grpUri
     * @return 如果找到该群,返回其成员列表;否则返回空
     */
    public static List<com.talletia.softda.moa.bean.GroupMemberInfo> getGroupMemberList(String grpUri)
    {
        // Never returns null. An unknown group gives an empty list, but a null grpUri makes
        // ConcurrentHashMap.get in GroupModuleDataCache throw.
        List<com.talletia.softda.moa.bean.GroupMemberInfo> listOut = new ArrayList<com.talletia.softda.moa.bean.GroupMemberInfo>();
        List<GroupMemberInfo> list = GroupModuleDataCache.getMemberList(grpUri);
        if (null != list && !list.isEmpty())
        {
            for (GroupMemberInfo groupMemberInfo : list) {
                // Each sdk member is converted to the moa bean, keeping the list order.
                listOut.add(GroupModuleUtil.getOldGroupInfo(groupMemberInfo));
            }
        }
        return listOut;
    }

    /**
     * 清空expandlistview数组和索引(重新构造索引时都执行)
     */
    public static void clearFirstLetterPos()
    {
        // Both maps are emptied so the letter positions and the cached row views are rebuilt
        // together.
        if(null != firstLetterPos && !firstLetterPos.isEmpty())
        {
            firstLetterPos.clear();
        }
        if (null != listMap)
        {
            listMap.clear();
        }
    }

}
