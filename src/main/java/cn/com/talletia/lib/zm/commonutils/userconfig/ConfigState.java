/*
 * Holds the app's user settings as public fields on one shared instance and fills them from stored
 * preferences the first time getInstance is called. getInstance delegates to checkInit, which sets
 * the isInitial flag under a lock so init runs once; resetConfigState reruns init to reload
 * everything. Each init helper reads one preference key with a default and turns the stored string
 * or boolean into the field's type. Most string flags count as on only when they exactly equal "Y"
 * or a specific UserConfig value. The internal domain list comes either from a semicolon-separated
 * stored string or from the ConfigList defaults, and updateDomainInternal both stores a new string
 * and re-parses it.
 */
package cn.com.talletia.lib.zm.commonutils.userconfig;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.SharedPreferenceUtil;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigState {

    public boolean openNewMailRemind = true;
    public boolean isOpenVoice = true;
    public boolean isOpenClassModel = false;
    public boolean isClassModeNeedPopWindow = false;
    public boolean isOpenClassModeNoLongerRemind = false;
    public boolean isDeleteTip = true;
    public boolean isFolderShowInInbox = false;
    public boolean isAutoSave = true;
    public boolean isAutoReply = true;
    public LanguageType languageType = LanguageType.CHINA;
    /**
     * Set only when the instance is built; init does not reload it, so resetConfigState leaves it
     * unchanged.
     */
    public String localTimeZoneID = TimeZoneUtil.getLocalSystemTimeZoneId();//时区ID
    public boolean isLogUpload = true;
    public boolean isGPS = true;//设置是否开启GPS

    /**
     * Stays -1 until init replaces both limits with values from ConfigList.
     */
    public int requestLimite = -1;
    public int requestStarmailLimite = -1;

    //邮箱内部后缀
    public static final String DOMAIN_INTERNAL = "config_domain_array";
    public List<String> domainSuffixs;

    // 附件打开方式
    public String readType = UserConfig.ReadAttDefault.toString();

    //设置是否自动添加联系人
    public String isAutoAddLinkMan = UserConfig.AutoAddLinkMan.toString();

    //是否隐藏未使用的快捷方式
    public boolean isShortCutNotUse = true;

    //是否确认自动重发邮件
    public boolean confirmAutoReSend = false;

    // 是否开启外出提醒
    public boolean isOutgoingReminder = false;

    // 在搜索页面 表头控件 是否显示
    public boolean isHeaderShowInSearch;

    // 是否显示正文图片
    public boolean isDetailShowPicture;

    // 设置邮件列表的签名是否折叠；
    public boolean isSignatureFold = true;

    // 设置复制和下载的权限，默认false，不能复制、下载
    public boolean copyDownloadPermission = false;

    // 设置是否折叠历史邮件
    public boolean isHistoryMailFold = true;

    /**
     * Doubles as the lock object in checkInit, so the one-time load is both flagged and serialised
     * by the same instance.
     */
    private final AtomicBoolean isInitial = new AtomicBoolean(false);

    /**
     * Created eagerly, so fields hold their declared defaults until checkInit runs init.
     */
    private static volatile ConfigState configState = new ConfigState();

    public synchronized static ConfigState getInstance() {
        return configState.checkInit();
    }

    /**
     * Calls init directly without touching isInitial or its lock, so every call reloads all fields
     * from storage.
     */
    public void resetConfigState() {
        LogTools.i("UserConfig", "resetConfigState");
        init();
    }

    public ConfigState checkInit() {
        synchronized (isInitial) {
            // The flag flips to true before init runs, so a later call does not retry even if init
            // throws.
            if (isInitial.compareAndSet(false, true)) {
                init();
            }
        }
        // Returns the static instance rather than this.
        return configState;
    }

    /**
     * 进行状态初始化
     */
    private void init() {
        // Loaded first; initLanguageType also writes the current language back through
        // ZMAppConfigUtil.
        this.languageType = initLanguageType();
        this.openNewMailRemind = initIsOpenNewMailRemind();
        this.isOpenVoice = initIsOpenVoice();
        this.isOpenClassModel = initIsOpenClassModel();
        this.isClassModeNeedPopWindow = initIsClassModeNeedPopWindow();
        this.isOpenClassModeNoLongerRemind = initIsOpenClassModeNoLongerRemind();
        this.isDeleteTip = initIsDeleteTip();
        this.isFolderShowInInbox = initIsFolderShowInInbox();
        this.isAutoSave = initIsAutoSave();
        this.isAutoReply = initIsAutoReply();
        this.isLogUpload = initLogUpload();
        this.requestLimite = ConfigList.initReqDataLimite();
        this.requestStarmailLimite = ConfigList.initReqStarDataLimite();
        // initDomainSuffixs already assigns domainSuffixs itself; this assignment stores the same
        // list again.
        this.domainSuffixs = initDomainSuffixs();
        this.readType = initReadType();
        this.isGPS = initGPS();
        this.isAutoAddLinkMan = initAutoAddLinkMan();
        this.isHeaderShowInSearch = initIsShowHeaderInSearch();
        this.confirmAutoReSend = initConfirmAutoReSend();
        this.isDetailShowPicture = initIsDetailShowPicture();
        this.isOutgoingReminder = initOutgoingReminder();
        this.isSignatureFold = initSignatureFold();
        this.copyDownloadPermission = initUserPermission();
        this.isHistoryMailFold = initHistoryMailFold();
        LogTools.e("configxzg", "-----初始化用户配置信息完成-------");
    }

    private boolean initConfirmAutoReSend() {
        return SharedPreferenceUtil.getBooleanConfig("confirmAutoReSend", false);
    }

    /**
     * 在搜索页面，邮件列表表头控件，是否显示,默认不显示
     */
    public static boolean initIsShowHeaderInSearch() {
        // Only an exact "Y" is true; a missing key reads as "N", and any other stored text such as
        // "y" is false.
        if ("Y".equals(SharedPreferenceUtil.getStringConfig("isHeaderShowInSearch", "N"))) {
            return true;
        }
        return false;
    }

    /**
     * 是否显示正文图片，默认显示
     */
    public static boolean initIsDetailShowPicture() {
        if ("Y".equals(SharedPreferenceUtil.getStringConfig("isDetailShowPicture", "Y"))) {
            return true;
        }
        return false;
    }

    /**
     * 是否开启了新邮件提醒,默认是开启
     */
    public static boolean initIsOpenNewMailRemind() {
        if ("Y".equals(SharedPreferenceUtil.getStringConfig("isOpenNewMailRemind", "Y"))) {
            return true;
        }
        return false;
    }

    /**
     * 是否开启通知声音，默认开启
     */
    public static boolean initIsOpenVoice() {
        // The test is inverted compared with its neighbours: only an exact "N" turns sound off, so
        // a missing key or any unknown stored text leaves it on.
        if ("N".equals(SharedPreferenceUtil.getStringConfig("isOpenVoice", "Y"))) {
            return false;
        }
        return true;
    }


    /**
     * 是否开启课堂模式,默认不开启
     */
    public static boolean initIsOpenClassModel() {
        // Missing key reads as ClassModeClose, giving false; only the ClassModelOpen text gives
        // true.
        String isOpenClassModel = SharedPreferenceUtil.getStringConfig("isOpenClassModel", UserConfig.ClassModeClose.toString());
        if (UserConfig.ClassModelOpen.toString().equals(isOpenClassModel))
            return true;
        return false;
    }

    /**
     * 课堂模式是否需要弹出强提醒窗口,默认不需要弹出强提醒窗口
     */
    public static boolean initIsClassModeNeedPopWindow() {
        String isClassModeNeedPopWindow = SharedPreferenceUtil.getStringConfig("isClassModeNeedPopWindow", UserConfig.NotNeedPopWindow.toString());
        if (UserConfig.NeedPopWindow.toString().equals(isClassModeNeedPopWindow)) {
            return true;
        }
        return false;
    }

    /**
     * 开启课堂模式是否不再提醒,默认不开启
     */
    public static boolean initIsOpenClassModeNoLongerRemind() {
        return "Y".equals(SharedPreferenceUtil.getStringConfig("isOpenClassModeNoLongerRemind", "N"));
    }

    /**
     * 删除邮件时是否需要提醒,默认需要
     */
    public static boolean initIsDeleteTip() {
        return "Y".equals(SharedPreferenceUtil.getStringConfig("isDeleteTip", "Y"));
    }

    public static boolean initIsFolderShowInInbox() {
        // Reads no stored key, so the inbox folder flag is false after every init.
        return false;
    }

    // 是否开启自动保存
    private static boolean initIsAutoSave() {
        // Missing key defaults to AutoSaveOpen, so auto-save is on until something else is stored.
        String isAutoSaveStr = SharedPreferenceUtil.getStringConfig("isAutoSave", UserConfig.AutoSaveOpen.toString());
        return UserConfig.AutoSaveOpen.toString().equals(isAutoSaveStr);
    }

    // 是否开启自动回复
    private static boolean initIsAutoReply() {
        // Missing key defaults to AutoReplyClose, so after init this is false even though the
        // field starts as true.
        String isAutoReplyStr = SharedPreferenceUtil.getStringConfig("isAutoReply", UserConfig.AutoReplyClose.toString());
        return UserConfig.AutoReplyOpen.toString().equals(isAutoReplyStr);
    }

    // 语言配置
    public static LanguageType initLanguageType() {
        String currentLanguage = ZMAppConfigUtil.getCurrentLanguage();
        // Writes the language just read back to the app config before mapping it to a
        // LanguageType.
        ZMAppConfigUtil.setCurrentLanguage(currentLanguage);//更改到当前语言
        LanguageType langt = LanguageType.fromString(currentLanguage);
        LogTools.d("ConfitState", "initLanguageType" + currentLanguage + " =" + langt);
        return langt;
    }

    // 日志上传
    public static boolean initLogUpload() {
        // Uses the key "log_upload"; a missing key reads as closed, so the field's true default is
        // replaced with false.
        String isLogUploadStr = SharedPreferenceUtil.getStringConfig("log_upload", UserConfig.LogUploadClose.toString());
        return UserConfig.LogUploadOpen.toString().equals(isLogUploadStr);
    }

    public static boolean initGPS() {
        String isGPS = SharedPreferenceUtil.getStringConfig("isGPS", UserConfig.GPSOpen.toString());
        if (UserConfig.GPSOpen.toString().equals(isGPS)) {
            return true;
        }
        return false;
    }

    //获取附件打开方式配置
    private static String initReadType() {
        // Kept as the raw stored string; callers compare it against UserConfig values themselves.
        return SharedPreferenceUtil.getStringConfig("attOpenType", UserConfig.ReadAttDefault.toString());
    }

    // 是否自动添加联系人
    private static String initAutoAddLinkMan() {
        return SharedPreferenceUtil.getStringConfig("isAutoAddLinkMan", UserConfig.AutoAddLinkMan.toString());
    }


    // 是否开启外出提醒
    private boolean initOutgoingReminder() {
        return UserConfig.OutgoingOpen.toString().equals(SharedPreferenceUtil.getStringConfig("outgoing_reminder", UserConfig.OutgoingClose.toString()));
    }

    // 读取用户权限
    private boolean initUserPermission() {
        // Stored as a boolean preference, unlike the string flags above; false when the key is
        // missing.
        return SharedPreferenceUtil.getBooleanConfig("copy_download_permission", false);
    }

    // 邮件列表是否需要显示签名折叠。默认显示已折叠
    public static boolean initSignatureFold(){
        String isSignatureFoldStr = SharedPreferenceUtil.getStringConfig("isSignatureFold", UserConfig.SignatureFoldOpen.toString());
        return UserConfig.SignatureFoldOpen.toString().equals(isSignatureFoldStr);
    }

    // 邮件列表是否折叠历史邮件。默认折叠
    public static boolean initHistoryMailFold(){
        String isHistoryMailFoldStr = SharedPreferenceUtil.getStringConfig("isHistoryMailFold", UserConfig.HistoryMailFoldOpen.toString());
        return UserConfig.HistoryMailFoldOpen.toString().equals(isHistoryMailFoldStr);
    }

    //获取服务端配置的内部地址集合
    public List<String> initDomainSuffixs() {
        // A null default separates a missing key from a stored value, so only a stored string
        // triggers parsing.
        String content = SharedPreferenceUtil.getStringConfig(DOMAIN_INTERNAL, null);//存在服务端配置内部地址，
        if (content != null) {//需要更新
            setDomainInternal(content);
        } else {
            // With nothing stored, the default suffix list from ConfigList is used.
            domainSuffixs = ConfigList.emailSuffixs;//还是使用默认集合
        }

        LogTools.d("DomainCallBack", "emailSuffixs(%d): %s", domainSuffixs.size(), JsonUtil.toJson(domainSuffixs));
        return domainSuffixs;
    }

    void setDomainInternal(String content) {
        // For example "a.com; b.com\n" splits into "a.com" and " b.com\n", which become "a.com"
        // and "b.com" after the space and newline removal below.
        String[] contentList = content.split(";");//例如："test1.com;test2.com;test3.com"
        // A string of only semicolons, such as ";;", splits into zero parts, so the current list
        // is kept unchanged.
        if (contentList.length > 0) {
            if (domainSuffixs == null) {
                domainSuffixs = new ArrayList<>();
            }
            // Existing entries are cleared so the new string replaces the list instead of
            // appending to it.
            domainSuffixs.clear();//清空原来的内部后缀集合
            for (String ipStr : contentList) {
                if (ipStr != null) {
                    // Only newlines and spaces are removed; other whitespace such as tabs stays in
                    // the entry.
                    domainSuffixs.add(ipStr.replaceAll("\n", "").replaceAll(" ", ""));
                }
            }
        }
    }

    public void updateDomainInternal(String content) {
        LogTools.d("DomainCallBack", "updateDomainInternal: %s", content);
        // Stored before re-parsing, so the next init or resetConfigState rebuilds the same list
        // from storage.
        SharedPreferenceUtil.setStringConfig(DOMAIN_INTERNAL, content);
        //更新集合中的内部地址
        setDomainInternal(content);
    }
}
