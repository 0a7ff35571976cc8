/*
 * Shows the in-call screen for a one-to-one audio call: the peer's portrait and name, a blurred
 * background, a call timer, and mute, speaker, minimise and hang-up controls. The view is inflated
 * and filled in by init before the fragment registers with EventBus. Button taps go out as
 * EventBus events, and incoming state, navigation-bar and headset events come back on the main
 * thread. The speaker icon and route toasts depend on UcspManager or HeadSetEvent state plus four
 * route flags, and the isClick flags make sure each route change is announced only once.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfNavigationBarChange;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.SpeakerOnEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleAudioFragment extends BaseFragment {
    public static final String TAG = "SingleAudioFragment";
    private View fragmentMainView = null;
    private Chronometer chronometerTime;
    private ImageView imgAudioBackground;
    /**
     * Call start time taken from UcspManager when the fragment is created; it becomes the
     * Chronometer base, which counts against SystemClock.elapsedRealtime.
     */
    private long timeBase;
    /**
     * Audio-route flags set by newInstance; the speaker click handler and checkoutButton use them
     * to choose between the speaker, Bluetooth, wired-headset and earpiece routes.
     */
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothOn;
    private boolean isBluetoothConnected;
    private TextView tvTips;
    /**
     * Remembers which route was last announced by toast. Each branch that shows a toast sets its
     * own flag and clears the other three, so a repeated refresh on the same route stays silent.
     */
    private boolean isClickSpeaker;
    private boolean isClickBluetoot;
    private boolean isClickWiredHeadset;
    private boolean isClickHearing;

    private String singleUri;

    /**
     * The four route flags are written straight onto the new instance's fields rather than put
     * into an arguments Bundle, and timeBase is read from UcspManager at this moment.
     */
    public static SingleAudioFragment newInstance(boolean wiredHeadsetConnected, boolean wiredHeadsetOn,
                                                  boolean bluetoothConnected, boolean bluetoothOn) {
        ConfLog.i(TAG," newInstance  isWiredHeadsetConnected：" +  wiredHeadsetConnected + " isBluetoothOn：" + bluetoothConnected);
        SingleAudioFragment singleVideoFragment = new SingleAudioFragment();
        singleVideoFragment.timeBase = UcspManager.getInstance().getCurrentStartTime();
        singleVideoFragment.isWiredHeadsetConnected = wiredHeadsetConnected;
        singleVideoFragment.isWiredHeadsetOn = wiredHeadsetOn;
        singleVideoFragment.isBluetoothConnected = bluetoothConnected;
        singleVideoFragment.isBluetoothOn = bluetoothOn;
        return singleVideoFragment;
    }

    /**
     * Speaker button icon. It is swapped by both checkoutButton and the HeadSetEvent handler.
     */
    ImageView speakerIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMainView = inflater.inflate(R.layout.fragment_single_audio, container, false);
        // init must run before register, because registering delivers any sticky ConfStateEvent at
        // once, and that handler writes to tvTips, which init assigns.
        init();
        EventBus.getDefault().register(this);
        ConfLog.i(TAG, " onCreateView[" + singleUri + "]timeBase[" + timeBase + "]");
        return fragmentMainView;
    }

    @Override
    public void onResume() {
        // singleUri is resolved in init, so the portrait and name are refreshed from it on every
        // resume.
        if (!TextUtils.isEmpty(singleUri)) {
            ImageView portrait = fragmentMainView.findViewById(R.id.img_portrait);
            String userAccout = GroupModuleNameUtil.getAccount(singleUri);
            PortraitUtil.fillIcenterPortrait(mContext,userAccout,portrait);

            TextView textView = fragmentMainView.findViewById(R.id.tv_name_account);
            String userAccount = GroupModuleNameUtil.getAccount(singleUri);
            // The display name is the looked-up name followed by the account, so the "--" fallback
            // applies only when both parts are empty.
            String displayName = SystemUtil.searchDisplayName("", userAccount) + userAccount;
            if (displayName.isEmpty()) {
                displayName = "--";
            }
            textView.setText(displayName);

        }
        super.onResume();
    }

    public void init() {
        // Picks the peer URI from the first non-empty of these: the current invite URI, the
        // current callee, then the local account.
        singleUri = UcspManager.getInstance().getCurrentInviteUri();
        if (TextUtils.isEmpty(singleUri)) {
            singleUri = UcspManager.getInstance().getCurrentCallee();
        }
        if(TextUtils.isEmpty(singleUri)){
            singleUri = MainService.getCurrentAccount();
        }
        ConfLog.i(TAG, " init singleUri:" + singleUri + " isConnected:" + UcspManager.getInstance().isConnected());
        imgAudioBackground = fragmentMainView.findViewById(R.id.img_audio_background);
        chronometerTime = fragmentMainView.findViewById(R.id.chr_time);
        speakerIcon = fragmentMainView.findViewById(R.id.img_icon_speaker);
        // A "%s" format shows only the elapsed time, with no extra text.
        chronometerTime.setFormat("%s");
        tvTips = fragmentMainView.findViewById(R.id.conf_invite_tip);
        if (!GroupModuleNameUtil.isMoaGroup(singleUri)) {
            ImageUtils.setBlurBackGround(getActivity(),singleUri,imgAudioBackground);
        }

        // When the call is not connected yet, the mute, speaker and timer views are hidden.
        // Otherwise the invite tip is cleared and the timer runs from timeBase.
        if (!UcspManager.getInstance().isConnected()) {
            fragmentMainView.findViewById(R.id.llv_mute).setVisibility(View.GONE);
            fragmentMainView.findViewById(R.id.llv_speaker).setVisibility(View.GONE);
            fragmentMainView.findViewById(R.id.chr_time).setVisibility(View.GONE);
            chronometerTime.setVisibility(View.GONE);
        } else {
            tvTips.setText("");
            chronometerTime.setVisibility(View.VISIBLE);
            chronometerTime.setBase(timeBase);
            chronometerTime.start();
        }

        singleAudioOnclick();

        // Syncs the speaker and mute icons with the current state once the listeners are in place.
        checkoutButton();
    }

    public void singleAudioOnclick() {
        fragmentMainView.findViewById(R.id.llv_hang_off).setOnClickListener(view ->  {
            ConfLog.d(TAG,"singleAudioOnclick llv_hang_off " + "isWiredHeadsetConnected isSpeakerOn:"
                + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                + " isBluetoothOn:" + isBluetoothConnected);
            // Hang-up and minimise only post a ConfClickEvent code; some other code acts on it.
            EventBus.getDefault().post( new ConfClickEvent(110002));
        });
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(view ->  {
            ConfLog.d(TAG,"singleAudioOnclick img_small " + "isWiredHeadsetConnected isSpeakerOn:"
                + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                + " isBluetoothOn:" + isBluetoothConnected);
            EventBus.getDefault().post( new ConfClickEvent(110001));
        });
        fragmentMainView.findViewById(R.id.llv_mute).setOnClickListener(view -> {
            ConfLog.d(TAG,"singleAudioOnclick llv_mute " + "isWiredHeadsetConnected isSpeakerOn:"
                + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                + " isBluetoothOn:" + isBluetoothConnected);
            // The event code depends on the mic state before the tap. checkoutButton then redraws
            // the icon from whatever UcspManager reports right after the post.
            boolean isEnableMike = UcspManager.getInstance().isIsMicOn();
            EventBus.getDefault().post(isEnableMike ? new ConfClickEvent(110006)
                : new ConfClickEvent(110007));
            checkoutButton();
        });
        fragmentMainView.findViewById(R.id.llv_speaker).setOnClickListener(view -> {
            ConfLog.d(TAG,"singleAudioOnclick llv_speaker " + "isWiredHeadsetConnected isSpeakerOn:"
                + UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:" + isWiredHeadsetConnected
                + " isBluetoothOn:" + isBluetoothConnected);
            // 检测外接是否有耳机或蓝牙连接
            if(!UcspManager.getInstance().isIsSpeakerON() && ((isWiredHeadsetConnected && isWiredHeadsetOn)
                || (isBluetoothConnected && isBluetoothOn))){
                ConfLog.d(TAG,"singleAudioOnclick isWiredHeadsetConnected or isBluetoothOn so return.");
                ToastUtil.showToast(getContext(),R.string.conf_speaker_can_not_turn_on);
                return;
            }
            // One of two codes is chosen from the current speaker state. The four route flags
            // travel with the event so the receiver sees the same route information.
            int clickEvent = UcspManager.getInstance().isIsSpeakerON() ? 110004 : 110005;
            EventBus.getDefault().post(new SpeakerOnEvent(clickEvent, isWiredHeadsetConnected,
                isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn));
            // Clearing this flag means that if the speaker ends up on, checkoutButton shows the
            // speaker toast again after the user's own tap.
            isClickSpeaker = false;
            checkoutButton();
        });
    }

    // 检查静音和免提的状态，并改变相应的图标
    public void checkoutButton() {
        ConfLog.d(TAG, "checkoutButton() speakerON=" + UcspManager.getInstance().isIsSpeakerON() + ", muteOn=" + UcspManager.getInstance().isIsMicOn());
        if(UcspManager.getInstance().isIsSpeakerON()) {
            if(!isClickSpeaker) {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_speakeron);
                isClickSpeaker = true;
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = false;
            }

            speakerIcon.setImageResource(R.drawable.ic_video_speaker_open);
        } else {
            if(isBluetoothConnected && isBluetoothOn) {
                if(!isClickBluetoot) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_bluetooth);
                    isClickBluetoot = true;
                    isClickHearing = false;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                Drawable MuteON = ContextCompat.getDrawable(mContext, R.drawable.ic_video_speaker_disable);
                speakerIcon.setImageDrawable(MuteON);
            }else if(isWiredHeadsetConnected) {
                if(!isClickWiredHeadset) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_earphone);
                    isClickBluetoot = false;
                    isClickHearing = false;
                    isClickWiredHeadset = true;
                    isClickSpeaker = false;
                }
                Drawable MuteON  = ContextCompat.getDrawable(mContext, R.drawable.ic_video_speaker_disable);
                speakerIcon.setImageDrawable(MuteON);
            } else {
                if(!isClickHearing) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_hearing);
                    isClickBluetoot = false;
                    isClickHearing = true;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                Drawable MuteON  = ContextCompat.getDrawable(mContext, R.drawable.ic_speaker_off);
                speakerIcon.setImageDrawable(MuteON);
            }
        }

        // The mute icon follows UcspManager's mic state directly, with no toast.
        if (UcspManager.getInstance().isIsMicOn()) {
            ImageView imgViewMute = fragmentMainView.findViewById(R.id.img_icon_mute);
            imgViewMute.setImageResource(R.drawable.ic_video_mic_open);
        } else {
            ImageView imgViewMute = fragmentMainView.findViewById(R.id.img_icon_mute);
            imgViewMute.setImageResource(R.drawable.ic_mic_off);
        }
    }

    /**
     * This handler is sticky, so a state posted before registration still reaches the fragment
     * when it registers in onCreateView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent confBaseStateEvent) {
        ConfLog.d(TAG, "dealConfStateChange " + confBaseStateEvent);
        if (confBaseStateEvent == null) {
            return;
        }

        // The sticky copy is removed after handling, so a later registration does not replay an
        // outdated state.
        EventBus.getDefault().removeStickyEvent(confBaseStateEvent);
        int stateId = confBaseStateEvent.getConfState();
        switch (stateId) {
            // For these two states the tip is always replaced, even by an empty name. Every other
            // state changes the tip only when its display name is not empty.
            case 130005:
                tvTips.setText(confBaseStateEvent.getStatusDisPlayName());
                break;

            case 130006:
                tvTips.setText(confBaseStateEvent.getStatusDisPlayName());
                break;

            default:
                if (!TextUtils.isEmpty(confBaseStateEvent.getStatusDisPlayName())) {
                    tvTips.setText(confBaseStateEvent.getStatusDisPlayName());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeNavigationChange(ConfNavigationBarChange event) {
        ConfLog.d(TAG, "observeNavigationChange " + event);
        // The blurred background is rebuilt after a navigation-bar change, under the same MoaGroup
        // check as in init.
        if (!GroupModuleNameUtil.isMoaGroup(singleUri)) {
            ImageUtils.setBlurBackGround(getActivity(),singleUri,imgAudioBackground );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent event) {
        ConfLog.d(TAG, "dealEvent " + event);

        if (event == null) {
            return;
        }

        isWiredHeadsetConnected = event.isWiredHeadsetConnected();
        isBluetoothOn = event.isBluetoothOn();
        isBluetoothConnected = event.isBluetoothConnected();

        if(event.isSpeakerOn()) {
            // In the speaker case the icon is set before the toast check, so it updates even when
            // no toast is shown.
            speakerIcon.setImageResource(R.drawable.ic_video_speaker_open);
            if(!isClickSpeaker) {
                ToastUtil.showToast(mContext, R.string.ucsp_switch_speakeron);
                isClickSpeaker = true;
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = false;
            }
        } else {
            if (isBluetoothConnected && isBluetoothOn) {
                if(!isClickBluetoot) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_bluetooth);
                    isClickBluetoot = true;
                    isClickHearing = false;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                speakerIcon.setImageResource(R.drawable.ic_video_speaker_disable);
            }else if(isWiredHeadsetConnected) {
                if(!isClickWiredHeadset) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_earphone);
                    isClickBluetoot = false;
                    isClickHearing = false;
                    isClickWiredHeadset = true;
                    isClickSpeaker = false;
                }
                speakerIcon.setImageResource(R.drawable.ic_video_speaker_disable);
            } else {
                if(!isClickHearing) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_hearing);
                    isClickBluetoot = false;
                    isClickHearing = true;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                speakerIcon.setImageResource(R.drawable.ic_speaker_off);
            }
        }
    }
    @Override
    public void onDestroyView() {
        // Balances the register in onCreateView, so each view creation registers exactly once.
        // Registering the same subscriber twice would make EventBus throw.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
