/*
 * Holds one calendar event as a flat record of short-named string fields, filled from or written
 * back to local database rows and server models, and shown in event lists through the base class's
 * title, order and unique-value hooks. Invitation state lives in IH (handled flag) and HS (receive
 * status); the local-row converter derives both from the stored dealt flag, and toViewModel writes
 * them back. setExtInfo parses the extension JSON into CNO and JOIN, which isRichMeetingAvaliable
 * later reads. currTime caches SD converted to app time, and isEqualsStatus refreshes that cache
 * when the conversion result changes. SU carries the creator as CALContact JSON, which toViewModel
 * and getUserInfo parse back.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.RichMeetingUtil;
import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable list entity whose identity in lists is BID and whose sort key is the raw SD string;
 * isEqualsStatus decides whether an existing row must be redrawn.
 */
public class SimpleEventInfo extends BaseListDataOrderEventEntity<SimpleEventInfo> implements Serializable {
    private String ID;//日程在服务器的ID
    private String BID;
    private String OID;
    private String UID;
    private String TI;  //日程标题
    private String TTI;
    private String C;
    private String IUT;
    private String TC;
    private String LC;
    private String FC;
    private String T;
    /**
     * Creator JSON; after the local-row converter it holds a serialized CALContact, and
     * isCreatorUser does a plain substring search on it.
     */
    private String SU;
    /**
     * Start time as a server-time string; returned unchanged as the list order value and converted
     * to app time by getCurrAppTime.
     */
    private String SD;
    /**
     * End time string; isEffective compares it with other date strings by String.compareTo, so the
     * order is chronological only when both share the same fixed-width format.
     */
    private String ED;
    private String DT;
    private String TZ;
    private String TZCODE;
    private String A; //日程地址
    /**
     * Participant list text; isSyncJoiner and isSyncAyns search it for a user ID wrapped in double
     * quotes.
     */
    private String P;//参与人
    /**
     * Notified-user list text, searched the same quoted way as P.
     */
    private String NF; // 通知人
    private String HATS;
    private String S; //日程状态
    private String IP; //是否私有
    private String RT;
    private String RET;
    private String RED;
    private String TN;
    private String CDT; //日程创建者类型，值为3时不是本人创建
    private String CT;
    private String EF;
    private String LUB;
    private String LUD;
    private String CB;
    private String CD;

    private String date;
    /**
     * Null until getCurrAppTime first runs; package-private, so other classes in this package can
     * read or reset it directly.
     */
    String currTime; // 缓存开始时间转换后的应用时区时间

    @Expose(serialize = false, deserialize = false)
    String accountId;

    /**
     * Builds a reduced record from a takeup row: only IDs, dates, flags and the passed type are
     * copied, with the row's EDate going to date and EEDate to ED. A null model gives null rather
     * than an empty record.
     */
    public static SimpleEventInfo fromDataModel(T_CAL_Takeup model, String type){
        if (model != null){
            SimpleEventInfo eventInfo = new SimpleEventInfo();
            eventInfo.setBID(model.getBID());
            eventInfo.setCD(model.getCreateDate());
            eventInfo.setDate(model.getEDate());
            eventInfo.setED(model.getEEDate());
            eventInfo.setEF(model.getEnabledFlag());
            eventInfo.setSD(model.getESDate());
            eventInfo.setT(type);
            eventInfo.setID(model.getID());
            eventInfo.setLUD(model.getLastUpdateDate());
            return eventInfo;
        }

        return null;
    }

    //日程扩展信息
    @SerializedName("EXTINFO")
    private String ExtInfo;
    private List<NoteTagInfo> TAGS;

    public List<NoteTagInfo> getTags() {
        return TAGS;
    }

    public void setTags(List<NoteTagInfo> tags) {
        this.TAGS = tags;
    }

    public String getExtInfo() {
        return ExtInfo;
    }

    /**
     * @param extInfo 扩展
     */
    public void setExtInfo(String extInfo) {
        // CNO and JOIN are reset before parsing so values from an earlier call cannot survive an
        // empty or unparsable extension string.
        this.ExtInfo = extInfo;
        this.CNO = "";
        this.JOIN = "";
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(extInfo);
                // optString gives "" when there is no CNO key, so JOIN is still read.
                String cnoString = jsonObject.optString("CNO");
                LogTools.d("EventInfo", "setExtInfo: %s, CNO: %s", extInfo, cnoString);
                if (!TextUtils.isEmpty(cnoString)) {
                    this.CNO = cnoString;
                }
                // getString throws when the key is absent, so JOIN is read only after has()
                // confirms it; without the key JOIN stays "".
                if (jsonObject.has("JOIN")){
                    this.JOIN = jsonObject.getString("JOIN");
                }
            } catch (JSONException e) {
                // On malformed JSON, ExtInfo still keeps the raw string while CNO and JOIN remain
                // "".
                e.printStackTrace();
                LogTools.d("EventInfo", "setExtInfo: %s", extInfo);
            }
        }
    }

    //微会议号
    private String CNO;

    private String JOIN;

    public String getCNO() {
        return CNO;
    }

    /**
     * Any CDT other than "3", including null, counts as created by the owner.
     */
    public boolean isCreateByOwner() {
        return !"3".equals(getCDT());
    }

    //是否为通知人
    public boolean isSyncNotifier(String UserId) {

        // Returns false when either NF or the user ID is empty, so an event with no notifiers
        // never matches.
        if (StringUtil.isNotEmpty(NF) && !StringUtil.isEmpty(UserId)) {
            // Quoting makes "12" match only the entry "12" in NF, not "123".
            return NF.contains("\"" + UserId + "\"");
        }
        return false;
    }

    //是否为参与人
    public boolean isSyncJoiner(String userId) {

        if (StringUtil.isNotEmpty(P) && !StringUtil.isEmpty(userId)) {
            // Same quoted match as isSyncNotifier: for userId "12" the pattern is "\"12\"", which
            // does not match "\"123\"" in P.
            String comparisonPatternStr = "\"" + userId + "\"";
            return P.contains(comparisonPatternStr);
        }
        return false;
    }

    //是否为日程创建者
    public boolean isCreatorUser(String me) {
        // Matches by plain substring, so callers pass an already quoted ID; isSyncAyns passes
        // "\"u1\"" for user u1. An unquoted "1" would also match inside "12".
        if (!StringUtil.isEmpty(me)) {
            return SU.contains(me);
        }
        return false;
    }

    /**
     * True for an invitation that is either still unhandled or was accepted. With IH "Y" and HS
     * "2" it is false; with IH "N" it is true whatever HS holds.
     */
    public boolean hasInvitationAndAvailable(){
        return hasInvitation()
                && (!isInvitationHandled()
                || isInvitationReceived());
    }

    //是否为邀请 true=邀请 false=自建
    boolean hasInvitation() {
        // Any non-empty IH counts, "N" as well as "Y"; the local-row converter always sets IH, so
        // every record it builds is treated as an invitation.
        return !TextUtils.isEmpty(IH);
    }

    //是否已处理
    public boolean isInvitationHandled() {
        return "Y".equals(IH);
    }

    //接收状态
    public boolean isInvitationReceived() {
        return "1".equals(HS);
    }

    //未处理
    public boolean isWaitHandle(){
        // True when unhandled, or when handled with HS neither "1" nor "2"; IH "Y" with HS "0"
        // therefore still counts as waiting.
        return !isInvitationHandled() || (!"1".equals(HS) && !"2".equals(HS));
    }

    public boolean isEffective(){
        // Today's string comes from CalendarDBConvertUtil; the event counts only when ED is
        // strictly later, and a null or empty ED gives false.
        String today = CalendarDBConvertUtil.getCurrentDate();
        return ED != null && !TextUtils.isEmpty(ED) && ED.compareTo(today) > 0;
    }
    /**
     * Same rule as isEffective() but against a caller-supplied date string in the same format as
     * ED.
     */
    public boolean isEffective(String date){
        return ED != null && !TextUtils.isEmpty(ED) && ED.compareTo(date) > 0;
    }


    private String IVID;
    public String getIVID() {
        return IVID;
    }

    public void setIVID(String IVID) {
        this.IVID = IVID;
    }

    /**
     * 是否已经处理,Y-已处理 N-未处理
     */
    private String IH;
    public String getIH() {
        return IH;
    }

    public void setIH(String IH) {
        this.IH = IH;
    }

    /**
     * 接收状态 0：未接收，1：接受
     */
    private String HS;
    public String getHS() {
        return HS;
    }

    public void setHS(String HS) {
        this.HS = HS;
    }

    private String OD;

    public String getOD() {
        return OD;
    }

    public void setOD(String OD) {
        this.OD = OD;
    }

    @Override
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

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTI() {
        return TI;
    }

    public void setTI(String TI) {
        this.TI = TI;
    }

    public String getTTI() {
        return TTI;
    }

    public void setTTI(String TTI) {
        this.TTI = TTI;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getIUT() {
        return IUT;
    }

    public void setIUT(String IUT) {
        this.IUT = IUT;
    }

    public String getTC() {
        return TC;
    }

    public void setTC(String TC) {
        this.TC = TC;
    }

    public String getLC() {
        return LC;
    }

    public void setLC(String LC) {
        this.LC = LC;
    }

    public String getFC() {
        return FC;
    }

    public void setFC(String FC) {
        this.FC = FC;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String SU) {
        this.SU = SU;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getED() {
        return ED;
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public String getTZ() {
        return TZ;
    }

    public void setTZ(String TZ) {
        this.TZ = TZ;
    }

    public String getTZCODE() {
        return TZCODE;
    }

    public void setTZCODE(String TZCODE) {
        this.TZCODE = TZCODE;
    }

    public String getA() {
        return A;
    }

    public void setA(String A) {
        this.A = A;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getNF() {
        return NF;
    }

    public void setNF(String NF) {
        this.NF = NF;
    }

    public String getHATS() {
        return HATS;
    }

    public void setHATS(String HATS) {
        this.HATS = HATS;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getRT() {
        return RT;
    }

    public void setRT(String RT) {
        this.RT = RT;
    }

    public String getRET() {
        return RET;
    }

    public void setRET(String RET) {
        this.RET = RET;
    }

    public String getRED() {
        return RED;
    }

    public void setRED(String RED) {
        this.RED = RED;
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    public String getCDT() {
        return CDT;
    }

    public void setCDT(String CDT) {
        this.CDT = CDT;
    }

    public String getCT() {
        return CT;
    }

    public void setCT(String CT) {
        this.CT = CT;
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

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    // 同步编号
    private String SYNNO;

    public String getSYNNO() {
        return SYNNO;
    }

    /**
     * Returns this so SYNNO can be set while chaining other calls.
     */
    public SimpleEventInfo setSYNNO(String SYNNO) {
        this.SYNNO = SYNNO;
        return this;
    }

    @Override
    public String getTitle() {
        return getTI();
    }

    @Override
    public String getOrderTimeValue() {
        return getSD();
    }

    public String getAccountId() {
        return accountId;
    }

    public SimpleEventInfo setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    @Override
    public String getUniqueValue() {
        return getBID();
    }

    public static SimpleEventInfo fromDataModel(T_CAL_EventInfo model) {
        // Delegates to the two-argument converter with no remind record.
        return fromDataModel(model, null);
    }

    /**
     * Server-model converter: accountId is taken from UID, and IH and HS are not set, so
     * hasInvitation returns false for records built here; tagsStr is also left null.
     */
    public static SimpleEventInfo fromDataModel(CALEventInfo model){
        SimpleEventInfo info = new SimpleEventInfo();
        info.setBID(model.getBID());
        info.setID(model.getID());
        info.setUID(model.getUID());
        info.setAccountId(model.getUID());

        info.setTI(model.getTI());
        info.setExtInfo(model.getExtInfo());
        info.setA(model.getA());
        info.setCDT(model.getCDT());
        info.setT(model.getT());
        info.setDT(model.getDT());
        info.setSD(model.getSD());
        info.setED(model.getED());
        info.setLUD(model.getLUD()); // 最后更新时间
        info.setRET(model.getRET());
        info.setRT(model.getRT());
        info.setRED(model.getRED());
        info.setTZ(model.getTZ());
        info.setTZCODE(model.getTZCode());
        info.setTags(model.getTAGS());
        info.setS(model.getS());
        info.setIP(model.getIP());
        info.setP(model.getP());
        info.setNF(model.getNF());
        info.setSU(model.getSU());
        info.setEF(model.getEF()); // 删除标记

        return info;
    }

    /**
     * 由本地日程信息转为列表实体数据类型
     * @param model     本地日程数据信息
     * @return          列表用实体数据类型
     */
    public static SimpleEventInfo fromDataModel(T_CAL_EventInfo model, T_CAL_RemindInfo remind) {
        SimpleEventInfo info = new SimpleEventInfo();
        info.setBID(model.getBID());
        info.setID(model.getID());
        info.setUID(model.getUserID());
        info.setAccountId(model.getEMailAccountID());

        info.setTI(model.getTitle());
        info.setA(model.getAddress());
        info.setCDT(model.getCDT());
        info.setT(model.getEType());
        // Derives invitation state from the dealt flag: empty or "0" means unhandled (HS "0", IH
        // "N"); any other value means handled, with HS copied from the receive status. Example:
        // dealt "1" and receive "2" give IH "Y", HS "2".
        if (TextUtils.isEmpty(model.getIsDealed())){
            info.setHS("0");
            info.setIH("N");
        }else{
            if ("0".equals(model.getIsDealed())){
                info.setHS("0");
                info.setIH("N");
            }else{
                info.setIH("Y");
                info.setHS(model.getEventReceiveStatue());
            }
        }
        // DT, SD and ED come from EDate, ESDate and EEDate; toViewModel writes them back to the
        // same columns.
        info.setDT(model.getEDate());
        info.setSD(model.getESDate());
        info.setED(model.getEEDate());
        info.setLUD(model.getLastUpdateDate()); // 最后更新时间
        info.setLUB(model.getLastUpdateBy());
        info.setRET(model.getRepeatEnd());
        info.setRT(model.getRepeatType());
        info.setRED(model.getRepeatEndDate());
        info.setTZ(model.getTZ());
        info.setTZCODE(model.getTZCode());
        info.setTags(model.getTAGS());
        info.setTagsStr(model.getTAGSStr());
        info.setExtInfo(model.getExtInfo());
        info.setS(model.getEStatus());
        info.setIP(model.getIsPrivate());
        info.setP(model.getPUsers());
        info.setNF(model.getNPUsers());
        
        // Normalizes the stored creator into CALContact form. The JSON is first read as a local
        // contact; if that lacks Email or userID it is re-read as a CALContact, and if that also
        // fails the local contact is converted. Text that does not parse as a local contact is
        // read directly as a CALContact.
        CALContact su = null;
        if(!TextUtils.isEmpty(model.getSU())){
            T_ZM_ContactInfo contact = JsonUtil.fromJson(model.getSU(), T_ZM_ContactInfo.class);
            if(contact != null){
                if(TextUtils.isEmpty(contact.Email) || TextUtils.isEmpty(contact.userID)){
                    su =JsonUtil.fromJson(model.getSU(), CALContact.class);
                }

                if(su == null){
                    su = CALContact.getCalContactByLocalContactInfo(contact);
                }
            }else{
                su = JsonUtil.fromJson(model.getSU(), CALContact.class);
            }
        }
        // An empty SU leaves su null, and whatever JsonUtil.toJson makes of null is stored.
        info.setSU(JsonUtil.toJson(su));
        info.setEF(model.getEnabledFlag()); // 删除标记
        info.setCD(model.getCreateDate());
        info.setCB(model.getCreateBy());

        return info;
    }

    public T_CAL_EventInfo toViewModel(){
        // Builds a fresh local row; content is always blanked and IsSubmit is always "1", whatever
        // the source.
        T_CAL_EventInfo model = new T_CAL_EventInfo();
        //属性字段
        model.setBID(getBID());
        model.setID(getID());
        model.setUserID(getUID());
        model.setEMailAccountID(getAccountId());
        model.setTitle(getTI());
        model.setContent("");
        model.setAddress(getA());
        model.setCDT(getCDT());
        model.setTAGS(getTags());
        model.setEType(getT());
        model.setIsSubmit("1");
        model.setExtInfo(getExtInfo());

        model.setEDate(getDT());
        model.setESDate(getSD());
        model.setEEDate(getED());
        model.setLastUpdateDate(getLUD()); // 最后更新时间
        model.setLastUpdateBy(getLUB());
        model.setRepeatEnd(getRET());
        model.setRepeatType(getRT());

        model.setRepeatEndDate(getRED());
        model.setTZ(getTZ());
        model.setTZCode(getTZCODE());
        model.setEStatus(getS());

        // IsDealed receives HS rather than IH, so on the next read an HS of "0" comes back as
        // unhandled. EventReceiveStatue gets HS only when IH is "Y", otherwise "0".
        model.setIsDealed(getHS());
        model.setEventReceiveStatue( getRealStatue());

        model.setIsPrivate(getIP());
        model.setPUsers(getP());
        model.setNPUsers(getNF());

        model.setSYNNO(getSYNNO());

        // SU holds CALContact JSON; the creator fields are only copied when it parses.
        CALContact calContact = JsonUtil.fromJson(getSU(), CALContact.class);
        T_ZM_ContactInfo su2 = CALContact.getLocalContactInfoByCalContact(calContact);
        model.setSU2(JsonUtil.toJson(su2));
        if (calContact != null) {
            model.setSUEmail(calContact.getE());
            model.setSUName(calContact.getN());
            // The contact's UNO fills both SUID and SUNO.
            model.setSUID(calContact.getUNO());
            model.setSUNO(calContact.getUNO());
        }

        model.setEnabledFlag(getEF());
        model.setCreateDate(getCD());
        model.setCreateBy(getCB());
        return model;
    }

    /**
     * 多人日程或邀请
     * is creator sync(多人日程、邀请) ? false : isNotifier sync ?
     *      true : isNotJoiner(无参与人)      ? true : isJoiner ?
     *           result true : result false
     * @param userId    当前账号用户id
     * @return          是否需进行同步
     */
    //是否为被同步人 true=被同步人  false=创建者
    public boolean isSyncAyns(String userId) {
        // Traced: the creator gets false; with NF empty the answer is true; with NF set but P
        // empty it is false; otherwise the user syncs if listed in P or absent from NF. Example:
        // NF ["a"], P ["b"]: user "a" gives false, user "b" or "c" gives true.
        String comparisonPatternStr = "\"" + userId + "\"";

        if (isCreatorUser(comparisonPatternStr)){
            //若是自己创建的日程不需要同步，只有被邀请的日程才需要同步
            return false;
        } else {
            if (TextUtils.isEmpty(NF)) {
                return true;
            } else {
                if(TextUtils.isEmpty(P)){
                    return false;
                }
                return P.contains(comparisonPatternStr) || !NF.contains(comparisonPatternStr);
            }
        }
    }

    public EventType getEventTypeEnum(){
        // Maps T to the EventType enum through EventType.fromString.
        return EventType.fromString(getT());
    }

    public String getHourTime(){
        // Uses the cached start conversion, while getEndHourTime converts ED again on every call.
        return DateFormatUtil.getHourTime(getCurrAppTime());
    }
    public String getEndHourTime(){
        return DateFormatUtil.getHourTime(TimeZoneUtil.getServer2AppTime(getED()));
    }

    public String getCurrAppTime() {
        // Computed once; setSD does not clear it, so a changed SD shows its new value only after
        // isEqualsStatus notices the mismatch and replaces the cache.
        if(currTime == null){
            currTime = TimeZoneUtil.getServer2AppTime(getSD());
        }
        return currTime;
    }

    public String getUserInfo() {
        // Parses SU back to a CALContact and converts it to a local contact; if that yields null
        // the result is "".
        CALContact calContact = JsonUtil.fromJson(getSU(), CALContact.class);
        T_ZM_ContactInfo user = CALContact.getLocalContactInfoByCalContact(calContact);
        if (user == null) {
            return "";
        }

        String name = user.getDisplayNameInListWithLanuage();
        if (name == null) {
            name = "";
        }
        String email = user.getEmail();
        // With no user ID and a known email, only the email is returned; otherwise the display
        // name and user ID are joined with no separator, e.g. name "Li" and ID "u1" give "Liu1".
        if(TextUtils.isEmpty(user.getUserID()) && email != null){
            return email;
        }
        return name + user.getUserID();
    }

    public String getRealStatue(){
        // HS is reported only once the invitation is handled; unhandled events always report "0",
        // even if HS holds another value.
        if(isInvitationHandled()){
            return HS;
        }else{
            return "0";
        }
    }

    /**
     * 更新处理状态
     * @param opeStatue     处理状态
     */
    @Override
    public void updateInviteStatus(String opeStatue) {

        // Marks the invitation handled and stores the chosen status; the same pair is what
        // toViewModel writes into the dealt and receive-status columns.
        setIH("Y");
        setHS(opeStatue);
        LogTools.i("SimpleEventInfo", "cachePut updateInviteStatus： " + opeStatue, new Object[0]);
    }


    public boolean isMeeting(){
        return EventType.MEETING.toString().equals(getT());
    }

    public boolean isRichMeeting(){
        return EventType.MEETING_RICH.toString().equals(getT());
    }

    @Override
    public boolean isEqualsStatus(IEvent event) {
        // Returns true only when the other event is also a SimpleEventInfo, is not a rich meeting,
        // this event's cached app time is still current, and the listed fields all match; any
        // other case returns false, so the row is refreshed.
        if(event instanceof SimpleEventInfo){
            SimpleEventInfo data = (SimpleEventInfo) event;
            // 特殊的多人日程 - 多人日程不刷新
            if(data.isRichMeeting()){
                return false;
            }
            // 时区改变时更新缓存并刷新
            if(!isEqual(getCurrAppTime() , TimeZoneUtil.getServer2AppTime(getSD()))){
                LogTools.w("SimpleEventInfo", "时区改变?： %s --> %s", getCurrAppTime(), TimeZoneUtil.getServer2AppTime(getSD()));
                currTime = TimeZoneUtil.getServer2AppTime(getSD());
                return false;
            }
            // 判断是否刷新
            if(isEqual(getHS() , data.getHS()) &&
                    isEqual(getIH() , data.getIH()) &&
                    isEqual(getSD() , data.getSD()) &&
                    isEqual(getED() , data.getED()) &&
                    isEqual(getTZ() , data.getTZ()) &&
                    isEqual(getTitle() , data.getTitle()) &&
                    isEqual(getNF() , data.getNF()) &&
                    isEqual(getA() , data.getA()) &&
                    isEqual(getTagsStr(), data.getTagsStr())){
                return true;
            }
        }

        return false;
    }

    public void setTagsStr(String tagsStr) {
        this.tagsStr = tagsStr;
    }

    /**
     * Raw tag text copied from the local row; isEqualsStatus compares it instead of the TAGS list.
     */
    private String tagsStr;

    public String getTagsStr() {
        return tagsStr;
    }

    @Override
    public String getType() {
        return getT();
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    public boolean isRichMeetingAvaliable(String server){
        // JOIN from the extension info decides first through RichMeetingUtil; only when that
        // returns false does the start-time test below run.
        if (RichMeetingUtil.isJoinableBeforeStart(JOIN)){
            return true;
        } else {
            if (SD != null && !TextUtils.isEmpty(SD)){

                try {
                    // SD is parsed, shifted by -10 minutes through getDateForReduceMinuter and
                    // formatted back, and the server time string must compare strictly greater
                    // than that result.
                    String remindTime = DateFormatUtil.format(DateFormatUtil.getDateForReduceMinuter(DateFormatUtil.parse(SD), -10));
                    int cmprRet = server.compareTo(remindTime);
                    LogTools.d("Event","isRichMeetingAvaliable: %s = %s, %s => %d",
                            SD, remindTime, server, cmprRet);
                    if (cmprRet > 0){
                        return true;
                    }
                }catch (ParseException e){
                    // A parse failure falls through to false, as does a null or empty SD.
                    e.printStackTrace();
                }

            }

            return false;
        }
    }
}
