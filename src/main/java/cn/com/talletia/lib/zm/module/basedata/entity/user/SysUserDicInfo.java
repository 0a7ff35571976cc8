/*
 * Plain data holder for one user-defined dictionary entry as exchanged with the server, with the
 * owning user, a code and value pair, a version, an enabled flag and who created and last changed
 * it, all as strings. SetUserDicRequest sends a list of these as one JSON text, while
 * T_ZM_SysUserDicInfo keeps the local table form under longer column names.
 */
package cn.com.talletia.lib.zm.module.basedata.entity.user;

import cn.com.talletia.lib.zm.base.vo.AppVO;

import com.google.gson.annotations.Expose;

/**
 * <br>
 * 功能详细描述:用户自定义字典表
 */
public class SysUserDicInfo extends AppVO {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 4325125272574671276L;
    /**
     * Record key; nothing in this class checks it for null or duplicates.
     */
    private String ID;
    /**
     * 用户ID
     */
    private String UID;
    /**
     * 代码
     */
    private String C;
    /**
     * 内容
     */
    private String V;
    /**
     * 版本
     */
    private String VR;
    /**
     * 最后更新时间
     */
    private String LUD;
    /**
     * 状态 使能标示:Y ,N
     */
    private String EF;
    /**
     * 最后更新人
     */
    private String LUB;
    /**
     * 创建人
     */
    private String CB;


    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String uID) {
        UID = uID;
    }

    public String getC() {
        return C;
    }

    public void setC(String code) {
        C = code;
    }

    public String getV() {
        return V;
    }

    public void setV(String value) {
        V = value;
    }

    public String getVR() {
        return VR;
    }

    public void setVR(String version) {
        VR = version;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String lastUpdateDate) {
        LUD = lastUpdateDate;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String enabledFlag) {
        EF = enabledFlag;
    }

    public String getLUB() {
        return LUB;
    }

    public void setLUB(String lastUpdateBy) {
        LUB = lastUpdateBy;
    }

    public String getCB() {
        return CB;
    }

    public void setCB(String createBy) {
        CB = createBy;
    }


}
