/*
 * Maps one row of table T_CAL_EventInviteRefInfo. The row links an invite's sending side (SUNO,
 * SEID) to its invited side (IUNO, IEID), with status S, flag RF, enabled flag EF and audit
 * fields, all kept as strings. New rows come from the static factory getT_CAL_EventInviteRefInfo,
 * which fills a fresh ID and marks the row enabled. Sync code reads deletion through
 * hasDeleteOnServer and notDeleteOnServer, both driven by EF. Display code chooses between
 * getShowStatue, which returns S unchanged, and getRealStatue, which masks S unless RF is "Y".
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncNewDataFace;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

@DatabaseTable(tableName = "T_CAL_EventInviteRefInfo")
public class T_CAL_EventInviteRefInfo extends AppDataEntityShared implements ISyncNewDataFace {

    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -2278170677956381932L;

    /**
     * ID is the primary key (id = true), so each row needs a distinct non-null value here before
     * it is created.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * BID is stored in column "ServerId" and indexed.
     */
    @DatabaseField(columnName = "ServerId", index = true)
    private String BID;

    /**
     * SUNO and IUNO are written and read through StringFieldCryptoPersister rather than ORMLite's
     * default string handling.
     */
    @DatabaseField(columnName = "send_uno", persisterClass = StringFieldCryptoPersister.class)
    private String SUNO;

    @DatabaseField(columnName = "send_calendar_id")
    private String SEID;

    @DatabaseField(columnName = "invited_uno", persisterClass = StringFieldCryptoPersister.class)
    private String IUNO;

    /**
     * IEID, like BID and EF, carries an index.
     */
    @DatabaseField(columnName = "invited_calendar_id", index = true)
    private String IEID;

    @DatabaseField(columnName = "invite_status")
    private String S;

    /**
     * RF drives isWaitHandle and getRealStatue, which test only for the exact strings "N" and "Y".
     */
    @DatabaseField(columnName = "is_need_deal")
    private String RF;

    @DatabaseField(columnName = "enabled_flag", index = true)
    private String EF;

    @DatabaseField(columnName = "last_update_date")
    private String LUD;

    @DatabaseField(columnName = "create_by")
    private String CB;

    //创建日期
    @DatabaseField(columnName = "create_date")
    private String CD;

    //最后更新人
    @DatabaseField(columnName = "last_update_by")
    private String LUB;

    //拒绝原因
    @DatabaseField(columnName = "refuse_reason")
    private String M;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getSUNO() {
        return SUNO;
    }

    public void setSUNO(String SUNO) {
        this.SUNO = SUNO;
    }

    public String getSEID() {
        return SEID;
    }

    public void setSEID(String SEID) {
        this.SEID = SEID;
    }

    public String getIUNO() {
        return IUNO;
    }

    public void setIUNO(String IUNO) {
        this.IUNO = IUNO;
    }

    public String getIEID() {
        return IEID;
    }

    public void setIEID(String IEID) {
        this.IEID = IEID;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getRF() {
        return RF;
    }

    public void setRF(String RF) {
        this.RF = RF;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String EF) {
        this.EF = EF;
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

    public String getLUB() {
        return LUB;
    }

    public void setLUB(String LUB) {
        this.LUB = LUB;
    }

    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    public T_CAL_EventInviteRefInfo() {
    }

    /**
     * Leaves BID, RF, CB, CD, LUB and M null; callers set them separately when needed.
     */
    public T_CAL_EventInviteRefInfo(String ID, String SUNO, String SEID, String IUNO, String IEID, String inviteStatus, String enabledFlag, String lastUpdateDate) {
        this.ID = ID;
        this.SUNO = SUNO;
        this.SEID = SEID;
        this.IUNO = IUNO;
        this.IEID = IEID;
        this.S = inviteStatus;
        this.EF = enabledFlag;
        this.LUD = lastUpdateDate;
    }

    /**
     * Builds an enabled row with a fresh ID from ValueHelp.Get32GUID() and LUD set to "" rather
     * than null. RF stays null, so isWaitHandle returns false and getRealStatue returns "0" until
     * RF is set.
     */
    public static T_CAL_EventInviteRefInfo getT_CAL_EventInviteRefInfo(String sUNO, String sEID, String iUNO, String iEID, String inviteStatus) {
        return new T_CAL_EventInviteRefInfo(ValueHelp.Get32GUID(), sUNO, sEID, iUNO, iEID, inviteStatus,
                enumEnabledFlag.ENABLED.toString(), "");
    }

    /**
     * True only when RF equals "N" exactly; null, "Y" or any other value gives false.
     */
    public boolean isWaitHandle() {

        return "N".equals(RF);
    }

    public String getEnabledFlag() {
        return getEF();
    }

    /**
     * True when EF matches the string of enumEnabledFlag.NOT_ENABLE. An EF that matches neither
     * constant, such as null, makes both this and notDeleteOnServer return false.
     */
    @Override
    public boolean hasDeleteOnServer() {
        return enumEnabledFlag.NOT_ENABLE.toString().equals(getEnabledFlag());
    }

    @Override
    public boolean notDeleteOnServer() {
        return enumEnabledFlag.ENABLED.toString().equals(getEnabledFlag());
    }
    /**
     * 获得数据库实际状态
     */
    public String getShowStatue() {
        // Returns S as stored, ignoring RF.
        return S;
    }
    /**
     * 获得实际应显示状态
     */
    public String getRealStatue() {
        // With S "2" and RF "Y" the result is "2"; with RF "N" or null it is "0", whatever S
        // holds.
        return "Y".equals(RF) ? S : "0";
    }
}
