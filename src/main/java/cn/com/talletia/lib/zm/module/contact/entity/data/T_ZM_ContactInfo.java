/*
 * Describes one contact as an ORMLite row in T_ZM_ContactInfo. The UserID, Name, Y and C columns
 * are written through StringFieldCryptoPersister, and the rest use the default persister. Besides
 * the mapped columns it holds per-instance state such as selection, origin flags, VIP level,
 * meeting conflict type and event reply status, none of which are columns. Static
 * getT_ZM_ContactByCALContact builds an instance from a network CALContact, the name and
 * department getters fall back between the Chinese and English fields, and getSK and
 * createSearchKey flatten several fields into search text.
 */
package cn.com.talletia.lib.zm.module.contact.entity.data;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.commonutils.EmailAccountOperationUtil;
import cn.com.talletia.lib.zm.module.contact.BaseListContactsOrderEntity;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.lib.zm.module.contact.enums.enumContactType;
import cn.com.talletia.libs.inject.annotation.DataBaseTable;
import cn.com.talletia.libs.inject.enums.TableType;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人model
 **/
@DatabaseTable(tableName = "T_ZM_ContactInfo")
@DataBaseTable(TableType.User)
public class T_ZM_ContactInfo extends BaseListContactsOrderEntity<T_ZM_ContactInfo> {

    /**
     * 分隔符
     */
    private static final String SPACE = " ";

    @Expose(deserialize = false, serialize = true)
    private static final long serialVersionUID = -6803377544232377235L;

    /**
     * 用户ID
     */
    @DatabaseField(columnName = "UserID", id = true, persisterClass = StringFieldCryptoPersister.class)
    public String userID;

    //人员姓名
    @DatabaseField(columnName = "Name", persisterClass = StringFieldCryptoPersister.class)
    public String Name;

    /**
     * 英文名，可能含"/"符号
     */
    @DatabaseField(columnName = "Y", persisterClass = StringFieldCryptoPersister.class)
    public String Y;

    @DatabaseField(columnName = "C", persisterClass = StringFieldCryptoPersister.class)
    public String C;

    /**
     * 邮箱信息
     */
    @DatabaseField(columnName = "Email")
    public String Email;

    /**
     * 个人简要信息
     */
    @DatabaseField(columnName = "Data")
    public String Data;

    /**
     * 所属组织ID
     */
    @DatabaseField(columnName = "DepID")
    public String DepID;

    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;

    /**
     * 创建人
     */
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;

    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;

    /**
     * 最后修改人
     */
    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;

    /**
     * 是否启用
     */
    @DatabaseField(columnName = "EnabledFlag")
    private String EnabledFlag;

    /**
     * 分组ID
     */
    @DatabaseField(columnName = "GroupID")
    public String GroupID;

    /**
     * 部门名称
     */
    @DatabaseField(columnName = "T")
    public String T;
    /**
     * The column is named PhoneNumber while the field below is P, and getP and setP read and write
     * it.
     */
    @DatabaseField(columnName = "PhoneNumber")

    public String P;
    /**
     * 通讯录列表展示用名称，为空时取默认类型
     */
    @DatabaseField(columnName = "F")
    public String F;
    /**
     * 英文部门名称
     */
    @DatabaseField(columnName = "TE")
    public String TE;

    /**
     * Has no DatabaseField, so it is never stored; isLeader reads it after it is set through
     * setVIP.
     */
    private String VIP;

    /**
     * 是否为从服务端获取的数据
     */
    @Expose(deserialize = false, serialize = false)
    public boolean isFromServer = false;

    /**
     * 是否为个人
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isPerson = false;

    /**
     * 是否是本地添加数据
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isLocalData = false;

    /**
     * 会议邀请冲突类型
     */
    @Expose(deserialize = false, serialize = false)
    private MEETING_INVITE_TYPE meetingInviteType = MEETING_INVITE_TYPE.NONE;

    /**
     * Meeting conflict kind for an invitee. isNoConflict, isScheduleConflict and isDisturbConflict
     * each test one value, and new instances start at NONE.
     */
    public enum MEETING_INVITE_TYPE {
        // 无冲突
        NONE,

        SCH,

        DISTURB
    }

    public String getY() {
        return Y;
    }

    public void setY(String y) {
        this.Y = y;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        this.C = c;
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

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public boolean isFromServer() {
        return isFromServer;
    }

    public void setFromServer(boolean fromServer) {
        isFromServer = fromServer;
    }

    public boolean isPerson() {
        return isPerson;
    }

    public void setIsPerson(boolean isPerson) {
        this.isPerson = isPerson;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    /**
     * 联系人标识，可为userID或email
     */
    private String id;

    /**
     * Not a mapped column and independent of userID, so setting one does not change the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getF() {
        // An empty or null F falls back to enumContactType.REG_NAME.toString() rather than being
        // returned as is.
        return TextUtils.isEmpty(F) ? enumContactType.REG_NAME.toString() : F;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public T_ZM_ContactInfo setF(String f) {
        this.F = f;
        return this;
    }

    public String getUserID() {
        // Null and the literal text "null" both become "", so equals and the search keys never see
        // null here.
        if (userID == null || "null".equals(userID)) {
            return "";
        }
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        // Same rule as getUserID: a null or "null" email reads as "", which keeps equals from
        // matching two contacts on a missing email.
        if (Email == null || "null".equals(Email)) {
            return "";
        }
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    @Expose(deserialize = false, serialize = false)
    public boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getP() {
        return P;
    }


    public String getT() {
        return T;
    }

    public String getTE() {
        return TE;
    }

    public void setTE(String te) {
        this.TE = te;
    }

    public void setP(String p) {
        this.P = p;
    }

    public void setT(String t) {
        this.T = t;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    /**
     * 部门
     */
    public static final String NATIONAL_DEPARTMENT = "department";

    public String getSK() {

        // Each name form is followed directly by the user id and then a space. With Name "Li",
        // userID "u1", Y "Lee" and C "X" the result is "Liu1 Leeu1 Xu1 ". StringBuffer appends a
        // null Name, Y or C as the text "null", and any "/" in Y is kept.
        return new StringBuffer()
                .append(this.getName()).append(this.getUserID())
                .append(T_ZM_ContactInfo.SPACE)
                .append(this.getY()).append(this.getUserID())
                .append(T_ZM_ContactInfo.SPACE)
                .append(this.getC()).append(this.getUserID())
                .append(T_ZM_ContactInfo.SPACE).toString();
    }

    /**
     * 转换本地数据
     */
    public static T_ZM_ContactInfo getT_ZM_ContactByCALContact(CALContact CALContact) {
        // A null CALContact yields null rather than an empty contact, so callers must check the
        // result.
        T_ZM_ContactInfo T_ZM_Contact = null;
        if (CALContact != null) {
            T_ZM_Contact = new T_ZM_ContactInfo();
            // Only the fields below are copied; F, DepID, TE, GroupID and the audit columns stay
            // null, and isChoosed is set to false.
            T_ZM_Contact.setUserID(CALContact.getUNO());                          //保存UserID
            T_ZM_Contact.setName(CALContact.getN());                              //保存姓名
            T_ZM_Contact.setY(CALContact.getY());//保存英文名
            T_ZM_Contact.setC(CALContact.getC());
            T_ZM_Contact.setEmail(CALContact.getE());                             //保存邮箱信息
            T_ZM_Contact.setP(CALContact.getP());
            T_ZM_Contact.setT(CALContact.getT());
            T_ZM_Contact.setData(CALContact.getD());
            T_ZM_Contact.setChoosed(false);
        }
        return T_ZM_Contact;
    }

    /**
     * 展示数据
     */
    public String getDisplayNameInListWithLanuage() {
        // The result comes entirely from the inherited getNationalValue overload that takes no
        // key.
        String displayName = getNationalValue();
        return displayName;
    }

    public String getDepartmentInListWithLanuage() {
        // Passes NATIONAL_DEPARTMENT as the key to the inherited getNationalValue. Unlike the VIP
        // class, an empty result is returned as is.
        String department = getNationalValue(NATIONAL_DEPARTMENT);
        return department;
    }

    /**
     * 英文名称
     */
    public String getEnName() {
        // An empty Y falls back to Name. Otherwise every "/" is removed, so "Zhang/San" becomes
        // "ZhangSan".
        if (TextUtils.isEmpty(Y)) {
            return Name;
        }
        return Y.replace("/", "");
    }

    /**
     * 中文名称
     */
    public String getChName() {
        // Falls back to getEnName, which returns Name again when Y is also empty. A contact with
        // neither name therefore yields that empty or null Name.
        if (TextUtils.isEmpty(Name)) {
            return getEnName();
        }
        return Name;
    }

    /**
     * 英文部门
     */
    public String getEnDepartmentName() {
        // An empty TE gives T, which may itself be null.
        if (TextUtils.isEmpty(TE)) {
            return T;
        }
        return TE;
    }

    /**
     * 中文部门
     */
    public String getChDepartmentName() {
        // Mirrors getChName: with both T and TE empty the result is that empty or null T.
        if (TextUtils.isEmpty(T)) {
            return getEnDepartmentName();
        }
        return T;
    }

    /**
     * 接收事件类型
     */
    @Expose(deserialize = false, serialize = false)
    private String eventReceiveStatue;

    /**
     * EVENT_WAIT_HANDLE, EVENT_RECEIVE and EVENT_REFUSE below are the codes defined for this
     * status, and the setter does not check them.
     */
    public String getEventReceiveStatue() {
        return eventReceiveStatue;
    }

    public void setEventReceiveStatue(String eventReceiveStatue) {
        this.eventReceiveStatue = eventReceiveStatue;
    }

    /**
     * 待处理
     */
    public static final String EVENT_WAIT_HANDLE = "0";
    /**
     * 接收
     */
    public static final String EVENT_RECEIVE = "1";
    /**
     * 拒绝
     */
    public static final String EVENT_REFUSE = "2";

    /**
     * 创建搜索关键字
     */
    public String createSearchKey() {
        StringBuilder sortKey = new StringBuilder();
        if (EmailAccountOperationUtil.objectValueIsNotEmpty(getUserID())) {
            sortKey.append(getUserID());
            sortKey.append(SPACE);
        }
        if (EmailAccountOperationUtil.objectValueIsNotEmpty(getEmail())) {
            sortKey.append(getEmail());
            sortKey.append(SPACE);
        } else {
            // An empty email still adds a space, so the key then has two spaces in a row after the
            // user id.
            sortKey.append(SPACE);
        }
        if (EmailAccountOperationUtil.objectValueIsNotEmpty(getName())) {
            sortKey.append(getName().replaceAll("/", ""));
            // The user id is joined to the name with no separator, the same pattern getSK uses.
            sortKey.append(getUserID());
            sortKey.append(SPACE);
        } else {
            sortKey.append(SPACE);
        }
        if (EmailAccountOperationUtil.objectValueIsNotEmpty(getY())) {
            sortKey.append(getY().replaceAll("/", ""));
            sortKey.append(getUserID());
        }
        // Lower-casing applies to every part, including the user id and the email.
        return sortKey.toString().toLowerCase();
    }

    public MEETING_INVITE_TYPE getMeetingInviteType() {
        return meetingInviteType;
    }

    public void setMeetingInviteType(MEETING_INVITE_TYPE meetingInviteType) {
        this.meetingInviteType = meetingInviteType;
    }

    public boolean isNoConflict() {
        // A null meetingInviteType set through the setter makes all three checks false.
        return getMeetingInviteType() == MEETING_INVITE_TYPE.NONE;
    }

    public boolean isScheduleConflict() {
        return getMeetingInviteType() == MEETING_INVITE_TYPE.SCH;
    }

    public boolean isDisturbConflict() {
        return getMeetingInviteType() == MEETING_INVITE_TYPE.DISTURB;
    }

    /**
     * 职位等级
     */
    private final String leaderLayer = "1;2;";

    public boolean isLeader() {
        boolean isEnable = false;
        // This is a substring test against "1;2;". VIP "1" or "2" counts as a leader, but so does
        // any other substring such as "2;". A null or empty VIP never does.
        if (!TextUtils.isEmpty(getVIP()) && leaderLayer.contains(getVIP())) {
            isEnable = true;
        }
        return isEnable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so an instance of a subclass is never equal to a plain
        // T_ZM_ContactInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        T_ZM_ContactInfo that = (T_ZM_ContactInfo) o;

        // Two contacts are equal when either their emails or their userIDs match. The getters
        // turn null and "null" into "", and an empty email never matches, so two contacts that
        // both lack an email are compared by userID.
        if (!TextUtils.isEmpty(this.getEmail()) && TextUtils.equals(this.getEmail(), that.getEmail())) {
            return true;
        }
        if (TextUtils.equals(this.getUserID(), that.getUserID())) {
            return true;
        }

        return false;
    }
}
