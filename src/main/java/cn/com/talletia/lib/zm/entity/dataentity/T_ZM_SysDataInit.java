package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ClassName: T_ZM_SysDataInit
 * <p>
 * MO系统数据初始化标志
 */
@DatabaseTable(tableName = "T_ZM_SysDataInit")
public class T_ZM_SysDataInit extends DefaultAppVO {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1L;

    /**
     * Field ID 缺省 主键ID
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * 是否已初始化
     */
    @DatabaseField(columnName = "isInit")
    private String isInit;

    /**
     * 获取 主键ID
     *
     * @return ID 主键ID
     */
    public String getID() {
        return ID;
    }

    /**
     * 设置 主键ID
     *
     * @param ID 主键ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 获取 是否已初始化
     *
     * @return isInit 是否已初始化
     */
    public String getIsInit() {
        // The raw string is returned unconverted, unlike the boolean SSL getters in
        // T_ZM_SMTPPOPServerInfo. Its column name is lowercase "isInit", unlike the other columns.
        return isInit;
    }

    /**
     * 设置 是否已初始化
     *
     * @param isInit 是否已初始化
     */
    public void setIsInit(String isInit) {
        this.isInit = isInit;
    }

}
