/*
 * Extends the framework UserBaseInfo of the same simple name, hence the fully qualified
 * superclass, adding string fields ENCS, UEN, CID, UA, IPU, VIP and a comma-separated IP list; the
 * UND accessors override the parent's and use the inherited UND field.
 */
package cn.com.talletia.lib.zm.module.account.entity.net;

import com.google.gson.annotations.Expose;

/**
 @des 用户信息
 */
public class UserBaseInfo extends com.talletia.itp.ssb.framework.base.entity.basedata.UserBaseInfo {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 5216222845674956975L;

    private String ENCS;

    private String UEN;

    private String CID;

    private String UA;

    private String IPU;

    private String VIP;

    public void setUEN(String UEN) {
        this.UEN = UEN;
    }

    public String getUEN() {

        return UEN;
    }

    @Override
    public String getUND() {
        return UND;
    }

    @Override
    public void setUND(String UND) {
        this.UND = UND;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getUA() {
        return UA;
    }

    public void setUA(String UA) {
        this.UA = UA;
    }

    public String getIPU() {
        return IPU;
    }

    public void setIPU(String IPU) {
        this.IPU = IPU;
    }

    public String getVIP() {
        return VIP;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters here.
     */
    public UserBaseInfo setVIP(String VIP) {
        this.VIP = VIP;
        return this;
    }

    /** 逗号分隔的ip列表 */
    private String IP;
    /**
     * Splits the stored string on commas at each call, so "a,b" yields a two-element array; when
     * IP is null it returns a new array of length two whose entries are both null.
     */
    public String[] getIP() {
        if(IP!=null){
            return IP.split(",");
        }
        return new String[2];
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getENCS() {
        return ENCS;
    }

    public void setENCS(String ENCS) {
        this.ENCS = ENCS;
    }
}
