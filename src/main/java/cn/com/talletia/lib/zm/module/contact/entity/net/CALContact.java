/*
 * Gson data holder for one contact, with ten string fields and static converters to and from the
 * local T_ZM_ContactInfo row. The converters are lossy in both directions: TP and G never reach
 * the local entity, and P, T and C never come back from it. The factory and the reverse converter
 * set every field they do not copy to "" rather than leaving it null. Under Gson's default
 * settings, null fields are left out of the output, so empty strings keep those keys present in
 * the JSON.
 */
package cn.com.talletia.lib.zm.module.contact.entity.net;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

public class CALContact extends AppJsonEntity{
    // 联系人id
    private String UNO;
    // 联系人姓名
    private String N;
    // 邮箱账号
    private String E;
    private String D;
    private String P;
    private String TP;
    private String G;
    private String T;
    private String Y;
    private String C;

    /**
     * Builds a contact from E alone and sets all nine other fields to "", so only E carries data.
     */
    public static CALContact getCalContactByE(String e) {
        CALContact calContact = new CALContact();
        // The argument is stored unchanged, so a null e gives a contact whose E is null while the
        // other fields are empty.
        calContact.setE(e);
        calContact.setUNO("");
        calContact.setN("");
        calContact.setD("");
        calContact.setP("");
        calContact.setTP("");
        calContact.setG("");
        calContact.setT("");
        calContact.setY("");
        calContact.setC("");
        return calContact;
    }

    /**
     * Returns null for a null input. Otherwise it copies eight fields as they are, including
     * nulls; D goes to the local data field and E to the email. TP and G are dropped.
     */
    public static T_ZM_ContactInfo getLocalContactInfoByCalContact(CALContact contact){
        if(contact == null){
            return null;
        }
        T_ZM_ContactInfo contactInfo = new T_ZM_ContactInfo();
        contactInfo.setUserID(contact.getUNO());
        contactInfo.setName(contact.getN());
        contactInfo.setY(contact.getY());
        contactInfo.setC(contact.getC());
        contactInfo.setEmail(contact.getE());
        contactInfo.setP(contact.getP());
        contactInfo.setT(contact.getT());
        contactInfo.setData(contact.getD());
        return contactInfo;
    }

    /**
     * Returns null for a null input. Email, user id, name, Y and data each pass through
     * TextUtils.isEmpty, so null becomes "". For example, a row with a null email and the name
     * "Li" gives E "", N "Li" and all other fields "".
     */
    public static CALContact getCalContactByLocalContactInfo( T_ZM_ContactInfo contact){
        if(contact == null){
            return null;
        }
        CALContact calContact =new CALContact();
        if (TextUtils.isEmpty(contact.getEmail())){
            calContact.setE("");
        }else {
            calContact.setE(contact.getEmail());
        }
        if(TextUtils.isEmpty(contact.getUserID())){
            calContact.setUNO("");
        }else {
            calContact.setUNO(contact.getUserID());
        }
        if(TextUtils.isEmpty(contact.getName())){
            calContact.setN("");
        }else {
            calContact.setN(contact.getName());
        }
        if(TextUtils.isEmpty(contact.getY())){
            calContact.setY("");
        }else {
            calContact.setY(contact.getY());
        }
        if(TextUtils.isEmpty(contact.getData())){
            calContact.setD("");
        }else {
            calContact.setD(contact.getData());
        }

        //其余字段都赋空字符串
        calContact.setP("");
        // The local entity has its own P, T and C values, but they are not read here, so
        // converting it to this form and back loses them.
        calContact.setTP("");
        calContact.setG("");
        calContact.setT("");
        calContact.setC("");
        return calContact;
    }

    /**
     * 转换成 UserPortraitVO 对象
     * */
    public UserPortraitVO toUserPortraitVO(){
        UserPortraitVO userPortraitVO = new UserPortraitVO();
        // The display name comes from getNationalValue, which is not declared in this class and so
        // is inherited from the superclass; name and email are copied straight from N and E.
        userPortraitVO.setDisplayName(getNationalValue());
        userPortraitVO.setUserId(this.UNO);
        userPortraitVO.setEmail(getE());
        userPortraitVO.setName(getN());
        return userPortraitVO;
    }
    public String getUNO() {
        return this.UNO;
    }

    public void setUNO(String value) {
        this.UNO = value;
    }

    public String getN() {
        return this.N;
    }

    public void setN(String value) {
        this.N = value;
    }

    public String getE() {
        return this.E;
    }

    public void setE(String value) {
        this.E = value;
    }

    public String getD() {
        return this.D;
    }

    public void setD(String value) {
        this.D = value;
    }

    public String getP() {
        return this.P;
    }

    public void setP(String value) {
        this.P = value;
    }

    public String getTP() {
        return this.TP;
    }

    public void setTP(String value) {
        this.TP = value;
    }

    public String getG() {
        return this.G;
    }

    public void setG(String value) {
        this.G = value;
    }

    public String getT() {
        return this.T;
    }

    public void setT(String value) {
        this.T = value;
    }

    public String getY() {
        return this.Y;
    }

    public void setY(String value) {
        this.Y = value;
    }

    public String getC() {
        return this.C;
    }

    public void setC(String value) {
        this.C = value;
    }
}
