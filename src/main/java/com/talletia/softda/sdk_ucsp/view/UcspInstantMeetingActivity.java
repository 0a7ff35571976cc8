/*
 * Screen for starting an instant meeting. The user can type an optional theme, toggle whether the
 * mic and camera open automatically, and tap commit to hand the theme to
 * UcspManager.createInstentMeeting. onCreate binds the views in initWidget before initData runs,
 * because initData writes to those views. The mic and camera flags are 0/1 ints kept in fields and
 * stored under the same preference keys the join-meeting screen reads, so a toggle here carries
 * over there. The screen stays registered with EventBus for its lifetime and closes itself when a
 * ConfCloseJoinMeetingEvent asks it to.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_ucsp.event.ConfCloseJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspInstantMeetingActivity extends UcsActivity implements View.OnClickListener {

    private static final String TAG = "UcspInstantMeetingActivity";

    private EditText etMeetingTheme;

    private ImageView ivThemeClear;

    private ImageView ivAutoOpenMic;

    private ImageView ivAutoOpenCamera;

    private TextView tvCommit;

    /**
     * Auto-open microphone flag: 1 means on, and any other value is treated as off. It is loaded
     * from preferences in initData and flipped by setAutoOpenMicStatus.
     */
    private int isOpenMic;

    /**
     * Auto-open camera flag, with the same 1-or-off rule as isOpenMic. It is flipped by
     * setAutoOpenCameraStatus.
     */
    private int isOpenCamera;

    /**
     * Upper bound on the theme in UTF-8 bytes, not characters. For example, 20 characters of 3
     * bytes each reach exactly 60, and a 21st brings the total to 63, which triggers truncation.
     */
    private static final int MAX_MEETING_THEME_LEN = 60;
    /**
     * Theme passed to createInstentMeeting. initData seeds it with the formatted hint, so a user
     * who never types sends that hint text. Once the field is edited it holds the trimmed field
     * text, which is empty if the field is cleared.
     */
    private String themeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucsp_instant_meeting);
        UcsLog.d(TAG, "----------onCreate----------");
        getIntentData();
        initWidget();
        initData();
        // Registered last and unregistered in onDestroy, so dealEvent can fire only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        isOpenMic = PreferenceUtil.getInt("join_meeting_auto_open_mic_new", 0);
        isOpenCamera = PreferenceUtil.getInt("join_meeting_auto_open_CAMERA_new", 0);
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
        // The hint is the conf_meeting_theme_hint format filled with the current user's name, and
        // the same string becomes the default theme.
        String name = MainService.getCurrentName();
        themeStr = String.format(getString(R.string.conf_meeting_theme_hint), name);
        etMeetingTheme.setHint(themeStr);
    }

    /**
     * EventBus delivers this on the main thread, so finish() runs on the UI thread. A null event,
     * or one whose isClose() is false, leaves the screen open.
     */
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

    private void getIntentData() {
    }

    private void initWidget() {
        etMeetingTheme = (EditText)findViewById(R.id.et_meeting_theme);
        // The emoji filter runs on insertion, before the watcher below, so rejected input never
        // reaches the byte-length check.
        etMeetingTheme.setFilters(new InputFilter[]{inputFilter});
        ivThemeClear = (ImageView)findViewById(R.id.iv_input_cancel);
        etMeetingTheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Charset charset = Charset.forName("utf-8");
                String str = s.toString();
                // Length is measured on the UTF-8 encoding, so a multi-byte character counts as
                // more than one toward MAX_MEETING_THEME_LEN.
                byte[] bytes = str.getBytes(charset);
                if(bytes.length > MAX_MEETING_THEME_LEN) {
                    UcsLog.d(TAG, "afterTextChanged leftStr start...");
                    String leftStr = StringUtils.leftStr(str, MAX_MEETING_THEME_LEN);
                    UcsLog.d(TAG, "afterTextChanged leftStr end...");
                    // setText re-enters this watcher with the shortened text. The cursor is then
                    // moved to the end so typing continues after the cut.
                    etMeetingTheme.setText(leftStr);
                    etMeetingTheme.setSelection(etMeetingTheme.getText().length());
                }
                // Runs on every edit, cut or not, keeping themeStr in step with the visible text.
                themeStr = etMeetingTheme.getText().toString().trim();
                checkClearStatus();
            }
        });
        ivAutoOpenMic = (ImageView)findViewById(R.id.iv_auto_open_mic);
        ivAutoOpenCamera = (ImageView)findViewById(R.id.iv_auto_open_camera);
        ivAutoOpenMic.setOnClickListener(this);
        ivAutoOpenCamera.setOnClickListener(this);
        tvCommit = (TextView)findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    /**
     * Shows the clear icon whenever the field has any text, including whitespace-only text, which
     * themeStr still stores as empty after trim.
     */
    private void checkClearStatus() {
        String text = etMeetingTheme.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            ivThemeClear.setVisibility(View.VISIBLE);
        } else {
            ivThemeClear.setVisibility(View.GONE);
        }
    }

    // 创建全局过滤器
    private InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
        // 通过正则表达式，过滤掉emoji/特殊符号等
        Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");
        // source is only the text being inserted, not the whole field. A single match anywhere in
        // it rejects the entire chunk, so a pasted sentence containing one matching symbol is
        // dropped whole.
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            return "";
        }
        // 不进行过滤时必须返回null
        return null;
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_input_cancel) {
            etMeetingTheme.setText("");
        }else if(id == R.id.iv_auto_open_camera) {
            setAutoOpenCameraStatus();
        }else if(id == R.id.iv_auto_open_mic) {
            setAutoOpenMicStatus();
        }else if(id == R.id.tv_commit) {
            // Creation is refused with a toast while a meeting is running and its conference
            // screen is open.
            if (UcspManager.getInstance().isMeeting() && UcspManager.getInstance().hasOpenConfBaseActivity()) {
                ToastUtil.showLongToast(R.string.conf_join_meeting_toast);
                return;
            }
            // Commit is passed to TimePickerUtils with false before the create call, so further
            // taps on it are not handled while it is turned off.
            TimePickerUtils.setViewClickableDelayed(tvCommit, false);
            // When checkIsOpenConfBaseActivity returns true, creation is posted 1500 ms later on
            // the view's queue; otherwise it runs at once. The lambda reads the themeStr field
            // when it runs, so in the delayed case it sends the theme as it stands after the wait.
            if(UcspManager.getInstance().checkIsOpenConfBaseActivity()) {
                v.postDelayed(() -> UcspManager.getInstance().createInstentMeeting(themeStr), 1500);
            } else {
                UcspManager.getInstance().createInstentMeeting(themeStr);
            }
        }
    }

    /**
     * Flips the camera flag between 1 and 0, saves it with commitInt under the key initData reads,
     * and swaps the icon to match. Any stored value other than 1 counts as off and becomes 1.
     */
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

    /**
     * Same toggle as setAutoOpenCameraStatus, applied to the microphone flag and its preference
     * key.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus would keep referencing this
        // finished activity and could still deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
