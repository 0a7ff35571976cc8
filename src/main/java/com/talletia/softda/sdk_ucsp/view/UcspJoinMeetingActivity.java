/*
 * Screen for joining an existing meeting by number. The number comes from a meetingNumber intent
 * extra first, otherwise from a recently cached number in preferences, otherwise from typing. The
 * activity is its own TextWatcher, which caps the field's length and enables the join button only
 * while the field has text. joinMeetingEvent checks permissions, refuses while a meeting screen is
 * open, then uses the joinType extra to call UcspManager.joinConf or joinConfTerminal, caching the
 * number only for joinConf. The mic and camera auto-open flags share preference keys with the
 * instant-meeting screen, and a ConfCloseJoinMeetingEvent closes the activity.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk_ucsp.event.ConfCloseJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspJoinMeetingActivity extends PermissionDialogActivity implements View.OnClickListener,
        TextWatcher{

    private static final String TAG = "UcspJoinMeetingActivity";

    private TextView tvTitle;

    private TextView joinMeeting;

    private EditText etJoinNumber;

    private RelativeLayout rlClear;

    private Context mContext;

    private ImageView ivAutoOpenMic;

    private ImageView ivAutoOpenCamera;

    private int isOpenMic;

    private int isOpenCamera;

    /**
     * Cap on the meeting ID in Java chars (UTF-16 units), unlike the byte-based theme limit on the
     * instant-meeting screen.
     */
    private static final int MAX_ID_LENGTH = 64;

    /**
     * 1 (the default when the extra is absent) joins through joinConf and caches the number. 2
     * joins through joinConfTerminal. Any other value makes the join action do nothing after the
     * guard checks.
     */
    private int joinType;

    /**
     * Number supplied by the launching intent. When non-empty it fills the field and suppresses
     * the cached last number.
     */
    private String urlToMeetingNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucsp_join_meeting);
        UcsLog.d(TAG, "UcspJoinMeetingActivity onCreate");
        mContext = this;
        initIntent();
        // initWidget must run before initData because it binds the views and attaches the watcher.
        // That way the setText calls in initData also update the join button and the clear
        // control.
        initWidget();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        if (!TextUtils.isEmpty(urlToMeetingNumber)) {
            etJoinNumber.setText(urlToMeetingNumber);
            etJoinNumber.setSelection(urlToMeetingNumber.length());
        }
        isOpenMic = PreferenceUtil.getInt("join_meeting_auto_open_mic_new", 0);
        isOpenCamera = PreferenceUtil.getInt("join_meeting_auto_open_CAMERA_new", 0);
        // The cached value has the form number:timestamp, with the timestamp in epoch
        // milliseconds, as written by joinMeetingEvent.
        String lastMeetingNumberAndTime =  PreferenceUtil.getString("join_meeting_number_and_time", "");
        if (!TextUtils.isEmpty(lastMeetingNumberAndTime) && TextUtils.isEmpty(urlToMeetingNumber)) {
            String lastJoinMeetingNumber;
            // The lookahead splits only at the last colon, so a number that itself contains colons
            // survives. For example, 12:34:5000 gives the number 12:34 and the time 5000.
            String[] lastMeetingNumberAndTimeArr = lastMeetingNumberAndTime.split(":(?=[^:]*$)");
            lastJoinMeetingNumber = lastMeetingNumberAndTimeArr[0];
            long lastJoinMeetingTime = Long.valueOf(lastMeetingNumberAndTimeArr[1]);
            long signTime = System.currentTimeMillis() - lastJoinMeetingTime;
            // Cache lifetime in hours, as reported by the native layer.
            int limitHour = JniNative.jniGetConfNumCache();
            ConfLog.d(TAG, "initData getConfNumCache limitHour:" + limitHour);
            // The cached number is offered only if its age is positive and under limitHour hours
            // and the number is non-empty; for limitHour 2 the age must be under 7,200,000 ms.
            // Otherwise the stored entry is wiped so it is not offered again.
            if (!(signTime > 0 && signTime < limitHour * 60 * 60 * 1000) || TextUtils.isEmpty(lastJoinMeetingNumber)){
                PreferenceUtil.commitString("join_meeting_number_and_time", "");
            } else {
                etJoinNumber.setText(lastJoinMeetingNumber);
                etJoinNumber.setSelection(etJoinNumber.getText().length());
                rlClear.setVisibility(View.VISIBLE);
            }
        }
        if(isOpenMic == 1) {
            ivAutoOpenMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_on));
        } else {
            ivAutoOpenMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_off));
        }
        if(isOpenCamera == 1) {
            ivAutoOpenCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_on));
        } else {
            ivAutoOpenCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_off));
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        // joinType defaults to 1 when the extra is missing, and urlToMeetingNumber is null in that
        // case.
        joinType = intent.getIntExtra("joinType", 1);
        urlToMeetingNumber = intent.getStringExtra("meetingNumber");
    }

    private void initWidget() {
        tvTitle = (TextView)findViewById(R.id.tv_title_name);
        joinMeeting = (TextView) findViewById(R.id.btn_join_meeting);
        // Starts unclickable; initJoinButtonColor turns it on once the field has text.
        joinMeeting.setClickable(false);

        ivAutoOpenMic = (ImageView)findViewById(R.id.iv_auto_open_mic);
        ivAutoOpenCamera = (ImageView)findViewById(R.id.iv_auto_open_camera);
        tvTitle.setText(R.string.ucsp_join_conf);
        etJoinNumber = (EditText) findViewById(R.id.et_number);
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        etJoinNumber.addTextChangedListener(this);
        ivAutoOpenMic.setOnClickListener(this);
        ivAutoOpenCamera.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_join_meeting) {
            joinMeetingEvent();
        } else if(id == R.id.iv_auto_open_camera) {
            setAutoOpenCameraStatus();
        }else if(id == R.id.iv_auto_open_mic) {
            setAutoOpenMicStatus();
        }else if (id == R.id.rl_clear) {
            etJoinNumber.setText("");
        }
    }

    private void setAutoOpenCameraStatus() {
        if(isOpenCamera == 1) {
            isOpenCamera = 0;
            PreferenceUtil.commitInt("join_meeting_auto_open_CAMERA_new", isOpenCamera);
            ivAutoOpenCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_off));
        } else {
            isOpenCamera = 1;
            PreferenceUtil.commitInt("join_meeting_auto_open_CAMERA_new", isOpenCamera);
            ivAutoOpenCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_on));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfCloseJoinMeetingEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);

        if (event == null) {
            return;
        }

        if (event.isClose()) {
            finish();
        }
    }

    private void setAutoOpenMicStatus() {
        if(isOpenMic == 1) {
            isOpenMic = 0;
            PreferenceUtil.commitInt("join_meeting_auto_open_mic_new", isOpenMic);
            ivAutoOpenMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_off));
        } else {
            isOpenMic = 1;
            PreferenceUtil.commitInt("join_meeting_auto_open_mic_new", isOpenMic);
            ivAutoOpenMic.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.join_meeting_auto_on));
        }
    }

    private void joinMeetingEvent() {
        // Returns without joining whenever checkConfPermissions(2) returns false.
        if (!checkConfPermissions(2)) {
            return;
        }
        String editMeetingNumber = etJoinNumber.getText().toString();
        if (TextUtils.isEmpty(editMeetingNumber)) {
            return;
        }
        // Same guard as the instant-meeting screen: no join while a meeting is running and its
        // conference screen is open.
        if (UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity()) {
            ToastUtil.showLongToast(R.string.conf_join_meeting_toast);
            return;
        }
        if (joinType == 1) {
            // The cache is written before the join call and stamped with the current time. A later
            // visit within the native time limit therefore pre-fills this number.
            PreferenceUtil.commitString("join_meeting_number_and_time", editMeetingNumber + ":" + System.currentTimeMillis());
            final String joinMeetingNumber = editMeetingNumber;
            // If a conference screen is still open, the join is posted 1500 ms later on the
            // field's queue and the method returns. The immediate call below runs otherwise,
            // including when etJoinNumber is null.
            if(UcspManager.getInstance().checkIsOpenConfBaseActivity()) {
                if(etJoinNumber != null) {
                    etJoinNumber.postDelayed(() -> {
                        UcspManager.getInstance().joinConf(2, joinMeetingNumber, 1, "");
                    }, 1500);
                    return;
                }
            }
            UcspManager.getInstance().joinConf(2, joinMeetingNumber , 1, "");
        } else if (joinType == 2) {
            // Terminal joins pass the raw field text and leave the number cache untouched.
            UcspManager.getInstance().joinConfTerminal(2, editMeetingNumber);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text over 64 chars is cut to its first 64, the cursor moves to the end, and a toast
        // explains the limit; pasting 70 chars keeps the first 64. setText re-enters the watcher
        // with the shorter text, which then passes this check.
        if(s.length() > MAX_ID_LENGTH) {
            etJoinNumber.setText(s.toString().substring(0, MAX_ID_LENGTH));
            etJoinNumber.setSelection(MAX_ID_LENGTH);
            ToastUtil.showToast(mContext, R.string.join_meeting_id_limit_tips);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        initJoinButtonColor();
    }

    /**
     * Ties button state to the field contents. Empty text disables the button, sets the
     * pressed-style background and hides the clear control; any text enables the button and shows
     * the clear control.
     */
    private void initJoinButtonColor() {
        String editMeetingNumber = etJoinNumber.getText().toString();
        if (TextUtils.isEmpty(editMeetingNumber)) {
            joinMeeting.setClickable(false);
            joinMeeting.setBackgroundResource(R.drawable.bg_conf_join_meeting_press);
            rlClear.setVisibility(View.GONE);
        } else {
            joinMeeting.setClickable(true);
            joinMeeting.setBackgroundResource(R.drawable.bg_conf_join_meeting_selector);
            rlClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
