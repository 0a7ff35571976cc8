/*
 * Holds one calendar-sharing member as plain string fields with accessors, and is serializable.
 * The flag checks compare the AT and AKA strings against fixed literals. Display values come from
 * an internationalization template that Injects looks up for this instance, and they fall back to
 * an empty string when no template is registered. Equality matches on email first and user ID
 * second, and toUserPortraitVO copies the identity and display fields into a portrait object.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import android.text.TextUtils;

import cn.com.talletia.android.app.common.vo.BaseVO;
import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.app.base.template.Injects;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;

import java.io.Serializable;

/**
 * <Description>
 * 日历共享人员信息
 */
public class T_Auth_MemberInfo extends BaseVO implements Serializable {

    /**
     * Key passed to the template by getDisplayT; getDisplayName passes a null key instead.
     */
    public static final String NATIONAL_DEPARTMENT = "department";

    private String authID;
    private String AT;
    private String userID;
    private String T;
    private String TE;
    private String name;
    private String C;
    private String nameEn;
    private String email;
    private String EF;
    private String AKA;
    String VIP;

    public String getAuthID() {
        return authID;
    }

    public void setAuthID(String authID) {
        this.authID = authID;
    }

    public String getAT() {
        return AT;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getTE() {
        return TE;
    }

    public void setTE(String TE) {
        this.TE = TE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String EF) {
        this.EF = EF;
    }


    public String getAKA() {
        return AKA;
    }

    public void setAKA(String AKA) {
        this.AKA = AKA;
    }

    /**
     * True only for the exact string "1"; a null AKA or any other value gives false.
     */
    public boolean isAuthToAll(){
        return "1".equals(AKA);
    }

    /*! 获得本国化部门*/
    public String getDisplayT(){

        // Goes through getNationalValue(this, key), so a missing template yields "" on this path.
        return this.getNationalValue(NATIONAL_DEPARTMENT);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // member.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so two members with neither an email nor a
        // user ID compare equal.
        T_Auth_MemberInfo o = (T_Auth_MemberInfo) obj;

        // 根据人员邮箱判断是否相同
        if (!TextUtils.isEmpty(this.getEmail()) && TextUtils.equals(this.getEmail(), o.getEmail())){
            // A matching email alone makes two members equal. Two members with no email are
            // compared by user ID below.
            return true;
        }

        // 根据用户UID判断是否相同
        if (TextUtils.equals(this.getUserID(), o.getUserID())){
            // Reached when the emails differ or are missing; a matching user ID is then enough.
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equality matches on email or on user ID, so no field-based hash stays consistent with it.
        return 0;
    }

    /* 获得本地化的名字，目前国家化就是名字*/
    public String getDisplayName(){

        return getNationalValue();

    }

    public String getNationalValue(T_Auth_MemberInfo item, String curKey){

        // The template is looked up for the given item on each call, and nothing is cached here.
        IInterNational tmpl = Injects.getInternationalTmpl(item);
        if(tmpl == null) return "";
        return tmpl.nationalValue(item, curKey);
    }
    public String getNationalValue(String curKey){

        return getNationalValue(this, curKey);
    }
    public String getNationalValue(){

        return getNationalValue(this, null);
    }

    /**
     * Only an AT of "1" counts. isVisitWithDetail checks "4" on the same field, so the two can
     * never both be true.
     */
    public boolean isManagerAuth(){
        return "1".equals(getAT());
    }

    public void setIsManagerParam(boolean managerMode){
        // Writes "1" or "2", so afterwards isManagerAuth matches the argument and
        // isVisitWithDetail is false.
        setAT(managerMode ?"1":"2");
    }

    public String getVIP() {
        return VIP;
    }

    /**
     * Returns this for chaining, unlike the other setters.
     */
    public T_Auth_MemberInfo setVIP(String VIP) {
        this.VIP = VIP;
        return this;
    }

    public boolean isVisitWithDetail(){

        return "4".equals(getAT());
    }

    public UserPortraitVO toUserPortraitVO(){

        UserPortraitVO userPortraitVO = new UserPortraitVO();
        // The display name goes through the template and is "" when none is registered, while the
        // user ID is copied straight from the field.
        userPortraitVO.setDisplayName(getDisplayName());
        userPortraitVO.setUserId(userID);
        userPortraitVO.setEmail(getEmail());
        userPortraitVO.setName(getName());

        return userPortraitVO;

    }
}
