/*
 * Holds the mail app's product configuration as static state: preference key names, feature
 * switches, mail-domain lists, and accessors that connect the ConfigState singleton with
 * SharedPreferenceUtil storage. User-toggled options follow one path: a setter writes the
 * ConfigState field, then stores the value under a key constant, mostly as a "Y"/"N" string, so
 * the cached and stored copies change together. Fetch limits are parsed from stored strings into
 * ints and cached on ConfigState, and their getters use that cache only while MAIL_LIMITE_IS_USED
 * is true. initFromConst reassigns the switches, rebuilds the suffix list and the system-address
 * string, then calls ConfigState.getInstance().
 */
package cn.com.talletia.lib.zm.commonutils.constans;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.SharedPreferenceUtil;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.commonutils.userconfig.ConfigState;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品配置
 */
public class ConfigList {

    /**
     * Stored string forms of a boolean setting: the Y/N setters below write VALUE_Y for true and
     * VALUE_N for false, so keys such as IS_DELETE_TIP or ISOPENVOICE hold one of these two
     * strings.
     */
    public static final String VALUE_Y = "Y";
    public static final String VALUE_N = "N";

    public final static String USERINFO = "UserInfo";
    public final static String USER_SERVER_INFO = "UserServerInfo";
    public static final String UID = "uid";
    public static final String UNO = "uno";
    public static final String UFLAG = "flag";
    public static final String UNAME = "uName";
    public static final String TEL_PHONE = "telPhone";
    public static final String MOBILE_PHONE = "mobilePhone";
    public static final String EMAIL = "email";

    public static final String USER_SHOW_NAME = "userShowName";

    public static final String ISHISTORYMAILFOLD = "isHistoryMailFold";

    public static final String ISFORGETPASS = "isForgetPass";
    /**
     * 邮件正文是否隐藏签名
     */
    public static final String ISSIGNATUREFOLD = "isSignatureFold";
    public static final String COPY_DOWNLOAD_PERMISSION = "copy_download_permission";
    /**
     * Unlike the Y/N keys, setConfirmAutoresend stores this one with setBooleanConfig, so it has
     * to be read back as a boolean, not compared with VALUE_Y.
     */
    public static final String CONFIRM_AUTORESEND = "confirmAutoReSend";
    public static final String ISGPS = "isGPS";
    public static final String ISGPSREFUSE = "isGPSRefuse";

    /**
     * setOpenFinger writes this key, like ISNEEDGESTURE, into the per-user store returned by
     * UserInfoUtil.getPreferenceUtil(uno), not the shared SharedPreferenceUtil config, as a
     * literal "Y" or "N".
     */
    public static final String ISUSEFINGER = "isUsedFinger";

    public static final String ISUPDATE = "isupdate";
    public static final String OUTGOING_REMINDER = "outgoing_reminder";
    public static final String LOG_UPLOAD = "log_upload";

    public static final String IS_GESTURE_ERROR = "gesture_error";
    /**
     * Not final, unlike the keys around it, so any code may reassign this key name at runtime.
     */
    public static String VERSIONUPDATEINFO = "versionUpdateInfo";

    public static final String TIME_ZONE = "time_zone";
    public static final String TIME_ZONE_UTC = "time_zone_utc";
    public static final String FIRST_CLOSE_GESTURE = "FCG";

    public final static String ISINCIDENTATT = "isIncidentAtt";
    public final static String ISINCIDENTSRCTEXT = "isIncidentSrcText";
    /**
     * 是否需要手势
     */
    public final static String ISNEEDGESTURE = "isNeedGesture";
    /**
     * APP首个通知时间标记
     */
    public static final String APPISGUIDE = "isGuide";
    public static final String APPFIRSTDRAFT = "isFirstDraft";
    public static final String APPFIRSTDISCARD = "isFirstDiscard";
    public static final String APPFIRSTSEND = "isFirstSend";

    /**
     * Key under which setReqDataLimite stores the mail fetch limit; initReqDataLimite and
     * getCacheClear read it back as a numeric string.
     */
    public static final String REQ_DATLIMITE = "reqDatlimite";
    /**
     * Starred-mail counterpart of REQ_DATLIMITE, written by setReqStarDataLimite and read by
     * initReqStarDataLimite.
     */
    public static final String REQ_STARDATLIMITE = "reqStarDatlimite";
    /**
     * Kept as strings because they are passed straight to getStringConfig as fallbacks before
     * Integer.parseInt; the normal limit defaults to 7 and the starred one to -1.
     */
    public static final String REQ_DATA_LIMITE_DEFALT = "7";
    public static final String REQ_STAR_DATA_LIMITE_DEFALT = "-1";
    /**
     * Default cache-clear value and getCacheClear's fallback result; getCacheClear also compares
     * the stored fetch limit with this value to decide whether a limit was configured, which works
     * because it equals REQ_DATA_LIMITE_DEFALT.
     */
    public static final String AUTO_DEL_DATA_DEFALT = "7";
    public static final String AUTO_DEL_JUNK_DATA_DEFALT = "7";
    /**
     * Comma-separated choices in minutes; getAutoTimeString falls back to the first entry, "0.5",
     * which getAutoTimeSecond turns into 30 seconds.
     */
    public static final String AUTO_SAVE_TIMES = "0.5,1,2,5";
    public final static String IS_DELETE_TIP = "isDeleteTip";
    public static final String ISHEADERSHOWINSEARCH = "isHeaderShowInSearch";
    /**
     * 邮件正文详情打开时是否自动加载图片
     */
    public static final String ISDETAILSHOWPICTURE = "isDetailShowPicture";
    /**
     * 是否开启声音
     */
    public static final String ISOPENVOICE = "isOpenVoice";

    /**
     * 是否开启新邮件提醒
     */
    public static final String ISOPENNEWMAILREMIND = "isOpenNewMailRemind";

    //是否需要弹出进入上班提示框
    public static final String ISCLASSMODENEEDPOPWINDOW = "isClassModeNeedPopWindow";
    //是否开启上班模式
    public static final String ISOPENCLASSMODEL = "isOpenClassModel";
    /**
     * 进入上班模式的弹窗 默认展示
     */
    public static final String ISOPENCLASSMODENOLONGERREMIND = "isOpenClassModeNoLongerRemind";
    /**
     * 邮件自动回复的内容
     */
    public static final String AUTOREPLYCONTENT = "autoReplyContent";
    /**
     * 邮件自动回复的开始时间
     */
    public static final String AUTOREPLYSARTT = "autoReplySartT";
    /**
     * 邮件自动回复的结束时间
     */
    public static final String AUTOREPLYENDT = "autoReplyEndT";
    /**
     * 是否开启自动回复
     */
    public static final String ISAUTOREPLY = "isAutoReply";
    /**
     * 是否自动保存本地联系人
     */
    public static final String ISAUTOADDLINKMAN = "isAutoAddLinkMan";
    /**
     * 是否自动保存草稿
     */
    public static final String ISAUTOSAVE = "isAutoSave";
    private final static String IS_FOLDER_SHOW_IN_INBOX = "isFolderShowInInbox";

    /**
     * 是否需要看文档
     */
    public static final String ATTOPENTYPE = "attOpenType";

    /**
     * 清理缓存
     */
    private static final String CACHE_CLEAR = "cacheClear";
    /**
     * 上次上传时间
     */
    private static final String LASTUPLOADTIME = "lastUpLoadTime";
    /**
     * 自动保存时间
     */
    private static final String AUTO_TIME_NEW = "Auto_Time_New";
    private static final String LOCALKEY = "_localKey";

    /**
     * 动画及提醒开关
     */
    public static final boolean IS_NEW_MAIL_REMIND_WITH_NOTIFITATION = true;
    /**
     * Final, so unlike the IS_USED switches further down, no setter and no call to initFromConst
     * can change these at runtime.
     */
    public static final boolean IS_SHOW_ANIM_DLG_BG_IMAGE = true;
    public static final boolean IS_SHOW_ANIM_ITEM_DELETE = true;
    public static final boolean IS_SHOW_ANIM_ITEM_MENUBTN_ROTATE = true;
    public static final boolean IS_SHOW_ANIM_LOGIN = false;
    public static final boolean IS_SHOW_ANIM_PERSON_MAIL_LIST = true;
    public static final boolean IS_SHOW_ANIM_RIGHTIN = true;
    public static final boolean IS_SHOW_ANIM_SEARCH = true;
    public static final boolean IS_SHOW_ANIM_WELCOME = true;


    /**
     * Shared, mutable list of mail domains. The capacity of 15 is only a starting size, and the
     * list grows past it because the static block adds 16 entries; initFromConst clears it and
     * refills it with 12.
     */
    public static List<String> emailSuffixs = new ArrayList<String>(15);

    //企盾的密匙
    public static String SECURITY_KEY = "YOUR_SECURITY_KEY";

    //是否是http加密通信
    public static boolean httpEncrypt = false;

    /**
     * Only assigns the static flag; isHttpEncrypt returns whatever was last set here or by direct
     * assignment, starting from false.
     */
    public static void setHttpEncrypt(boolean bool) {
        httpEncrypt = bool;
    }

    public static boolean isHttpEncrypt() {
        return httpEncrypt;
    }


    static {
        // Runs once when the class loads, so the list is filled even if initFromConst is never
        // called; a later initFromConst replaces these entries with a shorter list that lacks the
        // last four added below.
        emailSuffixs.add("corp.example");
        emailSuffixs.add("sub1.example");
        emailSuffixs.add("sub2.example");
        emailSuffixs.add("sub3.example");
        emailSuffixs.add("sub4.example");
        emailSuffixs.add("sub5.example");
        emailSuffixs.add("sub6.example");
        emailSuffixs.add("sub7.example");
        emailSuffixs.add("sub8.example");
        emailSuffixs.add("sub9.example");
        emailSuffixs.add("sub10.example");
        /**
         * 优化zmail处理逻辑，由于zmail账号的特殊性在这里默认填写zmail相关的配置
         */
        emailSuffixs.add("mail.corp.example");
        emailSuffixs.add("patrol.corp.example");
        emailSuffixs.add("patrol.corp2.example");
        emailSuffixs.add("sub11.example");
        emailSuffixs.add("sub12.example");
    }

    //用来判断当前是否是域邮箱，还是系统邮箱
    //当为系统邮箱，可以不去需要显示域邮下才需要显示的功能
    public static String sysEmailSuffixs = "";

    //邮箱APP的包名
    public static String PACKAGE_NAME = "cn.com.talletia.mobilemail";
    //用来判断是否存在办公助手
    public static String MOA_PACKAGE_NAME = "com.talletia.softda";

    //公司的域--代码默认域，如果app没拿到配置，默认使用这个
    public static String COMPANY_DOMAIN = "@corp.example";
    //公司名字是否是默认公司
    public static boolean COMPANY_IS_ZTE = true;
    //应用升级的部门id
    public static String APP_UPDATE_ID = "YOUR_APP_ID";
    //判断是否调用办公助手，因不同产品的办公助手id不同，所以需要动态获取
    public static String MOA_ID = "YOUR_APP_ID";

    /**
     * 是否是外协项目
     */
    public static boolean IS_OUTER_PROJECT = false;
    public static String OUTER_PROJECT_ENTRANCE = "";
    public static String OUTER_PROJECT_IP = "";
    public static String OUTER_PROJECT_PORT = "";

    /*------------------------------------ 项目定制需要修改--------------------------------------      */
    public static boolean FOLDER_IS_USED = true;
    /**
     * isMailReceiptUsed returns this directly, and initFromConst sets it back to true.
     */
    public static boolean MAIL_RECEIPT_IS_USED = true;
    /**
     * Not touched by initFromConst, so it keeps its declared value unless other code assigns it.
     */
    public static boolean MAIL_CONTEXT_TEXT_IS_USED = true;
    public static boolean MARK_MAIL_IS_USER = true;

    /**
     * 标星邮件
     */
    public static boolean MAIL_MARK_STAR_IS_USER = true;

    /**
     * No getter in this class; callers read the field directly, and initFromConst resets it to
     * true.
     */
    public static boolean MAIL_PRIORITY_IS_USER = true;
    /**
     * Only half of the calendar check: isCalendarUsed returns false whenever the calendar module
     * is unavailable, whatever this flag says.
     */
    public static boolean CALENDAR_IS_USED = true;
    public static boolean ADDRESSLIST_IS_USED = true;
    public static boolean VIP_IS_USED = true;
    public static boolean wps_encrypt_is_used = true;
    /**
     * Changed at runtime by setUserCfgIsUsed and read by isUserCfgUsed; initFromConst resets it to
     * true.
     */
    public static boolean USER_CFG_IS_USED = true;
    /**
     * 获取邮件上限是否使用
     */
    public static boolean MAIL_LIMITE_IS_USED = true;
    /**
     * 我的关注是否使用
     */
    public static boolean MAIL_ATTENTION_IS_USED = true;
    /**
     * 邮件审批
     */
    public static boolean MAIL_APPROVAL_IS_USED = true;
    /**
     * 邮件撤回
     */
    public static boolean MAIL_RECALL_IS_USED = true;
    /**
     * 邮件定时发送
     */
    public static boolean TIMZE_ZONE_IS_USED = true;

    /**
     * Returned by isHightDelUsed; initFromConst leaves it true.
     */
    public static boolean HIGHT_DEL_IS_USED = true;

    /**
     * Starts false, unlike its neighbours, and initFromConst keeps it false.
     */
    public static boolean MAILBOX_CAPABILITY_IS_USED = false;

    /**
     * 邮件新功能介绍
     */
    public static boolean INTRODUCTION_IS_USED = true;

    /**
     * 是否使用手势解锁
     */
    public static boolean CONFIG_UNLOCKGESTURE_USED = true;

    /**
     * 是否使用指纹解锁
     */
    public static boolean CONFIG_FINGER_USED = true;

    /**
     * 是否使用通过邮箱反馈BUG
     */
    public static boolean CONFIG_REPORTBUG_USED = true;

    /**
     * 是否使用阅读类型---使用文档--手机其他--使用其他方式
     */
    public static boolean READ_TYPE_SELECT_USED = true;

    /**
     * 是否使用个人联系人功能
     */
    private static boolean PERSON_CONTACT_USED = true;

    /**
     * 群组权限是否有权限
     */
    private static boolean GROUP_PERMISSION_USED = true;

    /**
     * 系统邮件过滤
     */
    private static boolean SYS_MAIL_USED = true;

    /**
     * Private; starts false and becomes true once initFromConst runs.
     */
    private static boolean isUDMUsed = false;

    /**
     * 获取邮件上限
     */
    private static int request_limite = -1;

    /**
     * 获取标记邮件的邮件上限
     */
    private static int request_starmail_limite = -1;

    private static String calendarSaveNoteDays;

    /**
     * Defaults to true, so isZmailAccount reports true until initZmailAccount receives a non-null
     * account.
     */
    private static boolean isZmailAccount = true;

    /**
     * Synchronized on the ConfigList class, but it only forwards to ConfigState.getInstance(); the
     * fields of the returned object are read and written elsewhere in this class without that
     * lock.
     */
    public static synchronized ConfigState getInstance() {
        return ConfigState.getInstance();
    }

    /**
     * Returns the cached ConfigState flag without reading preferences, so it shows whatever was
     * loaded into ConfigState or last set through setHeaderShowInSearch.
     */
    public static boolean isHeaderShowInSearch(Context context) {
        return getInstance().isHeaderShowInSearch;
    }

    /**
     * Same cached read for the voice flag, paired with setOpenVoice.
     */
    public static boolean isOpenVoice(Context context) {
        return getInstance().isOpenVoice;
    }

    /**
     * Reads the cached log-upload flag; this class has no setter for it.
     */
    public static boolean isLogUpload() {
        return getInstance().isLogUpload;
    }

    /**
     * A null context returns before anything changes, leaving both the cached flag and the stored
     * value as they were. Otherwise the cached flag is set first and then stored; for example,
     * true leaves isDeleteTip true and IS_DELETE_TIP holding "Y".
     */
    public static void setDeleteTipModel(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        getInstance().isDeleteTip = bool;
        if (bool) {
            SharedPreferenceUtil.setStringConfig(IS_DELETE_TIP, VALUE_Y);
        } else {
            SharedPreferenceUtil.setStringConfig(IS_DELETE_TIP, VALUE_N);
        }
    }

    /**
     * Same cache-then-store pattern as setDeleteTipModel, keyed by ISHEADERSHOWINSEARCH; false
     * stores "N".
     */
    public static void setHeaderShowInSearch(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        getInstance().isHeaderShowInSearch = bool;
        if (bool) {
            SharedPreferenceUtil.setStringConfig(ISHEADERSHOWINSEARCH, VALUE_Y);
        } else {
            SharedPreferenceUtil.setStringConfig(ISHEADERSHOWINSEARCH, VALUE_N);
        }
    }

    /**
     * Cache-then-store with the ISDETAILSHOWPICTURE key; a null context changes nothing.
     */
    public static void setDetailShowPicture(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        getInstance().isDetailShowPicture = bool;
        if (bool) {
            SharedPreferenceUtil.setStringConfig(ISDETAILSHOWPICTURE, VALUE_Y);
        } else {
            SharedPreferenceUtil.setStringConfig(ISDETAILSHOWPICTURE, VALUE_N);
        }
    }

    /**
     * Cache-then-store for ISOPENVOICE; isOpenVoice reads the cached half.
     */
    public static void setOpenVoice(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        getInstance().isOpenVoice = bool;
        if (bool) {
            SharedPreferenceUtil.setStringConfig(ISOPENVOICE, VALUE_Y);
        } else {
            SharedPreferenceUtil.setStringConfig(ISOPENVOICE, VALUE_N);
        }
    }

    /**
     * Null or empty input is ignored and the old stored value stays. The string is parsed only
     * later, by getCacheClear, so a non-numeric value stored here makes that method fall back to
     * 7.
     */
    public static void setCacheClear(String mCache) {
        if (!StringUtil.isEmpty(mCache)) {
            SharedPreferenceUtil.setStringConfig(CACHE_CLEAR, mCache);
        }
    }

    /**
     * Stores the new limit only when it is non-empty, but always recomputes the cached int from
     * storage, so passing "" just refreshes ConfigState.requestLimite. Example: "30" is stored and
     * requestLimite becomes 30 while MAIL_LIMITE_IS_USED is true.
     */
    public static void setReqDataLimite(String reqDatlimite) {
        if (!StringUtil.isEmpty(reqDatlimite)) {
            SharedPreferenceUtil.setStringConfig(REQ_DATLIMITE, reqDatlimite);
        }
        getInstance().requestLimite = initReqDataLimite();
    }

    /**
     * With the switch on, it reads the stored string (default "7") and parses it; an unparsable
     * value such as "abc" prints the stack trace and yields -1. With the switch off, storage is
     * skipped and 7 is returned.
     */
    public static int initReqDataLimite() {
        if (isMailLimiteUsed()) {
            String reqLimite = SharedPreferenceUtil.getStringConfig(REQ_DATLIMITE, REQ_DATA_LIMITE_DEFALT);
            int rLimite = -1;
            try {
                rLimite = Integer.parseInt(reqLimite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rLimite;
        } else {
            return Integer.parseInt(REQ_DATA_LIMITE_DEFALT);
        }
    }

    /**
     * Starred-mail twin of setReqDataLimite: it stores non-empty input, then recomputes
     * requestStarmailLimite from storage.
     */
    public static void setReqStarDataLimite(String reqStarData) {
        if (!StringUtil.isEmpty(reqStarData)) {
            SharedPreferenceUtil.setStringConfig(REQ_STARDATLIMITE, reqStarData);
        }
        getInstance().requestStarmailLimite = initReqStarDataLimite();
    }

    /**
     * Reads the static switch directly; MAIL_LIMITE_IS_USED changes only through assignment, as in
     * initFromConst.
     */
    public static boolean isMailLimiteUsed() {
        return MAIL_LIMITE_IS_USED;
    }

    /**
     * An unset key and an unparsable value both give -1 here, because the stored default is "-1"
     * and the catch leaves rStarLimite at -1; with the switch off it returns -1 as well.
     */
    public static int initReqStarDataLimite() {
        if (isMailLimiteUsed()) {
            String reqStarLimite = SharedPreferenceUtil.getStringConfig(REQ_STARDATLIMITE, REQ_STAR_DATA_LIMITE_DEFALT);
            int rStarLimite = -1;
            try {
                rStarLimite = Integer.parseInt(reqStarLimite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rStarLimite;
        } else {
            return Integer.parseInt(REQ_STAR_DATA_LIMITE_DEFALT);
        }
    }

    /**
     * Cache-then-store for the new-mail reminder under ISOPENNEWMAILREMIND.
     */
    public static void setOpenNewMailRemind(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        getInstance().openNewMailRemind = bool;
        if (bool) {
            SharedPreferenceUtil.setStringConfig(ISOPENNEWMAILREMIND, VALUE_Y);
        } else {
            SharedPreferenceUtil.setStringConfig(ISOPENNEWMAILREMIND, VALUE_N);
        }
    }

    /**
     * Cache-then-store again, but stored as a boolean under CONFIRM_AUTORESEND rather than as
     * "Y"/"N".
     */
    public static void setConfirmAutoresend(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        getInstance().confirmAutoReSend = bool;
        SharedPreferenceUtil.setBooleanConfig(CONFIRM_AUTORESEND, bool);
    }

    /**
     * Looks up the current user number and writes the gesture flag into that user's own preference
     * store, so each user number keeps its own value; no ConfigState field is updated here.
     */
    public static void setOpenPassword(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        String uno = UserInfoUtil.getUserNO();
        if (bool) {
            UserInfoUtil.getPreferenceUtil(uno).setNameAndValue(ISNEEDGESTURE, "Y");
        } else {
            UserInfoUtil.getPreferenceUtil(uno).setNameAndValue(ISNEEDGESTURE, "N");
        }
    }

    /**
     * Fingerprint twin of setOpenPassword, writing ISUSEFINGER into the current user's preference
     * store.
     */
    public static void setOpenFinger(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        String uno = UserInfoUtil.getUserNO();
        if (bool) {
            UserInfoUtil.getPreferenceUtil(uno).setNameAndValue(ISUSEFINGER, "Y");
        } else {
            UserInfoUtil.getPreferenceUtil(uno).setNameAndValue(ISUSEFINGER, "N");
        }
    }

    /**
     * Returns the cached ConfigState value, not storage, so a limit stored by other means shows up
     * only after initReqDataLimite's result is assigned, as setReqDataLimite does. With the switch
     * off it returns 7.
     */
    public static int getReqDataLimite() {
        if (isMailLimiteUsed()) {
            return getInstance().requestLimite;
        }
        return Integer.parseInt(REQ_DATA_LIMITE_DEFALT);
    }

    /**
     * Same rule for starred mail; with the switch off the answer is -1.
     */
    public static int getReqStarDataLimite() {
        if (isMailLimiteUsed()) {
            return getInstance().requestStarmailLimite;
        }
        return Integer.parseInt(REQ_STAR_DATA_LIMITE_DEFALT);
    }

    /**
     * 获取保存的UTC时区
     */
    public static String getTimeZoneUTC() {
        // Returns null when no UTC time zone has been saved, since null is the fallback passed to
        // getStringConfig.
        return SharedPreferenceUtil.getStringConfig(TIME_ZONE_UTC, null);
    }

    /**
     * 获取本地时区
     */
    public static String getLocalTimeZone() {
        // Read from the cached ConfigState field, not from the TIME_ZONE preference keys.
        return getInstance().localTimeZoneID;
    }

    public static String getDocReadType() {
        return getInstance().readType;
    }

    public static LanguageType getLanguageType() {
        return getInstance().languageType;
    }

    public static String getAutoTimeString() {
        // Returns the stored auto-save interval in minutes as text, or "0.5", the first
        // AUTO_SAVE_TIMES entry, when nothing is stored.
        String time = SharedPreferenceUtil.getStringConfig(AUTO_TIME_NEW, AUTO_SAVE_TIMES.split(",")[0]);
        return time;
    }

    /**
     * Converts the minute value to whole seconds by truncation: "2" gives 120 and "0.5" gives 30.
     * A result below 1, as from "0.01" (0.6 truncates to 0) or any negative value, is logged and
     * replaced by 30, and a NumberFormatException also ends at 30.
     */
    public static int getAutoTimeSecond() {
        try {
            int result = 30;
            String time = getAutoTimeString();
            double dTime = Double.parseDouble(time);
            //换算成秒单位（包括0.5min）
            result = (int) (dTime * 60);
            if (result < 1) {
                LogTools.e("getAutoTimeSecond-服务器时间有问题" + time);
                result = 30;
            }
            return result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * 获取缓存时间
     */
    public static int getCacheClear() {
        // This default of 7 is returned only when a stored value fails to parse.
        int rCache = Integer.parseInt(AUTO_DEL_DATA_DEFALT);
        try {
            String cache = SharedPreferenceUtil.getStringConfig(CACHE_CLEAR, AUTO_DEL_DATA_DEFALT);
            // The fetch limit is compared with AUTO_DEL_DATA_DEFALT, not its own default; both are
            // "7", so an unset limit and a limit explicitly set to 7 are treated alike and the
            // cache value is returned.
            String reqLimite = SharedPreferenceUtil.getStringConfig(ConfigList.REQ_DATLIMITE, ConfigList.REQ_DATA_LIMITE_DEFALT);
            //清理缓存
            int cacheInt = Integer.parseInt(cache);
            //请求限制
            if (AUTO_DEL_DATA_DEFALT.equals(reqLimite)) {
                //如果请求限制等于初始默认(即没有配置)，则使用清理缓存，如果请求限制有配置，则需要判断
                return cacheInt;
            } else {
                //并且请求限制小于清理缓存时，请求时间要小于清理时间
                int reqLimiteInt = Integer.parseInt(reqLimite);
                // Returns the smaller of the two, treating a cache value of -1 as no cache limit.
                // Examples: cache 14 and limit 30 give 14; cache 30 and limit 5 give 5; cache -1
                // and limit 30 give 30; limit -1 with cache 7 gives -1.
                if (reqLimiteInt >= cacheInt && cacheInt != -1) {
                    return cacheInt;
                } else {
                    return reqLimiteInt;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return rCache;
    }

    /**
     * A null account returns early and keeps the previous value, which is true until first set;
     * otherwise the flag is the negation of isNotZMail().
     */
    public static void initZmailAccount(EMailAccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        isZmailAccount = !accountInfo.isNotZMail();
        LogTools.e("configxzg", "是否是Zmail邮箱::" + isZmailAccount);
    }

    public static boolean isZmailAccount() {
        // Logs at debug level on every call, then returns the cached flag.
        LogTools.d("configxzg", "是否是Zmail邮箱::" + isZmailAccount);
        return isZmailAccount;
    }

    public static boolean isMailContextTextUsed() {
        return MAIL_CONTEXT_TEXT_IS_USED;
    }

    public static boolean isMailReceiptUsed() {
        return MAIL_RECEIPT_IS_USED;
    }

    public static boolean isFolderUsed() {
        return FOLDER_IS_USED;
    }

    public static boolean isMailRecallUsed() {
        return MAIL_RECALL_IS_USED;
    }

    public static boolean isHightDelUsed() {
        return HIGHT_DEL_IS_USED;
    }

    public static boolean isTimeZoneUsed() {
        return TIMZE_ZONE_IS_USED;
    }

    /**
     * Writes the same TIMZE_ZONE_IS_USED field as setTimzeZoneIsUsed, so the two setters are
     * interchangeable.
     */
    public static void setTimeZoneUsed(boolean isUsed) {
        TIMZE_ZONE_IS_USED = isUsed;
    }

    public static boolean isUserCfgUsed() {
        return USER_CFG_IS_USED;
    }

    public static boolean isCalendarUsed() {
        // The module check comes first, so setCalendarIsUsed(true) cannot turn the calendar on
        // while CalendarApiUtils reports the module unavailable.
        if (!CalendarApiUtils.INSTANCE.isModuleAvailable()) {
            return false;
        }
        return CALENDAR_IS_USED;
    }

    public static boolean isAddresslistIsUsed() {
        return ADDRESSLIST_IS_USED;
    }

    /**
     * Private switch reachable only through this getter; initFromConst leaves it at its declared
     * value.
     */
    public static boolean isPersonContactUsed() {
        return PERSON_CONTACT_USED;
    }

    /**
     * Also private and not reset by initFromConst, so it stays at its declared true.
     */
    public static boolean isGroupPermissionUsed() {
        return GROUP_PERMISSION_USED;
    }

    /**
     * Runtime override of CALENDAR_IS_USED; isCalendarUsed still applies its module check on top.
     */
    public static void setCalendarIsUsed(boolean isUsed) {
        CALENDAR_IS_USED = isUsed;
    }

    public static void setAddresslistIsUsed(boolean isUsed) {
        ADDRESSLIST_IS_USED = isUsed;
    }

    public static void setUserCfgIsUsed(boolean isUsed) {
        USER_CFG_IS_USED = isUsed;
    }

    public static void setTimzeZoneIsUsed(boolean isUsed) {
        TIMZE_ZONE_IS_USED = isUsed;
    }

    /**
     * app初始化产品配置
     */
    @VisibleForTesting
    public static void init(ConfigState configState) {

    }

    /**
     * 是否支持域名解析
    */
    public static boolean isDNSPriority() {
        // Constant answer: the method reads no state and returns true.
        return true;
    }

    /**
     * Resets product settings to this build's values, in order: identity strings, feature
     * switches, outer-project and key fields, the domain suffix list, the system-address string,
     * and finally ConfigState.getInstance(). Switches not named here, such as
     * MAIL_CONTEXT_TEXT_IS_USED, PERSON_CONTACT_USED and GROUP_PERMISSION_USED, keep their values,
     * while runtime changes to the named ones made before this call are overwritten.
     */
    public static void initFromConst() {
        //只需要修改app包名，即可,埋点时合作包名
        PACKAGE_NAME = "cn.com.talletia.mobilemail";
        //用来判断是否存在办公助手
        MOA_PACKAGE_NAME = "com.talletia.softda";
        //公司的域
        COMPANY_DOMAIN = "@corp.example";
        //公司名字是否是默认公司
        COMPANY_IS_ZTE = true;

        //根据项目的使用情况来定制
        FOLDER_IS_USED = true;
        MARK_MAIL_IS_USER = true;
        MAIL_MARK_STAR_IS_USER = true;
        MAIL_PRIORITY_IS_USER = true;
        CALENDAR_IS_USED = true;
        ADDRESSLIST_IS_USED = true;
        VIP_IS_USED = true;
        wps_encrypt_is_used = true;
        USER_CFG_IS_USED = true;
        MAIL_LIMITE_IS_USED = true;
        MAIL_ATTENTION_IS_USED = true;
        // Differs from the field's declared default: approval is switched off once this runs.
        MAIL_APPROVAL_IS_USED = false;

        INTRODUCTION_IS_USED = true;
        MAIL_RECALL_IS_USED = true;
        TIMZE_ZONE_IS_USED = true;
        HIGHT_DEL_IS_USED = true;
        MAILBOX_CAPABILITY_IS_USED = false;
        MAIL_RECEIPT_IS_USED = true;

        CONFIG_UNLOCKGESTURE_USED = true;
        CONFIG_FINGER_USED = true;
        CONFIG_REPORTBUG_USED = true;
        READ_TYPE_SELECT_USED = true;
        // Private flag goes from its declared false to true here.
        isUDMUsed = true;
        /**
         * 是否过滤系统邮件
         */
        SYS_MAIL_USED = false;
        //不是外协项目则不需要这么设置
        IS_OUTER_PROJECT = false;
        if (IS_OUTER_PROJECT) {
            OUTER_PROJECT_ENTRANCE = "";
            OUTER_PROJECT_IP = "";
            OUTER_PROJECT_PORT = "";
        }
        //企盾密匙
        SECURITY_KEY = "YOUR_SECURITY_KEY";
        //办公助手的id
        MOA_ID = "YOUR_APP_ID";
        //升级的部门id
        APP_UPDATE_ID = "YOUR_APP_ID";

        /**
         * 只有项目上有domain变动的，在这里修改，加入判断
         * 常用的域邮finel 需要单独设置
         */
        String[] suffixs = ("corp.example;\n" +
                "sub1.example;\n" +
                "sub2.example;\n" +
                "sub3.example;\n" +
                "sub4.example;\n" +
                "sub5.example;\n" +
                "sub6.example;\n" +
                "sub7.example;\n" +
                "sub8.example;\n" +
                "sub9.example;\n" +
                "sub10.example;\n" +
                "mail.corp.example;").split(";");
        // Cleared first so the 16 entries from the static block are replaced rather than appended
        // to.
        emailSuffixs.clear();
        // split drops the trailing empty string after the final ';', so the loop sees exactly 12
        // pieces.
        for (String item : suffixs) {
            // Every piece after the first keeps the newline from the line before it, for example
            // "\nsub1.example"; removing newlines and spaces leaves the bare domain.
            emailSuffixs.add(item.replaceAll("\n", "").replaceAll(" ", ""));
        }

        //系统邮件
        sysEmailSuffixs = "";
        /**
         * 只有项目上有domain变动的，在这里修改，加入判断
         * 系统邮件finel
         */
        sysEmailSuffixs = (";wiki@corp.example;\n" +
                "scp@corp.example;\n" +
                "scpm@corp.example;\n" +
                "srm@corp.example;\n" +
                "b2b@corp.example;\n" +
                "ebs@corp.example;\n" +
                "sms@corp.example;\n" +
                "wms@corp.example;\n" +
                "mes@corp.example;\n" +
                "spm@corp.example;\n" +
                "etrip@corp.example;\n" +
                "fol@corp.example;\n" +
                "cms@corp.example;\n" +
                "gcr@corp.example;\n" +
                "oerp@corp.example;\n" +
                "eam@corp.example;\n" +
                "dss@corp.example;\n" +
                "qms@corp.example;\n" +
                "mts@corp.example;\n" +
                "dmm@corp.example;\n" +
                "pdm@corp.example;\n" +
                "eda@corp.example;\n" +
                "pdp@corp.example;\n" +
                "rcs@corp.example;\n" +
                "ec@corp.example;\n" +
                "onetest@corp.example;\n" +
                "pms@corp.example;\n" +
                "csc@corp.example;\n" +
                "emis@corp.example;\n" +
                "support@corp.example;\n" +
                "asmm@corp.example;\n" +
                "psi@corp.example;\n" +
                "prm@corp.example;\n" +
                "mici@corp.example;\n" +
                "epm@corp.example;\n" +
                "pme@corp.example;\n" +
                "asm@corp.example;\n" +
                "msmc@corp.example;\n" +
                "msm@corp.example;\n" +
                "ccg@corp.example;\n" +
                "scrm@corp.example;\n" +
                "pmc@corp.example;\n" +
                "mms@corp.example;\n" +
                "hol@corp.example;\n" +
                "tms@corp.example;\n" +
                "has@corp.example;\n" +
                "ejob@corp.example;\n" +
                "eguard@corp.example;\n" +
                "elearning@corp.example;\n" +
                "uc@corp.example;\n" +
                "ts@corp.example;\n" +
                "bpm@corp.example;\n" +
                "www@corp.example;\n" +
                "moa@corp.example;\n" +
                "notes@corp.example;\n" +
                "tsm@corp.example;\n" +
                "ams@corp.example;\n" +
                "udm@corp.example;\n" +
                "smartbid@corp.example;\n" +
                "ecorp@corp.example;\n" +
                "share@corp.example;\n" +
                "ehome@corp.example;\n" +
                "meeting@corp.example;\n" +
                "visa@corp.example;\n" +
                "itsm@corp.example;\n" +
                "itsm@corp.example;\n" +
                "itam@corp.example;\n" +
                "apm@corp.example;\n" +
                "soc@corp.example;\n" +
                "uds@corp.example;\n" +
                "ldap@corp.example;\n" +
                "dme@corp.example;\n" +
                "spo@corp.example;\n" +
                "eai@corp.example;\n" +
                "ccp@corp.example;\n" +
                "itp@corp.example;\n" +
                "itc@corp.example;\n" +
                "oms@corp.example;\n" +
                "amp@corp.example;\n" +
                "mdm@corp.example;\n" +
                "bps@corp.example;\n" +
                "edw@corp.example;\n" +
                "emp@corp.example;\n" +
                "800@corp.example;\n" +
                "aps@corp.example;\n" +
                "aps@corp.example;\n" +
                "aps@corp.example;\n" +
                "aps-cpfr@corp.example;\n" +
                "bsm-apm@corp.example;\n" +
                "bsm-itsm@corp.example;\n" +
                "bstreport@corp.example;\n" +
                "cloudfile@corp.example;\n" +
                "crm-epm@corp.example;\n" +
                "dmol@corp.example;\n" +
                "ecc@corp.example;\n" +
                "ecc@corp.example;\n" +
                "ecc@corp.example;\n" +
                "ecc@corp.example;\n" +
                "ecc_csc_rsdiscuss@corp.example;\n" +
                "ecc_msm@corp.example;\n" +
                "ecc_msms@corp.example;\n" +
                "ecc_pm@corp.example;\n" +
                "ecc-csc@corp.example;\n" +
                "ecc-epms@corp.example;\n" +
                "ecc-pmt@corp.example;\n" +
                "emeeting@corp.example;\n" +
                "erp@corp.example;\n" +
                "erp-cms@corp.example;\n" +
                "finance@corp.example;\n" +
                "gcr@corp.example;\n" +
                "gsc@corp.example;\n" +
                "gts@corp.example;\n" +
                "hr@corp.example;\n" +
                "hrm-tms@corp.example;\n" +
                "hsbc@corp.example;\n" +
                "ictreport@corp.example;\n" +
                "im@corp.example;\n" +
                "info.sec@corp.example;\n" +
                "ioa-visa@corp.example;\n" +
                "ipr@corp.example;\n" +
                "itp-dmol@corp.example;\n" +
                "itp-eai@corp.example;\n" +
                "itp-wis@corp.example;\n" +
                "km-moa@corp.example;\n" +
                "mte@corp.example;\n" +
                "mts@corp.example;\n" +
                "n6system@corp.example;\n" +
                "pal@corp.example;\n" +
                "plm-onetest@corp.example;\n" +
                "qmsadmin@corp.example;\n" +
                "jane.doe@sub10.example;\n" +
                "scm@corp.example;\n" +
                "scm@corp.example;\n" +
                "scm-lms@corp.example;\n" +
                "scm-lms@corp.example;\n" +
                "scm-lms@corp.example;\n" +
                "scm-saam@corp.example;\n" +
                "scm-srm@corp.example;\n" +
                "scm-wms@corp.example;\n" +
                "service@corp.example;\n" +
                "siebelcrm@corp.example;\n" +
                "siebel@corp.example;\n" +
                "siebelcrm@corp.example;\n" +
                "sjqms@corp.example;\n" +
                "sop@corp.example;\n" +
                "supportdata@corp.example;\n" +
                "teamshare@corp.example;\n" +
                "uts-qassreport@corp.example;\n" +
                "utsreport@corp.example;\n" +
                "corp@corp.example;\n" +
                "corpb2bsupport@corp.example;\n" +
                "corpebs@corp.example;\n" +
                "corpgscm@corp.example;\n" +
                "corpjob@corp.example;\n" +
                "corpscc@corp.example;\n" +
                "corpscmsms@corp.example;\n" +
                "corpscp@corp.example;\n" +
                "corpsms@corp.example;\n" +
                "corpsrm@corp.example;\n" +
                "zMail@corp.example;\n" +
                "corpstep@corp.example;\n" +
                "corpwms@corp.example;\n" +
                "corpscm@corp.example;\n" +
                "sysadmin@mse01.corp.example;\n" +
                "it.ci.robot@corp.example;\n" +
                "imp@corp.example;\n" +
                "div2@corp.example;\n" +
                "corptm@corp.example;\n" +
                "hrcloud@corp.example;\n" +
                "compliancecommittee@corp.example;\n" +
                "corphome@corp.example;\n" +
                "sec.committee@corp.example;\n" +
                "culture@corp.example;\n" +
                "OAP@corp.example;").replaceAll("\n", "").replaceAll(" ", "").toLowerCase();
        ConfigState.getInstance();
    }
}
