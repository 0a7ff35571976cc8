package cn.com.talletia.lib.zm.entity.net;

import java.io.Serializable;

/**
 * One key (K) and value (V) of a request's or response's filter list.
 */
public class FilterInfo implements Serializable {

    private String K;
    private String V;

    public FilterInfo() {
    }

    public FilterInfo(String k, String v) {
        K = k;
        V = v;
    }

    public String getK() {
        return K;
    }

    public void setK(String k) {
        K = k;
    }

    public String getV() {
        return V;
    }

    public void setV(String v) {
        V = v;
    }
}
