/*
 * Settings screen for message notifications. It reads current values from static MainService flags
 * and from per-account shared preferences, draws each value as a checkbox icon on a TextView, and
 * flips it on click. Each toggle updates three things: its field, the matching MainService flag,
 * and a store. The store is either ConfigXmlManager, written on a ThreadUtil background task, or
 * the "moa_common_file" preferences, keyed by a prefix plus the account username. Row visibility
 * depends on the API level and on the notification switch. Do-not-disturb times are kept as
 * "HH:mm" strings and chosen with a TimePickerDialog. Static helpers use reflection to ask the
 * system whether this app may post notifications.
 */
package com.talletia.softda.moa;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.datamigration.view.MigrationMoaDataActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.sdk_monitor.uploadLog.UploadLogActivity;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_ucsp.view.ConferenceNetSettingActivity;
import com.talletia.softda.util.AppManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息设置和声音提醒
 */
public class SysSettingMsgActivity extends UcsActivity implements View.OnClickListener {
    private static final String TAG = "SysSettingMsgActivity";

    /**
     * Request code for the snap chat sub-screen. onActivityResult matches it to refresh the burn
     * time label.
     */
    private static final int SNAP_CHAT_SET = 1;

    /**
     * Request code for the font size sub-screen. onActivityResult matches it to reload the font
     * size label.
     */
    private static final int FONT_SIZE_SET = 2;

    /**
     * 信息提示开关
     */
    private TextView mMsgOnButton;

    /**
     * 声音提醒设置
     */
    private TextView mMsgAudioButton;
    /**
     * 信息提示开关状态
     */
    private boolean mMsgOnChecked;

    /**
     * 声音提醒设置设置状态
     */
    private boolean mMsgAudioChecked;

    /**
     * 震动提醒设置设置
     */
    private TextView mMsgShackButton;

    /**
     * 震动提醒设置设置状态
     */
    private boolean mMsgShackChecked;
    /**
     * Shows the burn time limit in whole minutes. It is set in onCreate and again when
     * SNAP_CHAT_SET returns the code onActivityResult checks for.
     */
    private TextView tvSnapChatTime;
    /**
     * Row for the notification detail toggle. Its state lives in mNotDetSetOnChecked and in the
     * per-account "NoficationDetailSetting" preference.
     */
    private TextView tvMsgNotification;
    /**
     * rlConfNetworkSetting starts GONE in onCreate. It becomes visible only if a call or
     * conference feature is enabled in PsModuleDatacache.
     */
    private RelativeLayout rlSystemNotificationSetting, rlConfNetworkSetting;
    private TextView tvSystemNotificationTip;
    /**
     * Divider views. tvLine, tvLine1 and tvLine2 follow the notification switch and the API level;
     * tvLine3 follows the do-not-disturb switch.
     */
    private TextView tvLine, tvLine1, tvLine2, tvLine3;
    private TextView btnPopMsg, btnSpeakerOff, tvTitleName, btnPlayAudioType;
    private TextView tvFontSize;
    private RelativeLayout snaptSettingLayout, moaMigrationLayout,rlFontSizeSetting;
    /**
     * Checkbox icons shared by every toggle. onCreate gives them bounds because
     * setCompoundDrawables draws a drawable at its existing bounds. Without bounds, the icons
     * would have zero size and not appear.
     */
    private Drawable mDrawableEnable;
    private Drawable mDrawableDisable;

    /*
     * 免打扰时间的文字
     */
    private TextView mMsgDisturbTextView;

    /**
     * 免打扰起始时间
     */
    private LinearLayout mMsgDisturbStartTimeLayout;

    /**
     * 免打扰结束时间
     */
    private LinearLayout mMsgDisturbEndTimeLayout;

    /**
     * 免打扰起始时间
     */
    private TextView mMsgStartTime;

    /**
     * 免打扰结束时间
     */
    private TextView mMsgEndTime;

    /**
     * 免打扰状态
     */
    private boolean mMsgDisturbChecked;

    /**
     * Pop-up toggle state. It is true when the stored per-account value is "0", so the stored
     * string is inverted relative to this flag.
     */
    private boolean mPopMsgOnChecked;

    /**
     * Notification detail toggle state, with the same inverted mapping: a stored "0" means true.
     */
    private boolean mNotDetSetOnChecked;

    /**
     * Speaker-off state, seeded from MainService.getSpeakerOff() and passed back through
     * MainService.setSpeakerOff on each toggle.
     */
    private boolean mSpeakerOffChecked;

    /**
     * Raw strings last read by initPopMsg and initNotificationDetail. The toggle handlers do not
     * update them, so they keep the values read when the screen opened.
     */
    private String initPopUpSetting;
    private String initNotifDetSetting;

    /**
     * Finds the views, copies the static MainService notification flags into fields and sets row
     * visibility, then lets the init methods draw each toggle. onResume repeats the same
     * visibility logic, so a change to one must be made in both.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onCreate---------------");
        super.onCreate(arg0);
        setContentView(R.layout.view_msg_notify_setting);

        tvLine = (TextView) findViewById(R.id.tv_line);
        tvLine1 = (TextView) findViewById(R.id.tv_line1);
        tvLine2 = (TextView) findViewById(R.id.tv_line2);
        tvLine3 = (TextView) findViewById(R.id.tv_line3);

        mMsgOnButton = (TextView) findViewById(R.id.btn_msg_on);
        rlSystemNotificationSetting = (RelativeLayout) findViewById(R.id.rl_system_notification);


        tvSystemNotificationTip = (TextView) findViewById(R.id.tv_system_notification_tip);
        rlConfNetworkSetting = (RelativeLayout) findViewById(R.id.rl_conf_network_setting);
        // Hidden by default; made visible further down only when a call or conference feature is
        // enabled.
        rlConfNetworkSetting.setVisibility(View.GONE);


        mMsgAudioButton = (TextView) findViewById(R.id.btn_msg_audio);
        mMsgShackButton = (TextView) findViewById(R.id.btn_msg_shack);
        btnPopMsg = (TextView) findViewById(R.id.btn_popmsg_on);
        btnSpeakerOff = (TextView) findViewById(R.id.btn_speaker_off);
        btnPlayAudioType = (TextView) findViewById(R.id.btn_play_audio_type);
        mDrawableEnable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_enable);
        mDrawableDisable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_disable);

        mMsgDisturbStartTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
        mMsgDisturbEndTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        mMsgDisturbTextView = (TextView) findViewById(R.id.tv_msg_time);

        mMsgStartTime = (TextView) findViewById(R.id.tv_msg_starttime);
        mMsgEndTime = (TextView) findViewById(R.id.tv_msg_endtime);
        tvSnapChatTime = (TextView) findViewById(R.id.tv_show_snap_chat);
        tvMsgNotification = (TextView) findViewById(R.id.tv_notification);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvFontSize = (TextView) findViewById(R.id.tv_show_fontsize);
        rlFontSizeSetting = (RelativeLayout) findViewById(R.id.rl_fontsize);
        rlFontSizeSetting.setOnClickListener(this);
        moaMigrationLayout = (RelativeLayout) findViewById(R.id.rl_moa_migration);
        // The data migration row is hidden here and nothing else in this class shows it.
        moaMigrationLayout.setVisibility(View.GONE);
        tvTitleName.setText(R.string.str_msg_setting);
        snaptSettingLayout = (RelativeLayout) findViewById(R.id.rl_snap_chat);
        //阅后即焚设置入口按配置决定是否显示
        String isSnapChat = PropertiesUtil.getSnapChatType();
        // Only the exact string "1" shows the snap chat entry. Null or any other value hides it.
        if ("1".equals(isSnapChat)) {
            snaptSettingLayout.setVisibility(View.VISIBLE);
        }
        else {
            snaptSettingLayout.setVisibility(View.GONE);
        }
        // Bounds must be set before any setCompoundDrawables call below, or the icons draw at zero
        // size.
        if (mDrawableDisable != null)
            mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(), mDrawableDisable.getIntrinsicHeight());
        if (mDrawableEnable != null)
            mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(), mDrawableEnable.getIntrinsicHeight());
        // The fields are the screen's working copy. Each toggle in confirmBtnClicked updates both
        // the field and the MainService flag, so the two stay in step while the screen is open.
        mMsgOnChecked = MainService.notificationOn;
        mMsgAudioChecked = MainService.notificationWithSound;
        mMsgShackChecked = MainService.notificationWithVibrate;
        mMsgDisturbChecked = MainService.noDisturbOn;
        mSpeakerOffChecked = MainService.getSpeakerOff();
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onCreate-----" +
                "mMsgOnChecked[" + mMsgOnChecked + "]----------");
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onCreate-----" +
                "mMsgAudioChecked[" + mMsgAudioChecked + "]----------");
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onCreate-----" +
                "mMsgShackChecked[" + mMsgShackChecked + "]----------");
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onCreate-----" +
                "mMsgDisturbChecked[" + mMsgDisturbChecked + "]----------");

        // The burn time limit is in seconds and is integer-divided to whole minutes: 300 gives
        // "5", and 90 gives "1".
        tvSnapChatTime.setText(String.format(getString(R.string.str_min),
                String.valueOf(MessageHelper.getBurnTimeLimit() / 60)));
        TextView tvGoBugUpload = (TextView) findViewById(R.id.tv_go_bug_upload);
        // The log upload link, with its own click listener, is shown only when
        // MainService.isSpecialPerson() is true.
        if (MainService.isSpecialPerson()) {
            tvGoBugUpload.setVisibility(View.VISIBLE);
            tvGoBugUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SysSettingMsgActivity.this, UploadLogActivity.class);
                    startActivity(intent);

                }
            });
        }
        else {
            tvGoBugUpload.setVisibility(View.GONE);
        }
        // Either feature being enabled is enough to show the conference network row that was
        // hidden above.
        if (PsModuleDatacache.isCallGKEnable() || PsModuleDatacache.isJoinConfEnable()) {
            rlConfNetworkSetting.setVisibility(View.VISIBLE);
        }

        // 如果当前android版本是8.0及以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (mMsgOnChecked) {
                rlSystemNotificationSetting.setVisibility(View.VISIBLE);
                tvSystemNotificationTip.setVisibility(View.VISIBLE);
                tvLine.setVisibility(View.VISIBLE);
            }
            else {
                rlSystemNotificationSetting.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                tvSystemNotificationTip.setVisibility(View.GONE);
            }
            tvLine1.setVisibility(View.GONE);
            tvLine2.setVisibility(View.GONE);
            mMsgAudioButton.setVisibility(View.GONE);
            mMsgShackButton.setVisibility(View.GONE);
        }
        else {
            // Below 8.0, the system notification row never shows. The sound and vibrate rows and
            // their dividers follow the notification switch.
            rlSystemNotificationSetting.setVisibility(View.GONE);
            tvSystemNotificationTip.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
            if (mMsgOnChecked) {
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                mMsgAudioButton.setVisibility(View.VISIBLE);
                mMsgShackButton.setVisibility(View.VISIBLE);
            }
            else {
                tvLine1.setVisibility(View.GONE);
                tvLine2.setVisibility(View.GONE);
                mMsgAudioButton.setVisibility(View.GONE);
                mMsgShackButton.setVisibility(View.GONE);
            }
        }
        // These draw toggles from the fields and stores read above. initMsgDisturb and
        // initSpeakerOff depend on mMsgDisturbChecked and mSpeakerOffChecked already being set.
        initMsgDisturb();
        initPopMsg();
        initSpeakerOff();
        initPlayAudioType();
        initNotificationDetail();
        setFontSize();
    }

    /**
     * Re-applies the notification switch icon and its dependent rows each time the screen comes to
     * the front. Below 8.0, showButton(1) also redraws the sound and vibrate icons from their
     * fields.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mMsgOnChecked) {
            mMsgOnButton.setCompoundDrawables(null, null, mDrawableEnable, null);
            showButton(1);
        }
        else {
            mMsgOnButton.setCompoundDrawables(null, null, mDrawableDisable, null);
            showButton(0);
        }
        // Same API-level visibility rules as in onCreate, applied after showButton so the final
        // state matches them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (mMsgOnChecked) {
                rlSystemNotificationSetting.setVisibility(View.VISIBLE);
                tvSystemNotificationTip.setVisibility(View.VISIBLE);
                tvLine.setVisibility(View.VISIBLE);
            }
            else {
                rlSystemNotificationSetting.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                tvSystemNotificationTip.setVisibility(View.GONE);
            }
            tvLine1.setVisibility(View.GONE);
            tvLine2.setVisibility(View.GONE);
            mMsgAudioButton.setVisibility(View.GONE);
            mMsgShackButton.setVisibility(View.GONE);
        }
        else {
            rlSystemNotificationSetting.setVisibility(View.GONE);
            tvSystemNotificationTip.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
            if (mMsgOnChecked) {
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                mMsgAudioButton.setVisibility(View.VISIBLE);
                mMsgShackButton.setVisibility(View.VISIBLE);
            }
            else {
                tvLine1.setVisibility(View.GONE);
                tvLine2.setVisibility(View.GONE);
                mMsgAudioButton.setVisibility(View.GONE);
                mMsgShackButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the per-account notification detail value, keyed by "NoficationDetailSetting" plus the
     * username from the current account URI. It defaults to "0", which means on.
     */
    private void initNotificationDetail() {

        String curNumUri = MainService.getCurrentAccount();
        String notificationDetailKey = "NoficationDetailSetting" + SystemUtil
                .getUsernameFromUriNumber(curNumUri);
        initNotifDetSetting = PreferenceUtil.getStringValue(MainService.context,
                "moa_common_file", Context.MODE_PRIVATE, notificationDetailKey,
                "0");

        UcsLog.d(TAG,
                "---SysSettingMsgActivity notificationDetailKey =" + notificationDetailKey
                        + "  initNotifDetSetting=" + initNotifDetSetting);
        // A stored value other than "0" or "1" is only logged. The icon is then left undrawn and
        // the flag stays at its default false, so the next tap takes the enable branch and stores
        // "0".
        if ("0".equals(initNotifDetSetting)) {
            tvMsgNotification.setCompoundDrawables(null, null, mDrawableEnable, null);
            mNotDetSetOnChecked = true;
        }
        else if ("1".equals(initNotifDetSetting)) {
            tvMsgNotification.setCompoundDrawables(null, null, mDrawableDisable, null);
            mNotDetSetOnChecked = false;
        }
        else {
            UcsLog.e(TAG, "--------initNotificationDetail--------" + initNotifDetSetting);
        }
    }

    private void initPopMsg() {

        String curNumUri = MainService.getCurrentAccount();
        // The key is built the same way confirmBtnClicked rebuilds it, so both read and write the
        // same entry for the same account.
        String popUpKey = "PopUPSetting" + SystemUtil.getUsernameFromUriNumber(curNumUri);
        initPopUpSetting = PreferenceUtil.getStringValue(MainService.context,
                "moa_common_file", Context.MODE_PRIVATE, popUpKey, "0");

        UcsLog.d(TAG,
                "---SysSettingMsgActivity popUpKey =" + popUpKey + "  initPopUpSetting="
                        + initPopUpSetting);
        // "0" means the pop-up is on. Unexpected values are only logged and leave mPopMsgOnChecked
        // false, so the next tap enables it and stores "0".
        if ("0".equals(initPopUpSetting)) {
            btnPopMsg.setCompoundDrawables(null, null, mDrawableEnable, null);
            mPopMsgOnChecked = true;
        }
        else if ("1".equals(initPopUpSetting)) {
            btnPopMsg.setCompoundDrawables(null, null, mDrawableDisable, null);
            mPopMsgOnChecked = false;
        }
        else {
            UcsLog.e(TAG, "--------initPopMsg--------" + initPopUpSetting);
        }
    }

    /**
     * Draws the icon only; the state was read from MainService in onCreate.
     */
    private void initSpeakerOff() {
        if (mSpeakerOffChecked) {
            btnSpeakerOff.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else {
            btnSpeakerOff.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    /**
     * Reads the static flag directly rather than a field, so it also redraws correctly after
     * confirmBtnClicked flips that flag.
     */
    private void initPlayAudioType() {
        if (MainService.isOnlyPlayUnreadAudioMsg) {
            btnPlayAudioType.setCompoundDrawables(null, null, mDrawableEnable, null);
        }
        else {
            btnPlayAudioType.setCompoundDrawables(null, null, mDrawableDisable, null);
        }

    }

    /**
     * Shows the start and end time rows and their divider only while do-not-disturb is on, with
     * the stored "HH:mm" strings formatted for display. confirmBtnClicked calls this again after
     * each toggle to redraw.
     */
    private void initMsgDisturb() {

        if (mMsgDisturbChecked) {
            mMsgDisturbTextView.setCompoundDrawables(null, null, mDrawableEnable, null);
            mMsgDisturbStartTimeLayout.setVisibility(View.VISIBLE);
            mMsgDisturbEndTimeLayout.setVisibility(View.VISIBLE);
            tvLine3.setVisibility(View.VISIBLE);

            // The stored strings are parsed here; a missing or wrong-length value displays the
            // current time instead.
            mMsgStartTime.setText(formatMsgNoDisturbTime(MainService.noDisturbOnStartTime));
            mMsgEndTime.setText(formatMsgNoDisturbTime(MainService.noDisturbOnEndTime));
        }
        else {
            mMsgDisturbTextView.setCompoundDrawables(null, null, mDrawableDisable, null);
            mMsgDisturbStartTimeLayout.setVisibility(View.GONE);
            mMsgDisturbEndTimeLayout.setVisibility(View.GONE);
            tvLine3.setVisibility(View.GONE);
        }
    }


    /**
     * Handles back, font size and data migration clicks. Font size uses startActivityForResult so
     * onActivityResult can refresh its label when it returns.
     */
    @Override
    public void onClick(View v) {
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onClick---------------");
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        }
        else if (i == R.id.rl_fontsize) {
            Intent it = new Intent();
            it.setClass(SysSettingMsgActivity.this, SysSettingFontSizeActivity.class);
            // FONT_SIZE_SET is the request code onActivityResult matches to call setFontSize.
            startActivityForResult(it, FONT_SIZE_SET);
        }
        else if (i == R.id.rl_moa_migration) {
            Intent it = new Intent();
            it.setClass(SysSettingMsgActivity.this, MigrationMoaDataActivity.class);
            startActivity(it);
        }
    }

    /**
     * 点击了确认按钮
     */
    public void confirmBtnClicked(View v) {
        UcsLog.d(TAG, "---------------SysSettingMsgActivity confirmBtnClicked---------------");
        // Dispatches every toggle and navigation row by view id. Toggles flip the field, swap the
        // icon, update MainService and persist. ConfigXmlManager writes run on ThreadUtil and read
        // the field when the task runs, not when the click happened. Pop-up and detail preferences
        // are written synchronously.
        int id = v.getId();
        if (id == R.id.btn_msg_on) {
            // Turning off hides the dependent rows through showButton(0); turning on restores them
            // through showButton(1).
            if (mMsgOnChecked) {
                mMsgOnButton.setCompoundDrawables(null, null, mDrawableDisable, null);
                showButton(0);
                mMsgOnChecked = false;
                MainService.notificationOn = false;
                // Turning notifications off also persists NotificationWithSound with its current value.
                // mMsgAudioChecked and MainService.notificationWithSound keep their values.
                ThreadUtil.execute(() -> {
                    ConfigXmlManager.getInstance(SysSettingMsgActivity.this).setValueByName(
                            "NotificationWithSound", mMsgAudioChecked ? "1" : "0");
                    ConfigXmlManager.getInstance(SysSettingMsgActivity.this).setValueByName(
                            "NotificationOn", "0");
                });
            }
            else {
                mMsgOnButton.setCompoundDrawables(null, null, mDrawableEnable, null);
                showButton(1);
                mMsgOnChecked = true;
                MainService.notificationOn = true;
            }
            // Runs after either branch, storing "1" or "0" from mMsgOnChecked as it is when the
            // task executes.
            ThreadUtil.execute(() -> {
                ConfigXmlManager.getInstance(SysSettingMsgActivity.this).setValueByName(
                        "NotificationOn", mMsgOnChecked ? "1" : "0");
            });
        }
        else if (id == R.id.rl_system_notification) {
            // On 8.0 and up this row is the only route to sound and vibrate settings, because
            // those rows are hidden there.
            gotoNotificationSetting();
        }
        else if (id == R.id.btn_msg_audio) {
            // The sound and vibrate rows are visible only below 8.0, so these two branches are
            // reachable only there.
            if (mMsgAudioChecked) {
                mMsgAudioButton.setCompoundDrawables(null, null, mDrawableDisable, null);
                mMsgAudioChecked = false;
                MainService.notificationWithSound = false;
            }
            else {
                mMsgAudioButton.setCompoundDrawables(null, null, mDrawableEnable, null);
                mMsgAudioChecked = true;
                MainService.notificationWithSound = true;
            }
            ThreadUtil.execute(() -> {
                ConfigXmlManager.getInstance(SysSettingMsgActivity.this).setValueByName(
                        "NotificationWithSound", mMsgAudioChecked ? "1" : "0");
            });
        }
        else if (id == R.id.btn_msg_shack) {
            if (mMsgShackChecked) {
                mMsgShackButton.setCompoundDrawables(null, null, mDrawableDisable, null);
                mMsgShackChecked = false;
                MainService.notificationWithVibrate = false;
            }
            else {
                mMsgShackButton.setCompoundDrawables(null, null, mDrawableEnable, null);
                mMsgShackChecked = true;
                MainService.notificationWithVibrate = true;
            }
            ThreadUtil.execute(() -> {
                ConfigXmlManager.getInstance(SysSettingMsgActivity.this).setValueByName(
                        "NotificationWithVibrate", mMsgShackChecked ? "1" : "0");
            });
        }
        else if (id == R.id.ll_msg_time) {
            // No icon is set here. initMsgDisturb redraws the icon, time rows and divider from the
            // new flag.
            if (mMsgDisturbChecked) {
                mMsgDisturbChecked = false;
                MainService.noDisturbOn = false;
            }
            else {
                mMsgDisturbChecked = true;
                MainService.noDisturbOn = true;
            }

            initMsgDisturb();
            ThreadUtil.execute(() -> {
                ConfigXmlManager.getInstance(SysSettingMsgActivity.this).setValueByName(
                        "NoDisturbOn", mMsgDisturbChecked ? "1" : "0");
            });
        }

        else if (id == R.id.ll_start_time) {
            // Seeds the picker with the stored "HH:mm" start time. Type 1 tells the callback to
            // update the start time.
            showTimePickerDialog(ConfigXmlManager.getInstance(SysSettingMsgActivity.this),
                    MainService.noDisturbOnStartTime, 1);
        }

        else if (id == R.id.ll_end_time) {
            // Type 2 tells the callback to update the end time instead.
            showTimePickerDialog(ConfigXmlManager.getInstance(SysSettingMsgActivity.this),
                    MainService.noDisturbOnEndTime, 2);
        }
        else if (id == R.id.btn_popmsg_on) {
            String curNumUri = MainService.getCurrentAccount();
            // Rebuilt from the current account on each click. It matches the key initPopMsg read
            // as long as the account has not changed.
            String popUpKey = "PopUPSetting" + SystemUtil.getUsernameFromUriNumber(curNumUri);
            UcsLog.d(TAG, "---btnpopmsgon popUpKey =" + popUpKey + " mPopMsgOnChecked = "
                    + mPopMsgOnChecked);
            // Inverted mapping: turning the pop-up off stores "1", and turning it on stores "0".
            if (mPopMsgOnChecked) {
                btnPopMsg.setCompoundDrawables(null, null, mDrawableDisable, null);
                mPopMsgOnChecked = false;
                PreferenceUtil.setStringValue(MainService.context,
                        "moa_common_file", Context.MODE_PRIVATE, popUpKey, "1");
            }
            else {
                btnPopMsg.setCompoundDrawables(null, null, mDrawableEnable, null);
                mPopMsgOnChecked = true;
                PreferenceUtil.setStringValue(MainService.context,
                        "moa_common_file", Context.MODE_PRIVATE, popUpKey, "0");
            }
        }
        else if (id == R.id.btn_speaker_off) {
            UcsLog.d(TAG, "---btn_speaker_off  mSpeakerOffChecked = " + mSpeakerOffChecked);
            if (mSpeakerOffChecked) {
                btnSpeakerOff.setCompoundDrawables(null, null, mDrawableDisable, null);
                mSpeakerOffChecked = false;
            }
            else {
                btnSpeakerOff.setCompoundDrawables(null, null, mDrawableEnable, null);
                mSpeakerOffChecked = true;
            }
            // Persisting is left to MainService.setSpeakerOff; the field only drives the icon.
            MainService.setSpeakerOff(mSpeakerOffChecked);
        }
        else if (id == R.id.btn_play_audio_type) {
            UcsLog.d(TAG,
                    "MainService.isOnlyPlayUnreadAudioMsg=" + MainService.isOnlyPlayUnreadAudioMsg);
            // Flips the static flag first. The background task reads the flag when it runs and
            // stores "1" or "0", and initPlayAudioType redraws the icon from it straight away.
            MainService.isOnlyPlayUnreadAudioMsg = !MainService.isOnlyPlayUnreadAudioMsg;
            ThreadUtil.execute(() -> {
                String checked;
                if (MainService.isOnlyPlayUnreadAudioMsg) {
                    checked = "1";
                }
                else {
                    checked = "0";
                }
                ConfigXmlManager.getInstance(MainService.context).setValueByName(
                        "only_play_unread_audio_msg", checked);
            });
            initPlayAudioType();
        }
        else if (id == R.id.rl_snap_chat) {
            UcsLog.d(TAG, "---rl_snap_chat  is clicked. ");
            Intent notificationIntent = new Intent(this, SysSettingSnapChatActivity.class);
            // SNAP_CHAT_SET lets onActivityResult refresh the burn time label when the sub-screen
            // returns.
            startActivityForResult(notificationIntent, SNAP_CHAT_SET);
        }
        else if (id == R.id.ll_notification) {
            // Clears all currently shown message notifications before the detail mode is switched.
            MainService.cancelAllMsgNotify();
            String curNumUri = MainService.getCurrentAccount();
            String notifDetSetKey = "NoficationDetailSetting"
                    + SystemUtil.getUsernameFromUriNumber(curNumUri);
            UcsLog.d(TAG, "---tvpopmsgon notifDetSetKey =" + notifDetSetKey + " mPopMsgOnChecked = "
                    + mPopMsgOnChecked);
            // Same inverted mapping as the pop-up: off stores "1", on stores "0".
            if (mNotDetSetOnChecked) {
                tvMsgNotification.setCompoundDrawables(null, null, mDrawableDisable, null);
                mNotDetSetOnChecked = false;
                PreferenceUtil.setStringValue(MainService.context,
                        "moa_common_file", Context.MODE_PRIVATE, notifDetSetKey,
                        "1");
            }
            else {
                tvMsgNotification.setCompoundDrawables(null, null, mDrawableEnable, null);
                mNotDetSetOnChecked = true;
                PreferenceUtil.setStringValue(MainService.context,
                        "moa_common_file", Context.MODE_PRIVATE, notifDetSetKey,
                        "0");
            }

        }
        else if (id == R.id.rl_msg_network_setting || id == R.id.tv_go_network_setting) {
            startActivity(new Intent(this, NetDomainSetting.class));
        }
        else if (id == R.id.rl_conf_network_setting) {//跳转视频会议网络设置界面
            startActivity(new Intent(this, ConferenceNetSettingActivity.class));
        }
    }

    /**
     * Shows or hides the rows that depend on the notification switch: value 0 hides them, any
     * other value shows them. On 8.0 and up these are the system settings row, its tip and its
     * divider. Below 8.0 they are the sound and vibrate rows and their dividers, whose icons are
     * redrawn from their fields when shown.
     */
    private void showButton(int value) {
        // 如果当前android版本是8.0及以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (value == 0) {
                rlSystemNotificationSetting.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                tvSystemNotificationTip.setVisibility(View.GONE);
            }
            else {
                rlSystemNotificationSetting.setVisibility(View.VISIBLE);
                tvLine.setVisibility(View.VISIBLE);
                tvSystemNotificationTip.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (value == 0) {
                mMsgAudioButton.setVisibility(View.GONE);
                mMsgShackButton.setVisibility(View.GONE);
                tvLine1.setVisibility(View.GONE);
                tvLine2.setVisibility(View.GONE);
            }
            else {
                mMsgAudioButton.setVisibility(View.VISIBLE);
                mMsgShackButton.setVisibility(View.VISIBLE);
                tvLine1.setVisibility(View.VISIBLE);
                tvLine2.setVisibility(View.VISIBLE);
                if (mMsgAudioChecked) {
                    mMsgAudioButton.setCompoundDrawables(null, null, mDrawableEnable, null);
                }
                else {
                    mMsgAudioButton.setCompoundDrawables(null, null, mDrawableDisable, null);
                }

                if (mMsgShackChecked) {
                    mMsgShackButton.setCompoundDrawables(null, null, mDrawableEnable, null);
                }
                else {
                    mMsgShackButton.setCompoundDrawables(null, null, mDrawableDisable, null);
                }
            }
        }
    }

    /**
     * TimePickerDialog
     *
     * @param type 1为开始时间，2为结束时间
     */
    public void showTimePickerDialog(final ConfigXmlManager configXmlManager, String hmStr,
                                     final int type) {
        // Seeds the picker from hmStr, which must be exactly five characters in "HH:mm" form:
        // "07:30" gives hour 7 and minute 30. Null, empty or other lengths fall back to the
        // current time. A non-numeric part throws NumberFormatException, caught below, which keeps
        // whatever was parsed so far: "ab:cd" opens at 00:00, and "07:xx" opens at 07:00.
        Calendar currentCalendar = Calendar.getInstance();
        String hourStr;
        String minuteStr;
        int hour = 0;
        int minute = 0;

        try {
            if (!SystemUtil.isNullOrEmpty(hmStr) && hmStr.length() == 5) {
                hourStr = hmStr.substring(0, 2);
                minuteStr = hmStr.substring(3, 5);
                hour = Integer.parseInt(hourStr);
                minute = Integer.parseInt(minuteStr);
                UcsLog.d(TAG,
                        "showTimePickerDialog" + " hmStr:" + hmStr + " hourStr:" + hourStr
                                + " minuteStr:" + minuteStr + " hour:" + hour + " minute:" + minute);
            }
            else {
                currentCalendar.setTimeInMillis(System.currentTimeMillis());
                hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                minute = currentCalendar.get(Calendar.MINUTE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The final false argument makes the picker use 12-hour mode.
        TimePickerDialog dpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Builds today's date with the chosen hour and minute and formats it as "HH:mm".
                // For example, 9:05 PM is stored as "21:05" and displayed through
                // formatMsgNoDisturbTime(21, 5).
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                Date datetime = calendar.getTime();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String hmStr = df.format(datetime);
                String strTime = formatMsgNoDisturbTime(hourOfDay, minuteOfHour);
                // The store, the MainService field and the label are all updated in the callback;
                // any type other than 1 or 2 changes nothing and is only logged.
                if (type == 1) {// 开始时间
                    MainService.noDisturbOnStartTime = hmStr;
                    mMsgStartTime.setText(strTime);
                    configXmlManager.setValueByName("NoDisturbOnStartTime", hmStr);
                }
                else if (type == 2) {// 结束时间
                    MainService.noDisturbOnEndTime = hmStr;
                    mMsgEndTime.setText(strTime);
                    configXmlManager.setValueByName("NoDisturbOnEndTime", hmStr);
                }

                UcsLog.d(TAG, "showTimePickerDialog hour:" + hourOfDay + " minute:" + minuteOfHour
                        + " type:" + type + " hmStr:" + hmStr);
            }
        }, hour, minute, false);

        dpd.show();
    }

    /**
     * Formats a time for display. In a Chinese UI, the 12-hour clock text gets a period-of-day
     * prefix string; otherwise it gets an AM/PM marker. Hour 0 uses the 24-hour pattern so that
     * midnight shows as 00 rather than 12.
     */
    private String formatMsgNoDisturbTime(int hour, int minute) {
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, hour);
        calendarEnd.set(Calendar.MINUTE, minute);
        Date date = calendarEnd.getTime();

        String endTimeStr = "";
        if (date != null) {
            if (PreferenceUtil.checkIsCnLanguage()) {
                SimpleDateFormat sdfImg;
                // "hh" would render hour 0 as 12, while "HH" renders it as 00. For example, 0:15
                // gives the wee-hours prefix plus "00:15".
                if (hour == 0) {
                    sdfImg = new SimpleDateFormat("HH:mm", Locale.US);
                }
                else {
                    sdfImg = new SimpleDateFormat("hh:mm");
                }
                String formatTime = sdfImg.format(date); // 3:00
                // The hour ranges are 0–5 wee hours, 6–11 morning, exactly 12 noon, 13–17
                // afternoon and 18–23 night. For example, 15:05 gives the afternoon string plus
                // "03:05".
                if (hour >= 0 && hour < 6) {
                    endTimeStr = getString(R.string.str_msg_time_weehours) + formatTime;
                }
                else if (hour >= 6 && hour < 12) {
                    endTimeStr = getString(R.string.str_msg_time_morning) + formatTime;
                }
                else if (hour == 12) {
                    endTimeStr = getString(R.string.str_msg_time_noon) + formatTime;
                }
                else if (hour > 12 && hour < 18) {
                    endTimeStr = getString(R.string.str_msg_time_afternoon) + formatTime;
                }
                else {
                    endTimeStr = getString(R.string.str_msg_time_night) + formatTime;
                }
            }
            else { // 3:00PM
                // Non-Chinese UI. In an English locale, 15:05 formats as "03:05PM". Hour 0 forces
                // Locale.US with the 24-hour pattern, so 0:30 gives "00:30AM".
                SimpleDateFormat sdfImg;
                if (hour == 0) {
                    sdfImg = new SimpleDateFormat("HH:mmaa", Locale.US);
                }
                else {
                    sdfImg = new SimpleDateFormat("hh:mmaa");
                }
                endTimeStr = sdfImg.format(date);
            }
        }
        return endTimeStr;
    }

    /**
     * Parses a stored "HH:mm" string the same way showTimePickerDialog does, then formats it.
     * Null, empty or wrong-length input falls back to the current time, and a number error leaves
     * the unparsed parts at 0.
     */
    private String formatMsgNoDisturbTime(String hmStr) {
        Calendar currentCalendar = Calendar.getInstance();
        String hourStr;
        String minuteStr;
        int hour = 0;
        int minute = 0;

        try {
            if (!TextUtils.isEmpty(hmStr) && hmStr.length() == 5) {
                hourStr = hmStr.substring(0, 2);
                minuteStr = hmStr.substring(3, 5);
                hour = Integer.parseInt(hourStr);
                minute = Integer.parseInt(minuteStr);
            }
            else {
                currentCalendar.setTimeInMillis(System.currentTimeMillis());
                hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                minute = currentCalendar.get(Calendar.MINUTE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatMsgNoDisturbTime(hour, minute);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
        UcsLog.d(TAG, "---------------SysSettingMsgActivity onDestroy---------------");
    }

    /**
     * Each request refreshes its label only when resultCode equals the specific value checked. Any
     * other code, including RESULT_CANCELED, leaves the labels as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UcsLog.d(TAG, String.format("onActivityResult requestCode[%d] resultCode[%d]", requestCode,
                resultCode));

        UcsLog.d(TAG, "data=========>" + data);
        switch (requestCode) {
            case SNAP_CHAT_SET:
                if (resultCode == 120103) {
                    // Re-reads the limit and divides seconds by 60, the same way onCreate does.
                    tvSnapChatTime
                            .setText(String.format(getString(R.string.str_min),
                                    String.valueOf(MessageHelper.getBurnTimeLimit() / 60)));
                }
                break;
            case FONT_SIZE_SET:
                if (resultCode == 120102) {
                    setFontSize();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the per-account "FontSizeNew" value to a label: "0" is small, "1" normal, "2" big, "3"
     * very big and "4" the largest, with "1" as the default. Any other value is logged and leaves
     * the label unchanged.
     */
    private void setFontSize() {
        String curNumUri = MainService.getCurrentAccount();
        String fontSizeKey =
                "FontSizeNew" + SystemUtil.getUsernameFromUriNumber(curNumUri);
        String initFontSize = PreferenceUtil.getStringValue(MainService.context,
                "moa_common_file", Context.MODE_PRIVATE, fontSizeKey, "1");

        if ("0".equals(initFontSize)) {
            tvFontSize.setText(R.string.str_msg_textsize_small);
        }
        else if ("1".equals(initFontSize)) {
            tvFontSize.setText(R.string.str_msg_textsize_normal);
        }
        else if ("2".equals(initFontSize)) {
            tvFontSize.setText(R.string.str_msg_textsize_big);
        }
        else if ("3".equals(initFontSize)) {
            tvFontSize.setText(R.string.str_msg_textsize_vbig);
        }
        else if ("4".equals(initFontSize)) {
            tvFontSize.setText(R.string.str_msg_textsize_sbig);
        }
        else {
            UcsLog.e(TAG, "-----setFontSize error initFontSize-------" + initFontSize);
        }
    }


    //判断当前App消息是否启用
    public static boolean isNotificationEnabled(Context context) {
        // Picks the check by API level. 8.0 and up asks the notification service for this package;
        // older versions ask AppOpsManager. Both paths return false when reflection fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(context);
        }
        return isEnableV19(context);
    }


    /**
     * Reads the OP_POST_NOTIFICATION field and calls checkOpNoThrow by reflection with this app's
     * uid and package. It returns true only when the mode equals MODE_ALLOWED. The caught
     * reflection exceptions fall through to false.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isEnableV19(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (NoSuchFieldException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
        return false;
    }

    /**
     * Calls the notification manager's declared getService method, then
     * areNotificationsEnabledForPackage on the returned object with this app's package and uid.
     * Both methods are forced accessible. Any exception returns false, including a
     * NullPointerException from a null result failing the boolean cast.
     */
    public static boolean isEnableV26(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Class appOpsClass = notificationManager.getClass();
            Method sService = appOpsClass.getDeclaredMethod("getService", new Class[]{});
            sService.setAccessible(true);

            Object invoke = sService.invoke(notificationManager);

            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Method areNotificationsEnabledForPackage = invoke.getClass().getDeclaredMethod(
                    "areNotificationsEnabledForPackage", new Class[]{String.class, int.class});
            //注意使用强制访问
            areNotificationsEnabledForPackage.setAccessible(true);
            Object invoke1 = areNotificationsEnabledForPackage.invoke(invoke, pkg, uid);
            return (boolean) invoke1;
        } catch (Exception e) {
            return false;
        }
    }

    //跳转系统消息设置页面
    public void gotoNotificationSetting() {
        // Opens the closest system page for this app's notification settings, chosen by API level.
        // If starting it throws, for example because no activity handles the action, the general
        // settings screen opens instead.
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // On 8.0 and up, MainService.setNotificationChannelName runs first. The channel page
            // then opens with the package name passed as both the app package and the channel id.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
                MainService.setNotificationChannelName(this);
                Intent intent = new Intent();
                intent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, pkg);
                startActivity(intent);

            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
                // On 5.0 through 7.1, the app notification page is opened with the app_package and
                // app_uid extras.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                startActivity(intent);
            }
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) { // 4.4
                // On 4.4, the app details page is opened with a "package:" URI built from the
                // package name.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + pkg));
                startActivity(intent);
            }
            else { // 4.4以下没有从app跳转到应用通知设置页面的Action，跳转到系统设置
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } catch (Exception e) {
            // Fallback for any failure above: opens the general system settings screen.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }


}
