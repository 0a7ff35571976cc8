/*
 * Maps each calendar permission level to the object that enforces it and to a short visit-type
 * label. A caller picks a constant and calls getCurrCalendarRole to get an ICalendarRole for the
 * current account, and uses visitType to get the label for that level. Every constant overrides
 * both abstract methods, so adding a level means supplying both.
 */
package cn.com.talletia.zmail.lib.calendar.data;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAdminRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarOwnerRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorDetailRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

public enum Role {
    /** 所有者 */
    Owner{
        @Override
        public ICalendarRole getCurrCalendarRole(EMailAccountInfo mailAccount, BaseRoleInfo roleInfo, String calendarId) {
            // The owner role is built from the account alone; roleInfo and calendarId are ignored
            // here.
            return new CalendarOwnerRole(mailAccount);
        }

        @Override
        public String visitType() {
            return "own";
        }
    },

    /** 管理者 */
    Admin{
        @Override
        public ICalendarRole getCurrCalendarRole(EMailAccountInfo mailAccountInfo, BaseRoleInfo roleInfo, String currentCalendarId) {
            // The grant details and the target calendar id are passed through so the role can act
            // on that calendar with the admin rights it was given.
            return new CalendarAdminRole(mailAccountInfo,roleInfo,currentCalendarId);
        }

        @Override
        public String visitType() {
            return "admin";
        }
    },

    /** 查看者 */
    VisitorDetail{
        @Override
        public ICalendarRole getCurrCalendarRole(EMailAccountInfo mailAccountInfo, BaseRoleInfo roleInfo, String currentCalendarId) {
            return new CalendarVisitorDetailRole(mailAccountInfo,roleInfo,currentCalendarId);
        }

        @Override
        public String visitType() {
            return "visitDetail";
        }
    },

    /** 可见自己 */
    Visitor{
        @Override
        public ICalendarRole getCurrCalendarRole(EMailAccountInfo mailAccountInfo, BaseRoleInfo roleInfo, String currentCalendarId) {
            return new CalendarVisitorRole(mailAccountInfo,roleInfo,currentCalendarId);
        }

        @Override
        public String visitType() {
            return "visit";
        }
    },
    ;

    /**
     * Each call returns a new role object; nothing is cached between calls.
     */
    public abstract ICalendarRole getCurrCalendarRole(EMailAccountInfo mailAccountInfo, BaseRoleInfo roleInfo, String currentCalendarId);

    /**
     * Returns a fixed label per level: "own", "admin", "visitDetail" or "visit".
     */
    public abstract String visitType();
}
