package com.talletia.softda.sdk_ucsp.view;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.BlankBackgroupToastUtil;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingJoinNotifySettingDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Conference screen that coordinates the meeting dialogs, the expiry banner and the visibility of
 * the top and bottom bars.
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler{
    private MeetingDetailsDialog meetingDetailsDialog;
    private MoreButtonMenuDialog moreButtonMenuDialog;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;
    private MeetingAbnormalDialog meetingAbnormalDialog;
    private SettingDelayTimeDialog delayTimeDialog;
    private PromptExpiredMenu promptExpiredMenu;
    private MeetingJoinNotifySettingDialog meetingJoinNotifySettingDialog;

    private TextView tvVideoTitle;

    private int mediaType = 0;
    /**
     * Minutes left before the appointed end, as shown in the expiry banner.
     */
    private long meetingRemainintTime;
    private RelativeLayout allTipLayout;
    private RelativeLayout allFunLayout;
    private ImageView iconMuteHide;
    private RelativeLayout rlVideoHeadProirait;
    private RelativeLayout rlVideoBottomProirait;

    private MeetingDetailsMenu meetingDetailsMenu;

    private UcspManager ucspManager = null;

    private ConferenceHandler handler;
    /**
     * Posted by showExpireMenu so that it fires on whole-minute steps before the appointed end.
     */
    Runnable timeRemainRunnable;

    /**
     * Builds a new dialog on each call. Each option passes minutes to applyProLongTime, so the
     * third option, labelled one hour, sends 60.
     */
    public void showDelayTimeMenu() {
        ConfLog.d("UcspConferenceActivity", "onclick showDelayTimeMenu");
        delayTimeDialog = new SettingDelayTimeDialog(UcspConferenceActivity.this);
        delayTimeDialog.setTitleVisible(false);
        delayTimeDialog.setMenuOneVisible(true);
        delayTimeDialog.setMenuTwoVisible(true);
        delayTimeDialog.setMenuThreeVisible(true);
        delayTimeDialog.setMenuOneText(String.format(getString(R.string.conf_appoint_min), 15));
        delayTimeDialog.setMenuTwoText(String.format(getString(R.string.conf_appoint_min), 30));
        delayTimeDialog.setMenuThreeText(String.format(getString(R.string.conf_appoint_hours), 1));
        delayTimeDialog.setMenuOneTextColor(R.color.black);
        delayTimeDialog.setMenuTwoTextColor(R.color.black);
        delayTimeDialog.setMenuThreeTextColor(R.color.black);
        delayTimeDialog.setMenuOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProLongTime(15);
            }
        });
        delayTimeDialog.setMenuTwoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProLongTime(30);
            }
        });
        delayTimeDialog.setMenuThreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyProLongTime(60);
            }
        });
    }

    private void showExpireMenu(boolean isCanApplyProlong) {
        ConfLog.d("UcspConferenceActivity", "showExpireMenu");
        // The first call builds the banner, wires its delay button once and adds it to the content
        // root. Later calls only show it again and refresh the button.
        if (promptExpiredMenu == null) {
            promptExpiredMenu = new PromptExpiredMenu(UcspConferenceActivity.this);
            if (isCanApplyProlong) {
                promptExpiredMenu.showDelayButton();
            } else {
                promptExpiredMenu.hideDelayButton();
            }
            promptExpiredMenu.setDelayTimeButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelayTimeMenu();
                }
            });
            // The banner is added to the first child of the content frame, centred at the top with
            // a 50 dp margin.
            ViewGroup root = (ViewGroup) ((FrameLayout) UcspConferenceActivity.this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = DisplayUtil.dip2px(50);
            root.addView(promptExpiredMenu, params);
        } else {
            promptExpiredMenu.setVisibility(View.VISIBLE);
            if (isCanApplyProlong) {
                promptExpiredMenu.showDelayButton();
            } else {
                promptExpiredMenu.hideDelayButton();
            }
        }
        // While the banner is up, the details menu is closed and the title is told through the
        // event bus.
        if (meetingDetailsMenu != null) {
            meetingDetailsMenu.setVisibility(View.GONE);
            meetingDetailsMenu.afterGoneBehavior();
            EventBus.getDefault().post(new MeetingTitleEvent(1));
        }
        if (handler != null) {
            // Drop any pending countdown first, so repeated calls never leave two copies of the
            // runnable queued.
            handler.removeCallbacks(timeRemainRunnable);
            // Default that is kept only when the end time is empty or fails to parse. A parsed end
            // time replaces it.
            meetingRemainintTime = 15;
            Calendar cal = Calendar.getInstance();
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            try {
                String appointEndTime = getUcspManager().getAppointEndTime();
                if (!TextUtils.isEmpty(appointEndTime)) {
                    long appintEndTime = TimeUtil.gmtConvertLong(appointEndTime);
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    Date endDate = new Date(appintEndTime);
                    // Whole minutes left, plus one, using integer division. Example: 125000 ms
                    // left gives 125000 / 60 = 2083, then / 1000 = 2, then + 1 = 3 minutes. An
                    // exact 120000 ms also gives 3.
                    meetingRemainintTime = (((endDate.getTime() - curDate.getTime()) / 60) / 1000) + 1;
                    // The delay is the leftover part of a minute, so the runnable next fires on a
                    // whole-minute step before the end time. Example: 125000 ms left gives a delay
                    // of 5000 ms.
                    handler.postDelayed(timeRemainRunnable, (((endDate.getTime() - curDate.getTime()) % 60000)));
                    String remainTip = String.format(getString(R.string.str_delay_meeting_time_tips), meetingRemainintTime);
                    promptExpiredMenu.setTextTip(remainTip);
                } else {
                    // Without an appointed end time there is nothing to count down, so the banner
                    // is hidden again.
                    promptExpiredMenu.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    private void showToast(final String toastContent) {
        BlankBackgroupToastUtil.showLongToast(this, toastContent);
    }

    private void showMeetingDetailDialog() {
        if (meetingDetailsDialog == null) {
            meetingDetailsDialog = new MeetingDetailsDialog(this);
        }

        meetingDetailsDialog.setMeetingInitiatorContent(String.format(getString(R.string.conf_meeting_theme_hint), getUcspManager().getCurrentCreaterUri()));
        String confuri = getUcspManager().getCurrentConfUri();
        if (!TextUtils.isEmpty(confuri)) {
            // The conference URI is expected as the id and password split at the first '*'.
            // Example: "123*456" gives id "123" and password "456". With "123*" the password is
            // empty and its field is not set.
            int starPos = confuri.indexOf("*");
            String confId = confuri.substring(0, starPos);
            String confPwd = confuri.substring(starPos + 1, confuri.length());
            meetingDetailsDialog.setConferenceNumberTextViewContent(getString(R.string.conf_video_meeting_id) + confId);
            if (!TextUtils.isEmpty(confPwd)) {
                meetingDetailsDialog.setConferencePasswordTextViewContent(confPwd);
            }
            // The dialog opens only when a conference URI exists.
            meetingDetailsDialog.show();
            if (handler != null) {
                handler.removeMessages(1);
                if (rlVideoBottomProirait != null) {
                    setBottomLayoutVisibity(false);
                }
                if (rlVideoHeadProirait != null) {
                    ejectUpOrDowmAnimate(rlVideoHeadProirait, 0);
                }
            }
        }
    }

    /**
     * 非群组会议时在标题后显示下拉图标
     */
    public void setIconToTvVideoTitle() {
        if (tvVideoTitle != null && !getUcspManager().isGroupMeeting()) {
            tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_meeting_detials_down, 0);
        }
    }

    public void showDelayTimeToast(long time, boolean isfromSelf, String fromUri) {
        ConfLog.d("UcspConferenceActivity", "showDelayTimeToast");
        Calendar cal0 = Calendar.getInstance();
        final int curYear = cal0.get(Calendar.YEAR);
        final int curMonth = cal0.get(Calendar.MONTH);
        final int curDay = cal0.get(Calendar.DATE);
        // Calendar.set leaves the milliseconds untouched, so the cutoff is 23:59:59 today plus the
        // current millisecond.
        cal0.set(curYear, curMonth, curDay, 23, 59, 59);
        long lastTime = cal0.getTimeInMillis();
        // Used only to read the target's year for the cross-year check.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        final SimpleDateFormat format;
        // Target times before the end of today use the same-day pattern. Later times use the
        // next-day pattern, or the cross-year pattern when the year differs.
        if (time < lastTime) {
            String dateFormate = getString(R.string.str_delay_meeting_time_success_tips_second);
            format = new SimpleDateFormat(dateFormate);
            if (isfromSelf) {
                ToastUtil.showCenterLongToast(this, getString(R.string.str_delay_meeting_time_success_tips_first)
                        + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
            } else {
                // A delay made by someone else is announced only when their URI is known. A delay
                // made by the user is always announced.
                if (!TextUtils.isEmpty(fromUri)) {
                    ToastUtil.showCenterLongToast(this, String.format(getString(R.string.str_delay_meeting_time_success_tips_fourth), fromUri)
                            + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
                }
            }
        } else {
            String dateFormate = getString(R.string.str_delay_meeting_time_success_tips_next_day_third);
            //判断是否是跨年
            if (curYear != cal.get(Calendar.YEAR)) {
                dateFormate = MainService.context.getString(R.string.str_delay_meeting_time_success_tips_next_day_second);
            }
            format = new SimpleDateFormat(dateFormate);
            if (isfromSelf) {
                ToastUtil.showCenterLongToast(this, getString(R.string.str_delay_meeting_time_success_tips_first)
                        + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
            } else {
                if (!TextUtils.isEmpty(fromUri)) {
                    ToastUtil.showCenterLongToast(this, String.format(getString(R.string.str_delay_meeting_time_success_tips_fourth), fromUri)
                            + format.format(time)+"("+TimePickerUtils.getCurrentTimeZone()+")");
                }
            }
        }
    }

    private void showMeetingJoinNotifySettingDialog() {
        ConfLog.d("UcspConferenceActivity", "onclick showMeetingJoinNotifySettingDialog");
        if (meetingJoinNotifySettingDialog == null) {
            meetingJoinNotifySettingDialog = new MeetingJoinNotifySettingDialog(
                    UcspConferenceActivity.this);
            meetingJoinNotifySettingDialog
                    .setOpenJoinNotifyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored flag means "notify closed", so each click flips it and
                            // updates the button to match.
                            if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                                PreferenceUtil.setIsCloseJoinNotifyTag(true);
                                meetingJoinNotifySettingDialog.joinNotifyButtonClosed();
                            } else {
                                PreferenceUtil.setIsCloseJoinNotifyTag(false);
                                meetingJoinNotifySettingDialog.joinNotifyButtonOpen();
                            }
                        }
                    });
            meetingJoinNotifySettingDialog
                    .setOpenQuitNotifyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!PreferenceUtil.getIsCloseQuitNotifyTag()) {
                                PreferenceUtil.setIsCloseQuitNotifyTag(true);
                                meetingJoinNotifySettingDialog.quitNotifyButtonClosed();
                            } else {
                                PreferenceUtil.setIsCloseQuitNotifyTag(false);
                                meetingJoinNotifySettingDialog.quitNotifyButtonOpen();
                            }
                        }
                    });
            // The button state is read from preferences only at first creation. Later opens reuse
            // the dialog as it is.
            if (!PreferenceUtil.getIsCloseJoinNotifyTag()) {
                meetingJoinNotifySettingDialog.joinNotifyButtonOpen();
            } else {
                meetingJoinNotifySettingDialog.joinNotifyButtonClosed();
            }
            if (!PreferenceUtil.getIsCloseQuitNotifyTag()) {
                meetingJoinNotifySettingDialog.quitNotifyButtonOpen();
            } else {
                meetingJoinNotifySettingDialog.quitNotifyButtonClosed();
            }
        }
        meetingJoinNotifySettingDialog.show();
    }

    public void changeMoreButtonMenuDialogInIsHost(boolean isHost, boolean isInGAFragment) {
        // Does nothing until the more-button menu has been created.
        if (moreButtonMenuDialog != null) {
            // Cloud-server calls that are not group meetings only get the media toggle and a
            // closed control panel.
            if (getUcspManager().getIsNeedToCloudMeetingServer() && !getUcspManager().isGroupMeeting()) {
                if (getUcspManager().isClickVideoToAudio()) {
                    moreButtonMenuDialog.videoToAudio(isHost);
                } else if (!isInGAFragment) {
                    moreButtonMenuDialog.audioTovideo(isHost);
                }
                moreButtonMenuDialog.closeControl();
            } else {
                if (isHost) {
                    moreButtonMenuDialog.showSecondFunMenu();
                    moreButtonMenuDialog.hideApplicationHostButton();
                    moreButtonMenuDialog.showDividingLine();
                    moreButtonMenuDialog.showObstacleFeedLine();
                } else {
                    moreButtonMenuDialog.hideSecondFunMenu();
                    moreButtonMenuDialog.hideDividingLine();
                    moreButtonMenuDialog.hideObstacleFeedLine();
                }
                if (isInGAFragment) {
                    moreButtonMenuDialog.isInGAFragment();
                } else {
                    if (isHost) {
                        moreButtonMenuDialog.showApplicationDelayButton();
                    } else {
                        moreButtonMenuDialog.showApplicationHostButton();
                    }
                    moreButtonMenuDialog.showVideoAudioChangeButton();
                    // This runs after the host branch, so the appointment check alone decides the
                    // delay button's final visibility.
                    if (getUcspManager().isAppintMentMeeting()) {
                        moreButtonMenuDialog.showApplicationDelayButton();
                    } else {
                        moreButtonMenuDialog.hideApplicationDelayButton();
                    }
                }
                // The video-to-audio state always takes priority. Switching back to video is
                // offered only outside the GA fragment.
                if (getUcspManager().isClickVideoToAudio()) {
                    moreButtonMenuDialog.videoToAudio(isHost);
                } else if (!isInGAFragment) {
                    moreButtonMenuDialog.audioTovideo(isHost);
                }
            }
        }
    }

    public void showMeetingAbnormalDialog() {
        ConfLog.d("UcspConferenceActivity", "showMeetingAbnormalDialog");
        if (meetingAbnormalDialog == null) {
            meetingAbnormalDialog = new MeetingAbnormalDialog(UcspConferenceActivity.this);
            // Listeners are set only when the dialog is first created, and the dialog is reused
            // afterwards.
            meetingAbnormalDialog.setClosedMeetingButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    meetingAbnormalDialog.dismiss();
                    endConference(false);
                }
            });
            meetingAbnormalDialog.setReturnMeetingButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    meetingAbnormalDialog.dismiss();
                }
            });
        }
        // Close other overlays and the expiry banner, so the abnormal dialog is the only prompt
        // left and the bars stay collapsed.
        if (moreButtonMenuSecondDialog != null) {
            moreButtonMenuSecondDialog.dismiss();
        }
        meetingAbnormalDialog.show();
        // Disabled right after showing. Only dismissMeetingAbnormalDialog turns it back on.
        meetingAbnormalDialog.setReturnMeetingButtonEnable(false);
        if (handler != null) {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0);
            }
        }
        if (delayTimeDialog != null) {
            delayTimeDialog.dismiss();
        }
        if (promptExpiredMenu != null) {
            promptExpiredMenu.setVisibility(View.GONE);
        }
    }

    public void dismissMeetingAbnormalDialog() {
        if (meetingAbnormalDialog != null) {
            meetingAbnormalDialog.setReturnMeetingButtonEnable(true);
            meetingAbnormalDialog.dismiss();
        }
    }

    public void beginHideView() {
        // The bars are brought back only when no overlay needs them kept down.
        if (rlVideoBottomProirait != null && isBottomAndHeadCanHideAuto()) {
            setBottomLayoutVisibity(true);
            showVideoControlButton();
        }
        if(mediaType==2){
            sendHideButtonMessage();
        }
    }

    private void joinNotifyToast(String notifyUri, int resourceId) {
        // A resourceId of -1 means no extra text between the URI and the joined suffix.
        if (resourceId != -1) {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(resourceId) + getString(R.string.str_join_meeting));
        } else {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(R.string.str_join_meeting));
        }
    }

    private void leaveNotifyToast(String notifyUri, int resourceId) {
        // A resourceId of -1 means no extra text between the URI and the left suffix.
        if (resourceId != -1) {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(resourceId) + getString(R.string.str_leave_meeting));
        } else {
            ToastUtil.showToast(UcspConferenceActivity.this, notifyUri + getString(R.string.str_leave_meeting));
        }
    }

    /**
     * A null overlay counts as not showing. The details menu blocks auto-hide unless it is GONE,
     * so INVISIBLE also blocks.
     */
    private boolean isBottomAndHeadCanHideAuto() {
        return (moreButtonMenuSecondDialog == null || (moreButtonMenuSecondDialog != null && !moreButtonMenuSecondDialog.isShowing())) &&
                (meetingAbnormalDialog == null || (meetingAbnormalDialog != null && !meetingAbnormalDialog.isShowing())) &&
                (meetingDetailsDialog == null || (meetingDetailsDialog != null && !meetingDetailsDialog.isShowing())) &&
                (meetingDetailsMenu == null || (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.GONE));
    }


    private void changeButtonColor(boolean enable) {
        if (meetingAbnormalDialog != null) {
            meetingAbnormalDialog.changeButtonColor(enable);
        }
    }

    private void hideBottomExceptMic(boolean isHidden) {
        // allTipLayout, iconMuteHide and allFunLayout must already be bound before this is called.
        if (isHidden) {
            allTipLayout.setVisibility(View.GONE);
            ejectUpOrDowmAnimate(iconMuteHide, 0);
            ejectUpOrDowmAnimate(allFunLayout, 180);
        } else {
            allTipLayout.setVisibility(View.VISIBLE);
            ejectUpOrDowmAnimate(iconMuteHide, 114);
            ejectUpOrDowmAnimate(allFunLayout, 0);
        }
    }

    /**
     * The new state is the opposite of the current one. It is traced as 40 when turning on and 41
     * when turning off, before the change is applied.
     */
    private void OpenOrClosedScreenShare() {
        boolean isOn = !ucspManager.isScreenShareOpen();
        if (isOn) {
            confOperateTrace(40);
        } else {
            confOperateTrace(41);
        }
        screenSharedChanged(isOn);
    }
}
