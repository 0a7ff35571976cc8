/*
 * String keys for configuration and state values, gathered in one class. Most are fixed literals,
 * but four are built from the current account name when the class is first initialized. Lookups
 * match key text exactly, so changing a literal makes reads miss entries written under the old
 * text, while renaming a constant does not change the key.
 */
package com.talletia.softda.preference;

import com.talletia.softda.MainService;

public class ConfigConstant {

    public static final String APP_FIRST_RUN = "app_first_run";

    public static final String APP_BACKGROUND_TIME = "app_background_time";  //进入后台的时间戳, 在Softda退出的时候写，在Softda开启的时候读。
    public static final String APP_INIT_LOG_SEQ_NUM = "app_init_log_seq_num"; // 同步日志文件seqNum

    public static final String APP_KICKED_TIP_SHOW = "app_kicked_tip_show"; //判断是否弹出过踢出提示

    public static final String APP_LOGIN_FORBIDDEN = "app_login_forbidden";

    /**
     * The stored key text differs from the constant name; code reads and writes under the literal,
     * so keep the literal even if the constant is renamed.
     */
    public static final String APP_FIRST_SHOW_PROTECT = "app_for_show_protect";
    /**
     * This key and the ones that follow use mixed case, unlike the snake_case keys above; exact
     * matching means case changes break lookups.
     */
    public static final String SOFTDA_UNIQUE_ID = "UniqueID";   // 软终端称内UniqueID

    public static final String IS_SHOW_ADDRESS_BOOK_TREE = "IsShowAddressbooktree";    //是否展示组织树

    //登录集群用
    public static final String NOTIFICATION_ON = "NotificationOn";    //是否开启通知
    public static final String NOTIFICATION_WITH_SOUND = "NotificationWithSound";    //通知新消息带铃声
    public static final String NOTIFICATION_WITH_VIBRATE = "NotificationWithVibrate";    //通知新消息带震动
    public static final String NODISTURB_ON = "NoDisturbOn";    //是否开启免打扰
    public static final String NODISTURB_ON_START_TIME = "NoDisturbOnStartTime";    //免打扰开始时间
    public static final String NODISTURB_ON_END_TIME = "NoDisturbOnEndTime";    //免打扰结束时间
    public static final String CONF_AS_URI = "ConfASURI";    //登录获取主键
    public static final String IS_HAS_NETDISK = "IsHasNetdisk"; //是否支持云文件
    public static final String IS_TRANS_FILE_ENABLED = "IsTransfileEnabled";    //登录获取是否传文件

    public static final String IS_DEVICE_OWNER = "IsDeviceOwner";//登录获取是否是设备主人
    public static final String USER_PERMISSION_INFO= "UserPermissionInfo";//登录获取用户权限信息列表

    public static final String VIDEO_CONF_ABILITY = "VideoConfAbility";//登录获取视频会议列表
    public static final String CUSTOM_DATA_CONFERENCE = "CustomDataConference";//自定义会议数据
    public static final String CAPABILITYSET = "CapabilitySet"; //获取当前SFS会议能力集

    /**
     * The value under this key holds message IDs that are still being processed during automatic
     * file upload.
     */
    public static final String DEALING_MSG_IDS = "dealingMsgIds"; // 用于存放自动上传文件过程中的消息ID

    public static final String AUTO_UPGRADE_SHOW_TIMES = "autoUpgradeShowTimes"; // 用于存放检测到新版本时提示框出现的次数
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";  //应用旧版本记录上一次升级时间
    public static final String AUTO_DOWNLOAD_SETTING = "autoDownloadSetting"; // 用于存放软件选择双路路登陆时自动下载是否开启设置
    public static final String SPEAKER_OFF = "SpeakerOff";

    public static final String SIP_CONNECT_TYPE= "sipConnectType";

    public static final String APK_DOWNLOAD_BREAKPOINT = "apk_download_breakpoint";

    // 上传异常日志
    public static final String CRASH_REBOOT_APP_FLAG = "crash_reboot_app_flag"; // app 异常退出标记
    public static final String JOIN_IMPROVEMENT_PLAN = "join_improvement_plan"; // 加入改进计划的开关
    public static final String NET_LOGCAT_FLAG = "net_logcat_flag"; // 网络重试日志抓取的标记


    // 多账号登录保留的上一次成功登录的用户、多域登录选择的账号下标
    public static final String LAST_LOING_SUCCESS_INDEX = "last_login_success_index";
    /**
     * Unlike the fingerprint and refresh keys below, these two literals carry no account prefix,
     * so every account looks up the same key.
     */
    public static final String SELECTED_DOMAIN_INDEX = "selected_domain_index";

    /**
     * Because these constants are static final, MainService.getCurrentAccount() is called once,
     * when the class is initialized. For example, with account u1 the key becomes
     * u1_open_FingerPrint and stays that way even after the account changes, until the process
     * restarts. A null account would produce a key starting with null.
     */
    public static final String OPEN_FINGER_PRINT = MainService.getCurrentAccount() + "_open_FingerPrint"; // 是否启用指纹登录
    /**
     * Uses the same account prefix, fixed at class initialization.
     */
    public static final String OPEN_FINGER_PRINT_COUNT = MainService.getCurrentAccount() + "_open_FingerPrint_count"; // 允许指纹错误次数

    /**
     * Account-prefixed like the fingerprint keys, so each account has its own refresh time key.
     */
    public static final String COOPERATIVE_REFRESH_TIME = MainService.getCurrentAccount() + "_cooperative_refresh_time";

    public static final String MESSAGE_INDEX_ISDROP = "message_index_isdrop";

    public static final String CUSTOM_GROUP_REFRESH_TIME = MainService.getCurrentAccount() + "_custom_group_refresh_time";

    public static final String MOA_LOG_LEVEL = "moa_log_level"; //保存日志等级（仅登录前生效）

    public static final String IS_HAS_SEND_ORIGIN_ABILITY = "IsHasSendOriginImageAbility"; //保存是否支持发送原图功能

    public static final String IS_HAS_AUDIO_CONF = "IsHasAudioConf"; //保存是否支持手机会议

    public static final String MOA_MIGRATION_PERCENT = "moaMigrationPercent";//MOA迁移百分比
    public static final String MOA_MIGRATION_OFFSET_PAGE = "moaMigrationOffsetPage";//MOA迁移offsetPage

    public static final String ONLY_PLAY_UNREAD_AUDIO_MSG = "only_play_unread_audio_msg"; //只播放未读语音消息开关

    public static final String PHONE_HIDE_OUTSIDE = "phone_hide_outside"; //隐藏“办公电话”

    public static final String MOVE_MSG_TO_FTS_DATA = "move_msg_to_fts_data"; //消息实体表是否移动到fts
    public static final String SECURE_SERVER_PORT = "secure_server_port"; //安防进程服务器端口配置
    public static final String SECURE_SERVER_IP = "secure_server_ip";     //安防进程服务器IP

    public static final String EMAIL_ALIAS_SERVER_IP = "email_alias_server_ip"; //邮箱域名服务器IP
    public static final String EMAIL_ALIAS_SERVER_PORT = "email_alias_server_port"; //邮箱域名服务器端口

    public static final String EMAIL_RECEIVE_SERVER_IP = "email_receive_server_ip"; //邮箱接收服务器IP
    public static final String EMAIL_IMAP4_PORT = "email_imap4_port"; //邮箱接收服务器接收端口
    public static final String EMAIL_POP3_PORT = "email_pop3_port"; //邮箱接收服务器接收端口

    public static final String EMAIL_SEND_SERVER_IP = "email_send_server_ip"; //邮箱发送服务器IP
    public static final String EMAIL_SMTP_PORT = "email_smtp_port"; //邮箱发送服务器端口

    public static final String CONFIG_SERVER = "config_server";//扫码登录
    public static final String SCHEDULE_SERVER_IP = "schedule_server_ip"; //扫码登录
    public static final String SCHEDULE_SERVER_PORT = "schedule_server_port";//扫码登录
    /**
     * This key is the only one here whose literal is all upper case.
     */
    public static final String SCENE = "SCENE";//扫码登录

}
