/*
 * Static helpers that decide whether group contacts may be used, based on a stored restriction
 * record. Raw server data becomes a record with allowed group ids, allowed department id prefixes
 * and an enable type. A contact's JSON data supplies its group and department ids. A group contact
 * passes when the record grants all groups, when its group id is in the allowed list, or when its
 * department id starts with an allowed prefix. The remaining helpers collect the contacts that
 * fail, wrap lists by To or CC, format their names into one message, and remove contacts whose
 * emails match another list.
 */
package cn.com.talletia.lib.zm.module.contact.group;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactGroupRestriction;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.GroupRestrictionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 群组权限工具类
 *
 */
public class GroupRestrictionUtil {

    public static final String TAG = "GroupRestrictionInfo";

    /**
     * 数据转换为实体
     */
    public static T_ZM_ContactGroupRestriction groupRestrictionInfo2GroupRestriction(
            GroupRestrictionInfo groupRestrictionInfo){
        // A null input gives null, which the manager's callback treats as nothing to save.
        if(groupRestrictionInfo != null){
            T_ZM_ContactGroupRestriction groupRestriction =
                    new T_ZM_ContactGroupRestriction();
            // DA maps to department ids, GA to group ids and IA to enable type, each passed
            // through stringHandleNullStr before storing.
            groupRestriction.setEnableDeptIds(BaseOperationUtil.stringHandleNullStr(groupRestrictionInfo.getDA()));
            groupRestriction.setEnableGroupIds(BaseOperationUtil.stringHandleNullStr(groupRestrictionInfo.getGA()));
            groupRestriction.setEnableType(BaseOperationUtil.stringHandleNullStr(groupRestrictionInfo.getIA()));
            // Every converted record gets this same fixed id.
            groupRestriction.setId("default_id");

            return groupRestriction;
        }
        return null;
    }
    /**
     * 分割字符串，以,分割
     *
     * @param str
     */
    public static List<String> splitString(String str) {
        List<String> list = new ArrayList<>();

        if (BaseOperationUtil.objectValueIsNotEmpty(str)) {
            // The result of Arrays.asList has a fixed size, unlike the empty fallback. Pieces keep
            // their spaces, so "10, 20" gives "10" and " 20", which is why isDepPermission trims
            // each piece.
            return Arrays.asList(str.split(","));
        }

        return list;

    }
    /**
     * 判断当前传递过来的联系人是否具有群组权限
     *
     * @param contactInfo
     * @return
     */
    public static boolean isHasGroupPermissionContactInfo(T_ZM_ContactGroupRestriction groupRestriction, T_ZM_ContactInfo contactInfo) {

        // A null contact fails; a contact that is not a group contact passes without consulting
        // the restriction record.
        if (contactInfo != null) {
            if (!isPulGroupContactInfo(contactInfo)) {
                return true;
            }

            //是群组，因此进行群组权限鉴权
            return isHasGroupPermissionContactInfo(groupRestriction, contactInfo.getGroupID(), contactInfo.getDepID());
        }

        return false;
    }

    /**
     * 从提供的数据中获取到没有群组权限的联系人信息
     *
     * @param allContactInfos
     * @return
     */
    public static List<T_ZM_ContactInfo> getNoGroupPermissionContactInfos(T_ZM_ContactGroupRestriction groupRestriction,
                                                                          List<T_ZM_ContactInfo> allContactInfos) {
        // Failing contacts keep their input order.
        List<T_ZM_ContactInfo> resultContactInfos = new CopyOnWriteArrayList<T_ZM_ContactInfo>();
        if (allContactInfos == null || allContactInfos.isEmpty()) {
            return resultContactInfos;
        }

        int size = allContactInfos.size();
        for (int i = 0; i < size; i++) {
            T_ZM_ContactInfo info = allContactInfos.get(i);
            if (!isHasGroupPermissionContactInfo(groupRestriction,info)) {
                resultContactInfos.add(info);
            }
        }

        return resultContactInfos;
    }

    /**
     * 群组信息进行处理，提取到群组ID和群组的部门ID
     * 1：群组信息中，GID(本地是groupID)代表的是群组的ID
     * 2：群组信息中，GTNO(本地是depID)代表的是群组的部门ID
     *
     * @param allContactInfos
     */
    public static List<T_ZM_ContactInfo> handleMailInfoContancts(List<T_ZM_ContactInfo> allContactInfos) {
        List<T_ZM_ContactInfo> resultContactInfos = new CopyOnWriteArrayList<>();
        if (allContactInfos == null || allContactInfos.isEmpty()) {
            return resultContactInfos;
        }
        // Every input contact ends up in the result in its original order; only group contacts
        // with non-empty data get new ids.
        for (T_ZM_ContactInfo contactInfo : allContactInfos) {
            //判断当前联系人是否为群组
            if (isPulGroupContactInfo(contactInfo)) {
                try {
                    String groupData = contactInfo.getData();
                    if(BaseOperationUtil.objectValueIsNotEmpty(groupData)){
                        // The parsed GID becomes the local groupID and GTNO becomes depID. Any
                        // exception while parsing or assigning is printed, and the contact is kept
                        // with the ids it already had.
                        GroupRestrictionInfoTemp groupRestrictionInfoTemp = JsonUtil.fromJson(groupData, GroupRestrictionInfoTemp.class);
                        contactInfo.setGroupID(BaseOperationUtil.stringHandleNullStr(groupRestrictionInfoTemp.getGID()));

                        contactInfo.setDepID(BaseOperationUtil.stringHandleNullStr(groupRestrictionInfoTemp.getGTNO()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            resultContactInfos.add(contactInfo);
        }

        return resultContactInfos;
    }

    /**
     * 分别获取To和CC中没有群组权限的联系人，并包装为群组权限联系人实体
     *
     * @param toContactInfos
     * @param ccContactInfos
     * @return
     */
    public static List<GroupRestrictionContactInfo> getNoGroupPermissionContactInfos(T_ZM_ContactGroupRestriction groupRestriction,
                                                                                     List<T_ZM_ContactInfo> toContactInfos,
                                                                                     List<T_ZM_ContactInfo> ccContactInfos) {
        // The To entry is added before the CC entry, and each is added only when that list has at
        // least one contact that fails the check.
        List<GroupRestrictionContactInfo> resultList = new ArrayList<>();
        List<T_ZM_ContactInfo> noPermissionToContactInfos = getNoGroupPermissionContactInfos(groupRestriction, toContactInfos);
        if (noPermissionToContactInfos != null && !noPermissionToContactInfos.isEmpty()) {
            resultList.add(new GroupRestrictionContactInfo(noPermissionToContactInfos, GroupRestrictionContactInfo.LOGO_TO));
        }
        List<T_ZM_ContactInfo> noPermissionCcContactInfos = getNoGroupPermissionContactInfos(groupRestriction, ccContactInfos);
        if (noPermissionCcContactInfos != null && !noPermissionCcContactInfos.isEmpty()) {
            resultList.add(new GroupRestrictionContactInfo(noPermissionCcContactInfos, GroupRestrictionContactInfo.LOGO_CC));
        }
        return resultList;
    }

    /**
     * 群组权限实体转换，To和CC的联系人分别包装
     *
     * @param toContactInfos
     * @param ccContactInfos
     * @return
     */
    public static List<GroupRestrictionContactInfo> tZMContactInfos2GroupRestrictionContactInfos(T_ZM_ContactGroupRestriction groupRestriction,
                                                                                                 List<T_ZM_ContactInfo> toContactInfos,
                                                                                                 List<T_ZM_ContactInfo> ccContactInfos) {
        // Unlike the overload above, this wraps the input lists as they are, without checking
        // permissions.
        List<GroupRestrictionContactInfo> resultList = new CopyOnWriteArrayList<>();
        if (toContactInfos != null && !toContactInfos.isEmpty()) {
            resultList.add(new GroupRestrictionContactInfo(toContactInfos, GroupRestrictionContactInfo.LOGO_TO));
        }
        if (ccContactInfos != null && !ccContactInfos.isEmpty()) {
            resultList.add(new GroupRestrictionContactInfo(ccContactInfos, GroupRestrictionContactInfo.LOGO_CC));
        }
        return resultList;
    }

    private static boolean isGroupPermission(String enableGroupIds, String groupId) {
        if (BaseOperationUtil.objectValueIsNotEmpty(enableGroupIds) &&
                BaseOperationUtil.objectValueIsNotEmpty(groupId)) {

            // Wrapping both sides in commas makes the match whole-token: with allowed ids
            // "12,345", group "34" searches ",12,345," for ",34," and fails, while group "345"
            // matches. Spaces are not trimmed here, so "12, 345" does not match "345".
            String enableGroupIdsTemp = "," + enableGroupIds + ",";
            String groupIdTemp = "," + groupId + ",";
            return enableGroupIdsTemp.contains(groupIdTemp);
        }

        return false;
    }

    private static boolean isDepPermission(String enableDeptIds, String depId){
        if (BaseOperationUtil.objectValueIsNotEmpty(enableDeptIds) &&
                BaseOperationUtil.objectValueIsNotEmpty(depId)) {


            List<String> enableDeptIdsList = splitString(enableDeptIds);
            if (enableDeptIdsList == null || enableDeptIdsList.isEmpty()) {
                return false;
            }

            int size = enableDeptIdsList.size();
            for(int i = 0; i < size; i++){
                String enableDeptIdsTemp = enableDeptIdsList.get(i);
                // This is a prefix match: with allowed departments "10,20", depId "1005" matches
                // "10", while "2100" matches neither.
                if(depId.startsWith(enableDeptIdsTemp.trim())){
                    return true;
                }
            }

           return false;
        }

        return false;
    }

    /**
     * 判断群组是否是公共群组
     *
     * @param tzmContactInfo
     * @return
     */
    public static boolean isPulGroupContactInfo(T_ZM_ContactInfo tzmContactInfo) {

        // Group detection depends entirely on CheckEmail.isGroupEmail.
        return CheckEmail.isGroupEmail(tzmContactInfo);
    }

    /**
     * 判断当前传递过来的联系人是否具有群组权限
     *
     * @param groupID
     * @param depID
     * @return
     */
    private static boolean isHasGroupPermissionContactInfo(T_ZM_ContactGroupRestriction groupRestriction, String groupID, String depID) {

        // A group contact whose data gave neither id, for example one with empty data, passes.
        if (!BaseOperationUtil.objectValueIsNotEmpty(groupID) && !BaseOperationUtil.objectValueIsNotEmpty(depID)) {
            //如果群组ID和群组的部门ID都是空的，那就不需要进行判断了
            return true;
        }

        // With no record, a group contact that has either id fails.
        if (groupRestriction != null) {
            // Logs the record and the ids at error level on every check of a group contact that
            // has an id.
            LogTools.jsonE(TAG, "groupRestriction--->", groupRestriction);
            LogTools.jsonE(TAG, "groupID--->" + groupID + " :" + "--depID--->" + depID);
            //检查是否具备群组拉取权限
            if (!groupRestriction.isAllGroupPermission()) {

                //判断群组是否在可以添加的群组里面
                boolean isGroupPermission = false;
                // A group id match returns at once; otherwise the department check decides. For
                // example, with groups "5,6" and departments "A1", groupID "7" with depID "A1B"
                // passes on the department prefix.
                if (BaseOperationUtil.objectValueIsNotEmpty(groupID)) {
                    isGroupPermission = isGroupPermission(groupRestriction.getEnableGroupIds(), groupID);
                    if (isGroupPermission) {
                        return isGroupPermission;
                    }
                }

                // When the group id does not match and depID is empty, execution falls through to
                // the final false.
                if (BaseOperationUtil.objectValueIsNotEmpty(depID)) {
                    return isDepPermission(groupRestriction.getEnableDeptIds(), depID);
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取没有群组权限的联系人Msg信息，返回消息格式如：张三;张二;张三
     * @param contactInfos
     * @return
     */
    public static String getNoGroupPermissionMsg(List<T_ZM_ContactInfo> contactInfos) {
        if (contactInfos == null || contactInfos.isEmpty()) {
            return "";
        }
        // Each contact adds its display name, or its email when the name is empty, followed by a
        // semicolon. For example, "Li" and a nameless contact with email "x@y" give "Li;x@y;".
        StringBuffer sb = new StringBuffer("");
        for (T_ZM_ContactInfo contactInfo : contactInfos) {
            String nameStr = contactInfo.getDisplayNameInListWithLanuage();
            if (BaseOperationUtil.objectValueIsNotEmpty(nameStr)) {
                sb.append(nameStr + ";");
            } else {
                sb.append(contactInfo.getEmail() + ";");
            }
        }
        // The list is non-empty here, so the buffer always holds text and only the trailing
        // semicolon is removed.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";

    }

    /**
     * 去除第一个集合中和第二个集合中相同的数据
     *
     * @param contactInfos
     * @param otherContactInfos
     * @return
     */
    public static List<T_ZM_ContactInfo> removeContactInfos(List<T_ZM_ContactInfo> contactInfos, List<T_ZM_ContactInfo> otherContactInfos) {
        // When either list is null or empty, the first list is returned as it is.
        if (otherContactInfos == null || otherContactInfos.isEmpty()) {
            return contactInfos;
        }

        if (contactInfos == null || contactInfos.isEmpty()) {
            return contactInfos;
        }

        int size = contactInfos.size();
        int otherContactInfosSize = otherContactInfos.size();

        // Matches are collected first and removed after both loops, so the indexes stay valid
        // while scanning.
        List<T_ZM_ContactInfo> delTZMList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            T_ZM_ContactInfo contactInfo = contactInfos.get(i);

            for (int j = 0; j < otherContactInfosSize; j++) {
                T_ZM_ContactInfo otherContactInfo = otherContactInfos.get(j);
                try {

                    // Contacts match on their trimmed email; a null email throws, the exception is
                    // printed, and that pair is skipped.
                    if (contactInfo.getEmail().trim().equals(otherContactInfo.getEmail().trim())) {

                        //联系人相同，保存到删除集合里面
                        delTZMList.add(contactInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        // removeAll matches elements by their equals method and changes the caller's list in
        // place.
        contactInfos.removeAll(delTZMList);


        return contactInfos;
    }


}
