/*
 * Holds string constants only: keys for entries in the softda properties configuration, names of
 * alternative properties files for different environments, port numbers written as strings,
 * relative log and temp paths each with a matching key constant, the 0/1 flag values, two charset
 * names and the JVM line-separator property name. No value is computed. Each one matters only as
 * exact text, so a key must match the spelling and case used where it is looked up.
 */
package com.talletia.softda.util;

/**
 * Every member is a public static final String set from a literal, which makes it a compile-time
 * constant that javac copies into each class using it. After a value changes, every user must be
 * recompiled or it keeps the old text.
 */
public class PropertiesConst {
    /**
     * A single equals sign, the character that separates a key from its value in properties-format
     * text.
     */
    public static final String STR_EQUAL = "=";
    /**
     * The four-letter word, which is also what string concatenation and String.valueOf produce for
     * a null reference, so it can be compared against text that was built from null.
     */
    public static final String STR_NULL = "null";
    // MoaEncrypt
    public static final String MOA_ENCRYPT = "MoaEncrypt";
    // EncryptMethod
    public static final String ENCRYPT_METHOD = "EncryptMethod";
    // EncryptDeep
    public static final String ENCRYPT_DEEP = "EncryptDeep";
    public static final String ARBITRARY = "arbitrary";
    // HttpPort
    public static final String HTTP_PORT = "HttpPort";
    // SipAddr
    public static final String SIP_ADDRESS = "SipAddr";
    // SipLastAddr
    public static final String SIP_LAST_ADDRESS = "SipLastAddr";
    // IMSDomain
    public static final String IM_S_DOMAIN = "IMSDomain";
    // SIP_ENCRYPT
    public static final String SIP_ENCRYPT = "sipEncrypt";
    // IMSSSPort
    public static final String IM_SSS_PORT = "IMSSSPort";
    // sip连接方式
    public static final String SIP_CONNECT_TYPE = "sipConnectType";
    // sipUdpPort
    public static final String SIP_UDP_PORT = "sipUdpPort";
    // sipTcpPort
    public static final String SIP_TCP_PORT = "sipTcpPort";
    // sipTeaPort
    public static final String SIP_TEA_PORT = "sipTeaPort";
    // xcapEncrypt
    public static final String XCAP_ENCRYPT = "xcapEncrypt";
    // 加密算法
    public static final String XCAP_ENCRYPT_METHOD = "XcapEncMtd";
    // xcapPort
    public static final String XCAP_PORT = "xcapPort";
    // p-cscf
    public static final String P_CSCF = "p-cscf";
    // TR069注册URL
    public static final String T_R069_REGISTER_URL = "tr069Url";
    // 上报日志的URL
    public static final String UPLOAD_LOG_URL = "uploadLogUrl";
    // 日志名称
    public static final String LOG_NAME = "logName";

    //  添加是否需要支持Voip，1是支持 0是不支持
    public static final String IS_SUPPORT_VOIP = "isSupportVoip";
    /**
     * Unlike most keys here, this key is upper case with underscores, exactly like its constant
     * name; key matching is case-sensitive, so the configuration must spell it the same way.
     */
    public static final String TCP_ENCRYPT_ADD128 = "TCP_ENCRYPT_ADD128";
    /**
     * The key ends in a capital ID; a lower-case id spelling would be a different key.
     */
    public static final String REQUEST_MESSAGE_ID = "requestMessageID";
    // 是否支持用订阅方式订阅帐号
    public static final String IS_USE_SUBSCRIBE = "isUseSubscribe";
    // 是否支持带震动,1是支持 0是不支持
    public static final String IS_SUPPORT_WITH_VIBRATION = "isSupportWithVibration";
    // 是否支持带共享链接,1是支持 0是不支持
    public static final String IS_SUPPORT_WITH_SHARE_LINKS = "isSupportWithShareLinks";
    public static final String IS_COLLECTION = "isCollection";
    // 程序安装目录
    public static final String WORK_DIR = "workDir";
    /**
    * 是否允许订阅号发消息
    */
    public static final String IS_ALLOWED_SELF_MESSAGE = "isAllowedSelfMessage";
    /**
     * 是否允许删除所有类型的订阅号
     */
    public static final String IS_ALLOWED_DEL_ALL_TYPE_PUB_ACCOUNT = "isAllowedDelAllTypePublicAccount";
    /**
     * 构建类型标识
     */
    public static final String BUILD_RELEASE = "";
    /**
     * Debug counterpart of the release build marker above.
     */
    public static final String BUILD_DEBUG = "debug";
    /**
     * 当前版本标识
     */
    public static final String VERSION_ID = "versionId";

    /**
     * 升级文件获取地址
     */
    public static final String UPDATE_URL = "updateUrl";

    /**
     * 是否开启新朋友入口
     */
    public static final String IS_NEED_SHOW_NEW_FRIEND = "isNeedShowNewFriend";

    /**
     *角标接入华为,角标接入华为标识, 0 :不接入 ， 1:接入
     */
    public static final String HUA_WEI_BADGE_URI = "huaweiBadgeUri";
    /**
     * 角标接入小米标识, 0 :不接入 ， 1:接入
     */
    public static final String MIFAVOR_BADGE_URI = "miFavorBadgeUri";
    /**
     * 是否获取敏感词过滤表，false表示不获取，true表示获取
     */
    public static final String IS_GET_SENS_WORD = "isGetSensWord";
    /**
     * 是否校验角标接入方式 ,true表示接入demo 角标，false 表示接入不是demo角标,
     * true时候会验证环信、小米、华为角标接入方式判断
     */
    public static final String CORNER_MARK_BADGE_URI = "cornerMarkBadgeUri";

    /**
     * 是否允许重新安装后默认设置公众号消息免打扰
     */
    public static final String IS_DEFAULT_MUTE_PUB_ACC_MSG = "isDefaultMutePubAccMsg";
    /**
     * 文件加密开关
     */
    public static final String IS_FILE_ENCRYPT_ENABLE = "isFileEncryptEnable";
    /**
     * 本地传输文件加密开关，开关关闭时，本地传输文件时不需要加密
     */
    public static final String IS_LOCAL_TRANS_FILE_ENCRYPT = "isLocalTransFileEncrypt";
    /**
     *  是否是集团的配置文件
     */
    public static final String GROUP_DOMAIN = "groupDomain";
    /**
     * wap 页面下载VT100的URL
     */
    public static final String DOWNLOAD_VT100_URL = "downloadVT100Url";

    /**
     * 配测试
     */
    public static final String PROPERTIES_FILE_NAME_TEST = "softda.properties-fangzhen";

    /**
     * 配正式
     */
    public static final String PROPERTIES_FILE_NAME_PRODUCT = "softda.properties";

    /**
     * 外测1环境正式的
     */
    public static final String PROPERTIES_FILE_NAME_151 = "softda.properties-151";

    /**
     * 外测1环境测试的
     */
    public static final String PROPERTIES_FILE_NAME_172 = "softda.properties-172";

    /**
     * 渠道  应急与电力
     */
    public static final String PROPERTIES_FILE_NAME_CHANNEL = "softda.properties-channel";

    /**
     * 渠道调试  应急
     */
    public static final String PROPERTIES_FILE_NAME_CHANNEL_DEBUG = "softda.properties-channeldebug";

    /**
     * 供应商调试
     */
    public static final String PROPERTIES_FILE_NAME_SUPPLIER_DEBUG = "softda.properties-supplierdebug";

    /**
     * 供应商
     */
    public static final String PROPERTIES_FILE_NAME_SUPPLIER = "softda.properties-supplier";


    /**
     * 分包商（集团）
     */
    public static final String PROPERTIES_FILE_NAME_SUB_CONTRACTOR = "softda.properties-subcontractor";

    /**
     * 应急  IEPMS
     */
    public static final String PROPERTIES_FILE_NAME_IEPMS = "softda.properties-iepms";

    /**
     * 应急  调试
     */
    public static final String PROPERTIES_FILE_NAME_IEPMS_DEBUG = "softda.properties-iepmsdebug";

    /**
     * 天翼云
     */
    public static final String PROPERTIES_FILE_NAME_CTYUN = "softda.properties-ctyun";

    /**
     * 天翼云  调试
     */
    public static final String PROPERTIES_FILE_NAME_CTYUN_DEBUG = "softda.properties-ctyundebug";

    /**
     * 5065端口
     */
    public static final String PORT_5065 = "5065";

    /**
     * 15065端口
     */
    public static final String PORT_15065 = "15065";

    /**
     * 15066端口
     */
    public static final String PORT_15066 = "15066";

    /**
     * ipms-server地址 集团
     */
    public static final String DFS_SERVER_ADDRESS = "dfsServerAddr";

    /**
     * 集团ipms-server地址对应的key值
     */
    public static final String DFS_SERVER_ADDRESS_KEY = "DFS_ServerAddr";


    /**
     * ipms-server端口 集团
     */
    public static final String DFS_SERVER_PORT = "dfsServerPort";

    /**
     * 集团ipms-server端口对应的key值
     */
    public static final String DF_SERVER_PORT_KEY = "DFS_ServerPort";

    /**
     * 集团Xcap域
     */
    public static final String XCAP_DOMAIN = "XCAPDomain";

    /**
     * 集团Xcap地址
     */
    public static final String XCAP_ADDRESS = "XCAPAddr";

    /**
     * 额外域名列表
     */
    public static final String AP_DOMAIN_LIST = "apDomainList";

    /**
     * 文件过滤掉在useyear目录下的关键字
     */
    public static final String FILTER_YEAR = "filterYear";

    /**
     * 文件过滤掉在usezte目录下的关键字
     */
    public static final String FILTER_ZTE = "filterZte";

    /**
     * 登录SCSQ
     */
    public static final String LOGON_SCSQ = "logonSCSQ";

    public static final String IS_FORBIDDEN_ACCOUNT = "isForbiddenAccount";

    /**
     * HTTP日志文件
     */
    public static final String HTTP_LOG_FILE_NAME = ".Log/HttpLog.txt";
    /**
     * Key paired with the HTTP log path above. The path has no leading slash, so java.io.File
     * resolves it against the process working directory unless a caller prefixes a base directory.
     */
    public static final String HTT_LOG_FILE_KEY = "LOG_HTTP_FILE_NAME";
    public static final String COMPANY_URI = "companyUri";

    /**
     * 能力集
     */
    public static final String ABILITY_SET = "AbilitySet";

    public static final String APP_ID = "appId";
    public static final String APP_NAME = "appName";
    public static final String VERSION_TYPE = "versionType";
    public static final String ANDROID_NAME_SPACES = "androidNamespaces";

    /**
     * AP域中英文列表
     */
    public static final String AP_DOMAIN_CH_NAME_LIST = "apDomainCnNameList";
    /**
     * English-name counterpart of the Chinese-name AP domain list key above; the two keys differ
     * only in Cn versus En.
     */
    public static final String AP_DOMAIN_EN_NAME_LIST = "apDomainEnNameList";

    public static final String NETWORK_REQUIREMENT = "networkRequirement";
    public static final String SUPPORT_MAX_SEND_PIC_SIZE = "supportMaxSendPicSize";

    /**会议网络设置*/
    public static final String CONF_NET_SETTING_IP = "confNetSettingIp";
    /**
     * Ctyun variant of the conference network IP key above, kept as a separate key so both can be
     * present side by side.
     */
    public static final String CONF_NET_SETTING_IP_CTYUN = "confNetSettingIpCtyun";
    public static final String CONF_NET_SETTING_NAME = "confNetSettingName";
    /**
     * English counterpart of the name key on the line above.
     */
    public static final String CONF_NET_SETTING_NAME_EN = "confNetSettingNameEn";

    /**
     * 会议路由小助手URI，需放在address里以数组传输
     */
    public static final String CONF_AS_URI = "ConfASURI";

    /**
     * 系统通知公众号Uri,需放在address里以数组传输
     */
    public static final String ICENTER_WORK_NOTIFY_URI = "icenterWorkNotifyUri";

    /**
     * IT机器人传输Uri,需放在address里以数组传输
     */
    public static final String IT_ROBOT_CHAT_URI = "itRobotChatUri";

    /**
     * Distinct from the IMSDomain key earlier; the two spellings name separate entries.
     */
    public static final String SIP_DOMAIN = "sipDomain";
    public static final String USER_DOMAIN = "userDomain";

    public static final String LOGIN_TYPE = "loginType";

    /**
     * Text forms of the 0/1 flags described for keys such as isSupportVoip, so a flag can be
     * checked by string comparison without parsing it.
     */
    public static final String STR_0 = "0";
    public static final String STR_1 = "1";

    /**
     * 日志文件名称及KEY
     */
    public static final String SIP_LOG_FILE_NAME = ".Log/SipLog.txt";
    /**
     * Unlike the other log files in this group, this one ends in .logTmp rather than .txt.
     */
    public static final String VOIP_LOG_FILE_NAME = ".Log/VoipLog_ocx.logTmp";
    public static final String OCX_LOG_FILE_NAME = ".Log/IMSClientLog.txt";
    public static final String MSRP_LOG_FILE_NAME = ".Log/MsrpLog.txt";
    /**
     * The temp path is a directory and ends with a slash, so a file name can be appended by plain
     * concatenation, e.g. .Temp/ plus a.jpg gives .Temp/a.jpg.
     */
    public static final String TEMP_FILE_NAME = ".Temp/";

    /**
     * Keys for the five paths above, in the same order: SIP, VoIP, OCX, MSRP and temp.
     */
    public static final String SIP_LOG_FILE_KEY = "LogSipFileName";
    /**
     * Ends in lower-case Filename, unlike its neighbours' FileName; the key must be spelled
     * exactly this way.
     */
    public static final String VOIP_LOG_FILE_KEY = "LogVoipFilename";
    public static final String OCX_LOG_FILE_KEY = "LogOcxFileName";
    public static final String MSRP_LOG_FILE_KEY = "LogMsrpFileName";
    public static final String TEMP_FILE_KEY = "TempFilePath";

    /**
     * 字符集
     */
    public static final String CHAT_SET_UTF_8 = "UTF-8";
    /**
     * Every Java platform must support both charsets. ISO-8859-1 maps each byte 0-255 to one char,
     * so bytes turned into a String with it convert back unchanged.
     */
    public static final String CHAR_SET_ISO_8859_1 = "ISO-8859-1";

    /**
     * 系统行分隔符属性名
     */
    public static final String LINE_SEPARATOR = "line.separator";

}
