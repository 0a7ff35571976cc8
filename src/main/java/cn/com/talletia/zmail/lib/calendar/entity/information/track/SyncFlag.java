/*
 * Carries one calendar sync request: its kind (one of two constants), the account and visit type
 * it concerns, and an optional transaction ID. The static factories build flags from an
 * ICalendarRole or from raw strings. isOwnFirstSync singles out an INIT_DATA flag whose visit type
 * is the owner's.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track;

import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

public class SyncFlag {

    /**
     * The two kinds the factories assign to flag; isOwnFirstSync tests only INIT_DATA.
     */
    static final int INIT_DATA = 0x10001;
    static final int CLICK_REFRESH = 0x10002;

    public int flag;
    public String transId, userNo, calVisit;

    public SyncFlag(int flag, String transId, String userNo, String calVisit) {
        this.flag = flag;
        this.transId = transId;
        this.userNo = userNo;
        this.calVisit = calVisit;
    }

    /**
     * Leaves transId null; the factories use this form, so a transaction ID has to be added later
     * with setTransId.
     */
    public SyncFlag(int flag, String userNo, String calVisit) {
        this.flag = flag;
        this.userNo = userNo;
        this.calVisit = calVisit;
    }


    /**
     * True only when the kind is INIT_DATA and calVisit equals the owner role's visit type; equals
     * is called on the owner value, so a null calVisit gives false.
     */
    public boolean isOwnFirstSync() {
        return flag == INIT_DATA && Role.Owner.visitType().equals(calVisit);
    }

    public String getTransId() {
        return transId;
    }

    /**
     * Returns this so it can be chained after a factory call.
     */
    public SyncFlag setTransId(String transId) {
        this.transId = transId;
        return this;
    }

    /**
     * Copies all four fields into a new instance through the constructor rather than through
     * Object.clone.
     */
    @Override
    public SyncFlag clone() {
        return new SyncFlag(flag, transId, userNo, calVisit);
    }

    public static SyncFlag clickRefresh(ICalendarRole role) {
        return new SyncFlag(CLICK_REFRESH, role.getAccountNo(), role.visitType());
    }

    public static SyncFlag clickRefresh(String userNo, String calVisit) {
        return new SyncFlag(CLICK_REFRESH, userNo, calVisit);
    }

    public static SyncFlag initData(ICalendarRole role) {
        return new SyncFlag(INIT_DATA, role.getAccountNo(), role.visitType());
    }

}
