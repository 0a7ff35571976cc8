/*
 * Serializable holder of fourteen String fields, each with a getter and a setter that read or
 * assign the field directly, with no checks or conversion.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and data serialized before the change can no longer be read back.
 */
public class AuthContactInfo implements Serializable {

    private String AKA;
    private String AT;
    private String C;
    private String D;
    private String E;
    private String EF;
    private String LUD;
    private String N;
    private String P;
    private String T;
    private String TE;
    private String UNO;
    private String Y;
    /**
     * authID is the only camel-case field; its accessors are getAuthID and setAuthID, while the
     * other accessors repeat the upper-case field name.
     */
    private String authID;

    public String getUNO() {
        return UNO;
    }

    public void setUNO(String value) {
        this.UNO = value;
    }

    public String getP() {
        return P;
    }

    public void setP(String value) {
        this.P = value;
    }

    public String getT() {
        return T;
    }

    public void setT(String value) {
        this.T = value;
    }

    public String getTE() {
        return TE;
    }

    public void setTE(String value) {
        this.TE = value;
    }

    public String getN() {
        return N;
    }

    public void setN(String value) {
        this.N = value;
    }

    public String getY() {
        return Y;
    }

    public void setY(String value) {
        this.Y = value;
    }

    public String getC() {
        return C;
    }

    public void setC(String value) {
        this.C = value;
    }

    public String getE() {
        return E;
    }

    public void setE(String value) {
        this.E = value;
    }

    public String getD() {
        return D;
    }

    public void setD(String value) {
        this.D = value;
    }

    public String getAT() {
        return AT;
    }

    public void setAT(String value) {
        this.AT = value;
    }

    public String getAKA() {
        return AKA;
    }

    public void setAKA(String value) {
        this.AKA = value;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String value) {
        this.LUD = value;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String value) {
        this.EF = value;
    }

    public String getAuthID() {
        return authID;
    }

    public void setAuthID(String authID) {
        this.authID = authID;
    }
}
