/*
 * Shared values for the app: HTTP header names and timeouts, chat and meeting type codes, tracking
 * event ids, file-type suffix lists, request codes, result codes and preference key strings. A few
 * members are public static but not final (the member list and three boolean switches), so they
 * act as global state that any class can change at run time.
 */
package com.talletia.softda.util;

import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;

import java.util.ArrayList;
import java.util.List;

public class Constants
{
    public final static String CLIENT = "Client";
    public final static String AGENT = "user-agent";
    /**
     * 10 * 1000 gives 10000, and READ_TIME_OUT's 60 * 1000 gives 60000; both products are folded
     * at compile time.
     */
    public static final int CONN_TIME_OUT = 10 * 1000;
    public static final int READ_TIME_OUT = 60 * 1000;
    public static final int DATA_BUFF_LENGTH = 1024;
    // 老年模式按钮的宽和高
    public static final int BTN_WIDTH = 84;
    public static final int BTN_HEIGHT = 50;

    public static final String LANGUAGE_CHAGE_ACTION = "APP_LAN_CHANGED";

    public static final int LAN_AUTO = 0;
    public static final int LAN_CN = 1;
    public static final int LAN_EN = 2;

    // 单聊
    public static final int CHAT_TYPE_SINGLE = 0;

    // 群聊
    public static final int CHAT_TYPE_GROUP = 1;

    // 聊天室
    public static final int CHAT_TYPE_ROOM = 2;

    // http请求头
    public static final String X_AUTH_VALUE = "X-Auth-Value";
    public static final String X_EMP_NO = "X-Emp-No";
    // 埋点事件
    public static final String TRACK_EVENT_EVENT_START_PREFIX = "onEventStart_";
    public static final String TRACK_EVENT_ID_SEARCH_CLICK = "Search_click";
    public static final String TRACK_EVENT_ID_SEARCH_REQUEST = "Search_request";
    public static final String TRACK_EVENT_ID_SEARCH_RESPONSE = "Search_res";
    public static final String TRACK_EVENT_ID_SEARCH_MBS_EVENT_PATH = "/iCenter/MemberBridgeSearch";
    public static final String TRACK_EVENT_ID_SEARCH_EVENT_PATH = "/iCenter/Search";
    // 反馈接口地址
    public static final String FEEDBACK_URL = "https://feedback.example/JSONService/feedback.ashx";
    /*新建团队群成员*/
    public static List<BookMeetingMember> list = new ArrayList<BookMeetingMember>();
    public static final int MAX_ADD_MEETING_MEMBER_LEN = 192;

    /**
     * Not final, so this switch and OPEN_SELECTED_MEDIA_OF_VIDEO can be changed at run time and
     * every reader sees the new value; final constants, by contrast, are inlined by javac into the
     * classes that use them.
     */
    public static boolean TRANSLATE_MSG_ENABLE = false; // 消息翻译开关
    
    public static boolean OPEN_SELECTED_MEDIA_OF_VIDEO = true; // 视频会议侧边栏开关

    public static final String CHOSE_CONTACT_TYPE_CONF_DETAIL = "ConfDetail";
    public static final String CHOSE_CONTACT_TYPE_CONF_QR_CODE="ConfQrCode";
    
    /*系统广播聊天室信息token*/
    public static final String KEY_CHAT_ROOM_URI = "key_chat_room_uri";
    public static final String KEY_CHAT_TYPE = "key_chat_type";

    public static final String CHOSE_CONTACT_TYPE_SHARE_CONF = "chose_contact_type_share_conf";

    /** 反馈TrackAgent的URL标示 **/
    public static final String KEY_PACKAGE = "package";

    /**
     * Each list holds dotted, lower-case suffixes joined by commas, such as .jpg and .png in the
     * image list; the single-type constants below hold one suffix without commas.
     */
    public static final String IMAGE_TYPE_SUPPORT = ".jpg,.gif,.bmp,.jpeg,.png,.webp,.tiff";
    public static final String PUB_TYPE_SUPPORT = ".pubmsg";
    public static final String APP_TYPE_SUPPORT = ".app";
    public static final String AUDIO_TYPE_SUPPORT = ".amr,.mp3,.wav";
    public static final String TXT_TYPE_SUPPORT = ".txt";
    /**
     * Request codes are 101, 102, 103 and 105, with 104 not defined here; a new code must avoid
     * these values to keep results apart.
     */
    public static final int RC_RECORD = 101;
    public static final int RC_CAMERA = 102;
    public static final int RC_FLOAT_WINDOW = 103;
    public static final int RC_LIST_CAMERA_RECORD = 105;

    /**
     * Threshold in MB per its comment, ten times MIN_SDCARD_FREE_SPACE further down.
     */
    public static final int MIN_SDCARD_FREE_SPACE_OF_RECORD_VIDEO = 100; // 录像检测SD卡存储空间阈值 M

    //指纹校验错误最大次数
    public static final int FINGERPRINT_CHECK_ERROR_MAX = 4;

    //文件下载结果码
    //0->FILEDOWNLOAD_SUCCESS
    //1 ->FILEDOWNLOAD_PARAMS_ERROR 入参错误
    //2 ->FILEDOWNLOAD_DOWNLOAD_URL_EMPTY  文件下载url为空
    //3 ->FILEDOWNLOAD_LOCAL_FILE_PATH_ERROR  文件下载回调的地址无效
    //4 ->FILEDOWNLOAD_SEARCH_FILE_LENGTH_ERROR  文件大小为空
    //5 ->FILEDOWNLOAD_USER_CANCELED_TASK  用户取消任务
    //9 ->其他异常
    public static final int FILEDOWNLOAD_SUCCESS = 0;
    public static final int FILEDOWNLOAD_PARAMS_ERROR = 1;
    public static final int FILEDOWNLOAD_DOWNLOAD_URL_EMPTY = 2;
    public static final int FILEDOWNLOAD_LOCAL_FILE_PATH_ERROR = 3;
    public static final int FILEDOWNLOAD_SEARCH_FILE_LENGTH_ERROR = 4;
    public static final int FILEDOWNLOAD_USER_CANCELED_TASK = 5;
    /**
     * 9 is the catch-all code; 6 to 8 are not assigned by these constants.
     */
    public static final int FILEDOWNLOAD_UNKOWN_EXCEPTION = 9;
    //30秒 单位为毫秒
    public static final long COMMON_REQUEST_TIMEOUT = 30000L;
    //通用超时错误码
    public static final int ERRORCODE_COMMON_TIMEOUT = 9998;
    //通用未知错误码
    public static final int ERRORCODE_COMMON_UNKNOW = 9999;

    /**
     * 30 * 1000 gives 30000, the same number as COMMON_REQUEST_TIMEOUT, but as an int rather than
     * a long.
     */
    public static final int SHOW_PROGRESS_DELAY_TIME = 30 * 1000; //30秒 延时加载的时间

    public static final int MIN_SDCARD_FREE_SPACE = 10; //  M
    public static final String X_LANG_ID = "X-Lang-Id";
    public static final String X_TENANT_ID = "X-Tenant-Id";

    public static final String FIRST_ENTER_TRANSLATE_SETTING = "FIRST_ENTER_TRANSLATE_SETTING_"; // 第一次进入翻译设置界面
    public static final String SUPPORT_TRANSLATE_LANGUAGE = "SUPPORT_TRANSLATE_LANGUAGE"; // 反馈问题用语：支持的语种

    public final static boolean ENABLE_NEWS_SEARCH = true;
    /**
     * A single Unicode U+2006 six-per-em space character, not an ASCII tab despite the name.
     */
    public final static String KEY_TAB = "\u2006";
    /**
     * Meeting statuses are the strings "1" through "4", declared out of numeric order; compare
     * them with equals.
     */
    public final static String MEETING_STATUS_CANCELED ="3";// 会议取消
    public final static String MEETING_STATUS_ENDED ="4";// 会议结束
    public final static String MEETING_STATUS_STARTING ="2";// 会议开始
    public final static String MEETING_STATUS_NO_START ="1";// 会议未开始
    /**
     * The FLAG_ values are also the strings "1" to "4", the same values as the meeting statuses,
     * so the two sets cannot be told apart by value alone.
     */
    public static final String FLAG_NEW_FRIEND = "1";
    public static final String FLAG_GROUP = "2";
    public static final String FLAG_PUBLIC_NO = "3";
    public static final String FLAG_TEAM = "4";
    public static final String SUPPORT_CHAT_BOX = "SHOW_CHAT_BOX_TIPS_";

    public static final String FIRST_ENERT_CHAT_SESSION = "IS_FIRST_ENERT_CHAT_SESSION_";

    /**
     * 28 and 29 equal the Android API levels of Build.VERSION_CODES.P and Q, so code can compare
     * them with SDK_INT as plain ints.
     */
    public static final int ANDROID_VERSION_CODES_P = 28;

    public static final int ANDROID_VERSION_CODES_Q = 29;

    public static final String ORIGIN_IMAGE_PARAM_URL = "original_img_url";

    public static final String ORIGIN_IMAGE_PARAM_SIZE = "size";
    /**
     * 消息缓存最大条数
     */
    public final static int MSG_MAX_RECORDS = 100;
    public static final int CHECK_FLOW_PERMISSION_DELAY_TIME = 800;

    //ucsp隐藏即时菜单的开关
    public static boolean CLOSE_UCSP_INSTANT_MENU = false;
}
