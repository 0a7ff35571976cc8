/*
 * Finds or creates this app's own calendar account in the Android system calendar provider. query
 * looks up the row by account name, and insert creates a local, owner-level, visible, synced
 * calendar for that name and returns its row id as a string. A caller would typically query first
 * and insert only when the cursor is empty. Both methods need the calendar permissions at runtime,
 * which the class-level annotation keeps lint from flagging.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.system;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.com.talletia.lib.log.LogTools;

@SuppressLint("MissingPermission")
public class SystemCalendarInfoDao {

    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads
     * before the null check can see it as set.
     */
    private static volatile SystemCalendarInfoDao instance;

    /**
     * The constructor is public, so getIns returns one shared instance but other instances can
     * still be made directly.
     */
    public SystemCalendarInfoDao(){
    }
    public static SystemCalendarInfoDao getIns(){
        if (instance == null) {
            synchronized (SystemCalendarInfoDao.class) {
                if (instance == null) {
                    instance = new SystemCalendarInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * 日历账号URL
     */
    private final static Uri CALANDER_URL = CalendarContract.Calendars.CONTENT_URI;

    /**
     * 设置账号的类型
     */
    private static String CALENDARS_ACCOUNT_TYPE = "LOCAL";
    final String TAG = "LocalCalendarSyncSystem";

    /**
     * 查询账号是否存在
     * @param accountName  根据账号名字来区分
     */
    public Cursor query(Context context, String accountName){
        Cursor usersCursor = null;
        try {
            // Only the _id column is read, so the cursor tells whether the account exists and
            // gives its id. The cursor is null when the lookup throws, and the caller must close a
            // non-null cursor.
            usersCursor =  context.getContentResolver().query(CALANDER_URL, new String[]{"_id"},
                    "account_name=?", new String[]{accountName}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usersCursor;
    }

    /**
     * 在系统日历表中插入当前用户账号
     *
     * @param accountName 要创建的日历账号名字
     */
    public String insert(Context context, String accountName) {
        // Stays 0 unless the provider returns a row URI, so the method returns "0" on failure.
        long calendarId = 0;
        LogTools.d(TAG, "初始化账号："+accountName);
        try {
            ContentValues values = new ContentValues();
            // 账号名字
            values.put(CalendarContract.Calendars.NAME, "zmail Calendar");
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
            // The account type "LOCAL" marks a calendar that no external sync service owns.
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
            // 账号的名字
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                    "zMail日历");

            values.put(CalendarContract.Calendars.VISIBLE, 1 );

            // 账号颜色
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, -4596888);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER);
            // 表示该账号是否与手机同步，0：不与手机同步。 1：与手机同步。
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1 );
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
            values.put(CalendarContract.Calendars.DIRTY, 1);
            // Availability values this calendar lets its events use, listed as a comma-separated
            // string.
            values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");


            // The provider accepts a new calendar row only from a sync adapter, so the URI flags
            // the caller as one and names the account and type it acts for.
            Uri calendarUri = CALANDER_URL.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                    .build();
            Uri uri = context.getContentResolver().insert(calendarUri, values);
            if(uri!=null){
                // The inserted row's id is the last path segment of the returned URI.
                calendarId = Long.parseLong(uri.getLastPathSegment());
                LogTools.d(TAG,"初始化账号uri：" + uri + "----账号ID" + calendarId);
            } else {
                LogTools.d(TAG, "创建账号出现异常, uri: " + uri + " ,calendarUri: "+calendarUri);
            }
        } catch (NumberFormatException e) {
            LogTools.d(TAG,"创建账号出现异常");
            e.printStackTrace();
        }
        return "" + calendarId;
    }
}
