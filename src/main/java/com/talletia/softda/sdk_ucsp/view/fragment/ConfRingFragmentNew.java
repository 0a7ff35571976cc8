/*
 * Shows an incoming conference invitation and turns the user's gestures into ConfClickEvent posts
 * on the default EventBus. onCreateView inflates the layout and calls init, which reads the
 * inviter, media type and meeting details from the UcspManager singleton and wires the camera and
 * mic toggles. singleAudioOnclick then wires the refuse, minimize, participant-detail and
 * slide-to-answer controls. Event registration happens only after init and is dropped in
 * onDestroyView. Meanwhile, updateData rebuilds the title and host line whenever a sticky
 * ConfStateEvent with state 130001 arrives during a conference, and a refused permission resets
 * the slider.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfNavigationBarChange;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.CustomSlideToUnlockView;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfRingFragmentNew extends BaseFragment {
    public static final String TAG = "ConfRingFragment";

    private View fragmentMainView = null;

    /**
     * Read from UcspManager in init. When it is empty, init posts 120001, the same code the refuse
     * button posts, instead of filling the views; the value also feeds the blurred background in
     * observeNavigationChange.
     */
    private String inviteUri;

    TextView inviteTitle;

    TextView inviteHost;

    TextView inviteDetail;

    TextView inviteDetailView;

    private TextView tvNameInvite;

    private String confUri;

    /**
     * Media type read once in init; type 2 shows the camera toggle, and the type is re-read there
     * to switch the invite caption.
     */
    private int confType;

    private ImageView imgSmall;

    private ImageView ivCamera;

    private ImageView ivMic;

    //横屏状态，界面静音开关按钮
    private LinearLayout llMicStatus;

    //横屏状态，界面摄像机开关状态按钮
    private LinearLayout llCameraStatus;

    private TextView tvRefuse;

    //滑动接听
    private CustomSlideToUnlockView mCustomSlideToUnlockView;

    /**
     * The bundle stays empty, because every value shown comes from UcspManager when the view is
     * created.
     */
    public static ConfRingFragmentNew newInstance() {
        ConfRingFragmentNew fragment = new ConfRingFragmentNew();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMainView = inflater.inflate(R.layout.layout_conf_ringing_new, container, false);
        // init must run before register: the sticky ConfStateEvent handler can fire during
        // registration and calls updateData, which writes to the text views that init assigns.
        init();
        EventBus.getDefault().register(this);
        UcspManager.getInstance().getMemberStatus();
        ConfLog.i(TAG, " onCreateView[" + inviteUri + "]confUri[" + confUri + "]confType[" + confType + "]");
        return fragmentMainView;
    }

    public void init() {
        mCustomSlideToUnlockView = fragmentMainView.findViewById(R.id.slide_to_unlock);
        tvRefuse = fragmentMainView.findViewById(R.id.tv_refuse);
        imgSmall = fragmentMainView.findViewById(R.id.img_small);
        UcspManager.getInstance().setConfRingAcceptMeeting(true);

        llCameraStatus = fragmentMainView.findViewById(R.id.ll_camera_status);
        ivCamera = fragmentMainView.findViewById(R.id.iv_camera);
        // The tag holds the toggle state as a Boolean and must be set before the click listener
        // casts it; it starts false.
        ivCamera.setTag(false);
        llMicStatus = fragmentMainView.findViewById(R.id.ll_mic_status);
        ivMic = fragmentMainView.findViewById(R.id.iv_mic);
        ivMic.setTag(false);
        llCameraStatus.setOnClickListener(v -> {
            // First click: the tag is false, so the open icon is shown, status 1 is posted and the
            // tag becomes true; the next click shows the off icon and posts status 0.
            boolean isClose = (Boolean) ivCamera.getTag();
            ConfClickEvent confClickEvent = new ConfClickEvent(1100022);

            if (isClose == true) {
                ivCamera.setImageResource(R.drawable.ic_video_off);
                confClickEvent.setClickStatus(0);
            } else {
                ivCamera.setImageResource(R.drawable.ic_video_open);
                confClickEvent.setClickStatus(1);
            }
            ivCamera.setTag(!isClose);
            EventBus.getDefault().post(confClickEvent);
        });
        llMicStatus.setOnClickListener(v -> {
            // Same toggle scheme as the camera, but it posts code 1100023 instead of 1100022.
            boolean isClose = (Boolean) ivMic.getTag();
            ConfClickEvent confClickEvent = new ConfClickEvent(1100023);
            if (isClose == true) {
                ivMic.setImageResource(R.drawable.ic_mic_off);
                confClickEvent.setClickStatus(0);
            } else {
                ivMic.setImageResource(R.drawable.ic_video_mic_open);
                confClickEvent.setClickStatus(1);
            }
            ivMic.setTag(!isClose);
            EventBus.getDefault().post(confClickEvent);
        });

        confType = UcspManager.getInstance().getCurrentMediaType();
        if (confType == 2) {
            llCameraStatus.setVisibility(View.VISIBLE);
        } else {
            llCameraStatus.setVisibility(View.GONE);
        }


        //从Manager 中取出数据。
        inviteUri = UcspManager.getInstance().getCurrentInviteUri();
        if (!TextUtils.isEmpty(inviteUri)) {
            //头像
            ImageView imgPortrait = fragmentMainView.findViewById(R.id.img_portrait);
            PortraitUtil.fillIcenterPortrait(mContext, inviteUri, imgPortrait);

            TextView tvNameAccount = fragmentMainView.findViewById(R.id.tv_name_account);
            String name = GroupModuleNameUtil.getName(inviteUri);
            String userAccount = GroupModuleNameUtil.getAccount(inviteUri);
            // Name and account are joined with no separator; only when both are empty does the
            // label fall back to "--".
            String tempText = (name + userAccount);
            if (tempText.isEmpty()) {
                tempText = "--";
            }
            tvNameAccount.setText(tempText);
            //模糊背景
            ImageView imgBackGround = fragmentMainView.findViewById(R.id.img_audio_background);
            //会议标题
            inviteTitle = fragmentMainView.findViewById(R.id.conf_invite_title);
            //主持人及参与人数
            inviteHost = fragmentMainView.findViewById(R.id.conf_invite_host);
            //查看参与人icon 在折叠之前
            inviteDetail = fragmentMainView.findViewById(R.id.conf_invite_detail);
            //参与人信息在折叠之后
            inviteDetailView = fragmentMainView.findViewById(R.id.conf_invite_detail_show);
            //邀请人信息
            tvNameInvite = fragmentMainView.findViewById(R.id.tv_name_invite);
            if (UcspManager.getInstance().getCurrentMediaType() == 2) {
                tvNameInvite.setText(R.string.ucsp_invites_join_video);
            }
            // Lets the expanded participant text scroll inside its TextView when the names
            // overflow.
            inviteDetailView.setMovementMethod(ScrollingMovementMethod.getInstance());

            //更新参与人信息
            updateData();
        } else {
            ToastUtil.showToast("empty inviteUri");
            ConfLog.e(TAG, "empty inviteUri, bad data! ");
            //结束呼叫
            EventBus.getDefault().post(new ConfClickEvent(120001));
        }

        // Cloud-meeting mode hides both toggles, overriding the camera visibility chosen from the
        // media type above; their listeners stay attached.
        if (UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
            llCameraStatus.setVisibility(View.GONE);
            llMicStatus.setVisibility(View.GONE);
        }

        // Runs last because it attaches listeners to views looked up earlier in init.
        singleAudioOnclick();
    }

    /**
     * Picks the title by meeting kind. Instant or appointment meetings prefer the conference name,
     * then the group name, then the generic group-conference string. Group meetings skip the
     * conference name, and any other kind leaves the title as it was. The host line and
     * participant text are rebuilt in full on every call.
     */
    public void updateData() {
        String confName = UcspManager.getInstance().getConfName();
        String groupName = GroupModuleNameUtil.getName(UcspManager.getInstance().getCurrentGroupUri());
        if (UcspManager.getInstance().isInstantMeeting() || UcspManager.getInstance().isAppintMentMeeting()) {
            if (TextUtils.isEmpty(confName)) {
                if (TextUtils.isEmpty(groupName)) {
                    inviteTitle.setText(R.string.ucsp_group_conf);
                } else {
                    inviteTitle.setText(groupName);
                }
            } else {
                inviteTitle.setText(confName);
            }
        } else if (UcspManager.getInstance().isGroupMeeting()) {
            if (TextUtils.isEmpty(groupName)) {
                inviteTitle.setText(R.string.ucsp_group_conf);
            } else {
                inviteTitle.setText(groupName);
            }
        }
        String ownerNumber = GroupModuleNameUtil.getAccount(UcspManager.getInstance().getCurrentOwnerUri());
        String ownerName = GroupModuleNameUtil.getName(UcspManager.getInstance().getCurrentOwnerUri());
        String ownerDesc = "";
        //主席号码和主席名称相同时只显示名称
        if (ownerNumber.equals(ownerName)) {
            ownerDesc = ownerName;
        } else {
            ownerDesc = ownerName + ownerNumber;
        }
        List<String> memberNameList = UcspManager.getInstance().getRingMemberNameList();
        //没有参与人名称时使用邀请人数
        int participantSize = memberNameList.size() > 0 ? memberNameList.size() : UcspManager.getInstance().getInvitedCount();
        // Names are joined with the ideographic comma after the participants label and colon.
        String ringParticipantsStr = getString(R.string.ucsp_member_participants) + "：" + StringUtil.joinString(memberNameList, "、");
        //主持人
        String info = getString(R.string.ucsp_host) + "：" + ownerDesc + " | " + String.format(getString(R.string.ucsp_ring_participants), Integer.valueOf(participantSize));
        inviteHost.setText(info);
        inviteDetailView.setText(ringParticipantsStr);
    }


    public void singleAudioOnclick() {
        //拒绝来电
        fragmentMainView.findViewById(R.id.tv_refuse).setOnClickListener(v -> EventBus.getDefault().post(new ConfClickEvent(120001)));
        //缩小为悬浮窗
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(v -> {
            EventBus.getDefault().post(new ConfClickEvent(120004));
        });
        //查看参与人
        inviteDetail.setOnClickListener(v -> {
            // Requests fresh member status before revealing the expanded list, then hides the
            // collapsed trigger; nothing in this fragment shows the trigger again.
            UcspManager.getInstance().getMemberStatus();
            inviteDetailView.setVisibility(View.VISIBLE);
            inviteDetail.setVisibility(View.GONE);
        });
        mCustomSlideToUnlockView.setmCallBack(callBack);

    }

    /**
     * Attached to the slider in singleAudioOnclick. A completed slide posts 120002, and partial
     * slide progress is ignored.
     */
    CustomSlideToUnlockView.CallBack callBack = new CustomSlideToUnlockView.CallBack() {
        @Override
        public void onUnlocked() {

            EventBus.getDefault().post(new ConfClickEvent(120002));
        }

        @Override
        public void onSlide(int percent) {
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(PermissionsCheckEvent confStateEvent) {
        ConfLog.d(TAG, "PermissionsCheckEvent " + confStateEvent);
        //用户选择不允许，授权失败按钮复位
        if (confStateEvent.getWhat() == 121002) {
            if (null != mCustomSlideToUnlockView) {
                mCustomSlideToUnlockView.resetDefault();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeNavigationChange(ConfNavigationBarChange navigationChange) {
        ConfLog.d(TAG, "observeNavigationChange " + navigationChange);
        // Re-applies the blurred background from inviteUri on each navigation bar change; init
        // looks this view up but never sets it, so this handler is the only place here that fills
        // it.
        ImageView imgBackGround = fragmentMainView.findViewById(R.id.img_audio_background);
        ImageUtils.setBlurBackGround(getActivity(), inviteUri, imgBackGround);
    }

    /**
     * Being sticky, a state posted before this fragment registers is delivered on registration.
     * Removing it at once stops the same event from being replayed to this fragment after it
     * registers again, or to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent confStateEvent) {
        ConfLog.d(TAG, "dealConfStateChange " + confStateEvent);
        if (confStateEvent == null)
            return;
        EventBus.getDefault().removeStickyEvent(confStateEvent);
        switch (confStateEvent.getConfState()) {
            case 130001://更新会议信息
                // Only state 130001 is handled, and only while UcspManager reports a conference.
                if (UcspManager.getInstance().isConference()) {
                    updateData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so each created view registers exactly
        // once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
