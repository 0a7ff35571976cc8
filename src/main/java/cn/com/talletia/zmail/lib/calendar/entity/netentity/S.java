/*
 * Plain holder of ten string fields, each with a getter and a setter that store or return the
 * value unchanged. Nothing is validated, and unset fields stay null.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

/**
 * Package-private, so only classes in this package can create or use it.
 */
class S {
    private String C;
    private String D;
    private String E;
    private String G;
    private String N;
    private String P;
    private String T;
    private String TP;
    /**
     * Like every field here, UNO is private and reached only through its accessor pair.
     */
    private String UNO;
    private String X;

    public String getX() {
        return X;
    }

    public void setX(String x) {
        this.X = x;
    }

    public void setC(String c) {
        this.C = c;
    }

    public String getC() {
        return C;
    }

    public void setD(String d) {
        this.D = d;
    }

    public String getD() {
        return D;
    }

    public void setE(String e) {
        this.E = e;
    }

    public String getE() {
        return E;
    }

    public void setG(String g) {
        this.G = g;
    }

    public String getG() {
        return G;
    }

    public void setN(String n) {
        this.N = n;
    }

    public String getN() {
        return N;
    }

    public void setP(String p) {
        this.P = p;
    }

    public String getP() {
        return P;
    }

    public void setT(String t) {
        this.T = t;
    }

    public String getT() {
        return T;
    }

    public void setTP(String tp) {
        this.TP = tp;
    }

    public String getTP() {
        return TP;
    }

    public void setUNO(String userNo) {
        this.UNO = userNo;
    }

    public String getUNO() {
        return UNO;
    }
}
