/*
 * Shows one saved takeup record with its start and end in local time and lets the user delete it.
 * The record's id and service-zone times arrive as intent extras, either given directly or taken
 * from a T_CAL_Takeup. initData converts the times for display and finishes the screen if any
 * extra is missing or cannot be converted. Delete calls ICalendarManager.delTakeup, and its
 * callback posts a TaskUpCodeEvent. onEventMainThread then updates the cache, posts change events
 * and closes the screen.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;
import cn.com.talletia.zmail.lib.calendar.ui.event.TaskUpCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 空闲提醒设置
 */

public class TakeUpDetailActivity extends CalendarAccountCommonActivity {

    /**
     * Intent keys written by both startActivity overloads and read in initData.
     */
    public static final String INTENT_EXTRA_ID = "extra_id";
    public static final String INTENT_EXTRA_STARTT = "extra_start";
    public static final String INTENT_EXTRA_ENDT = "extra_endt";

    private CalendarTopBar mTopBar;
    private TextView startDate;
    private TextView endDate;
    private TextView del;

    /**
     * Server id of the record, used both for the delete request and for removing it from the
     * cache.
     */
    private String id;
    /**
     * Local display text in yyyy/MM/dd HH:mm form; null when conversion fails in initData.
     */
    private String startTime;
    private String endTime;

    /**
     * 启动zmail日历空闲提醒详情界面
     */
    public static void startActivity(Context context, String id, String startTime, String endTime,String transcationId) {
        Intent intent = new Intent(context, TakeUpDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_ID, id);
        intent.putExtra(INTENT_EXTRA_STARTT, startTime);
        intent.putExtra(INTENT_EXTRA_ENDT, endTime);
        context.startActivity(AppTracker.injectTransId(intent, transcationId));
    }

    /**
     * 启动zmail日历空闲提醒详情界面
     */
    public static void startActivity(Context context, T_CAL_Takeup t_cal_takeup,String transId) {
        // A null record only logs; no activity is started.
        if(t_cal_takeup != null) {
            Intent intent = new Intent(context, TakeUpDetailActivity.class);
            // The record's BID is passed as the id, with its service-zone start and end.
            intent.putExtra(INTENT_EXTRA_ID, t_cal_takeup.getBID());
            intent.putExtra(INTENT_EXTRA_STARTT, t_cal_takeup.getESDate());
            intent.putExtra(INTENT_EXTRA_ENDT, t_cal_takeup.getEEDate());
            context.startActivity(AppTracker.injectTransId(intent, transId));
        }else{
            LogTools.e("TakeUpDetailActivity", "t_cal_takeup == null");
        }
    }
    @Override
    protected void initData() {
        super.initData();
        String id = getIntent().getStringExtra(INTENT_EXTRA_ID);
        String startTime = getIntent().getStringExtra(INTENT_EXTRA_STARTT);
        String endTime = getIntent().getStringExtra(INTENT_EXTRA_ENDT);

        // Any missing or empty extra finishes the screen.
        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(startTime) ||
                StringUtil.isEmpty(endTime)) {
            LogTools.e(TAG,"data is empty!");
            finish();
        } else {
            this.id = id;
            try {
                // Converts from the service time zone to local time, then drops the seconds and
                // switches to slashes, e.g. 14:00:00 becomes 14:00. Any exception finishes the
                // screen.
                String localStartTime = CalendarUtil.serviceToLocalTimeZone(startTime);
                String localEndTime = CalendarUtil.serviceToLocalTimeZone(endTime);
                this.startTime = DateFormatUtil.formatDate(localStartTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
                this.endTime =  DateFormatUtil.formatDate(localEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.e(TAG, "参数不合法，时间格式转换异常");
                finish();
            }

        }

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_take_up_detail);
    }

    @Override
    protected void findViews() {
        mTopBar = (CalendarTopBar) ViewHelper.findById(this, R.id.topbar);
        startDate = (TextView) ViewHelper.findById(this, R.id.start_date);
        endDate = (TextView) ViewHelper.findById(this, R.id.end_date);
        del = (TextView) ViewHelper.findById(this, R.id.del);
    }


    @Override
    protected void initViews() {
        startDate.setText(startTime);
        endDate.setText(endTime);
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mTopBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // For visitor detail roles the delete button is hidden and never gets a listener.
        if(getRole().isVisitorDetail()){
            del.setVisibility(View.GONE);
        }else{
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitData();
                }
            });
        }

    }

    private void commitData(){

        // When offline, this shows the server-failure toast and sends no request.
        if(!NetWorkUtil.netIsConnect(mContext)){
            showToast(R.string.connect_server_fail);
            return;
        }

        postAsync(new Runnable() {
            @Override
            public void run() {


                // 调用服务端接口进行删除
                IDelTakeupCallBack callBack = new IDelTakeupCallBack() {
                    @Override
                    public void callback(ResponseInfo responseInfo) {

                        // Every delete result is posted as a non-create TaskUpCodeEvent and
                        // handled in onEventMainThread.
                        postEvent(new TaskUpCodeEvent(getAccountNo(),false,responseInfo));                    }
                };
                // Deletes by the id read in initData, using the manager for the current mail
                // account.
                ModuleManager.get(getCurrMailAccount(),ICalendarManager.class).delTakeup(id,callBack);
            }
        });
    }

    /**
     * 子线程通知UI操作
     * @param takeUpCodeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskUpCodeEvent takeUpCodeEvent) {
        // Null and create events are ignored, so this screen reacts only to delete results.
        if(takeUpCodeEvent == null || takeUpCodeEvent.isCreate()){
            return;
        }

        ResponseInfo responseInfo = takeUpCodeEvent.getInfo();
        // ThreadMode.MAIN runs this on the main thread, so the cache update, the toast and
        // finish() happen there whichever thread the callback used.
        if (responseInfo.isSuccess()) {

            // 成功则从本地缓存中删除
            CalEventMonthProvider.cacheEventRemoveByEventId(CalUtils.getRoleAccountNo(getCalendarAccount()),
                    Arrays.asList(new String[]{id}));
            // After the cache removal, posts a CalendarCodeEvent with code 542 and a delete change
            // event for this id, then toasts and closes.
            postEvent(new CalendarCodeEvent(getAccountNo(), 542));
            postEvent(CalendarEventChangeCode.delete(getAccountNo(),id));
            MyToast.show(mContext, R.string.calendar_takeup_cancel_success);
            finish();
        } else {
            // On failure the screen stays open; the generic toast appears only when
            // isMissionAccess returns false.
            if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                showToast(R.string.connect_server_fail);
            }
        }
    }
}
