/*
 * A plain copy of a T_CAL_EventInfo row as unconverted strings. It carries the event's text, type,
 * the SU group of fields, time zone, start, end and date strings, address, PUsers, status and
 * audit fields. Its only constructor reads each of the 24 fields from the source through its
 * getter. The setters allow values to change after copying without touching the source row.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

public class EventBean{

    /**
     * Event id taken as is from the source row.
     */
    private String ID;

    private String UserID;

    private String CDT;

    private String Title;

    private String Content;

    /**
     * Event type string, copied without checking or converting it.
     */
    private String EType;

    private String SUName;

    private String SUID;

    private String SUNO;

    private String SUEmail;

    private String SU;

    /**
     * TZ and TZCode are copied next to the date strings; nothing here applies them to those dates.
     */
    private String TZ;

    private String TZCode;

    /**
     * ESDate, EEDate and EDate keep the source's string form; nothing is parsed or converted to
     * another time zone.
     */
    private String ESDate;

    private String EEDate;

    private String EDate;
    
    private String Address;

    /**
     * PUsers is kept as one string, exactly as the source holds it.
     */
    private String PUsers;

    private String IsDealed;

    /**
     * CreateDate, CreateBy, LastUpdateDate and LastUpdateBy are copied audit values; changing them
     * here does not change the source.
     */
    private String CreateDate;
    
    private String CreateBy;

    private String LastUpdateDate;

    private String LastUpdateBy;

    /**
     * EMailAccountID is copied along with the other fields, so the copy stays tied to the same
     * account.
     */
    private String EMailAccountID;


    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCDT() {
        return CDT;
    }

    public void setCDT(String cDT) {
        CDT = cDT;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getEType() {
        return EType;
    }

    public void setEType(String eType) {
        EType = eType;
    }

    public String getSUName() {
        return SUName;
    }

    public void setSUName(String sUName) {
        SUName = sUName;
    }

    public String getSUID() {
        return SUID;
    }

    public void setSUID(String sUID) {
        SUID = sUID;
    }

    public String getSUNO() {
        return SUNO;
    }

    public void setSUNO(String sUNO) {
        SUNO = sUNO;
    }

    public String getSUEmail() {
        return SUEmail;
    }

    public void setSUEmail(String sUEmail) {
        SUEmail = sUEmail;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String sU) {
        SU = sU;
    }

    public String getTZ() {
        return TZ;
    }

    public void setTZ(String tZ) {
        TZ = tZ;
    }

    public String getTZCode() {
        return TZCode;
    }

    public void setTZCode(String tZCode) {
        TZCode = tZCode;
    }

    public String getESDate() {
        return ESDate;
    }

    public void setESDate(String eSDate) {
        ESDate = eSDate;
    }

    public String getEEDate() {
        return EEDate;
    }

    public void setEEDate(String eEDate) {
        EEDate = eEDate;
    }

    public String getEDate() {
        return EDate;
    }

    public void setEDate(String eDate) {
        EDate = eDate;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPUsers() {
        return PUsers;
    }

    public void setPUsers(String pUsers) {
        PUsers = pUsers;
    }

    public String getIsDealed() {
        return IsDealed;
    }

    public void setIsDealed(String isDealed) {
        IsDealed = isDealed;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        LastUpdateBy = lastUpdateBy;
    }

    public String getEMailAccountID() {
        return EMailAccountID;
    }

    public void setEMailAccountID(String eMailAccountID) {
        EMailAccountID = eMailAccountID;
    }

    /**
     * Copies field by field through the setters. A new field added to this class needs its own
     * line here, or it stays null.
     */
    public EventBean(T_CAL_EventInfo data) {
        // A null source gives an object whose fields are all null; no exception is thrown.
        if(data == null) return;
        this.setAddress(data.getAddress());
        this.setCDT(data.getCDT());
        this.setContent(data.getContent());
        this.setCreateBy(data.getCreateBy());
        this.setCreateDate(data.getCreateDate());
        this.setEDate(data.getEDate());
        this.setEEDate(data.getEEDate());
        this.setEMailAccountID(data.getEMailAccountID());
        this.setESDate(data.getESDate());
        this.setEType(data.getEType());
        this.setID(data.getID());
        this.setIsDealed(data.getIsDealed());
        this.setLastUpdateBy(data.getLastUpdateBy());
        this.setLastUpdateDate(data.getLastUpdateDate());
        this.setPUsers(data.getPUsers());
        this.setSU(data.getSU());
        this.setSUEmail(data.getSUEmail());
        this.setSUID(data.getSUID());
        this.setSUName(data.getSUName());
        this.setSUNO(data.getSUNO());
        this.setTitle(data.getTitle());
        this.setTZ(data.getTZ());
        this.setTZCode(data.getTZCode());
        this.setUserID(data.getUserID());
    }



}
