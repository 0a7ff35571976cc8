/*
 * Calendar event entity in the server's field layout, convertible both ways with the local
 * T_CAL_EventInfo model. The T_CAL_EventInfo constructor runs init, which copies the fields across
 * and keeps BID only if it is a valid integer. init also stores the sender as JSON in SU, rewrites
 * a UTC time zone code to GMT, formats dates through TimeZoneUtil with that code, and re-encodes
 * participant and non-public contact lists from T_ZM_ContactInfo to CALContact JSON. toDataModel
 * runs the reverse path: it parses SU back into sender fields and turns P and NF back into local
 * contact JSON through getLocalContactInfoByCalContactStr.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.ArrayList;
import java.util.List;

public class CALEventInfo extends AppJsonEntity {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 5844508974786823911L;

    /**
     * Raw TypeToken for List<CALContact>, shared by getLocalContactInfoByCalContactStr; because it
     * is raw, the fromJson result there needs an unchecked cast.
     */
    static final TypeToken NTPY_TOKEN = new TypeToken<List<CALContact>>() {
    };

    private String ID;
    private String BID;
    private String UID;
    /**
     * Gson reads and writes this field under the JSON key EXTINFO; the other fields use their own
     * names as keys.
     */
    @SerializedName("EXTINFO")
    private String ExtInfo;
    private String TI;
    private String C;
    private String T;
    private String SU;
    private String SD;
    private String ED;
    private String DT;
    private String A;
    private String P;
    private String NF;
    private String S;
    private String IP;
    private String TN;
    private String LUD;
    private String EF;
    private String LC;
    private String FC;
    private String RT;
    private String RET;
    private String RED;
    private String SYNNO;
    private String TZ;
    private String ISSTAG;
    private String TZCODE;
    private String CDT;
    private List<NoteTagInfo> TAGS;

    /**
     * Leaves every field null; values arrive later through the setters.
     */
    public CALEventInfo() {

    }

    /**
     * All conversion work happens in init.
     */
    public CALEventInfo(T_CAL_EventInfo t_EventInfo) {
        init(t_EventInfo);
    }

    /**
     * Turns a server date-time string into a display string using this object's TZCODE, so TZCODE
     * has to be set before this is called.
     */
    public String timeZoneFormat(String string) {
        return TimeZoneUtil.getServer2DateTimeString(getTZCode(), string);
    }

    private void init(T_CAL_EventInfo t_EventInfo) {
        setID(t_EventInfo.getID());
        // BID is kept only when it is non-empty and passes RegexUtil.isValidInteger; for example
        // "12345" is kept, while "abc" or an empty value becomes "".
        if (!TextUtils.isEmpty(t_EventInfo.getBID())
                && RegexUtil.isValidInteger(t_EventInfo.getBID())) {
            setBID(t_EventInfo.getBID());
        } else {
            setBID("");
        }
        setUID(t_EventInfo.getUserID());
        setTI(t_EventInfo.getTitle());
        setC(t_EventInfo.getContent());
        setT(t_EventInfo.getEType());
        setSYNNO(t_EventInfo.getSYNNO());

        // The sender contact is derived from the whole local event and stored as a JSON string;
        // toDataModel parses it back.
        setSU(JsonUtil.toJson(T_CAL_EventInfo.getCalContactByT_CAL_EventInfo(t_EventInfo)));

        setTZ(t_EventInfo.getTZ());
        String tzCode = t_EventInfo.getTZCode();
        // Only codes that begin with UTC are rewritten, and replace changes every occurrence, so
        // "UTC+08:00" becomes "GMT+08:00".
        if (!TextUtils.isEmpty(tzCode) && tzCode.startsWith("UTC")) {
            tzCode = tzCode.replace("UTC", "GMT");
        }
        // This must run before the timeZoneFormat calls below, because they read TZCODE through
        // getTZCode.
        setTZCode(tzCode);

        // SD and ED are converted with the time zone code, while DT is copied unchanged.
        setSD(timeZoneFormat(t_EventInfo.getESDate()));
        setED(timeZoneFormat(t_EventInfo.getEEDate()));
        setDT(t_EventInfo.getEDate());
        setA(t_EventInfo.getAddress());

        setCDT(t_EventInfo.getCDT());
        setTAGS(t_EventInfo.getTAGS());
        // init always marks the event with ISSTAG "1".
        setISSTAG("1");
        // 传的联系人是标准人信息类型，需要转换
        ArrayList<CALContact> sContacts = new ArrayList<CALContact>();
        TypeToken<List<T_ZM_ContactInfo>> intPutType = new TypeToken<List<T_ZM_ContactInfo>>() {
        };
        List<T_ZM_ContactInfo> inputList = null;
        // An empty PUsers string leaves inputList null, and the result falls through to "[]".
        if (!TextUtils.isEmpty(t_EventInfo.getPUsers())) {
            inputList = JsonUtil.fromJson(t_EventInfo.getPUsers(), intPutType);
        }
        if (inputList != null && !inputList.isEmpty()) {
            for (int i = 0; i < inputList.size(); i++) {
                T_ZM_ContactInfo localContactInfo = inputList.get(i);
                // Null entries in the parsed list are skipped rather than converted.
                if (localContactInfo != null) {
                    CALContact calContact = CALContact
                            .getCalContactByLocalContactInfo(localContactInfo);
                    sContacts.add(calContact);
                }
            }
        }

        // P receives a JSON array of CALContact, or the literal "[]" when no non-null contacts
        // were found.
        setP(!sContacts.isEmpty() ? JsonUtil.toJson(sContacts.toArray()) : "[]");

        // 不公开人也需要类型转化
        ArrayList<CALContact> npContacts = new ArrayList<CALContact>();
        TypeToken<List<T_ZM_ContactInfo>> npBeanType = new TypeToken<List<T_ZM_ContactInfo>>() {
        };
        List<T_ZM_ContactInfo> intputNPList = null;
        // Same conversion for the non-public users: a missing or empty NPUsers string results in
        // "[]".
        if (!TextUtils.isEmpty(t_EventInfo.getNPUsers())) {
            intputNPList = JsonUtil.fromJson(t_EventInfo.getNPUsers(), npBeanType);
        }
        if (intputNPList != null && !intputNPList.isEmpty()) {
            for (int i = 0; i < intputNPList.size(); i++) {
                T_ZM_ContactInfo localContactInfo = intputNPList.get(i);
                if (localContactInfo != null) {
                    CALContact calContact = CALContact
                            .getCalContactByLocalContactInfo(localContactInfo);
                    npContacts.add(calContact);
                }
            }
        }

        // NF follows the same rule as P: converted contacts as JSON, otherwise "[]".
        setNF(!npContacts.isEmpty() ? JsonUtil.toJson(npContacts.toArray()) : "[]");
        setExtInfo(t_EventInfo.getExtInfo());
        setS(t_EventInfo.getEStatus());
        setIP(t_EventInfo.getIsPrivate());
        setRET(t_EventInfo.getRepeatEnd());
        // The repeat end date is converted with the same time zone code as SD and ED.
        setRED(timeZoneFormat(t_EventInfo.getRepeatEndDate()));
        setRT(t_EventInfo.getRepeatType());
        setLUD(t_EventInfo.getLastUpdateDate());
        setEF(t_EventInfo.getEnabledFlag());
        // TN, LC and FC are always cleared to empty strings when built from a local event.
        setTN("");
        setLC("");
        setFC("");
    }

    /**
     * Builds a new local model from this entity and tags it with the given email account id.
     */
    public T_CAL_EventInfo toDataModel(String emailAccountId) {
        T_CAL_EventInfo t_EventInfo = new T_CAL_EventInfo();
        // The local ID is taken from BID, not from this object's ID, so ID is not carried into the
        // local model.
        t_EventInfo.setID(getBID());

        t_EventInfo.setBID(getBID());
        t_EventInfo.setUserID(getUID());
        t_EventInfo.setTitle(getTI());
        t_EventInfo.setContent(getC());
        t_EventInfo.setAddress(getA());
        t_EventInfo.setEType(getT());
        t_EventInfo.setCDT(getCDT());
        t_EventInfo.setEStatus(getS());
        t_EventInfo.setIsPrivate(getIP());
        t_EventInfo.setSYNNO(getSYNNO());
        t_EventInfo.setTAGS(getTAGS());
        // ******发件人开始******
        CALContact calContact = JsonUtil.fromJson(getSU(), CALContact.class);
        t_EventInfo.setSU2(getSU());
        // Both SUNO and SUID are filled from the same UNO value.
        t_EventInfo.setSUNO(calContact.getUNO());
        t_EventInfo.setSUName(calContact.getN());
        t_EventInfo.setSUID(calContact.getUNO());
        t_EventInfo.setSUEmail(calContact.getE());
        // ******发件人结束******
        t_EventInfo.setExtInfo(getExtInfo());

        // ******日程时间******
        t_EventInfo.setTZ(getTZ());
        t_EventInfo.setTZCode(getTZCode());
        // SD, ED and DT are copied back without any time zone conversion, unlike in init.
        t_EventInfo.setESDate(getSD());
        t_EventInfo.setEEDate(getED());
        t_EventInfo.setEDate(getDT());
        // ******日程时间******

        // ******重复参数******
        t_EventInfo.setRepeatEnd(getRET());
        t_EventInfo.setRepeatEndDate(getRED());
        t_EventInfo.setRepeatType(getRT());
        // ******重复参数******

        // ******参与人和非公开用户******
        t_EventInfo.setPUsers(getLocalContactInfoByCalContactStr(getP()));
        t_EventInfo.setNPUsers(getLocalContactInfoByCalContactStr(getNF()));
        // ******参与人和非公开用户******
        t_EventInfo.setLastUpdateDate(getLUD());
        t_EventInfo.setEnabledFlag(getEF());
        t_EventInfo.setEMailAccountID(emailAccountId);
        return t_EventInfo;
    }

    /**
     * Parses a CALContact JSON array and maps each non-null entry through
     * CALContact.getLocalContactInfoByCalContact. The result is serialized as JSON; empty input, a
     * null or empty parse, or only null entries all give "[]". For example, an array of one
     * contact and one null yields a one-element array.
     */
    private String getLocalContactInfoByCalContactStr(String npusers) {

        if (!TextUtils.isEmpty(npusers)) {
            ArrayList<T_ZM_ContactInfo> deliver = new ArrayList<T_ZM_ContactInfo>();
            List<CALContact> matchList = (List<CALContact>) JsonUtil.fromJson(npusers, NTPY_TOKEN);
            if (matchList != null && !matchList.isEmpty()) {
                int nSize = matchList.size();
                for (int i = 0; i < nSize; i++) {
                    CALContact calContact = matchList.get(i);
                    if (calContact != null) {
                        deliver.add(CALContact.getLocalContactInfoByCalContact(calContact));
                    }
                }
            }
            if (!deliver.isEmpty()) {
                return JsonUtil.toJson(deliver.toArray());
            }
        }
        return "[]";
    }

    public String getISSTAG() {
        return ISSTAG;
    }

    public void setISSTAG(String ISSTAG) {
        this.ISSTAG = ISSTAG;
    }

    public List<NoteTagInfo> getTAGS() {
        return TAGS;
    }

    public void setTAGS(List<NoteTagInfo> TAGS) {
        this.TAGS = TAGS;
    }

    public String getCDT() {
        return CDT;
    }

    public void setCDT(String createDate) {
        this.CDT = createDate;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String value) {
        this.BID = value;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String value) {
        this.UID = value;
    }

    public String getExtInfo() {
        return ExtInfo;
    }

    public void setExtInfo(String extInfo) {
        this.ExtInfo = extInfo;
    }

    public String getTI() {
        return TI;
    }

    public void setTI(String value) {
        this.TI = value;
    }

    public String getC() {
        return C;
    }

    public void setC(String value) {
        this.C = value;
    }

    public String getT() {
        return T;
    }

    public void setT(String value) {
        this.T = value;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String value) {
        this.SU = value;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String value) {
        this.SD = value;
    }

    public String getED() {
        return ED;
    }

    public void setED(String value) {
        this.ED = value;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String value) {
        this.DT = value;
    }

    public String getA() {
        return A;
    }

    public void setA(String value) {
        this.A = value;
    }

    public String getP() {
        return P;
    }

    public void setP(String value) {
        this.P = value;
    }

    public String getNF() {
        return NF;
    }

    public void setNF(String value) {
        this.NF = value;
    }

    public String getS() {
        return S;
    }

    public void setS(String value) {
        this.S = value;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String value) {
        this.IP = value;
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String value) {
        this.TN = value;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String value) {
        this.LUD = value;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String value) {
        this.EF = value;
    }

    public String getLC() {
        return LC;
    }

    public void setLC(String value) {
        this.LC = value;
    }

    public String getFC() {
        return FC;
    }

    public void setFC(String folderCode) {
        this.FC = folderCode;
    }

    public String getRT() {
        return RT;
    }

    public void setRT(String value) {
        this.RT = value;
    }

    public String getRET() {
        return RET;
    }

    public void setRET(String value) {
        this.RET = value;
    }

    public String getRED() {
        return RED;
    }

    public void setRED(String red) {
        this.RED = red;
    }

    public String getSYNNO() {
        return SYNNO;
    }

    /**
     * Returns the instance so that calls can be chained; setTZ does the same, while the other
     * setters return void.
     */
    public CALEventInfo setSYNNO(String syncNo) {
        this.SYNNO = syncNo;
        return this;
    }

    public String getTZ() {
        return TZ;
    }

    public CALEventInfo setTZ(String timeZone) {
        this.TZ = timeZone;
        return this;
    }


    public String getTZCode() {
        return TZCODE;
    }

    /**
     * These accessors are named TZCode but write the TZCODE field, and TZCODE is the JSON key.
     */
    public void setTZCode(String TZCODE) {
        this.TZCODE = TZCODE;
    }

    /**
     * Static helper that builds an id from the "SMTPPOP_" prefix followed by
     * ValueHelp.Get32GUID(); it touches no instance state.
     */
    public static String getSMTPPOPBid() {
        return "SMTPPOP_" + ValueHelp.Get32GUID();
    }

}
