/*
 * Stores one address-book contact as a row of the T_AL_AddressListInfo table through ORMLite, and
 * inherits its ID, search keyword and TAG from BaseLocalContactInfo. Every new instance gets audit
 * fields from the constructor. The two static builders, getDefaultEntityByEmail and mergeContact,
 * set fields and then store the result of createSearchKey through setKeyWord, which is the text
 * isMatch later searches by substring. convert copies the contact into a T_ZM_ContactInfo and
 * joins position, department and company with "/". Company, Dept and Position are trimmed by their
 * getters, and the merge, work-info and convert logic all read through those getters rather than
 * the raw fields.
 */
package cn.com.talletia.lib.zm.entity.dataentity;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.lib.zm.commonutils.enums.enumIsSubmit;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.searchcontact.BaseLocalContactInfo;
import cn.com.talletia.lib.zm.module.contact.enums.enumContactType;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

/**
 * ClassName: T_AL_AddressListInfo
 * <p>
 * mo 地址联系人表
 */
@DatabaseTable(tableName = "T_AL_AddressListInfo")
public class T_AL_AddressListInfo extends BaseLocalContactInfo {

    /**
     * Separator placed between the segments of the keyword built by createSearchKey.
     */
    private static final String SPACE = " ";

    /**
     * Fixed Java serialization version; changing it makes instances serialized under the old value
     * unreadable.
     */
    @Expose(serialize = true, deserialize = false)
    private static final long serialVersionUID = -6803377544232377235L;

    /**
     * 用户号码  唯一标志
     */
    @DatabaseField(columnName = "UserNo")
    private String UserNo;

    /**
     * 是否是部门邮箱
     */
    @DatabaseField(columnName = "IsEnterprise")
    private String IsEnterprise;

    /**
     * 性别
     */
    @DatabaseField(columnName = "Sex")
    private String Sex;

    /**
     * 部门编码
     */
    @DatabaseField(columnName = "BID")
    private String BID;

    /**
     * 中文名
     */
    @DatabaseField(columnName = "CnName")
    private String CnName;

    /**
     * C(申请人来源)
     */
    @DatabaseField(columnName = "CnC")
    private String CnC;

    /**
     * C（邮件显示用发件人）
     */
    @DatabaseField(columnName = "EnNameC")
    private String EnNameC;

    /**
     * 英文名
     */
    @DatabaseField(columnName = "EnName")
    private String EnName;

    /**
     * 传真
     */
    @DatabaseField(columnName = "Fax")
    private String Fax;

    /**
     * 公司
     */
    @DatabaseField(columnName = "Company")
    private String Company;
    /**
     * 邮件
     */
    @DatabaseField(columnName = "Email")
    private String Email;

    /**
     * 手机号码
     */
    @DatabaseField(columnName = "PhoneNumber")
    private String PhoneNumber;

    /**
     * 是否对外发邮件
     */
    @DatabaseField(columnName = "IsSubmit")
    private String IsSubmit;

    /**
     * 备注
     */
    @DatabaseField(columnName = "Remark")
    private String Remark;

    /**
     * 职位
     */
    @DatabaseField(columnName = "Position")
    private String Position;

    /**
     * 地址
     */
    @DatabaseField(columnName = "Address")
    private String Address;

    /**
     * 部门
     */
    @DatabaseField(columnName = "Dept")
    private String Dept;


    /**
     * Field CreateDate 缺省 创建日期
     */
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;

    /**
     * Field CreateBy 缺省 创建人
     */
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;

    /**
     * Field LastUpdateDate 缺省 更新日期
     */
    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;

    /**
     * Field LastUpdateBy 缺省 更新人
     */
    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;

    /**
     * Field EnabledFlag 缺省 是否生效
     */
    @DatabaseField(columnName = "EnabledFlag")
    private String EnabledFlag;

    /**
     * Every instance, including those built by getDefaultEntityByEmail and mergeContact, starts
     * with "Sys" as creator and updater, the same timestamp for both dates, and EnabledFlag "Y",
     * so isEnable is true until the flag is changed.
     */
    public T_AL_AddressListInfo() {
        super();
        // The time is read once so that CreateDate and LastUpdateDate hold exactly the same
        // string.
        String dateString = DateFormatUtil.GetDatetimeNow();
        this.setCreateBy("Sys");
        this.setCreateDate(dateString);
        this.setLastUpdateBy("Sys");
        this.setLastUpdateDate(dateString);
        this.setEnabledFlag("Y");
    }

    /**
     * 获取 CreateDate
     *
     * @return CreateDate CreateDate
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * 设置 CreateDate
     *
     * @param CreateDate CreateDate
     */
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * 获取 CreateBy
     *
     * @return CreateBy CreateBy
     */
    public String getCreateBy() {
        return CreateBy;
    }

    /**
     * 设置 CreateBy
     *
     * @param CreateBy CreateBy
     */
    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    /**
     * 获取 LastUpdateDate
     *
     * @return LastUpdateDate LastUpdateDate
     */
    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    /**
     * 设置 LastUpdateDate
     *
     * @param LastUpdateDate LastUpdateDate
     */
    public void setLastUpdateDate(String LastUpdateDate) {
        this.LastUpdateDate = LastUpdateDate;
    }

    /**
     * 获取 LastUpdateBy
     *
     * @return LastUpdateBy LastUpdateBy
     */
    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    /**
     * 设置 LastUpdateBy
     *
     * @param LastUpdateBy LastUpdateBy
     */
    public void setLastUpdateBy(String LastUpdateBy) {
        this.LastUpdateBy = LastUpdateBy;
    }

    /**
     * 获取 EnabledFlag
     *
     * @return EnabledFlag EnabledFlag
     */
    public String getEnabledFlag() {
        return EnabledFlag;
    }

    /**
     * 设置 EnabledFlag
     *
     * @param EnabledFlag EnabledFlag
     */
    public void setEnabledFlag(String EnabledFlag) {
        this.EnabledFlag = EnabledFlag;
    }

    /**
     * Only the exact string "Y" counts as enabled; null, "y" or "N" all give false.
     */
    public boolean isEnable() {
        return "Y".equals(this.getEnabledFlag());
    }

    /**
     * 获取 用户号码  唯一标志
     *
     * @return UserNo 用户号码  唯一标志
     */
    public String getUserNo() {
        return UserNo;
    }

    /**
     * 设置 用户号码  唯一标志
     *
     * @param userNo 用户号码  唯一标志
     */
    public void setUserNo(String userNo) {
        UserNo = userNo;
    }

    /**
     * 获取 是否是部门邮箱
     *
     * @return IsEnterprise 是否是部门邮箱
     */
    public String getIsEnterprise() {
        return IsEnterprise;
    }

    /**
     * 设置 是否是部门邮箱
     *
     * @param isEnterprise 是否是部门邮箱
     */
    public void setIsEnterprise(String isEnterprise) {
        IsEnterprise = isEnterprise;
    }

    /**
     * 获取 性别
     *
     * @return Sex 性别
     */
    public String getSex() {
        return Sex;
    }

    /**
     * 设置 性别
     *
     * @param sex 性别
     */
    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * 获取 部门编码
     *
     * @return BID 部门编码
     */
    public String getBID() {
        return BID;
    }

    /**
     * 设置 部门编码
     *
     * @param BID 部门编码
     */
    public void setBID(String BID) {
        this.BID = BID;
    }

    /**
     * 获取 中文名
     *
     * @return CnName 中文名
     */
    public String getCnName() {
        return CnName;
    }


    /**
     * Returns CnName unless StringUtil finds it empty, then falls back to the raw EnName, so the
     * result can still be null or empty when both names are missing.
     */
    public String getChineseName() {
        return StringUtil.isEmpty(CnName) ? getEnName() : CnName;
    }

    /**
     * 设置 中文名
     *
     * @param cnName 中文名
     */
    public void setCnName(String cnName) {
        CnName = cnName;
    }

    /**
     * 获取 C(申请人来源)
     *
     * @return CnC C(申请人来源)
     */
    public String getCnC() {
        return CnC;
    }

    /**
     * 设置 C(申请人来源)
     *
     * @param cnC C(申请人来源)
     */
    public void setCnC(String cnC) {
        CnC = cnC;
    }

    /**
     * 获取 C（邮件显示用发件人）
     *
     * @return EnNameC C（邮件显示用发件人）
     */
    public String getEnNameC() {
        return EnNameC;
    }

    /**
     * 设置 C（邮件显示用发件人）
     *
     * @param enNameC C（邮件显示用发件人）
     */
    public void setEnNameC(String enNameC) {
        EnNameC = enNameC;
    }

    /**
     * 获取 英文名
     *
     * @return EnName 英文名
     */
    public String getEnName() {
        return EnName;
    }

    /**
     * When EnName is empty this returns the raw CnName; otherwise it removes every "/" from
     * EnName, so "San/Zhang" gives "SanZhang".
     */
    public String getEnglishName() {
        return StringUtil.isEmpty(EnName) ? CnName : EnName.replace("/", "");
    }



    /**
     * 设置 英文名
     *
     * @param enName 英文名
     */
    public void setEnName(String enName) {
        EnName = enName;
    }

    /**
     * 获取 传真
     *
     * @return Fax 传真
     */
    public String getFax() {
        return Fax;
    }

    /**
     * 设置 传真
     *
     * @param fax 传真
     */
    public void setFax(String fax) {
        Fax = fax;
    }

    /**
     * 获取 公司
     *
     * @return Company 公司
     */
    public String getCompany() {
        // Null passes through unchanged and other values are trimmed, so getWorkInfo, mergeContact
        // and convert never see surrounding whitespace in the company.
        return Company == null ? Company : Company.trim();
    }

    /**
     * 设置 公司
     *
     * @param company 公司
     */
    public void setCompany(String company) {
        Company = company;
    }

    /**
     * 获取 邮件
     *
     * @return Email 邮件
     */
    public String getEmail() {
        return Email;
    }

    /**
     * 设置 邮件
     *
     * @param email 邮件
     */
    public void setEmail(String email) {
        Email = email;
    }

    /**
     * 获取 手机号码
     *
     * @return PhoneNumber 手机号码
     */
    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * 设置 手机号码
     *
     * @param phoneNumber 手机号码
     */
    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * 获取 是否对外发邮件
     *
     * @return IsSubmit 是否对外发邮件
     */
    public String getIsSubmit() {
        return IsSubmit;
    }

    /**
     * 设置 是否对外发邮件
     *
     * @param isSubmit 是否对外发邮件
     */
    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
    }

    /**
     * 获取 备注
     *
     * @return Remark 备注
     */
    public String getRemark() {
        return Remark;
    }

    /**
     * 设置 备注
     *
     * @param remark 备注
     */
    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * 获取 职位
     *
     * @return Position 职位
     */
    public String getPosition() {
        // Same null-safe trim as getCompany; the trimmed value is what the merge and convert logic
        // copies.
        return Position == null ? Position : Position.trim();
    }

    /**
     * 设置 职位
     *
     * @param position 职位
     */
    public void setPosition(String position) {
        Position = position;
    }

    /**
     * 获取 地址
     *
     * @return Address 地址
     */
    public String getAddress() {
        return Address;
    }

    /**
     * 设置 地址
     *
     * @param address 地址
     */
    public void setAddress(String address) {
        Address = address;
    }

    /**
     * 获取 部门
     *
     * @return Dept 部门
     */
    public String getDept() {
        // Same null-safe trim as getCompany; mergeContact therefore stores the department trimmed.
        return Dept == null ? Dept : Dept.trim();
    }

    /**
     * 设置 部门
     *
     * @param dept 部门
     */
    public void setDept(String dept) {
        Dept = dept;
    }

    /**
     * 获取工作单位信息：公司/部门/职位
     *
     * @return 公司/部门/职位
     */
    public String getWorkInfo() {
        // Builds "company/department/position" from the parts that are not empty, adding "/" only
        // when the buffer already holds text, so missing parts leave no stray slash: company "HQ",
        // empty dept and position "Engineer" give "HQ/Engineer", and all three empty give "".
        StringBuffer workInfo = new StringBuffer();
        workInfo.append("");
        // 非空的公司、部门、职位依次以"/"连接,显示为:公司/部门/职位
        if (StringUtil.isNotEmpty(getCompany())) {
            workInfo.append(getCompany());
        }
        if (StringUtil.isNotEmpty(getDept())) {
            workInfo.append(workInfo.length() > 0 ? "/" : "").append(getDept());
        }
        if (StringUtil.isNotEmpty(getPosition())) {
            workInfo.append(workInfo.length() > 0 ? "/" : "").append(getPosition());
        }
        return workInfo.toString();
    }

    /**
     * Delegates entirely to the inherited getNationalValue.
     */
    public String getDisplayNameInListWithLanuage() {
        return getNationalValue();
    }

    /**
     * Title：getDefaultEntityByEmail
     * <p> 根据邮箱地址构造默认的地址联系人信息entity
     *
     * @param personName String 联系人姓名
     * @param address   String 邮箱address
     * @return T_AL_AddressListInfo 根据address生成的地址联系人信息entity
     */
    public static T_AL_AddressListInfo getDefaultEntityByEmail(String personName, String address) {

        // The constructor has already filled in the audit fields and the enabled flag; this method
        // adds a new GUID from ValueHelp.Get32GUID as the ID.
        final T_AL_AddressListInfo entity = new T_AL_AddressListInfo();
        entity.setID(ValueHelp.Get32GUID());
        entity.setEmail(address);
        entity.setCnName(personName);
        // Marked with enumIsSubmit.NOT_SUBMIT in its string form.
        entity.setIsSubmit(enumIsSubmit.NOT_SUBMIT.toString());
        // The keyword is computed only after the email and name are set, because createSearchKey
        // reads them; an earlier call would leave them out. BID is not set here, so isDataValid
        // returns false for this entity until a BID is assigned.
        entity.setKeyWord(entity.createSearchKey());
        return entity;
    }

    /**
     * Assigns a new GUID only when the ID is null or empty, so an existing ID is kept and repeated
     * calls do not change it.
     */
    public void checkID() {
        if (null == this.getID() || this.getID().isEmpty()) {
            this.setID(ValueHelp.Get32GUID());
        }
    }

    /**
     * 判断地址联系人信息是否符合规范标准. 即判断: <br>
     * 1.BID不为空<br>
     * 2.email不为空<br>
     * 3.email格式合法<br>
     *
     * @return 返回true-符合; false-不符合.
     */
    public boolean isDataValid() {
        // All three conditions must hold; thanks to short-circuiting, CheckEmail only ever
        // receives a non-empty email.
        return StringUtil.isNotEmpty(this.getBID()) &&
                StringUtil.isNotEmpty(this.getEmail()) &&
                CheckEmail.isValidEmail(this.getEmail());
    }

    /**
     * 合并两个地址联系人信息,其中:<br>
     * <p>
     * 1.中文名和邮件直接从第二个contact上获取值<br>
     * 2.其余属性先从第二个contact上获取值,如果第二个为空,则从第一个contact上获取值
     *
     * @param dbContact   第1个地址联系人信息,基本为本地联系人
     * @param serContact  第2个地址联系人信息,基本为服务端联系人
     * @return 合并后的地址联系人信息
     */
    public static T_AL_AddressListInfo mergeContact(T_AL_AddressListInfo dbContact, T_AL_AddressListInfo serContact) {
        // A fresh instance is built, so neither input is modified, and the result carries the
        // constructor's audit defaults rather than either input's dates or flags. Fields not set
        // below, such as BID, EnName, Fax and IsSubmit, stay null in the result.
        T_AL_AddressListInfo mergedContact = new T_AL_AddressListInfo();

        // 如果serContact的ID不为空,则取serContact的ID, 否则取dbContact的ID
        if (StringUtil.isNotEmpty(serContact.getID())) {
            mergedContact.setID(serContact.getID());
        } else {
            mergedContact.setID(dbContact.getID());
        }

        // Name and email come from serContact with no fallback, so a server record with a null
        // email yields a null email even when dbContact has one.
        mergedContact.setCnName(serContact.getCnName());
        mergedContact.setEmail(serContact.getEmail());
        // For the remaining fields a non-empty server value wins, else the local value is used: a
        // server Dept of "" and a local Dept of "Sales" give "Sales".
        mergedContact.setCompany(StringUtil.isNotEmpty(serContact.getCompany()) ?
                serContact.getCompany() : dbContact.getCompany());
        mergedContact.setDept(StringUtil.isNotEmpty(serContact.getDept()) ?
                serContact.getDept() : dbContact.getDept());
        mergedContact.setPosition(StringUtil.isNotEmpty(serContact.getPosition()) ?
                serContact.getPosition() : dbContact.getPosition());
        mergedContact.setPhoneNumber(StringUtil.isNotEmpty(serContact.getPhoneNumber()) ?
                serContact.getPhoneNumber() : dbContact.getPhoneNumber());
        mergedContact.setAddress(StringUtil.isNotEmpty(serContact.getAddress()) ?
                serContact.getAddress() : dbContact.getAddress());
        mergedContact.setRemark(StringUtil.isNotEmpty(serContact.getRemark()) ?
                serContact.getRemark() : dbContact.getRemark());
        mergedContact.setUserNo(StringUtil.isNotEmpty(serContact.getUserNo()) ?
                serContact.getUserNo() : dbContact.getUserNo());

        // The keyword is rebuilt only after all fields are set. It is built from the merged
        // UserNo, Email and CnName; EnName is not merged, so it adds nothing.
        mergedContact.setKeyWord(mergedContact.createSearchKey());
        return mergedContact;

    }

    /**
     * 将T_AL_AddressListInfo 转换为 T_ZM_ContactInfo
     *
     * @return T_ZM_ContactInfo
     */
    @Override
    public T_ZM_ContactInfo convert() {
        // Copies the ID, UserNo, email, both names, CnC and phone. The T value lists
        // position/department/company, the reverse order of getWorkInfo.
        final T_ZM_ContactInfo info = new T_ZM_ContactInfo();
        info.setId(this.getID());
        info.setUserID(this.getUserNo());
        info.setEmail(this.getEmail());
        info.setName(this.getCnName());
        info.setY(this.getEnName());
        info.setC(this.getCnC());
        final StringBuilder tStringBuilder = new StringBuilder();
        // The flag records whether anything has been appended yet, so "/" only goes between parts
        // that are present: empty position, Dept "Sales" and Company "HQ" give "Sales/HQ".
        boolean isFirst = false;
        if (ContactOperationUtil.objectValueIsNotEmpty(this.getPosition())) {
            tStringBuilder.append(this.getPosition());
            isFirst = true;
        }
        if (ContactOperationUtil.objectValueIsNotEmpty(this.getDept())) {
            if (isFirst) {
                tStringBuilder.append("/");
            }
            tStringBuilder.append(this.getDept());
            isFirst = true;
        }
        if (ContactOperationUtil.objectValueIsNotEmpty(this.getCompany())) {
            if (isFirst) {
                tStringBuilder.append("/");
            }
            tStringBuilder.append(this.getCompany());
        }
        info.setT(tStringBuilder.toString());
        info.setP(this.getPhoneNumber());
        // The target is always marked enabled, registered-name type, a person, local data and not
        // from the server, whatever this entity's own EnabledFlag says.
        info.setEnabledFlag(enumEnabledFlag.ENABLED.toString());
        info.setF(enumContactType.REG_NAME.toString());
        info.setIsPerson(true);
        info.setLocalData(true);
        info.setFromServer(false);
        // Both dates are passed on as the same strings this entity holds.
        info.setLastUpdateDate(this.getLastUpdateDate());
        info.setCreateDate(this.getCreateDate());

        return info;
    }

    /**
     * 将UserNo,Email,CnName,EnName 加入关键字
     *
     * @return 小写的搜索关键字
     */
    @Override
    public String createSearchKey() {
        final StringBuilder keyWordBuilder = new StringBuilder();

        if (ContactOperationUtil.objectValueIsNotEmpty(this.getUserNo())) {
            keyWordBuilder.append(this.getUserNo());
            keyWordBuilder.append(SPACE);
        }

        if (ContactOperationUtil.objectValueIsNotEmpty(this.getEmail())) {
            keyWordBuilder.append(this.getEmail());
            keyWordBuilder.append(SPACE);
        } else {
            keyWordBuilder.append(SPACE);
        }
        if (ContactOperationUtil.objectValueIsNotEmpty(this.getCnName())) {
            keyWordBuilder.append(this.getCnName().replaceAll("/", ""));
            // A null UserNo adds nothing here, and an empty one adds an empty string.
            keyWordBuilder.append(this.getUserNo() == null ? "" : this.getUserNo());
            keyWordBuilder.append(SPACE);
        } else {
            keyWordBuilder.append(SPACE);
        }

        if (ContactOperationUtil.objectValueIsNotEmpty(this.getEnName())) {
            keyWordBuilder.append(this.getEnName().replaceAll("/", ""));
            keyWordBuilder.append(this.getUserNo() == null ? "" : this.getUserNo());
        }
        return keyWordBuilder.toString().toLowerCase();
    }

    /**
     * Returns false when either the input or the stored keyword is empty.
     */
    @Override
    public boolean isMatch(String keyWord) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(this.getKeyWord())) {
            return false;
        }
        // The test is a case-sensitive substring test. The stored key is lowercase when it came
        // from createSearchKey, so "ZHANG" does not match "sanzhangu1" unless the caller
        // lowercases its input first. An input that contains a space can match across two
        // segments.
        final boolean isMatch = this.getKeyWord().contains(keyWord);
        // Logs the stored keyword, the input and the result at info level on every call.
        LogTools.i(TAG, "the contact's keyword is ---> " + this.getKeyWord()
                + ", the input keyword is ----> " + keyWord + " --- match result ----> " + isMatch);
        return isMatch;
    }
}
