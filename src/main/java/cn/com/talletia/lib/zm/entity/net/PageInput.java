package cn.com.talletia.lib.zm.entity.net;

import java.io.Serializable;

/**
 * The page of a list request, as the server reads it: page number (PNO) and size (PSIZE), start
 * (S) and end (E) of the range, type (T) and language or last update (L), all as text.
 */
public class PageInput implements Serializable {

    private String PNO;
    private String PSIZE;
    private String S;
    private String E;
    private String T;
    private String L;

    public String getPNO() {
        return PNO;
    }

    public void setPNO(String PNO) {
        this.PNO = PNO;
    }

    public String getPSIZE() {
        return PSIZE;
    }

    public void setPSIZE(String PSIZE) {
        this.PSIZE = PSIZE;
    }

    public String getS() {
        return S;
    }

    public void setS(String s) {
        S = s;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }

    public String getT() {
        return T;
    }

    public void setT(String t) {
        T = t;
    }

    public String getL() {
        return L;
    }

    public void setL(String l) {
        L = l;
    }
}
