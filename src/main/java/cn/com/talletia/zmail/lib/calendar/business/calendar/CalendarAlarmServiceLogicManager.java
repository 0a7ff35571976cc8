/*
 * Drives the periodic alarm cycle: each checkToSendAlarms call fetches the prepared alarms due in
 * the next 30 seconds, keeps one per event, hands them to the notify callback or to
 * AlarmLogicUtil, then refreshes the prepared data through the alarm service. Whether that refresh
 * is a full rebuild or an incremental one is decided by static clock state shared by all
 * instances. Event-driven recalculations first run a one-time incremental init per instance.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.zmail.lib.calendar.base.listener.IAlarmNotifyCallBack;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarm;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarmLogic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 闹钟业务处理管理中心
 */
public class CalendarAlarmServiceLogicManager extends AppManager implements IModuleCalendarManagerAlarmLogic {
    protected final String TAG = "process-alarm";
    private IAlarmNotifyCallBack<AlarmBean> notify;
    private IModuleCalendarManagerAlarm mAlarmService;

    public CalendarAlarmServiceLogicManager(IModuleCalendarManagerAlarm mAlarmService, IAlarmNotifyCallBack<AlarmBean> notify) {
        super();
        this.mAlarmService = mAlarmService;
        this.notify = notify;
        isCalcDataOver = new AtomicBoolean(false);
    }

    public EMailAccountInfo getCurrAccount() {
        return CurrUserManager.getIns().getCurrMainEMailAccountInfo();
    }

    @Override
    public void checkToSendAlarms(Date now) {
        String startTime = DateFormatUtil.format(now);
        // The window runs from now to now plus 30 seconds; 10:00:00 gives 10:00:30 as the end.
        Calendar instance = TimeZoneUtil.getAppCalendar(startTime);
        instance.add(Calendar.SECOND, 30);
        String endTime = DateFormatUtil.getDateTime(instance);

        LogTools.d(TAG, "schedule.checkToSendAlarms(" + startTime + " -- " + endTime + ")");
        List<AlarmBean> alarms = mAlarmService.getAlarmByNowTime(now, startTime, endTime);
        // Notification is skipped when nothing is due, but the refresh below still runs.
        if (alarms != null && !alarms.isEmpty()) {
            List<AlarmBean> validData = checkForValiadData(alarms);
            if (notify != null) {
                notify.onAlarm(getCurrAccount(), validData);
            } else {
                LogTools.w(TAG, "schedule.notify is Null(" + startTime + " -- " + endTime + ")");
                AlarmLogicUtil.onAlarm(ContextProviderKt.context(), getCurrAccount(), validData);
            }
        }
        if (isNeedInit(now.getTime())) {
            mAlarmService.initAllAlarmPrepared(now);
        } else {
            mAlarmService.initAlarmPrepared(now);
        }

    }

    /**
     * Keeps the first alarm of each event id in input order; later ones for the same event are
     * logged and dropped. The Vector lookup is linear, so the cost grows quadratically with the
     * number of alarms.
     */
    public List<AlarmBean> checkForValiadData(List<AlarmBean> alarms) {
        List<AlarmBean> validData = new ArrayList<>();
        List<String> eventIds = new Vector<>();
        for (AlarmBean alarmBean : alarms) {
            String eventId = alarmBean.getEventId();
            if (!eventIds.contains(eventId)) {
                eventIds.add(eventId);
                validData.add(alarmBean);
            } else {
                LogTools.e("出现了重复的事件提醒信息--" + alarmBean.toString());
            }
        }
        return validData;
    }

    private static long lastLocalTime;
    /**
     * Starts at one hour after the epoch, so the first call with a real clock always asks for a
     * full rebuild.
     */
    public static long nextInitTime = 3600000L;
    public static final long ALARM_TIME_RANGE = 24 * 60 * 60 * 1000L;

    public boolean isNeedInit(long localTime) {
        // A full rebuild is due once a day or when the clock moved backwards. Example: localTime
        // 1,000,000,000,000 against nextInitTime 3,600,000 gives true and sets nextInitTime to
        // 1,000,086,400,000; a later call with a smaller localTime also gives true, as it is below
        // lastLocalTime.
        boolean isNeed = nextInitTime <= localTime || localTime < lastLocalTime;
        if (isNeed) {
            nextInitTime = localTime + ALARM_TIME_RANGE;
        }
        // Updated on every call, so a backward jump is only detected against the previous check.
        lastLocalTime = localTime;
        return isNeed;

    }

    /**
     * Never reset in this class, so the incremental init runs at most once per instance.
     */
    public AtomicBoolean isCalcDataOver = new AtomicBoolean(false);

    public void checkInit(Date now) {
        // compareAndSet lets only the first caller run initAlarmPrepared, even under concurrent
        // calls.
        if (isCalcDataOver.compareAndSet(false, true)) {
            mAlarmService.initAlarmPrepared(now);
        }
    }

    @Override
    public void calcPreparedRemind(String[] eventIds, Date now) {
        // The one-time incremental init runs before the recompute for the given events.
        checkInit(now);
        mAlarmService.calcPreparedRemind(eventIds, now);
    }
}
