/*
 * Gson data holder for one contact returned by the server, with twenty string fields and plain
 * accessors. Each field name doubles as its JSON key. The single derived value is isPublic, which
 * checks CT against the public-contact type constant. Most setters return void; setF and setCT
 * return this so that calls can be chained.
 */
package cn.com.talletia.lib.zm.module.contact.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

public class ContactInfo extends AppJsonEntity {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 7335136847293463715L;
    private String C;
    private String ID;
    private String D;
    private String E;
    private String VIP;
    private String CB;
    private String UNO;
    private String N;
    private String LUD;
    private String EF;
    private String LUB;
    private String G;
    private String TNO;
    private String TP;
    private String Y;
    private String P;
    private String TE;
    private String T;
    private String F;
    private String CT;

    /**
     * 公共联系人类型
     */
    public static final String CT_PUBLIC = "2";

    /**
     * Calls equals on the constant, so a null CT returns false instead of throwing; only the exact
     * string "2" counts as public.
     */
    public boolean isPublic(){
        return CT_PUBLIC.equals(getCT());
    }

    public String getY() {
        return Y;
    }

    public void setY(String Y) {
        this.Y = Y;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTNO() {
        return TNO;
    }

    public void setTNO(String TNO) {
        this.TNO = TNO;
    }

    /**
     * getUID and setUID read and write the field UNO, so the JSON key stays UNO even though the
     * accessor names differ.
     */
    public String getUID() {
        return UNO;
    }

    public void setUID(String UNO) {
        this.UNO = UNO;
    }

    public String getN() {
        return N;
    }

    public void setN(String N) {
        this.N = N;
    }

    public String getE() {
        return E;
    }

    public void setE(String E) {
        this.E = E;
    }

    public String getD() {
        return D;
    }

    public void setD(String D) {
        this.D = D;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String LUD) {
        this.LUD = LUD;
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

    public String getCB() {
        return CB;
    }

    public void setCB(String CB) {
        this.CB = CB;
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

    public void setTE(String TE) {
        this.TE = TE;
    }

    public void setP(String P) {
        this.P = P;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getF() {
        return F;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    /**
     * Returns this so that calls can be chained, for example new
     * ContactInfo().setF(f).setCT(ContactInfo.CT_PUBLIC).
     */
    public ContactInfo setF(String F) {
        this.F = F;
        return this;
    }

    public String getCT() {
        return CT;
    }

    public ContactInfo setCT(String CT) {
        this.CT = CT;
        return this;
    }
}
