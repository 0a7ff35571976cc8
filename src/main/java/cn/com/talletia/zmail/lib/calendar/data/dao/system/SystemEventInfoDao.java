/*
 * Mirrors server calendar events into the Android system calendar's Events table. Each row's _ID
 * is set to the event's server id (BID), so update, delete and insertOrUpdate find rows by server
 * id directly with no mapping table. Start and end times are turned from server time to app time,
 * parsed to epoch milliseconds and written with a fixed time zone. Every public method catches its
 * own exceptions and only logs them, so a failed write is never reported to the caller.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.system;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("MissingPermission")
public class SystemEventInfoDao {

    private static volatile SystemEventInfoDao instance;

    public SystemEventInfoDao() {
    }

    /**
     * Lazily created shared instance using double-checked locking on the class; the public
     * constructor still allows separate instances.
     */
    public static SystemEventInfoDao getIns() {
        if (instance == null) {
            synchronized (SystemEventInfoDao.class) {
                if (instance == null) {
                    instance = new SystemEventInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * 日历事件数据URL
     */
    private final static Uri CALANDER_EVENT_URL = CalendarContract.Events.CONTENT_URI;
    final String TAG = "LocalCalendarSyncSystem";

    public void insert(Context context, String calendarId, T_CAL_EventInfo data) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // 这里使用服务器的唯一标识作为主键，这样方便拿serverID去系统中查数据
            values.put(CalendarContract.Events._ID, data.getBID());

            // A date that fails to parse becomes 0 through getTimeMilliSecond, so the event lands
            // at the epoch instead of failing the insert.
            values.put(CalendarContract.Events.DTSTART, getTimeMilliSecond(TimeZoneUtil.getServer2AppTime(data.getESDate())));
            values.put(CalendarContract.Events.DTEND, getTimeMilliSecond(TimeZoneUtil.getServer2AppTime(data.getEEDate())));
            values.put(CalendarContract.Events.TITLE, formatTitle(data.getTitle()));
            values.put(CalendarContract.Events.DESCRIPTION, formatContent(data.getContent()));
            values.put(CalendarContract.Events.EVENT_LOCATION, data.getAddress());
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // The zone is fixed for every event and is not taken from the event data.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
            values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, "1");

            // If a row with this _ID already exists the insert fails; insertOrUpdate checks first
            // to avoid that.
            Uri uri = resolver.insert(CALANDER_EVENT_URL, values);

            LogTools.d(TAG, "插入事件表数据: " + calendarId + " ," + formatTitle(data.getTitle()) + " , " + JsonUtil.toJson(values) + " , " + JsonUtil.toJson(uri));
        } catch (Exception e) {
            LogTools.d(TAG, "插入事件表数据出现异常");
            e.printStackTrace();
        }
    }

    private String formatTitle(String title) {
        return RegexUtils.textRegBr(title);
    }

    private String formatContent(String content) {
        return RegexUtils.textRegBrReline(content);
    }

    /**
     * Returns 0 when parsing throws, for example on a null or malformed string.
     */
    private long getTimeMilliSecond(String day) {
        long times = 0;
        try {
            times = DateFormatUtil.parse(day).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    public void delete(Context context, String[] serverIds) {
        try {
            // Builds one "?" per id so the ids go in as bound arguments; for three ids the
            // selection is "_id in (?,?,?)".
            List<String> list = new ArrayList<>(serverIds.length);
            for (int i = 0; i < serverIds.length; i++) {
                list.add("?");
            }
            String selection = CalendarContract.Events._ID + " in (" + TextUtils.join(",", list) + ")";
            LogTools.d(TAG, "删除事件表数据 where: %s => %s", selection, Arrays.toString(serverIds));
            // The returned count can be lower than the number of ids when some have no row; both
            // are logged for comparison.
            int num = context.getContentResolver().delete(CALANDER_EVENT_URL, selection, serverIds);
            LogTools.d(TAG, "删除事件表数据 count: %d == %d", num, serverIds.length);
        } catch (Exception e) {
            LogTools.d(TAG, "删除事件表数据出现异常");
            e.printStackTrace();
        }
    }

    public void delete(Context context, String serverId) {
        try {
            int number = context.getContentResolver().delete(CALANDER_EVENT_URL, CalendarContract.Events._ID + "=?", new String[]{serverId});
            LogTools.d(TAG, "删除事件表数据" + number);
        } catch (Exception e) {
            LogTools.d(TAG, "删除事件表数据出现异常");
            e.printStackTrace();
        }
    }

    public void update(Context context, T_CAL_EventInfo data) {
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // Only times, title, description and location are rewritten; calendar id and time zone
            // keep the values set at insert.
            values.put(CalendarContract.Events.DTSTART, getTimeMilliSecond(TimeZoneUtil.getServer2AppTime(data.getESDate())));
            values.put(CalendarContract.Events.DTEND, getTimeMilliSecond(TimeZoneUtil.getServer2AppTime(data.getEEDate())));
            values.put(CalendarContract.Events.TITLE, formatTitle(data.getTitle()));
            values.put(CalendarContract.Events.DESCRIPTION, formatContent(data.getContent()));
            values.put(CalendarContract.Events.EVENT_LOCATION, data.getAddress());
            int number = resolver.update(CALANDER_EVENT_URL, values,
                    CalendarContract.Events._ID + "=?", new String[]{data.getBID()});
            LogTools.d(TAG, "更新事件表数据" + number);
        } catch (Exception e) {
            LogTools.d(TAG, "更新事件表数据出现异常");
            e.printStackTrace();
        }
    }

    public void insertOrUpdate(Context context, String calendarId, T_CAL_EventInfo data) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // Looks for an existing row by server id to choose between insert and update.
            Cursor cursor = resolver.query(CALANDER_EVENT_URL, new String[]{CalendarContract.Events._ID}, CalendarContract.Events._ID + "=?", new String[]{data.getBID()}, null);
            int count = cursor.getCount();
            // The cursor is closed before branching, since only its row count is needed; a null
            // cursor throws here and the exception is only printed.
            cursor.close();
            if (count == 0) {
                // No row yet, so the event is added with its server id as _ID; otherwise its
                // fields are overwritten in place.
                insert(context, calendarId, data);
            } else {
                update(context, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
