/*
 * Wraps a list of contacts with a logo value that marks them as To recipients (1), CC recipients
 * (2) or neither (0), so group-permission results can be handled per recipient field.
 */
package cn.com.talletia.lib.zm.module.contact.group;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.List;

/**
 * Description : 群组权限处理类外部调用联系人实体
 *
 */
public class GroupRestrictionContactInfo {
    private List<T_ZM_ContactInfo> mContactInfos;
    /**
     * 0:代表无任何意义
     * 1:代表的是To的联系人
     * 2:代表的是CC的联系人
     */
    private int logo;
    public static final int LOGO_TO = 1;
    public static final int LOGO_CC = 2;

    public GroupRestrictionContactInfo(List<T_ZM_ContactInfo> contactInfos, int logo) {
        this.mContactInfos = contactInfos;
        this.logo = logo;
    }

    public List<T_ZM_ContactInfo> getContactInfos() {
        return mContactInfos;
    }

    public void setContactInfos(List<T_ZM_ContactInfo> contactInfos) {
        mContactInfos = contactInfos;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public static int getLogoTo() {
        return LOGO_TO;
    }

    /**
     * These compare logo with the constants; a logo of 0, or any other value, makes both checks
     * return false.
     */
    public boolean isToContacts(){
        return LOGO_TO == logo;
    }

    public boolean isCCContacts(){
        return LOGO_CC == logo;
    }


}
