/*
 * Shows a calendar reminder as an alarm screen. initData registers a screen broadcast receiver and
 * binds the RemindInfo extra to the date, time, title and content views. It also schedules an
 * automatic close after 58 seconds, then fades the layout in and starts the ringtone when the fade
 * ends. The buttons stop this reminder, snooze it through putFilterDelay or putFilterNoMore on the
 * account's alarm module, or open the event detail, and most paths end in clickClose.
 * soundStreamId is shared state: the ringtone is cancelled in finish, onDestroy, onPause when not
 * locked, and on a screen-off event.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.impl.SimpleAnimatorListener;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.entity.information.AlarmBean;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.module.IModuleCalendarManagerAlarm;
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp;
import cn.com.talletia.zmail.lib.calendar.ui.broadcast.ScreenBroadcastReceiver;
import cn.com.talletia.zmail.lib.calendar.ui.event.SystemScreenEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailPresenter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亮屏时闹钟
 */
public class AlarmScreenOnActivity extends BaseAppActivity
        implements View.OnClickListener,
        DialogInterface.OnClickListener {

    /**
     * Bundle key under which the intent carries the serialized RemindInfo read by initViewData.
     */
    public static final String EXTRA_DATA = "alarm_data";
    /**
     * Built from the runtime class, so a subclass such as AlarmActivity logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected ImageView mTvAlarmVclose;
    private TextView mTvAlarmVdate;
    private TextView mTvAlarmVtime;
    private TextView mTvAlarmVtitle;
    private TextView mTvAlarmVcontent;
    private TextView mTvAlarmNoMore;
    private TextView mTvAlarmVdelay;
    private TextView mTvAlarmVdetail;
    /**
     * Holds the registered screen receiver, or null when none is registered;
     * unListenerSystemScreen relies on that null.
     */
    ScreenBroadcastReceiver mScreenBroadcastReceiver;

    /**
     * Lets the layout extend under the status bar on KitKat and later; subclasses may override it.
     */
    protected void setSystemUiVisibility() {
        LogTools.w(TAG, "setSystemUiVisibility");
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initContentView() {
        //透明状态栏
        setSystemUiVisibility();
        setContentView(R.layout.activity_alarm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tints the status bar on Lollipop and later, where setStatusBarColor exists.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.calendar_bg_gray_tran));
        }
    }

    @Override
    protected void findViews() {
        mTvAlarmVdate = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_date);
        mTvAlarmVtime = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_time);
        mTvAlarmVtitle = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_title);
        mTvAlarmVcontent = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_event_content);
        mTvAlarmNoMore = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_no_more);
        mTvAlarmVclose = (ImageView) ViewHelper.findById(this, R.id.iv_alarm_clock_close);
        mTvAlarmVdetail = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_detail);
        mTvAlarmVdelay = (TextView) ViewHelper.findById(this, R.id.tv_alarm_clock_delay);
    }

    /**
     * The listeners are added here and again from initData, so they are set at least once after
     * data is bound.
     */
    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mTvAlarmNoMore.setOnClickListener(this);
        mTvAlarmVdelay.setOnClickListener(this);
        mTvAlarmVdetail.setOnClickListener(this);
        // The close icon has its own listener, so it skips the null-remind check in onClick and
        // still closes a screen opened without data.
        mTvAlarmVclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭
                clickClose();
            }
        });
    }

    /**
     * Stops the ringtone and finishes once the screen turns off. onPause registers this activity
     * on the event bus while the keyguard is locked, so an alarm left over the lock screen closes
     * when the display goes dark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SystemScreenEvent event) {
        super.onEvent(event);
        if (event != null && Intent.ACTION_SCREEN_OFF.equals(event.getT())) {
            AlarmUtil.alertCancel(this, soundStreamId);
            finish();
        }
    }

    /**
     * If the keyguard is restricting input, the alarm stays open and waits for screen-off.
     * Otherwise the user moved away on an unlocked screen, so the ringtone is cancelled and the
     * activity finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        LogTools.e(TAG, "屏 registerEventBus 是否亮屏: " + keyguardManager.inKeyguardRestrictedInputMode());

        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            EventExtKt.registerEventBus(this);
        } else {
            //没锁屏
            LogTools.e(TAG, "锁屏 停止铃声: " + soundStreamId);
            AlarmUtil.alertCancel(this, soundStreamId);
            finish();
        }
    }

    /**
     * Order matters: the receiver is registered first, then binding reads the intent and schedules
     * the auto close, then listeners are attached. After 100 ms the fade and ringtone start.
     */
    @Override
    protected void initData() {
        super.initData();
        listenerSystemScreen(this);

        initViewData(getIntent());
        initViewEvents();
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // Skips the fade and ringtone if the activity finished during the 100 ms wait, for
                // example when initViewData found a null reminder.
                if (isAppActivityFinish()) {
                    return;
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.alarm_layout), "alpha", 0.0f, 1.0f);

                objectAnimator.setDuration(300);
                objectAnimator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The ringtone starts only after the 300 ms fade-in ends, and its stream
                        // id is kept so every close path can cancel it.
                        soundStreamId = AlarmUtil.alert(AlarmScreenOnActivity.this);
                    }
                });
                objectAnimator.start();
            }
        }, 100);
    }

    /**
     * A missing intent, missing extras or a missing EXTRA_DATA key only schedules the auto close.
     * In those cases the views stay unbound and remind stays null, so onClick ignores the buttons.
     * A key present with a null value finishes at once.
     */
    private void initViewData(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            toastDelayTime(0);
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle.containsKey(EXTRA_DATA)) {
            remind = (RemindInfo) bundle.getSerializable(EXTRA_DATA);
            if (remind == null) {
                finish();
                return;
            }
            LogTools.jsonD(TAG, TAG + "--initViewData()--", remind);
            bindViewsData(remind, remind.getAlarmTime());
            toastDelayTime(remind.getInterval());
        } else {
            toastDelayTime(0);
        }
    }

    /**
     * Null until initViewData loads it; onNewIntent can replace it with a later reminder.
     */
    private RemindInfo remind;

    /**
     * 判断此次闹钟是否为最后一个闹钟
     */
    boolean isNowCycleLastAlarm = false;

    /**
     * The alarm time is parsed, truncated to the minute, shifted from server to app time and
     * parsed again. The resulting local calendar gives the date and hour-minute texts. On a parse
     * failure those texts stay as they were, and defaultDate falls back to the current local time
     * truncated to the minute.
     */
    private void bindViewsData(RemindInfo remind, String alarmTime) {
        Date defaultDate;
        try {
            defaultDate = DateFormatUtil.parse(
                    TimeZoneUtil.getServer2AppTime(
                    DateFormatUtil.format(DateFormatUtil.getDateTimeFullOfMinuter(DateFormatUtil.parse(alarmTime)))
                    ));

            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTime(defaultDate);

            String datetime = DateFormatUtil.getDate(localCalendar);
            String time = DateFormatUtil.getHourMin(localCalendar);
            LogTools.i(TAG, defaultDate.toString() + " ,dateTime( " + datetime + " " + time + " :" + defaultDate.getTime() + "), " + alarmTime);
            //初始化数据
            mTvAlarmVdate.setText(datetime);
            mTvAlarmVtime.setText(time);

        } catch (ParseException e) {
            e.printStackTrace();
            defaultDate = DateFormatUtil.getDateTimeFullOfMinuter(TimeZoneUtil.getlocalCalendar().getTime());
        }


        // Starts as the current time and is replaced by RSDate, shifted from server to app time,
        // when RSDate is present and parses.
        Date rsDate = new Date();
        if (remind.getRSDate() != null) {
            try {
                rsDate = DateFormatUtil.parse(TimeZoneUtil.getServer2AppTime(remind.getRSDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Date repeatDateTime = remind.getRepeatStrategy()
                .getRepeatDateTime(defaultDate, rsDate, remind.getIntervalStrategy());
        Date dateForReduceMinuter = DateFormatUtil.getDateForReduceMinuter(defaultDate, remind.getInterval());
        // The reminder counts as the last of its cycle when either derived date is null, or when
        // the date derived from defaultDate and the interval is not before repeatDateTime.
        // onClickAlarmDelayed reads this flag.
        this.isNowCycleLastAlarm = dateForReduceMinuter == null || repeatDateTime == null || !dateForReduceMinuter.before(repeatDateTime);
        // The snooze button is hidden when the alarm time already lies after the repeat strategy's
        // date.
        if (rsDate != null && repeatDateTime != null && defaultDate != null
                && defaultDate.after(repeatDateTime)) {
            mTvAlarmVdelay.setVisibility(View.GONE);
        }

        mTvAlarmVcontent.setText(RegexUtils.textRegBrReline(remind.getContent()));
        mTvAlarmVtitle.setText(RegexUtils.textRegBr(remind.getTitle()));
    }

    /**
     * @param interval 间隔时间
     */
    protected void toastDelayTime(int interval) {
        Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                //点击关闭
                clickClose();
            }
        };
        // priod and delay are only logged: whatever the interval, the close runs 58 s later. For
        // example, interval 5 gives priod 299 but still closes at 58 s.
        int priod = interval * 60 - 1;
        int delay = 0;

        LogTools.i("process-alarm",
                "toastDelayTime--interval=" + interval
                        + " ,priod=" + priod + " ,delay=" + delay + "," + new Date().toString());

        postDelayed(clickRunnable, 58 * 1000);
    }

    /**
     * On KitKat Watch and later, a non-interactive device gets a wake lock with
     * ACQUIRE_CAUSES_WAKEUP. It is acquired and released at once, which is enough to switch the
     * screen on. The new intent is then bound, which also schedules another 58 s auto close.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            LogTools.i(TAG, TAG + "--onNewIntent()" + powerManager.isInteractive());
            if (!powerManager.isInteractive()) {
                // 点亮屏幕
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wakeLock.acquire();
                wakeLock.release();
            }
        }
        initViewData(intent);
    }

    /**
     * The start time is a plain sum: defaultStart 1000 with delay 500 gives 1500.
     */
    public AlarmBean createAlarmBean(long defaultStart, long delay) {
        return new AlarmBean(remind, defaultStart + delay);
    }

    /**
     * Uses the reminder's alarm time as the base and falls back to the current local time if that
     * string fails to parse. The "no more" path passes 0, so the bean keeps the alarm's own start.
     */
    public AlarmBean createAlarmBean(long delay) {
        long defaultStart = TimeZoneUtil.getlocalCalendar().getTimeInMillis();
        try {
            defaultStart = DateFormatUtil.parse(remind.getAlarmTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createAlarmBean(defaultStart, delay);
    }

    /**
     * clickClose only queues finish on the UI thread, so the given work still runs afterwards
     * inside the same task handed to postAsync.
     */
    public void postSyncAndFinish(final Runnable runnable) {
        Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                //点击关闭
                clickClose();
                runnable.run();
            }
        };
        postAsync(clickRunnable);
    }

    /**
     * "No more" is skipped silently when there is no current account. The snooze path returns
     * early only when it shows the interval dialog, so the screen stays open for the choice. The
     * detail path finishes whether it opens the event or shows the busy toast.
     */
    @Override
    public void onClick(View v) {
        if (remind == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_alarm_clock_no_more) {
            postSyncAndFinish(new Runnable() {
                @Override
                public void run() {
                    //不再提醒
                    AlarmBean alarmBean = createAlarmBean(0);
                    EMailAccountInfo mailAcount = getCurrMailAccount();
                    if (mailAcount != null) {
                        ModuleManager.get(mailAcount, IModuleCalendarManagerAlarm.class)
                                .putFilterNoMore(alarmBean.getRemindId(), alarmBean.getStartTimeString());
                    }
                }
            });
        } else if (id == R.id.tv_alarm_clock_delay) {
            if (onClickAlarmDelayed()) return;
        } else if (id == R.id.tv_alarm_clock_detail) {
            LogTools.i(TAG, "isEventEditOrCreating: %s ,bMain: %s",
                    CalendarApp.isEventEditOrCreating,
                    CalendarApp.isEventEditOrCreatingByMain);
            // Event detail is blocked with a toast only when another edit or create is in progress
            // that the main screen did not start.
            if (CalendarApp.isEventEditOrCreating
                    && (!CalendarApp.isEventEditOrCreatingByMain)) {
                showToast(R.string.calendar_event_view_with_other);
            } else {
                String enterId = EventDetailTracker.enter(EventType.MEETING,
                        remind.getEID(),
                        Role.Admin.visitType(),
                        getCurrMailAccount().getUserInfo().getUserNO());
                EventDetailPresenter.startActivity(this,
                        remind.getEID(),
                        enterId
                );
            }
            finish();
        }
        //点击关闭
        clickClose();
    }

    /**
     * lastRemindTime is RSDate minus the leftover "before" minutes, and curTime is this alarm's
     * time. Example: RSDate 10:00 with before 15 and interval 10 gives 9:55. With an alarm at
     * 9:50, 9:56 is later than 9:50, so snoozing is allowed. The function returns true only when
     * the interval-0 dialog is shown.
     */
    private boolean onClickAlarmDelayed() {
        long lastRemindTime = getLastRemindTime(getLastRemindBeforeMin());

        final long curTime = DateFormatUtil.getLongTime(remind.getAlarmTime());

        boolean isBeforeStart = lastRemindTime + 60 * 1000 > curTime;

        boolean compareDate = DateFormatUtil.compareDate(remind.getRSDate(), remind.getAlarmTime());
        LogTools.d("process-alarm",
                "当次闹钟提醒时间:" + remind.getAlarmTime()

                        + " < 提醒结束时间:" + remind.getRSDate() + ",则不进行处理:"
                        + !compareDate
        );
        // When compareDate fails, snoozing is allowed even if the timing check said otherwise.
        if (!compareDate) {
            isBeforeStart = true;
        }

        // The value is in seconds, so the later check of 60 means one minute. Example: 9:55:00
        // against 9:54:30 gives 30.
        int offsetMin = (int) (Math.abs(lastRemindTime - curTime) / 1000);
        LogTools.d("process-alarm", "1.如果超过开始时间,则不进行处理, 过期: " + !isBeforeStart
                + " ,LastRemindBeforeMin: " + getLastRemindBeforeMin() + " ,offsetMin: " + (offsetMin / 60)
                + "\n\t(LastAlarm: " + TimeZoneUtil.getCurrentServerTime(lastRemindTime)
                + " ,curr: " + TimeZoneUtil.getCurrentServerTime(curTime) + ")"
        );
        //超过开始时间不进行处理
        if (!isBeforeStart) {
            LogTools.w("process-alarm", "超过开始时间不进行处理(延时提醒只能一次)");
        } else if (remind.getInterval() == 0) {
            //仅支持一次简单的提醒稍后提醒
            new AlertDialog.Builder(AlarmScreenOnActivity.this)
                    .setTitle(R.string.tv_alarm_clock_set_delay_time)
                    .setItems(R.array.array_delayed, AlarmScreenOnActivity.this).create().show();
            return true;
        } else if (isNowCycleLastAlarm) {
            if (offsetMin <= 60) {
                LogTools.w("process-alarm", "当前为周期的最后一个提醒(与最后一次提醒时间小于1分)");
                postDelayed(remind.getInterval());
            } else {
                AlarmBean alarmBean = createAlarmBean(remind.getInterval());
                LogTools.jsonW("process-alarm", "当前周期的提醒(),createAlarmBean: ", alarmBean);
                ModuleManager.get(getCurrMailAccount(), IModuleCalendarManagerAlarm.class)
                        .putFilterDelay(alarmBean.getRemindId(), alarmBean.getStartTime());
            }
        }
        return false;
    }

    /**
     * Every launched intent gets the current account and user number injected. A null account here
     * throws a NullPointerException.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(EMailAccountProvider.inject(
                intent
                , getCurrMailAccount().getUserInfo().getUserNO()
                , getCurrMailAccount()));
    }

    /**
     * 上次提醒当前的分钟数(相对于开始时间)
     */
    private int getLastRemindBeforeMin() {
        // The remainder keeps only the part of "before" inside one interval. Example: before 25
        // with interval 10 gives 5. An interval of 0 returns 25 unchanged and avoids a modulo by
        // zero.
        int min = remind.getBefore();
        int interval = remind.getInterval();
        return interval > 0 ? min % interval : min;
    }



    /**
     * @return 上次闹钟提醒时间
     */
    private long getLastRemindTime(int before) {
        // Converts before from minutes to milliseconds and subtracts it from the parsed RSDate.
        return DateFormatUtil
                .getLongTime(remind.getRSDate()) - before * 1000 * 60;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        postSyncAndFinish(new Runnable() {
            @Override
            public void run() {
                // The dialog item index maps to minutes as 10 + 5 × index: 0 gives 10, 1 gives 15,
                // 2 gives 20.
                int interval = (which * 5 + 10);
                postDelayed(interval);
            }
        });

    }

    /**
     * The snooze time is now with seconds zeroed plus interval minutes. It is converted from local
     * to server time and stored with putFilterDelay under the reminder id. Example: 9:41:37 with
     * 10 minutes gives 9:51. The AlarmBean here supplies only the id and the logged values.
     */
    private void postDelayed(int interval) {
        long delay = Long.valueOf(interval * 60 * 1000);

        Calendar localCalendar = TimeZoneUtil.getlocalCalendar();
        localCalendar.set(Calendar.SECOND, 0);

        //秒数清零
        long defaultStart = localCalendar.getTimeInMillis();
        String startTimeString = TimeZoneUtil.getLocalSystem2ServerTime(DateFormatUtil.format(defaultStart + delay));
        long startTime = DateFormatUtil.getLongTime(startTimeString);
        AlarmBean alarmBean = createAlarmBean(defaultStart, delay);
        LogTools.d(TAG, "postDelayed("
                + alarmBean.getStartTimeString()
                + " : " + startTimeString +
                ")"
                + delay + "," + startTime + ":" + alarmBean.getStartTime()
        );

        ModuleManager.get(getCurrMailAccount(), IModuleCalendarManagerAlarm.class)
                .putFilterDelay(alarmBean.getRemindId(), startTime);
    }

    /**
     * Acts only between onStart and onStop, because isFinished starts true. An auto close firing
     * while stopped does nothing. finish is posted to the UI thread, so background tasks may call
     * this.
     */
    protected void clickClose() {
        if (isFinished == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }


    /**
     * Cancels the ringtone once more and removes the receiver and event bus registration on every
     * destroy, whichever path led here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlarmUtil.alertCancel(this, soundStreamId);
        unListenerSystemScreen(this);
        EventExtKt.unregisterEventBus(this);
    }


    /**
     * 铃声播放的 stream id
     */
    int soundStreamId;

    /**
     * Cancels the ringtone, hides the layout before the exit transition and replaces the default
     * animation with a fade. It may run more than once, for example from screen-off and again from
     * the auto close.
     */
    @Override
    public void finish() {
        AlarmUtil.alertCancel(this, soundStreamId);
        findViewById(R.id.alarm_layout).setVisibility(View.GONE);
        super.finish();

        overridePendingTransition(R.anim.pop_win_content_fade_in,
                R.anim.pop_win_content_fade_out
        );
    }

    /**
     * True before onStart and after onStop; clickClose reads it to decide whether to finish.
     */
    boolean isFinished = true;

    @Override
    protected void onStop() {
        isFinished = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        isFinished = false;
        super.onStart();
    }

    /**
     * 监听系统广播
     *
     * @param context
     */
    private void listenerSystemScreen(Context context) {
        // Unregistering first keeps a repeated call from adding a second receiver.
        // Screen broadcasts come from the system, so the receiver is registered on the context.
        unListenerSystemScreen(context);
        // A new receiver is created on each call, so mScreenBroadcastReceiver always refers to the
        // one registered on this context.
        mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenBroadcastReceiver, intentFilter);
    }

    /**
     * 取消监听系统广播
     *
     * @param context 上下文
     */
    void unListenerSystemScreen(Context context) {
        // The null check lets onDestroy and listenerSystemScreen call this whether or not a
        // receiver is registered. Clearing the field afterwards makes a repeated call return
        // early.
        if (mScreenBroadcastReceiver == null) {
            return;
        }
        context.unregisterReceiver(mScreenBroadcastReceiver);
        mScreenBroadcastReceiver = null;
    }
}
