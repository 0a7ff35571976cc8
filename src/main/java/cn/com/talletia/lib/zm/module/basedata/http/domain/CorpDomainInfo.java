/*
 * Holds one record as four string fields with plain getters and setters; it inherits from
 * AppJsonEntity, adds no logic of its own, and every field stays null until its setter is called.
 */
package cn.com.talletia.lib.zm.module.basedata.http.domain;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

/**
 * 获取域列表执行方法实体类
 *
 */
public class CorpDomainInfo extends AppJsonEntity {

    private String ID;

    /** 域名 */
    private String DM;

    /** 企业ID */
    private String CID;

    /** 是否默认 */
    private String ISD;
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDM() {
        return DM;
    }

    public void setDM(String DM) {
        this.DM = DM;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getISD() {
        return ISD;
    }

    public void setISD(String ISD) {
        this.ISD = ISD;
    }
}
