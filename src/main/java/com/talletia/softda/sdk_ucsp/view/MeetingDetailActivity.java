/*
 * Shows one reserved conference and lets the user join, forward, share as a QR code, edit or
 * cancel it. startMeetingDetailActivity puts the brief info in UcspDataHolder and the chat extras
 * in the intent. onCreate reads them, fills the views from the cached info in loadData, then asks
 * UcspManager for fresh details. Answers come back over EventBus: a notify of type 4 replaces
 * callBriefInfo and redraws the page, and type 2 reports the result of a cancel. Forwarding goes
 * through the MessageHelper contact picker, and the picker's reply is matched by the "ConfDetail"
 * tag before the message is sent and a share is traced.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.ConfCallMemberBriefInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspDataHolder;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.AppointmentQuitDialog;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName MeetingDetailActivity
 * @Description ucs会议-会议详情页
 */
public class MeetingDetailActivity extends PermissionDialogActivity implements View.OnClickListener {
    private static final String TAG = "MeetingDetailActivity";

    private ImageView ivBack; //返回
    private TextView tvDetailTitle;//会议主题
    private TextView tvDetailDate;//预约会议开始时间：日期
    private TextView tvDetailStartTime;//预约会议会议开始时间：开始时间
    private TextView tvDetailEndTime;//预约会议会议开始时间：结束时间
    private TextView tvDetailTimeInterval;//预约会议会议开始时间：时间段
    private TextView tvDetailDateMore;//预约会议结束时间：日期
    private TextView tvMeetingId;//会议号 （confUri）
    private TextView tvMeetingPwd;//会议密码（此字段为空表示不需要密码）
    private TextView tvMeetingInitiator;//会议主持人（名称加uri）

    private RelativeLayout rlMeetingParticipants;//会议参与人-父布局
    private TextView tvMeetingParticipantsCount;//会议参与人数量
    private TextView tvMeetingParticipants;//会议参与人
    private TextView tvRemindTime;//提前提醒时间
    private TextView tvJoinMeeting;//加入会议
    private TextView tvMeetingUnable;//会议失效时显示的提醒文字

    private RelativeLayout rlMeetingShare;//转发会议
    private View vShotLine;
    private RelativeLayout rlMeetingScanCode;//会议二维码分享
    private ImageView ivMoreOptions;//编辑会议 取消会议显示
    private RelativeLayout rlMoreDlg;//弹出编辑会议 取消会议弹窗

    private FrameLayout flDetailTimeInterval;//预约会议会议开始时间：时间段外层布局容器

    /**
     * Starts as the info handed over through UcspDataHolder and is replaced by the first entry of
     * a successful detail query. It can be null when nothing was saved, and then the views stay
     * empty until the query answers.
     */
    private ConfCallBriefInfo callBriefInfo;//会议信息
    /**
     * Set to "" when the brief info has a null or empty callID, and left null when there is no
     * brief info at all.
     */
    private String callId;
    private String confId;
    private String confUri;
    private String traceReqId;//跟踪请求ID
    /**
     * Defaults to 0 when the intent has no extra. It is only passed on to the detail request.
     */
    private int enterDetailType;//进入详情页的类型
    private String chatUri;//群聊群uri
    private String chatName;//群聊群名称

    private Dialog moreForwardDialog;
    TextView tvModifyConf;
    TextView tvCancelConf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        // Views must be looked up before initData, because loadData writes into them straight away
        // when cached info exists.
        initWidget();
        // The ids must be read before initData, since initData copies them into the detail
        // request.
        initDefaultData();
        ConfLog.d(TAG,"onCreate callId:" + callId + " confId:" + confId + " confUri:" + confUri);
        // Registered before the detail request, so an answer that comes at once still reaches dealEvent.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Looks up every view and routes all clickable ones to onClick. The time-interval container is
     * only shown or hidden by loadData and has no listener.
     */
    private void initWidget() {
        tvDetailTitle  = findViewById(R.id.tv_detail_title);
        tvDetailDate  = findViewById(R.id.tv_detail_date);
        tvDetailStartTime  = findViewById(R.id.tv_detail_start_time);
        tvDetailEndTime  = findViewById(R.id.tv_detail_end_time);
        tvDetailTimeInterval  = findViewById(R.id.tv_detail_time_interval);
        tvDetailDateMore  = findViewById(R.id.tv_detail_date_more);
        tvMeetingId  = findViewById(R.id.tv_meeting_id);
        tvMeetingPwd  = findViewById(R.id.tv_meeting_pwd);
        tvMeetingInitiator  = findViewById(R.id.tv_meeting_initiator);
        rlMeetingParticipants  = findViewById(R.id.rl_meeting_participants);
        tvMeetingParticipantsCount  = findViewById(R.id.tv_meeting_participants_count);
        tvMeetingParticipants  = findViewById(R.id.tv_meeting_participants);
        tvRemindTime  = findViewById(R.id.tv_remind_time);
        tvJoinMeeting  = findViewById(R.id.tv_join_meeting);
        tvMeetingUnable  = findViewById(R.id.tv_meeting_unable);
        rlMeetingShare = findViewById(R.id.rl_meeting_share);
        vShotLine = findViewById(R.id.v_shot_line);
        rlMeetingScanCode = findViewById(R.id.rl_meeting_scan_code);
        ivMoreOptions = findViewById(R.id.iv_more_options);
        ivBack  = findViewById(R.id.btn_back);
        rlMoreDlg = findViewById(R.id.rl_more_dlg);
        tvModifyConf = findViewById(R.id.tv_modify_conf);
        tvCancelConf = findViewById(R.id.tv_cancel_conf);

        rlMeetingParticipants.setOnClickListener(this);
        tvJoinMeeting.setOnClickListener(this);
        rlMeetingShare.setOnClickListener(this);
        rlMeetingScanCode.setOnClickListener(this);
        ivMoreOptions.setOnClickListener(this);
        rlMoreDlg.setOnClickListener(this);
        tvModifyConf.setOnClickListener(this);
        tvCancelConf.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        flDetailTimeInterval = findViewById(R.id.fl_detail_time_interval);
    }

    /**
     * Returns false and starts nothing when the info is null. The info object travels through
     * UcspDataHolder under "key_conf_info" rather than in the intent, and the new screen removes
     * it on create. FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an
     * activity. CLEAR_TOP clears any activities stacked above an existing instance of this screen
     * in that task.
     */
    public static boolean startMeetingDetailActivity(Context context, ConfCallBriefInfo confCallBriefInfo
            , int enterDetailType, String chatUri, String chatName){
        UcsLog.d(TAG,"startMeetingDetailActivity confCallBriefInfo:" + confCallBriefInfo + " enterDetailType:" + enterDetailType
                + " chatUri:" + chatUri + " chatName:" + chatName);
        if (confCallBriefInfo == null) return false;
        UcspDataHolder.getInstance().save("key_conf_info", confCallBriefInfo);
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_conf_enter_detail_type", enterDetailType);
        intent.putExtra("key_conf_chat_uri", chatUri);
        intent.putExtra("key_conf_chat_name", chatName);
        context.startActivity(intent);
        return true;
    }

    /**
     * Sends the ids together with the text the views show right now. The QR page therefore shows
     * whatever loadData last formatted, and empty text if the details never loaded.
     */
    public void startMeetingQrCodeActivity(){
        Intent intent = new Intent(this, MeetingQrCodeActivity.class);
        intent.putExtra("key_call_id", callId);
        intent.putExtra("key_conf_id", confId);
        intent.putExtra("key_conf_uri", confUri);
        intent.putExtra("key_conf_name", tvDetailTitle.getText());
        intent.putExtra("key_conf_initiator", tvMeetingInitiator.getText());
        intent.putExtra("key_conf_start_time", tvDetailStartTime.getText());
        intent.putExtra("key_conf_time_interval", tvDetailTimeInterval.getText());
        intent.putExtra("key_conf_end_time", tvDetailEndTime.getText());
        intent.putExtra("key_conf_date_more", tvDetailDateMore.getText());
        intent.putExtra("key_conf_date", tvDetailDate.getText());
        startActivity(intent);
    }

    /*
     *@Description: 1 获取当前页面会议详情参数并保存，用于请求会议详情，页面赋值
     */
    private void initDefaultData() {
        Intent intent = getIntent();
        enterDetailType = intent.getIntExtra("key_conf_enter_detail_type", 0);
        chatUri = intent.getStringExtra("key_conf_chat_uri");
        chatName = intent.getStringExtra("key_conf_chat_name");
        callBriefInfo = (ConfCallBriefInfo)UcspDataHolder.getInstance().retrieve("key_conf_info");
        // The entry is removed after it is read. If this activity is created again from the same
        // intent, callBriefInfo and the ids stay null, and only the detail request can fill the
        // page.
        UcspDataHolder.getInstance().remove("key_conf_info");
        if (callBriefInfo != null) {
            callId = TextUtils.isEmpty(callBriefInfo.callID)?"":callBriefInfo.callID;
            confId = callBriefInfo.confID;
            confUri = callBriefInfo.confUri;
        }
    }

    /**
     * Draws the cached info at once when present, then shows the progress indicator and requests
     * the details. The indicator is hidden only when dealEvent receives the type 4 answer.
     * DelayTimeNotifyEvent also calls this to refresh the page.
     */
    private void initData() {
        if (callBriefInfo != null){
            loadData();
        }
        showDealingProgress();
        CallConferenceBook book = new CallConferenceBook();
        book.callID = callId;
        book.confID = confId;
        book.confUri = confUri;
        book.enterDetailType = enterDetailType;
        book.chatUri = chatUri;
        book.chatName = chatName;
        UcspManager.getInstance().getConfDetail(book);
    }

    /*
     *@Description: 2 设置页面数据
     */
    private void loadData() {
        UcsLog.d(TAG, "callBriefInfo info :" + new Gson().toJson(callBriefInfo));

        tvDetailTitle.setText(callBriefInfo.confName);
        // The interval text comes only from bookDuration and does not depend on endTime.
        tvDetailTimeInterval.setText(TimePickerUtils.getTimeInterval(callBriefInfo.bookDuration));
        tvMeetingId.setText(callBriefInfo.confUri);
        tvMeetingPwd.setText(callBriefInfo.confPassword);

        // Name and uri are joined with no separator. createrName must not be null, or this line
        // throws.
        tvMeetingInitiator.setText(callBriefInfo.createrName.getShowName() + callBriefInfo.createrUri);
        tvRemindTime.setText(TimePickerUtils.getTimeAgo(callBriefInfo.notifyTime));
        try {
            // creatTime is parsed as a GMT time string and used as the meeting's start date and
            // start time. If parsing throws, the catch below leaves the date, time and end views
            // with their earlier text and visibility.
            long createLong =  TimeUtil.convertGMTTime(callBriefInfo.creatTime);
            tvDetailDate.setText(TimePickerUtils.getyyyyMMddFromLong(createLong));
            tvDetailStartTime.setText(TimePickerUtils.getHHssFromLong(createLong));

            // With no end time, the end time, the interval, the extra-day label and their
            // container are all hidden. With an end time, all four are shown again, so a later
            // reload can bring them back.
            if (!TextUtils.isEmpty(callBriefInfo.endTime)){
                long endLong =  TimeUtil.convertGMTTime(callBriefInfo.endTime);
                tvDetailEndTime.setText(TimePickerUtils.getHHssFromLong(endLong));
                tvDetailDateMore.setText(TimePickerUtils.getMoreDay(createLong, endLong));
                tvDetailDateMore.setVisibility(View.VISIBLE);
                tvDetailTimeInterval.setVisibility(View.VISIBLE);
                tvDetailEndTime.setVisibility(View.VISIBLE);
                flDetailTimeInterval.setVisibility(View.VISIBLE);
            }else {
                //没有结束时间时隐藏结束时间与时间段
                tvDetailTimeInterval.setVisibility(View.GONE);
                tvDetailEndTime.setVisibility(View.GONE);
                tvDetailDateMore.setVisibility(View.GONE);
                flDetailTimeInterval.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            UcsLog.d(TAG, "loadData ParseException of callBriefInfo.creatTime:" + callBriefInfo.creatTime);
        }

        // Builds "name+id" for each member, with commas between them and none at the end. Three
        // members give "n1id1,n2id2,n3id3": the comma is skipped when i equals size-1.
        // memberInfoList must not be null here, or the loop throws.
        StringBuffer memberBuffer = new StringBuffer();
        int i = 0;
        for (ConfCallMemberBriefInfo member:callBriefInfo.memberInfoList) {
            memberBuffer.append(member.memberName.getShowName()+member.memberIdMsg);
            if (i != callBriefInfo.memberInfoList.size()-1){
                memberBuffer.append(",");
            }
            i++;
        }
        tvMeetingParticipants.setText(memberBuffer.toString());
        tvMeetingParticipantsCount.setText(getString(R.string.ucsp_participants_count,callBriefInfo.memberInfoList.size()));

        //会议状态：2 可加入，3 已取消，4 已结束
        if ("2".equals(callBriefInfo.reservStatus)){
            tvJoinMeeting.setVisibility(View.VISIBLE);
        }else {
            tvJoinMeeting.setVisibility(View.INVISIBLE);
        }
        //更多弹窗
        if (!ConfCallBriefInfo.ALLOW_NOT_MODIFY.equals(callBriefInfo.allowModify)
            && "1".equals(callBriefInfo.reservStatus)
                && MainService.getCurrentNumber().equals(callBriefInfo.createrUri) ){
            ivMoreOptions.setVisibility(View.VISIBLE);
        }
        // Statuses "1" and "2" offer sharing and the QR code. "3" and "4" hide both and show why
        // the meeting is no longer valid. Any other status leaves these views as they were.
        if ("2".equals(callBriefInfo.reservStatus)
                ||"1".equals(callBriefInfo.reservStatus)){
            rlMeetingShare.setVisibility(View.VISIBLE);
            rlMeetingScanCode.setVisibility(View.VISIBLE);
            vShotLine.setVisibility(View.VISIBLE);
        }else if ("3".equals(callBriefInfo.reservStatus)){
            rlMeetingShare.setVisibility(View.GONE);
            rlMeetingScanCode.setVisibility(View.GONE);
            vShotLine.setVisibility(View.GONE);
            tvMeetingUnable.setVisibility(View.VISIBLE);
            tvMeetingUnable.setText(R.string.conf_meeting_canceled);
        }else if ("4".equals(callBriefInfo.reservStatus)){
            rlMeetingShare.setVisibility(View.GONE);
            rlMeetingScanCode.setVisibility(View.GONE);
            vShotLine.setVisibility(View.GONE);
            tvMeetingUnable.setVisibility(View.VISIBLE);
            tvMeetingUnable.setText(R.string.conf_meeting_ended);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Most actions return early while callBriefInfo is
        // still null.
        int id = v.getId();
       if (id == R.id.rl_meeting_participants){
           // With no participants there is nothing to list, so the tap is ignored.
           if (callBriefInfo == null || callBriefInfo.memberInfoList == null
                   || callBriefInfo.memberInfoList.size() == 0) return;
            AppointmentMeetingArticipantsActivity.startArticipantsActivity(this, UcspManager.getInstance().confCallMemberBriefInfo2BookMeetingMember(callBriefInfo.createrUri, callBriefInfo.memberInfoList));
        }else if (id == R.id.tv_join_meeting){
            if (callBriefInfo == null) return;
            //判断权限 入会
            if (!checkConfPermissions(2)) return;
            //已在会议中不重复入会
            if (UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity()){
                ConfLog.d(TAG, "onClick join meeting isMeeting:" + UcspManager.getInstance().isMeeting()
                        + " hasOpenActivity:" + UcspManager.getInstance().hasOpenConfBaseActivity());
                ToastUtil.showToast(getString(R.string.sipvoicechattingHasEvoke));
                return;
            }
            // The join string is the conference uri alone, or the uri, "*" and the password. For
            // example, uri 900123 with password 4567 gives "900123*4567".
            String confPwd = callBriefInfo.confUri;
            if (!TextUtils.isEmpty(callBriefInfo.confPassword)) {
                confPwd = confPwd + "*" + callBriefInfo.confPassword;
            }
            //延时入会
            if (UcspManager.getInstance().checkIsOpenConfBaseActivity()) {
                String finalConfPwd = confPwd;
                v.postDelayed(() -> UcspManager.getInstance().joinConf(2, finalConfPwd, 4, callBriefInfo.confName), 1500);
            }else {
                UcspManager.getInstance().joinConf(2, confPwd, 4, callBriefInfo.confName);
            }

        }else if (id == R.id.iv_more_options){
            if (callBriefInfo == null) return;
            // Even if the icon is visible, the overlay opens only while the status is "1".
            if ("1".equals(callBriefInfo.reservStatus)){
               rlMoreDlg.setVisibility(View.VISIBLE);
            }
        }else if (id == R.id.rl_meeting_share){
            forwardMessage();
        }else if (id == R.id.rl_meeting_scan_code){
            startMeetingQrCodeActivity();
        }else if (id == R.id.btn_back){
            finish();
        }else if (id == R.id.rl_more_dlg){
            // Tapping the dimmed overlay closes the edit/cancel menu.
            rlMoreDlg.setVisibility(View.GONE);
        }else if (id == R.id.tv_modify_conf){
            // The overlay is closed before the edit screen opens, so it is not still showing on
            // return.
            rlMoreDlg.setVisibility(View.GONE);
            if (callBriefInfo == null) return;
            UcspAppointmentMeetingActivity.startUcspAppointmentMeetingActivity(MeetingDetailActivity.this, callBriefInfo);
        }else if (id == R.id.tv_cancel_conf){
            // Closes the menu. The cancel request is sent only after the user confirms in the
            // dialog.
            rlMoreDlg.setVisibility(View.GONE);
            //取消会议 确认框
            showCancelDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the edit/cancel overlay, and only a second back leaves the screen.
        if (rlMoreDlg.getVisibility() == View.VISIBLE){
            rlMoreDlg.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a finished screen no longer receives events.
        EventBus.getDefault().unregister(this);
        if (moreForwardDialog != null) {
            moreForwardDialog.dismiss();
            moreForwardDialog = null;
        }
    }

    /**
     * Type 4 is the answer to the detail query and type 2 the answer to a cancel. Any other type
     * is ignored. A failed or empty query shows the result code and closes the screen. A success
     * keeps only the first conference in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event) {
        ConfLog.d(TAG,"dealEvent " + event);
        if (event == null) return;

        CallConfManageNotifyPara callConfManageNotifyPara = event.callConfManageNotifyPara;
        if (callConfManageNotifyPara == null) return;
        //查询会议信息
        if (callConfManageNotifyPara.aNotifyType == 4){
            stopDealingProgress();
            if (callConfManageNotifyPara.success && callConfManageNotifyPara.confInfoList != null
                    && !callConfManageNotifyPara.confInfoList.isEmpty()){
                callBriefInfo = callConfManageNotifyPara.confInfoList.get(0);
                loadData();
            }else {
                ToastUtil.showToast(this, getString(R.string.conf_get_meeting_details_failed, callConfManageNotifyPara.result));
                finish();
            }
        }else if (callConfManageNotifyPara.aNotifyType == 2){
            //取消会议
            stopDealingProgress();
            // A successful cancel closes the screen. Failure codes 425 and 426 get their own
            // messages (meeting already ended, meeting already started), and any other code is
            // shown as a number.
            if (callConfManageNotifyPara.success){
                finish();
            }else {
                if (callConfManageNotifyPara.result == 425){
                    ToastUtil.showToast(this, getString(R.string.conf_end_cannot_be_canceled));
                }else if (callConfManageNotifyPara.result == 426){
                    ToastUtil.showToast(this, getString(R.string.conf_begin_cannot_be_canceled));
                }else {
                    ToastUtil.showToast(this, getString(R.string.conf_cancel_meeting_failed, callConfManageNotifyPara.result));
                }
            }
        }
    }

    /**
     * A CLOSE_ACTION member event closes this screen. The event is not null-checked here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMeetingMemberEvent(MeetingMemberEvent event) {
        ConfLog.d(TAG,"dealEvent " + event);
        if (event.mType == MeetingMemberEvent.TYPE.CLOSE_ACTION){
            finish();
        }
    }

    /**
     * Confirming sends a cancel request built from the stored ids and the conference name, then
     * shows progress until the type 2 event arrives. callBriefInfo is dereferenced here, and the
     * dialog can only be reached through the overlay, which opens only when it is not null.
     */
    private void showCancelDialog() {
        ConfLog.d(TAG, "showCancelDialog");
        AppointmentQuitDialog appointmentQuitDialog = new AppointmentQuitDialog(this);
        appointmentQuitDialog.setContentText(getString(R.string.conf_whether_cancel_meeting));
        appointmentQuitDialog.setCancelBtnText(getString(R.string.conf_not_cancelled));
        appointmentQuitDialog.setSureBtnText(getString(R.string.conf_cancel_meeting));
        appointmentQuitDialog.setSureBtnClicklistener((View v) -> {
            CallConferenceBook book = new CallConferenceBook();
            book.callID = callId;
            book.confID = confId;
            book.confUri = confUri;
            book.conferenceName = callBriefInfo.confName;
            UcspManager.getInstance().cancelReservedConference(book);
            appointmentQuitDialog.dismiss();
            showDealingProgress();
        });
        appointmentQuitDialog.setCancelBtnClicklistener((View v) -> {
            appointmentQuitDialog.dismiss();
        });
        appointmentQuitDialog.show();
    }

    /**
     * Wraps the conference in one ImMessage of type 35, SDK type 37, with a unique id. If no
     * forward content can be built, subContent stays an empty string. The "ConfDetail" tag passed
     * to the picker comes back as the session uri in ChoseResultEvent.
     */
    public void forwardMessage() {
        String subContent = "";
        ImMessage msg = new ImMessage();
        ConfMsgContent msgContent = ConfMsgContent.changeToForwardConfMsgContent(callBriefInfo);
        if (msgContent != null){
            subContent = new Gson().toJson(msgContent);
            UcsLog.d(TAG, "forwardMessage content:" + msgContent);
        }
        msg.messageType = 35;
        msg.sdkMsgType = 37;
        msg.subContent = subContent;
        msg.messageId = StringUtils.getUniqueStrId();
        ArrayList<ImMessage> imMessageList = new ArrayList<>();
        imMessageList.add(msg);

        MessageHelper.choseContact("ConfDetail",imMessageList);
    }

    /**
     * 接收联系人选择页面的选择人列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        // Any subscribed screen can receive this event, so it is acted on only when it carries the
        // "ConfDetail" tag set in forwardMessage. Only type 103 forwards the message and records
        // the share, and other types are ignored.
        UcsLog.d(TAG, "dealChoseContactEvent event:" + event);
        if (event == null) {
            return;
        }
        String attachData = event.getSessionUri();
        if (TextUtils.isEmpty(attachData)) {
            return;
        }
        if (!attachData.equals("ConfDetail")) {
            return;
        }
        if (event.getType() == 103) {
            MessageHelper.forwardMessage("", event.getData(), event.getUriNames(), null);
            confShareTrace(event.getUriNames());
        }
    }

    /**
     * Records a share of type "1" with this conference's uri and name, the current user's Chinese
     * and English names, and the chosen recipients. Nothing is recorded while callBriefInfo is
     * null.
     */
    private void confShareTrace(Map<String, String> uriNos) {
        if (callBriefInfo == null) {
            return;
        }
        ConfInfo confInfo = new ConfInfo();
        confInfo.shareType = String.valueOf(1);
        confInfo.confUri = confUri;
        confInfo.confName = callBriefInfo.confName;
        confInfo.shareNameCN = GroupModuleNameUtil.getCurrentUserChName();
        confInfo.shareNameEN = GroupModuleNameUtil.getEnName(MainService.getCurrentAccount());
        MonitorManager.getInstance().confShareTrace(confInfo, uriNos);
    }

    /**
     * Reruns initData, which redraws the cached info and requests the details again behind the
     * progress indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(DelayTimeNotifyEvent event) {
        initData();
    }
}
