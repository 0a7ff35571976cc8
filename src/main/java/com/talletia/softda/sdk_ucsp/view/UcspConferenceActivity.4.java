package com.talletia.softda.sdk_ucsp.view;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.util.AudioFocusHelper;
import com.talletia.softda.sdk_ucsp.util.AudioUtils;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.customview.ZoomLayout;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.ConfRingFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.GroupConfMemberListFragmentNew;
import com.talletia.softda.sdk_ucsp.view.fragment.SingleAudioFragment;
import com.talletia.softda.sdk_ucsp.view.fragment.VideoToAudioFragment;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler
{
    private Chronometer chrVideoTime;
    private Chronometer chrAudioTime;
    private FrameLayout flVideo;
    private FrameLayout flSmallVideo ;
    private SurfaceView smallLocalVideo ;
    private SurfaceView smallRemoteVideo ;
    private SurfaceHolder smallLocalSurfaceHolder;
    private SurfaceHolder smallRemoteSurfaceHolder;

    private UcspManager ucspManager = null;
    private String confUri = "";
    private String confPassword = "";
    private AudioFocusHelper audioFocusHelper;
    private boolean isAlreadyConnected;
    private RemoteCallBack remoteCallBack ;
    private LocalCallBack localCallBack ;

    private class RemoteCallBack implements SurfaceHolder.Callback
    {
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            ConfLog.d("UcspConferenceActivity","surfaceCreated");
            ThreadUtil.executeConfLocalSingle(() ->
            {
                try
                {
                    // The 300 ms wait runs through executeConfLocalSingle, not on the UI thread,
                    // so surfaceCreated returns at once. An interrupt is only logged, and the
                    // surface is still passed on afterwards.
                    Thread.sleep(300);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                getUcspManager().setRemoteSurface(holder.getSurface(), 3);

            });

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {

            ConfLog.d("UcspConferenceActivity","surfaceChanged");

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {

            ConfLog.d("UcspConferenceActivity","surfaceDestroyed");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  dealEvent(MeetingMemberEvent event){
        UcsLog.d("UcspConferenceActivity", "deal MeetingMemberEvent ");
        // Only replies to this screen's add-participant request are handled. Events with a null
        // list or an empty reqId are dropped. Members with an empty URI are skipped, and duplicate
        // URIs are not filtered here.
        if(event == null || event.list == null || TextUtils.isEmpty(event.reqId)||!event.reqId.equals(addParticipantReqId))
        {
            return;
        }
        UcsLog.d("UcspConferenceActivity", "deal MeetingMemberEvent:reqId="+event.reqId);
        for(BookMeetingMember bookMeetingMember : event.list){

            if(TextUtils.isEmpty(bookMeetingMember.userUri))
                continue;

            getUcspManager().addMember(bookMeetingMember.userUri);
        }

    }

    private int switchSurfaceStatus;
    private SurfaceView bigLocalVideo ;
    private SurfaceView bigRemoteVideo ;
    private SurfaceHolder bigLocalSurfaceHolder ;
    private SurfaceHolder bigRemoteSurfaceHolder ;

    private void initVideoSurfaceView()
    {
        // Only mediaType 2 sets up surfaces. For any other value the holders and callbacks stay
        // null.
        if (mediaType != 2)
        {
            return;
        }

        long startTime = System.nanoTime();
        remoteCallBack = new RemoteCallBack();
        localCallBack = new LocalCallBack();
        bigRemoteSurfaceHolder = bigRemoteVideo.getHolder();
        bigLocalSurfaceHolder = bigLocalVideo.getHolder();
        smallLocalSurfaceHolder = smallLocalVideo.getHolder();
        smallRemoteSurfaceHolder = smallRemoteVideo.getHolder();

        smallLocalVideo.setZOrderOnTop(true);
        smallRemoteVideo.setZOrderOnTop(true);

        setSmaLlVideoOnTouchListener();

        // If the call is already connected, the small window takes local video and the big one
        // takes remote video, with switchSurfaceStatus set to 1. Otherwise the layout is the
        // reverse and the status keeps its default of 0. isAlreadyConnected stops
        // dealConferenceConnected from calling switchSurface again.
        if (getUcspManager().isConnected())
        {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);

            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);

            smallLocalSurfaceHolder.addCallback(localCallBack);
            bigRemoteSurfaceHolder.addCallback(remoteCallBack);
            switchSurfaceStatus = 1;

            isAlreadyConnected = true;
            showOrHideSmallVideoWindow(true);
        }
        else
        {
            flSmallVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);

            bigLocalSurfaceHolder.addCallback(localCallBack);
            smallRemoteSurfaceHolder.addCallback(remoteCallBack);
            showOrHideSmallVideoWindow(false);

        }
        ConfLog.t("UcspConferenceActivity", "initVideoSurfaceView", startTime);
    }

    private boolean isDelayShowDetails ;
    private String singleUri;
    private ConferenceHandler handler;

    private void initMainIntent()
    {
        mediaType = getUcspManager().getCurrentMediaType();
        confUri = getUcspManager().getCurrentConfUri();
        singleUri = UcspManager.getInstance().getCurrentInviteUri();
        // After a ring accept, the mic and camera flags keep whatever was set before and are only
        // logged. Otherwise they come from preferences, with 0 when unset. A camera value of 0
        // later marks the camera as closed by the user.
        if (UcspManager.getInstance().isConfRingAcceptMeeting()) {
            UcsLog.d("UcspConferenceActivity","isConfRingAcceptMeeting isConfigOpenMic :" + isConfigOpenMic + " isConfigOpenCamera:"+isConfigOpenCamera);
        }else {
            //普通创会，取以前
            isConfigOpenMic = PreferenceUtil.getInt("join_meeting_auto_open_mic_new", 0);
            isConfigOpenCamera = PreferenceUtil.getInt("join_meeting_auto_open_CAMERA_new", 0);
        }

        // singleUri falls back from the invite URI to the callee, then to the own account. It
        // stays empty only if all three are empty.
        if(TextUtils.isEmpty(singleUri))
            singleUri = UcspManager.getInstance().getCurrentCallee();
        if(TextUtils.isEmpty(singleUri))
            singleUri = MainService.getCurrentAccount();

        String groupUri = getUcspManager().getCurrentGroupUri();
        isSponsor = getUcspManager().isSponsor();
        chatType = getUcspManager().getCurrentCallType();
        confId = getUcspManager().getConfId();
        if(getUcspManager().isConference())
        {
            traceConfInfo = new ConfInfo();
            traceConfInfo.confUri = confUri;
            traceConfInfo.confType = String.valueOf(getUcspManager().isJoinMeeting() ? 3 : 1);
            traceConfInfo.mediaType = String.valueOf(mediaType);
            if(flowWindowManager != null)
                flowWindowManager.setTraceConfInfo(traceConfInfo);
        }
        // The password is logged only as "***" or empty, never in clear.
        ConfLog.i("UcspConferenceActivity", "sdk_ucsp conference groupUri:" + groupUri + " isSponsor: " + isSponsor + " confUri:" + confUri + " singleUri:" + singleUri + " confId:" + confId + " confPassword:" + (TextUtils.isEmpty(confPassword) ? "" : "***") + " chatType:" + chatType+" mediaType:"+mediaType);
    }

    private boolean isBluetoothConnected;
    private boolean isWiredHeadsetConnected;
    private boolean isBluetoothOn;
    private boolean isWiredHeadsetOn;

    private void initMainData()
    {
        audioFocusHelper = new AudioFocusHelper();
        ConfLog.d("UcspConferenceActivity","initMainData ");
        isBluetoothConnected = AudioUtils.isBluetoothScoOn();
        isBluetoothOn = isBluetoothConnected ;

        isWiredHeadsetConnected = AudioUtils.isWiredHeadsetOn();
        isWiredHeadsetOn = isWiredHeadsetConnected;
        checkConfPermissions(mediaType);
        if (mediaType == 2)
        {
            sendHideButtonMessage();
        }
        else
        {
            initAudioData();
        }
        ConfLog.d("UcspConferenceActivity","initMainData isNeedCheckPwd:"+getUcspManager().isNeedCheckPwd()+" isBluetoothConnected:"+isBluetoothConnected+" isWiredHeadsetConnected:"+isWiredHeadsetConnected);
        if(getUcspManager().isNeedCheckPwd())
        {
            showDealingProgress();

            CallConferenceBook book = new CallConferenceBook();
            book.callID = UcspManager.getInstance().getConfDetailCallId();
            book.confID = confId;
            book.confUri = confUri;
            // The request ids are kept so that replies can be matched to these requests.
            getMeetingDetailReqId = UcspManager.getInstance().getConfDetail(book);
        }
        if(!getUcspManager().getIsNeedToCloudMeetingServer())
        {
            UcsLog.d("UcspConferenceActivity", "isConnected:" + UcspManager.getInstance().isConnected());
            if(UcspManager.getInstance().isConnected() && (UcspManager.getInstance().isInstantMeeting() || UcspManager.getInstance().isAppintMentMeeting())){
                CallConferenceBook book = new CallConferenceBook();
                book.callID = UcspManager.getInstance().getConfDetailCallId();
                book.confID = confId;
                String inputConfurl = UcspManager.getInstance().getCurrentConfNum();
                if (!TextUtils.isEmpty(inputConfurl)){
                    // The conference number is cut down to its user part. For example,
                    // "sip:8001@domain" becomes "8001". Both checks use > 0, so a ':' or '@' at
                    // index 0 is left in place. The '@' is searched only after the prefix is
                    // removed.
                    int head = inputConfurl.indexOf(":");
                    if (head > 0){
                        inputConfurl = inputConfurl.substring(head+1);
                    }
                    int end = inputConfurl.indexOf("@");
                    if (end > 0){
                        inputConfurl = inputConfurl.substring(0,end);
                    }
                }
                book.confUri = inputConfurl;
                getConfInfoReqId = UcspManager.getInstance().getConfDetail(book);
            }
        }

    }

    private int  mediaType;
    private int chatType;
    private String confId;
    private ConfInfo traceConfInfo;

    private void inflateFragment(@NonNull Fragment fragment, @IdRes int rootId, String tag, boolean isShowCloseWindow)
    {
        ConfLog.d("UcspConferenceActivity","inflateFragment tag["+tag+"]isReplace["+isShowCloseWindow+"]");
        // With isShowCloseWindow false, a fragment that is already added is left as it is. A
        // different fragment under the same tag is replaced. With true, it always replaces.
        // commitNowAllowingStateLoss commits at once and does not throw after state is saved, but
        // that state can be lost.
        if (!isShowCloseWindow)
        {
            ConfLog.d("UcspConferenceActivity","inflateFragment fragment tag["+tag+"] isAdd:"+fragment.isAdded()+" findFragmentByTag:"+ getSupportFragmentManager().findFragmentByTag(tag));
            if (!fragment.isAdded())
            {
                if (getSupportFragmentManager().findFragmentByTag(tag) == null)
                {
                    ConfLog.d("UcspConferenceActivity","inflateFragment add fragment tag["+tag+"]");
                    getSupportFragmentManager().beginTransaction().add(rootId, fragment, tag).commitNowAllowingStateLoss();
                }
                else
                {

                    getSupportFragmentManager().beginTransaction().replace(rootId, fragment, tag).commitNowAllowingStateLoss();
                }
            }
        }
        else
        {
            getSupportFragmentManager().beginTransaction().replace(rootId, fragment, tag).commitNowAllowingStateLoss();
        }
        ConfLog.d("UcspConferenceActivity","inflateFragment end");

    }
    private void removeFragment(String tag)
    {
        // This does nothing when no fragment has this tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        ConfLog.d("UcspConferenceActivity","removeFragment tag:"+tag+" fragment:"+fragment );
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    private void removeRingFragment()
    {

        if(UcspManager.getInstance().isConference())
        {
            if(UcspManager.getInstance().getCurrentMediaType() == 2
                    && !TextUtils.isEmpty(UcspManager.getInstance().getCurrentGroupUri()) )
            {
                removeFragment("ConfRingFragment");
            }
            else
            {

                removeFragment("ConfRingFragment");
            }
        }
        else
        {
            removeFragment("ConfRingFragment");
        }

    }

    /**
     * All ring fragment variants share the tag "ConfRingFragment", so removeRingFragment removes
     * whichever one was added. ConfRingFragmentNew is used only for conferences that do not have
     * both mediaType 2 and a group URI.
     */
    private void inflateRingFragment()
    {
        if(UcspManager.getInstance().isConference())
        {
            if(UcspManager.getInstance().getCurrentMediaType() == 2
                    && !TextUtils.isEmpty(UcspManager.getInstance().getCurrentGroupUri()) )
            {


                inflateFragment(ConfRingFragment.newInstance(), R.ViewId.layout_conf_ringing_container,"ConfRingFragment", false);
            }
            else
            {

                inflateFragment(ConfRingFragmentNew.newInstance(), R.ViewId.layout_conf_ringing_container,"ConfRingFragment", false);
            }
        }
        else
        {
            inflateFragment(ConfRingFragment.newInstance(), R.ViewId.layout_conf_ringing_container,"ConfRingFragment", false);
        }
    }

    private boolean isSponsor = false;

    private void inflateSingleAudioFragment(boolean isReplace)
    {
        // Each audio fragment gets a snapshot of the headset and Bluetooth flags at inflate time.
        // Later changes do not reach it through these arguments.
        inflateFragment(SingleAudioFragment.newInstance(isWiredHeadsetConnected,isWiredHeadsetOn,
                isBluetoothConnected,isBluetoothOn), R.ViewId.audio_base_container, "SingleAudioFragment", isReplace);


    }

    private void inflateGroupAudioFragment(boolean isReplace)
    {
        inflateFragment(GroupAudioFragment.newInstance(isWiredHeadsetConnected,isWiredHeadsetOn,
                isBluetoothConnected,isBluetoothOn), R.ViewId.audio_base_container, "GroupAudioFragment", isReplace);
    }

    private void inflateVideoToAudioFragment(boolean isReplace)
    {
        inflateFragment(VideoToAudioFragment.newInstance(isWiredHeadsetConnected,isWiredHeadsetOn,
                isBluetoothConnected,isBluetoothOn), R.ViewId.audio_base_container, VideoToAudioFragment.TAG, isReplace);
    }

    private boolean isOpenGroupMemberListFragment;
    private GroupConfMemberListFragmentNew memberListFragmentNew;
    /**
     * memberListFragmentNew must be assigned before this is called, because inflateFragment
     * requires a non-null fragment. The small video window is hidden while the list is open and
     * restored when it is removed.
     */
    private void inflateGroupMemberListFragment(boolean isVideo)
    {
        ConfLog.d("UcspConferenceActivity","inflateGroupMemberListFragment isVideoMode:"+isVideo);
        isOpenGroupMemberListFragment = true;
        confOperateTrace(60);
        if (isVideo)
        {
            if (mediaType == 2)
            {
                showOrHideSmallVideoWindow(false);
            }
            if(UcspManager.getInstance().isClickVideoToAudio()){
                inflateFragment(memberListFragmentNew, R.ViewId.video_to_audio_base_container,  "GroupConfMemberListFragmentNew", false);
            }else{
                inflateFragment(memberListFragmentNew, R.ViewId.video_base_container,  "GroupConfMemberListFragmentNew", false);
            }

        }
        else
        {
            inflateFragment(memberListFragmentNew, R.ViewId.audio_base_container,  "GroupConfMemberListFragmentNew", false);
        }

    }
    private void removeGroupMemberListFragment()
    {

        removeFragment("GroupConfMemberListFragmentNew");
        isOpenGroupMemberListFragment = false;

        // A details menu that was held back while the list was open is shown once the list is
        // gone.
        if(isDelayShowDetails)
        {
            isDelayShowDetails  = false;
            showDetailsMenu();
        }
        if (mediaType == 2&&!UcspManager.getInstance().isUserClosedCamera())
            showOrHideSmallVideoWindow(true);
    }

    private void endConference(boolean isClean)
    {
        getUcspManager().getCallModel();
        ConfLog.d("UcspConferenceActivity","endConference isEnd:"+isClean);


        // The call is handed off before the trace is sent and the activity finishes. isClean
        // chooses which trace code is recorded.
        getUcspManager().handOff(isClean ,true);
        if (isClean)
        {
            confOperateTrace(81);
        }
        else
        {
            confOperateTrace(80);
        }
        finishThisActivity();

    }

    private boolean isDealConnectedEvent;
    private boolean isHideControlButton;
    private boolean isUsedLastStatusWhenReconnected;
    private static int dealSpeakerAndMicConnectedTime = 2000;
    private String getMeetingDetailReqId;
    private String getConfInfoReqId;
    private String addParticipantReqId;
    private void dealConferenceConnected(boolean isReLogin)
    {
        // Full setup runs at most once. It needs isInitUISdk, isDealConnectedEvent still false and
        // a live connection. The isReLogin branch is checked before that guard and never sets the
        // flag, so it runs on every reconnect. It restores voice, video and audio output, and sets
        // speaker and mic after the delay.
        boolean isNeedDealConnected = isInitUISdk && !isDealConnectedEvent && getUcspManager().isConnected();
        ConfLog.d("UcspConferenceActivity","dealConferenceConnected isNeedDealConnected:"+isNeedDealConnected+" isConnected:"+getUcspManager().isConnected()
                +" isDealConnectedEvent:"+isDealConnectedEvent+" isInitUISdk:"+isInitUISdk+" isFromBack:"+isReLogin);
        if(FlowWindowManager.isHasShowView())
        {
            FlowWindowManager.getInstance().updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
        }
        if(isReLogin)
        {
            startVoice();
            dismissMeetingAbnormalDialog();
            reConnectedVideoIfIsFromBack();
            resetAudioOutputMethod();
            // The delay is static and not final, so it is shared by every instance of this
            // activity.
            handler.postDelayed(() -> dealSpeakerAndMicWhenConnected(true), dealSpeakerAndMicConnectedTime);

            return;
        }
        if(!isNeedDealConnected)
            return;
        isDealConnectedEvent = true;
        // mediaType is read again here because it can differ from the value read in
        // initMainIntent.
        mediaType = getUcspManager().getCurrentMediaType();
        if (mediaType == 2)
        {

            //隐藏断线重连顶部弹框
            tvConnetState.setText("");

            if (!isHideControlButton)
                chrVideoTime.setVisibility(View.VISIBLE);
            // Chronometer counts from SystemClock.elapsedRealtime, so the start time must be on
            // that clock. The timer then shows time since the call began, not since this screen
            // appeared.
            chrVideoTime.setBase(UcspManager.getInstance().getCurrentStartTime());
            chrVideoTime.start();

            if (getUcspManager().isP2P())
            {
                // The switch-to-voice control appears 3 s after connecting, and only in P2P calls.
                rlSwitchToVoiceCall.postDelayed(() -> rlSwitchToVoiceCall.setVisibility(View.VISIBLE),
                        3000L);

                // 如果是P2P，隐藏顶部成员栏
                if (rlTopMember != null)
                {
                    rlTopMember.setVisibility(View.GONE);
                }
            }
            else
            {
                // 如果是会议，开启终端名称显示
                ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setIsTerninalNameOverlay(0, true));
                registerOrientationEventListener();
            }

        }
        else if (mediaType == 1)
        {
            chrAudioTime.setBase(UcspManager.getInstance().getCurrentStartTime());
            chrAudioTime.start();
            if (getUcspManager().isP2P())
            {
                inflateSingleAudioFragment(true);

            }
        }

        startVoice();

        handler.postDelayed(() -> dealSpeakerAndMicWhenConnected(false), dealSpeakerAndMicConnectedTime);

        showViewWhenCameraChanged();

        CameraGrabber.startTimer();

        if(mediaType == 2 )
        {
            if (UcspManager.getInstance().isJoinMeeting()){
                // Only join and ring-accept calls take the camera state from config. Other calls
                // keep the current user-closed flag. The small window is then shown only when the
                // camera is not user-closed.
                UcspManager.getInstance().setUserClosedCamera(isConfigOpenCamera == 0);
                tvConnetState.setVisibility(View.VISIBLE);
            } else if (UcspManager.getInstance().isConfRingAcceptMeeting()){
                UcspManager.getInstance().setUserClosedCamera(isConfigOpenCamera == 0);
            }
            showOrHideSmallVideoWindow(!UcspManager.getInstance().isUserClosedCamera());

            videoCameraUIChange();

            // This is reached only when the call was not connected at init, which is the
            // big-local/small-remote layout.
            if(!isAlreadyConnected)
                switchSurface(true);

        }

    }

    private void reConnectedVideoIfIsFromBack()
    {
        if (mediaType != 2)
        {
            return;
        }
        // Secondary video and screen share are closed before the camera is reset. Afterwards only
        // secondary video is reopened; screen share stays closed here.
        if (ucspManager.isHadSecondaryVideo()&&ucspManager.isSecondaryVideoOpen())
        {
            secondaryVideoChanged(false);
        }
        if (ucspManager.isScreenShareOpen())
        {
            screenSharedChanged(false);
        }
        resetCameraWhenFromBack();
        if(ucspManager.isHadSecondaryVideo())
        {
            secondaryVideoChanged(true);
        }
        ThreadUtil.executeConfLocalSingle(() -> MediaControlAgentNative.setIsTerninalNameOverlay(0, true));


    }

    private void resetCameraWhenFromBack()
    {

        ConfLog.d("UcspConferenceActivity","resetCameraWhenFromBack");
        // Hiding every video view and showing it again makes each SurfaceView drop and recreate
        // its surface, so the holder callbacks fire again with fresh surfaces. The order matters:
        // all views go GONE before any becomes VISIBLE.
        if (isUsedLastStatusWhenReconnected)
        {
            getUcspManager().openOrCloseCamera(0);
            flVideo.setVisibility(View.GONE);
            flSmallVideo.setVisibility(View.GONE);
            smallLocalVideo.setVisibility(View.GONE);
            smallRemoteVideo.setVisibility(View.GONE);

            zlBigRemoteLayout.setVisibility(View.GONE);
            bigRemoteVideo.setVisibility(View.GONE);
            bigLocalVideo.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            flSmallVideo.setVisibility(View.VISIBLE);
            smallLocalVideo.setVisibility(View.VISIBLE);
            smallRemoteVideo.setVisibility(View.VISIBLE);
            zlBigRemoteLayout.setVisibility(View.VISIBLE);
            bigRemoteVideo.setVisibility(View.VISIBLE);
            bigLocalVideo.setVisibility(View.VISIBLE);

            // 先翻转近景/远景状态，再重新切换画面
            if (switchSurfaceStatus == 0) {
                switchSurfaceStatus = 1;
            } else {
                switchSurfaceStatus = 0;
            }
            switchSurface(true);

        }
        else
        {
            // Without the last status, the camera is marked as not closed by the user before the
            // UI is refreshed.
            getUcspManager().setUserClosedCamera(false);
            checkedVideoCamera();
        }
    }
    private void resetMicWhenFromBack(){
        // On reconnect the mic defaults to off. Its previous state is restored only when
        // isUsedLastStatusWhenReconnected is set. The state event is posted after the mic is
        // applied.
        boolean isMicOn = false;
        if (isUsedLastStatusWhenReconnected)
        {
            isMicOn = getUcspManager().isIsMicOn();
        }
        ConfLog.d("UcspConferenceActivity","resetMicWhenFromBack isUsedLastStatusWhenReconnected："+isUsedLastStatusWhenReconnected +" isOpen:"+isMicOn);
        getUcspManager().openOrCloseMic(isMicOn);
        checkedVideoMic(isMicOn);
        EventBus.getDefault().post(new ConfStateEvent(getUcspManager().getCurrentCallId(), 130013));
    }

    private RelativeLayout rlSwitchToVoiceCall;
    private TextView tvConnetState;
    private RelativeLayout rlTopMember;
    private int isConfigOpenCamera;
    private int isConfigOpenMic;
    private ZoomLayout zlBigRemoteLayout;
    private boolean isInitUISdk;
    private FlowWindowManager flowWindowManager;

}
