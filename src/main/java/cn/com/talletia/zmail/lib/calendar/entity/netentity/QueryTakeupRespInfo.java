/*
 * Holds eleven string fields, each exposed through a getter and setter that store or return the
 * value unchanged. No parsing or validation happens here, so dates, status values and P stay as
 * the strings they were set to. Fields default to null until set.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

public class QueryTakeupRespInfo extends AppJsonEntity {

    private String ID;
    /**
     * P is a plain string here, not a parsed contact list; any decoding is left to callers.
     */
    private String P;
    private String SD;
    private String ED;
    private String EF;
    private String BT;
    private String BST;
    private String CD;
    private String LUD;
    private String BID;
    private String SYNNO;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getEF() {
        return EF;
    }

    public void setEF(String effectiveFrom) {
        this.EF = effectiveFrom;
    }

    public String getBT() {
        return BT;
    }

    public void setBT(String bookingType) {
        this.BT = bookingType;
    }

    public String getBST() {
        return BST;
    }

    public void setBST(String bookingStatus) {
        this.BST = bookingStatus;
    }

    public String getCD() {
        return CD;
    }

    public void setCD(String createDate) {
        this.CD = createDate;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String lastUpdatedDate) {
        this.LUD = lastUpdatedDate;
    }

    public String getP() {
        return P;
    }

    public void setP(String contacts) {
        this.P = contacts;
    }

    public void setBID(String bookingId) {
        this.BID = bookingId;
    }

    public String getBID() {
        return BID;
    }


    public String getSYNNO() {
        return SYNNO;
    }

    /**
     * Unlike the other setters, this one returns this so calls can be chained.
     */
    public QueryTakeupRespInfo setSYNNO(String syncNo) {
        this.SYNNO = syncNo;
        return this;
    }
}
