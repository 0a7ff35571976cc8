/*
 * Reads and writes calendar settings held in AppConfigUtil storage. The three reminder and sync
 * flags are cached in a lazily created singleton, loaded from storage when it is constructed and
 * reloaded by init(). The static getters read only that cache and ignore their Context. Setters
 * write both storage and cache, so both stay in step. The retention-days value and its switch go
 * straight to storage, and turning system-calendar sync on records a start date that
 * getCalendarSyncSystemStartTime later returns.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.content.Context;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.data.AppConfigUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.zmail.lib.calendar.business.calendarinvite.InviteBussinessManager;

/**
 * @Describe 日历相关配置(提醒、同步系统日历、保留天数)的读写
 */

public final class CalendarAppConfigUtil {

    public static final String TIME_TO_OPEN_SYNC_SYSTEM_CALENDAR = "timeOpenSyncSystemCalendar";
    public static final String ISSYNCSYSTEMCALENDAR = "isSyncSystemCalendar";
    public static final String ISOPENCALENDARREMIND = "isOpenCalendarRemind";
    public static final String ISZMAILOPENCALENDARREMIND = "isZmailOpenCalendarRemind";
    /**
     * 控制保留日历数据的【天数】
     * {@link #getCalendarCacheClear(int)}
     * {@link #setCalendarSaveNoteDays(String)}
     */
    public static final String CALENDAR_SAVE_DAYS = "calednar_save_days";
    /**
     * 控制保留日历数据的【开关】
     * {@link #getCalendarSaveNoteDaysSwitch()}
     * {@link #setCalendarSaveNoteDaysSwitch(String)}
     */
    public static final String CALENDAR_SAVE_DAYS_SWTICH = "calednar_save_days_swtitch";
    /**
     * 默认删除日历数据的时间(天数)
     * {@link #CALENDAR_SAVE_DAYS_SWTICH}
     */
    public static final int AUTO_DEL_CALENDAR_DATA_DEFALT = 30;
    final static String TAG = "CalendarAppConfigUtil";
    private volatile static CalendarAppConfigUtil mINSTANCE = null;
    /**
     * These initial values are overwritten by the constructor with the stored settings.
     */
    public boolean isOpenCalendarRemind = true;
    public boolean isSyncSystemCalendar = false;
    public boolean isZmailOpenCalendarRemind = false;

    /**
     * 获取日历设置的天数，用于保留本地数据库的数据
     */
    public static int getCalendarCacheClear(int defalt) {
        // Example: a stored "7" returns 7. A missing or non-integer value, or one that fails to
        // parse, returns the default, such as AUTO_DEL_CALENDAR_DATA_DEFALT.
        int days = defalt;
        try {
            String saveNoteDays = AppConfigUtil.getStringConfig(CALENDAR_SAVE_DAYS, null);
            if (saveNoteDays != null && RegexUtil.isValidInteger(saveNoteDays)) {
                days = Integer.parseInt(saveNoteDays);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static CalendarAppConfigUtil getInstance() {
        // Double-checked creation: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (mINSTANCE == null) {
            synchronized (InviteBussinessManager.class) {
                if (mINSTANCE == null) {
                    mINSTANCE = new CalendarAppConfigUtil();
                }
            }
        }
        return mINSTANCE;
    }

    static boolean initIsOpenCalendarRemind(){
        // The default is the "open" value, so reminders count as on until the user stores
        // something else; any other stored text counts as off.
        String openCalendarRemind = AppConfigUtil.getStringConfig(ISOPENCALENDARREMIND
                , UserConfig.CalendarRemindOpen.toString());
        if (UserConfig.CalendarRemindOpen.toString().equals(openCalendarRemind)) {
            return true;
        }
        return false;
    }

    static boolean initIsZmailOpenCalendarRemind(){
        return AppConfigUtil.getBooleanConfig(ISZMAILOPENCALENDARREMIND, false);
    }

    static boolean initIsSyncSystemCalendar(){
        // The default is the "close" value, and only an exact "open" string turns sync on.
        String syncSystemCalendar = AppConfigUtil.getStringConfig(ISSYNCSYSTEMCALENDAR
                , UserConfig.SyncSystemCalendarClose.toString());
        if (UserConfig.SyncSystemCalendarOpen.toString().equals(syncSystemCalendar)) {
            return true;
        }
        return false;
    }

    private CalendarAppConfigUtil(){
        isOpenCalendarRemind = initIsOpenCalendarRemind();
        isZmailOpenCalendarRemind = initIsZmailOpenCalendarRemind();
        isSyncSystemCalendar = initIsSyncSystemCalendar();
    }

    /**
     * True when reminders are off, or when reminders are on and system-calendar sync is on while
     * the app's own reminder is off. Example: remind on, sync on, app reminder off gives true;
     * flipping the app reminder on gives false.
     */
    public static boolean isNotOpenAppRemind(Context context) {
        boolean openCalendarRemind = isOpenCalendarRemind(context);
        boolean syncSystemCalendar = isSyncSystemCalendar(context);
        boolean zmailOpenCalendarRemind = isZmailOpenCalendarRemind(context);

        if (!openCalendarRemind) {
            return true;
        } else {
            return syncSystemCalendar && !zmailOpenCalendarRemind;
        }

    }

    /**
     * Reloads all three cached flags from storage in the same way the constructor does.
     */
    public void init(){
        isOpenCalendarRemind = initIsOpenCalendarRemind();
        isZmailOpenCalendarRemind = initIsZmailOpenCalendarRemind();
        isSyncSystemCalendar = initIsSyncSystemCalendar();
    }

    public static boolean isOpenCalendarRemind(Context context) {
        return CalendarAppConfigUtil.getInstance().isOpenCalendarRemind;
    }

    public static boolean isSyncSystemCalendar(Context context) {
        return CalendarAppConfigUtil.getInstance().isSyncSystemCalendar;
    }

    public static boolean isZmailOpenCalendarRemind(Context context) {
        return CalendarAppConfigUtil.getInstance().isZmailOpenCalendarRemind;
    }


    public static void setOpenCalendarRemind(Context context, boolean isOpenCalendarRemind) {
        if (context == null) return;
        if (isOpenCalendarRemind) {
            AppConfigUtil.setStringConfig(ISOPENCALENDARREMIND, UserConfig.CalendarRemindOpen.toString());
        } else {
            AppConfigUtil.setStringConfig(ISOPENCALENDARREMIND, UserConfig.CalendarRemindClose.toString());
        }
        // The cache is updated after storage, so later static getters see the new value.
        CalendarAppConfigUtil.getInstance().isOpenCalendarRemind = isOpenCalendarRemind;
    }

    public static void checkIsChangeSyncSystem(Context context) {
        LogTools.d(TAG, "checkIsChangeRemind:: " + CalendarAppConfigUtil.getInstance().isSyncSystemCalendar
                + " == " + AppConfigUtil.getStringConfig(TIME_TO_OPEN_SYNC_SYSTEM_CALENDAR, "None")
        );
        // Stores today's server date at midnight as the sync start time, but only when the cached
        // sync flag is already on.
        if (CalendarAppConfigUtil.getInstance().isSyncSystemCalendar) {
            final String saveTime = DateFormatUtil.getDateTime("%04d-%02d-%02d 00:00:00",
                    TimeZoneUtil.getServerCalendar());
            LogTools.w(TAG, "checkIsChangeRemind 打开了开关, serverTime:: %s", saveTime);
            AppConfigUtil.setStringConfig(TIME_TO_OPEN_SYNC_SYSTEM_CALENDAR, saveTime);
        }
    }

    public static String getCalendarSyncSystemStartTime() {
        String synSystemOpenTime = AppConfigUtil.getStringConfig(TIME_TO_OPEN_SYNC_SYSTEM_CALENDAR, null);
        // When no start time was ever recorded, the current server time is returned instead.
        if (synSystemOpenTime == null) {
            return TimeZoneUtil.getCurrentServerTime();
        }
        return synSystemOpenTime;
    }

    public static void setCalendarSaveNoteDays(String day) {
        AppConfigUtil.setStringConfig(CALENDAR_SAVE_DAYS, day);
    }

    public static String getCalendarSaveNoteDaysSwitch() {
        return AppConfigUtil.getStringConfig(CALENDAR_SAVE_DAYS_SWTICH, null);
    }

    public static boolean isCalendarSaveNoteDaysSwitchOpen() {
        // Only the exact string "1" counts as open; absent or any other value means closed.
        return "1".equals(getCalendarSaveNoteDaysSwitch());
    }

    public static void setCalendarSaveNoteDaysSwitch(String data) {
        AppConfigUtil.setStringConfig(CALENDAR_SAVE_DAYS_SWTICH, data);
    }

    public static void setZmailOpenCalendarRemind(Context context, boolean isZmailOpenCalendarRemind) {
        if (context == null) return;
        CalendarAppConfigUtil.getInstance().isZmailOpenCalendarRemind = isZmailOpenCalendarRemind;
        AppConfigUtil.setBooleanConfig(ISZMAILOPENCALENDARREMIND, isZmailOpenCalendarRemind);
    }

    public static void setSyncSystemCalendar(String isOpen){
        LogTools.d(TAG, "setSyncSystemCalendar: " + isOpen);
        boolean res = UserConfig.SyncSystemCalendarOpen.toString().equals(isOpen);
        // The String is on only when it equals the "open" value; anything else, null included,
        // turns sync off.
        setSyncSystemCalendar(ContextProviderKt.context(), res);

    }

    public static void setSyncSystemCalendar(Context context, boolean isSyncSystemCalendar) {
        LogTools.d(TAG, "setSyncSystemCalendar: " + isSyncSystemCalendar);
        if (context == null) return;
        // This is read before the cache is overwritten, so it is true only for an off-to-on
        // change. The cache is then set to true before checkIsChangeSyncSystem runs, because that
        // method reads the cached flag; swapping the order would skip recording the start date.
        boolean firstOpen = !CalendarAppConfigUtil.getInstance().isSyncSystemCalendar;
        CalendarAppConfigUtil.getInstance().isSyncSystemCalendar = isSyncSystemCalendar;
        if (isSyncSystemCalendar) {
            AppConfigUtil.setStringConfig(ISSYNCSYSTEMCALENDAR, UserConfig.SyncSystemCalendarOpen.toString());
            if (firstOpen) {
                checkIsChangeSyncSystem(ContextProviderKt.context());
            }
        } else {
			AppConfigUtil.setStringConfig(ISSYNCSYSTEMCALENDAR, UserConfig.SyncSystemCalendarClose.toString());
		}
    }
}
