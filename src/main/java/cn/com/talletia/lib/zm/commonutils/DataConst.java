/*
 * Shared constants for the mail module: keys for stored settings and intent extras, HTTP header
 * names, a broadcast action, text flags, size limits and a date-time pattern. The fields are
 * static, so callers read them directly from the class.
 */
package cn.com.talletia.lib.zm.commonutils;

public class DataConst {
    public static final String TIME_ZONE_SERVICE = "Asia/Shanghai";
    public static final int USERDATAVER = 1;
    public static final int SYSDATAVER = 1;
    public static final String NO = "0";
    /**
     * NO and YES are the same "0" and "1" text that EmailAccountOperationUtil writes for the
     * default-account flag.
     */
    public static final String YES = "1";
    public static final String RECORD_NOT_EXISTED = "recordnotexisted";
    /**
     * Starts with '@', so BaseOperationUtil.endsWithDomain would accept it as a suffix without the
     * boundary check.
     */
    public static final String COMPANY_DOMAIN = "@corp.example";
    public static final String IS_LOGOUT = "is_logout";//是否退出登录



    /**
     * Pattern with 24-hour hours and whole seconds; START_TIME_DEFAULT below is written in it.
     */
    public static final String MAILDATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String RECEIV_CONTANCES = "{\"UNO\":\"zMail\",\"N\":\"zMail自研邮箱\",\"E\":\"zMail@corp.example\",\"D\":\"zMail@corp.example\",\"P\":\"\",\"TP\":null,\"G\":null,\"T\":\"\",\"TE\":\"\",\"Y\":\"zMail\",\"C\":\"\"}"; // Sys后台邮箱参数
    public static final String COPY_CONTANCES = ""; // 新邮件中抄送参数
    public static final int MAIL_REMARK_LENGTH = 50; // 邮件备注
    public static final String COMPLETION_X = "X";    // 补全字符
    public static final int NAME_LENGTH = 25; // 名称长度
    public static final String SEARCHUSER_DATA_KEY_CN = "dpcn";
    public static final int SUCCESS = 1;
    public static final int SEARCH_RESULT_SIZE = 200;
    public static final String ACCOUNT_INTENT_EXTRA = "EmailAccount";

    public static final String SERVER_CHANGE_TIP_PRE = "server_change_time";
    public static final String KEY_LAST_LOGIN_TIME = "last_login_time"; // 上次登录的时间的key值


    public static final String NETWORK_PARAMS = "net_params";
    public static final String NETWORK_WIFI = "network_wifi";
    public static final String SYSADMINNAME = "Sys";
    public static final String SYSTEM_MAIL_SEP = ";";

    public static final String ACTIVITY_ONPAUSE_TIME = "ActivityOnPauseTime";
    public static final long HTTP_REQUEST_CHECK_TIMEOUT = 30000;

    /**
     * 网络事件监听
     */
    public static final String ACTION_NETWORK_CHANGE = "cn.com.talletia.mobilemail_netchange";

    public static final String HTTP_HEADER_USER_NO = "X-Emp-No";
    public static final String HTTP_HEADER_USER_RESID = "X-ZMAIL-RESID";

    public static final String HTTP_HEADER_USER_ISALPA = "X-ZMAIL-ISTEST";

    /**
     * 登录成功，后台给返回的消息id
     */
    public static final String MOA_CREATE_GROUP_MSG_ID = "MSG_ID";

    /**起始时间*/
    public static String START_TIME_DEFAULT = "1970-01-01 08:00:00";



}
