/*
 * Names the keys and values of the mail client's user settings, and toString returns the raw
 * string of each. Key constants, most ending in Param, hold a key such as "tz", and the constants
 * after each key hold the values allowed for it. The Request constants hold whole key lists
 * written as single-quoted array text. Value strings repeat across constants, so ReadAttDefault
 * and ReadAttOnline both print "3". Open does not always mean "1": it is "1" for fd, as and gps,
 * but "0" for scsu, scu, iul and inr.
 */
package cn.com.talletia.lib.zm.commonutils.enums;

public enum UserConfig {

    /**
     * request 邮箱客户端参数
     */
    RequestCommentParam("['lan','rp','fd','as','mast','aqvd','adt','tz','tzCode', 'aatc','iul','inr','ssc','ssd','pfot','snd','gps','npw', 'owmr', 'scsu', 'scu', 'cdp', 'verinfo']"),
    /**
     * Lists the four auto-reply keys iar, arst, aret and arc, none of which appears in
     * RequestCommentParam's list.
     */
    RequestAutoReplyParam("['iar','arst','aret','arc']"),
    /**
     * Both keys here, as and mast, also appear in RequestCommentParam's list.
     */
    RequestAutoSaveParam("['as','mast']"),

    /**
     *  时区设定
     * */
    TimeZoneCodeParam("tzCode"),//时区城市对应的编码值

    /**
     * Its values are TimeZoneLocal and TimeZoneBJ below, while the city code is sent separately
     * under tzCode.
     */
    TimeZoneParam("tz"),
    /**
    * 时区设定-----跟随本地时区
    */
    TimeZoneLocal("0"),
    TimeZoneBJ("1"),

    /**
     * 是否收信箱在前，默认收信箱在后
     */
    FolderInBoxParam("fd"),
    /**
     * 收信箱在前
     */
    FolderInBoxOpen("1"),
    /**
     * 收信箱在后
     */
    FolderInBoxClose("0"),

    /**
     * 是否使用分页浏览：1-是；0-否
     */
    ClassModeParam("rp"),
    /**
     * 分页浏览：1-是
     */
    ClassModelOpen("1"),
    ClassModeClose("0"),

    /**
     * 管理模式下是否显示POP/IMAP邮箱：
     */
    ClassModeNeedPopWindowParam("npw"),
    /**
     * 管理模式下显示POP/IMAP邮箱：1-显示
     */
    NeedPopWindow("1"),
    /**
     * 管理模式下显示POP/IMAP邮箱：0-不显示
     */
    NotNeedPopWindow("0"),

    /**
     * 签名折叠开关
     */
    SignatureFoldParam("scsu"),

    /**
     * 签名默认折叠
     */
    SignatureFoldOpen("0"),

    /**
     * 签名默认不折叠
     */
    SignatureFoldClose("1"),

    /**
     * 历史邮件折叠开关
     */
    HistoryMailFoldParam("scu"),

    /**
     * 历史邮件默认折叠
     */
    HistoryMailFoldOpen("0"),

    /**
     * 历史邮件默认不折叠
     */
    HistoryMailFoldClose("1"),

    /**
     * request 语言设定参数
     */

    LangueParam("lan"),
    /**
     * These match the canonical codes of LanguageType.ENGLISH and CHINA, and
     * LanguageType.fromString maps them back, since "en_US" lowercases to the alias "en_us" and
     * "zh_CN" to "zh_cn".
     */
    LangueEn("en_US"),
    LangueCh("zh_CN"),
    /**
     * 自动保存发件箱的邮件的时间
     */
    AutoSaveTimeParam("mast"),
    /**
     * 附件缓存清除天数
     */
    CacheClearDay("adt"),
    /**
     * 邮件数量
     */
    ReqDataLimite("aqvd"),

    /**
     * 请求星标数据数量
     */
    ReqStarDataLimite("ssd"),
    /**
     * 上传日志文件开关，
     */
    LogUploadParam("iul"),
    /**
     * 上传
     */
    LogUploadOpen("0"),
    /**
     * 不上传日志文件
     */
    LogUploadClose("1"),


    /**
     * 自动保存发件箱的邮件开关，
     */
    AutoSaveParam("as"),
    /**
     * 自动保存发件箱的邮件开：1，
     */
    AutoSaveOpen("1"),
    /**
     * 自动保存发件箱的邮件关：0，
     */
    AutoSaveClose("0"),

    /**
     * 提交GPS信息开关，
     */
    GPSParam("gps"),
    /**
     * 提交GPS信息开启：1，
     */
    GPSOpen("1"),
    /**
     * 提交GPS信息关闭：0，
     */
    GPSClose("0"),
    /**
     * 自动回复开关，
     */
    AutoReplyParam("iar"),
    /**
     * 自动回复开启：1，
     */
    AutoReplyOpen("1"),
    /**
     * 自动回复关闭：0，
     */
    AutoReplyClose("0"),
    /**
     * 自动回复的开始时间，
     */
    AutoReplyStartTParam("arst"),
    /**
     * 自动回复的结束时间，
     */
    AutoReplyEndTParam("aret"),
    /**
     * 自动回复的内容，
     */
    AutoReplyContentParam("arc"),
    /**
     * 日程提醒的开关，
     */
    CalendarRemindParam("inr"),
    /**
     * 日程提醒开启：0，
     */
    CalendarRemindOpen("0"),
    /**
     * 日程提醒关闭：1，
     */
    CalendarRemindClose("1"),

    /**
     * 同步日程提醒开关
     */
    SyncSystemCalendarParam("ssc"),
    /**
     * 同步日程提醒开启：1，
     */
    SyncSystemCalendarOpen("1"),
    /**
     * 同步日程提醒关闭：0，
     */
    SyncSystemCalendarClose("0"),

    /**
     * 回复带原文开关
     */
    IncidentalOrgText("rtwo"),
    /**
     * The value pair for rtwo. Like rtwa and sndw, rtwo is missing from RequestCommentParam's
     * list.
     */
    IncidentalOrgTextOpen("1"),
    IncidentalOrgTextClose("0"),

    /**
     * 回复带原附件开关
     */
    IncidentalOrgAtt("rtwa"),
    IncidentalOrgAttOpen("1"),
    IncidentalOrgAttClose("0"),

    /**
     * 自动添加联系人
     */
    AutoAddLinkMan("aatc"),
    /**
     * 自动添加联系人开启
     */
    AutoAddLinkManOpen("1"),
    /**
     * 自动添加联系人关闭
     */
    AutoAddLinkManClose("0"),

    /**
     * 读取附件模式
     */
    ReadAttTypeParam("pfot"),

    /**
     * 读取附件模式： 默认
     */
    ReadAttDefault("3"),

    /**
     * 读取附件模式：不读取附件
     */
    ReadAttNO("0"),

    /**
     * 读取附件模式：全部下载
     */
    ReadAttAll("1"),

    /**
     * 读取附件模式：WPS读取
     */
    ReadAttWPS("2"),

    /**
     * 读取附件模式：在线读取
     */
    ReadAttOnline("3"),

    /**
     * 日程便签创建时间范围
     */
    CalendarSaveNoteDays("snd"),
    /**
     * 日程便签 是否需要根据创建时间范围过滤 开关
     */
    CalendarSaveNoteDaysSwitch("sndw"),

    /**
     * 发件备份功能开关 1开启 0关闭
     */
    OutgoingOpen("1"),
    OutgoingClose("0"),

    /*** 发件备份提醒开关*/
    OutgoingReminder("owmr"),

    /**
     * 禁止附件复制,下载
     */
    CopyAndDownloadNoAllow("0"),

    /**
     * 复制/下载等权限开关
     * 参数 0 禁止，1允许
     */
    CopyAndDownloadPermission("cdp");

    /**
     * Raw key or value text, which is not unique across constants.
     */
    private String value;

    UserConfig(String value) {
        this.value = value;
    }

    /**
     * Returns the raw text, so concatenation or String.valueOf gives "tz" for TimeZoneParam while
     * name() still gives the identifier. UserConfig.valueOf(String) expects the identifier, not
     * this text.
     */
    public String toString() {
        return this.value;
    }

}
