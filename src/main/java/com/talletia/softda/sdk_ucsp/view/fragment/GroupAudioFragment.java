/*
 * Shows a group audio conference screen with a member grid, a host and title header, a call timer,
 * mute and audio-output controls, and an on-hold bar. onCreateView inflates the layout and calls
 * init, which binds the views, wires the buttons and registers with EventBus. From then until
 * onDestroyView unregisters, the subscriber methods update the screen on the main thread. Most
 * taps are not handled here; they are posted as ConfClickEvent codes. Conference state, headset
 * and phone-status events come back in. Four audio-route flags, set by newInstance and later by
 * events and dialog choices, drive checkoutButton's choice of speaker icon.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.adapter.GroupAudioItemAdapterNew;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItem;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ClickBluetoothEvent;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.HeadSetEvent;
import com.talletia.softda.sdk_ucsp.event.PhoneStatusEvent;
import com.talletia.softda.sdk_ucsp.event.SaveBluetoothStatusEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAudioFragment extends BaseFragment {
    public static final String TAG = "GroupAudioFragment";
    private View fragmentMainView;
    TextView tvMute;
    private TextView tvTips;
    LinearLayout rlFunc;
    RelativeLayout rlAwayCall;
    private RelativeLayout rlSpeakerTips;
    private Chronometer time;
    TextView tvHost;
    TextView tvTitle;
    private TextView tvKnownTips;
    ImageView muteIcon;
    ImageView speakerIconHead;
    private CoordinatorLayout clSnackBar;
    /**
     * Created in setupRecyclerView, which init calls before initConfInfo, because initConfInfo
     * reads this adapter's real item count.
     */
    private GroupAudioItemAdapterNew itemAdapter;

    /**
     * "Connected" means the device is present. "On" means it is the chosen route. checkoutButton
     * only shows the Bluetooth icon when both Bluetooth flags are true.
     */
    private boolean isWiredHeadsetConnected;
    private boolean isWiredHeadsetOn;
    private boolean isBluetoothConnected;
    private boolean isBluetoothOn;
    /**
     * Set only by switchAudioOutputMode and cleared at the end of every checkoutButton. A route
     * toast can therefore only come from the first checkoutButton call after a speaker-icon tap.
     */
    private boolean isShowAudioToast;
    /**
     * These four flags record which route icon was last applied. After checkoutButton takes a
     * branch with the icon present, exactly one of them is true. A toast fires only when the route
     * differs from the recorded one.
     */
    private boolean isClickWiredHeadset;
    private boolean isClickHearing;
    private boolean isClickBluetoot;
    private boolean isClickSpeaker;

    private String groupUri;
    private boolean isSponsor;
    TextView tvLeaveCall;
    TextView tvBackToCall;
    private SelectAudioOutputDialog audioOutputDialog;
    private ViewStub vsMemberTips;
    private ViewStub vsSpeakerTips;
    ViewStub vsMicTips;

    /**
     * Returns the same singleton that the direct UcspManager.getInstance() calls use elsewhere in
     * this class.
     */
    private UcspManager getManager() {
        return UcspManager.getInstance();
    }

    /**
     * Milliseconds used for both add and remove animations in the member grid.
     */
    int itemAnimatorDuration = 500;
    /**
     * Debounce flag. It is true while a delayed member refresh is pending, and memberRefresh,
     * onStop and nothing else clear it.
     */
    boolean memberRefreshing;
    /**
     * Delay in milliseconds before a debounced member refresh runs.
     */
    final int MEMBER_REFRESH_DURATION = 2000;

    /**
     * The route flags are written straight to fields and the Bundle stays empty. A fragment
     * rebuilt by the system through the no-argument constructor therefore starts with all four
     * flags false until a HeadSetEvent arrives.
     */
    public static GroupAudioFragment newInstance(boolean isWiredHeadsetConnected, boolean isWiredHeadsetOn,
                                                 boolean isBluetoothConnected, boolean isBluetoothOn) {
        GroupAudioFragment frag = new GroupAudioFragment();

        Bundle args = new Bundle();
        frag.setArguments(args);

        frag.isWiredHeadsetConnected = isWiredHeadsetConnected;
        frag.isWiredHeadsetOn = isWiredHeadsetOn;
        frag.isBluetoothConnected = isBluetoothConnected;
        frag.isBluetoothOn = isBluetoothOn;
        return frag;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfLog.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentMainView = inflater.inflate(R.layout.fragment_group_audio_new, container, false);
        // init calls findViewById on fragmentMainView, so it must run after the inflate
        // assignment.
        init();
        return fragmentMainView;
    }

    @Override
    public void onResume() {
        ConfLog.d(TAG, "onResume");
        super.onResume();
        ConfLog.d(TAG, "onResume end");
    }

    @Override
    public void onPause() {
        ConfLog.d(TAG, "onPause");
        super.onPause();
        // Bluetooth status is saved only when Bluetooth is both connected and selected.
        // meetingPause and the PhoneStatusEvent status 1 branch use the same guard.
        if (isBluetoothOn && isBluetoothConnected) {
            EventBus.getDefault().post(new SaveBluetoothStatusEvent());
        }
        ConfLog.d(TAG, "onPause end");
    }

    private void init() {
        ConfLog.d(TAG, "init");
        // The grid is set up first so that itemAdapter exists before initConfInfo reads its item
        // count.
        RecyclerView recycleView = fragmentMainView.findViewById(R.id.recycle_view_group_member_grid);
        setupRecyclerView(recycleView);
        time = fragmentMainView.findViewById(R.id.chr_time);
        tvTips = fragmentMainView.findViewById(R.id.tv_conf_some_tip);
        clSnackBar = fragmentMainView.findViewById(R.id.cl_snackBarTips);
        speakerIconHead = fragmentMainView.findViewById(R.id.img_icon_speaker_head);
        muteIcon = fragmentMainView.findViewById(R.id.img_icon_mute);
        tvTitle = fragmentMainView.findViewById(R.id.tv_title);
        tvMute = fragmentMainView.findViewById(R.id.tv_mute);
        tvHost = fragmentMainView.findViewById(R.id.tv_host);
        rlFunc = fragmentMainView.findViewById(R.id.rl_func);
        rlAwayCall = fragmentMainView.findViewById(R.id.rl_away_call);
        tvLeaveCall = fragmentMainView.findViewById(R.id.tv_leave_call);
        tvBackToCall = fragmentMainView.findViewById(R.id.tv_back_call);
        vsMicTips = fragmentMainView.findViewById(R.id.vs_conf_mic_tips);
        vsSpeakerTips = fragmentMainView.findViewById(R.id.vs_conf_speaker_tips);
        vsMemberTips = fragmentMainView.findViewById(R.id.vs_conf_member_tips);

        // If the conference is already connected when the view is created, the timer resumes from
        // the manager's start time. Otherwise it stays hidden until state 130002 starts it.
        // Chronometer.setBase expects a SystemClock.elapsedRealtime based value.
        if (UcspManager.getInstance().isConnected()) {
            tvTips.setText("");
            tvTips.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            time.setBase(UcspManager.getInstance().getCurrentStartTime());
            time.start();
        }

        initConfInfo();
        singleAudioOnclick();
        // Registration comes after every view is bound. The sticky ConfStateEvent subscriber can
        // be invoked as soon as registration happens, and it touches tvTips, time and the call
        // bars.
        EventBus.getDefault().register(this);

        Boolean isShowSpeakerTips = PreferenceUtil.getBoolean("key_show_speaker_tips", false);
        if (null != isShowSpeakerTips) {
            isShowSpeakerTips = isShowSpeakerTips.booleanValue();
        } else if (null == isShowSpeakerTips) {
            isShowSpeakerTips = false;
        }
        PreferenceUtil.getBoolean("key_show_mic_tips", false);
        PreferenceUtil.getBoolean("key_show_member_tips", false);
        // On the first run the speaker tip is shown, and all three keys are committed as true so
        // the tip sequence is not shown again. The mic tip is reached only by dismissing the
        // speaker tip.
        if (!isShowSpeakerTips) {
            showSpeakerTips();
            PreferenceUtil.commitBoolean("key_show_speaker_tips", true);
            PreferenceUtil.commitBoolean("key_show_member_tips", true);
            PreferenceUtil.commitBoolean("key_show_mic_tips", true);
        }
        // This sets the initial speaker and mute icons from the flags passed to newInstance.
        // isShowAudioToast is still false, so one isClick flag is recorded without a toast.
        checkoutButton();
    }

    /**
     * A ViewStub leaves its parent once it is inflated. The getParent check therefore limits
     * inflation to one time; inflating again would throw.
     */
    private void showMicTips() {
        ConfLog.d(TAG, "initMicTipsUI()");
        if (vsMicTips.getParent() != null) {
            ConfLog.d(TAG, "initMicTipsUI inflate");
            View inflateView = vsMicTips.inflate();
            RelativeLayout rlMicTips = (RelativeLayout) inflateView.findViewById(R.id.rl_mic_tips);
            LinearLayout llvMute = (LinearLayout) inflateView.findViewById(R.id.llv_mute);
            LinearLayout llvAddMember = (LinearLayout) inflateView.findViewById(R.id.llv_add_member);
            // Tapping the overlay steps through two hints. The first tap swaps the mute hint for
            // the add-member hint, and the next tap hides the whole overlay.
            rlMicTips.setOnClickListener(v -> {
                if (llvMute.isShown()) {
                    llvMute.setVisibility(View.INVISIBLE);
                    llvAddMember.setVisibility(View.VISIBLE);
                } else if (llvAddMember.isShown()) {
                    rlMicTips.setVisibility(View.GONE);
                }

            });


        }
    }

    private void showSpeakerTips() {
        ConfLog.d(TAG, "showSpeakerTips");
        // This uses the same one-time inflation guard as showMicTips, so later calls do nothing
        // once the stub is gone.
        if (vsSpeakerTips.getParent() != null) {
            ConfLog.d(TAG, "showSpeakerTips inflate");
            View inflateView = vsSpeakerTips.inflate();
            rlSpeakerTips = (RelativeLayout) inflateView.findViewById(R.id.rl_speaker_tips);
            tvKnownTips = (TextView) inflateView.findViewById(R.id.tv_known_tip);
            rlSpeakerTips.setVisibility(View.VISIBLE);
            // Dismissing the speaker tip chains straight into the mic tip, so the two overlays
            // appear one after the other.
            tvKnownTips.setOnClickListener(v -> {
                rlSpeakerTips.setVisibility(View.GONE);

                showMicTips();
            });

        }

    }

    /**
     * Rebuilds the header. The host line reads "host：name | participants", with the adapter's real
     * item count formatted into the participants string; for example, a count of 4 fills 4 into
     * that format. The title falls back to the generic group-conference string when the group name
     * is null or empty.
     */
    private void initConfInfo() {
        groupUri = getManager().getCurrentGroupUri();
        isSponsor = getManager().isSponsor();
        String ownerUri = getManager().getCurrentOwnerUri();
        String hostDisPlayName = UcspManager.getInstance().getDisplayNameAndId(ownerUri, 0);
        // This requires itemAdapter to be non-null, so initConfInfo may only run after
        // setupRecyclerView.
        int realCount = itemAdapter.getRealItemCount();
        String hostTitle = getString(R.string.ucsp_host) + "："
                + hostDisPlayName + " | " + String.format(getString(R.string.ucsp_ring_participants), realCount);
        ConfLog.i(TAG, "initConfInfo group uri:" + groupUri + " isSponsor:" + isSponsor
                + " hostTitle:" + hostTitle);
        if (tvHost != null) {
            tvHost.setText(hostTitle);
        }
        String groupName = GroupModuleNameUtil.getName(groupUri);
        if (TextUtils.isEmpty(groupName)) {
            if (tvTitle != null) {
                tvTitle.setText(R.string.ucsp_group_conf);
            }
        } else {
            if (tvTitle != null) {
                tvTitle.setText(groupName);
            }
        }
    }


    /**
     * Wires the bottom-bar and away-bar buttons. Each tap posts a ConfClickEvent code for another
     * EventBus subscriber to act on. Only the speaker icon and back-to-call buttons change
     * anything locally.
     */
    @MainThread
    public void singleAudioOnclick() {
        fragmentMainView.findViewById(R.id.img_audio_end_call).setOnClickListener(v -> {
            ConfLog.d(TAG, "singleAudioOnclick llv_hang_off isWiredHeadsetConnected isSpeakerOn:" +
                    UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:"
                    + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            EventBus.getDefault().post(new ConfClickEvent(110002));
        });
        fragmentMainView.findViewById(R.id.img_small).setOnClickListener(v -> {
            ConfLog.d(TAG, "singleAudioOnclick img_small isWiredHeadsetConnected isSpeakerOn:" +
                    UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:"
                    + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            EventBus.getDefault().post(new ConfClickEvent(110008));
        });
        fragmentMainView.findViewById(R.id.llv_mute).setOnClickListener(v -> {
            ConfLog.d(TAG, "singleAudioOnclick llv_mute isWiredHeadsetConnected isSpeakerOn:" +
                    UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:"
                    + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);

            // The code is chosen from the mic state before the tap: 110006 when the mic is on,
            // 110007 when it is off. The following checkoutButton shows whatever isIsMicOn returns
            // at that moment, and later state events 130012 and 130020 redraw it again.
            EventBus.getDefault().post(new ConfClickEvent(UcspManager.getInstance().isIsMicOn() ?
                    110006 : 110007));
            checkoutButton();
        });

        fragmentMainView.findViewById(R.id.img_icon_speaker_head).setOnClickListener(v -> {
            ConfLog.d(TAG, "GroupAudioFragment img_icon_speaker_head isWiredHeadsetConnected isSpeakerOn:" +
                    UcspManager.getInstance().isIsSpeakerON() + " isWiredHeadsetConnected:"
                    + isWiredHeadsetConnected + " isBluetoothConnected:" + isBluetoothConnected);
            switchAudioOutputMode();
        });

        fragmentMainView.findViewById(R.id.llv_more).setOnClickListener(v -> {
            ConfClickEvent clickEvent = new ConfClickEvent(110024);
            // Marks the event as coming from this screen so the receiver can tell it apart from
            // other sources of code 110024.
            clickEvent.setIsFromGroupAudio(true);
            EventBus.getDefault().post(clickEvent);
        });
        fragmentMainView.findViewById(R.id.llv_add_member).setOnClickListener(view -> {
            EventBus.getDefault().post(new ConfClickEvent(1100010));
        });

        tvLeaveCall.setOnClickListener(view -> {
            EventBus.getDefault().post(new ConfClickEvent(110015));
        });
        // The normal bar is restored locally before 110016 is posted, so the screen leaves the
        // away layout without waiting for a state event.
        tvBackToCall.setOnClickListener(view -> {
            rlFunc.setVisibility(View.VISIBLE);
            rlAwayCall.setVisibility(View.GONE);
            EventBus.getDefault().post(new ConfClickEvent(110016));
        });
    }

    /**
     * The toast flag is set before anything else so the next checkoutButton announces the route
     * change. With Bluetooth connected there are more than two routes, so a chooser dialog opens.
     * Otherwise the speaker is toggled by passing the negation of its current state.
     */
    private void switchAudioOutputMode() {
        isShowAudioToast = true;
        boolean isSpeakerOn = UcspManager.getInstance().isIsSpeakerON();
        ConfLog.d(TAG, "onclick speaker isOpen:" + isSpeakerOn);
        if (isBluetoothConnected) {
            // On this path isShowAudioToast stays true until the next checkoutButton call, whether
            // that comes from a dialog choice or from an incoming event.
            selectAudioOutputModeDialog(isSpeakerOn);
        } else {
            AudioOutputModeController.checkedVideoSpeaker(!isSpeakerOn, isWiredHeadsetConnected,
                    isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
            checkoutButton();
        }
    }

    /**
     * Builds a new dialog on each call and replaces the field, which onDestroyView and the
     * HeadSetEvent handler later dismiss. As used here, showCheck's arguments mark bluetooth,
     * hearing, headset and speaker in that order.
     */
    private void selectAudioOutputModeDialog(boolean isSpeakerOn) {
        String bluetoothName = AudioOutputModeController.getConnectedBluetoothName();
        FragmentActivity activity = getActivity();
        audioOutputDialog = new SelectAudioOutputDialog(activity);
        audioOutputDialog.setBluetoothText(bluetoothName);

        audioOutputDialog.showHearingOrHeadset(isWiredHeadsetConnected);
        // The current route is picked with the same priority as checkoutButton: speaker, then
        // Bluetooth connected and on, then wired headset, otherwise hearing.
        if (isSpeakerOn) {
            audioOutputDialog.showCheck(false, false, false, true);
        } else {
            if (isBluetoothOn && isBluetoothConnected) {
                audioOutputDialog.showCheck(true, false, false, false);
            } else {
                if (isWiredHeadsetConnected) {
                    audioOutputDialog.showCheck(false, false, true, false);
                } else {
                    audioOutputDialog.showCheck(false, true, false, false);
                }
            }
        }
        audioOutputDialog.setBluetoothClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice follows the same order. It posts ClickBluetoothEvent, updates the
                // local flags before calling the controller so the controller receives the new
                // selection, redraws the icon and closes the dialog.
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = true;
                AudioOutputModeController.dealVoiceWhenBluetoothOn(isWiredHeadsetConnected, isWiredHeadsetOn,
                        isBluetoothConnected, isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setHearingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                // For the hearing route, the speaker argument is false and both the headset and
                // Bluetooth selections are cleared first.
                AudioOutputModeController.checkedVideoSpeaker(false, isWiredHeadsetConnected,
                        isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setHeadsetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isBluetoothOn = false;
                isWiredHeadsetOn = true;
                AudioOutputModeController.dealVoiceWhenHeadSetOn(isWiredHeadsetConnected, isWiredHeadsetOn,
                        isBluetoothConnected, isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });
        audioOutputDialog.setSpeakerOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickBluetoothEvent());
                isWiredHeadsetOn = false;
                isBluetoothOn = false;
                AudioOutputModeController.checkedVideoSpeaker(true, isWiredHeadsetConnected,
                        isWiredHeadsetOn, isBluetoothConnected, isBluetoothOn);
                checkoutButton();
                audioOutputDialog.dismiss();
            }
        });
    }

    /**
     * The speaker icon follows a fixed priority: speaker on, then Bluetooth connected and on, then
     * wired headset connected, otherwise hearing. Because the null check on speakerIconHead sits
     * inside each condition, a missing icon skips every branch and leaves the isClick flags
     * unchanged.
     */
    @MainThread
    public void checkoutButton() {
        ConfLog.d(TAG, "checkoutButton() " + "speakerON="
                + UcspManager.getInstance().isIsSpeakerON() + ", muteOn="
                + UcspManager.getInstance().isIsMicOn() + ",isBluetoothConnected=" + isBluetoothConnected);
        if (UcspManager.getInstance().isIsSpeakerON() && null != speakerIconHead) {
            // Example: after a tap turns the speaker on, isClickSpeaker is false, so the toast
            // shows and isClickSpeaker becomes true. A second call while the speaker is still on
            // only redraws the icon.
            if (!isClickSpeaker) {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_speakeron);
                }
                isClickSpeaker = true;
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_speaker_open);
        } else if (isBluetoothConnected && isBluetoothOn && null != speakerIconHead) {
            if (!isClickBluetoot) {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_bluetooth);
                }
                isClickBluetoot = true;
                isClickHearing = false;
                isClickWiredHeadset = false;
                isClickSpeaker = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_bluetooth);
        } else if (isWiredHeadsetConnected && null != speakerIconHead) {
            if (!isClickWiredHeadset) {
                if (isShowAudioToast) {
                    ToastUtil.showToast(mContext, R.string.ucsp_switch_earphone);
                }
                isClickBluetoot = false;
                isClickHearing = false;
                isClickWiredHeadset = true;
                isClickSpeaker = false;
            }
            speakerIconHead.setImageResource(R.drawable.ic_actionbar_headset);
        } else {
            if (speakerIconHead != null) {
                if (!isClickHearing) {
                    if (isShowAudioToast) {
                        ToastUtil.showToast(mContext, R.string.ucsp_switch_hearing);
                    }
                    isClickBluetoot = false;
                    isClickHearing = true;
                    isClickWiredHeadset = false;
                    isClickSpeaker = false;
                }
                speakerIconHead.setImageResource(R.drawable.ic_actionbar_hearing);
            }
        }
        // Cleared on every call, so a later event-driven refresh cannot repeat the tap's toast.
        isShowAudioToast = false;
        if (null == muteIcon) {
            return;
        }
        if (UcspManager.getInstance().isIsMicOn()) {
            if (null == muteIcon) {
                return;
            }
            // The icon is picked by volume thresholds. For example, 95 gives the 90 icon, 75 the
            // 60 icon, 45 the 30 icon, and 29 the plain mic-open icon.
            int volume = UcspManager.getInstance().getCurrentSelfVolume();
            if (volume >= 90) {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_talk_90));
            } else if (volume >= 60) {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_talk_60));

            } else if (volume >= 30) {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_audio_talk_30));
            } else {
                muteIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_video_mic_open));
            }
        } else {
            muteIcon.setImageResource(R.drawable.ic_mic_off);
        }
    }


    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        // The grid has 6 spans. The span lookup reads itemAdapter when layout runs, not when it is
        // created, so assigning the adapter a few lines later is enough.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 items fill the whole row and type 2 items take half of it. Everything
                // else, including a null item, takes one span. For example, two type 2 items fill
                // a row, as do six single-span items.
                ConfGroupAudioItem groupAudioItem = (ConfGroupAudioItem) itemAdapter.getItem(position);
                // The returned value is the number of spans (out of the grid's 6) the item occupies
                if (groupAudioItem != null && groupAudioItem.getType() == 1) {
                    return gridLayoutManager.getSpanCount();
                } else if (groupAudioItem != null && groupAudioItem.getType() == 2) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // onClickListener is a field initialised at construction, so it already exists when it is
        // handed to the adapter here.
        itemAdapter = new GroupAudioItemAdapterNew(mContext, recyclerView, onClickListener);
        recyclerView.setAdapter(itemAdapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(itemAnimatorDuration);
        itemAnimator.setRemoveDuration(itemAnimatorDuration);
        recyclerView.setItemAnimator(itemAnimator);
        itemAdapter.setData(getManager().getConfGroupAudioItemList());
    }


    /**
     * Because the subscription is sticky, the last posted state is delivered at registration even
     * if it was posted before this view existed. Removing it afterwards stops the same state from
     * being replayed to a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);

        if (event == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);

        switch (event.getConfState()) {
            case 130001:
            case 130016:
                // These states only schedule a debounced member refresh.
                putMemberRefreshTask(true);
                break;
            case 130002:
                tvTips.setText("");
                tvTips.setVisibility(View.GONE);
                time.setVisibility(View.VISIBLE);
                // If the away bar is showing, it is swapped back for the normal function bar
                // before the timer restarts.
                if (rlAwayCall != null && rlAwayCall.getVisibility() == View.VISIBLE) {
                    rlFunc.setVisibility(View.VISIBLE);
                    rlAwayCall.setVisibility(View.GONE);
                }
                // Calling start on an already running Chronometer keeps it running, now measured
                // from the new base.
                time.setBase(UcspManager.getInstance().getCurrentStartTime());
                time.start();
                putMemberRefreshTask(true);
                break;
            case 130005:
                tvTips.setText(event.getStatusDisPlayName());
                tvTips.setVisibility(View.VISIBLE);
                break;
            case 130006:
                if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setText(event.getStatusDisPlayName());
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
                break;
            case 130007:
                meetingPause();
                break;
            case 130012:
                checkoutButton();
                break;
            case 130013:
                // This state refreshes the member list at once, without the debounce delay.
                putMemberRefreshTask(false);
                break;
            case 130014:
                // The header is rebuilt and the timer rebased, but the member list is not
                // reloaded.
                initConfInfo();
                time.setBase(UcspManager.getInstance().getCurrentStartTime());
                time.start();
                break;
            case 130018:
                canClickBackBtn();
                break;
            case 130020:
                checkoutButton();
                break;
            default:
                // Any other state shows its display name as the tip, or hides the tip when the
                // name is null or empty.
                if (!TextUtils.isEmpty(event.getStatusDisPlayName())) {
                    tvTips.setText(event.getStatusDisPlayName());
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Delayed requests are coalesced. For example, requests at 0, 500 and 1500 ms produce one
     * refresh at 2000 ms, because the flag drops the later two. An immediate request runs now but
     * does not cancel a runnable that is already pending.
     */
    private void putMemberRefreshTask(boolean withDelay) {
        if (!withDelay) {
            memberRefresh();
        } else {
            if (memberRefreshing) {
                return;
            }
            memberRefreshing = true;
            if (tvTitle != null) {
                // tvTitle is used only as a main-thread Handler to post the runnable on.
                tvTitle.postDelayed(memberRefreshRunnable, MEMBER_REFRESH_DURATION);
            } else {
                // With no view to post on, the refresh runs at once, and memberRefresh clears the
                // flag again.
                memberRefresh();
            }
        }

    }

    private void memberRefresh() {
        // The flag is cleared first, even when the fragment is detached, so the next delayed
        // request can schedule again.
        memberRefreshing = false;
        // A delayed runnable can fire after the fragment has been removed. isAdded stops it from
        // touching the adapter, resources or toasts.
        if (!isAdded()) {
            return;
        }
        if (itemAdapter != null) {
            // The data is reloaded before initConfInfo so that the participant count in the header
            // reflects the new list.
            itemAdapter.setData(getManager().getConfGroupAudioItemList());
            initConfInfo();
        }
        checkoutButton();
    }

    /**
     * Kept as a single instance so onStop can cancel exactly this callback through
     * removeCallbacks.
     */
    private Runnable memberRefreshRunnable = () -> {
        memberRefresh();
    };

    @Override
    public void onStop() {
        ConfLog.d(TAG, "onStop");
        super.onStop();
        // The pending refresh is cancelled and the flag reset; without the reset, later delayed
        // requests would be dropped for good.
        memberRefreshing = false;
        if (tvTitle != null) {
            tvTitle.removeCallbacks(memberRefreshRunnable);
        }
    }


    /**
     * Switches to the on-hold layout. The back-to-call button is disabled and greyed out, and a
     * later 130018 state restyles and enables it through canClickBackBtn.
     */
    private void meetingPause() {
        // 110027 is posted and Bluetooth status saved before the layout changes.
        EventBus.getDefault().post(new ConfClickEvent(110027));
        if (isBluetoothOn && isBluetoothConnected) {
            EventBus.getDefault().post(new SaveBluetoothStatusEvent());
        }
        rlFunc.setVisibility(View.GONE);
        rlAwayCall.setVisibility(View.VISIBLE);
        checkedTvBackToCall(false);
        tvBackToCall.setVisibility(View.VISIBLE);
        tvBackToCall.setEnabled(false);
        tvTips.setText(R.string.ucsp_on_hold);
        tvTips.setVisibility(View.VISIBLE);
        time.setVisibility(View.GONE);
    }

    /**
     * Only the style and enabled state change here. The button's visibility depends on
     * meetingPause or the status 2 branch having already shown it.
     */
    private void canClickBackBtn() {
        checkedTvBackToCall(true);
        tvBackToCall.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed so it does not outlive the view it updates.
        if (audioOutputDialog != null) {
            audioOutputDialog.dismiss();
        }
        // This pairs with the register call in init. Each onCreateView and onDestroyView cycle
        // registers once and unregisters once, and EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Styling only. Callers set the enabled state separately.
     */
    private void checkedTvBackToCall(boolean canClick) {
        if (canClick) {
            tvBackToCall.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvBackToCall.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_conf_rectangle_blue));
        } else {
            tvBackToCall.setTextColor(ContextCompat.getColor(mContext, R.color.color_33EEEEEE));
            tvBackToCall.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_conf_rectangle_dark_blue_transparent));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(HeadSetEvent headSetEvent) {
        ConfLog.d(TAG, "dealEvent " + headSetEvent);

        if (headSetEvent == null) {
            return;
        }

        // An open chooser dialog is closed because its check marks and listeners were built from
        // the old flags.
        if (audioOutputDialog != null && audioOutputDialog.isShowing()) {
            audioOutputDialog.dismiss();
        }
        // All four flags are replaced by the event's values. Then the icon is redrawn, with no
        // toast unless a tap is still pending.
        isWiredHeadsetConnected = headSetEvent.isWiredHeadsetConnected();
        isWiredHeadsetOn = headSetEvent.isWiredHeadsetOn();
        isBluetoothConnected = headSetEvent.isBluetoothConnected();
        isBluetoothOn = headSetEvent.isBluetoothOn();
        checkoutButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(PhoneStatusEvent phoneStatusEvent) {
        ConfLog.d(TAG, "dealEvent " + phoneStatusEvent);

        if (phoneStatusEvent == null) {
            return;
        }
        int status = phoneStatusEvent.getStatus();
        // Status 1 only saves Bluetooth status. Status 2 switches to the same hold layout as
        // meetingPause, but without saving Bluetooth. Status 0 leaves the away layout only when
        // the manager reports being away. Any other status is ignored.
        if (status == 1) {
            if (isBluetoothOn && isBluetoothConnected) {
                EventBus.getDefault().post(new SaveBluetoothStatusEvent());
            }
        } else if (status == 2) {
            EventBus.getDefault().post(new ConfClickEvent(110027));
            rlFunc.setVisibility(View.GONE);
            rlAwayCall.setVisibility(View.VISIBLE);
            tvBackToCall.setVisibility(View.VISIBLE);
            checkedTvBackToCall(false);
            tvTips.setText(R.string.ucsp_on_hold);
            tvTips.setVisibility(View.VISIBLE);
            tvBackToCall.setEnabled(false);
            time.setVisibility(View.GONE);
        } else if (status == 0) {
            if (UcspManager.getInstance().isIsAway()) {
                rlFunc.setVisibility(View.VISIBLE);
                rlAwayCall.setVisibility(View.GONE);
                EventBus.getDefault().post(new ConfClickEvent(110016));
                tvBackToCall.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent (UserLogoChangeEvent event) {
        if (itemAdapter != null) {
            // Rebinds every grid item so that changed avatars are redrawn.
            itemAdapter.notifyDataSetChanged();
        }
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Any of these member views posts 110017 with the tapped member's display ID. That ID
            // is read from the ConfMember tag stored under R.id.conf_member, and views without
            // that tag are ignored.
            if (i == R.id.grid_member_portrait || i == R.id.grid_member_calling || i == R.id.grid_member_shield ||
                    i == R.id.grid_member_tips || i == R.id.iv_header ||
                    i == R.id.rl_content || i == R.id.tv_call_status) {
                ConfMember confMemberItem = (ConfMember) v.getTag(R.id.conf_member);
                ConfLog.d(TAG, "onclick header ConfMemberItem:" + confMemberItem);
                if (confMemberItem == null) {
                    return;
                }
                ConfClickEvent confClickEvent = new ConfClickEvent(110017);
                confClickEvent.setStrData(confMemberItem.getDisplayMemberID());
                EventBus.getDefault().post(confClickEvent);
            }
        }
    };
}
