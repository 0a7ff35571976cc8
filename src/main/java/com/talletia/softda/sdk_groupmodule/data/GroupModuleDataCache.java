/*
 * Keeps a process-wide static cache of group records keyed by group URI, split into one map of
 * valid groups and one of groups marked invalid, plus a separate map of group names from the
 * address book. update (and add and batchAdd through it) and delete hold the shared lock while
 * moving a record into one map and out of the other; remove, deleteInavailable, clear and all
 * readers take no lock. Before a record is stored, updateNames fills blank member names, sets the
 * owner name and builds a default Chinese group name. getGroupName then resolves a display name
 * from the cached record, from pinyin conversion, or from the address-book map.
 */
package com.talletia.softda.sdk_groupmodule.data;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GroupModuleDataCache
{

    private static  String TAG = "GroupModuleDataCache";

    private static Map<String, String> names = new HashMap<String, String>();

    /**
     * Address-book group names by group URI, filled by addGroupName and read only as the last
     * fallback in getGroupName; clear leaves it untouched.
     */
    private static ConcurrentHashMap<String, String> groupNames = new ConcurrentHashMap();

    /**
     * Groups whose isValid was true when stored; get, isExistGroup, isValid, getGroupCount and
     * getGroupList look only here.
     */
    private static ConcurrentHashMap<String, GroupInfo> groupInfoMap = new ConcurrentHashMap();

    /**
     * Groups stored with isValid false or passed to delete; reached through getInavailable and
     * getFromAll.
     */
    private static ConcurrentHashMap<String, GroupInfo> groupInavailableInfoMap = new ConcurrentHashMap();

    /**
     * Guards the move between the two maps in update and delete, so a concurrent update and delete
     * for one URI do not interleave their put and remove steps.
     */
    private static Lock lock = new ReentrantLock();

    private GroupModuleDataCache()
    {

    }

    /**
     * Returns false only for null input; any exception inside the lock is printed and swallowed,
     * so the result is true even then, e.g. a null groupUri makes ConcurrentHashMap.put throw
     * after the member names were already updated.
     */
    public static boolean update(GroupInfo groupInfo)
    {
        boolean return_flag = true;
        if (groupInfo == null)
        {
            UcsLog.d(TAG," update groupInfo is null!");
            return false;
        }
        
        lock.lock();
        try
        {

            // Runs before the put so the stored record already carries filled member names, the
            // owner name and the default Chinese name.
            updateNames(groupInfo);

            // Put into one map, then remove from the other: a group that turns invalid disappears
            // from get and getGroupCount, and one that turns valid leaves getInavailable.
            if (groupInfo.isValid)
            {
                groupInfoMap.put(groupInfo.groupUri, groupInfo);
                groupInavailableInfoMap.remove(groupInfo.groupUri);
            }
            else
            {
                groupInavailableInfoMap.put(groupInfo.groupUri, groupInfo);
                groupInfoMap.remove(groupInfo.groupUri);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            lock.unlock();
        }
        return return_flag;
    }

    /**
     * Counts only valid groups.
     */
    public static int getGroupCount()
    {
        if (null != groupInfoMap)
        {
            return groupInfoMap.size();
        }
        return 0;
    }
    
    /**
     * Returns a new list copied from the valid map's values, so callers can change the list
     * without touching the cache, though the GroupInfo objects themselves are shared.
     */
    public static List<GroupInfo> getGroupList(){
    	List<GroupInfo> groupList = new ArrayList<GroupInfo>(groupInfoMap.values());
    	return groupList;
    }
    
    /**
     * Looks only in the valid map, so a missing or invalid group gives 0.
     */
    public static int getGroupMemberSize(String groupUri)
    {
        return getGroupMemberSize(get(groupUri));
    }
    
    public static int getGroupMemberSize(GroupInfo groupInfo)
    {
        int count = 0;
        if ((groupInfo != null) && (groupInfo.memberList != null))
        {
        	
        	count = groupInfo.memberList.size();
        }
        
        return count;
    }

    
    /**
     * True when the current user's account from GroupModuleNameUtil equals the group's owner URI;
     * a null group gives false.
     */
    public static boolean isOwner(GroupInfo groupInfo)
    {
    	if(groupInfo != null)
    	{
    		String userAccount = GroupModuleNameUtil.getUserAccount();
    		return userAccount.equals(groupInfo.groupOwnerUri);
    	}
    	
    	return false;
    }

    /**
     * Same as update.
     */
    public static boolean add(GroupInfo groupInfo)
    {
        return update(groupInfo);
    }

    /**
     * Each record goes through update on its own, taking the lock per item, so the batch is not
     * applied as one step. Records with a null groupUri are skipped; ones with a non-empty
     * groupName are also registered as named through GroupModuleNameUtil.
     */
    public static void batchAdd(List<GroupInfo> groupInfos)
    {
        if (groupInfos == null)
        {
            UcsLog.d(TAG," batchAdd groupInfos is null!");
            return;
        }

        for (GroupInfo groupInfo : groupInfos)
        {
            if (groupInfo.groupUri == null)
            {
                UcsLog.d(TAG," batchAdd null groupUri is found in groupInfos!");
                continue;
            }

            if (!TextUtils.isEmpty(groupInfo.groupName))
            {
                GroupModuleNameUtil.addNamedGroupUri(groupInfo.groupUri);
            }
            update(groupInfo);
        }
        return;
    }

    /**
     * Takes no lock and removes the URI from both maps; a null or empty URI returns false.
     */
    public static boolean remove(String groupUri)
    {
        if(TextUtils.isEmpty(groupUri))
        {
            UcsLog.d(TAG," delete, input groupUri is null!");
            return false;
        }
        
        groupInfoMap.remove(groupUri);
        groupInavailableInfoMap.remove(groupUri);
        
        return true;
    }

    /**
     * Marks the caller's own object invalid and moves it into the unavailable map; it returns true
     * for any non-null input, since exceptions are swallowed as in update.
     */
    public static boolean delete(GroupInfo groupInfo)
    {
        if (groupInfo == null)
        {
            UcsLog.d(TAG," delete, input groupInfo is null!");
            return false;
        }
        
        lock.lock();
        try
        {
            groupInfo.isValid = false;
            // The logged value is the previous record for that URI, or null if there was none.
            UcsLog.d(TAG,"unavailable  put result-->" + String.valueOf(groupInavailableInfoMap.put(groupInfo.groupUri, groupInfo)));
            // An empty URI is still put into the unavailable map but is not removed from the valid
            // map.
            if(!TextUtils.isEmpty(groupInfo.groupUri))
            {
            	UcsLog.d(TAG,"remove from available result-->" + String.valueOf(groupInfoMap.remove(groupInfo.groupUri)));
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * Clears only the unavailable map; a valid entry for the same URI stays.
     */
    public static void deleteInavailable(String unavailableGroupUri)
    {
        if (unavailableGroupUri == null)
        {
            UcsLog.d(TAG," deleteInavailable, input groupUri is null!");
            return;
        }

        groupInavailableInfoMap.remove(unavailableGroupUri);
        return;
    }
    
    /**
     * Returns the valid map's live key view, not a copy: it changes as the cache changes, and
     * removing a key through it removes that group from the cache.
     */
    public static Set<String> getCacheGroupUriSet()
    {
        return groupInfoMap.keySet();
    }

    /**
     * Empties only the two group maps; groupNames and the names map are kept.
     */
    public static void clear()
    {
        groupInfoMap.clear();
        groupInavailableInfoMap.clear();
    }

    /**
     * Searches only the valid map; an invalid group returns null here, so getFromAll or
     * getInavailable must be used for it.
     */
    public static GroupInfo get(String groupUri)
    {
        if (groupUri == null)
        {
            UcsLog.d(TAG," get groupInfo, input groupUri is null!");
            return null;
        }

        GroupInfo groupInfo = groupInfoMap.get(groupUri);
        if (groupInfo != null)
        {
            return groupInfo;
        }
        else
        {
            return null;
        }
    }

    public static GroupInfo getInavailable(String groupUri)
    {
        if (groupUri == null)
        {
            UcsLog.d(TAG," getInavailable groupInfo, input groupUri is null!");
            return null;
        }
        GroupInfo groupInfo = groupInavailableInfoMap.get(groupUri);
        if (groupInfo != null)
        {
            return groupInfo;
        }
        else
        {
        	return null;
        }
    }

    /**
     * Prefers the valid entry when both maps hold the URI.
     */
    public static GroupInfo getFromAll(String groupUri)
    {
        GroupInfo groupInfo = groupInfoMap.get(groupUri);
        if(groupInfo != null)
        {
            return groupInfo;
        }
        
        return groupInavailableInfoMap.get(groupUri);
        
    }


    /**
     * Returns the record's own list, not a copy, and searches both maps, so invalid groups also
     * return members; null means the group is unknown or has no list.
     */
    public static ArrayList<GroupMemberInfo> getMemberList(String groupUri)
    {
        GroupInfo groupInfo = getFromAll(groupUri);
        if (groupInfo == null)
        {
            return null;
        }

        return groupInfo.memberList;
    }

    /**
     * Returns null, not an empty set, when the group is unknown or has no members. Null members
     * are skipped and each member URI is reduced to an account by GroupModuleNameUtil, so two URIs
     * with the same account give one entry.
     */
    public static Set<String> getAllIdOfGroup(String groupUri)
    {
        GroupInfo groupInfo = getFromAll(groupUri);
        if (groupInfo == null)
        {
            return null;
        }
        if (groupInfo.memberList == null || groupInfo.memberList.isEmpty())
        {
            return null;
        }

        Set<String> memberSet = new HashSet<String>();

        for (GroupMemberInfo center : groupInfo.memberList)
        {
            if (center == null)
            {
                continue;
            }

            memberSet.add(GroupModuleNameUtil.getAccount(center.uri));
        }

        return memberSet;
    }

    /**
     * Checks only the valid map, so a group moved by delete reports false.
     */
    public static boolean isExistGroup(String groupUri)
    {
        if (groupUri == null)
        {
            UcsLog.d(TAG,  "isExist groupUri is null!  return false! ");
            return false;
        }

        GroupInfo groupInfo = get(groupUri);

        if (groupInfo == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Registers the member's URI-to-name pair with GroupModuleNameUtil.
     */
    private static void updateNames(GroupMemberInfo groupMemberInfo)
    {
        if (null != groupMemberInfo)
        {
            GroupModuleNameUtil.addName(groupMemberInfo.uri, groupMemberInfo.name);
        }
    }

    /**
     * Reads the flag of the record in the valid map; groups only in the unavailable map give
     * false.
     */
    public static boolean isValid(String groupUri)
    {
        GroupInfo groupInfo = get(groupUri);
        if(null != groupInfo)
        {
            return groupInfo.isValid;
        }
        return false;
    }

    /**
     * Builds the default name from the owner followed by up to two other members, or up to three
     * when the owner is not in the list. Example: owner A with members [A, B, C, D] gives a limit
     * of 2 and names1 ",B,C", so the result is "A,B,C"; without A in the list it is "B,C,D" after
     * the leading comma is stripped. Null entries still use up a slot.
     */
    private static void updateNames(GroupInfo groupInfo)
    {
        if (groupInfo == null || groupInfo.memberList == null || groupInfo.memberList.isEmpty())
        {
            return;
        }

        int max_member_name = 3;
        int count = 0;
        String names1 = "";
        String names = "";
        String groupOwnerName = "";

        // Fills a blank owner name from GroupModuleNameUtil and copies it onto the record as
        // groupOwnerName.
        for (GroupMemberInfo center : groupInfo.memberList)
        {
            if (groupInfo.groupOwnerUri != null && center != null &&
                    groupInfo.groupOwnerUri.equals(center.uri))
            {
                if (TextUtils.isEmpty(center.name))
                {
                    center.name = GroupModuleNameUtil.getChName(center.uri);
                }

                groupInfo.groupOwnerName = center.name;
                groupOwnerName = center.name;
                // 群主名称占用默认群名中的一个名称位置
                max_member_name--;
            }
        }

        for (GroupMemberInfo groupMemberInfo : groupInfo.memberList)
        {

            // Blank member names are filled here so the default name below uses them.
            if (groupMemberInfo != null && TextUtils.isEmpty(groupMemberInfo.name))
            {
                groupMemberInfo.name = GroupModuleNameUtil.getChName(groupMemberInfo.uri);
            }

            updateNames(groupMemberInfo);

            // The owner is skipped because its name is already placed first.
            if (groupInfo.groupOwnerUri != null && groupMemberInfo != null
                    && groupInfo.groupOwnerUri.equals(groupMemberInfo.uri))
            {
                continue;
            }

            if (count < max_member_name)
            {
                if (groupMemberInfo != null)
                {
                    names1 = names1 + "," + groupMemberInfo.name;

                }
            }

            count++;
        }

        names = groupOwnerName + names1;
        // With an empty owner name, the leading comma of names1 would otherwise start the name.
        if (names.startsWith(","))
        {
            names = names.substring(1);
        }
        // An existing default Chinese name is kept and the built one is used only when it is
        // empty, so later member changes do not alter it.
        groupInfo.groupDefaultNameZh = (!TextUtils.isEmpty(groupInfo.groupDefaultNameZh)) ? groupInfo.groupDefaultNameZh : names;
        for (GroupMemberInfo groupMemberInfo : groupInfo.memberList)
        {
            if (groupMemberInfo != null && TextUtils.isEmpty(groupMemberInfo.name))
            {
                groupMemberInfo.name = GroupModuleNameUtil.getChName(groupMemberInfo.uri);
            }

            updateNames(groupMemberInfo);
        }

    }

    /**
     * Returns the map itself, so callers see and can change the shared instance.
     */
    public static Map<String, String> getNames()
    {
        return names;
    }

    /**
     * desc: getGroupName 获取群组的名称
     * 优先返回 群组名称；
     * 然后是群组自带的英文名称 或 中文转换为英文名称（依赖SDK中的PS接口）
     * 最后是通讯录中的群组名称
     * 三方需要用到群名称的场景，使用该工具获取
     */
    public static String getGroupName(String groupUri)
    {
        //先按群ID查询群信息
        GroupInfo groupInfo = getFromAll(groupUri);

        // Stays empty when neither the record nor the address book gives a name.
        String groupName = "";
        if (null != groupInfo) //能按群ID查询到群
        {
            //先取群名称
            groupName = groupInfo.groupName;

            if (TextUtils.isEmpty(groupName)) //群名称为空
            {
                //判断是否需要展示中文名称
                if (MainService.isShowCNNameByLocaleAndVersionType())
                {
                    //取群的默认中文名称
                    groupName = groupInfo.groupDefaultNameZh;
                }
                else //需要展示英文名称
                {
                    //取群的默认英文名称
                    groupName = groupInfo.groupDefaultNameEn;

                    //判断英文名称是否为空
                    if (TextUtils.isEmpty(groupName))
                    {
                        //默认中文名称不为空，则将其转换为拼音
                        if (!TextUtils.isEmpty(groupInfo.groupDefaultNameZh))
                        {
                            groupName = "";
                            try
                            {
                                // Converts each comma-separated part separately and rejoins them
                                // with commas; parts that convert to empty are dropped, e.g. three
                                // names where one yields nothing give two pinyin parts. The result
                                // is cached in groupDefaultNameEn, so later calls skip the
                                // conversion.
                                String[] groupNames = groupInfo.groupDefaultNameZh.split(",");

                                if (null != groupNames && groupNames.length > 0)
                                {
                                    for (int i = 0; i < groupNames.length; i++)
                                    {
                                        if (!TextUtils.isEmpty(groupNames[i]))
                                        {
                                            String tempGroupName = PSManager.getInstance().
                                                    getPinyinByNameWithBlank(groupNames[i]);
                                            if (!TextUtils.isEmpty(tempGroupName))
                                            {
                                                groupName += "," + tempGroupName;
                                            }
                                        }
                                    }

                                    //群名称不为空， 则处理前缀是逗号的问题
                                    if (!TextUtils.isEmpty(groupName))
                                    {
                                        if (groupName.startsWith(","))
                                        {
                                            groupName = groupName.replaceFirst(",","");
                                        }

                                        //拼接好后，进行赋值
                                        groupInfo.groupDefaultNameEn = groupName;
                                    }
                                }
                            }
                            catch (SdkException e)
                            {
                                e.printStackTrace();
                                //获取拼音异常时，不再继续获取，也不保存英文名称
                            }
                        }
                    }
                }

                // Also reached in the Chinese branch when groupDefaultNameZh is empty.
                if (TextUtils.isEmpty(groupName)) //上面都没有获取到，直接到通讯录中获取
                {
                    if (groupNames.containsKey(groupUri))
                    {
                        groupName = groupNames.get(groupUri); //通讯录中的群名
                    }
                }
            }
        }
        else // 按群ID查询时 没有找到，则按群ID到通讯录中查询
        {
            if (groupNames.containsKey(groupUri))
            {
                groupName = groupNames.get(groupUri);
            }
        }

        return groupName;

    }

    /**
     * desc: addGroupName 添加群名称至通讯录中
     */
    public static void addGroupName(String groupUri, String groupName)
    {

        // An empty name is ignored, so it never removes or overwrites a stored name.
        if (!TextUtils.isEmpty(groupName))
        {
            groupNames.put(groupUri,groupName);
        }
    }

}
