/*
 * Static state and helpers for the IM side, held in a started Service whose onCreate stores the
 * application context and loads the message settings. Screens register a Handler under a tag.
 * sendMessageByTag reaches one of them, and sendAllMessage, also fed by mainHandler, reaches them
 * all. The current account comes from currentStoreUri or else from the login. Its number keys the
 * per-account preferences and folders used by the font size, notification detail and cache
 * helpers. Helpers that touch settings, preferences or system services read the static context, so
 * they need onCreate to have set it; exit clears the queued session state.
 */
package com.talletia.softda;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.call.VoipBundleBean;
import com.talletia.softda.moa.receipt.bean.ReadedReceiptMsgSendBean;
import com.talletia.softda.moa.receipt.bean.ReceiptMsgReportBean;
import com.talletia.softda.preference.ConfigConstant;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM hub: the application context, the current account, the message settings that the
 * settings screens change, and the handlers of the open IM screens, which get messages by tag or
 * all at once.
 */
public class MainService extends Service {
    private static final String TAG = "MainService";
    /**
     * Preference file for per-account values; its keys end with getCurrentNumber(), as in
     * initFontSize and getNotifDetSet.
     */
    private static final String COMMON_FILE = "moa_common_file";
    /**
     * Preference file mapping chat background keys from getNewChatBgKey to file names.
     */
    private static final String CHAT_BG_FILE = "CheckChatBackgroud";

    /**
     * Set once in onCreate, and only while still null. Every helper below that reaches
     * preferences, ConfigXmlManager, notifications or the content resolver reads it.
     */
    public static Context context;
    public static long startTime;
    public static int fontSizeDp = SystemUtil.FONT_SIZE_NORMAIL_SP;

    public static boolean isAutoGetServer = true;
    public static boolean isOnlyPlayUnreadAudioMsg;
    public static boolean isSDCardMounted = true;
    public static boolean isFolderException;
    public static boolean isUserDealedFolderExceptionDlg;
    public static boolean isUserJoinExperience;
    public static boolean isSelfCallingSelf;
    public static boolean isPhoneCallMakeNoDataFlow;
    public static boolean isDbUpgrading;
    public static boolean isCheckingNetStatus;
    public static boolean isNeedReLogin;
    public static long mCallRecordStartTime;

    /**
     * These defaults stand until initSettings reads the stored values; a missing key leaves the
     * three notification flags on and no-disturb off.
     */
    public static boolean notificationOn = true;
    public static boolean notificationWithSound = true;
    public static boolean notificationWithVibrate = true;
    public static boolean noDisturbOn;
    /**
     * Kept as the stored strings. initSettings passes the current value as the default, so a
     * missing key keeps whatever is held now.
     */
    public static String noDisturbOnStartTime = "22:00";
    public static String noDisturbOnEndTime = "08:00";

    public static Intent actionIntent;
    public static Handler sipCallNetworkHandler;
    /**
     * Both receipt queues are lock-free and are emptied by exit.
     */
    public static final ConcurrentLinkedQueue<ReadedReceiptMsgSendBean> sendReceiptStateQueue =
            new ConcurrentLinkedQueue<>();
    public static final ConcurrentLinkedQueue<ReceiptMsgReportBean> receiveReceiptStateQueue =
            new ConcurrentLinkedQueue<>();
    /**
     * Copy-on-write, so code iterating it is not disturbed by another thread adding or removing a
     * request; exit empties it.
     */
    public static final List<VoipBundleBean> voipReqList = new CopyOnWriteArrayList<>();
    /**
     * Each single call is synchronized; iterating it needs a lock on the map itself. exit empties
     * it.
     */
    public static final Map<String, String> draftContentMap = Collections.synchronizedMap(new HashMap<>());
    public static final List<String> selectPhotoListPre = new ArrayList<>();

    /**
     * Keyed by screen tag, so registering the same tag again replaces the earlier handler. Being
     * concurrent, it can be iterated by sendAllMessage while screens register or leave.
     */
    private static final Map<String, Handler> handlerMap = new ConcurrentHashMap<>();

    /** Messages posted here, such as a group's leave result, go on to every registered handler. */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles msg once this returns; sendAllMessage's copies keep the data
            // alive for the handlers that run later.
            sendAllMessage(msg);
        }
    };

    /**
     * Never null, since setCurrentStoreUri maps null to "". Empty means getCurrentAccount falls
     * back to the login.
     */
    private static String currentStoreUri = "";
    /**
     * Combined with SystemUtil.isCalling in isBusyCalling.
     */
    private static boolean isVoipCalling;
    private static boolean isShowFloatIcon;
    private static boolean isSelectedOriginImag;

    @Override
    public void onCreate() {
        super.onCreate();
        // A context already stored is kept rather than replaced.
        if (null == context) {
            context = getApplicationContext();
        }
        // Runs after context is set, because initSettings and initFontSize read it.
        initSettings();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only: returning null refuses any bind.
        return null;
    }

    /** Reads the message settings that SysSettingMsgActivity saves back into the statics. */
    public static void initSettings() {
        ConfigXmlManager config = ConfigXmlManager.getInstance(context);
        // Only the string "1" counts as on; any other stored value means off. Example: "0" or
        // "yes" both turn notifications off.
        notificationOn = "1".equals(config.getValueByName(ConfigConstant.NOTIFICATION_ON, "1"));
        notificationWithSound = "1".equals(config.getValueByName(ConfigConstant.NOTIFICATION_WITH_SOUND, "1"));
        notificationWithVibrate = "1".equals(config.getValueByName(ConfigConstant.NOTIFICATION_WITH_VIBRATE, "1"));
        // The defaults differ: the three notification flags default to "1", while no-disturb and
        // the two options below default to "0".
        noDisturbOn = "1".equals(config.getValueByName(ConfigConstant.NODISTURB_ON, "0"));
        noDisturbOnStartTime = config.getValueByName(ConfigConstant.NODISTURB_ON_START_TIME, noDisturbOnStartTime);
        noDisturbOnEndTime = config.getValueByName(ConfigConstant.NODISTURB_ON_END_TIME, noDisturbOnEndTime);
        isOnlyPlayUnreadAudioMsg = "1".equals(config.getValueByName(ConfigConstant.ONLY_PLAY_UNREAD_AUDIO_MSG, "0"));
        isUserJoinExperience = "1".equals(config.getValueByName(ConfigConstant.JOIN_IMPROVEMENT_PLAN, "0"));
        // Last, because the font key depends on the current account and context.
        initFontSize();
    }

    public static void registerHandler(String tag, Handler handler) {
        // A null tag or handler is ignored without a log.
        if (null != tag && null != handler) {
            handlerMap.put(tag, handler);
        }
    }

    public static void unregisterHandler(String tag) {
        // Removing an unknown tag does nothing.
        if (null != tag) {
            handlerMap.remove(tag);
        }
    }

    /** Each handler gets its own copy, since one Message can be queued only once. */
    public static void sendAllMessage(Message msg) {
        // Handlers registered or removed while the loop runs may or may not be reached.
        for (Handler handler : handlerMap.values()) {
            handler.sendMessage(Message.obtain(msg));
        }
    }

    public static void sendMessageByTag(Message msg, String tag) {
        // The null check comes first because ConcurrentHashMap.get(null) throws a
        // NullPointerException.
        Handler handler = null == tag ? null : handlerMap.get(tag);
        if (null != handler) {
            // A copy is sent, so the caller's msg stays the caller's and may be reused or
            // recycled.
            handler.sendMessage(Message.obtain(msg));
        } else {
            UcsLog.d(TAG, "sendMessageByTag no handler for tag=" + tag);
        }
    }

    public static void setCurrentStoreUri(String uri) {
        // Null becomes "", so getCurrentAccount's isEmpty check treats an unset and a cleared uri
        // alike.
        currentStoreUri = null == uri ? "" : uri;
    }

    public static String getCurrentStoreUri() {
        return currentStoreUri;
    }

    /** The uri of the signed-in account, "sip:number@domain", or "" before login. */
    public static String getCurrentAccount() {
        // A stored uri wins over the login's uri.
        if (!TextUtils.isEmpty(currentStoreUri)) {
            return currentStoreUri;
        }
        return LoginUtil.getLoginUserUri();
    }

    public static String getCurrentNumber() {
        // The part that SystemUtil takes out of the account uri. Preference keys and cache paths
        // below append it, so it must be stable for a given account.
        return SystemUtil.getUsernameFromUriNumber(getCurrentAccount());
    }

    public static String getCurrentName() {
        return isShowCNNameByLocaleAndVersionType() ? LoginUtil.getLoginUserName()
                : LoginUtil.getLoginUserNameEn();
    }

    /** Chinese names are shown when the app runs in Chinese. */
    public static boolean isShowCNNameByLocaleAndVersionType() {
        return PreferenceUtil.checkIsCnLanguage();
    }

    /** Reads this account's font size choice ("0" small to "4" largest, "1" normal) into fontSizeDp. */
    public static void initFontSize() {
        // The key ends with the account number, so each account keeps its own size.
        String key = SystemUtil.MOA_FONT_SIZE + getCurrentNumber();
        String size = PreferenceUtil.getStringValue(context, COMMON_FILE, Context.MODE_PRIVATE, key,
                SystemUtil.MOA_FONT_SIZE_NORMAIL);
        // A missing key gives the normal default. An unknown stored value also falls to the final
        // else, so it is shown at normal size as well.
        if (SystemUtil.MOA_FONT_SIZE_SMALL.equals(size)) {
            fontSizeDp = SystemUtil.FONT_SIZE_SMALL_SP;
        } else if (SystemUtil.MOA_FONT_SIZE_BIG.equals(size)) {
            fontSizeDp = SystemUtil.FONT_SIZE_BIG_SP;
        } else if (SystemUtil.MOA_FONT_SIZE_VBIG.equals(size)) {
            fontSizeDp = SystemUtil.FONT_SIZE_VBIG_SP;
        } else if (SystemUtil.MOA_FONT_SIZE_SBIG.equals(size)) {
            fontSizeDp = SystemUtil.FONT_SIZE_SBIG_SP;
        } else {
            fontSizeDp = SystemUtil.FONT_SIZE_NORMAIL_SP;
        }
    }

    /**
     * 0 when the network is up and the account is signed in; 1 without network and 2 without a
     * login, each after a toast.
     */
    public static int checkMoaStatus() {
        // Network is checked first: offline and logged out together return 1 and show only the
        // network toast.
        if (!MoaGlobalVarManager.isNetworkConnected()) {
            showToast(R.string.no_network_prompt_str);
            return 1;
        }
        if (!LoginManager.getInstance().isLoginSuccess()) {
            showToast(R.string.connect_server_fail);
            return 2;
        }
        return 0;
    }

    private static void showToast(final int resId) {
        // Posted to the main looper, so callers on any thread are fine; a Toast needs a looper
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    /** Ends the IM session: calls and queued state are dropped; true also ends the process. */
    public static void exit(boolean isKillProcess) {
        UcsLog.i(TAG, "exit isKillProcess=" + isKillProcess);
        // Cancels every notification of the app, not just message ones.
        cancelAllMsgNotify();
        sendReceiptStateQueue.clear();
        receiveReceiptStateQueue.clear();
        voipReqList.clear();
        draftContentMap.clear();
        isVoipCalling = false;
        // Reset so getCurrentAccount falls back to the login uri.
        currentStoreUri = "";
        if (isKillProcess) {
            // Comes after all the clears, since nothing runs once the process is killed.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /** A message notification is posted with the session uri as its tag. */
    public static void cancelMsgNotify(String sessionUri, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (null != manager) {
            // Only a notification posted with this same tag and id is removed.
            manager.cancel(sessionUri, id);
        }
    }

    public static void cancelAllMsgNotify() {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancelAll();
        }
    }

    /** The message notification channel's id is the package name; its name is the app's label. */
    public static void setNotificationChannelName(Context ctx) {
        // Channels exist only from API 26; older systems keep working without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
        CharSequence name = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager());
        // Creating a channel with an id that already exists updates its name, so calling this
        // again after a language change relabels the channel.
        manager.createNotificationChannel(new NotificationChannel(ctx.getPackageName(), name,
                NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * "1" when notifications show the message content. The setting screen stores it inverted,
     * "0" meaning on.
     */
    public static String getNotifDetSet() {
        String stored = PreferenceUtil.getStringValue(context, COMMON_FILE, Context.MODE_PRIVATE,
                SystemUtil.MOA_NOTIFICATION_DETAIL + getCurrentNumber(), SystemUtil.MOA_NOTIFICATION_ON);
        // A missing key yields the default MOA_NOTIFICATION_ON and so "1". Every other stored
        // value gives "0".
        return SystemUtil.MOA_NOTIFICATION_ON.equals(stored) ? "1" : "0";
    }

    public static boolean getSpeakerOff() {
        // The stored "1" means the speaker is off; a missing key means on.
        return "1".equals(ConfigXmlManager.getInstance(context).getValueByName(ConfigConstant.SPEAKER_OFF, "0"));
    }

    public static void setSpeakerOff(boolean isOff) {
        ConfigXmlManager.getInstance(context).setValueByName(ConfigConstant.SPEAKER_OFF, isOff ? "1" : "0");
    }

    public static boolean isSelectedOriginImag() {
        return isSelectedOriginImag;
    }

    public static void setSelectedOriginImag(boolean selected) {
        isSelectedOriginImag = selected;
    }

    public static boolean hasOriginalCapability() {
        Roster roster = PsModuleDatacache.getCurrentRoster();
        // No roster means no capability.
        return null != roster && roster.hasSendOriginalImage();
    }

    public static boolean hasJoinCallCapability() {
        return PsModuleDatacache.isJoinConfEnable();
    }

    /** Seconds a recorded video may last, 0 when the account sets no limit. */
    public static int getLocalVideoDuration() {
        Roster roster = PsModuleDatacache.getCurrentRoster();
        // No roster gives 0, the same as no limit.
        return null == roster ? 0 : roster.localVideoDuration;
    }

    /** Debug builds are the testers' builds, which offer the bug upload. */
    public static boolean isSpecialPerson() {
        // A compile-time constant, fixed per build.
        return BuildConfig.DEBUG;
    }

    /** The chat background setting gives way to the watermark when the watermark service is there. */
    public static boolean isSelfHasWatermarkAbility() {
        return null != KotlinServiceUtils.getWatermarkService();
    }

    /** Friends must accept each other where the app shows new friend requests. */
    public static boolean isShowFriendNeedEachOtherFriend() {
        return PropertiesUtil.isNeedShowNewFriend();
    }

    public static boolean isBusyCalling() {
        // True while either a VoIP call or the call that SystemUtil tracks is running.
        return isVoipCalling || SystemUtil.isCalling;
    }

    public static void setIsVoipCalling(boolean calling) {
        isVoipCalling = calling;
    }

    public static void setIsShowFloatIcon(boolean show) {
        isShowFloatIcon = show;
    }

    /** Opens the call screen; incomingCallType is one below CallingActivity's call type codes. */
    public static void voipCallOut(String userUri, int incomingCallType, Context ctx, int evokeScene) {
        // A refused call is only logged; the caller gets no result and the user no message.
        if (isBusyCalling()) {
            UcsLog.w(TAG, "voipCallOut refused, a call is running");
            return;
        }
        Intent intent = new Intent(ctx, CallingActivity.class);
        intent.putExtra("userUri", userUri);
        intent.putExtra("incomingCallType", incomingCallType);
        intent.putExtra("evokeScene", evokeScene);
        // Starting an activity from a non-Activity context without NEW_TASK throws, so services
        // and the application context need the flag.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** This account's folder for dir under the app's cache path, created when missing. */
    public static String getCachePath(String dir) {
        // Without a CACHE_PATH the app's file directory is used.
        String base = TextUtils.isEmpty(SystemUtil.CACHE_PATH) ? MoaGlobalVarManager.getFileDir()
                : SystemUtil.CACHE_PATH;
        // The parts are joined with no separator, so base and dir must carry their own slashes.
        // Example: "/c/" + "1001" + "/img/" gives "/c/1001/img/".
        return makeDirs(base + getCurrentNumber() + dir);
    }

    /** dir on the shared storage, where saved pictures go, created when missing. */
    public static String getSdCardPath(String dir) {
        return makeDirs(Environment.getExternalStorageDirectory().getPath() + dir);
    }

    private static String makeDirs(String path) {
        File file = new File(path);
        // A failed mkdirs is only logged; the path is still returned, so callers may get a folder
        // that does not exist.
        if (!file.exists() && !file.mkdirs()) {
            UcsLog.w(TAG, "makeDirs failed: " + path);
        }
        return path;
    }

    /** The file path behind a content uri, or null when the provider gives none. */
    public static String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor and skips the close when query returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (null != cursor && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider lacks the column; the catch below
                // turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            UcsLog.e(TAG, "getRealPathFromURI " + uri + " failed: " + e);
        }
        return null;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 leaves the pixels outside the rounded shape transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as the mask. radius is in pixels, and 0 gives a
        // plain copy.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the bitmap only where the mask is opaque, so it must be set after the mask
        // is drawn and before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Writes a chat background as JPEG under its name in this account's background folder. */
    public static void saveChatBgImage(Bitmap bitmap, String fileName) {
        // Null bitmap or empty name returns silently without writing.
        if (null == bitmap || TextUtils.isEmpty(fileName)) {
            return;
        }
        // No separator is added, so the background folder path must end with one. The stream is
        // closed even when compress fails.
        try (FileOutputStream out = new FileOutputStream(SystemUtil.getChatBgPath() + fileName)) {
            // JPEG at quality 90; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            UcsLog.e(TAG, "saveChatBgImage " + fileName + " failed: " + e);
        }
    }

    /** Key of a chat's background: login number, "_", the chat's number, "_en" outside Chinese. */
    public static String getNewChatBgKey(String recipientUri) {
        // Example: login id "u1" and a chat whose number is "1002" give "u1_1002", or "u1_1002_en"
        // when the language is not Chinese.
        String key = LoginUtil.getLoginUserId() + "_" + SystemUtil.getUsernameFromUriNumber(recipientUri);
        return PreferenceUtil.checkIsCnLanguage() ? key : key + "_en";
    }

    public static String getNewChatBgPath(String recipientUri) {
        return SystemUtil.getChatBgPath() + getNewChatBgKey(recipientUri) + ".jpg";
    }

    public static void setNewChatBgFileName(String key, String fileName) {
        // Stored in CHAT_BG_FILE, the same file removeOldChatBgKey deletes from.
        PreferenceUtil.setStringValue(context, CHAT_BG_FILE, Context.MODE_PRIVATE, key, fileName);
    }

    /** Older versions kept backgrounds in one folder for all accounts, keyed by the chat's number. */
    public static String getOldChatBgPath(String fileName) {
        String base = TextUtils.isEmpty(SystemUtil.CACHE_PATH) ? MoaGlobalVarManager.getFileDir()
                : SystemUtil.CACHE_PATH;
        // The same base as getCachePath but with no account number in the path.
        return base + SystemUtil.CHATBG_DIR + fileName;
    }

    public static void removeOldChatBgKey(String key) {
        PreferenceUtil.removeByKey(context, CHAT_BG_FILE, Context.MODE_PRIVATE, key);
    }

    public static void delOldChatBg(String path) {
        // Only an existing regular file is deleted; a missing path or a directory is left alone
        // without a log.
        if (!TextUtils.isEmpty(path) && new File(path).isFile() && !new File(path).delete()) {
            UcsLog.w(TAG, "delOldChatBg failed: " + path);
        }
    }
}
