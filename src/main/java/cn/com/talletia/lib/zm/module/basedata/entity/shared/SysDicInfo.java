package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.vo.AppVO;

import com.google.gson.annotations.Expose;

/**
 * <ul>
 * <li>description: 字典信息</li>
 * <li></li>
 * </ul>
 */
public class SysDicInfo extends AppVO {

    /**
     * serialVersionUID : 字典信息
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -1219664529798859000L;

    /**
     * 字典ID
     */
    private String ID;

    /**
     * 字典版本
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
     * Description: 构造函数
     */
    public SysDicInfo() {
        // Plain holder for one dictionary entry as received. It has no parent id; T_ZM_SysDicInfo
        // copies its fields into a table row.
        super();
    }

    /**
     *
     * Description: 获取id
     *
     * @return
     */
    public String getID() {
        return ID;
    }

    /**
     *
     * Description: 设置ID
     *
     * @param iD
     */
    public void setID(String iD) {
        ID = iD;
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
        // Copied into Code of T_ZM_SysDicInfo.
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
        // Copied into Value of T_ZM_SysDicInfo, which is stored through its own persister.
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
     * Description: 设置当前版本号
     *
     * @param version
     */
    public void setVR(String version) {
        // Copied into VR of T_ZM_SysDicInfo.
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
        // Copied into LastUpdateDate of T_ZM_SysDicInfo.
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
        // Copied into EnabledFlag of T_ZM_SysDicInfo.
        EF = enabledFlag;
    }
}
