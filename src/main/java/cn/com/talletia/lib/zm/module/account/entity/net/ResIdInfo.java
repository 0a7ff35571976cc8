/*
 * Holds identifiers returned with login: the string fields CRID, FLAG and CVRID plus two
 * CanCutRouteInfo values, CCIN and CCI. Most setters return this so calls can be chained, as in
 * new ResIdInfo().setCRID(a).setFLAG(b).
 */
package cn.com.talletia.lib.zm.module.account.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.net.CanCutRouteInfo;

import com.google.gson.annotations.Expose;

/**
 * @des 账户信息，登录返回
 */
public class ResIdInfo extends AppJsonEntity {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 2678277912790416579L;

    private String CRID;
    private String FLAG;

    private CanCutRouteInfo CCIN;

    private CanCutRouteInfo CCI;

    private String CVRID;

    public String getCRID() {
        return CRID;
    }

    public ResIdInfo setCRID(String CRID) {
        this.CRID = CRID;
        return this;
    }

    public String getFLAG() {
        return FLAG;
    }

    public ResIdInfo setFLAG(String FLAG) {
        this.FLAG = FLAG;
        return this;
    }

    public String getCVRID() {
        return CVRID;
    }

    public ResIdInfo setCVRID(String CVRID) {
        this.CVRID = CVRID;
        return this;
    }

    public CanCutRouteInfo getCCI() {
        return CCI;
    }

    public ResIdInfo setCCI(CanCutRouteInfo CCI) {
        this.CCI = CCI;
        return this;
    }

    public CanCutRouteInfo getCCIN() {
        return CCIN;
    }

    /**
     * Unlike the other setters this one returns void, so it has to be called as its own statement
     * rather than inside a chain.
     */
    public void setCCIN(CanCutRouteInfo CCIN) {
        this.CCIN = CCIN;
    }
}
