/*
 * Shows a meeting's QR code page and lets the user forward a snapshot of it to chats. Meeting
 * details come from the launching intent and fill the labels straight away. The QR code itself is
 * requested from UcspManager and arrives later as a GetConfQrCodeEvent through EventBus; that
 * event loads the image and reveals the send button. Sending opens a contact chooser tagged
 * "ConfQrCode"; the matching ChoseResultEvent then snapshots the info layout as a bitmap, sends it
 * as a PNG to the chosen uris and reports a share trace. A type-4 CallConfManageNotifyEvent
 * refreshes the duration and end time, and EventBus delivery lasts from the end of onCreate until
 * onDestroy.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.GetConfQrCodeEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Title: MeetingQrCodeActivity
 * Description: 会议二维码
 */
public class MeetingQrCodeActivity extends UcsActivity implements View.OnClickListener {
    private static final String TAG = "MeetingQrCodeActivity";

    private Context mContext;
    private ImageView ivBack;
    private RelativeLayout rlMeetingInfo; // 会议信息截图目标控件
    private TextView tvMeetingTitle;
    private TextView tvMeetingInitiator;
    private TextView tvMeetingDate;
    private TextView tvDetailStartTime;
    private TextView tvDetailTimeInterval;
    private TextView tvDetailEndTime;
    private TextView tvDetailDateMore;
    private ImageView ivMeetingQrCode;
    private TextView tvSendToChat;
    private TextView tvMeetingIcenterLogo;
    private TextView tvQrCodeTip;

    // 从上一页传过来的数据
    private String confName;
    private String confInitiator;
    private String confDate;
    private String confStartTime;
    private String confTimeInterval;
    private String confEndTime;
    private String confDateMore;

    private Dialog moreForwardDialog; // 多人转发dialog

    // 从上一页传过来的id
    private String callId;
    /**
     * Together with callId and confUri, this identifies the conference in the QR code request;
     * confUri is also reused in the share trace.
     */
    private String confId;
    private String confUri;
    /**
     * Set only from a successful type-4 conference notification and read by loadData; stays null
     * until then.
     */
    private ConfCallBriefInfo callBriefInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_qr_code);

        mContext = this;
        // Extras must be read before initWidget, which copies them into the labels; a missing
        // extra leaves its field null.
        initIntent();
        ConfLog.d(TAG, "onCreate callId:" + callId + " confId:" + confId + " confUri:" + confUri);
        initWidget();
        initData();
        // Registration comes after the request in initData, and EventBus only delivers events to
        // subscribers once they are registered here.
        EventBus.getDefault().register(this);
    }

    // 重新获取从上一页传过来的数据
    private void initIntent() {
        Intent intent = getIntent();
        callId = intent.getStringExtra("key_call_id");
        confId = intent.getStringExtra("key_conf_id");
        confUri = intent.getStringExtra("key_conf_uri");
        confName = intent.getStringExtra("key_conf_name");
        confInitiator = intent.getStringExtra("key_conf_initiator");
        confDate = intent.getStringExtra("key_conf_date");
        confStartTime = intent.getStringExtra("key_conf_start_time");
        confTimeInterval = intent.getStringExtra("key_conf_time_interval");
        confEndTime = intent.getStringExtra("key_conf_end_time");
        confDateMore = intent.getStringExtra("key_conf_date_more");
    }

    private void initData() {
        // The progress indicator stays up until the GetConfQrCodeEvent handler or the catch block
        // below stops it.
        showDealingProgress();
        CallConferenceBook callConferenceBook = new CallConferenceBook();
        callConferenceBook.callID = callId;
        callConferenceBook.confID = confId;
        callConferenceBook.confUri = confUri;
        try {
            // The call only starts the request; the image path and result code come back in a
            // GetConfQrCodeEvent handled on the main thread.
            UcspManager.getInstance().getMeetingQrCode(callId, confUri, confId);
        } catch (SdkException e) {
            stopDealingProgress();
            // No server code exists on this path, so the toast shows the code as "[0]".
            showFailedToast(0);
            e.printStackTrace();
        }
    }

    private void initWidget() {
        ivBack = findViewById(R.id.btn_back);

        rlMeetingInfo = findViewById(R.id.rl_meeting_info);
        tvMeetingTitle = findViewById(R.id.tv_meeting_title);
        tvMeetingInitiator = findViewById(R.id.tv_meeting_initiator);
        tvMeetingDate = findViewById(R.id.tv_meeting_date);
        tvDetailStartTime = findViewById(R.id.tv_detail_start_time);
        tvDetailTimeInterval = findViewById(R.id.tv_detail_time_interval);
        tvDetailEndTime = findViewById(R.id.tv_detail_end_time);
        tvDetailDateMore = findViewById(R.id.tv_detail_date_more);
        ivMeetingQrCode = findViewById(R.id.iv_meeting_qr_code);
        tvSendToChat = findViewById(R.id.tv_send_to_chat);

        tvMeetingIcenterLogo = findViewById(R.id.iv_meeting_icenter_logo);
        tvQrCodeTip = findViewById(R.id.tv_meeting_qr_code_tips);

        String name;
        MainService.isShowCNNameByLocaleAndVersionType();// 判断是否需要显示中文
        name = "iCenter";
        // The same name is inserted into both format strings, so the logo label and the tip text
        // always show the same product name.
        tvMeetingIcenterLogo.setText(String.format(getString(R.string.conf_icenter_meeting), name));
        tvQrCodeTip.setText(String.format(getString(R.string.conf_qr_code_tips), name));

        tvMeetingTitle.setText(confName);
        // String concatenation turns a missing initiator extra into the literal text "null" after
        // the label prefix.
        tvMeetingInitiator.setText(getString(R.string.conf_initiator) + confInitiator);
        tvMeetingDate.setText(confDate);
        tvDetailStartTime.setText(confStartTime);
        tvDetailTimeInterval.setText(confTimeInterval);
        tvDetailEndTime.setText(confEndTime);
        tvDetailDateMore.setText(confDateMore);

        ivBack.setOnClickListener(this);
        tvSendToChat.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further event callbacks from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);

        if (null != moreForwardDialog) { // 多人转发时点击返回销毁多人转发dialog
            moreForwardDialog.dismiss();
            moreForwardDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_send_to_chat) {
            sendMessage();
        }
    }

    /**
     * 把二维码发到会话界面
     */
    public void sendMessage() {
        ImMessage mImMessage = new ImMessage();
        mImMessage.messageType = 1;
        mImMessage.sdkMsgType = 3;
        // Each press creates a fresh message with its own unique id.
        mImMessage.messageId = StringUtils.getUniqueStrId();

        ArrayList<ImMessage> list = new ArrayList<>();
        list.add(mImMessage);
        // The "ConfQrCode" tag comes back as the session uri of the ChoseResultEvent, which is how
        // dealEvent knows the pick belongs to this page.
        MessageHelper.choseContact("ConfQrCode", list);
        MessageHelper.clearForwardMsgMap();
    }

    private void sendMeetingInfo(Map<String, String> uriNameMap) {
        // 修改布局使显示正常
        rlMeetingInfo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_meeting_qr_code_bg));
        // The 10dp side margins and the framed background are applied only for the snapshot; for
        // example, at a density of 2.0, 10dp becomes 20px, and the int cast truncates fractional
        // pixels.
        DisplayMetrics dm = rlMeetingInfo.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMeetingInfo.getLayoutParams();
        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        rlMeetingInfo.setLayoutParams(layoutParams);
        // The bitmap is taken while the temporary margins and background are applied, before the
        // layout is restored below.
        Bitmap bitmap = ImageUtils.getViewBitmap(rlMeetingInfo);
        // 还原
        layoutParams = (RelativeLayout.LayoutParams) rlMeetingInfo.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        rlMeetingInfo.setLayoutParams(layoutParams);
        rlMeetingInfo.setBackground(ContextCompat.getDrawable(this, R.drawable.ucsp_qr_code_bg));

        // Either a failed snapshot or a missing selection map ends with the failure toast, and
        // nothing is sent.
        if (null == bitmap || null == uriNameMap) {
            ConfLog.d(TAG, "sendMeetingInfo bitmap:" + bitmap + " uriNameMap:" + uriNameMap);
            ToastUtil.showToast(mContext, R.string.backstage_send_file_fail);
        } else {
            List<String> listobpass = new ArrayList<>();
            // The keys of the map are the destination uris chosen in the contact picker; the names
            // are not used for sending.
            listobpass.addAll(uriNameMap.keySet());
            boolean isSuccess = MessageHelper.sendPngImage("", bitmap, listobpass,
                    false, false, 0, 0);
            ConfLog.d(TAG, "sendMeetingInfo isSuccess:" + isSuccess);
            if (isSuccess) {
                ToastUtil.showToast(mContext, R.string.msg_already_send);
            } else {
                ToastUtil.showToast(mContext, R.string.backstage_send_file_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ChoseResultEvent event) {
        ConfLog.d(TAG, "dealChoseContactEvent event:" + event);
        if (null == event) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (!TextUtils.isEmpty(sessionUri)) {
            if (sessionUri.equals("ConfQrCode")) {
                sendMeetingInfo(event.getUriNames());
                // The share trace is reported after the send attempt, whether or not the image was
                // sent successfully.
                confShareTrace(event.getUriNames());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(GetConfQrCodeEvent event) {
        ConfLog.d(TAG, "dealEvent event:" + event);
        // The progress indicator is stopped before the null check, so even a null event clears it.
        stopDealingProgress();
        if (null == event) {
            return;
        }
        int resultCode = event.getResultCode();
        String filePath = event.getFilePath();
        // Only 200 and 202 count as success; any other code, for example 404, shows the failure
        // toast as "[404]" and leaves the send button hidden.
        if (resultCode == 200
                || resultCode == 202) {
            // The image loads from the returned file path without disk caching; pictures_no is
            // passed as the fallback drawable.
            ImageCacheUtil.loadImageNoDiskCache(this, filePath, R.drawable.pictures_no, ivMeetingQrCode);
            // The send button is shown only once a QR code has loaded, so a snapshot cannot be
            // sent before that.
            tvSendToChat.setVisibility(View.VISIBLE);
        } else {
            showFailedToast(resultCode);
        }
    }

    /**
     * Appends the result code in square brackets to the localized failure message.
     */
    private void showFailedToast(int resultCode) {
        ToastUtil.showToast(this, getString(R.string.str_get_qr_code_fail) + "[" + resultCode + "]");
    }

    private void confShareTrace(Map<String, String> uriNameMap) {
        ConfInfo confInfo = getConfInfo();
        // The share type is stored as the string "2" and marks this share in the monitor report.
        confInfo.shareType = String.valueOf(2);
        MonitorManager.getInstance().confShareTrace(confInfo, uriNameMap);
    }

    /**
     * Builds a new trace record from the conference uri and name plus the current user's Chinese
     * and English names.
     */
    private ConfInfo getConfInfo() {
        ConfInfo confInfo = new ConfInfo();
        confInfo.confUri = confUri;
        confInfo.confName = confName;
        confInfo.shareNameCN = GroupModuleNameUtil.getCurrentUserChName();
        confInfo.shareNameEN = GroupModuleNameUtil.getEnName(MainService.getCurrentAccount());
        return confInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event) {
        if (null == event) {
            return;
        }
        ConfLog.d(TAG, "dealEvent " + event);
        CallConfManageNotifyPara confManageNotify = event.callConfManageNotifyPara;
        if (null == confManageNotify) {
            return;
        }
        // 获取会议信息
        if (confManageNotify.aNotifyType == 4) {
            stopDealingProgress();
            if (confManageNotify.success && null != confManageNotify.confInfoList) {
                // Only the first entry of the returned list is used as this conference's brief
                // info.
                callBriefInfo = confManageNotify.confInfoList.get(0);
                loadData();
            } else {
                ToastUtil.showToast(this, getString(R.string.conf_get_meeting_details_failed,
                        confManageNotify.result));
                // A failed detail lookup closes the page after the toast shows the server result.
                finish();
            }
        }
    }

    /**
     * Overwrites the interval and end-time labels taken from the intent with values from
     * callBriefInfo; it does nothing while that is null.
     */
    private void loadData(){
        if (null != callBriefInfo){
            try {
                // The interval label is set before the end time is parsed, so a ParseException
                // still leaves the new duration in place.
                tvDetailTimeInterval.setText(TimePickerUtils.getTimeInterval(callBriefInfo.bookDuration));
                if (!TextUtils.isEmpty(callBriefInfo.endTime)) {
                    // The end time is parsed as a GMT string into a long and then formatted for
                    // display; an empty endTime keeps the label from the intent.
                    long endTimeLong = TimeUtil.convertGMTTime(callBriefInfo.endTime);
                    tvDetailEndTime.setText(TimePickerUtils.getHHssFromLong(endTimeLong));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delay notifications are received on the main thread, but the empty body leaves the page
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(DelayTimeNotifyEvent event) {
    }
}
