/*
 * Extends AppJsonEntity and holds SRID, SMDID and ISP as Strings, with setters that return this so
 * calls can be chained.
 */
package cn.com.talletia.lib.zm.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

/**
 * 是否需要切线路信息
 */
public class CanCutRouteInfo extends AppJsonEntity {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 2678277912710416579L;
    private String SRID;
    private String SMDID;
    private String ISP;// 是否为Alpha线路

    public String getSRID() {
        return SRID;
    }

    public CanCutRouteInfo setSRID(String SRID) {
        this.SRID = SRID;
        return this;
    }

    public String getSMDID() {
        return SMDID;
    }

    public CanCutRouteInfo setSMDID(String SMDID) {
        this.SMDID = SMDID;
        return this;
    }

    public String getISP() {
        return ISP;
    }

    /**
     * Reads the same ISP field as getISP, so setISP changes what both return.
     */
    public String getIsAlpha() {
        return ISP;
    }

    public CanCutRouteInfo setISP(String ISP) {
        this.ISP = ISP;
        return this;
    }

}
