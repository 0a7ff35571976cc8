package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.vo.AppVO;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

/**
 * <ul>
 * <li>description: 系统基础数据实体类</li>
 * <li></li>
 * </ul>
 */
public class SysBaseDataInfo extends AppVO {

    /**
     * serialVersionUID : 字典信息
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -7652110733272092919L;

    /**
     * ID
     */
    @DatabaseField(id = true)
    private String ID;

    /**
     * 父id
     */
    private String P;

    /**
     * 版本
     */
    private String VR;

    /**
     * 编码
     */
    private String C;

    /**
     * 编码值
     */
    private String V;

    /**
     * 最新更新时间
     */
    private String LUD;

    /**
     * 是否有效标志
     */
    private String EF;

    /**
     *
     * Description: 构造方法
     */
    public SysBaseDataInfo() {
        // Plain holder for one base data entry as received. T_ZM_SysBaseDataInfo copies it field
        // by field into a table row.
        super();
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    /**
     *
     * Description: 获取父id
     *
     * @return
     */
    public String getP() {
        return P;
    }

    /**
     *
     * Description: 设置父id
     *
     * @param parentId
     */
    public void setP(String parentId) {
        // T_ZM_SysBaseDataInfo copies P into PID.
        P = parentId;
    }

    /**
     *
     * Description: 获取编码
     *
     * @return
     */
    public String getC() {
        return C;
    }

    /**
     *
     * Description: 设置编码
     *
     * @param code
     */
    public void setC(String code) {
        // Copied into Code of T_ZM_SysBaseDataInfo.
        C = code;
    }

    /**
     *
     * Description: 获取编码值
     *
     * @return
     */
    public String getV() {
        return V;
    }

    /**
     *
     * Description: 设置编码值
     *
     * @param value
     */
    public void setV(String value) {
        // Copied into Value of T_ZM_SysBaseDataInfo.
        V = value;
    }

    /**
     *
     * Description: 获取版本
     *
     * @return
     */
    public String getVR() {
        return VR;
    }

    /**
     *
     * Description: 设置版本
     *
     * @param version
     */
    public void setVR(String version) {
        // Copied into Ver of T_ZM_SysBaseDataInfo.
        VR = version;
    }

    /**
     *
     * Description: 获取最后更新时间
     *
     * @return
     */
    public String getLUD() {
        return LUD;
    }

    /**
     *
     * Description: 设置最后更新时间
     *
     * @param lastUpdateDate
     */
    public void setLUD(String lastUpdateDate) {
        // Not copied by the T_ZM_SysBaseDataInfo constructor, so LastUpdateDate stays null there.
        LUD = lastUpdateDate;
    }

    /**
     *
     * Description: 获取有效标志
     *
     * @return
     */
    public String getEF() {
        return EF;
    }

    /**
     *
     * Description: 设置有效标志
     *
     * @param enabledFlag
     */
    public void setEF(String enabledFlag) {
        EF = enabledFlag;
    }
}
