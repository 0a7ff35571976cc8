package cn.com.talletia.app.base.action;

import cn.com.talletia.lib.log.annotation.LoggerExpose;

/**
 * 预留对象
 */

public class AppAction {

    /**
     * 发生时间
     */
    @LoggerExpose(deserialize = false, serialize = false)
    public long timeInMills;

    /**
     * 时间字符串
     */
    public String timeStr;

    /**
     * 异常规范化编码
     */
    @LoggerExpose(deserialize = false, serialize = false)
    public String code;

    /**
     * Map系统异常描述
     */
    public String desc;


    /**
     * 自定义附加信息
     */
    public String info;

}
