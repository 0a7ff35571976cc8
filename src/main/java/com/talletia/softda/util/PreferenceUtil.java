/*
 * Wraps Android SharedPreferences in static helpers of two kinds. The first is a default
 * application store, opened lazily into a shared static field and written through synchronized
 * commit methods. The second is named preference files, opened per call from a caller-supplied
 * Context, with argument checks and exceptions that are logged and swallowed. Typed accessors
 * build keys by appending the current account, number or login user id to a constant, so each user
 * keeps separate flags. The login-done flag and the last user live in a named common file, and the
 * login-done key is derived from the stored last user, so setLastUser must run before setLoginDone
 * for the flag to belong to that user.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk_login.LoginUtil;

import java.util.Locale;

public class PreferenceUtil {

    private static final String TAG = "PreferenceUtil";

    /**
     * Shared handle to the default store; it is null until an accessor runs one of the init
     * methods, and is then reused for the life of the process.
     */
    private static SharedPreferences mSharedPreferences = null;
    /**
     * Editor that every synchronized writer reuses as a field; the class lock keeps one writer
     * from replacing another writer's edit before that writer commits.
     */
    private static Editor mEditor = null;

    public static final String KEY_SHOW_MESSAGE_MODEL = "isShowMessageModel";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_LOG_FILE = "moaLogFile";
    public static final String LOGIN_DONE_TAG = "hasLoginDone";
    public static final String SELECT_FILE_TYPE = "selectFileType";
    public static final String IS_FRIEDS_AND_GROUP_INFO_WITH_FULLSPELL_PUSHED =
            "isFriedsGroupInfoWithFullSpellPushed";
    public static final String IS_ALLOW_UPLOAD_MOBILE_CONTACTS = "is_allow_upload_mobile_contacts";
    public static final String TAG_AUDIO_TO_TEXT = "tagAudioToText";
    public static final String PROMISE_AUDIO_TO_TEXT = "promiseAudioToText";
    public static final String PROMISE_TRANSLATE = "promiseTranslate";
    public static final String PROMISE_EDIT_IMAGE = "promiseEditImage";
    public static final String IS_CLOSE_JOIN_NOTIFY = "isCloseJoinNotify";
    public static final String IS_CLOSE_QUIT_NOTIFY = "isCloseQuitNotify";
    public static final String PROMISE_MEETING_NOTIFY_SETTING_BUTTON = "promiseMeetingNotifySettingButton";
    public static final String PROMISE_MEETING_DELAY_TIME_BUTTON = "promiseMeetingDelayTimeButton";
    public static final String PROMISE_MEETING_MORE_BUTTON = "promiseMeetingMoreButton";
    public static final String CA_AUTH_DATA = "CaAuthData";
    public static final String SSO_APP_TO_APP_DATA = "SSOAppToAppData";

    public static final String SP_KEY_SHOW_IMAGE_INFO = "showImageInfo";
    public static final String SP_KEY_LOGIN_NOTIFY = "hasConfirmLoginNotify";
    public static final String SP_KEY_LOGIN_DEC = "loginStateChangeTip";
    public static final String SP_KEY_COMPRESS_IMAGE_TYPE = "compressImageType";
    public static final String DEVICE_ID = "deviceId";
    public static final String YUV_Image = "YUV_Image";
    public static final String STR_SECURITY_COMMITMENT_NAME = "CheckSecurityCommitment";
    public static final String STR_CHAT_BG_FILE_NAME = "CheckChatBackgroud";
    public static final String LAST_LOGIN_USER = "LAST_LOGIN_USER";
    public static final String MOA_RECENT_PICTURE_CONFIG = "moa_recent_piture_config";
    public static final String IS_SUBSCRIBE_PUBACC_TIP = "isSubscribPubaccTip";

    /**
     * Set at class load by calling isZh(), which reads the default store. It is declared after
     * mSharedPreferences so that field's null initializer has already run and cannot wipe the
     * handle opened here. The app context that init() fetches must therefore be available before
     * this class is first touched. The field is volatile so a value written by setZhValue is seen
     * by other threads.
     */
    private static volatile boolean isZh = isZh();// 简繁体

    /**
     * Opens the default store from the given context only when none is open yet; otherwise the
     * argument is ignored.
     */
    private static void init(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Same lazy open, but from the globally registered application context.
     */
    private static void init() {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(MoaGlobalVarManager.getAppContext());
        }
    }

    /**
     * Removes one key from the default store; commit writes synchronously and its success result
     * is dropped.
     */
    public static synchronized void removeKey(String key) {
        init();
        mEditor = mSharedPreferences.edit();
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Removes a key from a named file. A null context or an empty file name or key logs and
     * returns without touching storage, and any exception from opening or committing is logged and
     * swallowed.
     */
    public static void removeByKey(Context context, String sharePreferenceName, int readMode,
            String key) {
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG, "getStringValue exception context[" + context
                    + "] sharePreferenceName[" + sharePreferenceName + "] readMode[" + readMode
                    + "] key[" + key + "]");
            return;
        }

        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 获取editor
            Editor ed = sp.edit();
            // 移除key对应的数据
            ed.remove(key);
            // 提交ed中的数据修改
            ed.commit();
        } catch (Exception e) {
            UcsLog.e(TAG, "removeKey exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "]");
        }
    }

    /**
     * Clears every key in the default store, including per-account flags, the language value and
     * the version code; named files such as the common file are not affected.
     */
    public static synchronized void removeAll() {
        init();
        mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * Each writer runs edit, put and commit in one step, so the value is persisted before the
     * method returns.
     */
    public static synchronized void commitString(String key, String value) {
        init();
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Returns defaultValue when the key is absent; reads are not synchronized and may run
     * alongside a writer.
     */
    public static String getString(String key, String defaultValue) {
        init();
        return mSharedPreferences.getString(key, defaultValue);
    }

    public static synchronized void commitInt(String key, int value) {
        init();
        mEditor = mSharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        init();
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        init();
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public static synchronized void commitBoolean(String key, boolean value) {
        init();
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * Boxes the primitive result, so the Boolean always wraps a real value and callers unbox it.
     */
    public static Boolean getBoolean(String key, boolean defaultValue) {
        init();
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Forces the simplified Chinese locale and returns a context that carries it; the stored
     * "language" value is read but the result is discarded.
     */
    public static Context switchLanguage(Context context) {
        // Uses the passed context only if the default store is not open yet.
        init(context);
        // 获取之前设置的值
        getString("language", "0");
        // 获取资源对象
        Resources resources = context.getResources();
        // 获取配置对象
        Configuration config = resources.getConfiguration();
        // 获取屏幕对象
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 当前只支持简体中文
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // API 24 and later set the locale through setLocale; older versions assign the locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // 更新App默认的Locale对象
        Locale.setDefault(locale);

        // On API 17 and later the caller receives a new context built from the changed
        // configuration, not the one passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context = context.createConfigurationContext(config);
        }
        // 将当前Locale更新到资源文件中
        resources.updateConfiguration(config, dm);
        UcsLog.d(TAG, "switchLanguage: Default:" + Locale.getDefault());
        // Re-registers the global application context from the returned context; later init()
        // calls on the default store read it.
        MoaGlobalVarManager.setAppContext(context.getApplicationContext());
        return context;
    }

    /**
     * 判断当前是否为简繁体
     */
    public static boolean checkIsCnLanguage() {
        // Returns the flag cached at class load or by setZhValue, without re-reading preferences.
        return isZh;
    }

    /**
     * Updates the cached flag and passes the matching environment code to PSManager: true gives 0,
     * false gives 1.
     */
    public static void setZhValue(boolean isZhValue) {
        UcsLog.i(TAG, "setZhValue isZh[" + isZh + "] isZhNew[" + isZhValue + "]");
        isZh = isZhValue;
        if (isZh) {
            PSManager.getInstance().setLanEnv(0);
        } else {
            PSManager.getInstance().setLanEnv(1);
        }
    }

    /**
     * The result is fixed to true. The default locale language and the stored "language" value
     * (default "0") are read only for the log line. Calling this method also opens the default
     * store, as a side effect of getString.
     */
    public static boolean isZh() {
        String defaultLang = Locale.getDefault().getLanguage();
        if (defaultLang == null) {
            defaultLang = "";
        }
        String language = PreferenceUtil.getString("language", "0");
        // 当前只支持中文
        boolean isCn = true;
        UcsLog.i(TAG, "isZh defaultLang[" + defaultLang + "] language[" + language + "] isCn["
                + isCn + "]");
        return isCn;
    }

    /**
     * 存储String值
     */
    public static void setStringValue(Context context, String sharePreferenceName, int readMode,
            String key, String value) {
        // Invalid arguments log and return without writing; failures inside the try are logged,
        // not thrown.
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG, "setStringValue exception context[" + context
                    + "] sharePreferenceName[" + sharePreferenceName + "] readMode[" + readMode
                    + "] key[" + key + "]");
            return;
        }

        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 获取editor
            Editor ed = sp.edit();
            // key-value保存
            ed.putString(key, value);
            // 提交ed中的数据修改
            ed.commit();
        } catch (Exception e) {
            UcsLog.e(TAG, "setStringValue exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "] value["
                    + value + "]");
        }

    }

    /**
     * 存储boolean值
     */
    public static void setBooleanValue(Context context, String sharePreferenceName, int readMode,
            String key, boolean value) {
        // Same checks as setStringValue; failures are only logged, so callers cannot tell whether
        // the flag was saved.
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG, "setStringValue exception context[" + context
                    + "] sharePreferenceName[" + sharePreferenceName + "] readMode[" + readMode
                    + "] key[" + key + "]");
            return;
        }

        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 获取editor
            Editor ed = sp.edit();
            // key-value保存
            ed.putBoolean(key, value);
            // 提交ed中的数据修改
            ed.commit();
        } catch (Exception e) {
            UcsLog.e(TAG, "setStringValue exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "] value["
                    + value + "]");
        }

    }

    /**
     * 存储int值
     */
    public static void setIntValue(Context context, String sharePreferenceName, int readMode,
            String key, int value) {
        // Same guard and swallow pattern, applied to an int value.
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG,
                    "setIntValue exception context[" + context + "] sharePreferenceName["
                            + sharePreferenceName + "] readMode[" + readMode + "] key[" + key
                            + "]");
            return;
        }

        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 获取editor
            Editor ed = sp.edit();
            // key-value保存
            ed.putInt(key, value);
            // 提交ed中的数据修改
            ed.commit();
        } catch (Exception e) {
            UcsLog.e(TAG, "setIntValue exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "] value["
                    + value + "]");
        }

    }

    /**
     * 获取key对应的value
     *
     * @param context
     * @param sharePreferenceName 存储数据的文件名
     * @param readMode 权限（MODE_PRIVATE、MODE_APPEND、MODE_WORLD_READABLE、MODE_WORLD_WRITEABLE）
     * @param key SP存储对应的key
     * @param defaultVal 默认返回的值
     */
    public static String getStringValue(Context context, String sharePreferenceName, int readMode,
            String key, String defaultVal) {
        // On invalid arguments returns null, not defaultVal; for example, an empty key with
        // defaultVal "x" yields null.
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG, "getStringValue exception context[" + context
                    + "] sharePreferenceName[" + sharePreferenceName + "] readMode[" + readMode
                    + "] key[" + key + "] value[null] defaultVal[" + defaultVal + "]");
            return null;
        }

        // Stays null if opening the file throws, so an exception also returns null rather than
        // defaultVal.
        String value = null;
        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 读取value
            value = sp.getString(key, defaultVal);

        } catch (Exception e) {

            UcsLog.e(TAG, "getStringValue exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "] value["
                    + value + "] defaultVal[" + defaultVal + "]");
        }

        return value;
    }

    /**
     * 获取key对应的value
     *
     * @param context
     * @param sharePreferenceName 存储数据的文件名
     * @param readMode 权限（MODE_PRIVATE、MODE_APPEND、MODE_WORLD_READABLE、MODE_WORLD_WRITEABLE）
     * @param key SP存储对应的key
     * @param defaultVal 默认返回的值
     */
    public static boolean getBooleanValue(Context context, String sharePreferenceName,
            int readMode, String key, boolean defaultVal) {
        // Invalid arguments return false regardless of defaultVal; with defaultVal true and a null
        // context, the caller still gets false.
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG, "getStringValue exception context[" + context
                    + "] sharePreferenceName[" + sharePreferenceName + "] readMode[" + readMode
                    + "] key[" + key + "] value[false] defaultVal[" + defaultVal + "]");
            return false;
        }

        // Left false when an exception occurs before assignment.
        boolean value = false;
        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 读取value
            value = sp.getBoolean(key, defaultVal);

        } catch (Exception e) {
            UcsLog.e(TAG, "getStringValue exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "] value["
                    + value + "] defaultVal[" + defaultVal + "]");
        }

        return value;
    }

    /**
     * 获取key对应的value
     *
     * @param context
     * @param sharePreferenceName 存储数据的文件名
     * @param readMode 权限（MODE_PRIVATE、MODE_APPEND、MODE_WORLD_READABLE、MODE_WORLD_WRITEABLE）
     * @param key SP存储对应的key
     * @param defaultVal 默认返回的值
     */
    public static int getIntValue(Context context, String sharePreferenceName, int readMode,
            String key, int defaultVal) {
        // Invalid arguments or an exception give 0, not defaultVal; getIntValue(ctx, "", mode,
        // "k", 5) returns 0.
        if (SystemUtil.isNullOrEmpty(sharePreferenceName) || null == context
                || SystemUtil.isNullOrEmpty(key)) {
            UcsLog.e(TAG,
                    "getIntValue exception context[" + context + "] sharePreferenceName["
                            + sharePreferenceName + "] readMode[" + readMode + "] key[" + key
                            + "] value[0] defaultVal[" + defaultVal + "]");
            return 0;
        }

        int value = 0;
        try {
            // 获取shared
            SharedPreferences sp = context.getSharedPreferences(sharePreferenceName, readMode);
            // 读取value
            value = sp.getInt(key, defaultVal);

        } catch (Exception e) {
            UcsLog.e(TAG, "getIntValue exception context[" + context + "] sharePreferenceName["
                    + sharePreferenceName + "] readMode[" + readMode + "] key[" + key + "] value["
                    + value + "] defaultVal[" + defaultVal + "]");
        }

        return value;
    }

    /**
     * Null or empty descriptions are ignored, so the previously stored text is kept.
     */
    public static void setLoginChangeDec(String dec) {
        if (!TextUtils.isEmpty(dec)) {
            commitString(SP_KEY_LOGIN_DEC, dec);
        }
    }

    /**
     * Returns an empty string when nothing has been stored.
     */
    public static String getLoginChangeDec() {
        return getString(SP_KEY_LOGIN_DEC, "");
    }

    public static void setSubscribPubaccTip(boolean value) {
        // The key is the constant, an underscore and the current number, e.g.
        // "isSubscribPubaccTip_1001"; the per-account keys further down append the account with no
        // separator.
        commitBoolean(IS_SUBSCRIBE_PUBACC_TIP + "_" + MainService.getCurrentNumber(), value);
    }

    public static boolean getSubscribPubaccTip() {
        // Defaults to true, so the tip counts as pending for a number that has never stored a
        // value.
        return getBoolean(IS_SUBSCRIBE_PUBACC_TIP + "_" + MainService.getCurrentNumber(), true);
    }

    public static void setSelectFileType(int type) {
        // Keyed per logged-in user id, with an underscore separator.
        commitInt(SELECT_FILE_TYPE + "_" + LoginUtil.getLoginUserId(), type);
    }

    public static int getSelectFileType() {
        // Returns 2 when this user has not chosen a type.
        return getInt(SELECT_FILE_TYPE + "_" + LoginUtil.getLoginUserId(), 2);
    }

    /**
     * 查询是否要显示消息模式设置入口
     */
    public static boolean getIsShowMessageModel() {
        // Defaults to false, so the entry stays hidden until it is set to true.
        Boolean isShow = getBoolean(PreferenceUtil.KEY_SHOW_MESSAGE_MODEL, false);
        if (isShow != null) {
            return isShow.booleanValue();
        }
        return false;
    }

    public static void setIsShowMessageModel(boolean isShowMessageModel) {
        commitBoolean(PreferenceUtil.KEY_SHOW_MESSAGE_MODEL, isShowMessageModel);
    }

    public static void setAppVersionCode(int code) {
        commitInt(KEY_VERSION_CODE, code);
    }

    /**
     * Returns 0 when no version code has been stored.
     */
    public static int getAppVersionCode() {
        return getInt(KEY_VERSION_CODE, 0);
    }

    public static boolean getAudioToTextFirstTag() {
        // The key is the constant followed directly by the current account; account "a1" reads
        // "tagAudioToTexta1". It defaults to false, unlike the promise and first-use flags below,
        // which default to true.
        Boolean tag = getBoolean(TAG_AUDIO_TO_TEXT + MainService.getCurrentAccount(), false);
        if (tag != null) {
            return tag.booleanValue();
        }
        return false;
    }

    public static void setAudioToTextFirstTag(boolean tag) {
        commitBoolean(TAG_AUDIO_TO_TEXT + MainService.getCurrentAccount(), tag);
    }

    public static boolean getAudioToTextPromiseTag() {
        // Defaults to true for an account that has never stored the flag.
        return getBoolean(PROMISE_AUDIO_TO_TEXT + MainService.getCurrentAccount(), true);
    }

    public static void setAudioToTextPromiseTag(boolean tag) {
        commitBoolean(PROMISE_AUDIO_TO_TEXT + MainService.getCurrentAccount(), tag);
    }

    public static boolean getTranslatePromiseTag() {
        return getBoolean(PROMISE_TRANSLATE + MainService.getCurrentAccount(), true);
    }

    public static void setTranslatePromiseTag(boolean tag) {
        commitBoolean(PROMISE_TRANSLATE + MainService.getCurrentAccount(), tag);
    }

    public static boolean getEditImageFirstTag() {
        return getBoolean(PROMISE_EDIT_IMAGE + MainService.getCurrentAccount(), true);
    }

    public static void setEditImageFirstTag(boolean tag) {
        commitBoolean(PROMISE_EDIT_IMAGE + MainService.getCurrentAccount(), tag);
    }

    /**
     * 设置会议通知开关弹窗是否第一次使用
     */
    public static boolean getMeetingNotifySettingButtonFirstTag() {
        return getBoolean(PROMISE_MEETING_NOTIFY_SETTING_BUTTON + MainService.getCurrentAccount(),
                true);
    }

    public static void setMeetingNotifySettingButtonFirstTag(boolean tag) {
        commitBoolean(
                PROMISE_MEETING_NOTIFY_SETTING_BUTTON + MainService.getCurrentAccount(), tag);
    }

    /**
     * 设置会议延时弹窗是否第一次使用
     */
    public static boolean getMeetingDelayTimeButtonFirstTag() {
        return getBoolean(PROMISE_MEETING_DELAY_TIME_BUTTON + MainService.getCurrentAccount(),
                true);
    }

    public static void setMeetingDelayTimeButtonFirstTag(boolean tag) {
        commitBoolean(PROMISE_MEETING_DELAY_TIME_BUTTON + MainService.getCurrentAccount(), tag);
    }

    public static boolean getYUVImageFirstTag() {
        // Defaults to true for each account until set.
        return getBoolean(YUV_Image + MainService.getCurrentAccount(), true);
    }

    public static void setYUVImageFirstTag(boolean tag) {
        commitBoolean(YUV_Image + MainService.getCurrentAccount(), tag);
    }

    public static boolean getIsCloseJoinNotifyTag() {
        // Defaults to true per account, as does the quit-notify flag below.
        return getBoolean(IS_CLOSE_JOIN_NOTIFY + MainService.getCurrentAccount(), true);
    }

    public static void setIsCloseJoinNotifyTag(boolean tag) {
        commitBoolean(IS_CLOSE_JOIN_NOTIFY + MainService.getCurrentAccount(), tag);
    }

    public static boolean getIsCloseQuitNotifyTag() {
        return getBoolean(IS_CLOSE_QUIT_NOTIFY + MainService.getCurrentAccount(), true);
    }

    public static void setIsCloseQuitNotifyTag(boolean tag) {
        commitBoolean(IS_CLOSE_QUIT_NOTIFY + MainService.getCurrentAccount(), tag);
    }

    /**
     * Stored in the common named file through MainService.context. The key appends the last user
     * read from that file: with last user "u1" it writes "hasLoginDoneu1", and with none stored it
     * writes plain "hasLoginDone".
     */
    public static void setLoginDone(boolean tag) {
        UcsLog.d(TAG, "setLoginDone 1 tag=" + tag);
        setBooleanValue(MainService.context, COMMON_FILE_NAME, Context.MODE_PRIVATE,
                LOGIN_DONE_TAG + getLastUser(), tag);
    }

    /**
     * Reads the same derived key. If setLastUser has changed the user since the flag was written,
     * this looks up the new user's key and returns false until that user's flag is set.
     */
    public static boolean getLoginDone() {
        boolean tag =
                getBooleanValue(MainService.context, COMMON_FILE_NAME,
                        Context.MODE_PRIVATE, LOGIN_DONE_TAG + getLastUser(), false);
        UcsLog.d(TAG, "getLoginDone 2 tag=" + tag);
        return tag;
    }

    /**
     * Changing this value changes which login-done key setLoginDone and getLoginDone use.
     */
    public static void setLastUser(String user) {
        UcsLog.d(TAG, "setLastUser 1 user=" + user);
        setStringValue(MainService.context, COMMON_FILE_NAME, Context.MODE_PRIVATE,
                LAST_LOGIN_USER, user);
    }

    /**
     * Returns "" when no user has been stored, and null when MainService.context is null, because
     * getStringValue rejects a null context.
     */
    public static String getLastUser() {
        String user =
                getStringValue(MainService.context, COMMON_FILE_NAME, Context.MODE_PRIVATE,
                        LAST_LOGIN_USER, "");
        UcsLog.d(TAG, "getLastUser 2 user=" + user);
        return user;
    }

    public static boolean getMeetingMoreButtonFirstTag() {
        // Defaults to true per account.
        return getBoolean(PROMISE_MEETING_MORE_BUTTON + MainService.getCurrentAccount(), true);
    }

    public static void setMeetingMoreButtonFirstTag(boolean tag) {
        commitBoolean(PROMISE_MEETING_MORE_BUTTON + MainService.getCurrentAccount(), tag);
    }

    /******************************** 会话列表控制消息免打扰/会话置顶逻辑客户端==> 相关常量配置及标签信息 ******************************/
    /** 群免打扰设置标签 **/
    public static final String GROUP_MESSAGE_MUTE = "groupMessageMute";
    /** 联系人免打扰设置标签 **/
    public static final String CONTACT_MESSAGE_MUTE = "contactMessageMute";
    /** 找我标签 **/
    public static final String FIND_MEMESSAGE_KEY = "findMeMessageKey";
    /** 会话置顶标签key **/
    public static final String SESSION_STAR_KEY = "sessionStarKey";
    /** 企业应用号免打扰设置标签 **/
    public static final String PUBACC_MESSAGE_MUTE = "pubaccMessageMute";
    /** 联系人管理标签 **/
    public static final String CONTACT_MARK_KEY = "sessionContactMark";

    /** 解析result中的etag标签，用于本地存储消息免打扰信息 **/
    public static final String ETAG_OF_MESSAGE_MUTE = "etagOfMessageMute";
    /** 解析result中的etag标签，用于本地存储会话置顶信息 **/
    public static final String ETAG_OF_SESSION_STAR = "etagOfSessionStar";

    private static String MessageFindMeFileName;
    private static String SessionStarFileName;
    /** 联系人管理etag **/
    private static String ContactMarkFileName;
    private static String MessageMuteSetFileName;
    /** 默认屏蔽全部公众号消息 **/
    public static final String DEFAULTMUTEPUBACCMSG = "defaultMutePubaccMsg";

    public static final String FLAG_OF_UPDATE_GROUP_IMAGE = "flag_of_update_group_image";
    
    public static final String LOOKBACKENABLE = "LookBackEnable";
    public static final String MAXLOOKBACKNUM = "MaxLookBackNum";
    public static final String MAXLOOKBACKHOURS = "MaxLookBackHours";
    /**
     * Named file holding the last user and the per-user login-done flags; it is kept apart from
     * the default store, so removeAll leaves them in place.
     */
    public static final String COMMON_FILE_NAME = "moa_common_file";
    public static final String PHONE_CONTACT_ETAG_FILE_NAME= "phone_contact_etag_file";
    public static final String PROPERTY= "property";
}
