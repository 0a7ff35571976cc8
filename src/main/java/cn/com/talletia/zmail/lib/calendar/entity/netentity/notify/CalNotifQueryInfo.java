/*
 * Plain data holder for a notification query entry: two ContactInfo references and seven strings,
 * each with a getter and setter that do no validation or conversion, so values come back exactly
 * as they were set.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity.notify;

import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

public class CalNotifQueryInfo {
    private ContactInfo AUTHA;

    public ContactInfo getAUTHA() {
        return AUTHA;
    }

    public void setAUTHA(ContactInfo AUTHA) {
        this.AUTHA = AUTHA;
    }

    /**
     * Unlike the string fields that follow, NA and AUTHA hold whole ContactInfo objects by
     * reference, so later changes to a passed contact show through the getter.
     */
    private ContactInfo NA;
    private String NS;
    private String NT;
    private String EF;
    private String LUB;
    private String LUD;
    private String CB;
    private String CD;

    public ContactInfo getNA() {
        return NA;
    }

    public void setNA(ContactInfo NA) {
        this.NA = NA;
    }

    public String getNS() {
        return NS;
    }

    public void setNS(String NS) {
        this.NS = NS;
    }

    public String getNT() {
        return NT;
    }

    public void setNT(String NT) {
        this.NT = NT;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String EF) {
        this.EF = EF;
    }

    public String getLUB() {
        return LUB;
    }

    public void setLUB(String LUB) {
        this.LUB = LUB;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String LUD) {
        this.LUD = LUD;
    }

    public String getCB() {
        return CB;
    }

    public void setCB(String CB) {
        this.CB = CB;
    }

    public String getCD() {
        return CD;
    }

    public void setCD(String CD) {
        this.CD = CD;
    }
}
