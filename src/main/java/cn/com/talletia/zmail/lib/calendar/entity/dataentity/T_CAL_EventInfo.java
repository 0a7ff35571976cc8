/*
 * Maps one calendar event to the T_CAL_EventInfo table through ORMLite and carries it through
 * Gson, keeping nearly every value, dates and flags included, as a string. Title, Content, SU, the
 * participant lists and the mail account ID are persisted with StringFieldCryptoPersister. Title,
 * SU and SK are read and written through their getters and setters, so setTitle and setSU run
 * their decrypt step whenever those columns are loaded. The creator fields SUName, SUID, SUNO and
 * SUEmail are not columns; the setSUFromContactObj overloads rebuild them from the SU contact
 * JSON. Time checks compare formatted date strings lexicographically, compareString drives change
 * detection, and the EnabledFlag and IsSubmit helpers serve the sync interface.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.AppVO;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.lib.zm.commonutils.enums.enumIsSubmit;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.libs.inject.annotation.DataBaseTable;
import cn.com.talletia.libs.inject.enums.TableType;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.RichMeetingUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncNewDataFace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.ParseException;
import java.util.List;

@DataBaseTable(TableType.Shared)
@DatabaseTable(tableName = "T_CAL_EventInfo")
public class T_CAL_EventInfo extends AppVO implements ISyncNewDataFace {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -6044282945866843384L;

    //标签
    @DatabaseField(columnName = "TAGS")
    private String TAGS;

    //标签
    public List<NoteTagInfo> getTAGS() {
        // Parses the stored JSON string on every call; setTAGS(List) is the way back, serializing
        // through NoteTagInfo.toJson.
        return NoteTagInfo.from(TAGS);
    }

    public void setTAGS(List<NoteTagInfo> TAGS) {
        this.TAGS = NoteTagInfo.toJson(TAGS);
    }

    /**
     * Stores the string unparsed, so getTAGS must later be able to parse whatever is passed here.
     */
    public void setTAGS(String TAGS) {
        this.TAGS = TAGS;
    }

    public String getTAGSStr() {

        return TAGS;
    }

    /**
     * <Description>
     * 是否设置背景颜色
     */
    private boolean setbg;

    public boolean isSetbg() {
        // Recomputes the result from the start time on each call rather than returning the setbg
        // field.
        return getSetBG();
    }

    public void setSetbg(boolean setbg) {
        this.setbg = getSetBG();
    }

    //日程ID
    @DatabaseField(id = true, columnName = "BID")
    private String BID;
    //日程ID
    @DatabaseField(index = true, columnName = "ID")
    private String ID;
    @DatabaseField(columnName = "UserID")
    private String UserID;



    //日程编号
    @DatabaseField(columnName = "SYNNO")
    private String SYNNO;

    //日程标题
    @DatabaseField(columnName = "Title", persisterClass = StringFieldCryptoPersister.class, useGetSet = true)
    private String Title;

    //日程描述
    @DatabaseField(columnName = "Content", persisterClass = StringFieldCryptoPersister.class)
    private String Content;

    //日程类型
    @DatabaseField(columnName = "EType", index = true)
    private String EType;

    //创建人姓名
    private String SUName;

    //创建人邮箱ID
    private String SUID;

    //创建人员工号
    private String SUNO;

    //创建人邮箱
    private String SUEmail;

    //创建人联系人json，解析使用
    @DatabaseField(columnName = "SU", persisterClass = StringFieldCryptoPersister.class, useGetSet = true)
    private String SU;


    //时区编号
    @DatabaseField(columnName = "TZCode")
    private String TZCode;

    //服务器时间下开始时间
    @DatabaseField(columnName = "ESDate", index = true)
    private String ESDate;

    //服务器时间下结束时间
    @DatabaseField(columnName = "EEDate")
    private String EEDate;

    //服务器时间下日程生成时间
    @DatabaseField(columnName = "EDate")
    private String EDate;

    //日程地址
    @DatabaseField(columnName = "Address")
    private String Address;

    //参与者
    @DatabaseField(columnName = "PUsers", persisterClass = StringFieldCryptoPersister.class)
    private String PUsers;

    //未来得及参与者
    @DatabaseField(columnName = "NPUsers", persisterClass = StringFieldCryptoPersister.class)
    private String NPUsers;
    //状态未组会前表示自己是否接受
    @DatabaseField(columnName = "EStatus")
    private String EStatus;

    //是否隐私日程
    @DatabaseField(columnName = "IsPrivate")
    private String IsPrivate;



    //是否已提交
    @DatabaseField(columnName = "IsSubmit")
    private String IsSubmit;

    //日程所在时区
    @DatabaseField(columnName = "TZ")
    private String TZ;


    //检索字段
    @Expose(deserialize = false, serialize = false)
    @DatabaseField(columnName = "SK", useGetSet = true)
    private String SK;

    /**
     * The SK column uses its getter and setter, so the value written is this recomputed lowercase
     * title, not whatever setSK stored; the field itself only appears in toString.
     */
    public String getSK() {
        return getSearchKey();
    }

    public void setSK(String SK) {
        //保持兼容
        this.SK = SK;
    }

    public String getSearchKey() {
        StringBuffer sb = new StringBuffer();
        // A null title becomes "", so an untitled event gets an empty search key rather than
        // "null".
        sb.append(getTitle() == null ? "" : getTitle());
        return sb.toString().toLowerCase();
    }

    //会议是否处理
    @DatabaseField(columnName = "IsDealed")
    private String IsDealed;

    //创建日期
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;

    //创建人ID
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;

    //最近一次修改日期
    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;

    //最近一次修改人ID
    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;

    //记录是否有效 Y 、N
    @DatabaseField(columnName = "EnabledFlag", index = true)
    private String EnabledFlag;

    //邮件账户ID
    @DatabaseField(columnName = "EMailAccountID", persisterClass = StringFieldCryptoPersister.class)
    private String EMailAccountID;
    //扩展信息
    @SerializedName("EXTINFO")
    @DatabaseField(columnName = "EXTINFO")
    private String ExtInfo;

    /**
     * Has no DatabaseField, so this value lives only in memory and is not saved with the row; the
     * same holds for eventReceiveStatue.
     */
    private String isShowClock;

    //重复类型
    @DatabaseField(columnName = "RepeatType")
    private String RepeatType;

    @DatabaseField(columnName = "RepeatEnd")
    private String RepeatEnd;
    //重复结束日期
    @DatabaseField(columnName = "RepeatEndDate")
    private String RepeatEndDate;
    /**
     * A CDT of "3" makes isCreator and isCreatorUser return false, whatever user is passed.
     */
    @DatabaseField(columnName = "CDT")
    private String CDT;
    private String eventReceiveStatue;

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
    public String getSYNNO() {
        return SYNNO;
    }
    public T_CAL_EventInfo setSYNNO(String sYNNO) {
        SYNNO = sYNNO;
        return this;
    }
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        // Loading the Title column calls this setter, so the in-memory title is whatever
        // StringFieldCryptoPersister.decrypt returns for the input, with the input also given as
        // its second argument.
        Title = StringFieldCryptoPersister.decrypt(title,title);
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

    /**
     * <Description>
     * 不带解密
     * @param sU
     */
    public void setSU2(String sU) {
        // Stores the value raw, with no decrypt or parsing; the parsing path uses it to save the
        // re-serialized JSON.
        SU = sU;
    }
    public void setSU(String sU) {
        // Decrypts first and then parses. The SU field never keeps this input as is; it ends up as
        // re-serialized contact JSON or as "" via setSUFromContactObj.
        sU = StringFieldCryptoPersister.decrypt(sU,sU);
        setSUFromContactObj(sU);
    }

    public String getTZCode() {
        return TZCode;
    }

    public T_CAL_EventInfo setTZCode(String TZCode) {
        this.TZCode = TZCode;
        return this;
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
    public String getNPUsers() {
        return NPUsers;
    }
    public void setNPUsers(String nPUsers) {
        NPUsers = nPUsers;
    }
    public String getEStatus() {
        return EStatus;
    }
    public void setEStatus(String eStatus) {
        EStatus = eStatus;
    }
    public String getIsPrivate() {
        return IsPrivate;
    }
    public void setIsPrivate(String isPrivate) {
        IsPrivate = isPrivate;
    }
    public String getBID() {
        return BID;
    }
    public void setBID(String bID) {
        BID = bID;
    }
    public String getIsSubmit() {
        return IsSubmit;
    }
    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
    }
    public String getTZ() {
        return TZ;
    }
    public void setTZ(String tZ) {
        TZ = tZ;
    }
    public String getIsDealed() {
        return IsDealed;
    }

    public void setIsDealed(String isDealed) {
        IsDealed = isDealed;
    }

    /**
     * Only "0" counts as waiting, and defaultEvent starts events at "1".
     */
    public boolean isWaitDealed() {
        return "0".equals(IsDealed);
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

    public String getEnabledFlag() {
        return EnabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        EnabledFlag = enabledFlag;
    }

    public String getEMailAccountID() {
        return EMailAccountID;
    }

    public void setEMailAccountID(String eMailAccountID) {
        EMailAccountID = eMailAccountID;
    }

    public String getIsShowClock() {
        return isShowClock;
    }

    public void setIsShowClock(String isShowClock) {
        this.isShowClock = isShowClock;
    }

    @Override
    public String toString() {
        return "T_CAL_EventInfo [ID=" + ID + ", UserID=" + UserID
                + ", Title=" + Title + ", Content=" + Content
                + ", EType=" + EType + ", SUName=" + SUName
                + ", SUID=" + SUID + ", SUNO=" + SUNO
                + ", SUEmail=" + SUEmail + ", SU=" + SU
                + ", ESDate=" + ESDate + ", EEDate=" + EEDate
                + ", EDate=" + EDate + ", Address=" + Address
                + ", PUsers=" + PUsers + ", EStatus=" + EStatus
                + ", IsPrivate=" + IsPrivate + ", BID=" + BID
                + ", IsSubmit=" + IsSubmit + ", SK=" + SK
                + ", IsDealed=" + IsDealed + ", CreateDate=" + CreateDate
                + ", CreateBy=" + CreateBy + ", LastUpdateDate="
                + LastUpdateDate + ", LastUpdateBy=" + LastUpdateBy
                + ", TAGS=" + TAGS //添加标签
                + ", EnabledFlag=" + EnabledFlag + ", EMailAccountID="
                + EMailAccountID + ", isShowClock=" + isShowClock
                + ", RepeatType=" + RepeatType + ", RepeatEnd=" + RepeatEnd
                + ", RepeatEndDate=" + RepeatEndDate + ", CDT=" + CDT
                + "]";
    }
    public EventType getEventTypeEnum(){
         // Delegates to EventType.fromString on the raw EType string.
         return EventType.fromString(getEType());
    }

    public int getEventType(){
        String strType = getEType();
        int mType = 0;
        if(!TextUtils.isEmpty(strType)){
            // Maps the 1-based EType to a 0-based index clamped to 0..5: "3" gives 2, "9" gives 8
            // and then 5, and "0" gives -1 and then 0. A non-numeric EType throws
            // NumberFormatException, and a null or empty EType returns 0.
            mType = Integer.parseInt(strType) -1;
            // 超出范围时取最后一个类型
            if(mType >= 6){
                mType = 5;
                LogTools.d("getEventType", "getEventType-->数组越界");
            }
            if(mType < 0){
                mType = 0;
            }
        }
        return mType;
    }
    /**
     * 返回计划开始时间
     * @return
     */
    public String getHourTime(){

        // ESDate is stored in server time, so TimeZoneUtil converts it to app time before the hour
        // string is taken.
        String aqpTime = TimeZoneUtil.getServer2AppTime(getESDate());
        return DateFormatUtil.getHourTime(aqpTime);
    }
    /**
     * 返回计划结束时间
     * @return
     */
    public String getEndHourTime(){

        String aqpTime =  TimeZoneUtil.getServer2AppTime(getEEDate());
        return DateFormatUtil.getHourTime(aqpTime);
    }

    public String getUserName() {
        // Parses SU as a T_ZM_ContactInfo on each call; an unparsable or missing SU, or a null
        // display name, yields "".
        T_ZM_ContactInfo info = JsonUtil.fromJson(getSU(), T_ZM_ContactInfo.class);
        if(info == null){
            return "";
        }
        String userName = info.getDisplayNameInListWithLanuage();
        return userName == null?"":userName;
    }



    /**
     * get 重复类型
     * @return
     */
    public String getRepeatType() {
        return RepeatType;
    }

    /**
     * set 重复类型
     */
    public void setRepeatType(String repeatType) {
        RepeatType = repeatType;
    }

    /**
     * get是否结束
     * @return
     */
    public String getRepeatEnd() {
        return RepeatEnd;
    }

    /**
     * set是否结束
     */
    public void setRepeatEnd(String RepeatEnd) {
        this.RepeatEnd = RepeatEnd;
    }
    /**
     * get结束时间
     * @return
     */
    public String getRepeatEndDate() {
        return RepeatEndDate;
    }

    /**
     * set结束时间
     */
    public void setRepeatEndDate(String RepeatEndDate) {
        this.RepeatEndDate = RepeatEndDate;
    }

    /**
     * get extinfo
     * @return
     */
    public String getExtInfo() {
        return ExtInfo;
    }

    /**
     * set extinfo
     */
    public void setExtInfo(String ExtInfo) {
        this.ExtInfo = ExtInfo;
    }
    public String getCNO(){
        // Parses the CNO value out of the ExtInfo string with RichMeetingUtil; the class keeps no
        // separate field for it.
        return RichMeetingUtil.parseCNO(getExtInfo());
    }


    /**
     * 设置默认值
     */
    public void defaultEvent() {
        // Resets only flags and a few text fields, leaving ID, Title, dates, time zone and creator
        // as they are. Note that BID, the table's id column, is set to "" here.
        setBID("");
        setContent("");
        setEStatus("0");
        setIsPrivate("0");
        setIsSubmit("0");
        setIsDealed("1");

        setEnabledFlag("Y");
        setEMailAccountID("");


        setRepeatType("0");
        setRepeatEnd("0");
    }

    /**
     * 比较会议的变动值
     * @param value
     * @return 如果一样返回true，否则false
     */
    public boolean compareValue(cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo value) {
        String compareStr = "";
        if(value != null) {
            // A null argument leaves compareStr as "", which never equals compareString because
            // that string always starts with the class prefix, so the result is false.
            compareStr = value.compareString();
        }
        if(compareString().equals(compareStr)) {
            return true;
        } else
            return false;
    }

    /**
     * 比较会议的变动值
     * @param compareStr 如果一样返回true，否则false
     */
    public boolean compareValue(String compareStr) {
        // A null argument makes equals return false.
        if(compareString().equals(compareStr)) {
            return true;
        } else
            return false;
    }

    /**
     * 比较会议的变动值
     * @return 返回需要比较的字符串
     */
    public String compareString() {
        StringBuilder sb = new StringBuilder();
        sb.append("T_CAL_EventInfo [");
        // Null fields are appended as the text "null", so a null value and the string "null"
        // compare alike, while "" differs from both.
        sb.append("Title=").append(Title).append(", ");
        sb.append("Content=").append(Content).append(",");
        sb.append("ESDate=").append(ESDate).append(", ");
        sb.append("EEDate=").append(EEDate).append(", ");
        sb.append("TAGS=").append(TAGS).append(", "); //添加标签
        sb.append("Address=").append(Address).append(", ");
        // Null or empty participant lists are written as "[]", so a missing list and an empty JSON
        // array count as no change.
        sb.append("PUsers=").append(TextUtils.isEmpty(PUsers) ? "[]" : PUsers).append(", ");
        sb.append("NPUsers=").append(TextUtils.isEmpty(NPUsers) ? "[]" : NPUsers).append(", ");
        sb.append("RepeatType=").append(RepeatType).append(", ");
        sb.append("RepeatEndDate=").append(RepeatEndDate).append(", ");
        sb.append("TAGS=").append(TAGS) //添加标签
                .append("]");
        return sb.toString();
    }
    public boolean getSetBG(){
        LogTools.i("时间对象开始时间--getSetBG::" + this.getHourTime());
        boolean boo = false;
        // Plain string comparison against "08:00" and "18:00", which orders correctly for
        // zero-padded HH:mm: "07:30" and "18:00" give true, and "12:00" gives false. getHourTime
        // is recomputed for each use.
        if(this.getHourTime().compareTo("08:00") < 0 || this.getHourTime().compareTo("18:00") >= 0){
            boo =  true;
        }
        return boo;
    }


    @Override
    public boolean hasDeleteOnServer() {
        // True only for exactly "N"; a null or empty flag counts neither as deleted here nor as
        // valid in notDeleteOnServer.
        if (!TextUtils.isEmpty(this.getEnabledFlag()) && "N".equals(this.getEnabledFlag())){
            return true;
        }
        return false;
    }

    /**
     * 服务侧的日程是否非删除 （表示有效）
     * @return true 非删除就是有效， false 已结删除，属于无效
     */
    @Override
    public boolean notDeleteOnServer() {
        // A null or empty flag gives false, just as in hasDeleteOnServer.
        return !TextUtils.isEmpty(this.getEnabledFlag()) && enumEnabledFlag.ENABLED.toString().equals(this.getEnabledFlag());
    }

    /**
     * 设置本地数据的是否有效，真，有效
     * EnabledFlag 属性设置, enumEnabledFlag
     */
    public  void setEnable(){
        this.setEnabledFlag(enumEnabledFlag.ENABLED.toString());
    }
    public  void setNotEnable(){
        this.setEnabledFlag(enumEnabledFlag.NOT_ENABLE.toString());
    }

    /**
     *  设置本地数据的提交成功不成功
     *  IsSubmit 属性设置, enumIsSubmit
     */
    public  void setSubmit(){
        this.setIsSubmit(enumIsSubmit.HAS_SUBMIT.toString());
    }
    public  void setNotSubmit(){
        this.setIsSubmit(enumIsSubmit.NOT_SUBMIT.toString());
    }

    /**
     * 获取属性
     * @return
     */
    public boolean isEnable(){

        // Exact match against the enum's text, as written by setEnable and setNotEnable; a flag
        // matching neither constant makes both isEnable and isNotEnable false.
        return enumEnabledFlag.ENABLED.toString().equals(this.getEnabledFlag());
    }
    public boolean isNotEnable(){
        return enumEnabledFlag.NOT_ENABLE.toString().equals(this.getEnabledFlag());
    }
    public boolean isSubmit(){

        // Same rule for IsSubmit: a value written by neither setSubmit nor setNotSubmit makes both
        // isSubmit and isNotSubmit false.
        return enumIsSubmit.HAS_SUBMIT.toString().equals(this.getIsSubmit());
    }
    public boolean isNotSubmit(){
        return enumIsSubmit.NOT_SUBMIT.toString().equals(this.getIsSubmit());
    }

    /**
     * 判断两个日程是否相同。
     */
    @Override
    public boolean equals( final Object o )
    {
        // Equality is by ID alone. A null ID on the receiver compares by identity; a null ID on the
        // argument just gives false.
        if( !( o instanceof T_CAL_EventInfo ))
            return false;
        T_CAL_EventInfo rhs = (T_CAL_EventInfo)o;
        return ID == null ? this == rhs : ID.equals( rhs.ID );
    }

    /**
     * 重写hashcode
     */
    @Override
    public int hashCode() {
        // Consistent with equals: equal IDs share a hash, and all null-ID events hash to 0 while
        // each equals only itself.
        return ID == null ? 0 : ID.hashCode();
    }


    public String getCDT() {
        return CDT;
    }

    public void setCDT(String CDT) {
        this.CDT = CDT;
    }

    public String getEventReceiveStatue() {
        return eventReceiveStatue;
    }

    public void setEventReceiveStatue(String eventReceiveStatue) {
        this.eventReceiveStatue = eventReceiveStatue;
    }

    /**
     * 是否可以加入会议（只要在开始前的十分钟之内都可以呼入）
     * 仅对于富媒体会议日程有效
     *
     * @param currentDate
     * @return
     */
    public boolean isRichMeetingAvaliable(String currentDate) {

        // A JOIN value in ExtInfo that allows joining before start returns true at once, without
        // looking at ESDate or currentDate.
        if (RichMeetingUtil.isJoinableBeforeStart(RichMeetingUtil.parseJOIN(this.getExtInfo())))
            return true;

        if (ESDate != null && !TextUtils.isEmpty(ESDate)) {
            try {
                // The threshold is ESDate shifted by -10 minutes through getDateForReduceMinuter
                // and formatted back with DateFormatUtil.format. currentDate must use that same
                // format for the string comparison to order correctly.
                String time10MinBefore = DateFormatUtil.format(
                        DateFormatUtil.getDateForReduceMinuter(
                                DateFormatUtil.parse(ESDate), -10));

                int state = currentDate.compareTo(time10MinBefore);
                LogTools.d("Event", "isRichMeetingAvaliable: %s = %s, %s => %d", ESDate, time10MinBefore, currentDate, state);
                // True only when currentDate sorts strictly after the threshold; there is no upper
                // bound, so an event that has already finished still passes.
                if (state > 0)
                    return true;
            } catch (ParseException e) {
                // A malformed ESDate is only printed and falls through to false.
                e.printStackTrace();
            }
        }

        return false;

    }

    /**
     * 是否有效的日程
     *
     * @return
     */
    public boolean isEffective() {
        String curDate = CalendarDBConvertUtil.getCurrentDate();
        // True only when EEDate sorts strictly after the current date string from
        // CalendarDBConvertUtil; a null or empty EEDate gives false.
        return ((EEDate != null) && !TextUtils.isEmpty(EEDate) && EEDate.compareTo(curDate) > 0);
    }

    /**
     * 是否有效的日程
     * 用于日程查询
     *
     * @return
     */
    public boolean isEffective(String syncMinDate) {
        // Same rule against a caller-supplied bound; a null syncMinDate throws from compareTo when
        // EEDate is present.
        return ((EEDate != null) && !TextUtils.isEmpty(EEDate) && EEDate.compareTo(syncMinDate) > 0);
    }

    /**
     * 是否自己创建的
     *
     * @param myNo
     * @return
     */
    public boolean isCreator(String myNo) {
        if ("3".equals(getCDT()) || StringUtil.isEmpty(myNo)) {
            return false;
        } else {
            // Compares the trimmed argument with SUEmail only; isCreatorUser also accepts SUNO but
            // does not trim.
            return myNo.trim().equals(SUEmail);
        }

    }

    /**
     * 参与者里面是否包含我
     * @param my "P:userno":"my.getUserno()"
     * @return
     */
    public boolean isSyncAyns(String my) {
        // A plain substring search in the stored participant string, not a parsed lookup; the
        // caller passes the fragment to find.
        return ((PUsers!=null) && !TextUtils.isEmpty(PUsers))?(PUsers.contains(my)):false;
    }

    /**
     * 是否为会议
     * @return
     */
    public boolean isMeeting() {
        return EventType.MEETING.toString().equals(getEType());
    }
    /**
     * 是否为富媒体会议
     * @return
     */
    public boolean isRichMeeting() {
        return EventType.MEETING_RICH.toString().equals(getEType());
    }


    /**
     * 是否创建者
     * @param userno
     * @return
     */
    public boolean isCreatorUser(String userno) {
        if("3".equals(this.getCDT()) || StringUtil.isEmpty(userno))
            return false;
        // An exact, untrimmed match against either SUNO or SUEmail.
        if(userno.equals(this.SUNO) || userno.equals(this.SUEmail))
            return true;
        return false;
    }


    public static cn.com.talletia.lib.zm.module.contact.entity.net.CALContact getCalContactByT_CAL_EventInfo(T_CAL_EventInfo eventInfo){
        // Builds the contact from the creator fields only. A null or empty email, number or name
        // becomes "", and every other field is set to "".
        cn.com.talletia.lib.zm.module.contact.entity.net.CALContact contact = new CALContact();
        String s = eventInfo.getSUEmail();
        if(!TextUtils.isEmpty(s)){
            contact.setE(s);
        }else {
            contact.setE("");
        }

        s = eventInfo.getSUNO();
        if(!TextUtils.isEmpty(s)){
            contact.setUNO(s);
        }else {
            contact.setUNO("");
        }

        s = eventInfo.getSUName();
        if(!TextUtils.isEmpty(s)){
            contact.setN(s);
        }else {
            contact.setN("");
        }

        contact.setD("");
        contact.setP("");
        contact.setTP("");
        contact.setG("");
        contact.setT("");
        contact.setY("");
        contact.setC("");
        return contact;
    }

    public void setSUFromContactObj(String uJson) {
        T_ZM_ContactInfo contact = null;
        CALContact calContact = null;
        // The do/while(false) acts as a breakable block: each attempt either applies the parsed
        // contact and returns, or breaks to the next attempt.
        do{
            contact = JsonUtil.fromJson(uJson, T_ZM_ContactInfo.class);
            // A T_ZM_ContactInfo parse counts only when its Email is non-null; otherwise the JSON
            // is tried as a CALContact, which needs a non-null E.
            if(contact == null || contact.Email == null) break;
            setSUFromContactObj(contact);
            return;
        }while (false);

        do{
            calContact = JsonUtil.fromJson(uJson, CALContact.class);
            if(calContact == null || calContact.getE() == null) break;
            setSUFromContactObj(calContact);
            return;
        }while (false);

        // Reached when neither form parses: all creator fields and SU are cleared to "" rather
        // than keeping an earlier value.
        setSUName("");
        setSUID("");
        setSUNO("");
        setSUEmail("");
        setSU2("");
    }

    public void setSUFromContactObj(T_ZM_ContactInfo contact) {
        if(contact != null){
            setSUName(contact.getName());
            // Both SUID and SUNO receive the user ID from this contact type. A null contact leaves
            // every field unchanged.
            setSUID(contact.getUserID());
            setSUNO(contact.getUserID());
            setSUEmail(contact.getEmail());
            // SU is replaced by the contact as re-serialized by JsonUtil, not by the original
            // input string.
            setSU2(JsonUtil.toJson(contact));
        }
    }

    void setSUFromContactObj(CALContact contact) {
        if(contact != null){
            setSUName(contact.getN());
            // Here SUID and SUNO both take UNO, and SU stores the JSON of the contact converted by
            // CALContact.getLocalContactInfoByCalContact.
            setSUID(contact.getUNO());
            setSUNO(contact.getUNO());
            setSUEmail(contact.getE());
            setSU2(JsonUtil.toJson(CALContact.getLocalContactInfoByCalContact(contact)));
        }
    }
}
