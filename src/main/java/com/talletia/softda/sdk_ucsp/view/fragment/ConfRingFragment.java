/*
 * Shows the incoming-call ringing screen. When its view is created, it reads the current media
 * type and inviter URI from UcspManager and fills in the title, portrait, name, blurred background
 * and invite tip. Clicks on hang off, hang on, change to audio and the small button are not
 * handled here: each one posts a ConfClickEvent with its own code on EventBus. While its view
 * exists, the fragment also subscribes to navigation bar changes, which redraw the blur, and to
 * sticky conference state events, which replace the tip text.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk.ucsp.bean.CallModel;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfNavigationBarChange;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 来电振铃页面
 */
public class ConfRingFragment extends BaseFragment {
    public static final String TAG = "ConfRingFragment";
    private View fragmentMainView = null;

    private String inviteUri;
    private String confUri;
    private int confType;//会议类型，1音频

    private TextView inviteTip;
    private ImageView imgHandOn;
    private ImageView imgSmall;
    private FrameLayout flChange;

    /**
     * The arguments bundle is empty; all data comes from UcspManager when the view is created.
     */
    public static ConfRingFragment newInstance() {
        ConfRingFragment fragment = new ConfRingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMainView = inflater.inflate(R.layout.layout_conf_ringing, container, false);
        init();
        // Registering after init means a pending sticky ConfStateEvent, which EventBus delivers
        // during register, finds inviteTip already bound.
        EventBus.getDefault().register(this);
        ConfLog.i(TAG, " onCreateView[" + inviteUri + "]" + "confUri[" + confUri + "]confType[" + confType + "]");
        return fragmentMainView;
    }

    public void init() {
        inviteTip = fragmentMainView.findViewById(R.id.conf_invite_tip);
        imgHandOn = fragmentMainView.findViewById(R.id.img_conf_ring_hang_on);
        imgSmall = fragmentMainView.findViewById(R.id.img_small);
        flChange = fragmentMainView.findViewById(R.id.frame_ringing_change_type);
        // A confType of 1 selects the audio_call title; every other value selects video_call.
        confType = UcspManager.getInstance().getCurrentMediaType();
        inviteUri = UcspManager.getInstance().getCurrentInviteUri();

        ((TextView) fragmentMainView.findViewById(R.id.tv_conf_ringing_title))
                .setText(confType == 1 ? R.string.audio_call : R.string.video_call);
        if (!TextUtils.isEmpty(inviteUri)) {
            ImageView ivPortrait = fragmentMainView.findViewById(R.id.img_portrait);
            PortraitUtil.fillIcenterPortrait(mContext, inviteUri, ivPortrait);
            TextView tvNameAccount = fragmentMainView.findViewById(R.id.tv_name_account);
            // Name and account are joined with no separator. If both are empty, the result is ""
            // and "--" is shown instead.
            String nameAccount = GroupModuleNameUtil.getName(inviteUri) + GroupModuleNameUtil.getAccount(inviteUri);
            if (nameAccount.isEmpty()) {
                nameAccount = "--";
            }
            tvNameAccount.setText(nameAccount);

            ImageView imgBack = fragmentMainView.findViewById(R.id.img_audio_background);
            ImageUtils.setBlurBackGround(getActivity(), inviteUri, imgBack);
            changeUIByConfType();
        } else {
            // With no inviter URI, the portrait, name, background and hang-on icon keep their
            // layout defaults. The fragment then posts code 120001, the same code the hang-off
            // button sends.
            ToastUtil.showToast("empty inviteUri");
            ConfLog.e(TAG, "empty inviteUri, bad data! ");
            EventBus.getDefault().post(new ConfClickEvent(120001));
        }
        CallModel callModel = UcspManager.getInstance().getCallModel();
        if (callModel != null) {
            // Status 23 and 24 each set their own tip string. Any other status, or a null call
            // model, leaves the tip unchanged here.
            if (callModel.displayStatus == 23) {
                inviteTip.setText(R.string.conf_display_status_p2p_invited_to_audio_call);
            } else if (callModel.displayStatus == 24) {
                inviteTip.setText(R.string.conf_display_status_p2p_invited_to_video_call);
            }
        }
        // Click listeners are installed whether or not the inviter URI was present.
        singleAudioOnclick();
    }

    private void changeUIByConfType() {
        // Type 1 gets the audio hang-on icon, and every other type gets the video one. Only type 2
        // makes the change-type frame visible; other types leave it as the layout sets it.
        imgHandOn.setImageResource(confType == 1 ? R.drawable.icon_chand_on : R.drawable.icon_chand_on_video);
        if (confType == 2) {
            flChange.setVisibility(View.VISIBLE);
        }
    }

    public void singleAudioOnclick() {
        // Each control posts a distinct code, and the fragment takes no further action itself.
        // Code 120003 also carries a string that records that the click came from this screen.
        fragmentMainView.findViewById(R.id.frame_ringing_hang_off).setOnClickListener(view -> EventBus.getDefault().post(new ConfClickEvent(120001)));
        fragmentMainView.findViewById(R.id.frame_ringing_hang_on).setOnClickListener(view -> EventBus.getDefault().post(new ConfClickEvent(120002)));
        fragmentMainView.findViewById(R.id.img_change_to_audio).setOnClickListener(view -> EventBus.getDefault().post(new ConfClickEvent(120003).setStrData("from ring click")));
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(view -> {
            EventBus.getDefault().post(new ConfClickEvent(120004));
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeNavigationChange(ConfNavigationBarChange event) {
        ConfLog.d(TAG, "observeNavigationChange " + event);
        // The blurred background is rebuilt from the same inviter URI whenever the navigation bar
        // changes.
        ImageView imgBack = fragmentMainView.findViewById(R.id.img_audio_background);
        ImageUtils.setBlurBackGround(getActivity(), inviteUri, imgBack);//刷新毛玻璃背景
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);

        if (event == null) {
            return;
        }
        // Removing the sticky event consumes it, so it is not delivered again at the next
        // registration. A status event with an empty display name leaves the current tip
        // unchanged.
        EventBus.getDefault().removeStickyEvent(event);
        if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
            inviteTip.setText(event.getStatusDisPlayName());
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in onCreateView, so no events arrive for
        // a view that has been torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
