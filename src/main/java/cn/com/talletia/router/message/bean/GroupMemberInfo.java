package cn.com.talletia.router.message.bean;

/**
 * A group member as the message module hands it to other modules.
 */
public class GroupMemberInfo {
    /** 成员ID (the user part of the member uri) */
    public String memberId;
    /** 成员名称 */
    public String memberName;
    /** 成员英文名称 */
    public String memberNameEn;
}
