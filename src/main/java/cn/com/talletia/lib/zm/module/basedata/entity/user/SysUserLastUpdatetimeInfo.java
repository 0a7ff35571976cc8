/*
 * Data holder for one entry of the per-user last-update list carried by
 * GetUserLastUpdateTimeResponse, with a name, a last date-time, a version and a user ID kept as
 * unparsed strings.
 */
package cn.com.talletia.lib.zm.module.basedata.entity.user;

import cn.com.talletia.android.app.common.vo.BaseVO;

import com.google.gson.annotations.Expose;

public class SysUserLastUpdatetimeInfo extends BaseVO {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 2984522662150200721L;
    private String N;
    /**
     * Stored as text, so callers must parse it themselves before comparing times.
     */
    private String LDT;
    private String VR;
    private String UID;
    public String getN() {
        return N;
    }
    public void setN(String name) {
        N = name;
    }
    public String getLDT() {
        return LDT;
    }
    public void setLDT(String lastDateTime) {
        LDT = lastDateTime;
    }
    public String getVR() {
        return VR;
    }
    public void setVR(String version) {
        VR = version;
    }
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

}
