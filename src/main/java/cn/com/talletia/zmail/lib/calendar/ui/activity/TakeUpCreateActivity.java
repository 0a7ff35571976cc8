/*
 * Lets the user pick a start and end time for a takeup record on a given day and save it to the
 * server. initData builds a TimeZoneViewLogic from the day passed in the intent. Each picker
 * result is fed into that logic, and notifyViewChanged redraws both time TextViews from it. On
 * save, commitData reads the text back from those views and checks order, network and a
 * single-submit flag. It then converts the times to the service time zone and sends a DTO through
 * ICalendarManager.addTakeup. The callback caches the record and posts a change event, or shows an
 * error toast, and then re-enables saving.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.EventViewTrackerFactory;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;
import cn.com.talletia.zmail.lib.calendar.mobilebasedata.server.TimeZoneViewLogic;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.ManagerNoInterruptDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IManagerTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup.TakeupResult;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUnitTools;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.TimePickerPopWin;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @des 空闲提醒
 */

public class TakeUpCreateActivity extends CalendarAccountCommonActivity {

    private CalendarTopBar mTopBar;
    private RelativeLayout startTime;
    View startTimeDesc;
    private TextView startDate;
    private RelativeLayout endTime;
    View endTimeDesc;
    private TextView endDate;
    /**
     * Day string taken from the intent; stays "" when the extra is missing or empty.
     */
    private String selectedDay = "";
    /**
     * Holds the chosen start, end and time zone, and is the source of the text in startDate and
     * endDate; it is only built in initData, and only when the selected day is non-empty.
     */
    private TimeZoneViewLogic mTimeZoneViewLogic;

    // 事务Id
    String transId;

    /**
     * 用来控制用户多次点击保存按钮
     */
    private AtomicBoolean hasCommit = new AtomicBoolean(false);



    /**
     * 启动zmail日历空闲创建界面
     */
    public static void startActivity(Context context, String selectedDay, String transcationId) {
        // 重要数据类必须有
        if(TextUtils.isEmpty(selectedDay)){
            // An empty day shows this toast and returns, so no activity is started.
            MyToast.show(context, "selectedDay can not be Null");
            return;
        }
        Intent intent = new Intent(context, TakeUpCreateActivity.class);
        // The day travels under the "EmailAccount" key, and initData reads it back from that same
        // key.
        intent.putExtra("EmailAccount", selectedDay);
        context.startActivity(AppTracker.injectTransId(intent, transcationId));
    }

    @Override
    protected void initData() {
        super.initData();
        String selectedDayIntent = getIntent().getStringExtra("EmailAccount");
        // The transaction id read back here is used by every EventCreateTracker call and by the
        // DTO sent to the server.
        transId = AppTracker.injectTransId(getIntent());

        if (!StringUtil.isEmpty(selectedDayIntent)) {
            this.selectedDay = selectedDayIntent;
            // The view logic is built for the selected day with the app's current time zone from
            // ZMAppConfigUtil.
            mTimeZoneViewLogic = TimeZoneViewLogic.newBuilder(selectedDay)
                    .tzForApp(ZMAppConfigUtil.getCurrTimeZone())
                    .build();
            LogTools.d(TAG, "selectedDay::" + selectedDay);
        } else {
            LogTools.e(TAG,"selectedDay is empty!");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_take_up_create);
    }

    @Override
    protected void findViews() {
        mTopBar = (CalendarTopBar) ViewHelper.findById(this, R.id.topbar);
        startTime = (RelativeLayout) ViewHelper.findById(this, R.id.start_time);
        startTimeDesc = ViewHelper.findById(this, R.id.t_start);
        startDate = (TextView) ViewHelper.findById(this, R.id.start_date);
        endTimeDesc = ViewHelper.findById(this, R.id.t_end);
        endTime = (RelativeLayout) ViewHelper.findById(this, R.id.end_time);
        endDate = (TextView) ViewHelper.findById(this, R.id.end_date);
    }


    @Override
    protected void initViews() {
        initLoadingDialog();
        // Draws the initial start and end text from the view logic before the user picks anything.
        notifyViewChanged();
        trackEventView(EventViewTrackerFactory.get(EventType.TAKEUP.toString()));
    }

    private void trackEventView(IEventViewTracker tracker){
        // Both time rows are tagged with the same tracker.time() value.
        ViewTracker.track(startTime, tracker.time());

        ViewTracker.track(endTime, tracker.time());
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mTopBar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel is tracked before finish() so it is recorded for this transaction.
                EventCreateTracker.cancel(EventType.TAKEUP, transId, getRole());
                finish();
            }
        });
        mTopBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeSelect(endDate, endTimeDesc, false);
            }
        });

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeSelect(startDate, startTimeDesc, true);
            }
        });
    }

    private void commitData() {
        // Compares the shown text as plain strings; for zero-padded yyyy/MM/dd HH:mm text, string
        // order matches time order, so on one day a start of 10:00 against an end of 09:30 gives a
        // positive result and the warning. Equal text is rejected too, so the end must be strictly
        // later.
        if (startDate.getText().toString().compareTo(endDate.getText().toString()) >= 0) {
            showToast(R.string.ns_text_warning_time_error1);
        } else {

            // Returns before hasCommit is touched, so a later tap can still submit once the
            // network is back.
            if (!NetWorkUtil.netIsConnectWithToast(getBaseContext())) {
                return;
            }
            // Only the caller that flips the flag from false to true sends a request, so one save
            // is in flight at a time.
            if(hasCommit.compareAndSet(false,true)){
                EventCreateTracker.sure(EventType.TAKEUP, transId, getRole());
                // The progress shown here is hidden at the start of the callback, whatever the
                // outcome.
                showProgress(true);
                postAsync(new Runnable() {
                    @Override
                    public void run() {
                        // Reformats the display text into the dash form with seconds, e.g. a view
                        // showing 09:30 becomes 09:30:00; localToServiceTimeZone then shifts both
                        // values into the service time zone.
                        String startTime = DateFormatUtil.changeFormat(startDate.getText().toString(), "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
                        String endTime = DateFormatUtil.changeFormat(endDate.getText().toString(), "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
                        String startTime_service = CalendarUtil.localToServiceTimeZone(startTime);
                        String endTime_service = CalendarUtil.localToServiceTimeZone(endTime);
                        LogTools.d(TAG,"startTime--:" + startTime + "  endTime--:" + endTime);
                        // This entity is not sent to the server; it is kept to be cached after
                        // success, once the server's ID has been filled in.
                        final T_CAL_Takeup takeup = new T_CAL_Takeup();

                        takeup.setESDate(startTime_service);
                        takeup.setEEDate(endTime_service);
                        takeup.setCreateDate(TimeZoneUtil.getCurrentAppTime());
                        takeup.setLastUpdateDate(TimeZoneUtil.getCurrentAppTime());
                        takeup.setIsSubmit("1");
                        takeup.setEnabledFlag("Y");
                        // Final copies so the DTO built after the callback uses the same
                        // service-zone times as the entity.
                        final String finalStartTime_service = startTime_service;
                        final String finalEndTime_service = endTime_service;

                        IManagerTakeupCallBack callBack = new IManagerTakeupCallBack() {
                            @Override
                            public void callback(ResponseInfo responseInfo) {
                                hideProgress();
                                if (responseInfo.isSuccess()) {
                                    // 成功则加入本地缓存
                                    TakeupResult takeupResult = (TakeupResult)responseInfo.getObject() ;
                                    takeup.setBID(takeupResult.ID);
                                    takeup.setID(takeupResult.ID);

                                    // Puts the record into the month cache and posts a create
                                    // change event, so other calendar views can show it without a
                                    // reload.
                                    CalEventMonthProvider.cachePut(getCalendarAccount(),takeup);
                                    postEvent(CalendarEventChangeCode.create(getAccountNo(),takeup));
                                    showToast(R.string.ns_text_save_success);
                                    // finish() is posted rather than called directly inside the
                                    // callback.
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                        finish();}
                                    });

                                    EventCreateTracker.success(transId,getRole());
                                } else {

                                    // The code is searched as a substring of the semicolon-joined
                                    // list, so any of those three codes, or an errMsg containing
                                    // the recordexist return key, is reported as an overlap.
                                    if ((!StringUtil.isEmpty(responseInfo.code) && "2200005;1300002;1300056;".contains(responseInfo.code)) ||
                                            (!StringUtil.isEmpty(responseInfo.errMsg) && responseInfo.errMsg.contains("interface.returncode." + "recordexist"))) {
                                        showToast(R.string.takeup_add_overlap);
                                    } else {
                                        // The generic server-failure toast appears only when
                                        // isMissionAccess returns false for this response.
                                        if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                                            showToast(R.string.connect_server_fail);
                                        }
                                    }

                                    EventCreateTracker.failed(getRole(), transId, EventType.TAKEUP);

                                }

                                // 请求回调后,允许再次添加
                                hasCommit.compareAndSet(true,false);

                            }

                        };
                        // Only the transaction id and the two service-zone times are sent; the
                        // entity fields set above stay local.
                        cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.ManagerNoInterruptDO dto =  ManagerNoInterruptDO.create(transId,finalStartTime_service,finalEndTime_service);
                        // The calendar manager is looked up for the current mail account, and the
                        // callback above receives its result.
                        ModuleManager.get(getCurrMailAccount(),ICalendarManager.class).addTakeup(dto,callBack);
                    }
                });

            }else{
                // Reached when a save is already in flight.
                showToast(R.string.info_click_frequently);
            }
        }
    }

    /**
     * 时间选择
     *
     * @param tvTime
     * @param view
     */
    public void openTimeSelect(final TextView tvTime, final View view, final boolean isStartTime) {
        // Both the text and its label stay selected while the picker is open; onDismiss clears
        // them.
        tvTime.setSelected(true);
        view.setSelected(true);
        TimePickerPopWin pickerPopWin = new TimePickerPopWin
                .Builder(mContext, new TimePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String year, String month, String day, String hour, String minute, String dateTime) {
                // The flag captured from the click handler decides whether the picked value
                // updates the start or the end.
                if (isStartTime) {
                    startTimeSelect(dateTime);
                } else {
                    endTimeSelect(dateTime);
                }


            }
        })
                .btnTextSize(16)// 按钮文字大小
                .viewTextSize(18)// 滚轮文字大小
                .timeZoneCode(mTimeZoneViewLogic.getSelectTimeZoneCode())
                .colorCancel(getResourceColor(R.color.pop_cancle_color))// 取消按钮文字颜色
                .colorConfirm(getResourceColor(R.color.pop_confirm_color))// 确定按钮文字颜色
                .minYear(CalendarUnitTools.getMinDate()) // 最小年份
                .maxYear(CalendarUnitTools.getMaxDate()) // 最大年份
                .dateChose(tvTime.getText().toString()) // 日期选择
                .setLimitDate(false)
                .build();
        pickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvTime.setSelected(false);
                view.setSelected(false);
            }
        });
        pickerPopWin.showPopWin(this);
    }

    /**
     * Passes the picker's dateTime to the view logic and redraws both views, which may also change
     * the end text.
     */
    private void startTimeSelect(String timeValue) {

        LogTools.d(TAG,"开始时间选中：" + timeValue);
        mTimeZoneViewLogic.selectTimeStart(timeValue);
        notifyViewChanged();
    }

    /**
     * The view logic writes both TextViews itself; commitData later reads back exactly this text.
     */
    protected void notifyViewChanged() {
        mTimeZoneViewLogic.display(startDate, endDate);
    }

    /**
     * Same flow as startTimeSelect, applied to the end value.
     */
    private void endTimeSelect(String timeValue) {
        mTimeZoneViewLogic.selectTimeEnd(timeValue);
        notifyViewChanged();
    }

}
