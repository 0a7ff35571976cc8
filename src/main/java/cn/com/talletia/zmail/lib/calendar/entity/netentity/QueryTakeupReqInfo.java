/*
 * Builds a request whose contact list is serialized into a JSON string in P, alongside start and
 * end dates and T. Callers use either the four-argument constructor, which leaves LUD, PN and PS
 * null, or a paging form that fills those fields directly or from a PageInput. Changes to the
 * contact list after construction are not reflected, since P holds the serialized string.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.util.List;

public class QueryTakeupReqInfo extends AppJsonEntity {

    private String P;
    private String T;
    private String SD;
    private String ED;
    private String BT;
    private String LUD;
    private String PN;
    private String PS;

    public QueryTakeupReqInfo(List<ContactInfo> contacts, String startDate, String endDate, String t){
        setP(JsonUtil.toJson(contacts));
        this.SD = startDate;
        this.ED = endDate;
        // Every constructor fixes BT to "1"; only setBT changes it afterwards.
        this.BT = "1";
        this.T = t;
    }

    /**
     * Delegates to the seven-argument constructor, taking S, E, L, PNO and PSIZE from input, which
     * must be non-null.
     */
    public QueryTakeupReqInfo(List<ContactInfo> contacts, String t, PageInput input) {
        this(contacts, input.getS(), input.getE(), t, input.getL(), input.getPNO(), input.getPSIZE());
    }

    public QueryTakeupReqInfo(List<ContactInfo> contacts, String startDate, String endDate, String t,
                              String l, String page, String pageS){
        setP(JsonUtil.toJson(contacts));
        this.SD = startDate;
        this.ED = endDate;
        this.BT = "1";
        this.T = t;
        // LUD, PN and PS have no accessors, so these assignments are the only way they get values.
        this.LUD = l;
        this.PN = page;
        this.PS = pageS;
    }

    public String getP() {
        return P;
    }

    public void setP(String contacts) {
        this.P = contacts;
    }

    public String getT() {
        return T;
    }

    public void setT(String title) {
        this.T = title;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String startDate) {
        this.SD = startDate;
    }

    public String getED() {
        return ED;
    }

    public void setED(String endDate) {
        this.ED = endDate;
    }

    public String getBT() {
        return BT;
    }

    public void setBT(String bookingType) {
        this.BT = bookingType;
    }
}
