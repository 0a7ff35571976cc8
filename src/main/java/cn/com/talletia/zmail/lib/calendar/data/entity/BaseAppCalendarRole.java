/*
 * Shared base for calendar roles. It keeps the account number, role info and unique key that
 * subclasses pass in, and answers ICalendarRole queries with defaults that subclasses override:
 * online, not a visitor, not admin, not main, and a 30-day data limit. VIP status picks the
 * default event filter: a VIP value of "1" or "2" gives EVENT_FILTER_HANDLED, and any other value
 * gives EVENT_FILTER_ALL.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

public abstract class BaseAppCalendarRole implements ICalendarRole{
    protected final String adminedAccount;
    protected final BaseRoleInfo roleInfo;
    protected final String uniqueKey ;
    protected BaseAppCalendarRole(String adminedAccount, BaseRoleInfo roleInfo, String uniqueKey) {
        this.adminedAccount = adminedAccount;
        this.roleInfo = roleInfo;
        this.uniqueKey = uniqueKey;
    }

    @Override
    public String getAccountNo() {
        return adminedAccount;
    }

    @Override
    public String getUniqueKey() {
        return uniqueKey;
    }

    @Override
    public String getDisplayName() {
        return roleInfo.getDisplayNameInListWithLanuage();
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public boolean isVisitor() {
        return false;
    }

    @Override
    public boolean isVisitorDetail() {
        return false;
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public boolean isMain() {
        return false;
    }

    @Override
    public T_ZM_ContactInfo getContactInfo() {
        // roleInfo can be null (CalendarOwnerRole passes null), so this returns null instead of
        // dereferencing it.
        if(roleInfo == null){
            return null;
        }
        return roleInfo.getContactInfo();
    }

    public String getVIP(){
        return roleInfo.getVIP();
    }

    @Override
    public boolean isVip() {
        // roleInfo is checked first because getVIP dereferences it; a null roleInfo counts as not
        // VIP.
        return roleInfo!=null && ("1".equals(getVIP())||"2".equals(getVIP()));
    }

    @Override
    public int getEventFilterCodeDefault(){
        // Example: VIP "2" gives EVENT_FILTER_HANDLED; VIP null or "0" gives EVENT_FILTER_ALL.
        return isVip() ? EventConsts.EVENT_FILTER_HANDLED : EventConsts.EVENT_FILTER_ALL;
    }

    @Override
    public int getDataLimitDay() {
        return 30;
    }
}
