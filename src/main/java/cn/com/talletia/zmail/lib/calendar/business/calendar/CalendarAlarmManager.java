/*
 * Keeps a table of prepared reminders, one row per upcoming alarm, computed from the stored remind
 * records of calendar events, and reads it back when alarms fall due. The full rebuild, the
 * incremental refresh of expired rows and the refresh for given event ids share one chain: load
 * RemindInfo records by event id, turn each into its next AlarmBean, convert those beans to
 * T_CAL_RemindPrepared rows and batch-write them. Snooze and dismiss requests rewrite only the
 * rows of a single remind id. All storage goes through the DAO objects returned by getInstance.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindPreparedDBDao;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindPrepared;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：日历闹钟处理
 */
public class CalendarAlarmManager extends AppEMailAccountManager implements IModuleCalendarManagerAlarm {
    /**
     * Same tag as the logic manager, so both classes log to one channel.
     */
    protected final String TAG = "process-alarm";


    public CalendarAlarmManager(EMailAccountInfo accountInfo) {
        super(accountInfo);
    }
    private static CalendarManager ins;
    /**
     * Returns whatever CalendarManager.getIns gives for the account; no instance of this class is
     * created.
     */
    public static CalendarManager getIns(CalendarAccount account) {
        return CalendarManager.getIns(account);
    }




    /**
     * <p>清空全部预处理数据，根据全部事件重新计算下次提醒的预处理数据
     *
     * @param nowTime 当前的时间
     */
    @Override
    public void initAllAlarmPrepared(Date nowTime) {
        // 转换成服务器本地时间，根据数据库数据查找
        String nowTimeStr = DateFormatUtil.format(nowTime);

        // Every event id is collected before the prepared table is cleared, so each event can get
        // a freshly computed row below.
        String[] eventIds = EventInfoDBDao.getInstance().getAllEventIds();
        LogTools.d(TAG, "initAll-1.拿到全部的事件闹钟数据--" + nowTimeStr + " ,移除已过期的数据集合eventId=" + AlarmUtil.getStringArrayIn(eventIds));
        RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
        // Wipes the whole prepared table, including rows that are not yet due; anything not
        // recomputed below is gone.
        preparedDao.deleteAllData();
        List<RemindInfo> remindInfos = RemindInfoDBDao.getInstance().getRemindInfoByEventIds(eventIds);
        LogTools.d(TAG, "initAll-2.重新去事件表里获取记录集合remindSize=" + remindInfos.size());

        // A reference point one minute after nowTime is passed on, but
        // tarverseGetAlarmBeanFromRemindInfo takes each next occurrence from the server time it
        // reads itself.
        Calendar checkTo = Calendar.getInstance();
        checkTo.setTime(nowTime);
        checkTo.add(Calendar.MINUTE, 1);
        Date nowForCheck = checkTo.getTime();
        List<AlarmBean> alarmBeans = tarverseGetAlarmBeanFromRemindInfo(nowForCheck, remindInfos);
        List<T_CAL_RemindPrepared> preparedList = tarversePreparedFromAlarmBean(alarmBeans, nowTime);
        LogTools.d(TAG, "initAll-3.重新计算该类数据" + "-alarmSize=" + alarmBeans.size() + ",preparedSize=" + preparedList.size());
        // Events whose reminders have no further occurrence end up with no row, since null beans
        // were dropped during conversion.
        preparedDao.batchInsertOrUpdateAll(preparedList);
    }

    /**
     * <p>根据当前的时间，移除已过期的预处理数据并重新计算对应事件的下次提醒预处理数据
     *
     * @param nowTime 当前的时间
     */
    @Override
    public void initAlarmPrepared(Date nowTime) {

        RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
        // 转换成服务器本地时间，根据数据库数据查找
        String nowTimeStr = DateFormatUtil.format(nowTime);
        // 找到当前时间已过期的无效数据
        String[] eventsInvalid = preparedDao.getDataEventIdsByInvalidTime(DataConst.START_TIME_DEFAULT, nowTimeStr, nowTimeStr);

        LogTools.d(TAG, "init-1.拿到全部过期无效的预处理闹钟数据--" + nowTimeStr + " ,移除已过期的数据集合eventId=" + AlarmUtil.getStringArrayIn(eventsInvalid));
        // With no expired rows nothing is deleted or recomputed, so a steady state costs one query
        // per call.
        if (eventsInvalid.length == 0) {
            return;
        }
        // Rows of the expired events are removed first, so after the batch write only the newly
        // computed rows remain for them.
        preparedDao.deleteDataByEventId(eventsInvalid);
        List<RemindInfo> remindInfos = RemindInfoDBDao.getInstance().getRemindInfoByEventIds(eventsInvalid);
        LogTools.d(TAG, "init-2.重新去事件表里获取记录集合remindSize=" + remindInfos.size());


        // Same one-minute-ahead reference as in the full rebuild.
        Calendar checkTo = Calendar.getInstance();
        checkTo.setTime(nowTime);
        checkTo.add(Calendar.MINUTE, 1);
        Date nowForCheck = checkTo.getTime();
        List<AlarmBean> alarmBeans = tarverseGetAlarmBeanFromRemindInfo(nowForCheck, remindInfos);
        List<T_CAL_RemindPrepared> preparedList = tarversePreparedFromAlarmBean(alarmBeans, nowTime);
        LogTools.d(TAG, "init-3.重新计算该类数据" + "-alarmSize=" + alarmBeans.size() + ",preparedSize=" + preparedList.size());
        preparedDao.batchInsertOrUpdateAll(preparedList);
    }

    /**
     * 从预处理数据库中直接获取处理好的预处理闹钟
     *
     * @param now       当前时间
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 闹钟提醒数据
     */
    @Override
    public List<AlarmBean> getAlarmByNowTime(Date now, String startTime, String endTime) {
        RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
        // The DAO selects prepared rows between the two time strings and returns them as
        // RemindInfo records, which are expanded into AlarmBeans against now.
        List<RemindInfo> remindInfos = preparedDao.getRemindInfoByTime(startTime, endTime);
        List<AlarmBean> alarms = getAlarmBeanFromRemindInfo(now, remindInfos);
        LogTools.d(TAG, "schedule-1.根据时间段获取预处理闹钟数据(" +
                (geteMailAccountInfo()!=null?geteMailAccountInfo().getEMail():"Null")+ ")" +
                " (between " + startTime + " and " + endTime + " ) ,remindSize=" + remindInfos.size() +
                " ,alarmSize=" + alarms.size());
        return alarms;
    }


    /**
     * <p>根据对应的eventID更新预处理数据<p>
     * <p>移除掉对应已有的预处理数据，计算eventId对应的remind数据，新增预处理</p>
     * eg:<p>某个日程的提醒被改变，需更新对应的预处理数据</p>
     *
     * @param eventIds id 数组
     * @param now      当前的时间
     */
    @Override
    public void calcPreparedRemind(String[] eventIds, Date now) {
        RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
        RemindInfoDBDao remindDao = RemindInfoDBDao.getInstance();

        // Reminds are loaded before the old prepared rows are deleted; the recompute then works
        // only on this loaded list.
        List<RemindInfo> remindInfos = remindDao.getRemindInfoByEventIds(eventIds);
        LogTools.d(TAG, "update-1.移除掉对应已有的预处理闹钟数据,eventId=" + AlarmUtil.getStringArrayIn(eventIds));
        preparedDao.deleteDataByEventId(eventIds);

        // Unlike the init paths, now is passed here without the one-minute shift.
        List<AlarmBean> alarmBeans = tarverseGetAlarmBeanFromRemindInfo(now, remindInfos);
        List<T_CAL_RemindPrepared> preparedList = tarversePreparedFromAlarmBean(alarmBeans, now);

        LogTools.d(TAG, "update-2.根据事件id重新计算提醒预处理的下次时间-alarmSize=" + alarmBeans.size() + ",preparedSize=" + preparedList.size() + " ,remindSize=" + remindInfos.size());
        preparedDao.batchInsertOrUpdateAll(preparedList);
    }

    /**
     * 检查延时时间与提醒结束时间，满足时直接写入延时的预处理数据
     *
     * @param remindInfo
     * @return 是否已写入延时数据
     */
    private boolean checkRemindNeedDelayed(RemindInfo remindInfo, String delayedTime) {
        String startTime = remindInfo.getRSDate(); /**事件的开始时间*/
        String endTime = remindInfo.getREDate();
        // The outcome of comparing the snooze time with the remind's end date picks the path: when
        // it holds, a single row at delayedTime replaces the rows of this remind id; otherwise the
        // caller computes the snooze itself.
        boolean needDisabled = DateFormatUtil.compareDate(delayedTime, endTime);
        LogTools.i(TAG, "checkRemindNeedDelayed(" + remindInfo.getID() + ")," + startTime + " : " + remindInfo.getREDate() + " : " +
                delayedTime + " : " + needDisabled);
        if (needDisabled) {
            AlarmBean alarmBean = new AlarmBean(remindInfo, delayedTime);
            alarmBean.setStartTime(delayedTime);
            T_CAL_RemindPrepared prepard = new T_CAL_RemindPrepared();
            prepard.convertFromAlarmBean(alarmBean);
            LogTools.jsonI(TAG, "事件开始时间: " + startTime + " ,延时提醒时间 " +delayedTime + "  checkRemindNeedDelayed(", prepard);
            RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
            // Delete-then-insert leaves only the new row for this remind id; a remind without an
            // id writes nothing.
            try {
                String remindID = remindInfo.getID();
                if (remindID != null) {
                    preparedDao.deleteDataByRemindId(new String[]{remindID});
                    preparedDao.insert(prepard);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                LogTools.jsonE(TAG, "插入提醒闹钟数据失败! prepard :", prepard);
                LogTools.jsonE(TAG, "插入提醒闹钟数据失败! alarmBean : ", alarmBean);
                LogTools.jsonE(TAG, "插入提醒闹钟数据失败! remind : ", remindInfo);
            }
            // True is returned whenever the comparison holds, also when the id was null or the
            // insert threw SQLException, so the caller then skips its own snooze path.
            return true;
        }
        return false;
    }

    /**
     * 设置当闹钟收到后短时间内设为延时提醒
     *
     * @param remindId
     */
    @Override
    public void putFilterDelay(String remindId, long startTime) {
        // A null id or a remind that cannot be found leaves the prepared table untouched.
        if (remindId == null) {
            return;
        }
        RemindInfoDBDao remindDao = RemindInfoDBDao.getInstance();
        RemindInfo remind = remindDao.getRemindInfoByRemindId(remindId);
        if (remind == null) {
            return;
        }
        RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
        // startTime is epoch milliseconds; it becomes a server-time string for the end-date check,
        // while the fallback below uses the same instant as a local Date.
        String delayedTime = TimeZoneUtil.getCurrentServerTime(startTime);

        if (!checkRemindNeedDelayed(remind, delayedTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            LogTools.d(TAG, "putFilterDelay--1()="+remindId + " ,startTime=" + delayedTime + " : " + calendar.getTime());
            // A null result from getDelayed means no row is written for this snooze.
            AlarmBean oldAlarmBean = remind.getDelayed(calendar.getTime());//本地时间
            if (oldAlarmBean != null) {
                // The bean's start is overwritten with the raw startTime before conversion, and
                // insertOrUpdatData upserts without first deleting other rows of the remind.
                oldAlarmBean.setStartTime(startTime);
                T_CAL_RemindPrepared prepard = new T_CAL_RemindPrepared();
                prepard.convertFromAlarmBean(oldAlarmBean);
                LogTools.d(TAG, remindId + "--" + delayedTime + "putFilterDelay--2()="+prepard.toString());
                preparedDao.insertOrUpdatData(prepard);
            }
        }

    }

    /**
     * 设置当闹钟收到后短时间内设为停止，计算对应提醒的下次提醒数据
     *
     * @param remindId
     */
    @Override
    public void putFilterNoMore(String remindId, String startTime) {
        // startTime is only null-checked and logged; the next cycle below is evaluated at the
        // current clock.
        if (remindId == null || startTime == null) {
            return;
        }
        LogTools.d(TAG, "putFilterNoMore--1()="+remindId + " ,startTime=" + startTime);
        RemindPreparedDBDao preparedDao = RemindPreparedDBDao.getInstance();
        // Rows are deleted before the remind lookup, so a remind id that no longer resolves ends
        // with no prepared row at all.
        preparedDao.deleteDataByRemindId(new String[]{remindId});

        RemindInfoDBDao remindDao = RemindInfoDBDao.getInstance();
        RemindInfo remind = remindDao.getRemindInfoByRemindId(remindId);
        if (remind == null) {
            return;
        }
        // Only a non-null bean from getNextTimeAlarmOnNextCycle becomes a new row.
        AlarmBean alarmBean = remind.getNextTimeAlarmOnNextCycle(new Date());
        if (alarmBean != null) {
            LogTools.d(TAG, "putFilterNoMore--2()="+alarmBean);
            T_CAL_RemindPrepared prepard = new T_CAL_RemindPrepared();
            prepard.convertFromAlarmBean(alarmBean);
            LogTools.d(TAG, "putFilterNoMore--3()="+alarmBean + " \n,\t "+ prepard);
            preparedDao.insertOrUpdatData(prepard);
        }

    }


    /**
     * 通过eventID获取事件数据
     *
     * @param eventId
     * @return
     */
    @Override
    public T_CAL_EventInfo getEventInfoByEventId(String eventId) {
        EventInfoDBDao eventDao = EventInfoDBDao.getInstance();
        T_CAL_EventInfo event = eventDao.selectForIDDataFirst(eventId);
        return event;
    }

    /**
     * 通过ID 获取提醒信息
     *
     * @param remindId
     * @return
     */
    @Override
    public RemindInfo getRemindInfoByRemindId(String remindId) {
        return RemindInfoDBDao.getInstance().getRemindInfoByRemindId(remindId);
    }

    /**
     * <p>将remindInfo翻译成 闹钟提醒数据</p>
     *
     * @param now         当前的时间
     * @param remindInfos 提醒数据
     * @return 详细的提醒数据
     */
    @Override
    public List<AlarmBean> tarverseGetAlarmBeanFromRemindInfo(Date now, List<RemindInfo> remindInfos) {
        List<AlarmBean> alarms = new ArrayList<AlarmBean>();
        int size = remindInfos.size();
        for (int i = 0; i < size; i++) {
            RemindInfo remind = remindInfos.get(i);
            if (remind != null) {
                // Each next occurrence is computed from the server time read at this moment,
                // converted to a Date, not from the now argument; null reminds and reminds with no
                // further occurrence are skipped.
                AlarmBean alarmBean = remind.getNext(new Date(DateFormatUtil.getLongTime(TimeZoneUtil.getCurrentServerTime())));//本地系统时间
                if (alarmBean != null) {
                    alarms.add(alarmBean);
                }
            }
        }
        return alarms;
    }

    /**
     * <p>将remindInfo翻译成 闹钟提醒数据</p>
     *
     * @param now         当前的时间
     * @param remindInfos 提醒数据
     * @return 详细的提醒数据
     */
    @Override
    public List<AlarmBean> getAlarmBeanFromRemindInfo(Date now, List<RemindInfo> remindInfos) {


        int size = remindInfos.size();
        // Presized to the input count, since at most one bean is produced per remind.
        List<AlarmBean> alarms = new ArrayList<AlarmBean>(size);
        for (int i = 0; i < size; i++) {
            RemindInfo remind = remindInfos.get(i);
            LogTools.v(TAG, "getAlarmBeanFromRemindInfo(" + i + "/" + size + ") " + remind);
            if (remind != null) {
                AlarmBean alarmBean = null;
                boolean isHasGetNextAlarm = false;
                LogTools.v(TAG, "getAlarmBeanFromRemindInfo(" + BaseOperationUtil.objectValueIsNotEmpty(remind.getAlarmTime()) + ")");
                if (BaseOperationUtil.objectValueIsNotEmpty(remind.getAlarmTime())) {/**是否设置了提醒时间*/
                    long alarmTime = DateFormatUtil.getLongTime(remind.getAlarmTime());
                    // now is formatted, shifted from local to server time and parsed back, so both
                    // sides of the comparison below are in server time.
                    String startTimeStr = TimeZoneUtil.getLocalSystem2ServerTime(DateFormatUtil.format(now.getTime()));/**待比较的开始时间*/
                    long startTime = DateFormatUtil.getLongTime(startTimeStr);
                    LogTools.d(TAG, "是否有设置延时: getAlarmBeanFromRemindInfo(" + Math.abs((alarmTime - startTime)) + " : " + (Math.abs((alarmTime - startTime)) <= 60000L) + "), " + remind.getAlarmTime() + "," + startTimeStr);
                    // Math.abs accepts alarm times up to a minute on either side. Example: alarm
                    // 10:00:30 against 10:00:00 differs by 30000 ms, so the stored time is used as
                    // is; against 10:02:00 it differs by 90000 ms and the remind falls through to
                    // getNext.
                    if (Math.abs((alarmTime - startTime)) <= 60000L) {/** 设置的提醒时间与当前时间相差在1分钟内，直接使用该时间*/
                        alarmBean = new AlarmBean(remind, alarmTime);
                        isHasGetNextAlarm = true;
                    }
                }
                // Read on every pass but only used when the one-minute match did not produce a
                // bean.
                long nowTime = DateFormatUtil.getLongTime(TimeZoneUtil.getCurrentServerTime());
                if (!isHasGetNextAlarm) {
                    LogTools.i(TAG, "isHasGetNextAlarm : " + isHasGetNextAlarm + " : " + nowTime);
                    alarmBean = remind.getNext(new Date(nowTime));//本地系统时间
                }

                LogTools.i(TAG,  "getAlarmBeanFromRemindInfo(" + (alarmBean != null ? alarmBean.getStartTimeString() : "null") + ",是否设置了延时的:" + isHasGetNextAlarm + "),"+remind);
                if (alarmBean != null) {
                    alarms.add(alarmBean);
                }
            }
        }
        return alarms;
    }

    /**
     * 通过包涵的数据批量翻译为存储的数据
     *
     * @param alarms
     * @param now
     * @return
     */
    @Override
    public List<T_CAL_RemindPrepared> tarversePreparedFromAlarmBean(List<AlarmBean> alarms, Date now) {
        List<T_CAL_RemindPrepared> preparedList = new ArrayList<>();
        int size = alarms.size();
        // Converts each non-null bean one to one; the now argument does not affect the rows.
        for (int i = 0; i < size; i++) {
            AlarmBean alarm = alarms.get(i);
            if (alarm != null) {
                T_CAL_RemindPrepared prepard = new T_CAL_RemindPrepared();
                prepard.convertFromAlarmBean(alarm);
                LogTools.d(TAG, " tarversePreparedFromAlarmBean(" + TimeZoneUtil.getCurrentServerTime() + "), " + prepard);
                preparedList.add(prepard);
            }
        }
        return preparedList;
    }
}
