/*
 * Adapts group member lists and group beans for callers. cleareRedundantMember filters a candidate
 * list against the current account and the cached members of a group, and useChName rewrites
 * member names from GroupModuleNameUtil's Chinese cache. The remaining methods copy fields between
 * the SDK group beans and the beans in the moa package, or clone an SDK group.
 */
package com.talletia.softda.sdk_groupmodule.adapter;

import android.text.TextUtils;

import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashSet;

public class GroupModuleUtil
{
    private static final String TAG = "GroupModuleUtil";

    /**
     * 屏蔽自己，屏蔽已入群的
     */
    public static ArrayList<GroupMemberInfo> cleareRedundantMember(ArrayList<GroupMemberInfo> outList, String groupUri)
    {
        // A null list is returned as null.
        if(outList != null)
        {
            ArrayList<GroupMemberInfo> needRemove = new ArrayList<GroupMemberInfo>();
            // 筛选掉自己
            for(GroupMemberInfo memberTempUsers : outList)
            {
                String account = GroupModuleNameUtil.getUserAccount();
                UcsLog.d(TAG," create memberName:"+ StringUtils.shieldWithStar(memberTempUsers.name));
                // The current account is matched against each member's uri; a null account would
                // throw here.
                if(account.equals(memberTempUsers.uri))
                {
                    needRemove.add(memberTempUsers);
                }
            }

            if(!TextUtils.isEmpty(groupUri))
            {
                // 筛选掉已经在组里面的
                ArrayList<GroupMemberInfo> groupMemberInfos = GroupModuleDataCache.getMemberList(groupUri);
                if (groupMemberInfos != null)
                {
                    // Members already cached for the group are removed later according to
                    // GroupMemberInfo's own equality.
                    needRemove.addAll(groupMemberInfos);
                }
            }

            for(GroupMemberInfo temp : needRemove)
            {
                // List.remove drops only the first equal element, so duplicates are left to the
                // set step below.
                outList.remove(temp);
            }
            // Deduplicating through a HashSet loses the input order; the caller's list is emptied
            // and a new list is returned, so callers must use the return value.
            HashSet h = new HashSet(outList);
            outList.clear();
            outList = new ArrayList<GroupMemberInfo>(h);
        }
        return outList;
    }

    public static void useChName(ArrayList<GroupMemberInfo> infos)
    {
        if(infos != null && !infos.isEmpty())
        {
            for(GroupMemberInfo info : infos)
            {
                if(info == null || TextUtils.isEmpty(info.uri))
                {
                    continue;
                }
                // Any existing name is overwritten; a uri without a cached Chinese name gets
                // checkoutName's fallback.
                info.name = GroupModuleNameUtil.getChName(info.uri);
            }
        }
    }

    /**
     * 用于兼容老群组相关接口
     */
    public static GroupInfo getOldGroupInfo(com.talletia.softda.sdk.group.bean.GroupInfo info)
    {
        if(info == null)
        {
            return null;
        }
        // Only the owner uri and name, group name and group uri are carried over; other fields
        // keep their defaults.
        GroupInfo info2 = new GroupInfo();
        info2.setOwnerUri(info.groupOwnerUri);
        info2.setOwnerName(info.groupOwnerName);
        info2.setGroupName(info.groupName);
        info2.setGroupUri(info.groupUri);
        return info2;
    }

    /**
     * 用于兼容老群组相关接口
     */
    public static com.talletia.softda.moa.bean.GroupMemberInfo getOldGroupInfo(GroupMemberInfo member)
    {
        if(member == null)
        {
            return null;
        }
        com.talletia.softda.moa.bean.GroupMemberInfo info = new com.talletia.softda.moa.bean.GroupMemberInfo();
        info.userName = member.name;
        info.userUri = member.uri;
        return info;
    }

    /**
     * 用于兼容老群组相关接口
     */
    public static GroupMemberInfo getnewGroupMemberInfo( com.talletia.softda.moa.bean.GroupMemberInfo groupMemberInfo)
    {
        if(groupMemberInfo == null)
        {
            return null;
        }
        // Only name and uri are copied between the two member beans.
        GroupMemberInfo info = new GroupMemberInfo();
        info.name = groupMemberInfo.userName;
        info.uri = groupMemberInfo.userUri;
        return info;
    }

    public static com.talletia.softda.sdk.group.bean.GroupInfo cloneGroup(com.talletia.softda.sdk.group.bean.GroupInfo groupInfo)
    {
        com.talletia.softda.sdk.group.bean.GroupInfo newInfo = new com.talletia.softda.sdk.group.bean.GroupInfo();
        if(groupInfo == null)
        {
            // Null input yields an empty GroupInfo rather than null.
            return newInfo;
        }

        newInfo.groupUri = groupInfo.groupUri;
        newInfo.groupName = groupInfo.groupName;
        newInfo.groupOwnerUri = groupInfo.groupOwnerUri;
        newInfo.groupOwnerName = groupInfo.groupOwnerName;
        newInfo.notice = groupInfo.notice;
        newInfo.memberLimit = groupInfo.memberLimit;
        newInfo.isAllowTransferOwner = groupInfo.isAllowTransferOwner;
        newInfo.isAllowAddGroupMemberByOther = groupInfo.isAllowAddGroupMemberByOther;
        newInfo.isForbidShareQRCode = groupInfo.isForbidShareQRCode;
        newInfo.isValid = groupInfo.isValid;
        newInfo.imgPathQRCode = groupInfo.imgPathQRCode;
        if(groupInfo.memberList == null)
        {
            newInfo.memberList = new ArrayList<>();
        }
        else
        {
            // The new list holds the same member objects, so adding or removing entries leaves the
            // original list alone, but editing a member affects both.
            newInfo.memberList = new ArrayList<>(groupInfo.memberList);
        }

        return newInfo;
    }
}
