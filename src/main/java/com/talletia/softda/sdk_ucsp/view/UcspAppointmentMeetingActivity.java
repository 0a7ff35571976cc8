/*
 * Lets the user book a new reserved conference or edit an existing one: topic, voice or video
 * type, start time, length or explicit end time, reminder, members and, when the server requires
 * it, a password. Each edit goes straight into mAppointMeetingBean. A handler re-posts a runnable
 * every five seconds, and that runnable writes the bean as encrypted JSON to a draft file whenever
 * its hashCode has moved since the last write. A fresh booking can restore an earlier draft
 * through a dialog. In edit mode the bean is a clone of the one parked by the static starter, and
 * no draft is kept. Member changes and server replies arrive as EventBus events on the main
 * thread, and a successful book or modify reply opens the meeting detail screen and clears the
 * draft key.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.PwdCheckRuleInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.adapter.ApponitmentMeetingMemberAdapter;
import com.talletia.softda.sdk_ucsp.bean.AppointMeetingBean;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.util.AppointMeetingBeanToFileUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.AppointmentMeetingPopWindow;
import com.talletia.softda.sdk_ucsp.view.dialog.AppointmentQuitDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PopWindowItemBean;
import com.talletia.softda.timepickselect.CalendarUnitGenerator;
import com.talletia.softda.timepickselect.MeetingTimePickerPopWin;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.EncryptUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for booking or editing a reserved conference; it is also the click listener for all its
 * rows and the button listener for its quit and draft dialog.
 */
public class UcspAppointmentMeetingActivity extends UcsActivity implements View.OnClickListener, AppointmentQuitDialog.BtnOnclick {
    private EditText etMeetingTheme;
    private RelativeLayout rlMeetingPassword;
    private EditText etMeetingPassword;
    private RelativeLayout rlMemberCount;
    /**
     * Any inserted text matching this pattern is rejected by inputFilter, which is attached only
     * to the topic field.
     */
    private Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");
    /**
     * Returning an empty string drops the whole inserted chunk, so a paste containing a single
     * emoji is discarded entirely; returning null keeps the input unchanged.
     */
    private InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
        if (emoji.matcher(source).find()) {
            return "";
        }
        return null;
    };
    /**
     * Limit counted in UTF-8 bytes, not characters: twenty three-byte characters, such as CJK
     * text, already reach it.
     */
    private static final int MAX_MEETING_THEME_LEN = 60;
    /**
     * Epoch milliseconds; the pickers and the length popup keep the end in step with the start.
     */
    private long meetingStartTime;
    private long meetingEndTime;
    /**
     * 1 for voice, 2 for video: the type popup index plus one.
     */
    private int meetingType;
    /**
     * Reminder value stored in the bean: -1 for the first popup entry, otherwise 5, 15, 60 or 60 *
     * 24; it starts at 15, matching popup entry 2.
     */
    private int meetingRemindTime;
    private List<PopWindowItemBean> meetingTypes;
    /**
     * Entries of the length popup, built from resources; showSelectedMeetingTimeLen maps positions
     * 0 to 3 to 30, 60, 120 and 180 minutes, and position 4 switches to picking an explicit end
     * time.
     */
    private List<PopWindowItemBean> meeingTimeLens;
    private List<PopWindowItemBean> meetingReminders;
    private ImageView ivMeetingType;
    private HorizontialListView mHorizontialListView;
    private TextView tvMeetingLen, tvMeetingType, tvStartTime;
    private RelativeLayout rlMeetingType, rlMeetingReminder,
            rlMeetingLen, rlMeetingStartTime, rlAddMember, rlMoreOptions, rlMeetingTheme;
    private LinearLayout llMoreOptions;
    private ApponitmentMeetingMemberAdapter adapter;
    /**
     * Becomes true once the user switches from a fixed length to an explicit end time; from then
     * on the length row opens the end-time picker instead of the popup.
     */
    private boolean isSelectEndTime;
    /**
     * Default length in minutes from the native layer, or 120 when that returns zero or less.
     */
    private int defaultConfDuration;
    /**
     * Minutes matching the first four length popup positions; indexOf on this list gives the
     * length row's tag, or -1 when the default is not one of them.
     */
    private List<Integer> confDurationOptions = new ArrayList<>();
    /**
     * Member list shown by the adapter and copied into the bean; additions are capped at 192
     * entries.
     */
    private List<BookMeetingMember> mDatas = new ArrayList<>();
    private long firstStartTime;

    private TextView tvMeetingEnd, tvMeetingReminder, tvCommit, tvMemberCount;

    /**
     * Autosave interval for appointRunable, in milliseconds.
     */
    private int delayMillis = 5000;
    private ImageView ivThemeClear;
    private AppointmentQuitDialog mAppointmentQuitDialog;
    /**
     * 0 while the restore-draft prompt is shown, 1 while the quit prompt is shown; btnClick
     * branches on it.
     */
    private int dialogType = 0;
    /**
     * Whether the server requires a password for reserved conferences; if so, the password field
     * must be filled before commit is enabled.
     */
    private boolean isNeedPwd;
    /**
     * Replaced by the rule from the server's type 9 notification; while pwdRule is empty, commit
     * skips the pattern check.
     */
    private PwdCheckRuleInfo passwordInfo = new PwdCheckRuleInfo();
    /**
     * Member count label; the 192 matches the cap enforced when adding members.
     */
    private String memberFormat = "(%d/192)";
    private long oneHoursTimeMillis = 60 * 60 * 1000;
    private long oneMinuteTimeMillis = 60 * 1000;
    /**
     * Set when members are deleted; onResume then re-binds the adapter.
     */
    private boolean needRefresh;

    /**
     * Handler that holds only a weak reference to the activity, so queued posts do not keep it
     * alive; it is used to post appointRunable.
     */
    private static class AppointmentHandler extends Handler {
        private final WeakReference<UcspAppointmentMeetingActivity> mActivity;

        private AppointmentHandler(UcspAppointmentMeetingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
        }
    }

    private AppointmentHandler handler;
    private static final String TAG = "UcspAppointmentMeetingActivity";
    /**
     * Gate for autosave: false in edit mode and while the restore-draft prompt is open, and set
     * again by btnClick.
     */
    private boolean needSaveData = true;
    /**
     * Static handoff from startUcspAppointmentMeetingActivity to onCreate, since only a boolean
     * flag travels in the intent; updateMonitorData also uses it as the original for comparison.
     */
    private static AppointMeetingBean modiAppointMeeting;

    /**
     * Rebuilt from the current number in onCreate. It keys the saved draft's file path per
     * account.
     */
    private static String SAVE_APPOINT_MEETING_BEAN = MainService.getCurrentNumber() + "_save_appoint_meeting_bean";
    /**
     * Intent extra key; true means edit an existing conference.
     */
    private static final String IS_MODI_APPOINT_MEETING = "IS_MODI_APPOINT_MEETING";
    private boolean isModiAppointMeeting = false;
    private AppointMeetingBean mAppointMeetingBean, draftMeetingBean;
    /**
     * mFirstHashCode is the bean's hash when the form was first filled and decides whether leaving
     * needs a prompt; mLastChangeHashCode is the hash at the last draft write, so autosave skips
     * an unchanged bean.
     */
    private int mLastChangeHashCode, mFirstHashCode;

    /**
     * Autosave loop that re-posts itself every delayMillis. An unchanged hash just reschedules.
     * needSaveData false ends the loop without rescheduling, so btnClick has to post it again.
     * Otherwise saveDraft writes the draft and the loop continues.
     */
    private Runnable appointRunable = new Runnable() {
        public void run() {
            if (mLastChangeHashCode == mAppointMeetingBean.hashCode()) {
                Log.d(TAG, "---------");
                if (handler != null) {
                    handler.postDelayed(appointRunable, delayMillis);
                }
                return;
            }

            if (!needSaveData) {
                return;
            }

            saveDraft();

            if (handler != null) {
                handler.postDelayed(appointRunable, delayMillis);
            }
            Log.d(TAG, "============");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucsp_appointment_meeting);

        UcsLog.d(TAG, "----------onCreate----------");
        // Registered before any request goes out, so the password-rule reply and member events are
        // not missed; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SAVE_APPOINT_MEETING_BEAN = MainService.getCurrentNumber() + "_save_appoint_meeting_bean";
        // Must run before initWidget, which picks the title and commit text from
        // isModiAppointMeeting.
        getIntentData();

        // Widgets and popup lists must exist before initData or resetData fill them.
        initWidget();
        confDurationOptions.add(30);
        confDurationOptions.add(60);
        confDurationOptions.add(120);
        confDurationOptions.add(180);
        // Example: a native value of 90 is kept and later shown as one hour thirty minutes; 0 or a
        // negative value falls back to entry 2, which is 120.
        defaultConfDuration = JniNative.jniGetConfDuration();
        if (defaultConfDuration <= 0) {
            defaultConfDuration = confDurationOptions.get(2);
        }

        // Needs rlMoreOptions and llMoreOptions, which initWidget binds.
        requestPwdInfo();

        //修改预约会议
        if (isModiAppointMeeting) {
            // Edit mode depends on the static bean set by the starter method; when it is null, the
            // screen closes at once.
            if (null == modiAppointMeeting) {
                UcsLog.d(TAG, "---- modiAppointMeeting = null ---- ");
                this.finish();
                return;
            }

            // Cloned so that edits to the bean's own fields leave modiAppointMeeting as the
            // reference for updateMonitorData.
            mAppointMeetingBean = (AppointMeetingBean) modiAppointMeeting.clone();
            // Edits of a booked conference never go to the draft file.
            needSaveData = false;
            resetData();
        }
        //发起预约会议
        else {
            initData();
        }
        // Created after initData, which may already have shown the draft prompt; that prompt's
        // buttons post the runnable later.
        handler = new AppointmentHandler(this);
        // Not posted in edit mode, or while a draft prompt is pending, because in both cases
        // needSaveData is false.
        if (needSaveData) {
            handler.postDelayed(appointRunable, delayMillis);
        }
    }


    /**
     * When a password is required, expands the options area and asks the server for the password
     * rule; the reply arrives as a type 9 CallConfManageNotifyEvent. Otherwise the options stay
     * collapsed behind the more-options row.
     */
    private void requestPwdInfo() {
        isNeedPwd = UcspManager.getReservConfPwdEnable();
        if (isNeedPwd) {
            rlMoreOptions.setVisibility(View.GONE);
            llMoreOptions.setVisibility(View.VISIBLE);
            UcspManager.queryReservedConfPwdCheckRuleInfo(StringUtils.getUniqueStrId());
        } else {
            rlMoreOptions.setVisibility(View.VISIBLE);
            llMoreOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for editing: converts the brief info to a bean, parks it in the static field and
     * starts this activity with the edit flag. A null info does nothing.
     */
    public static void startUcspAppointmentMeetingActivity(Activity mContext, ConfCallBriefInfo confCallBriefInfo) {
        if (confCallBriefInfo == null) {
            return;
        }
        modiAppointMeeting = UcspManager.getInstance().confCallBriefInfo2AppointMeetingBean(confCallBriefInfo);
        Intent intent = new Intent(mContext, UcspAppointmentMeetingActivity.class);
        intent.putExtra(IS_MODI_APPOINT_MEETING, true);
        mContext.startActivity(intent);
    }

    private void getIntentData() {
        isModiAppointMeeting = getIntent().getBooleanExtra(IS_MODI_APPOINT_MEETING, false);
    }

    /**
     * Writes the bean as Gson JSON, encrypted with EncryptUtil, to the draft file, and stores that
     * file's path under the per-account preference key. It skips the write when nothing has
     * changed since the last one or when autosave is off. The stored hash is updated only after
     * the write.
     */
    private void saveDraft() {
        if (mAppointMeetingBean == null || mLastChangeHashCode == mAppointMeetingBean.hashCode()) {
            return;
        }
        if (!needSaveData) {
            return;
        }
        ConfLog.d(TAG, "saveDraft start");
        AppointMeetingBeanToFileUtils mAppointMeetingBeanToFileUtils = new AppointMeetingBeanToFileUtils(true);
        String jsonStr = "";
        Gson gson = new Gson();
        jsonStr = gson.toJson(mAppointMeetingBean);
        mAppointMeetingBeanToFileUtils.write(EncryptUtil.getInstance(UcspAppointmentMeetingActivity.this).encrypt(jsonStr));
        PreferenceUtil.commitString(SAVE_APPOINT_MEETING_BEAN, mAppointMeetingBeanToFileUtils.getSavePath());
        mLastChangeHashCode = mAppointMeetingBean.hashCode();
    }

    /**
     * Fills a new booking: the current user as first member with memberRole set, start at
     * TimePickerUtils.getRuleTime, the default length, video type and reminder entry 2. It then
     * builds the bean from these values and records its hash as both baseline and last-saved. If a
     * draft path is stored, it offers to restore the draft.
     */
    private void initData() {
        String currentUserDeptName = LoginUtil.getCurrentUserDeptName();
        String currentUserDeptNameEn = LoginUtil.getCurrentUserDeptNameEn();
        String loginUserName = LoginUtil.getLoginUserName();
        String loginUserNameEn = LoginUtil.getLoginUserNameEn();
        BookMeetingMember bookMeetingMember = new BookMeetingMember(MainService.getCurrentNumber(), loginUserName, loginUserNameEn, currentUserDeptName, currentUserDeptNameEn);
        bookMeetingMember.memberRole = true;
        mDatas.add(bookMeetingMember);

        adapter = new ApponitmentMeetingMemberAdapter(UcspAppointmentMeetingActivity.this, mDatas);
        mHorizontialListView.setAdapter(adapter);
        // Shows (1/192) with only the creator in the list.
        tvMemberCount.setText(String.format(memberFormat, adapter.getCount()));

        meetingStartTime = TimePickerUtils.getRuleTime();
        firstStartTime = meetingStartTime;
        tvStartTime.setText(TimePickerUtils.getShowTime(firstStartTime));
        // The tag is the selected popup position: 2 for a default of 120, and -1 for a default
        // that is not among the four options.
        rlMeetingLen.setTag(confDurationOptions.indexOf(defaultConfDuration));
        tvMeetingLen.setText(getDefaultConfDurationStr());
        // Example: start plus 120 minutes is start + 7,200,000 ms.
        meetingEndTime = meetingStartTime + defaultConfDuration * oneMinuteTimeMillis;
        tvMeetingReminder.setText(meetingReminders.get(2).showStr);
        // Matches rlMeetingType's tag of 1 set in initWidget: index 1 is video, and type = index +
        // 1.
        meetingType = 2;
        meetingRemindTime = 15;

        // Takes the topic and password fields as they stand, empty on a new form, plus the current
        // tags of the length and reminder rows.
        mAppointMeetingBean = new AppointMeetingBean(etMeetingTheme.getText().toString().trim(), meetingType, meetingStartTime, meetingEndTime, meetingRemindTime, etMeetingPassword.getText().toString().trim(), adapter.getData(), isSelectEndTime, (int) rlMeetingLen.getTag(), (int) rlMeetingReminder.getTag());
        mAppointMeetingBean.createrID = MainService.getCurrentNumber();
        mAppointMeetingBean.createrName = loginUserName;
        mAppointMeetingBean.createrNameEn = loginUserNameEn;
        mAppointMeetingBean.createrDeptName = currentUserDeptName;
        mAppointMeetingBean.createrDeptNameEn = currentUserDeptNameEn;
        // Both hashes start equal, so autosave and the cancel check see no change until the user
        // edits something.
        mFirstHashCode = mAppointMeetingBean.hashCode();
        mLastChangeHashCode = mAppointMeetingBean.hashCode();

        // A non-empty stored path means a draft exists; the file itself is read through
        // AppointMeetingBeanToFileUtils.
        String savePath = PreferenceUtil.getString(SAVE_APPOINT_MEETING_BEAN, "");
        if (!TextUtils.isEmpty(savePath)) {
            AppointMeetingBeanToFileUtils mAppointMeetingBeanToFileUtils = new AppointMeetingBeanToFileUtils(false);
            String jsonStr = mAppointMeetingBeanToFileUtils.read();
            jsonStr = EncryptUtil.getInstance(UcspAppointmentMeetingActivity.this).decrypt(jsonStr);
            try {
                Gson gson = new Gson();
                // A successful parse is kept aside in draftMeetingBean; it replaces the form only
                // if the user confirms in the prompt.
                AppointMeetingBean bean = gson.fromJson(jsonStr, AppointMeetingBean.class);
                if (bean == null) {
                    UcsLog.d(TAG, "AppointMeetingBean ===== null");
                    return;
                }
                Log.d(TAG, "save AppointMeetingBean = :" + bean.toString());
                draftMeetingBean = bean;
                dialogType = 0;
                showAppointmentDialog(false, getString(R.string.conf_discard), getString(R.string.conf_continue), getString(R.string.conf_continue_from_the_saved_draft));
                // Autosave stays off until the user answers, so the fresh form does not overwrite
                // the draft file.
                needSaveData = false;
            } catch (Exception e) {
                // the decrypted draft may hold the meeting password, so only its length is logged
                UcsLog.d(TAG, "gson.fromJson Exception for str length:" + (jsonStr == null ? 0 : jsonStr.length()));
                e.printStackTrace();
                // The draft file is reset after a failed parse.
                mAppointMeetingBeanToFileUtils.resetFile();
            }
            // Re-baselined after reading, on every path except the early return for a null bean.
            mLastChangeHashCode = mAppointMeetingBean.hashCode();
        }
    }

    /**
     * Formats the default length given in minutes: 90 gives the hours-and-minutes text with 1 and
     * 30, 120 gives the hours text with 2, and 45 gives the minutes text with 45. A non-positive
     * value uses length popup entry 2 instead.
     */
    private String getDefaultConfDurationStr() {
        String confDurationStr;
        if (defaultConfDuration > 0) {
            int hour = defaultConfDuration / 60;
            int minute = defaultConfDuration % 60;
            if (hour > 0) {
                if (minute > 0) {
                    confDurationStr = getString(R.string.conf_appoint_hours_and_min, hour, minute);
                } else {
                    confDurationStr = getString(R.string.conf_appoint_hours, hour);
                }
            } else {
                confDurationStr = getString(R.string.conf_appoint_min, minute);
            }
        } else {
            confDurationStr = meeingTimeLens.get(2).showStr;
        }
        ConfLog.d(TAG, "getDefaultConfDurationStr defaultConfDuration:" + defaultConfDuration + "str:" + confDurationStr);
        return confDurationStr;
    }

    /**
     * Binds views and listeners, sets the title and commit text for the current mode, and builds
     * the three popup lists once. The commit button starts disabled; checkCommitBtnStatus
     * re-evaluates it on every text change.
     */
    private void initWidget() {
        TextView tvTittle = findViewById(R.id.tv_title_name);
        if (isModiAppointMeeting) {
            tvTittle.setText(R.string.conf_modify_meeting_info);
        } else {
            tvTittle.setText(R.string.conf_appointment_meeting);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        rlMoreOptions = findViewById(R.id.rl_more_options);
        rlMoreOptions.setOnClickListener(this);
        llMoreOptions = findViewById(R.id.ll_more_option);

        rlMeetingLen = findViewById(R.id.rl_meeting_len);
        rlMeetingLen.setOnClickListener(this);
        tvMeetingLen = findViewById(R.id.tv_len);
        tvMeetingEnd = findViewById(R.id.tv_meeting_len);

        rlMeetingType = findViewById(R.id.rl_meeting_type);
        // Tags hold the selected popup index: 1 is video, and 2 is the 15-minute reminder entry.
        rlMeetingType.setTag(1);
        rlMeetingType.setOnClickListener(this);
        tvMeetingType = findViewById(R.id.tv_meeting_type);
        ivMeetingType = findViewById(R.id.iv_meeting_type);
        mHorizontialListView = findViewById(R.id.horizontialListView);

        rlMeetingStartTime = findViewById(R.id.rl_meeting_startime);
        rlMeetingStartTime.setOnClickListener(this);
        tvStartTime = findViewById(R.id.tv_start_time);

        rlMeetingReminder = findViewById(R.id.rl_meeting_remind);
        rlMeetingReminder.setTag(2);
        rlMeetingReminder.setOnClickListener(this);
        tvMeetingReminder = findViewById(R.id.tv_remind_time);

        rlAddMember = findViewById(R.id.rl_add_member);
        rlAddMember.setOnClickListener(this);

        rlMemberCount = findViewById(R.id.rl_meeting_member_count);
        rlMemberCount.setOnClickListener(this);
        tvMemberCount = findViewById(R.id.tv_meeting_member_count);

        tvCommit = findViewById(R.id.tv_commit);
        if (isModiAppointMeeting) {
            tvCommit.setText(R.string.conf_appoint_meeting_save);
        } else {
            tvCommit.setText(R.string.conf_appointment_meeting);
        }
        tvCommit.setOnClickListener(this);
        tvCommit.setEnabled(false);

        ivThemeClear = findViewById(R.id.iv_input_cancel);
        ivThemeClear.setOnClickListener(this);
        etMeetingTheme = findViewById(R.id.et_meeting_theme);

        rlMeetingTheme = findViewById(R.id.rl_input_theme);
        rlMeetingPassword = findViewById(R.id.rl_meeting_password);
        etMeetingPassword = findViewById(R.id.et_meeting_password);
        etMeetingPassword.setHint(R.string.conf_appointment_meeting_psw_input_numbers);

        // The emoji filter runs before the watcher, so rejected input never reaches the length
        // check.
        etMeetingTheme.setFilters(new InputFilter[]{inputFilter});
        etMeetingTheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // len is the byte length of the last accepted topic held in the bean; totalLen is
                // that of the new text.
                Charset utf8 = Charset.forName("utf-8");
                int len = 0;
                String tempStr = mAppointMeetingBean.getMeetingTheme();
                if (!TextUtils.isEmpty(tempStr)) {
                    len = tempStr.getBytes(utf8).length;
                }
                String sb = s.toString();

                int totalLen = sb.getBytes(utf8).length;
                // Example: 20 three-byte characters make 60 bytes, and typing one more gives 63.
                // Because the previous topic was exactly 60 bytes, the old text is restored and
                // the cursor moved to the end.
                if (totalLen > MAX_MEETING_THEME_LEN) {
                    if (len == MAX_MEETING_THEME_LEN) {
                        etMeetingTheme.setText(tempStr);
                        etMeetingTheme.setSelection(etMeetingTheme.getText().length());
                        return;
                    }
                    //截取到允许长度内的字符
                    UcsLog.d(TAG, "afterTextChanged leftStr start...");
                    // Otherwise, for example after a long paste onto a shorter topic, the text is
                    // cut with StringUtils.leftStr; the following setText fires this watcher again
                    // with the shortened text.
                    sb = StringUtils.leftStr(sb, MAX_MEETING_THEME_LEN);
                    UcsLog.d(TAG, "afterTextChanged leftStr end...");
                    etMeetingTheme.setText(sb);
                    etMeetingTheme.setSelection(etMeetingTheme.getText().length());
                }

                // The bean gets the trimmed text, so leading or trailing spaces alone never count
                // as a topic.
                mAppointMeetingBean.setMeetingTheme(etMeetingTheme.getText().toString().trim());
                checkCommitBtnStatus();
            }
        });

        etMeetingPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips the characters listed in stringFilter. The setText call re-enters this
                // method with the cleaned text, which then compares equal and ends the recursion.
                String str = etMeetingPassword.getText().toString();
                String replaceStr = stringFilter(str);
                if (!str.equals(replaceStr)) {
                    etMeetingPassword.setText(replaceStr);
                    etMeetingPassword.setSelection(replaceStr.length());
                    ToastUtil.showToast(R.string.invaild_symbol);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, while the commit check reads the untrimmed field.
                mAppointMeetingBean.setMeetingPassword(s.toString().trim());
                checkCommitBtnStatus();
            }
        });

        // Built only once; list order gives meetingType, with index 0 as voice (type 1) and index
        // 1 as video (type 2).
        if (meetingTypes == null || meetingTypes.size() == 0) {
            meetingTypes = new ArrayList<>();
            meetingTypes.add(new PopWindowItemBean(R.drawable.appointment_meeting_audio_icon, getString(R.string.conf_appointment_meeting_type_of_voice)));
            meetingTypes.add(new PopWindowItemBean(R.drawable.appointment_meeting_camera_icon, getString(R.string.conf_appointment_meeting_type_of_video)));
        }

        // Order must match positions 0 to 4 as handled in showSelectedMeetingTimeLen.
        if (meeingTimeLens == null || meeingTimeLens.size() == 0) {
            meeingTimeLens = new ArrayList<>();
            Resources resources = this.getResources();
            if (null != resources) {
                String[] confTimeStrs = resources.getStringArray(R.array.conference_select_time);
                for (String str : confTimeStrs) {
                    meeingTimeLens.add(new PopWindowItemBean(str));
                }
            }
        }

        // Order must match positions 0 to 4 as mapped to reminder values in showSelectRemindTime.
        if (meetingReminders == null || meetingReminders.size() == 0) {
            meetingReminders = new ArrayList<>();
            Resources resources = this.getResources();
            if (null != resources) {
                String[] remindTimeStrs = resources.getStringArray(R.array.conference_select_reminder_time);
                for (String str : remindTimeStrs) {
                    meetingReminders.add(new PopWindowItemBean(str));
                }
            }
        }
    }

    /**
     * Enables commit when the trimmed topic is non-empty and, if a password is required, the
     * password field is non-empty too. The topic clear icon is shown or hidden together with the
     * button, so in password mode it stays hidden until a password exists.
     */
    private void checkCommitBtnStatus() {
        boolean isCommitEnable;
        String meetingTheme = etMeetingTheme.getText().toString().trim();

        if (isNeedPwd) {
            String meetingPassword = etMeetingPassword.getText().toString();
            isCommitEnable = !TextUtils.isEmpty(meetingTheme) && !TextUtils.isEmpty(meetingPassword);
        } else {
            isCommitEnable = !TextUtils.isEmpty(meetingTheme);
        }

        if (isCommitEnable) {
            tvCommit.setEnabled(true);
            tvCommit.setBackgroundResource(R.drawable.appointment_meeting_blue_on);
            ivThemeClear.setVisibility(View.VISIBLE);
        } else {
            tvCommit.setEnabled(false);
            tvCommit.setBackgroundResource(R.drawable.appointment_meeting_btn_blue_disable);
            ivThemeClear.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every character in the bracket class from the password; input containing none of
     * them comes back equal, which is how the watcher detects a change.
     */
    private String stringFilter(String str) {
        String regEx = "[`@#$%^&_\"+=|{}':;',\\[\\]<>/?\uff5e\uff01@\uff03\uffe5\uff05\u2026\u2026\uff06\uff0a\uff08\uff09\uff0d\uff0b\uff5c{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Copies a bean, either the edited conference or a restored draft, into the widgets and
     * fields. Edit mode takes its baseline hash before any adjustment, so a start time moved
     * forward here counts as a change. Setting the topic and password text fires their watchers,
     * which write the same values back into the bean and re-check the commit button.
     */
    private void resetData() {
        if (mAppointMeetingBean == null) {
            return;
        }

        if (isModiAppointMeeting) {
            mFirstHashCode = mAppointMeetingBean.hashCode();
        }

        // From here on, the activity's member list is the one the bean returns.
        mDatas = mAppointMeetingBean.getMembers();
        if (adapter == null) {
            adapter = new ApponitmentMeetingMemberAdapter(UcspAppointmentMeetingActivity.this, mDatas);
        }
        adapter.setData(mDatas);
        mHorizontialListView.setAdapter(adapter);
        tvMemberCount.setText(String.format(memberFormat, mDatas.size()));

        if (!TextUtils.isEmpty(mAppointMeetingBean.getMeetingTheme())) {
            etMeetingTheme.setText(mAppointMeetingBean.getMeetingTheme());
            etMeetingTheme.setSelection(mAppointMeetingBean.getMeetingTheme().length());
        }

        UcsLog.d("hhg", "meetingType:" + mAppointMeetingBean.getMeetingType());
        this.meetingType = mAppointMeetingBean.getMeetingType();
        // Type 1 or 2 becomes popup index 0 or 1.
        rlMeetingType.setTag(this.meetingType - 1);
        tvMeetingType.setText(meetingTypes.get(meetingType - 1).showStr);
        ivMeetingType.setImageResource(meetingTypes.get(meetingType - 1).resourcesId);

        isSelectEndTime = mAppointMeetingBean.isSelectEndTime();
        this.meetingStartTime = mAppointMeetingBean.getMeetingStartTime();
        this.meetingEndTime = mAppointMeetingBean.getMeetingEndTime();

        // A start already in the past moves to the next rule time and keeps the same length.
        // Example: a 10:00 to 11:00 meeting opened at 10:20 gets its start from getRuleTime and
        // its end one hour after that.
        if (mAppointMeetingBean.getMeetingStartTime() < System.currentTimeMillis()) {
            meetingStartTime = TimePickerUtils.getRuleTime();
            meetingEndTime = meetingStartTime + (mAppointMeetingBean.getMeetingEndTime() - mAppointMeetingBean.getMeetingStartTime());
            mAppointMeetingBean.setMeetingStartTime(meetingStartTime);
            mAppointMeetingBean.setMeetingEndTime(meetingEndTime);
        }
        firstStartTime = TimePickerUtils.getRuleTime();
        tvStartTime.setText(TimePickerUtils.getShowTime(meetingStartTime));

        // Fixed-length mode: pos -1 stands for a default length that is not among the popup
        // options.
        if (!isSelectEndTime) {
            int pos = mAppointMeetingBean.getEndTimePopPosition();
            if (pos == -1) {
                tvMeetingLen.setText(getDefaultConfDurationStr());
            } else {
                tvMeetingLen.setText(meeingTimeLens.get(pos).showStr);
            }
            rlMeetingLen.setTag(pos);
        } else {
            // Explicit end mode: a span equal to the default, such as 120 minutes or 7,200,000 ms,
            // is shown as the default length with tag -1; any other span shows the end time and
            // relabels the row as end.
            int duration = (int) (mAppointMeetingBean.getMeetingEndTime() - mAppointMeetingBean.getMeetingStartTime());
            //默认时长
            if (duration == defaultConfDuration * oneMinuteTimeMillis) {
                tvMeetingLen.setText(getDefaultConfDurationStr());
                rlMeetingLen.setTag(-1);
            } else {
                tvMeetingEnd.setText(R.string.conf_appointment_meeting_end);
                tvMeetingLen.setText(TimePickerUtils.getShowTime(meetingEndTime));
            }
        }

        // The stored popup position indexes meetingReminders and becomes the row's tag.
        tvMeetingReminder.setText(meetingReminders.get(mAppointMeetingBean.getRemidTimePopPosition()).showStr);
        rlMeetingReminder.setTag(mAppointMeetingBean.getRemidTimePopPosition());
        // A saved password opens the options area so the field is visible.
        if (!TextUtils.isEmpty(mAppointMeetingBean.getMeetingPassword())) {
            etMeetingPassword.setText(mAppointMeetingBean.getMeetingPassword());
            rlMoreOptions.setVisibility(View.GONE);
            llMoreOptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches clicks on the rows and buttons. Branches that do not return early end by hiding
     * the soft keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // If nothing changed since the form was filled, it clears the draft key and leaves. If
            // something changed, edit mode asks before discarding, while a new booking saves its
            // draft and leaves.
            if (mAppointMeetingBean == null || mAppointMeetingBean.hashCode() == mFirstHashCode) {
                PreferenceUtil.commitString(SAVE_APPOINT_MEETING_BEAN, "");
                this.finish();
            } else {
                dialogType = 1;
                if (isModiAppointMeeting) {
                    showAppointmentDialog(true, getString(R.string.conf_cancel_modify), getString(R.string.conf_continue_editing), getString(R.string.conf_whether_to_discard_modify_meeting));
                } else {
                    // saveDraft still honours needSaveData and the last-saved hash.
                    saveDraft();
                    this.finish();
                }
            }
        } else if (v.getId() == R.id.rl_more_options) {
            TimePickerUtils.setViewClickableDelayed(llMoreOptions, false);
            rlMoreOptions.setVisibility(View.GONE);
            llMoreOptions.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rl_meeting_len) {
            TimePickerUtils.setViewClickableDelayed(rlMeetingLen, false);
            showSelectedMeetingTimeLen();
        } else if (v.getId() == R.id.rl_meeting_type) {
            showSelectedMeetingType();
        } else if (v.getId() == R.id.rl_meeting_startime) {
            TimePickerUtils.setViewClickableDelayed(rlMeetingStartTime, false);
            openSelectTime(true);
        } else if (v.getId() == R.id.rl_meeting_remind) {
            TimePickerUtils.setViewClickableDelayed(rlMeetingReminder, false);
            showSelectRemindTime();
        } else if (v.getId() == R.id.rl_add_member) {
            TimePickerUtils.setViewClickableDelayed(rlAddMember, false);
            ArrayList<String> mOldNumberList = new ArrayList<>();
            // No chooser opens at the 192 cap, and this return also skips hiding the keyboard.
            if (mDatas.size() >= 192) {
                return;
            }
            // Current member ids are passed to ChoseUtil.orderMeeting; member changes are applied
            // in dealEvent.
            for (BookMeetingMember member : mDatas) {
                mOldNumberList.add(member.userId);
            }
            ChoseUtil.getInstance().orderMeeting("", mOldNumberList);
        } else if (v.getId() == R.id.rl_meeting_member_count) {
            TimePickerUtils.setViewClickableDelayed(rlMemberCount, false);
            // Opens the participant list with the same mDatas list.
            AppointmentMeetingArticipantsActivity.startArticipantsActivity(this, mDatas, true);
        } else if (v.getId() == R.id.tv_commit) {
            String meetingPassword = etMeetingPassword.getText().toString();
            // With a required password, the checks run in this order: blank or whitespace-only
            // password, empty topic, then a full match against the server rule if one has arrived.
            // Without a required password, commit goes ahead directly, since an enabled button
            // already implies a topic.
            if (isNeedPwd) {

                // Removing \s* makes a password of only whitespace count as empty.
                if (meetingPassword.replaceAll("\\s*", "").equals("")) {
                    ToastUtil.showToast(R.string.conf_password_edit_null);
                } else if (TextUtils.isEmpty(etMeetingTheme.getText().toString().trim())) {
                    ToastUtil.showToast(this, getString(R.string.conf_theme_edit_null));
                } else {
                    if (null != passwordInfo && !TextUtils.isEmpty(passwordInfo.pwdRule)) {
                        if (patternCompile(meetingPassword)) {
                            commitData();
                        } else {
                            ToastUtil.showToast(R.string.conf_appointment_meeting_psw_input_numbers);
                        }
                    } else {
                        commitData();
                    }
                }

            } else {
                commitData();
            }

        } else if (v.getId() == R.id.iv_input_cancel) {
            // Returns so the keyboard stays up for retyping; clearing the text also runs the topic
            // watcher, which disables commit.
            etMeetingTheme.setText("");
            return;
        }
        toggleSoftInput();
    }

    /**
     * Compiles the server's rule on each call and requires the whole password to match, not just
     * part of it.
     */
    private boolean patternCompile(String meetingPassword) {
        Pattern pattern = Pattern.compile(passwordInfo.pwdRule);
        Matcher matcher = pattern.matcher(meetingPassword);
        return matcher.matches();
    }

    /**
     * Hides the keyboard; the password field's window token serves because both fields sit in this
     * window.
     */
    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) etMeetingTheme.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMeetingPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Shows the progress indicator and sends the bean as a booking or, in edit mode, as a
     * modification. Only the type 1 or 3 reply in dealCallConfManageNotifyEvent stops the progress
     * and may close the screen. The draft key is cleared as soon as the request is sent.
     */
    private void commitData() {
        showDealingProgress();
        if (isModiAppointMeeting) {
            updateMonitorData();
            UcspManager.getInstance().modifyReservedConference(UcspManager.getInstance().appointMeetingBean2CallConferenceBook(mAppointMeetingBean));
            // Edit mode also posts a close action to other MeetingMemberEvent subscribers;
            // dealEvent here returns early on it because its list is null.
            EventBus.getDefault().post(new MeetingMemberEvent(null, MeetingMemberEvent.TYPE.CLOSE_ACTION));
        } else {
            UcspManager.getInstance().bookConference(UcspManager.getInstance().appointMeetingBean2CallConferenceBook(mAppointMeetingBean));
        }
        PreferenceUtil.commitString(SAVE_APPOINT_MEETING_BEAN, "");
    }

    /**
     * Flags the bean before a modification when the start time differs from the original, or when
     * the member list's hashCode differs. A List hashCode depends on its elements in order, so a
     * reordering also counts as a member change.
     */
    private void updateMonitorData() {
        if (null != modiAppointMeeting && null != mAppointMeetingBean) {
            if (modiAppointMeeting.getMeetingStartTime() != mAppointMeetingBean.getMeetingStartTime()) {
                mAppointMeetingBean.setStartTimeChange(true);
            }

            int oldCode = 0;
            int newCode = 0;
            if (null != modiAppointMeeting.getMembers()) {
                oldCode = modiAppointMeeting.getMembers().hashCode();
            }

            if (null != mAppointMeetingBean.getMembers()) {
                newCode = mAppointMeetingBean.getMembers().hashCode();
            }

            if (oldCode != newCode) {
                mAppointMeetingBean.setMemberChange(true);
            }
        }
    }

    /**
     * Reminder popup preselected at the row's tag. The chosen position sets the label, the tag,
     * the stored position and the reminder value; for example, position 3 stores 60.
     */
    private void showSelectRemindTime() {
        new AppointmentMeetingPopWindow(this, meetingReminders, (int) rlMeetingReminder.getTag(), (item, position) -> {
            tvMeetingReminder.setText(item.showStr);
            switch (position) {
                case 0:
                    meetingRemindTime = -1;
                    break;
                case 1:
                    meetingRemindTime = 5;
                    break;
                case 2:
                    meetingRemindTime = 15;
                    break;
                case 3:
                    meetingRemindTime = 60;
                    break;
                case 4:
                    meetingRemindTime = 60 * 24;
                    break;
                default:
                    break;
            }
            rlMeetingReminder.setTag(position);
            mAppointMeetingBean.setRemidTimePopPosition(position);
            mAppointMeetingBean.setMeetingRemindTime(meetingRemindTime);
        }).showPopWindow(rlMeetingReminder);
    }

    /**
     * Position 0 gives type 1 (voice) and position 1 gives type 2 (video); the icon follows the
     * chosen item.
     */
    private void showSelectedMeetingType() {
        new AppointmentMeetingPopWindow(this, meetingTypes, (int) rlMeetingType.getTag(), (item, position) -> {
            tvMeetingType.setText(item.showStr);
            ivMeetingType.setImageResource(item.resourcesId);
            meetingType = position + 1;
            UcsLog.d(TAG, "selected meeting type : " + meetingType);
            rlMeetingType.setTag(position);
            mAppointMeetingBean.setMeetingType(meetingType);
        }).showPopWindow(rlMeetingType);
    }

    /**
     * In explicit end mode, opens the end-time picker. Otherwise positions 0 to 3 set the end to
     * start plus 30, 60, 120 or 180 minutes, and position 4 switches to explicit end mode with the
     * default length, e.g. start plus 120 minutes. Position, end time and mode are all written to
     * the bean.
     */
    private void showSelectedMeetingTimeLen() {
        if (isSelectEndTime) {
            openSelectTime(false);
        } else {
            new AppointmentMeetingPopWindow(this, meeingTimeLens, (int) rlMeetingLen.getTag(), (item, position) -> {
                switch (position) {
                    case 0:
                        tvMeetingLen.setText(item.showStr);
                        meetingEndTime = meetingStartTime + oneHoursTimeMillis / 2;
                        break;
                    case 1:
                        tvMeetingLen.setText(item.showStr);
                        meetingEndTime = meetingStartTime + oneHoursTimeMillis;
                        break;
                    case 2:
                        tvMeetingLen.setText(item.showStr);
                        meetingEndTime = meetingStartTime + oneHoursTimeMillis * 2;
                        break;
                    case 3:
                        tvMeetingLen.setText(item.showStr);
                        meetingEndTime = meetingStartTime + oneHoursTimeMillis * 3;
                        break;
                    case 4:
                        isSelectEndTime = true;
                        tvMeetingEnd.setText(R.string.conf_appointment_meeting_end);
                        meetingEndTime = meetingStartTime + defaultConfDuration * oneMinuteTimeMillis;
                        tvMeetingLen.setText(TimePickerUtils.getShowTime(meetingEndTime));
                        break;
                    default:
                        break;
                }
                rlMeetingLen.setTag(position);
                mAppointMeetingBean.setEndTimePopPosition(position);
                mAppointMeetingBean.setMeetingEndTime(meetingEndTime);
                mAppointMeetingBean.setSelectEndTime(isSelectEndTime);
            }).showPopWindow(rlMeetingLen);
        }

    }


    /**
     * Opens the date-time picker at the current start or end. A new start must fall within the
     * native early-booking limit in days, and a past time moves to the next rule time. The end
     * then keeps the old length or, in explicit end mode, is pulled back into 15 minutes to 8
     * hours. A new end is raised to at least 15 minutes after the start and rejected above 8
     * hours.
     */
    public void openSelectTime(boolean isStart) {
        String dataStr;
        if (isStart) {
            dataStr = TimePickerUtils.getyyyyMMddHHmmFromLong(meetingStartTime);
        } else {
            dataStr = TimePickerUtils.getyyyyMMddHHmmFromLong(meetingEndTime);
        }
        MeetingTimePickerPopWin pickerPopWin = new MeetingTimePickerPopWin.Builder(this, (yearR, monthR, dayR, hourR, minuteR, dateTimeR) -> {
            if (isStart) {
                long tempStartTime = TimePickerUtils.getLongFromyyyyMMddHHmm(dateTimeR);

                // Length before the change, kept for fixed-length mode.
                long duration = meetingEndTime - meetingStartTime;
                int limitStartDate = JniNative.jniGetConfStarttimeEarly();
                ConfLog.d(TAG, "openSelectTime limitStartDate:" + limitStartDate);
                // Example: a limit of 30 allows up to now + 30 * 24 hours; a later pick only
                // toasts and keeps the old start.
                if (tempStartTime > System.currentTimeMillis() + limitStartDate * 24 * oneHoursTimeMillis) {
                    ToastUtil.showToast(this, getString(R.string.conf_appoint_meeting_max_day, limitStartDate));
                    return;
                }
                meetingStartTime = tempStartTime;
                if (meetingStartTime <= System.currentTimeMillis()) {
                    meetingStartTime = TimePickerUtils.getRuleTime();
                }

                if (isSelectEndTime) {
                    // Explicit end mode: a span under 15 minutes becomes one hour, and one over 8
                    // hours becomes the default length. Example: a start moved to 10:00 with an
                    // end of 10:05 gives an end of 11:00.
                    if (meetingEndTime - meetingStartTime < 15 * oneMinuteTimeMillis) {
                        meetingEndTime = meetingStartTime + oneHoursTimeMillis;
                    } else if (meetingEndTime - meetingStartTime > 8 * oneHoursTimeMillis) {
                        meetingEndTime = meetingStartTime + defaultConfDuration * oneMinuteTimeMillis;
                    }
                    tvMeetingLen.setText(TimePickerUtils.getShowTime(meetingEndTime));
                } else {
                    meetingEndTime = meetingStartTime + duration;
                }
                tvStartTime.setText(TimePickerUtils.getShowTime(meetingStartTime));
                mAppointMeetingBean.setMeetingStartTime(meetingStartTime);
                mAppointMeetingBean.setMeetingEndTime(meetingEndTime);
            } else {
                long tempEndTime1 = TimePickerUtils.getLongFromyyyyMMddHHmm(dateTimeR);
                // Example: with a start of 9:00, a picked end of 9:10 becomes 9:15.
                if (tempEndTime1 < meetingStartTime + 15 * oneMinuteTimeMillis) {
                    tempEndTime1 = meetingStartTime + 15 * oneMinuteTimeMillis;
                }

                // Over 8 hours keeps the previous end and only shows a toast.
                if (tempEndTime1 - meetingStartTime > 8 * oneHoursTimeMillis) {
                    //会议时长最长为8小时
                    ToastUtil.showToast(R.string.conf_appoint_meeting_max_time);
                    return;
                }
                meetingEndTime = tempEndTime1;
                tvMeetingLen.setText(TimePickerUtils.getShowTime(meetingEndTime));
                mAppointMeetingBean.setMeetingEndTime(meetingEndTime);
            }
        })
                .btnTextSize(16).viewTextSize(18)
                .minYear(CalendarUnitGenerator.getMinDate(0))
                .maxYear(CalendarUnitGenerator.getMaxDate())
                .dateChose(dataStr)
                .build();
        pickerPopWin.showPopWin(this);
    }


    /**
     * Applies member changes on the main thread. Add is refused with a toast when the total would
     * exceed 192; delete removes matching entries and leaves the redraw to onResume; select
     * replaces the whole list. The count label, the bean's members and the commit button are then
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MeetingMemberEvent meetingMemberEvent) {
        UcsLog.d(TAG, "deal MeetingMemberEvent ");
        if (meetingMemberEvent == null || meetingMemberEvent.list == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (meetingMemberEvent.mType == MeetingMemberEvent.TYPE.ADD_MEMBER) {
            // Example: 190 members plus 3 new ones make 193, so none are added.
            if (mDatas.size() + meetingMemberEvent.list.size() > 192) {
                ToastUtil.showToast(R.string.conf_add_participant_error);
                return;
            } else {
                mDatas.addAll(meetingMemberEvent.list);
                adapter.setData(mDatas);
            }

        } else if (meetingMemberEvent.mType == MeetingMemberEvent.TYPE.DEL_MEMBER) {
            needRefresh = true;
            // removeAll matches entries through BookMeetingMember.equals.
            mDatas.removeAll(meetingMemberEvent.list);
        } else if (meetingMemberEvent.mType == MeetingMemberEvent.TYPE.SELECT_MEMBER) {
            mDatas = meetingMemberEvent.list;
            adapter.setData(mDatas);
        }
        int memberCount = mDatas.size();
        tvMemberCount.setText(String.format(memberFormat, memberCount));
        mAppointMeetingBean.setMembers(mDatas);
        checkCommitBtnStatus();
    }

    /**
     * Handles server results: type 9 carries the password rule, and types 1 and 3 are the book and
     * modify replies; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCallConfManageNotifyEvent(CallConfManageNotifyEvent callConfManageNotifyEvent) {
        ConfLog.d(TAG, "dealEvent " + callConfManageNotifyEvent);
        if (callConfManageNotifyEvent == null) {
            return;
        }

        CallConfManageNotifyPara callConfManageNotifyPara = callConfManageNotifyEvent.callConfManageNotifyPara;
        if (callConfManageNotifyPara == null) {
            return;
        }

        // password check rule result
        if (callConfManageNotifyPara.aNotifyType == 9) {
            ConfLog.d(TAG, "PWD result444[" + callConfManageNotifyPara.pwdCheckRuleInfo + "]");
            passwordInfo = callConfManageNotifyPara.pwdCheckRuleInfo;
            if (null != passwordInfo) {
                rlMoreOptions.setVisibility(View.GONE);
                llMoreOptions.setVisibility(View.VISIBLE);
                // The server's suggested password fills only an empty field, and only for a new
                // booking, so an edited conference keeps its own password.
                if (!TextUtils.isEmpty(passwordInfo.confPassword) && !isModiAppointMeeting) {
                    if (TextUtils.isEmpty(etMeetingPassword.getText().toString().trim())) {
                        etMeetingPassword.setText(passwordInfo.confPassword);
                    }
                }
                if (!TextUtils.isEmpty(passwordInfo.hint)) {
                    // Uses the Chinese hint when the UI language is Chinese, the English hint
                    // otherwise.
                    if (PreferenceUtil.checkIsCnLanguage()) {
                        etMeetingPassword.setHint(passwordInfo.hint);
                    } else {
                        etMeetingPassword.setHint(passwordInfo.hintEn);
                    }
                }
            } else {
                etMeetingPassword.setHint(R.string.conf_appointment_meeting_psw_input_numbers);
            }
        }

        // only the book and modify results are handled below
        if (!(callConfManageNotifyPara.aNotifyType == 1
                || callConfManageNotifyPara.aNotifyType == 3)) {
            return;
        }

        // Stops the progress started in commitData, on success and failure alike.
        stopDealingProgress();
        if (!callConfManageNotifyPara.success) {
            // Codes 428, 425 and 426 have their own messages; any other code is shown inside the
            // generic failure text.
            if (callConfManageNotifyPara.result == 428) {
                ToastUtil.showToast(UcspAppointmentMeetingActivity.this, getString(R.string.conf_time_cannot_be_changed));
            } else if (callConfManageNotifyPara.result == 425) {
                ToastUtil.showToast(UcspAppointmentMeetingActivity.this, getString(R.string.conf_end_cannot_be_changed));
            } else if (callConfManageNotifyPara.result == 426) {
                ToastUtil.showToast(UcspAppointmentMeetingActivity.this, getString(R.string.conf_begin_cannot_be_changed));
            } else {
                if (isModiAppointMeeting) {
                    ToastUtil.showToast(UcspAppointmentMeetingActivity.this, String.format(getString(R.string.conf_modify_meeting_failed), callConfManageNotifyPara.result));
                } else {
                    ToastUtil.showToast(UcspAppointmentMeetingActivity.this, String.format(getString(R.string.conf_book_meeting_failed), callConfManageNotifyPara.result));
                }
            }
        } else {

            // A success reply without conference info returns here and skips the steps below, so
            // the screen stays open.
            final ArrayList<ConfCallBriefInfo> mConfCallBriefInfos = callConfManageNotifyPara.confInfoList;
            if (mConfCallBriefInfos == null || mConfCallBriefInfos.size() == 0) {
                UcsLog.d(TAG, "ConfCallBriefInfo list is null");
                return;
            }
            boolean result = MeetingDetailActivity.startMeetingDetailActivity(this, mConfCallBriefInfos.get(0), 0, "", "");
            UcsLog.d(TAG, "MeetingDetailActivity.startMeetingDetailActivity startResult :" + result);

            // Stops autosave so the booked form is not written back as a draft.
            if (handler != null) {
                handler.removeCallbacks(appointRunable);
            }
            PreferenceUtil.commitString(SAVE_APPOINT_MEETING_BEAN, "");
            // Closes only if the detail screen started; otherwise the user stays on this screen.
            if (result) {
                this.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds after deletions handled in dealEvent, which only removed entries from the list.
        if (needRefresh && adapter != null) {
            needRefresh = false;
            adapter.setData(mDatas);
            mHorizontialListView.setAdapter(adapter);
        }
    }

    /**
     * In edit mode with changes, back shows the discard prompt and consumes the key; in every
     * other case the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mAppointMeetingBean != null && mAppointMeetingBean.hashCode() != mFirstHashCode) {
                dialogType = 1;
                if (isModiAppointMeeting) {
                    showAppointmentDialog(true, getString(R.string.conf_cancel_modify), getString(R.string.conf_continue_editing), getString(R.string.conf_whether_to_discard_modify_meeting));
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses one dialog for both the draft and quit prompts. canCancel controls dismissal by back
     * or outside touch; the draft prompt passes false, so the user must pick a button.
     */
    private void showAppointmentDialog(boolean canCancel, String cancelStr, String confirmStr, String titleStr) {
        if (mAppointmentQuitDialog == null) {
            mAppointmentQuitDialog = new AppointmentQuitDialog(UcspAppointmentMeetingActivity.this);
        }

        mAppointmentQuitDialog.setContentText(titleStr);
        mAppointmentQuitDialog.setSureBtnText(confirmStr);
        mAppointmentQuitDialog.setCancelText(cancelStr);
        mAppointmentQuitDialog.setSureBtnClicklistener(UcspAppointmentMeetingActivity.this);
        mAppointmentQuitDialog.setCancelBtnClicklistener(UcspAppointmentMeetingActivity.this);
        mAppointmentQuitDialog.setCanceledOnTouchOutside(canCancel);
        mAppointmentQuitDialog.setCancelable(canCancel);
        mAppointmentQuitDialog.show();
    }

    /**
     * Handles the dialog buttons. Cancel leaves the screen in the quit prompt, or drops the draft
     * and restarts autosave in the draft prompt; both paths clear the draft key. Sure only closes
     * the quit prompt so editing continues, or loads the draft into the form and restarts autosave
     * in the draft prompt.
     */
    @Override
    public void btnClick(View v) {
        // Re-enables autosave for new bookings, which initData paused for the draft prompt; edit
        // mode still keeps no drafts.
        if (isModiAppointMeeting) {
            needSaveData = false;
        } else {
            needSaveData = true;
        }

        if (mAppointmentQuitDialog.isShowing()) {
            mAppointmentQuitDialog.dismiss();
        }

        if (v.getId() == R.id.btn_cancel) {
            if (dialogType == 1) {
                this.finish();
            } else {
                draftMeetingBean = null;
                // Restarts the loop, which had not been started while the prompt was open.
                handler.postDelayed(appointRunable, delayMillis);
            }
            mAppointMeetingBean.setMembers(mDatas);
            PreferenceUtil.commitString(SAVE_APPOINT_MEETING_BEAN, "");
        } else if (v.getId() == R.id.btn_sure) {
            if (dialogType == 1) {
                return;
            }
            if (draftMeetingBean != null) {
                // mFirstHashCode still holds the fresh form's hash, since resetData resets it only
                // in edit mode.
                mAppointMeetingBean = draftMeetingBean;
            }
            resetData();
            handler.postDelayed(appointRunable, delayMillis);
        }

    }


    /**
     * Removes any pending autosave so it cannot run after the activity is gone, then stops event
     * delivery.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null && appointRunable != null) {
            handler.removeCallbacks(appointRunable);
        }
        EventBus.getDefault().unregister(this);
    }
}
