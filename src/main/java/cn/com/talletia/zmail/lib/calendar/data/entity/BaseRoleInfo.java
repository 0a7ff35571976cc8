/*
 * Describes the person a calendar role represents through one interface that yields contact info,
 * display name, VIP flag and user number. fromContact wraps an existing contact. fromAuthMember
 * copies an authorized member's fields into a new T_ZM_ContactInfo and wraps that, so both
 * factories return RoleContactInfo. The deprecated RoleAuthMemberInfo does the same copy on demand
 * and builds a fresh contact on each getContactInfo call.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

public abstract class BaseRoleInfo {
    private String displayName;
    public static BaseRoleInfo fromContact(T_ZM_ContactInfo contactInfo){
        return new RoleContactInfo(contactInfo);
    }
    /**
     * authMemberInfo and its English name must be non-null, because getNameEn is dereferenced for
     * the replace call.
     */
    public static BaseRoleInfo fromAuthMember(T_Auth_MemberInfo authMemberInfo){
        T_ZM_ContactInfo contactInfo = new T_ZM_ContactInfo();
        contactInfo.setName(authMemberInfo.getName());
        contactInfo.setUserID(authMemberInfo.getUserID());
        contactInfo.setEmail(authMemberInfo.getEmail());
        contactInfo.setC(authMemberInfo.getC());
        contactInfo.setT(authMemberInfo.getT());
        contactInfo.setTE(authMemberInfo.getTE());
        contactInfo.setVIP(authMemberInfo.getVIP());
        // Slashes are removed from the English name before it is stored in Y; for example
        // "Li/Ming" becomes "LiMing".
        contactInfo.setY(authMemberInfo.getNameEn().replace("/", ""));
        return new RoleContactInfo(contactInfo);
    }
    public abstract  T_ZM_ContactInfo getContactInfo();
    public String getDisplayNameInListWithLanuage(){
        return displayName;
    }
    public abstract String getVIP();
    public abstract String getUserNo();


    /**
     * Holds the given contact reference; every accessor reads through to it, so later changes to
     * that contact show up here.
     */
    public static class RoleContactInfo extends  BaseRoleInfo{

        private T_ZM_ContactInfo info;
        public RoleContactInfo(T_ZM_ContactInfo info) {
            this.info = info;
        }

        @Override
        public T_ZM_ContactInfo getContactInfo() {
            return info;
        }
        @Override
        public String getDisplayNameInListWithLanuage() {
            return info.getDisplayNameInListWithLanuage();
        }

        @Override
        public String getVIP() {
            return info.getVIP();
        }

        @Override
        public String getUserNo() {
            return info.getUserID();
        }
    }

    @Deprecated
    public static class RoleAuthMemberInfo extends BaseRoleInfo{

        private T_Auth_MemberInfo info;
        public RoleAuthMemberInfo(T_Auth_MemberInfo info) {
            this.info = info;
        }

        /**
         * Builds a new contact on every call, so changes a caller makes to the result are not kept
         * in this object.
         */
        @Override
        public T_ZM_ContactInfo getContactInfo() {
            T_ZM_ContactInfo contactInfo = new T_ZM_ContactInfo();

            contactInfo.setName(info.getName());
            contactInfo.setUserID(info.getUserID());
            contactInfo.setEmail(info.getEmail());
            contactInfo.setC(info.getC());
            contactInfo.setT(info.getT());
            contactInfo.setTE(info.getTE());
            contactInfo.setVIP(info.getVIP());
            contactInfo.setY(info.getNameEn().replace("/", ""));
            return contactInfo;
        }

        @Override
        public String getDisplayNameInListWithLanuage() {
            return info.getDisplayName();
        }

        @Override
        public String getUserNo() {
            return info.getUserID();
        }

        @Override
        public String getVIP() {
            return info.getVIP();
        }
    }
}
