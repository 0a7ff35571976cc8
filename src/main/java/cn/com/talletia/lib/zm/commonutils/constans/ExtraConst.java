/*
 * Shared string keys for Intent extras, broadcasts and bundles passed between screens, plus a few
 * values that are not keys: a log tag, the VACUUM SQL command, a request code and a cache-size
 * tolerance. Senders and receivers find each other's data only through these exact strings, so
 * changing a value changes the key on both sides. Some constants hold the same string and
 * therefore address the same extra.
 */
package cn.com.talletia.lib.zm.commonutils.constans;

/**
 * <p>描述：意图间传输共通参数</p>
 */
public class ExtraConst {

    /**
     * A log tag, not an extra key.
     */
    public static final String TAG = "ZMail";

    /**
     * A generic "data" key; every screen that uses it shares the same slot in an Intent.
     */
    public static final String ZMAIL_TAG = "data";

    /**
     * 邮箱ID
     */
    public static final String MAIL_ACCOUNT_INFO_ID = "MailAccountInfoID";

    /**
     * 邮件过滤搜索条件
     */
    public static final String KEY_SEARCH_FILTER = "SearchFilter";

    /**
     * 邮件搜索类型
     */
    public static final String KEY_SEARCH_TYPE = "SearchType";

    /**
     * 合并邮件传参
     */
    public static final String KEY_IS_MERGEMAIL = "IsMergeMail";
    /**
     * 合并邮箱title
     */
    public static final String TOP_NAME = "top_name";

    /**
     * 批量删除邮件
     */
    public static final String DEL_MAIL_BROAD_ITNENT = "id";

    /**
     * 邮件列表
     */
    public static final String MAIL_CMT_TYPE = "MailCmtType";
    /**
     * 评论对应的邮件位置
     */
    public static final String MAIL_SERVER = "MailServer";

    /**
     * POP邮件本地缓存详情
     */
    public static final String POP_MAIL_DETAIL_NORMAL = "mailInfo";
    /**
     * Uses a different key from POP_MAIL_DETAIL_NORMAL, so both details can travel in one Intent.
     */
    public static final String POP_MAIL_DETAIL_CLASS = "classMailInfo";

    /**
     * 刷新界面
     */
    public static final String COMPANY_CHANGE = "companyChange";
    /**
     * Like COMPANY_CHANGE, this and WELCOME are refresh markers for a screen.
     */
    public static final String CHANG_USER = "changUser";
    public static final String WELCOME = "welcome";

    public static final String LANGUAGE_CHANGE = "language_change";
    /**
     * Holds the selected language in the extra, while LANGUAGE_CHANGE marks that a change
     * happened.
     */
    public static final String LANGUAGE_SELECTED_CURRENT = "language_selected_current";

    public static final String TIME_OUT_FORGET = "TIMEOUTFORGET";
    /**
     * Has the same string as FORGET_PASSWORD, so a receiver cannot tell the two apart by value.
     */
    public static final String FROMFLAG_OTHER = "FROMFLAG_OTHER";

    /**
     * 邮件通知
     */
    public static final String NOTIFY_ID = "notifyId";

    public static final String COUNT = "count";

    public static final String TYPE = "type";

    public static final String MID = "mid";

    /**
     * Stored under "cid", so lookups must use this constant and not a string guessed from its
     * name.
     */
    public static final String CMID = "cid";

    public static final String IS_INVALID = "is_invalid";

    public static final String IS_CLASS = "isClass";

    public static final String CANCLELOAD = "CANCLELOAD";

    /**
     * 邮箱服务器id
     */
    public static final String MAILSERVERID = "mailserverid";

    /**
     * 登录逻辑类型
     */
    public static final String FORGET_PASSWORD = "FROMFLAG_OTHER";
    /**
     * Key under which the FROMFLAG_* or FORGET_PASSWORD value is passed, telling the login flow
     * which path it came from.
     */
    public static final String FROMFLAG = "fromflag";
    public static final String FROMFLAG_SELECTCREATENEWACCOUNT = "SelectCreateNewAccount";

    /**
     * 退订url
     */
    public static final String EXTRA_UDM_URL = "extra_udm_url";

    /**
     * token过期时自动登录失败的实体
     */
    public static final String TOKEN = "Token";
    /**
     * Travels together with TOKEN to carry the entity from a failed automatic login.
     */
    public static final String ACCOUNT = "account";

    /**
     * 过滤邮件
     */
    public static final String EXTRA_FILTERURLINFO = "extra_filter_url_info";

    /**
     * 附件
     */
    public static final String EXTRA_ATTACHMENT_URL = "extra_attachment_url";

    /**
     * 附件下载数据实体
     */
    public static final String EXTRA_ATTACHMENT_INFO = "extra_attachment_info";

    /**
     * 文件名字文件夹数据实体
     */
    public static final String DOCNAMEDATAFLAG = "ATTInfo";
    /**
     * 文件名字文件夹数据失败code
     */
    public static final String DOCNAMEDATAFLAG_FAIL_CODE = "ATTInfo_RESULT_CODE";
    /**
     * 文件名字文件夹数据index
     */
    public static final String DOC_INDEX_DATAFLAG = "ATTInfo_INDEX";
    /**
     * 删除邮件的邮箱ID
     */
    public static final String FOLDER_ID = "FOLDER_ID";

    /**
     * 重启主界面
     */
    public static final String RESTART_HOME = "restart_home";

    /**
     * 邮件发送状态
     */
    public static final String SENDBOX = "sendbox";
    /**
     * Used alongside SENDBOX to carry the send state of a mail.
     */
    public static final String CANCLE_FLAG = "cancleFlag";

    /**
     * SQL VACUUM 命令
     */
    public static final String SQL_VACUUM = "VACUUM";

    /**
     * 日历插入系统的Uri，便于根据此ID改变提醒方式
     */
    public static final String CALENDAR_EVENT_ID_FLAG = "calendar_event_id_flag";

    /**
     * 插入系统日历的Bundler数据
     */
    public static final String CALENDAR_EVENT_BUNDLE_FLAG = "calendar_event_bundle_flag";

    /**
     * 日历事件数据
     */
    public static final String CALENDAR_EVENT_DATA_FLAG = "calendar_event_data_flag";

    /**
     * 日历事件本地状态
     */
    public static final String CALENDAR_EVENT_STATUS_LOCAL_FLAG = "calendar_event_status_local_flag";

    /**
     * 日历事件回执状态
     */
    public static final String CALENDAR_EVENT_STATUS_RECEIVE_FLAG = "calendar_event_rec_status_flag";

    /**
     * 邮件附件URI
     */
    public static final String EXTRA_START_FOR_GET_DATA = "start_for_data";

    /********************************************* 联系人详情界面意图传递关键字 *****************************************************/

    /**
     * 数据传输关键字
     */
    public static final String INTENT_CONTACT = "INTENT_CONTACT";


    /********************************************* 邮件发送界面静态关键字 *****************************************************/

    /**
     * 邮件发送界面隐藏底部文件管理条容器
     */
    public static final String NOT_SHOW_BOTTOM_CONTAINER = "not_show_bottom_container";

    public static final String CURRENT_SELECTED_TIME = "current_selected_time";



    /********************************************* 邮件日历提醒静态关键字 *****************************************************/
    /**
     * 当前选中提前提醒Position
     */
    public static final String SELECT_AHEAD_TIME_EXTRA = "select_ahead_time_extra";

    /**
     * 当前选中日历最后重复的时间
     */
    public static final String CURRENT_SELECT_REPEATENDTTIME = "current_select_repeatendttime";


    /**
     * 当前选中日历周期性重复时间
     */
    public static final String CURRENT_SELECT_REPEATTIME = "current_select_repeattime";


    /**
     * 当前选中日历周期性重复次数
     */
    public static final String CURRENT_SELECT_INTERVALTIME = "current_select_intervaltime";


    /**
     * 判断是新登陆还是已经登录过的用户
     */
    public static final String WELCOME_TO_HOME = "welcome_to_home";
    public static final String OLD_NEW_TIME = "oldNewTime";

    /**
     * The EXTRA_* repeat keys use different strings from the CURRENT_SELECT_* keys above, so a
     * sender and its receiver must use the same set.
     */
    public static final String EXTRA_INTERVAL_TIME = "extra_interval_time";

    public static final String EXTRA_REPEAT_ENDT_TIME = "extra_repeat_endt_time";

    public static final String EXTRA_REPEAT_TIME = "extra_repeat_time";

    /**
     * 日历设置之提前提醒事件参数
     */
    public static final String EXTRA_BEFORE_TIME = "extra_before_time";

    /**
     * The result handler must compare against this same request code to recognise its own result.
     */
    public static final  int REQUEST_CODE=0x1085;

    /**
     * 缓存大小固定值
     */
    public static final String CACHE_FIXED_SIZE = "cache_fixed_size";
    /**
     * 下载缓存大小完成度误差值
     */
    public static final long CACHE_FIXED_SIZE_DIFF_RANGE = 16 * 1024;
}
