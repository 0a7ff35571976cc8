package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

/**
 * Single-member actions shared by both presenter contracts, so each presenter handles delete,
 * change and add for one member at a time.
 */
public interface IAuthDataOperate {
    /**
     * 删除授权成员
     *
     * @param authType
     * @param memberInfo
     */
    void onDelete(String authType, T_Auth_MemberInfo memberInfo);

    /**
     * 改变授权成员的权限
     *
     * @param authType
     * @param memberInfo
     */
    void onChangeMember(String authType, T_Auth_MemberInfo memberInfo);

    /**
     * 添加授权成员
     * @param authType
     * @param memberInfo 要添加的成员
     */
    void onAddMember(String authType, T_Auth_MemberInfo memberInfo);
}
