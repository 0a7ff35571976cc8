package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.vo.AppVO;

import com.google.gson.annotations.Expose;

/**
 * <ul>
 * <li>description: 服务器时间实体</li>
 * <li></li>
 * <li></li>
 * </ul>
 */
public class SysServerDatetimeInfo extends AppVO {

    /**
     * serialVersionUID : 服务器时间实体
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -8753328130711156944L;

    /**
     * 时间
     */
    private String DT;

    /**
     *
     * Description: 获取时间
     *
     * @return
     */
    public String getDT() {
        return DT;
    }

    /**
     *
     * Description: 设置时间
     *
     * @param dateTime
     */
    public void setDT(String dateTime) {
        // The time is kept as the raw string received; nothing here parses or checks its format.
        DT = dateTime;
    }
}
