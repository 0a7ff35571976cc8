package com.talletia.softda.sdk_ucsp.view;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.NetWorkChangeEvent;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_ucsp.event.CallConfManageNotifyEvent;
import com.talletia.softda.sdk_ucsp.event.DelayTimeNotifyEvent;
import com.talletia.softda.sdk_ucsp.listener.LocalVideoOnTouchListener;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingDetailsMenu;
import com.talletia.softda.sdk_ucsp.view.dialog.MoreButtonMenuSecondDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.PromptExpiredMenu;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description： 融合通信会议界面
 * <p>
 */
public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler
{
    private RelativeLayout rlLeftList;

    private RelativeLayout rlJoinMeetingRoot;

    private RelativeLayout rlBottomTips;

    private ImageView iconMuteHide;    //禁麦图标

    private MoreButtonMenuSecondDialog moreButtonMenuSecondDialog; //更多按钮界面

    private SurfaceView smallRemoteVideo;

    private SurfaceView smallLocalVideo;

    private FrameLayout flSmallVideo;

    private ImageButton imgbtShowFloatWindow;

    private LinearLayout llVideoBottom;

    private RelativeLayout rlTopFunc;

    private RelativeLayout rlTbList;

    RelativeLayout rlScreenSharedTips;

    private ImageView imgBtnShowSecondary; //屏幕共享开关

    private ImageView ivSharing; //屏幕共享分享到聊天

    private TextView tvSharing;

    private TextView tvConnetState;

    private Chronometer chrVideoTime;

    private CmdSenderName cmdCreaterName;

    private String conferencePassWord;//会议密码
    private String meetingEndTime;//会议结束时间
    private String meetingStartTime;//会议开始时间
    private String conferenceNumber;//会议Uri
    private String confNameShow;//会议主题


    int screenWidth, screenHeight;

    private MeetingDetailsMenu meetingDetailsMenu;
    private Boolean isSmallVideoShow;
    private RelativeLayout rlVideoBottomProirait;
    private RelativeLayout rlVideoHeadProirait;
    private boolean isShowSpeakerTips;
    private boolean isShowMemberTips;
    private int mediaType;
    private ConferenceHandler handler;
    private String getMeetingDetailReqId;
    private String getConfInfoReqId;
    private boolean isClickShareToChatGetDetail;
    private boolean isClickGetDetail;
    private boolean isHideControlButton;
    private UcspManager ucspManager = null;
    private ConfCallBriefInfo confInfo;
    private ConfCallBriefInfo callBriefInfo;
    private PromptExpiredMenu promptExpiredMenu;

    /**
     * 监视手机网络是否连通
     */
    private boolean isNetWorkDisconnect;

    /**
     * 处理分享转发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent choseResultEvent) {
        UcsLog.d("UcspConferenceActivity", "dealChoseContactEvent event:" + choseResultEvent);
        if (choseResultEvent == null) {
            return;
        }
        String sessionUri = choseResultEvent.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        // Only share-conference picks of type 103 are forwarded. Every other chooser result is
        // ignored here.
        if (!sessionUri.equals("chose_contact_type_share_conf")) {
            return;
        }
        if (choseResultEvent.getType() == 103) {
            MessageHelper.forwardMessage("", choseResultEvent.getData(), choseResultEvent.getUriNames(), null);
        }
    }

    /**
     * 监听网络状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(NetWorkChangeEvent event) {
        ConfLog.d("UcspConferenceActivity", "NetWorkChangeEvent " + event);
        if (event == null) {
            return;
        }
        int changeStatus = event.getChangeStatus();
        boolean isConnected = MoaGlobalVarManager.isNetworkConnected(true);//是否连接
        String localIpAddress = SystemUtil.getLocalIpAddress();//本地IP地址
        ConfLog.d("UcspConferenceActivity", " isConnected :" + isConnected + " localIpAddress :" + localIpAddress);
        // A disconnect (200202) is reported only once until a connect arrives. A connect (200201)
        // without a local IP is dropped and leaves the flag set, so a later connect that has an IP
        // is still reported. Connects are not deduplicated. isConnected is only logged.
        if (changeStatus == 200202) {
            if (isNetWorkDisconnect) {
                return;
            }
            UcsLog.d("UcspConferenceActivity", "is dis connect");
            isNetWorkDisconnect = true;//标注当前网络为断开状态
            UcspManager.getInstance().onNetworkChangedNotify(UcspManager.getInstance().getCurrentCallId(), false, localIpAddress);
        } else if (changeStatus == 200201) {
            if (TextUtils.isEmpty(localIpAddress)) {
                ConfLog.d("UcspConferenceActivity", "local ip is null");
                return;
            }
            UcsLog.d("UcspConferenceActivity", "is connect");
            isNetWorkDisconnect = false;//标注当前网络为连接状态
            UcspManager.getInstance().onNetworkChangedNotify(UcspManager.getInstance().getCurrentCallId(), true, localIpAddress);
        }
    }

    private void setSmaLlVideoOnTouchListener()
    {
        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener flSmallVideo:" + flSmallVideo + " orientation:" + UcspManager.getInstance().getCurrentOrientation());
        if (flSmallVideo == null) {
            return;
        }
        // The touch listener needs bounds that match the current orientation. Portrait (0/180)
        // passes the shorter side as width, and landscape (90/270) passes the longer side. For
        // example, 1080x1920 at 90 becomes 1920x1080. Any other orientation value passes the
        // fields unchanged.
        int tempScreenWidth = screenWidth;
        int tempScreenHeight = screenHeight;
        switch (UcspManager.getInstance().getCurrentOrientation()) {
            //竖屏
            case 0:
            case 180:
                tempScreenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
                tempScreenHeight = screenWidth > screenHeight ? screenWidth : screenHeight;
                break;
            //横屏
            case 90:
            case 270:
                tempScreenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
                tempScreenHeight = screenWidth > screenHeight ? screenHeight : screenWidth;
                break;
            default:
                break;
        }
        ConfLog.d("UcspConferenceActivity", "setSmaLlVideoOnTouchListener tempScreenWidth:" + tempScreenWidth + " tempScreenHeight:" + tempScreenHeight);
        flSmallVideo.setOnTouchListener(new LocalVideoOnTouchListener(tempScreenWidth, tempScreenHeight));
    }

    public void showVideoControlButton() {
        ConfLog.d("UcspConferenceActivity", "showVideoControlButton");
        // Nothing is shown while the join-meeting screen is visible or when mediaType is not 2.
        if (rlJoinMeetingRoot != null && rlJoinMeetingRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mediaType != 2) {
            return;
        }
        int landFlag = 0;
        // Kept in step with hideLayoutInVisable, which sets this back to true.
        isHideControlButton = false;//标识当前是显示
        if (getUcspManager().isP2P()) {
            //P2P的逻辑
            if (rlTbList != null) {
                rlTbList.setVisibility(View.VISIBLE);
            }
        } else {
            // On the very first entry only the marker is stored. From the second entry on, both
            // tips count as shown, and that is what lets hideLayoutInVisable slide the head and
            // bottom bars away.
            Boolean isNotFirstEnterMeeting = PreferenceUtil.getBoolean("isNotFirstEnterMeeting", false);
            if (isNotFirstEnterMeeting != null && isNotFirstEnterMeeting) {
                PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
                isShowSpeakerTips = true;
                PreferenceUtil.commitBoolean("key_show_member_tips", true);
                isShowMemberTips = true;
            } else {
                PreferenceUtil.commitBoolean("isNotFirstEnterMeeting", true);
            }
            showSpeakerTips();

            //开关屏幕共享
            if (ucspManager.isHadSecondaryVideo()) {
                if (ucspManager.isSecondaryVideoOpen()) {
                    if (imgBtnShowSecondary != null) {
                        imgBtnShowSecondary.setImageResource(R.drawable.ic_screen_share_close);
                        imgBtnShowSecondary.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (imgBtnShowSecondary != null) {
                        imgBtnShowSecondary.setImageResource(R.drawable.ic_screen_share_open);
                        imgBtnShowSecondary.setVisibility(View.VISIBLE);
                    }
                }
                // The screen-share tip appears only once member tips count as shown.
                if (isShowMemberTips) {
                    showScreenShareTips();
                }
            } else {
                if (imgBtnShowSecondary != null) {
                    imgBtnShowSecondary.setVisibility(View.GONE);
                }
            }

            //屏幕分享到聊天
            if (ucspManager.isScreenShareOpen()) {
                ivSharing.setImageResource(R.drawable.ic_sharing_stop);
                tvSharing.setText(R.string.ucsp_screen_share_stop);
            } else {
                ivSharing.setImageResource(R.drawable.ic_sharing_open);
                tvSharing.setText(R.string.ucsp_screen_share);
            }

            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, 0.0f); //头部向下滑
            }

            if (rlVideoBottomProirait != null && isBottomAndHeadCanHideAuto()) {
                setBottomLayoutVisibity(true); //重置底部布局
                hideBottomExceptMic(false);
            }

            if (rlLeftList != null) {
                rlLeftList.setVisibility(View.GONE);
            }
            if (rlTbList != null) {
                rlTbList.setVisibility(View.GONE);
            }
            if (rlTopFunc != null) {
                rlTopFunc.setVisibility(View.GONE);
            }
            // Only 90 and 270 count as landscape here. Any other value keeps the portrait layout.
            if (getUcspManager().getCurrentOrientation() == 270 || getUcspManager().getCurrentOrientation() == 90) {
                landFlag = 1;
            }
            //横屏进入会议语音输入框长度重置
            if (llVideoBottom != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llVideoBottom.getLayoutParams();
                // In landscape the bottom bar and the tip background are capped at 515dp. In
                // portrait they fill the parent.
                if (landFlag != 0) {
                    params.width = DisplayUtil.dip2px(515.0f);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                llVideoBottom.setLayoutParams(params);
            }

            //重置Tip背景大小
            if (rlBottomTips != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlBottomTips.getLayoutParams();
                if (landFlag != 0) {
                    params.width = DisplayUtil.dip2px(515.0f);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                rlBottomTips.setLayoutParams(params);
            }

            //重置白板快捷开关
            if (moreButtonMenuSecondDialog != null) {
                if (landFlag != 0) {
                    moreButtonMenuSecondDialog.changeLandscape();
                } else {
                    moreButtonMenuSecondDialog.changePortrait();
                }
            }

            if (iconMuteHide != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconMuteHide.getLayoutParams();
                // This follows the requested orientation rather than the manager's orientation
                // value. With any other requested orientation the params are written back
                // unchanged.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMarginEnd(DisplayUtil.dip2px(1.0f));
                    params.bottomMargin = DisplayUtil.dip2px(1.0f);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMarginEnd(0);
                    params.bottomMargin = DisplayUtil.dip2px(31.0f);
                }
                iconMuteHide.setLayoutParams(params);
            }
        }
        // The float-window button is hidden whenever the controls are shown. hideLayoutInVisable
        // shows it again only in P2P calls.
        imgbtShowFloatWindow.setVisibility(View.GONE);

        if (tvConnetState != null) {
            tvConnetState.setVisibility(View.VISIBLE);
        }

        if (getUcspManager().isConnected()) {
            chrVideoTime.setVisibility(View.VISIBLE);
        }

        // While the screen-shared tip is visible, pending message 1 is removed so the controls
        // stay up. Otherwise a hide is scheduled.
        if (rlScreenSharedTips != null && rlScreenSharedTips.getVisibility() == View.VISIBLE) {
            if (handler != null) {
                handler.removeMessages(1);
            }
        } else {
            sendHideButtonMessage();
        }
    }

    /**
     * 通知会议室状态的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(CallConfManageNotifyEvent event) {
        // A notification is matched in one of two ways by its streamingNO. It counts as the reply
        // to the share-detail request only while no meeting-detail request is pending and the id
        // equals getConfInfoReqId. That branch returns early, so the same notification never also
        // reaches the type 4 handling below.
        ConfLog.d("UcspConferenceActivity", "dealEvent " + event + " reqId:" + getMeetingDetailReqId);
        CallConfManageNotifyPara notifyPara = event.callConfManageNotifyPara;
        if (notifyPara == null) {
            return;
        }

        //获取会议详情用于分享
        if (TextUtils.isEmpty(getMeetingDetailReqId)
                && !TextUtils.isEmpty(getConfInfoReqId)
                && notifyPara.aNotifyType == 4
                && notifyPara.streamingNO.equals(getConfInfoReqId)) {

            UcsLog.d("UcspConferenceActivity", "-----获取会议详情用于分享----");
            if (notifyPara.success && notifyPara.confInfoList != null) {
                // Only the first entry of confInfoList is used. The share fields below keep their
                // old values when that entry is null.
                confInfo = notifyPara.confInfoList.get(0);

                if (isClickShareToChatGetDetail) {
                    isClickShareToChatGetDetail = false;
                }

                if (confInfo != null) {
                    confNameShow = confInfo.confName;
                    cmdCreaterName = confInfo.createrName;
                    conferenceNumber = confInfo.confUri;
                    conferencePassWord = confInfo.confPassword;
                    meetingEndTime = confInfo.endTime;
                    meetingStartTime = confInfo.creatTime;
                }

                if (isClickGetDetail) {
                    isClickGetDetail = false;
                }
                if (meetingDetailsMenu != null && meetingDetailsMenu.getVisibility() == View.VISIBLE) {
                    showDetailsMenu();
                }
            } else {
                if (isClickShareToChatGetDetail) {
                    isClickShareToChatGetDetail = false;
                }
                if (isClickGetDetail) {
                    isClickGetDetail = false;
                }
            }
            // Clearing the id makes later notifications with the same streamingNO fall through to
            // the general handling instead of re-entering this branch.
            getConfInfoReqId = "";
            return;
        }

        // The type 4, 10 and 11 checks are separate ifs rather than else-ifs. A notification
        // carries one aNotifyType, so at most one of them runs.
        if (notifyPara.aNotifyType == 4)  //会议室状态通知
        {
            // The progress indicator stops for every type 4 notification, including replies that
            // the id check below then ignores.
            stopDealingProgress();
            if (notifyPara.success && notifyPara.confInfoList != null) {
                callBriefInfo = notifyPara.confInfoList.get(0);
                // 只处理本次获取会议详情请求的响应
                if (TextUtils.isEmpty(notifyPara.streamingNO)
                        || !notifyPara.streamingNO.equals(getMeetingDetailReqId)) {
                    return;
                }

                // 预约会议状态，3表示是这次预约会议被取消，4表示这次预约会议已结束
                if ("3".equals(callBriefInfo.reservStatus)) {
                    ToastUtil.showToast(this, R.string.conf_meeting_canceled);
                    finishThisActivity();
                } else if ("4".equals(callBriefInfo.reservStatus)) {
                    ToastUtil.showToast(this, R.string.conf_meeting_ended);
                    finishThisActivity();
                } else {
                    if (!TextUtils.isEmpty(callBriefInfo.confPassword)) {
                        showPwdDialog(callBriefInfo.confPassword, callBriefInfo.confName);
                    } else {
                        UcspManager.getInstance().joinConf(2, callBriefInfo.confUri
                                , UcspManager.getInstance().getJoinMeetingType(), callBriefInfo.confName);
                    }
                }

            } else {
                ToastUtil.showToast(this, getString(R.string.conf_get_meeting_details_failed, notifyPara.result));
            }
        }

        if (notifyPara.aNotifyType == 10) {
            if (!notifyPara.success) {
                stopDealingProgress();
                // Only result 18000243 puts the current owner's display name in the toast. Every
                // other failure shows just the result code.
                if (notifyPara.result == 18000243) {
                    String chairManUri = UcspManager.getInstance().getCurrentOwnerUri();
                    String chairManName = UcspManager.getInstance().getDisplayNameAndId(chairManUri, 0);
                    ToastUtil.showToast(String.format(getString(R.string.conf_apply_failed_chairman_name), chairManName,
                            notifyPara.result));
                } else {
                    ToastUtil.showToast(this, getString(R.string.conf_apply_failed, notifyPara.result));
                }
            }
        }

        if (notifyPara.aNotifyType == 11) {
            if (!notifyPara.success) {
                ToastUtil.showToast(this, String.format(getString(R.string.str_delay_meeting_time_fail), notifyPara.result));
            } else {
                // After a successful delay the expiry prompt is hidden and DelayTimeNotifyEvent is
                // posted for other subscribers.
                if (promptExpiredMenu != null) {
                    promptExpiredMenu.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new DelayTimeNotifyEvent());
            }
        }
    }

    /**
     * 消失发言人成员按钮
     */
    private void hideLayoutInVisable() {
        ConfLog.d("UcspConferenceActivity", "hideLayoutInVisable isShowSpeakerTips:" + isShowSpeakerTips + " isShowMemberTips:" + isShowMemberTips);
        isHideControlButton = true;
        if (rlTbList != null) {
            rlTbList.setVisibility(View.GONE);
        }
        if (rlLeftList != null) {
            rlLeftList.setVisibility(View.GONE);
        }
        if (chrVideoTime != null) {
            chrVideoTime.setVisibility(View.GONE);
        }
        if (tvConnetState != null) {
            tvConnetState.setVisibility(View.GONE);
        }
        if (imgbtShowFloatWindow != null) {
            if (getUcspManager().isP2P()) {
                imgbtShowFloatWindow.setVisibility(View.VISIBLE);
            } else {
                imgbtShowFloatWindow.setVisibility(View.GONE);
            }
        }
        if (rlTopFunc != null) {
            rlTopFunc.setVisibility(View.GONE);
        }

        // Until both tips have been shown, only the lists, timer and state text are hidden. The
        // head bar (moved by -46) and the bottom bar keep their place.
        if (isShowSpeakerTips && isShowMemberTips) //只有发言人和成员tips都显示过以后，才能自动隐藏两边布局
        {
            if (rlVideoHeadProirait != null) {
                ejectUpOrDowmAnimate(rlVideoHeadProirait, -46.0f);
            }
            if (rlVideoBottomProirait != null) {
                hideBottomExceptMic(true);
            }
        }
    }

    /**
     * 显示或者隐藏小窗
     *
     * @param isShow true 显示小窗   false 隐藏
     *               <p>
     *               小窗显示有根据横竖屏变化
     */
    public void showOrHideSmallVideoWindow(boolean isShow) {
        ConfLog.d("UcspConferenceActivity", "showOrHideSmallVideoWindow isShow:" + isShow + " isSmallVideoShow:" + isSmallVideoShow);
        // isSmallVideoShow is null until the first call, so that call always applies. After that,
        // a repeat of the same state is ignored.
        if (isSmallVideoShow != null && isShow == isSmallVideoShow) {
            return;
        }
        if (isShow) {
            isSmallVideoShow = true;
            int width = 101;
            int height = 180;
            // Portrait sizes the frame and both surfaces 101x180, and landscape swaps them to
            // 180x101.
            if (getUcspManager().getCurrentOrientation() == 0 || getUcspManager().getCurrentOrientation() == 180) {
                getUcspManager().resetViewLayoutParams(flSmallVideo, width, height);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, width, height);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, width, height);
            } else {
                getUcspManager().resetViewLayoutParams(flSmallVideo, height, width);
                getUcspManager().resetViewLayoutParams(smallLocalVideo, height, width);
                getUcspManager().resetViewLayoutParams(smallRemoteVideo, height, width);
            }
        } else {
            isSmallVideoShow = false;
            // Hiding shrinks the frame and both surfaces to 1x1 and leaves their visibility
            // unchanged.
            getUcspManager().resetViewLayoutParams(flSmallVideo, 1, 1);
            getUcspManager().resetViewLayoutParams(smallLocalVideo, 1, 1);
            getUcspManager().resetViewLayoutParams(smallRemoteVideo, 1, 1);
        }
    }
}
