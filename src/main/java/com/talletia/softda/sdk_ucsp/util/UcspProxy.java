/*
 * Bridges the native conferencing core and the app's call layer in both directions. A single
 * shared instance registers itself for the native event callbacks in initSDK and then starts the
 * core. Each callback logs its data and forwards it to UcspCallManager, often keyed by the current
 * call id that UcspManager holds. Outgoing requests such as login, calls, conferences, muting and
 * media channel changes become direct calls on the native agent classes. Callbacks reach this
 * object only after initSDK has registered it, and login sets every server setting before it
 * starts authentication.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.os.Environment;
import android.text.TextUtils;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.event.ConfScreenShareEvent;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.JniHelperNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.terminalInsight.TerminalInsightImpl;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UcspProxy implements EventCenterNotifier.ILoginResultListener, EventCenterNotifier.ILogOutResultListener,
    EventCenterNotifier.IIncomingCallListener, EventCenterNotifier.ICallStatusListener, EventCenterNotifier.IAvChangeResultListener,
    EventCenterNotifier.ISecondaryVideoStatusListener, EventCenterNotifier.IConfInfoBodyListener,
    EventCenterNotifier.ILoudestUserListListener, EventCenterNotifier.ISecondaryVideoApplyResListener,
    EventCenterNotifier.onMediaInactiveListener, EventCenterNotifier.onNetStatusResultListener {
    /**
     * Status code from onNetStatusResult meaning poor network; it is the only status value that
     * gets forwarded.
     */
    private static final int EVENT_NETWORK_STATE_POOR = 1;
    private static final String TAG = "UcspProxy";
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
     * instance.
     */
    private static volatile UcspProxy instance = null;

    /**
     * Lazy singleton with double-checked locking: the first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static UcspProxy getInstance() {
        if (instance == null) {
            synchronized (UcspProxy.class) {
                if (instance == null) {
                    instance = new UcspProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this object for every listener interface it implements, then initialises and
     * starts the native core. It can be called again, because the listeners are removed before
     * they are added.
     */
    public void initSDK(){
        // Clears any earlier registration of this instance first, so repeated initialisation does
        // not stack registrations.
        removeListener();
        EventCenterNotifier.addListener(EventCenterNotifier.ILoginResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILogOutResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IIncomingCallListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IConfInfoBodyListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ILoudestUserListListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.onMediaInactiveListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.onNetStatusResultListener.class, this);

        // Hands the application context to the native helper before any native object is created
        // below.
        JniHelperNative.setClassLoader(MoaGlobalVarManager.getAppContext());
        ConfLog.i(TAG, "initListener.");
        {
            TerminalInsightImpl.shareInstance(MoaGlobalVarManager.getAppContext());
            ConfLog.i(TAG, "initUcspSdk 1.");
            CameraGrabber.shareInstance(MoaGlobalVarManager.getAppContext());
            ConfLog.i(TAG, "initUcspSdk 2.");
            String logPath = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
            String sdkSharedDir = MoaCommonPathUtil.getLogPath() + "/logs";
            File sdCard = Environment.getExternalStorageDirectory();
            File domoaDir = new File(sdCard, "/Truemeet/");
            FileUtil.createDirectory(domoaDir);
            ConfLog.i(TAG, "initUcspSdk 2_1.");
            // Empties the shared SDK log folder on every initialisation, so logs from earlier runs
            // are lost.
            FileUtil.deleteDirectory(sdkSharedDir);
            ConfLog.i(TAG, "initUcspSdk 2_2.");
            // init receives the log root and must come before start; the core is started with an
            // empty argument.
            VTCoreSDKAgentNative.init(logPath);
            ConfLog.i(TAG, "initUcspSdk 3.");
            VTCoreSDKAgentNative.start("");
            ConfLog.i(TAG, "initUcspSdk 4.");
        }
        ConfLog.i(TAG, "initUcspSdk 5.");

        ConfLog.i(TAG, "initUcspSdk end.");
    }


    /**
     * Forwards call state changes to UcspCallManager. The arguments are reordered so that callId
     * comes first, and an SdkException is only printed, so a failure never reaches the native
     * caller.
     */
    @Override
    public void onCallStatus(int status, String reason, int confType, String currentConfUri, String callId) {
        ConfLog.d(TAG, "CallStatus Report "
            + " status=" + status
            + " reason=" + reason
            + " type=" + confType
            + " currentConfUri=" + currentConfUri
            + " callId:" + callId);
        try{
            UcspCallManager.getInstance().onVT100CallStatusNotify(callId, status, confType, currentConfUri, reason);
        }catch (SdkException e){
            e.printStackTrace();
        }
    }

    /**
     * Reports an incoming invitation to UcspCallManager, with callId moved to the first argument.
     * Exceptions are printed and swallowed, as in the other callbacks.
     */
    @Override
    public void onIncomingCall(int confType, String remoteNumber, String caller,String callId) {
        ConfLog.d(TAG, "onIncomingCall confType=" + confType
            + " remoteNumber=" + remoteNumber + " caller:" + caller
            + " callId:"+callId);
        try{
            UcspCallManager.getInstance().onVT100SomeOneInviteNotify(callId, confType, remoteNumber, caller);
        }catch (SdkException e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards the raw conference info body with an empty id and 0 in place of the values this
     * callback does not supply.
     */
    @Override
    public void onConfInfoBody(String confInfoBody) {
        ConfLog.d(TAG, "onConfInfoBody");
        UcspCallManager.getInstance().onConferenceInfoNotify("", 0, confInfoBody);

    }

    /**
     * Pairs the native login result with the request id that UcspManager stored when the login was
     * issued, so the app can match the reply to its request.
     */
    @Override
    public void onLoginResult(final int result) {
        ConfLog.i(TAG, "onLoginResult result:" + result);
        try{
            UcspCallManager.getInstance().onVT100LoginResult(UcspManager.getInstance().getLoginReqId(), result);
        }catch (SdkException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLogOutResult(int result){
        ConfLog.i(TAG, "onLogOutResult result:" + result);
    }

    /**
     * Only result is forwarded, with an empty call id; mediaType appears in the log and nowhere
     * else.
     */
    @Override
    public void onAvChangeResult(int result, int mediaType) {
        ConfLog.i(TAG, "onAvChangeResult result:" + result + " mediaType:" + mediaType);
        try{
            UcspCallManager.getInstance().onVT100VideoAudioChangeNotify("", result);
        }catch (SdkException e){
            e.printStackTrace();
        }
    }

    /**
     * Reports up to three loudest speakers for the current call. If no call id is set, the event
     * is dropped before anything is logged or forwarded.
     */
    @Override
    public void onLoudestUserList(int activeNum, int member0ID, int member1ID, int member2ID) {
        if(TextUtils.isEmpty(UcspManager.getInstance().getCurrentCallId())){
            return;
        }
        try{
            // The three member ids are packed in order into one array, and activeNum is passed
            // beside them; for example, activeNum 2 with ids 7, 9, 0 gives array {7, 9, 0} and
            // count 2.
            UcspCallManager.getInstance().onRtpTalkingMemberIDNotify(
                UcspManager.getInstance().getCurrentCallId(),
                new int[]{member0ID, member1ID, member2ID},activeNum);
        }catch (SdkException e){
            e.printStackTrace();
        }
        ConfLog.i(TAG, "onLoudestUserList mixNum:" + activeNum
            + " loudestUser1:" + member0ID
            + " loudestUser2:" + member1ID
            + " loudestUser3:" + member2ID);
    }

    /**
     * Mirrors the registrations in initSDK one for one; any listener added there must be removed
     * here as well.
     */
    public void removeListener() {
        ConfLog.i(TAG, "removeListener");
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoginResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILogOutResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IIncomingCallListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IConfInfoBodyListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ILoudestUserListListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onMediaInactiveListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onNetStatusResultListener.class, this);
    }

    public void logout(){
        ConfLog.i(TAG, "logout() ");
        AuthAgentNative.logout(true);
    }


    /**
     * Copies the server settings from callServerInfo into the native core, then starts either an
     * SSO login or a plain login. A null callServerInfo throws a NullPointerException before any
     * native call is made.
     */
    public void login(String user, boolean isSSO, boolean isSecuritModel, CallServerInfo callServerInfo){
        String licenseServerAddress = callServerInfo.xcapAddress;
        int licenseServerPort = callServerInfo.xcapPort;
        int SipTransferMode = callServerInfo.useTcp;
        String sipServerAddress = callServerInfo.sipAddress;
        int sipServerPort = callServerInfo.sipPort;
        String sipServerDomain = callServerInfo.domain;
        ServerInfoNative.setLicenseServerAddress(licenseServerAddress);

        ServerInfoNative.setSipTransferMode(SipTransferMode);
        // The license port is set on both the core agent and the server info object.
        VTCoreSDKAgentNative.setLicenseServerPort(licenseServerPort);
        ServerInfoNative.setSipServerAddress(sipServerAddress);
        ServerInfoNative.setLicenseServerPort(licenseServerPort);
        ServerInfoNative.setSipServerPort(sipServerPort);
        ServerInfoNative.setSipServerDomain(sipServerDomain);
        // SIP encryption depends on the transfer mode: useTcp 0 gives setSipEncryptEnable(true),
        // and any other value, such as 1, gives false.
        ServerInfoNative.setSipEncryptEnable(SipTransferMode == 0);
        MediaControlAgentNative.setConfigSrtp(isSecuritModel);
        ConfLog.i(TAG, "login  lsa:" + licenseServerAddress
            + " lsp:" + licenseServerPort
            + " ssa:" + sipServerAddress
            + " ssp:" + sipServerPort
            + " stf:" + SipTransferMode);
        // The SSO path also passes the token currently held by LoginUtil; the plain path does not.
        if(isSSO){
            AuthAgentNative.loginSSO(user, "123456",false,7,LoginUtil.getToken());
        }else{
            AuthAgentNative.login(user, "123456",false);
        }
    }

    /**
     * The call id is read from UcspManager rather than passed in, so it must already be set there
     * for the native call to carry the intended id.
     */
    public void createCall(int confType,int confMode,String uri,String myName){
        ConfLog.d(TAG, "createCall callScene:" + confType
            + " mediaType:" + confMode + " uri:" + uri + " callId:" + UcspManager.getInstance().getCurrentCallId()
            + " myName:" + myName);
        CallAgentNative.createCall(confType,confMode,uri,"",myName, UcspManager.getInstance().getCurrentCallId());
    }

    /**
     * Starts a conference under the current call id. An empty or null confName is sent as an empty
     * string; otherwise the given name is passed through.
     */
    public void createConference(String callList,int mediaType,String chatRoomUri, String myName, String confName){
        ConfLog.d(TAG, "createConference inviteUris:" + callList
            + " mediaType:" + mediaType
            + " callId:" + UcspManager.getInstance().getCurrentCallId()
            + " chatRoomUri:" + chatRoomUri
            + " myName:" + myName
            + " confName:" + confName);
        if(TextUtils.isEmpty(confName)){
            ConferenceAgentNative.createConference(callList,mediaType,"","",myName,UcspManager.getInstance().getCurrentCallId(),chatRoomUri);
        }else{
            ConferenceAgentNative.createConference(callList,mediaType,"",confName,myName,UcspManager.getInstance().getCurrentCallId(),chatRoomUri);
        }
    }

    public void rejectCall(String callId){
        ConfLog.d(TAG, "rejectCall remoteNumber:" + callId);
        CallAgentNative.rejectCall(callId);
    }

    public void acceptCall(String callId,int callType){
        ConfLog.d(TAG, "acceptCall remoteNumber:" + callId + " mediaType:" +callType );
        CallAgentNative.acceptCall(callId,callType);
    }

    /**
     * For a group the given id ends that conference. For a one-to-one call the id is ignored and
     * every call is hung up.
     */
    public void endCall(boolean isGroup,String callId){
        ConfLog.d(TAG, "endCall isEndCall:" + isGroup + " remoteNumber:" + callId);
        if(isGroup){
            ConferenceAgentNative.endConference(callId);
        }else{
            CallAgentNative.hangupAllCall();
        }
    }

    public void addMember(String confUri){
        ConfLog.d(TAG, "addMember remoteNumber:" + confUri);
        // The same URI is passed as both native arguments.
        ConferenceAgentNative.addMember(confUri, confUri);
    }

    public void deleteParticipant(String callId){
        ConfLog.d(TAG, "deleteParticipant remoteNumber:" + callId);
        ConferenceAgentNative.deleteParticipant(callId);
    }

    /**
     * When isAll is true the callId is ignored and every participant is muted.
     */
    public void muteMember(boolean isAll,String callId){
        ConfLog.d(TAG, "muteMember isAll:" + isAll + " remoteNumber:" + callId);
        if(isAll){
            ConferenceAgentNative.muteAllParticipant();
        }else{
            ConferenceAgentNative.muteParticipant(callId);
        }
    }

    /**
     * Counterpart of muteMember: with isAll true the callId is ignored and every participant is
     * unmuted.
     */
    public void unMuteMember(boolean isAll,String callId){
        ConfLog.d(TAG, "unMuteMember isAll:" + isAll + " remoteNumber:" + callId);
        if(isAll){
            ConferenceAgentNative.cancelMuteAllParticipant();
        }else{
            ConferenceAgentNative.cancelMuteParticipant(callId);
        }
    }

    public void video2Audio(){
        ConfLog.d(TAG, "video2Audio");
        CallAgentNative.video2Audio();
    }

    public void audioToVideo(){
        ConfLog.d(TAG, "audioToVideo");
        CallAgentNative.convertAudioToVideo();
    }

    /**
     * Only iStatus 1 counts as open; every other value, including 0 or an unknown code, is
     * reported as closed for the current call.
     */
    @Override
    public void onSecondaryVideoStatus(int iStatus) {
        try{
            UcspCallManager.getInstance().onSecondaryVideoStatusChangedNotify(
                UcspManager.getInstance().getCurrentCallId(),iStatus == 1);
        }catch (SdkException e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the far end for a new video key frame; the channel switch methods below call this after
     * changing directions.
     */
    public void sendVCURequest() {
        MediaControlAgentNative.sendVCURequest();
    }

    public long getAudioPacketReceiveTimes(){
        long times = MediaControlAgentNative.getAudiopacketReceiveTimes();
        ConfLog.d(TAG, "getAudioPacketReceiveTimes time:" + times);
        return times;
    }

    /**
     * Channel 0 is the main video and channel 1 the secondary video. Going by the comments at the
     * call sites, direction 0 is neither way, 1 is send, 2 is receive and 3 is both.
     */
    private void setVideoChannelDirection(int iChannelId, int iChannelDirection){
        MediaControlAgentNative.setVideoChannelDirection(iChannelId,iChannelDirection);
    }

    /**
     * The open flag is stored at once on the caller's thread, while the native channel changes run
     * later on the task queued through ThreadUtil. Opening makes main video receive-only and
     * secondary video send-only, and closing restores the main channel to both ways with secondary
     * video off.
     */
    public void secondaryVideoOpenOrClosed(boolean open) {
        UcspManager.getInstance().setSecondaryVideoOpen(open);
        if(open){
            ThreadUtil.executeConfLocalSingle(() -> {
                getInstance().setVideoChannelDirection(0, 2);// 主视频接收
                getInstance().setVideoChannelDirection(1, 1);// 辅视频发送
                getInstance().sendVCURequest();
            });
        }else{
            ThreadUtil.executeConfLocalSingle(() -> {
                getInstance().setVideoChannelDirection(0, 3);// 恢复成主视频收发
                getInstance().setVideoChannelDirection(1, 0);//辅视频双不发
                getInstance().sendVCURequest();
            });
        }
    }

    /**
     * Like secondaryVideoOpenOrClosed, the flag is stored first and the channel changes are
     * queued. Opening keeps main video both ways and sets secondary video to receive, while
     * closing turns secondary video off; both branches then request a key frame.
     */
    public void screenSharedOpenOrClosed(boolean open){
        UcspManager.getInstance().setScreenShareOpen(open);
        if(open){
            ThreadUtil.executeConfLocalSingle(() -> {
                    setVideoChannelDirection(0, 3);// 该通道是主视频通道。默认情况下（信道索引缺省时），是主视频收发
                    setVideoChannelDirection(1, 2);// 该通道是辅视频通道。默认情况下（信道索引缺省时），是辅视频接收
                    MediaControlAgentNative.sendVCURequest();// 发送关键帧
                });
        }else{
            ThreadUtil.executeConfLocalSingle(() -> {
                getInstance().setVideoChannelDirection(0, 3);// 该通道是主视频通道。默认情况下（信道索引缺省时），是主视频收发
                getInstance().setVideoChannelDirection(1, 0);// 该通道是辅视频通道。默认情况下（信道索引缺省时），是辅视频不收不发
                getInstance().sendVCURequest();// 发送关键帧
            });
        }
    }

    /**
     * Returns the native result unchanged after logging it; the meaning of the value is left to
     * the caller.
     */
    public int applyDBFlowVideo(){
        int result = MediaControlAgentNative.applyDBFlowVideo();
        ConfLog.d(TAG, "applyDBFlowVideo result = " + result);
        return result;
    }

    public boolean releaseDBFlowVideo(){
        ConfLog.d(TAG, "releaseDBFlowVideo");
        return MediaControlAgentNative.releaseDBFlowVideo();
    }

    /**
     * Turns the native outcome into a ConfScreenShareEvent on the default EventBus: iResult 0
     * posts code 5, and any other value posts code 6.
     */
    @Override
    public void onSecondaryVideoApplyResult(int iConfID, int iResult) {
        ConfLog.d(TAG, "onSecondaryVideoApplyResult iConfID:" + iConfID + " iResult:" + iResult);
        if (iResult == 0) {//请求辅视频成功
            EventBus.getDefault().post(new ConfScreenShareEvent(5));
        } else {//请求辅视频失败
            EventBus.getDefault().post(new ConfScreenShareEvent(6));
        }
    }



    public void setEnablePCM(boolean enablePCM){
        MediaControlAgentNative.setEnablePCM(enablePCM);
    }


    /**
     * Passes the media inactivity report to UcspCallManager unchanged. onNetStatusResult reuses
     * the same notification for poor network.
     */
    @Override
    public void onMediaInactive(int Type, int inactiveInfo, int currentHeartbitCounts) {
        ConfLog.d(TAG, "onMediaInactive type:" + Type + " status:" + inactiveInfo + " inactiveCounts:" + currentHeartbitCounts);
        UcspCallManager.getInstance().onRtpMediaChannelInActiveStatusNotify(Type, inactiveInfo, currentHeartbitCounts);
    }

    /**
     * Used as the first argument when poor network is reported through the media inactive
     * notification, which a normal onMediaInactive report fills with its Type.
     */
    private static final int NETWORK_BAD = 1000;
    @Override
    public void onNetStatusResult(int status) {
        // For example, status 1 is forwarded as (1000, 1, 0), while any other status is logged and
        // dropped.
        ConfLog.d(TAG, "onNetStatusResult state:" + status);
        //只收一个状态，网络质量差
        if(status == EVENT_NETWORK_STATE_POOR){
            //网络差时以 inactiveInfo = 1000 上报
            UcspCallManager.getInstance().onRtpMediaChannelInActiveStatusNotify(NETWORK_BAD, status, 0);
        }
    }
}
