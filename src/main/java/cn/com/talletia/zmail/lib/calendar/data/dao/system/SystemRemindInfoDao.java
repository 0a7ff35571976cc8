/*
 * Reads and writes rows of the Android calendar provider's Reminders table, through one shared
 * instance from getIns. Each call takes a Context, gets its ContentResolver and issues an insert,
 * update, delete or query against CalendarContract.Reminders.CONTENT_URI. Reminders are written
 * with the alert method and a minute offset taken from T_CAL_RemindInfo. The two insertOrUpdate
 * methods first count matching rows and then choose insert or update. Each method that touches the
 * provider catches its own exceptions, logs them and returns normally, so callers get no failure
 * signal.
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
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("MissingPermission")
public class SystemRemindInfoDao {
    final String TAG = "LocalCalendarSyncSystem";

    /**
     * volatile, so that a thread seeing a non-null value in the unsynchronized first check of
     * getIns also sees a fully constructed object.
     */
    private static volatile SystemRemindInfoDao instance;

    /**
     * Double-checked locking: the outer null check avoids taking the class lock once the instance
     * exists, and the inner check stops two threads that both passed the outer check from creating
     * two instances.
     */
    public static SystemRemindInfoDao getIns() {
        if (instance == null) {
            synchronized (SystemRemindInfoDao.class) {
                if (instance == null) {
                    instance = new SystemRemindInfoDao();
                }
            }
        }
        return instance;
    }

    private final static Uri CALANDER_REMIDER_URL = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Synchronized, so inserts through the shared instance run one at a time. A null info is a
     * silent no-op, and a blank BID leaves the row _ID for the provider to assign.
     */
    public synchronized void insert(Context context, String EID, T_CAL_RemindInfo info) {
        LogTools.i(TAG, "添加日历提醒数据insert（）：" + EID);

        if (info == null) {
            return;
        }

        try {
            String remindId = info.getBID();

            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            if (!StringUtil.isEmpty(remindId)) {
                values.put(CalendarContract.Reminders._ID, remindId);
            }
            values.put(CalendarContract.Reminders.EVENT_ID, EID);
            values.put(CalendarContract.Reminders.MINUTES, info.getBeforeMin());
            // Method is fixed to METHOD_ALERT, so the minute offset from getBeforeMin is the only
            // per-reminder setting taken from info.
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            Uri RUri = contentResolver.insert(CALANDER_REMIDER_URL, values);

            if (RUri != null) {
                // The last path segment of the returned URI is the new row ID; parseLong throws on
                // a non-numeric segment, and the catch below turns that into a warning.
                LogTools.d(TAG, "插入提醒表数据" + Long.parseLong(RUri.getLastPathSegment()) + " , " + JsonUtil.toJson(RUri));
            } else {
                LogTools.w(TAG, "插入提醒表数据出现异常， Uri 为空！");
            }
        } catch (Exception e) {
            LogTools.w(TAG, "插入提醒表数据出现异常 ," + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Removes every reminder whose event_id is any of the given IDs, in one provider call. One
     * placeholder is built per ID so the selection matches eIDArray, which is passed as the bound
     * arguments; e.g. three IDs give event_id in (?,?,?).
     */
    public void delete(Context context, String[] eIDArray) {
        try {
            List<String> questionMarkList = new ArrayList<>(eIDArray.length);
            for (int i = 0; i < eIDArray.length; i++) {
                questionMarkList.add("?");
            }

            String where = "event_id in (" + TextUtils.join(",", questionMarkList) + ")";

            LogTools.d(TAG, "删除事件表数据 where: %s => %s", where, Arrays.toString(eIDArray));
            ContentResolver mContentResolver = context.getContentResolver();
            int update = mContentResolver.delete(CALANDER_REMIDER_URL, where, eIDArray);

            LogTools.d(TAG, "删除提醒表数据: %d, %s, %s", update, eIDArray.length, Arrays.toString(eIDArray));
        } catch (Exception e) {
            LogTools.d(TAG, "删除提醒表数据出现异常");
            e.printStackTrace();
        }
    }

    /**
     * Single-event form: deletes all reminders attached to eID, however many there are.
     */
    public void delete(Context context, String eID) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();

            int count = mContentResolver.delete(CALANDER_REMIDER_URL, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{eID});

            LogTools.d(TAG, "删除提醒表数据: %d, %s", count, eID);
        } catch (Exception e) {
            LogTools.d(TAG, "删除提醒表数据出现异常");
            e.printStackTrace();
        }
    }

    /**
     * Same placeholder scheme as delete(Context, String[]) but matching reminder row _ID values,
     * so only the listed reminders go and other reminders of the same events remain.
     */
    public void deleteForRemindId(Context context, String[] remindIds) {
        try {
            List<String> questionMarkList = new ArrayList<>(remindIds.length);
            for (int i = 0; i < remindIds.length; i++) {
                questionMarkList.add("?");
            }

            String where = CalendarContract.Reminders._ID + " in (" + TextUtils.join(",", questionMarkList) + ")";

            ContentResolver mContentResolver = context.getContentResolver();
            int count = mContentResolver.delete(CALANDER_REMIDER_URL, where, remindIds);

            LogTools.d(TAG, "删除提醒表数据: %d, %s, %s", count, remindIds.length, Arrays.toString(remindIds));
        } catch (Exception e) {
            LogTools.d(TAG, "删除提醒表数据出现异常");
            e.printStackTrace();
        }
    }

    public void deleteForRemindId(Context context, String remindId) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();

            int count = mContentResolver.delete(
                    CALANDER_REMIDER_URL, CalendarContract.Reminders._ID + "=?", new String[]{remindId});

            LogTools.d(TAG, "删除提醒表数据" + count);
        } catch (Exception e) {
            LogTools.d(TAG, "删除提醒表数据出现异常");
            e.printStackTrace();
        }
    }

    /**
     * Sets MINUTES on every reminder whose EVENT_ID equals info's EID, not only the row with
     * info's BID; no other column changes and no row is created when none match.
     */
    public void update(Context context, T_CAL_RemindInfo info) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();

            ContentValues childValues = new ContentValues();
            childValues.put(CalendarContract.Reminders.MINUTES, info.getBeforeMin());
            int count = mContentResolver.update(CALANDER_REMIDER_URL, childValues,
                    CalendarContract.Reminders.EVENT_ID + "=?", new String[]{info.getEID()});

            LogTools.d(TAG, "更新提醒表数据" + count);
        } catch (Exception e) {
            LogTools.d(TAG, "更新提醒表数据出现异常");
            e.printStackTrace();
        }

    }

    /**
     * Same update as the two-argument form, but with the event ID passed separately, so info
     * supplies only the minute offset.
     */
    public void update(Context context, String EID, T_CAL_RemindInfo info) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();
            ContentValues childValues = new ContentValues();
            childValues.put(CalendarContract.Reminders.MINUTES, info.getBeforeMin());
            int count = mContentResolver.update(CALANDER_REMIDER_URL, childValues,
                    CalendarContract.Reminders.EVENT_ID + "=?", new String[]{EID});

            LogTools.d(TAG, "更新提醒表数据" + count);

        } catch (Exception e) {
            LogTools.d(TAG, "更新提醒表数据出现异常");
            e.printStackTrace();
        }

    }

    /**
     * Counts reminders already on the event and inserts one when there are none; otherwise every
     * reminder of the event gets the new minute offset. Example: an event with two reminders gets
     * both set to getBeforeMin rather than gaining a third row.
     */
    public void insertOrUpdate(Context context, String EID, T_CAL_RemindInfo remindInfo) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();

            Cursor cursor = mContentResolver.query(CALANDER_REMIDER_URL, new String[]{CalendarContract.Reminders._ID},
                    CalendarContract.Reminders.EVENT_ID + "=?", new String[]{EID}, null);

            int cursorCount = cursor.getCount();

            LogTools.d(TAG, "添加日历提醒数据: %s, insertOrUpdate(exsit==)：%d", EID, cursorCount);

            // Closed before branching because only the row count is needed.
            cursor.close();
            if (cursorCount == 0) {
                insert(context, EID, remindInfo);
            } else {
                update(context, EID, remindInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides by reminder row ID rather than by event: a null BID skips the query and always
     * inserts, a BID not found inserts with that BID as _ID, and a BID found calls update(context,
     * info), which rewrites minutes on all reminders of info's EID.
     */
    public void insertOrUpdate(Context context, T_CAL_RemindInfo info) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();

            String bid = info.getBID();
            int cursorCount = 0;
            if (bid != null) {
                Cursor cursor = mContentResolver.query(CALANDER_REMIDER_URL, new String[]{CalendarContract.Reminders._ID},
                        CalendarContract.Reminders._ID + "=?", new String[]{bid}, null);

                cursorCount = cursor.getCount();
                cursor.close();
            }
            if (cursorCount == 0) {
                insert(context, info.getEID(), info);
            } else {
                update(context, info);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
