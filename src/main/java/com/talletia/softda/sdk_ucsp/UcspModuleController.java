/*
 * Receives call callbacks as a UcspCallObserver and routes them. Four notify callbacks go straight
 * to the matching UcspManager method, and onCallCapabilityReq turns a numeric request type into a
 * UcspManager or UcspProxy action. Type 15 is answered on the calling thread with the audio packet
 * receive count. Every other type is handed to ThreadUtil.execute and carried out by
 * dealCallCapabilityReq, so its outcome is not part of the return value. One shared instance comes
 * from getInstance.
 */
package com.talletia.softda.sdk_ucsp;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.UcspCallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.observer.UcspCallObserver;
import com.talletia.softda.sdk_ucsp.bean.ConfLoginInfo;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.util.UcspProxy;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

public class UcspModuleController implements UcspCallObserver {

    private final static String TAG = "UcspModuleController";

    /**
     * volatile makes a fully constructed instance visible to other threads once it is assigned,
     * and the unlocked first check in getInstance relies on that.
     */
    private volatile static UcspModuleController instance = null;

    /**
     * This is double-checked locking. The lock is taken only while instance is still null, and the
     * second check stops two racing threads from each creating an instance.
     */
    public static UcspModuleController getInstance() {
        if (null == instance) {
            synchronized (UcspModuleController.class) {
                if (null == instance) {
                    instance = new UcspModuleController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCallEventNotify(CallEventNotifyPara para) {
        UcspManager.getInstance().onCallEventNotify(para);
    }

    @Override
    public long onCallCapabilityReq(final CallCapabilityReqPara para) {
        ConfLog.d(TAG, "onCallCapabilityReq para:" + para);
        // A null request is refused with -1, and nothing is scheduled.
        if (para == null) {
            return -1;
        }

        int aReqType = para.aReqType;
        if (aReqType == 15) { //15 audio
            long audioPacket = UcspProxy.getInstance().getAudioPacketReceiveTimes();
            return audioPacket;
        } else {
            // para is final so the lambda can capture it. The action runs on another thread and
            // may start only after this method has already returned -1.
            ThreadUtil.execute(() -> {
                dealCallCapabilityReq(para);
            });

            return -1;
        }
    }

    /**
     * Copies every request field into locals first, then switches on aReqType. Types outside 1 to
     * 14 do nothing, and 15 never reaches this method because onCallCapabilityReq answers it
     * directly.
     */
    private void dealCallCapabilityReq(CallCapabilityReqPara para) {
        int mediaType = para.mediaType;
        String remoteNumber = para.remoteNumber;
        String confUri = para.confUri;
        String myName = para.myName;
        String confName = para.confName;
        boolean isEndCall = para.isEndCall;
        boolean isAll = para.isAll;
        String reqId = para.reqId;
        String loginUri = para.loginUri;
        boolean isServerMediaEncry = para.isServerMediaEncry;
        ArrayList<String> members = para.memberList;
        CallServerInfo callServerInfo = para.callServerInfo;
        String chatRoomUri = para.chatRoomUri;
        int aReqType = para.aReqType;

        switch (aReqType) {
            case 1: // log in
                ConfLoginInfo confLoginInfo = new ConfLoginInfo();
                confLoginInfo.setLoginReqId(reqId);
                confLoginInfo.setLoginUri(loginUri);
                confLoginInfo.setServerMediaEncry(isServerMediaEncry);
                confLoginInfo.setCallServerInfo(callServerInfo);
                UcspManager.getInstance().login(confLoginInfo);
                break;
            case 2: // one-to-one call
                // Types 2 and 3 both use createCall. They differ in the first argument (2 versus
                // 1) and in the target: remoteNumber for type 2 and confUri for type 3.
                UcspProxy.getInstance().createCall(2, mediaType, remoteNumber, myName);
                break;
            case 3: // join conference
                UcspProxy.getInstance().createCall(1, mediaType, confUri, myName);
                break;
            case 4: // create conference
                // This stays empty when members is null or empty, and createConference is still
                // called with that empty string.
                String inviteUris = "";

                if (null != members && !members.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (String uri : members) {
                        builder.append(uri).append(",");
                    }
                    // strip the trailing separator, if any
                    if (builder.lastIndexOf(",") >= 0) {
                        // Removes only the final comma. For example, members ["x", "y"] build
                        // "x,y," and become "x,y", and any commas inside a uri are kept.
                        builder.replace(builder.lastIndexOf(","), builder.lastIndexOf(",") + 1, "");
                    }
                    inviteUris = builder.toString();
                    ConfLog.d(TAG, "onCallCapabilityReq CREATE_CONF inviteUris:" + inviteUris);
                }

                UcspProxy.getInstance().createConference(inviteUris, mediaType, chatRoomUri, myName, confName);
                break;
            case 5: // reject
                UcspProxy.getInstance().rejectCall(remoteNumber);
                break;
            case 6: // answer
                UcspProxy.getInstance().acceptCall(remoteNumber, mediaType);
                break;
            case 7: // end call
                UcspProxy.getInstance().endCall(isEndCall, remoteNumber);
                break;
            case 8: // add member
                UcspProxy.getInstance().addMember(remoteNumber);
                break;
            case 9: // delete member
                UcspProxy.getInstance().deleteParticipant(remoteNumber);
                break;
            case 10: // mute member
                UcspProxy.getInstance().muteMember(isAll, remoteNumber);
                break;
            case 11: // unmute member
                UcspProxy.getInstance().unMuteMember(isAll, remoteNumber);
                break;
            case 12: // get member status
                // Reads the member list from the native agent and reports it synchronously through
                // UcspCallManager. A null list reports nothing, and an empty list is reported with
                // count 0.
                List<ParticipantStatusBase> memberStatus = ConferenceAgentNative.getTerminalList();
                if (null != memberStatus) {
                    ArrayList<UcspCallConfMemberInfo> ucspCallConfMemberInfo = new ArrayList<>();
                    for (ParticipantStatusBase memberStatusBase : memberStatus) {
                        UcspCallConfMemberInfo member = new UcspCallConfMemberInfo();

                        member.vt100Uri = memberStatusBase.getTerminalNumber();
                        // A muted participant maps to 1 and an unmuted one maps to 0.
                        member.isMuted = memberStatusBase.getParticipantIsMute() ? 1 : 0;
                        member.status = memberStatusBase.getParticipantStatus();

                        ucspCallConfMemberInfo.add(member);
                    }


                    try {
                        // The first argument is an empty string and the count is the list size. An
                        // SdkException is printed and otherwise ignored.
                        UcspCallManager.getInstance().onGetMemberStatusNotify("", ucspCallConfMemberInfo, ucspCallConfMemberInfo.size());
                    } catch (SdkException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 13: // switch between audio and video
                // mediaType 1 moves the call from audio to video, and any other value moves it
                // from video to audio.
                if (mediaType == 1) {
                    UcspProxy.getInstance().audioToVideo();
                } else {
                    UcspProxy.getInstance().video2Audio();
                }
                break;
            case 14: // log out
                UcspProxy.getInstance().logout();
                break;

        }
    }

    /**
     * This callback and the one below it pass para to UcspManager unchanged, as onCallEventNotify
     * does.
     */
    @Override
    public void onCallLoadCacheNotify(CallLoadCacheNotifyPara para) {
        UcspManager.getInstance().onCallLoadCacheNotify(para);
    }

    @Override
    public void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara para) {
        UcspManager.getInstance().onCallConfInfoMattersNotify(para);
    }

    @Override
    public void onCallConfManageNotify(CallConfManageNotifyPara para) {
        UcspManager.getInstance().onCallConfManageNotify(para);
    }
}
