/*
 * Serializable holder of nine String fields and two ContactInfo objects for the two sides of an
 * authorization. Each field has a plain getter and setter with no checks.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; changing the fields
 * changes it and breaks reading back earlier serialized data.
 */
public class AuthMemberInfo implements Serializable {

    private String ID;
    private String AT;
    private String DL;
    private String EF;
    private String AKA;
    private String LUB;
    private String LUD;
    private String CB;
    private String CD;
    /** 授权人信息 */
    private ContactInfo FA;
    /** 被授权人信息 */
    private ContactInfo TA;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getAT() {
        return AT;
    }

    public void setAT(String value) {
        this.AT = value;
    }

    public String getDL() {
        return DL;
    }

    public void setDL(String value) {
        this.DL = value;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String value) {
        this.EF = value;
    }

    public String getLUB() {
        return LUB;
    }

    public void setLUB(String value) {
        this.LUB = value;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String value) {
        this.LUD = value;
    }

    public String getCB() {
        return CB;
    }

    public void setCB(String value) {
        this.CB = value;
    }

    public String getCD() {
        return CD;
    }

    public void setCD(String value) {
        this.CD = value;
    }

    public ContactInfo getFA() {
        return FA;
    }

    /**
     * The setter stores the given reference, so later changes to that ContactInfo object show
     * through this one; the same holds for setTA.
     */
    public void setFA(ContactInfo fromContact) {
        this.FA = fromContact;
    }

    public ContactInfo getTA() {
        return TA;
    }

    public void setTA(ContactInfo toContact) {
        this.TA = toContact;
    }

    public String getAKA() {
        return AKA;
    }

    public void setAKA(String alias) {
        this.AKA = alias;
    }
}
