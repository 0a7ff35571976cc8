package cn.com.talletia.ztechrist.serverproxy;

import java.util.HashMap;

/**
 * One request for HttpRequest: its method (1 is GET, with the params in the query; else POST),
 * address and parameters.
 */
public class HttpCall {
    private int methodtype;
    private String url;
    private HashMap<String, String> params = new HashMap<>();

    public int getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(int methodtype) {
        this.methodtype = methodtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
