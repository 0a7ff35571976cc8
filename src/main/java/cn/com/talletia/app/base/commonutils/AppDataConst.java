/*
 * Constants shared by the data layer: a date-time pattern, pull-to-refresh delays in milliseconds,
 * a cache size limit of 2^30 bytes, the server's default time zone, configuration file names and a
 * charset name. AppDataConfiguration.Config takes its file-name and server-zone defaults from
 * here.
 */
package cn.com.talletia.app.base.commonutils;

/**
 * 应用程序常量定义类
 */

public class AppDataConst {
    /** 时间日期格式 */
    public static final String MAILDATETIMEFORMAT    = "yyyy-MM-dd HH:mm:ss";

    /** 再次下拉到开始 (ms)*/
    public static final long PULLDOWN_WAIT_TIME      = 3000;

    /** 再次下拉到开始自动下拉刷新的时间 (ms)*/
    public static final int PULL_DOWN_TO_REFRESH_LOAD_TIME = 5000;

    public static final int DOWN_REFRESH_DEFAULT_LOAD_TIME = 5000;     //ms

    /** 缓存清理相关常量，最大容量1G */
    public static final long MAX_CLEAR_OUT_LENGTH = 1073741824L;
    /** 服务器缺省时区 */
    public static final String TIME_ZONE_SERVICE = "Asia/Shanghai";
    /** APP配置文件*/
    public static final String APPCONFIG = "appconfig";
    /** APP配置账号文件*/
    public static final String APPCONFIG_ACCOUNT = "NoneAccount";
    /** 字符格式*/
    public static final String CHARSET = "utf-8";
}
