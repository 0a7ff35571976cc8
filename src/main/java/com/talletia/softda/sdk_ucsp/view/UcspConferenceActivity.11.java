package com.talletia.softda.sdk_ucsp.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SettingDelayTimeDialog;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler {

    private CmdSenderName cmdCreaterName;
    private String confId;
    private boolean isOpenGroupMemberListFragment = false;

    private ConferenceHandler handler;
    private RelativeLayout rlVideoBottomProirait;

    private RelativeLayout rlVideoHeadProirait;

    private TextView tvVideoTitle;

    private ImageView iconMuteHide;

    private RelativeLayout allTipLayout;

    private RelativeLayout allFunLayout;

    private ImageView moreNewTips;

    private SettingDelayTimeDialog delayTimeDialog;
    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog;

    private String confNameShow;
    private ConfCallBriefInfo confInfo;
    private String getConfInfoReqId;

    private boolean isDelayShowDetails;

    private String conferenceNumber;
    private String conferencePassWord;
    private String meetingStartTime;
    private String meetingEndTime;

    private MeetingDetailsMenu meetingDetailsMenu;
    private boolean isClickGetDetail = false;


    /**
     * Opens the meeting details overlay and fills its name, number, password and time lines. It
     * also hides the call bars and requests conference details if none are known yet.
     */
    private void showDetailsMenu() {
        ConfLog.d("UcspConferenceActivity", "onclick showDetailsMenu");

        // Created once and added as a full-size child of the first view under
        // android.R.id.content. Later calls only make it visible again. bringToFront keeps it
        // drawn above the call views.
        if (meetingDetailsMenu == null) {
            meetingDetailsMenu = new MeetingDetailsMenu(UcspConferenceActivity.this);
            ViewGroup rootView = (ViewGroup) ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(meetingDetailsMenu, params);
        } else {
            meetingDetailsMenu.setVisibility(View.VISIBLE);
        }

        meetingDetailsMenu.bringToFront();

        String meetingInitiatorContentTemp = confNameShow;

        // Fallback order for the first line: confNameShow, then the manager's conference name,
        // then the creator name from cmdCreaterName, then the creator in the call model. A null
        // show name becomes "", so the hint never shows "null".
        if (TextUtils.isEmpty(confNameShow)) {
            meetingInitiatorContentTemp = getUcspManager().getConfName();
            if (TextUtils.isEmpty(meetingInitiatorContentTemp)) {
                String creatName = "";
                if (null != cmdCreaterName) {
                    creatName = cmdCreaterName.getShowName();
                    if (creatName == null) {
                        creatName = "";
                    }
                }

                if (TextUtils.isEmpty(creatName)) {
                    CallModel callModel = getUcspManager().getCallModel();
                    if (null != callModel) {
                        CmdSenderName creater = callModel.createrName;
                        if (null != creater) {
                            creatName = creater.getShowName();
                            if (null == creatName) {
                                creatName = "";
                            }
                        }
                    }
                }
                meetingInitiatorContentTemp = String.format( getString(R.string.conf_meeting_theme_hint),creatName);
            }
        }

        meetingDetailsMenu.setMeetingInitiatorContent(meetingInitiatorContentTemp);

        String conferenceNumberContent = conferenceNumber;
        String conferencePassWordContent = conferencePassWord;

        if (TextUtils.isEmpty(conferenceNumber)) {
            conferenceNumberContent = getUcspManager().getCurrentConfNum();
        }
        meetingDetailsMenu.setConferenceNumberTextViewContent(getString(R.string.conf_video_meeting_id) + conferenceNumberContent);

        if (!TextUtils.isEmpty(conferencePassWordContent)) {
            meetingDetailsMenu.setConferencePasswordTextViewContent(conferencePassWordContent);
        } else {
            // The password follows the "*" in the conference uri
            String currentConfUri = getUcspManager().getCurrentConfUri();
            // The password is everything after the first "*" in the current conference URI. For
            // "abc*9876" this gives "9876", and for "a*b*c" it gives "b*c". If there is no "*", or
            // the "*" is the last character, the password shown is "".
            int index = currentConfUri.indexOf("*");
            if (!TextUtils.isEmpty(currentConfUri) && index != -1) {
                conferencePassWordContent = currentConfUri.substring(currentConfUri.indexOf("*") + 1, currentConfUri.length());
            }
            if (!TextUtils.isEmpty(conferencePassWordContent)) {
                meetingDetailsMenu.setConferencePasswordTextViewContent(conferencePassWordContent);
            } else {
                meetingDetailsMenu.setConferencePasswordTextViewContent("");
            }
        }

        // Stays 0 when there is no end time. It is only read when an end time string was found.
        long convertMeetingEndTimeTime = 0;

        try {
            String startTimeShowStringTemp = "";
            String endTimeShowStringTemp = "";
            String meetingEndTime = this.meetingEndTime;
            if (!TextUtils.isEmpty(meetingEndTime)) {
                // The end time set on this activity is parsed with convertGMTTime. The manager's
                // appointment end time below is parsed with gmtConvertLong instead. The display
                // pattern comes from a string resource, so its format follows the app language.
                convertMeetingEndTimeTime = TimeUtil.convertGMTTime(meetingEndTime);
                SimpleDateFormat EndTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_end));
                endTimeShowStringTemp = EndTimeSdf.format(convertMeetingEndTimeTime);
            } else {
                meetingEndTime = getUcspManager().getAppointEndTime();
                if (!TextUtils.isEmpty(meetingEndTime)) {
                    convertMeetingEndTimeTime = TimeUtil.gmtConvertLong(meetingEndTime);
                    SimpleDateFormat EndTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_end));
                    endTimeShowStringTemp = EndTimeSdf.format(convertMeetingEndTimeTime);
                }
            }
            if (!TextUtils.isEmpty(meetingStartTime)) {
                long convertGMTTime = TimeUtil.convertGMTTime(meetingStartTime);
                SimpleDateFormat dateStartTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_start));
                startTimeShowStringTemp = dateStartTimeSdf.format(convertGMTTime);
            } else {
                String appointStartTime = getUcspManager().getStartTime();
                if (!TextUtils.isEmpty(appointStartTime)) {
                    long startTime = TimeUtil.gmtConvertLong(appointStartTime);
                    SimpleDateFormat dateStartTimeSdf = new SimpleDateFormat(getString(R.string.conf_meeting_detail_time_start));
                    startTimeShowStringTemp = dateStartTimeSdf.format(startTime);
                }
            }


            // Tests the local meetingEndTime, which may hold the manager's appointment end time.
            // When neither end source is set, only the start time is shown. A " +1 " marker is
            // added when TimeUtil.isAfterTomorrow accepts the parsed end time.
            if (!TextUtils.isEmpty(meetingEndTime)) {
                if (TimeUtil.isAfterTomorrow(convertMeetingEndTimeTime)) {
                    meetingDetailsMenu.setStartAndEndTimeContent(getString((R.string.conf_meeting_detail_meeting_time)) + startTimeShowStringTemp + endTimeShowStringTemp + " +1 " + "(" + TimePickerUtils.getCurrentTimeZone() + ")");
                } else {
                    meetingDetailsMenu.setStartAndEndTimeContent(getString((R.string.conf_meeting_detail_meeting_time)) + startTimeShowStringTemp + endTimeShowStringTemp + " (" + TimePickerUtils.getCurrentTimeZone() + ")");
                }
            } else {
                meetingDetailsMenu.setStartAndEndTimeContent(getString((R.string.conf_meeting_detail_meeting_time)) + startTimeShowStringTemp + " (" + TimePickerUtils.getCurrentTimeZone() + ")");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        meetingDetailsMenu.setVisibility(View.VISIBLE);
        tvVideoTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.video_meeting_detials_button, 0);
        EventBus.getDefault().post(new MeetingTitleEvent(3));

        // Drops any pending message 1 on the handler, hides the bottom bar and slides the header
        // to translation 0. Without a handler, the bars are left unchanged.
        if (handler != null) {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0.0F);
            }
        }

        // While the group member list is open, the menu is hidden again right after being filled.
        // isDelayShowDetails is set so the menu can be shown later.
        if (isOpenGroupMemberListFragment) {
            meetingDetailsMenu.setVisibility(View.GONE);
            meetingDetailsMenu.afterGoneBehavior();
            EventBus.getDefault().post(new MeetingTitleEvent(1));
            isDelayShowDetails = true;
        }

        // Details are requested only while confInfo is still null. Every call in that state sends
        // another getConfDetail request and overwrites getConfInfoReqId.
        if (confInfo == null) {
            isClickGetDetail = true;
            CallConferenceBook book = new CallConferenceBook();
            book.callID = UcspManager.getInstance().getCurrentCallId();
            book.confID = confId;
            // Strip the scheme prefix and the host suffix from the conference number
            String confUri = UcspManager.getInstance().getCurrentConfNum();
            if (!TextUtils.isEmpty(confUri)) {
                int index = confUri.indexOf(":");
                if (index > 0) {
                    confUri = confUri.substring(index + 1);
                }
                index = confUri.indexOf("@");
                if (index > 0) {
                    confUri = confUri.substring(0, index);
                }
            }
            book.confUri = confUri;
            getConfInfoReqId = UcspManager.getInstance().getConfDetail(book);
        }
    }

    /**
     * Sends a prolong request for the given number of minutes, using the same number stripping as
     * showDetailsMenu. delayTimeDialog is dismissed without a null check, so it must exist when
     * this runs.
     */
    private void applyProLongTime(int minute) {
        ConfLog.d("UcspConferenceActivity", "onclick applyProLongTime");

        CallConferenceBook book = new CallConferenceBook();
        book.callID = UcspManager.getInstance().getCurrentCallId();
        book.confID = confId;
        book.prolongTime = minute;
        String confUri = UcspManager.getInstance().getCurrentConfNum();
        if (!TextUtils.isEmpty(confUri)) {
            int index = confUri.indexOf(":");
            if (index > 0) {
                confUri = confUri.substring(index + 1);
            }
            index = confUri.indexOf("@");
            if (index > 0) {
                confUri = confUri.substring(0, index);
            }
        }
        book.confUri = confUri;
        getUcspManager().prolongTime(book);
        delayTimeDialog.dismiss();
    }

    /**
     * Always hides the new-feature dot first. It is shown again only when a first-use tag is still
     * set and the meeting type matches. When getIsNeedToCloudMeetingServer() is true, the dot
     * stays hidden.
     */
    private void checkFirstClickMore() {
        if (moreNewTips == null) {
            return;
        }
        moreNewTips.setVisibility(View.GONE);
        if (!UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                if (getUcspManager().isGroupMeeting()) {
                    if (getUcspManager().getCurrentMediaType() == 2) {
                        moreNewTips.setVisibility(View.VISIBLE);
                    } else if (getUcspManager().getCurrentMediaType() == 1) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreNewTips.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (getUcspManager().isAppintMentMeeting()) {
                    moreNewTips.setVisibility(View.VISIBLE);
                } else if (getUcspManager().isInstantMeeting()) {
                    moreNewTips.setVisibility(View.VISIBLE);
                }
            }
            // The delay-time dot is only for the sponsor of an appointment meeting.
            if ((getUcspManager().isSponsor()) && (PreferenceUtil.getMeetingDelayTimeButtonFirstTag())) {
                if (getUcspManager().isAppintMentMeeting()) {
                    moreNewTips.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public void hadClickMoreButton() {
        if (moreNewTips != null) {
            moreNewTips.setVisibility(View.GONE);
        }
    }

    /**
     * The first-use tags are only ever cleared here, never set. The sponsor clears both tags,
     * other users clear only the notify-setting tag. Nothing changes while
     * moreButtonMenuSecondDialog is null.
     */
    public void closedNewSettingAndProlongTip() {
        if (UcspConferenceActivity.this.getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
            if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        } else if (!getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }
    }

    public void showMoreButtonSecondMenu(boolean isInHost, boolean isGetAudioStreamOnly) {
        ConfLog.d("UcspConferenceActivity", " isNeedToCloudMeetingServer:" + getUcspManager().getIsNeedToCloudMeetingServer());
        boolean isLand = false;

        // Orientation is read only when the dialog is first created. A dialog reused after
        // rotation keeps its first layout. Its buttons are refreshed on every call below.
        if (moreButtonMenuSecondDialog == null) {
            moreButtonMenuSecondDialog = new MoreButtonMenuSecondDialog(this);
            // Rotations of 90 or 270 count as landscape.
            if (getUcspManager().getCurrentOrientation() == 270
                    || getUcspManager().getCurrentOrientation() == 90) {
                isLand = true;
            }
            if (isLand) {
                moreButtonMenuSecondDialog.changeLandscape();
            } else {
                moreButtonMenuSecondDialog.changePortrait();
            }
        }

        changeMoreButtonMenuDialogInIsHost2(isInHost, isGetAudioStreamOnly);

        moreButtonMenuSecondDialog.show();
        hadClickMoreButton();

        if (handler != null) {
            handler.removeMessages(1);
            if (rlVideoBottomProirait != null) {
                setBottomLayoutVisibity(false);
            }
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0.0F);
            }
        }
    }

    /**
     * Picks the button set for the "more" dialog. The shielded variants are used when
     * getIsNeedToCloudMeetingServer() is true and isGetAudioStreamOnly is false. An
     * audio-stream-only call always gets the group audio set, whatever the meeting type. If no
     * meeting type matches, the dialog keeps its previous set.
     */
    public void changeMoreButtonMenuDialogInIsHost2(boolean isInHost, boolean isGetAudioStreamOnly) {
        if (moreButtonMenuSecondDialog == null) {
            return;
        }
        if (getUcspManager().getIsNeedToCloudMeetingServer() && !isGetAudioStreamOnly) {
            if (isInHost) {
                if (getUcspManager().isGroupMeeting()) {
                    // Group meetings choose by media type. Appointment and instant meetings choose
                    // by isClickVideoToAudio.
                    if (getUcspManager().getCurrentMediaType() == 2) {
                        moreButtonMenuSecondDialog.groupHostVideoShielded();
                    } else {
                        moreButtonMenuSecondDialog.groupHostVideoToAudioShielded();
                    }
                } else if (getUcspManager().isAppintMentMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.appintmentHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.appintmentHostVidoeShielded();
                    }
                } else if (getUcspManager().isInstantMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.instantHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.instantHostVidoeShielded();
                    }
                }
            } else {
                if (getUcspManager().isGroupMeeting()) {
                    if (getUcspManager().getCurrentMediaType() == 2) {
                        moreButtonMenuSecondDialog.groupNotHostVideoShielded();
                    } else {
                        moreButtonMenuSecondDialog.groupNotHostVideoToAudioShielded();
                    }
                } else if (getUcspManager().isAppintMentMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.appintmentNotHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.appintmentNotHostVidoeShielded();
                    }
                } else if (getUcspManager().isInstantMeeting()) {
                    if (getUcspManager().isClickVideoToAudio()) {
                        moreButtonMenuSecondDialog.instantNotHostAudioShielded();
                    } else {
                        moreButtonMenuSecondDialog.instantNotHostVidoeShielded();
                    }
                }
            }
        } else {
            if (isInHost) {
                if (isGetAudioStreamOnly) {
                    moreButtonMenuSecondDialog.groupHostAudio();
                } else {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupHostVideoUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.groupHostVideoToAudioUnshielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.appintmentHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentHostVidoeUnshielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.instantHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.instantHostVidoeUnshielded();
                        }
                    }
                }
            } else {
                if (isGetAudioStreamOnly) {
                    moreButtonMenuSecondDialog.groupNotHostAudio();
                } else {
                    if (getUcspManager().isGroupMeeting()) {
                        if (getUcspManager().getCurrentMediaType() == 2) {
                            moreButtonMenuSecondDialog.groupNotHostVideoUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.groupNotHostVideoToAudioUnshielded();
                        }
                    } else if (getUcspManager().isAppintMentMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.appintmentNotHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.appintmentNotHostVidoeUnshielded();
                        }
                    } else if (getUcspManager().isInstantMeeting()) {
                        if (getUcspManager().isClickVideoToAudio()) {
                            moreButtonMenuSecondDialog.instantNotHostAudioUnshielded();
                        } else {
                            moreButtonMenuSecondDialog.instantNotHostVidoeUnshielded();
                        }
                    }
                }
            }

        }
    }

    /**
     * Applies the same tag-clearing rule as closedNewSettingAndProlongTip.
     */
    public void closedNewSettingAndProlongTip2() {
        if (UcspConferenceActivity.this.getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
            if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
                PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            }
        } else if (!getUcspManager().isSponsor() && moreButtonMenuSecondDialog != null) {
            if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
                PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            }
        }
    }

    /**
     * id selects the menu entry from 0 to 7. Any other id does nothing and leaves the dialog open.
     */
    public void moreMenuClick(View view, int id) {
        switch (id) {
            case 0:
                if (UcspManager.getInstance().isGroupMeeting()) {
                    addMember();
                } else {
                    addParticipant();
                }
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 1:
                shareToChat();
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 2:
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 3:
                ConfLog.d("UcspConferenceActivity", "onclick changeVideoToAudio isVideoToAudio = " + UcspManager.getInstance().isClickVideoToAudio() + "UcspManager.isConnected() = " + UcspManager.getInstance().isConnected());
                // These early returns leave the dialog open. Only the "away" case shows a toast.
                if (UcspManager.getInstance().isClickVideoToAudio()) {
                    return;
                } else if (getUcspManager().isIsAway()) {
                    ToastUtil.showToast(this.getBaseContext(), R.string.ucsp_switch_audio_failed_reason_not_connected);
                    return;
                }
                if (!UcspManager.getInstance().isConnected()) {
                    return;
                }
                showDealingProgress(getString(R.string.ucsp_switching), false);
                // The flag is set before the switch is requested, so repeated taps take the early
                // return above.
                UcspManager.getInstance().setClickVideoToAudio(true);
                getUcspManager().changeVideoToAudio();
                confOperateTrace(50);
                moreButtonMenuSecondDialog.dismiss();
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 4:
                showMeetingJoinNotifySettingDialog();
                moreButtonMenuSecondDialog.hadClickSettingButton();
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 5:
                // The clicked view is made unclickable before the chairman request is sent.
                TimePickerUtils.setViewClickableDelayed(view, false);
                showDealingProgress();
                UcspManager.getInstance().applyToBeChairman();
                EventBus.getDefault().post(new ConfClickEvent(110011));
                moreButtonMenuSecondDialog.dismiss();
                break;
            case 6:

                // The dialog is dismissed before the delay time menu is shown.
                moreButtonMenuSecondDialog.dismiss();
                showDelayTimeMenu();
                moreButtonMenuSecondDialog.hadClickDelayTimeButton();
                break;
            case 7:
                TimePickerUtils.setViewClickableDelayed(view, false);
                Intent intent = new Intent(UcspConferenceActivity.this, SelectConfHostActivity.class);
                // Request code 1 is used for the host selection result.
                startActivityForResult(intent, 1);
                moreButtonMenuSecondDialog.dismiss();
                break;
        }
    }


    private void ejectUpOrDowmAnimate(final View view, float y) {
        float currentY = view.getTranslationY();
        // Starts from the view's current translation, so a second call mid-animation continues
        // from where the view is. The target y is in dp and converted with dip2px. The view is set
        // VISIBLE when the 300 ms animation stops, so "hide" calls move the view away by
        // translation but never make it invisible.
        ViewAnimator.animate(view).translationY(currentY, DisplayUtil.dip2px(y)).interpolator(new AccelerateInterpolator()).duration(300).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                view.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    /**
     * Uses allTipLayout, iconMuteHide and allFunLayout without null checks. Callers only check
     * rlVideoBottomProirait, so those views must already be bound.
     */
    private void setBottomLayoutVisibity(boolean showButtom) {

        if (showButtom) {
            rlVideoBottomProirait.setVisibility(View.VISIBLE);
            allTipLayout.setVisibility(View.VISIBLE);
            ejectUpOrDowmAnimate(iconMuteHide, 114.0F);
            ejectUpOrDowmAnimate(allFunLayout, 0.0F);
        } else {
            // Hiding moves allFunLayout 180 dp down and removes only the tip layout.
            // rlVideoBottomProirait keeps its visibility. iconMuteHide goes to 114 dp in both
            // branches.
            allTipLayout.setVisibility(View.GONE);
            ejectUpOrDowmAnimate(iconMuteHide, 114.0F);
            ejectUpOrDowmAnimate(allFunLayout, 180.0F);
        }
    }

}
