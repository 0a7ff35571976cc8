/*
 * Gathers the conference layer's shared constants as static fields. They include integer codes for
 * join sources, menu entries, call scenes, orientation windows, full-screen states and UI or event
 * messages, plus string keys for passing values by name. A nested Config group holds SIP and
 * conference server settings. Nothing here is computed, and each number only has meaning within
 * its own group. Being static final, the primitives and strings are compile-time constants that
 * the compiler copies into each class that uses them, so a changed value reaches callers only when
 * they are recompiled.
 */
package com.talletia.softda.sdk_ucsp.util;

public class UcspConstant {

    /**
     * The two join types are 1 and 2, the same numbers as CALL_SCENE_CONFERENCE and
     * CALL_SCENE_P2P, so an int alone does not show which group it came from.
     */
    public static final int JOIN_TYPE_CONFERENCE = 1;
    public static final int JOIN_TYPE_TERMINAL = 2;

    public static final String JOIN_TYPE = "joinType";

    /**
     * Join sources run from 0 to 7 without gaps, with 0 as the none value.
     */
    public static final int JOIN_MEETING_TYPE_NONE = 0;
    public static final int JOIN_MEETING_TYPE_INPUT = 1;
    public static final int JOIN_MEETING_TYPE_LIST = 2;
    public static final int JOIN_MEETING_TYPE_CARD = 3;
    public static final int JOIN_MEETING_TYPE_DETAIL = 4;
    public static final int JOIN_MEETING_TYPE_SCAN_QR_CODE = 5;
    public static final int JOIN_MEETING_TYPE_LONG_CLICK_QR_CODE = 6;
    public static final int JOIN_MEETING_TYPE_SCHEDULE = 7;


    /**
     * The three booking failure codes are 425, 426 and 428; 427 has no name here, so a code of 427
     * matches none of them.
     */
    public static final int BOOK_MEETING_FAILED_CODE_END_NOT_CHANGED = 425;
    public static final int BOOK_MEETING_FAILED_CODE_BEGIN_NOT_CHANGED = 426;
    public static final int BOOK_MEETING_FAILED_CODE_TIME_NOT_CHANGED = 428;


    /**
     * More-menu entries are numbered 0 to 7 in one unbroken run, so an entry added at the end
     * would take 8 to keep it unbroken.
     */
    public static final int MORE_MENU_ADD_PARTICIPANTS = 0;
    public static final int MORE_MENU_SEND_CHAT = 1;
    public static final int MORE_MENU_CHAT = 2;
    public static final int MORE_MENU_SWITCHING_AUDIO = 3;
    public static final int MORE_MENU_SETTING = 4;
    public static final int MORE_MENU_APPLY_HOST = 5;
    public static final int MORE_MENU_DELAY_TIME = 6;
    public static final int MORE_MENU_TRANSFORE_HOST = 7;

    public static final String MEETING_NUMBER = "meetingNumber";

    public static final int CALL_SCENE_CONFERENCE = 1;
    public static final int CALL_SCENE_P2P = 2;

    /**
     * Each orientation pair sits 10 degrees either side of its centre angle. For portrait the
     * window crosses 0: LIMIT_UP is 350 and LIMIT_DOWN is 10, the reverse order of the other three
     * pairs. A reading of 355 or 5 falls inside only when the span wraps past 360, and a plain 350
     * <= x <= 10 test holds for no x.
     */
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_PORTRAIT_LIMIT_UP = 350;
    public static final int ORIENTATION_PORTRAIT_LIMIT_DOWN = 10;

    /**
     * Reverse portrait covers 170 to 190 with LIMIT_UP below LIMIT_DOWN, so 175 satisfies 170 <=
     * 175 <= 190 directly.
     */
    public static final int ORIENTATION_REVERSE_PORTRAIT = 180;
    public static final int ORIENTATION_REVERSE_PORTRAIT_LIMIT_UP = 170;
    public static final int ORIENTATION_REVERSE_PORTRAIT_LIMIT_DOWN = 190;


    /**
     * Landscape is centred on 270 and reverse landscape on 90. Neither window touches the portrait
     * windows, leaving the spans between 10 and 80, 100 and 170, 190 and 260, and 280 and 350
     * outside every pair.
     */
    public static final int ORIENTATION_LANDSCAPE = 270;
    public static final int ORIENTATION_LANDSCAPE_LIMIT_UP = 260;
    public static final int ORIENTATION_LANDSCAPE_LIMIT_DOWN = 280;

    public static final int ORIENTATION_REVERSE_LANDSCAPE = 90;
    public static final int ORIENTATION_REVERSE_LANDSCAPE_LIMIT_UP = 80;
    public static final int ORIENTATION_REVERSE_LANDSCAPE_LIMIT_DOWN = 100;

    //全屏状态 非全屏
    public static final int FULL_SCREEN_NO_STATUS = 0;
    //全屏状态 黑色
    public static final int FULL_SCREEN_BLACK_STATUS = 1;
    //全屏状态 白色
    public static final int FULL_SCREEN_WHITE_STATUS = 2;

    /**
     * These are string keys, and matching is by their text, so two keys with equal text would
     * address the same entry.
     */
    public static final String STR_OPERATE_MEMBER_TYPE = "ConfSelect";
    public static final String OPERATE_MEMBER_LIST = "conference_member_list";
    public static final String TIMEOUT_MEMBER_LIST = "timeout_member_list";

    public static final String ADD_MEMBER_IN_CONF = "add_member_in_conf";

    public static final String CREATE_CONF = "create_conf";

    /**
     * The three activity modes lack final, so unlike the fields around them they are not
     * compile-time constants. They cannot serve as switch case labels and can be reassigned at run
     * time.
     */
    public static int ACTIVITY_MODE_CONF_NONE = 0;
    public static int ACTIVITY_MODE_CONF_RING = 1;
    public static int ACTIVITY_MODE_CONF_MAIN = 2;

    /**
     * The SIP TCP and UDP ports differ, 5665 against 5065, while CONF_PORT and LICENSE_SERVER_PORT
     * are adjacent at 8088 and 8089.
     */
    public static class Config {
        public static final int SIP_TRANSFER_MODE = 1;
        public static final int SIP_TCP_SERVER_PORT = 5665;
        public static final int SIP_UDP_SERVER_PORT = 5065;

        public static final String SIP_SERVER_DOMAIN = "sip.vendor.example";
        public static final String CONF_PASSWORD = "CONF_PASSWORD_PLACEHOLDER";
        public static final int CONF_PORT = 8088;
        public static final int LICENSE_SERVER_PORT = 8089;
    }

    /**
     * The tip keys' string values are all lower case even where the field name mixes case, as in
     * KEY_SHOW_Member_TIPS.
     */
    public static final String KEY_SHOW_SCREEN_SHARE_TIPS = "key_show_screen_share_tips";

    public static final String KEY_SHOW_SCREEN_SHARE_ZOOM_TIPS = "key_show_screen_share_zoom_tips";

    public static final String KEY_SHOW_Member_TIPS = "key_show_member_tips";

    public static final String KEY_SHOW_MIC_TIPS = "key_show_mic_tips";

    public static final String KEY_SHOW_Speaker_TIPS = "key_show_speaker_tips";

    public static final String IS_NOT_FIRST_ENTER_MEETING = "isNotFirstEnterMeeting";

    public static final String KEY_CALL_ID = "key_call_id";

    public static final int ON_ACTIVITY_RESULT_ADD_MEMBER = 2;


    /**
     * The camera opens at 1280 by 720, a 16:9 frame (1280 / 720 ≈ 1.78). The small video tile of
     * 101 by 180 is upright with about the inverse ratio (101 / 180 ≈ 0.56 against 720 / 1280 =
     * 0.5625).
     */
    public static final int OPEN_CAMERA_WIDTH = 1280;
    public static final int OPEN_CAMERA_HEIGHT = 720;
    public static final int OPEN_CAMERA_IFRAME_RATE = 15;
    public static final int SMALL_VIDEO_WIDTH = 101;
    public static final int SMALL_VIDEO_HEIGHT = 180;
    public static final int CALLING_ALPHA_VALUE = 200;
    public static final String STR_GROUP_URI = "groupUri";
    public static final String STR_VT100A = "vt100a";

    public static final int RING_TIME_OUT = 118000;// 视频会议发起方振铃时间过长

    /**
     * 130009 sits in the 1300xx event block, between CALL_HAD_PAUSE at 130008 and CALL_END at
     * 130010.
     */
    public static final int CALL_GROUP_HAD_EXIST_CONFERENCE = 130009; //会议已存在
    /**
     * Ringing-screen actions take 120001 to 120004 and conference-screen actions start at 110001,
     * so the leading digits separate the two screens.
     */
    public static final int RINGING_CLICK_HAND_OFF = 120001;//会议振铃界面挂断
    public static final int RINGING_CLICK_HAND_ON = 120002;//会议振铃界面接听
    public static final int RINGING_CLICK_HAND_CHANGE_TO_AUDIO = 120003;//会议振铃界面接听转语音
    public static final int RINGING_CLICK_HAND_FLOAT_WIN = 120004;//会议振铃页面跳转到悬浮窗

    /**
     * Conference-screen codes run from 110001 to 110027 with 110019 left unnamed; a new code has
     * to avoid every value already listed.
     */
    public static final int CONF_CLICK_FLOAT = 110001;//会议界面返回推进悬浮窗
    public static final int CONF_CLICK_HAND_OFF = 110002;//会议界面挂断
    public static final int CONF_CLICK_HAND_ON = 110003;//会议界面接听
    public static final int CONF_CLICK_SPEAKER_OFF = 110004;//关闭扬声器
    public static final int CONF_CLICK_SPEAKER_ON = 110005;//打开扬声器
    public static final int CONF_CLICK_MIC_OFF = 110006;//关闭麦克风
    public static final int CONF_CLICK_MIC_ON = 110007;//打开麦克风
    public static final int CONF_CLICK_FLOAT_ALLOW_SHOW = 110008;//会议邀请悬浮窗
    public static final int CONF_CLICK_MUTE_ALL = 110009;
    public static final int CONF_CLICK_UN_MUTE_ALL = 110010;
    public static final int CONF_CLICK_TRANSFER_HOST = 110011;//转让主持人
    public static final int CONF_CLICK_EDIT_MEMBER = 110012;
    public static final int CONF_CLICK_SEARCH_MEMBER = 110013;//搜索成员
    public static final int CONF_CLICK_INVITE_MEMBER = 110014;//邀请成员
    public static final int CONF_CLICK_LEAVE = 110015;//离开会议
    public static final int CONF_CLICK_BACK = 110016;//返回主界面
    public static final int CONF_CLICK_OPEN_HEADER = 110017;//打开会议头像
    public static final int CONF_CLICK_REMOVE_MEMBER = 110018;//退出成员
    public static final int CONF_CLICK_MUTE_MEMBER = 110020;//会议中禁言成员
    public static final int CONF_CLICK_UN_MUTE_MEMBER = 110021;//取消禁言成员
    public static final int CONF_CLICK_INVITE_MEMBER_ALL = 110022;//邀请所有成员
    public static final int CONF_CLICK_ADD_MEMBER = 110023;//增加成员
    public static final int CONF_CHECK_MORE_BUTTON = 110024;//查看更多按钮
    public static final int CONF_CLICK_SHOW_DETAILS = 110025;
    public static final int CONF_CLICK_SCREEN_SHARE = 110026;
    public static final int CONF_HIDE_MORE_BUTTON = 110027;//隐藏更多按钮

    /**
     * These codes have seven digits and run from 1100010 to 1100023, so CONF_CLICK_SHOW_MEMBERS
     * (1100010) is a different value from CONF_CLICK_FLOAT (110001) despite the shared prefix.
     * CONF_RING_ON_CLICK_CAMERA and CONF_RING_ON_CLICK_MIC further down take 1100022 and 1100023
     * from the same series.
     */
    public static final int CONF_CLICK_CHANGE_CANERA = 1100011;
    public static final int CONF_CLICK_VIDEO_TO_AUDIO = 1100012;
    public static final int CONF_CLICK_ON_BACK_PROCESS = 1100013;
    public static final int CONF_CLICK_ON_ADD_MEMBER = 1100014;
    public static final int CONF_CLICK_SHOW_MEMBERS = 1100010;
    public static final int CONF_CLICK_AUDIO_TO_VIDEO = 1100018;
    public static final int CONF_CLICK_AUDIO_TO_VIDEO_START = 1100019;
    public static final int CONF_CLICK_SHARE_TO_CHAT = 1100020;

    /**
     * Permission checks use their own block, 121001 to 121003.
     */
    public static final int PERMISSIONS_CHECK_CONF = 121001;
    public static final int PERMISSIONS_CHECK_HAS_NOT_PERM = 121002;
    public static final int PERMISSIONS_CHECK_RECHECK = 121003;


    /**
     * The 1300xx block of call, member and meeting events is spread through the file from 130001
     * to 130023, plus VIDEOTOAUDIO_SHOWMEMBER at 130030, and every value in it is distinct.
     */
    public static final int MEMBER_STATE_REFRESH = 130001;//成员状态刷新
    public static final int MEMBER_STATE_CONNECTED = 130002;//成员连接
    public static final int MEMBER_STATE_DISCONNECTED = 130003;//成员连接断开

    public static final int SHOW_CALL_TIPS_NONE = 0;//本端隐藏提示
    public static final int SHOW_CALL_TIPS_SIMPLE = 1;//本端显示简单提示
    public static final int SHOW_CALL_TIPS_DETAIL = 2;//本端显示详细提示

    public static final int SECONDARY_VIDEO_STATUS_CHANGED = 130004;//辅流状态改变

    /**
     * All conference keys share the key_conf_ prefix and each text differs, so no two of them
     * address the same entry.
     */
    public static final String KEY_CONF_INFO = "key_conf_info";
    public static final String KEY_CONF_CHAT_NAME = "key_conf_chat_name";
    public static final String KEY_CONF_CHAT_URI = "key_conf_chat_uri";
    public static final String KEY_CONF_URI = "key_conf_uri";
    public static final String KEY_CONF_INITIATOR = "key_conf_initiator";
    public static final String KEY_CONF_ID = "key_conf_id";
    public static final String KEY_CONF_DATE = "key_conf_date";
    public static final String KEY_CONF_DATE_MORE = "key_conf_date_more";
    public static final String KEY_CONF_START_TIME = "key_conf_start_time";
    public static final String KEY_CONF_END_TIME = "key_conf_end_time";
    public static final String KEY_CONF_TIME_INTERVAL = "key_conf_time_interval";
    /**
     * 下面这些是meeting进入的
     */
    public static final String KEY_CONF_ENTER_DETAIL_TYPE = "key_conf_enter_detail_type";

    public static final String KEY_CONF_NAME = "key_conf_name";

    /**
     * Detail entry types group by tens: 0 for none, 10 to 14 for the message cards and 20 for the
     * list. Integer division by 10 therefore gives 1 for every card type and 2 for the list.
     */
    public static final int ENTER_MEETING_DETAIL_TYPE_NONE = 0;
    /* 点击预约消息卡片进入详情页 or 接力详情页*/
    public static final int ENTER_MEETING_DETAIL_TYPE_BOOK_CARD = 10;
    /**
     * 点击会议开始提醒消息卡片进入详情页 需要显示参加按钮
     */
    public static final int ENTER_MEETING_DETAIL_TYPE_REMIND_CARD = 11;
    /**
     * 点击更新消息卡片进入详情页 or 接力详情页
     */
    public static final int ENTER_MEETING_DETAIL_TYPE_UPDATED_CARD = 12;
    /**
     * 点击删除会议消息卡片 进入详情页
     */
    public static final int ENTER_MEETING_DETAIL_TYPE_CANCEL_CARD = 13;
    /**
     * 点击已分享消息卡片进入详情页
     */
    public static final int ENTER_MEETING_DETAIL_TYPE_SHARED_CARD = 14;
    /**
     * 用户从列表进入详情页
     */
    public static final int ENTER_MEETING_DETAIL_TYPE_LIST = 20;


    public static final int CHECK_DEVICE_HEADSET = 1;
    public static final int CHECK_DEVICE_BLUETOOTH = 2;
    public static final int CHECK_DEVICE_BLUETOOTH_ALREADY_CONNECTED = 3;

    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_CONF_CONNECTED = "Conf_Connected";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_HSR_CLOSED = "HeadSetReceiver_CLOSED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_HSR_OPEN = "HeadSetReceiver_OPEN";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_CLOSED = "BlueSetReceiver_CLOSED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_DISCONNECTED = "BlueSetReceiver_DISCONNECTED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_SCO_DISCONNECTED = "BlueSetReceiver_SCO_DISCONNECTED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_OPEN = "BlueReceiver_OPEN";
    public static final int CONF_RING_ON_CLICK_MIC = 1100023;
    public static final int CONF_RING_ON_CLICK_CAMERA = 1100022;
    public static final int SWITCH_SURFACE_STATUS_BIG_LOCAL = 0;
    public static final int SWITCH_SURFACE_STATUS_BIG_REMOTE = 1;
    public static final int JOIN_CONF_DELAY_TIME = 1500;
    public static final int EDIT_STATUS_NORMAL = 0; //列表编辑状态：普通态
    public static final int EDIT_STATUS_EDIT = 1; //编辑态
    public static final int CONF_ONLINE_STATE_NONE = 0;
    public static final int CONF_ONLINE_STATE_ON = 1;
    public static final int CONF_ONLINE_STATE_OFF = 2;
    public static final int CALL_AQOS_BAD = 130005;
    public static final int CALL_AQOS_RESTORE = 130006;
    public static final int CALL_PAUSE = 130007;
    public static final int CALL_HAD_PAUSE = 130008;
    public static final int CALL_END = 130010;
    public static final int CALL_BEGIN = 130011; //通话开始
    public static final int CALL_BASE_INFO_CHANGED = 130014; //找不到call信息，需要主动刷新
    /* 成员状态改变 */
    public static final int MEMBER_STATE_MIC_CHANGED = 130012;
    public static final int MEMBER_STATE_MIC_CHANGED_SELF = 130013;

    /* <!-- 自己麦克风开启状态,开启 -->*/
    public static final int SELF_MIC_STATUS_OPEN = 1;
    /* <!-- 自己麦克风开启状态,关闭 -->*/
    public static final int SELF_MIC_STATUS_CLOSED = 0;

    public static final int TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_DEAL = 130015;//成功 被请求人已接受
    public static final int TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL = 130016;//成功 被请求人暂未处理
    public static final int TRANSFER_CHAIRMAN_RESULT_FAILED = 130017;//转让主持人调用接口失败，入参错误
    public static final int CAN_REBACK_MEETING_RESULT = 130018;//退会是否能返回原来的会议

    /**
     * These camera-grabber angles use another zero point than the ORIENTATION_ constants, and each
     * one equals the matching ORIENTATION_ value plus 90, modulo 360. For example, landscape gives
     * 270 + 90 = 360, which wraps to 0, and portrait gives 0 + 90 = 90. The value -1 lies outside
     * 0 to 359, apart from every real angle.
     */
    public static final int CAMERAGRABBER_ORIENTATION_UNKNOWN = -1;
    public static final int CAMERAGRABBER_ORIENTATION_LANDSCAPE = 0;
    public static final int CAMERAGRABBER_ORIENTATION_PORTRAIT = 90;
    public static final int CAMERAGRABBER_ORIENTATION_REVERSE_LANDSCAPE = 180;
    public static final int CAMERAGRABBER_ORIENTATION_REVERSE_PORTRAIT = 270;


    public static final int MUTE_FAILED_BECAUSE_REMOTE_MUTE = 130019;//mute_all失败, 因为远端mute
    public static final int TALKING_STATUS_CHANGED = 130020;
    public static final int VIDEO_AUDIO_CHANGE_RESULT = 130021;//视频语音切换会议成功
    public static final int SHOW_TOAST_CONTENT = 130022;//提示

    /**
     * The directory string starts and ends with a slash, so it can sit between a base path and a
     * file name without an extra separator.
     */
    public static final String UCSP_YUV_DIRS = "/Truemeet/";
    /**
     * Meeting-end notices form their own block, 14000 to 14002, in which will-end is the lowest
     * value.
     */
    public static final int MEETING_PROLONG_NOTIFY = 14001;
    public static final int MEETING_PROLONG_RESULT_NOTIFY = 14002;
    public static final int MEETING_WILL_END_NOTIFY = 14000;
    /**
     * 10 * 1000 is folded to 10000 at compile time.
     */
    public static final int SHOW_SCREEN_SHARE_PROGRESS_DELAY_TIME = 10 * 1000;
    public static final int PAUSE_ACTIVITY_SHOW_FLOW_WINDOW_DELAY_TIME = 400;
    public static final int CHOOSE_CONF_TYPE_AUDIO = 1;
    public static final int CHOOSE_CONF_TYPE_VIDEO = 2;
    public static final int VIDEOTOAUDIO_SHOWMEMBER = 130030;
    /**
     * Its eight digits put this value outside every other code block in the file.
     */
    public static final int APPLY_CHAIRMAN_FAILED_FOR_EXISTING_CHAIRMAN = 18000243;
    /* 是否能成功创建会议 */
    public static final int CREAT_INSTANT_MEETING_SUCESS = 130023;
    public static final int LOOP_MEMBER_DURATION_SECONDS = 5;
    public static final int LOOP_MEMBER_INITIA_LDELAY = 0;
    /**
     * The MEETING_AUTIO_TITLE_ values are 1 (SHOW), 2 (ENABLE) and 3 (HIDE), declared out of
     * numeric order.
     */
    public static final int MEETING_AUTIO_TITLE_IS_ENABLE = 2;
    public static final int MEETING_AUTIO_TITLE_IS_HIDE = 3;
    public static final int MEETING_AUTIO_TITLE_IS_SHOW = 1;
    public static final int CONF_MEMBER_LIMIT = 192;
    public static final int SCREEN_SHARED_MEDIA_PROJECTION_PERMISSION_RESULT = 1002; //屏幕共享授权中
    /**
     * Screen-share events 1 to 6 reuse small values found in other groups, such as
     * CHOOSE_CONF_TYPE_AUDIO = 1, so they only have meaning within this set.
     */
    public static final int SCREEN_SHARED_EVENT_FAILED_NOT_SUPPORT_SECONDARY = 1; // 硬编失败
    public static final int SCREEN_SHARED_EVENT_FAILED_NOT_SET_SECONDARY = 2; // 内容共享未设置，或内容共享打开事变发送失败
    public static final int SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_MEETING = 3; // 没有会议
    public static final int SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_OTHER = 4; // 其他终端正在共享
    public static final int SCREEN_SHARED_EVENT_APPLY_RESULT_SUCCESS = 5; // 申请内容成功
    public static final int SCREEN_SHARED_EVENT_APPLY_RESULT_FAILED = 6; // 申请内容共享状态改变事件;
}
