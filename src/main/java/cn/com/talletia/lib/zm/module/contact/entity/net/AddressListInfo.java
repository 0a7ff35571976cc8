/*
 * Gson data holder for one address-list entry received from the server, carrying twenty string
 * fields plus the serialization version constant, with plain getters and setters. No field has a
 * serialized-name annotation, so under Gson's default naming each field's name, such as UNO or
 * LUD, is also its JSON key, and renaming a field changes the wire format. The blank lines split
 * the fields into three groups, but the code treats all of them the same way. No accessor checks
 * its input, so null and empty values are stored as they arrive.
 */
package cn.com.talletia.lib.zm.module.contact.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

public class AddressListInfo extends AppJsonEntity {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 2678277962790416579L;
    private String UNO;
    private String ICU;
    private String R;
    private String S;
    private String BID;
    private String ID;
    private String E;
    private String N;
    private String EN;
    private String P;
    private String F;

    private String C;
    private String T;
    private String J;
    private String A;

    private String EF;
    private String LUB;
    private String LUD;
    private String CB;
    private String CD;

    /**
     * The explicit no-argument constructor lets Gson create the object directly before filling the
     * fields by reflection.
     */
    public AddressListInfo() {
    }

    public String getUNO() {
        return UNO;
    }

    public void setUNO(String UNO) {
        this.UNO = UNO;
    }

    public String getICU() {
        return ICU;
    }

    public void setICU(String ICU) {
        this.ICU = ICU;
    }

    public String getR() {
        return R;
    }

    public void setR(String R) {
        this.R = R;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getE() {
        return E;
    }

    public void setE(String E) {
        this.E = E;
    }

    public String getN() {
        return N;
    }

    public void setN(String N) {
        this.N = N;
    }

    public String getEN() {
        return EN;
    }

    public void setEN(String EN) {
        this.EN = EN;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getF() {
        return F;
    }

    public void setF(String F) {
        this.F = F;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getJ() {
        return J;
    }

    public void setJ(String J) {
        this.J = J;
    }

    public String getA() {
        return A;
    }

    public void setA(String A) {
        this.A = A;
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
}
