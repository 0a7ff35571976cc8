/*
 * Shows the user's conference list and the entry points for joining, booking or starting an
 * instant meeting. onCreate registers with EventBus and wires the views, and onResume asks
 * UcspManager for the conference list. The answer arrives later on the main thread as a
 * CallConfManageNotifyEvent, which fills the list or shows the empty placeholder. Join-click
 * events and sticky conference-state events reach the activity the same way until onDestroy
 * unregisters it.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk_ucsp.adapter.HistoryMeetingAdapter;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspMeetingActivity extends PermissionDialogActivity implements View.OnClickListener
{
    private static final String TAG = "UcspMeetingActivity";

    private TextView tvTitle;
    
    private ImageButton ibMeun;
    
    private RelativeLayout rlJoinMeeting;
    
    private RelativeLayout rlAppointmentMeeting;
    
    private ListView lvMeetingList;
    
    private HistoryMeetingAdapter meetingAdapter;

    private LinearLayout llNoMeeting;

    private RelativeLayout rlInstantMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UcsLog.d(TAG, "UcspMeetingActivity onCreate");
        setContentView(R.layout.activity_ucsp_meeting);
        // Registration comes before initWidget, so a sticky ConfStateEvent that was already posted
        // is delivered here first; its handler only touches meetingAdapter behind a null check.
        EventBus.getDefault().register(this);
        initWidget();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is requested again on every resume, so returning from the join, booking or
        // instant screens reloads it; the result comes back through dealEvent.
        initData();

    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    private void initData() 
    {
        UcsLog.d(TAG, "initData getMyConfList");
        UcspManager.getInstance().getMyConfList();
    }
    
    private void initWidget()
    {
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        ibMeun = (ImageButton) findViewById(R.id.btn_sumbit);
        // The menu button stays hidden, and its branch in onClick does nothing.
        ibMeun.setVisibility(View.GONE);
        ibMeun.setImageResource(R.drawable.join_meeting_ic_menu);
        tvTitle.setText(R.string.conference);
        rlJoinMeeting = (RelativeLayout)findViewById(R.id.rl_join_meeting);
        rlAppointmentMeeting = (RelativeLayout) findViewById(R.id.rl_appointment);
        lvMeetingList = (ListView) findViewById(R.id.lv_meeting_list);
        rlJoinMeeting.setOnClickListener(this);
        rlAppointmentMeeting.setOnClickListener(this);
        llNoMeeting = (LinearLayout) findViewById(R.id.ll_no_meeing);
        rlInstantMeeting = (RelativeLayout) findViewById(R.id.rl_instant_meeting);
        // The flag only hides the instant-meeting row; its click listener is still attached below.
        if (Constants.CLOSE_UCSP_INSTANT_MENU)
        {
            rlInstantMeeting.setVisibility(View.GONE);
        }
        rlInstantMeeting.setOnClickListener(this);
    }
    
    /**
     * Refuses to join while a meeting is running and its conference screen is open; otherwise it
     * checks permissions and then joins, either now or after the delay below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealJoinMeeting(ConfClickJoinMeetingEvent event)
    {
        UcsLog.d(TAG, "dealJoinMeeting" + event);
        if (event != null)
        {
            if (UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity())
            {
                ToastUtil.showToast(getString(R.string.conf_join_meeting_toast));
                return;
            }

            // If the permission check fails, the join is dropped; nothing here retries it after
            // permission is granted.
            if (!checkConfPermissions(2))
            {
                return;
            }
            
            // postDelayed on tvTitle runs the join on the main thread; if tvTitle were null the
            // join would run at once instead.
            if (UcspManager.getInstance().checkIsOpenConfBaseActivity() && tvTitle != null)
            {
                tvTitle.postDelayed(()->{
                    // ConfBaseActivity 仍处于打开状态时，延迟1500ms再加入会议
                    UcspManager.getInstance().joinConf(2, event.confUri, 2, event.confName);
                }, 1500);
            }
            else
            {
                UcspManager.getInstance().joinConf(2, event.confUri, 2, event.confName);
            }
        }
    }

    /**
     * Only successful notifications with aNotifyType 5 change the screen; every other notification
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event)
    {
        ConfLog.d(TAG, "dealEvent CallConfManageNotifyEvent:" + event);
        if (event == null)
        {
            return;
        } 
        CallConfManageNotifyPara para = event.callConfManageNotifyPara;
        if (para != null && para.success && para.aNotifyType == 5)
        {
            // A null or empty list shows the no-meeting placeholder instead of the ListView.
            if (para.confInfoList == null || para.confInfoList.size() == 0)
            {
                UcsLog.d(TAG, "dealEvent CallConfManageNotifyEvent ConfCallBriefInfo list is null");
                llNoMeeting.setVisibility(View.VISIBLE);
                lvMeetingList.setVisibility(View.GONE);
                return;
            }
            
            ConfLog.d(TAG, "dealEvent CallConfManageNotifyEvent meetingAdapter:" + meetingAdapter + " confInfoList:" + para.confInfoList);
            // The adapter is created once, on the first non-empty result, and later results reuse
            // it through setData.
            if (meetingAdapter == null)
            {
                meetingAdapter = new HistoryMeetingAdapter(this, para.confInfoList);
                lvMeetingList.setAdapter(meetingAdapter);
            }
            else
            {
                meetingAdapter.setData(para.confInfoList);
            }
            llNoMeeting.setVisibility(View.GONE);
            lvMeetingList.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * Sticky, so a state posted while no instance is registered is still delivered once
     * registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfState(ConfStateEvent event)
    {
        ConfLog.d(TAG, "dealConfState " + event);
        // Removing the sticky event stops it from being delivered again to a later registration,
        // such as a new instance of this screen.
        EventBus.getDefault().removeStickyEvent(event);
        switch ((int)event.getConfState())
        {
            // State 130003 requests a fresh list; notifyDataSetChanged redraws the current rows
            // until dealEvent brings the new data. State 1 shows a toast, and other states do
            // nothing.
            case 130003:
                initData();
                if (meetingAdapter != null) {
                    meetingAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                ToastUtil.showLongToast(this, R.string.sipvoicechattingHasEvoke);
                break;
        }
    }
    
    /**
     * Routes each clickable row to its own activity; these rows are connected in initWidget.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_back)
        {
            finish();
        }
        else if (id == R.id.btn_sumbit)
        {

        }
        else if(id == R.id.rl_join_meeting)
        {
            // 打开加入会议界面
            Intent intent = new Intent(this, UcspJoinMeetingActivity.class);
            startActivity(intent);
        }
        else if(id == R.id.rl_appointment)
        {
            //打开预定会议界面
            Intent intent = new Intent(this, UcspAppointmentMeetingActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.rl_instant_meeting)
        {
            // 打开即时会议界面
            Intent intent = new Intent(this, UcspInstantMeetingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops events from reaching this finished activity's views.
        EventBus.getDefault().unregister(this);
    }
    
}
