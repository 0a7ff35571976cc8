/*
 * Describes one VIP contact row in T_ZM_ContactInfo_VIP for ORMLite and adapts it to the list base
 * class BaseListDataOrderEntity. Its fields mirror T_ZM_ContactInfo but are private and use the
 * default persister, and the row adds Normal and VIP flags, a Call value and a Standby column. For
 * the list it orders by LastUpdateDate, uses the user id as its id, and returns fixed values that
 * turn off date headers, selection marks, attention and folder rows. Display name and department
 * come from the inherited getNationalValue, and the same Chinese and English fallback getters as
 * the plain contact are provided.
 */
package cn.com.talletia.lib.zm.module.contact.entity.data;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;
import cn.com.talletia.libs.inject.annotation.DataBaseTable;
import cn.com.talletia.libs.inject.enums.TableType;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * VIP联系人表
 */
@DatabaseTable(tableName = "T_ZM_ContactInfo_VIP")
@DataBaseTable(TableType.User)
public class T_ZM_ContactInfo_VIP extends BaseListDataOrderEntity<T_ZM_ContactInfo_VIP> {
    @Expose(deserialize = false, serialize = true)
    private static final long serialVersionUID = -6803377544232377235L;

    /**
     * 用户ID
     */
    @DatabaseField(columnName = "UserID", id = true)
    private String userID;

    //人员姓名
    @DatabaseField(columnName = "Name")
    private String Name;
    /**
     * 英文名，可能含"/"符号
     */
    @DatabaseField(columnName = "Y")
    private String Y;
    @DatabaseField(columnName = "C")
    private String C;
    /**
     * 标准联系人标识
     */
    @DatabaseField(columnName = "Normal")
    private boolean isNormal;
    /**
     * VIP联系人标识
     */
    @DatabaseField(columnName = "VIP")
    private boolean isVIP;
    @DatabaseField(columnName = "Call")
    private String Call;
    /**
     * 邮箱信息
     */
    @DatabaseField(columnName = "Email")
    private String Email;
    /**
     * 个人简要信息
     */
    @DatabaseField(columnName = "Data")
    private String Data;
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;
    /**
     * 创建人
     */
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;
    /**
     * 最后更新时间
     */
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
     * 部门名称
     */
    @DatabaseField(columnName = "T")
    private String T;
    @DatabaseField(columnName = "PhoneNumber")
    private String P;
    /**
     * 英文部门名称
     */
    @DatabaseField(columnName = "TE")
    private String TE;

    @DatabaseField(columnName = "Standby")
    private String Standby;
    /**
     * Has no DatabaseField, so ORMLite neither writes nor reads it; setF returns this for
     * chaining.
     */
    private String F;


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

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public String getCall() {
        return Call;
    }

    public void setCall(String call) {
        Call = call;
    }

    public String getUserID() {
        // Null and the literal "null" become "", so getID below never returns null.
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
        // Unlike T_ZM_ContactInfo.getEmail, this returns the stored value as is, including null or
        // the text "null".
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

    private boolean isChoosed;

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


    public void setP(String p) {
        this.P = p;
    }

    public void setT(String t) {
        this.T = t;
    }

    public String getF() {
        return F;
    }

    public T_ZM_ContactInfo_VIP setF(String f) {
        this.F = f;
        return this;
    }

    public String getTE() {
        return TE;
    }

    public void setTE(String te) {
        this.TE = te;
    }

    /**
     * 部门
     */
    public static final String NATIONAL_DEPARTMENT = "department";

    @Override
    public String getOrderTimeValue() {
        // Rows are ordered by the last update date text, and a row without one gives null here.
        return getLastUpdateDate();
    }

    @Override
    public boolean isMoveNotEnableItemView(String orderTime) {
        // Returns false for every orderTime.
        return false;
    }

    @Override
    public String getID() {
        // Reuses getUserID, so the id is "" rather than null when the user id is unset.
        return this.getUserID();
    }

    @Override
    public String getTitleDate() {
        // No date headers: the title date is null, its id is 0 and isWhetherDateMarkingLogo is
        // false.
        return null;
    }

    @Override
    public long getTitleDateId() {
        return 0;
    }

    @Override
    public boolean isWhetherDateMarkingLogo() {
        return false;
    }

    /**
     * The selection mark is ignored, because the setter discards its argument and
     * isWhetherSelectedLogo always returns false.
     */
    @Override
    public void setWhetherSelectedLogo(boolean isChooseWithoutAnimationItem) {

    }

    @Override
    public boolean isWhetherSelectedLogo() {
        return false;
    }

    @Override
    public boolean isAttention() {
        return false;
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    @Override
    public boolean isDateItemView() {
        // Delegates to isWhetherDateMarkingLogo, so it is false as long as that override stays
        // fixed at false.
        return this.isWhetherDateMarkingLogo();
    }

    public String getDisplayNameInList() {
        String displayName = getNationalValue();
        return displayName;
    }

    public String getDepartmentInList() {

        String department = getNationalValue(NATIONAL_DEPARTMENT);
        // An empty department is returned as "", and only a non-empty one is written to the debug
        // log under the ContactLog tag.
        if (StringUtil.isEmpty(department)) {
            return "";
        }
        LogTools.d("ContactLog", "T_ZM_ContactInfo_VIP==" + department);
        return department;
    }

    /**
     * 英文名称
     */
    public String getEnName() {
        if (StringUtil.isEmpty(Y)) {
            return Name;
        }
        // Uses StringUtil.isEmpty instead of TextUtils. An empty Y falls back to Name, otherwise
        // every "/" is removed, so "Zhang/San" becomes "ZhangSan".
        return Y.replace("/", "");
    }

    /**
     * 中文名称
     */
    public String getChName() {
        if (StringUtil.isEmpty(Name)) {
            // With both Name and Y empty, this returns the empty Name by way of getEnName.
            return getEnName();
        }
        return Name;
    }

    /**
     * 英文部门
     */
    public String getEnDepartmentName() {
        if (StringUtil.isEmpty(TE)) {
            // An empty TE gives T, and when T is empty as well, getChDepartmentName returns that
            // empty T.
            return T;
        }
        return TE;
    }

    /**
     * 中文部门
     */
    public String getChDepartmentName() {
        if (StringUtil.isEmpty(T)) {
            return getEnDepartmentName();
        }
        return T;
    }


}
