/*
 * Entry point for call and conference requests and for notifications coming back to the
 * application. Booked-meeting requests pass through toConferenceServer, which posts the booking as
 * JSON and hands the parsed answer to JniCallback.onCallConfManageNotify. The onCall...
 * notification methods forward their parameter to the single observer and silently drop it when
 * none is set. The other methods only log their arguments, and the boolean ones among them always
 * return false.
 */
package com.talletia.softda.sdk.ucsp;

import com.google.gson.Gson;
import com.talletia.softda.MainService;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniCallback;

import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;
import com.talletia.softda.sdk.ucsp.bean.UcspCallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.observer.UcspCallObserver;
import com.talletia.softda.sdk.util.SdkLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Conference calls of the SDK. The conference server that the native SDK talks to can't be had: the
 * booked meetings' requests go to its stand-in (ConferenceStandInServer), which the system property
 * "conference.server" names; other requests are logged and answered "not sent" (false); the media
 * engine's reports are logged; the SDK's notifications go to the observer.
 */
public class UcspCallManager
{
    private static final String TAG = "UcspCallManager";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static final UcspCallManager INSTANCE = new UcspCallManager();

    /**
     * Plain field with no synchronization. It is read on every notification, so set it before
     * notifications begin.
     */
    private UcspCallObserver observer;

    public static UcspCallManager getInstance()
    {
        return INSTANCE;
    }

    public void setObserver(UcspCallObserver observer)
    {
        this.observer = observer;
    }

    public void acceptCall(String a0, int a1) throws SdkException
    {
        SdkLog.i(TAG, "acceptCall " + a0 + ", " + a1);
    }

    /** The conference engine is not there: the member is not added. */
    public boolean addMember(String a0, String a1) throws SdkException
    {
        SdkLog.i(TAG, "addMember " + a0 + ", " + a1);
        return false;
    }

    public void applyToBeChairman(String a0, CallConferenceBook a1) throws SdkException
    {
        SdkLog.i(TAG, "applyToBeChairman " + a0 + ", " + a1);
    }

    public void backToCall(String a0) throws SdkException
    {
        SdkLog.i(TAG, "backToCall " + a0);
    }

    /**
     * Always returns false after logging, as do endCallMember, muteMember and unMuteMember.
     */
    public boolean callMember(String a0, String a1, boolean a2) throws SdkException
    {
        SdkLog.i(TAG, "callMember " + a0 + ", " + a1 + ", " + a2 + ": no conference server");
        return false;
    }

    public void continueCall(String a0, boolean a1) throws SdkException
    {
        SdkLog.i(TAG, "continueCall " + a0 + ", " + a1);
    }

    public void createCall(String a0, CreateCallAPITrans a1) throws SdkException
    {
        SdkLog.i(TAG, "createCall " + a0 + ", " + a1);
    }

    public void endCall(String a0, boolean a1) throws SdkException
    {
        SdkLog.i(TAG, "endCall " + a0 + ", " + a1);
    }

    public boolean endCallMember(String a0, String a1, boolean a2) throws SdkException
    {
        SdkLog.i(TAG, "endCallMember " + a0 + ", " + a1 + ", " + a2 + ": no conference server");
        return false;
    }

    public void getMemberStatus(String a0, String a1) throws SdkException
    {
        SdkLog.i(TAG, "getMemberStatus " + a0 + ", " + a1);
    }

    public void jniAudio2Video(String a0) throws SdkException
    {
        SdkLog.i(TAG, "jniAudio2Video " + a0);
    }

    /**
     * The booking object becomes the JSON body, and a1 is sent as the reqId query parameter.
     */
    public boolean jniBookConference(CallConferenceBook a0, String a1) throws SdkException
    {
        return toConferenceServer("book", a0, a1);
    }

    public boolean jniCancelReservedConference(CallConferenceBook a0, String a1) throws SdkException
    {
        return toConferenceServer("cancel", a0, a1);
    }

    public boolean jniGetConfDetail(CallConferenceBook a0, String a1) throws SdkException
    {
        return toConferenceServer("detail", a0, a1);
    }

    /**
     * No booking is given, so an empty CallConferenceBook is serialized and the server receives
     * its default field values.
     */
    public boolean jniGetMyConfList(String a0) throws SdkException
    {
        return toConferenceServer("list", new CallConferenceBook(), a0);
    }

    /**
     * Sends a booked meeting's request (book, list, detail, modify, cancel) with its id and the account
     * signed in to the conference server that the system property "conference.server" names, and hands
     * its answer on as the SDK's notification; false when there is no server or it can't be reached.
     */
    private boolean toConferenceServer(String call, CallConferenceBook book, String reqId)
    {
        // Read on every call, so setting or clearing the property takes effect at once. When it is
        // unset, false is returned without any network use.
        String server = System.getProperty("conference.server");
        if (server == null)
        {
            SdkLog.i(TAG, call + " " + book + ", " + reqId + ": no conference server");
            return false;
        }
        try
        {
            // The property is joined directly to the call name, so it must end with its own
            // separator. For example, "S/" with call "detail" and reqId "a b" yields
            // "S/detail?reqId=a+b". A malformed result throws MalformedURLException, which is an
            // IOException, and ends in false.
            HttpURLConnection connection = (HttpURLConnection) new URL(server + call + "?reqId=" + URLEncoder.encode(reqId, "UTF-8")).openConnection();
            try
            {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-Emp-No", MainService.getCurrentNumber());
                // Must be set before getOutputStream, which otherwise throws a ProtocolException
                // (an IOException) and returns false.
                connection.setDoOutput(true);
                // Closing the stream here finishes the request body before the response is read.
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(new Gson().toJson(book).getBytes(StandardCharsets.UTF_8));
                }
                CallConfManageNotifyPara para;
                // For an error status such as 404 or 500, getInputStream throws an IOException, so
                // false is returned and no notification is sent.
                try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                {
                    // Gson returns null for an empty body, and that null is still handed on and
                    // true returned.
                    para = new Gson().fromJson(reader, CallConfManageNotifyPara.class);
                }
                // Called on the requesting thread before true returns, so the notification is
                // delivered before the caller sees the result.
                JniCallback.onCallConfManageNotify(para);
                return true;
            }
            finally
            {
                // Runs on success and after any IOException once the connection object exists.
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            SdkLog.e(TAG, call + " " + reqId + ": " + e);
            return false;
        }
    }

    public boolean jniModifyReservedConference(CallConferenceBook a0, String a1) throws SdkException
    {
        return toConferenceServer("modify", a0, a1);
    }

    public void jniProlongConf(CallConferenceBook a0, String a1) throws SdkException
    {
        SdkLog.i(TAG, "jniProlongConf " + a0 + ", " + a1);
    }

    public boolean muteMember(String a0, String a1, boolean a2) throws SdkException
    {
        SdkLog.i(TAG, "muteMember " + a0 + ", " + a1 + ", " + a2 + ": no conference server");
        return false;
    }

    public boolean unMuteMember(String a0, String a1, boolean a2) throws SdkException
    {
        SdkLog.i(TAG, "unMuteMember " + a0 + ", " + a1 + ", " + a2 + ": no conference server");
        return false;
    }

    public void rejectCall(String a0) throws SdkException
    {
        SdkLog.i(TAG, "rejectCall " + a0);
    }

    public void setMuteStatus(String a0, boolean a1) throws SdkException
    {
        SdkLog.i(TAG, "setMuteStatus " + a0 + ", " + a1);
    }

    public void transferConferenceChairman(String a0, String a1, String a2) throws SdkException
    {
        SdkLog.i(TAG, "transferConferenceChairman " + a0 + ", " + a1 + ", " + a2);
    }

    public void video2Audio(String a0) throws SdkException
    {
        SdkLog.i(TAG, "video2Audio " + a0);
    }

    public void setCallServerInfo(ArrayList<CallServerInfo> a0, int a1) throws SdkException
    {
        SdkLog.i(TAG, "setCallServerInfo " + a0 + ", " + a1);
    }

    public void onClientStatusNotify(String a0, int a1) throws SdkException
    {
        SdkLog.i(TAG, "onClientStatusNotify " + a0 + ", " + a1);
    }

    public void onConferenceInfoNotify(String a0, int a1, String a2)
    {
        SdkLog.i(TAG, "onConferenceInfoNotify " + a0 + ", " + a1 + ", " + a2);
    }

    public void onGetMemberStatusNotify(String a0, ArrayList<UcspCallConfMemberInfo> a1, int a2) throws SdkException
    {
        SdkLog.i(TAG, "onGetMemberStatusNotify " + a0 + ", " + a1 + ", " + a2);
    }

    public void onMediaSessionInterruptNotify(String a0, int a1, boolean a2, boolean a3) throws SdkException
    {
        SdkLog.i(TAG, "onMediaSessionInterruptNotify " + a0 + ", " + a1 + ", " + a2 + ", " + a3);
    }

    public void onRtpMediaChannelInActiveStatusNotify(int a0, int a1, int a2)
    {
        SdkLog.i(TAG, "onRtpMediaChannelInActiveStatusNotify " + a0 + ", " + a1 + ", " + a2);
    }

    public void onRtpTalkingMemberIDNotify(String a0, int[] a1, int a2) throws SdkException
    {
        // Arrays.toString prints the ids themselves; plain concatenation would print only the
        // array's type and hash.
        SdkLog.i(TAG, "onRtpTalkingMemberIDNotify " + a0 + ", " + java.util.Arrays.toString(a1) + ", " + a2);
    }

    public void onSecondaryVideoStatusChangedNotify(String a0, boolean a1) throws SdkException
    {
        SdkLog.i(TAG, "onSecondaryVideoStatusChangedNotify " + a0 + ", " + a1);
    }

    public void onVT100CallStatusNotify(String a0, int a1, int a2, String a3, String a4) throws SdkException
    {
        SdkLog.i(TAG, "onVT100CallStatusNotify " + a0 + ", " + a1 + ", " + a2 + ", " + a3 + ", " + a4);
    }

    public void onVT100LoginResult(String a0, int a1) throws SdkException
    {
        SdkLog.i(TAG, "onVT100LoginResult " + a0 + ", " + a1);
    }

    public void onVT100SomeOneInviteNotify(String a0, int a1, String a2, String a3) throws SdkException
    {
        SdkLog.i(TAG, "onVT100SomeOneInviteNotify " + a0 + ", " + a1 + ", " + a2 + ", " + a3);
    }

    public void onVT100VideoAudioChangeNotify(String a0, int a1) throws SdkException
    {
        SdkLog.i(TAG, "onVT100VideoAudioChangeNotify " + a0 + ", " + a1);
    }

    public void onCallEventNotify(CallEventNotifyPara para)
    {
        // With no observer the event is dropped without a log line, unlike ResourceManager, which
        // logs it.
        if (observer != null)
        {
            observer.onCallEventNotify(para);
        }
    }

    /** The observer's answer to a capability request; -1 with no observer. */
    public long onCallCapabilityReq(CallCapabilityReqPara para)
    {
        return observer == null ? -1 : observer.onCallCapabilityReq(para);
    }

    public void onCallLoadCacheNotify(CallLoadCacheNotifyPara para)
    {
        if (observer != null)
        {
            observer.onCallLoadCacheNotify(para);
        }
    }

    public void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara para)
    {
        if (observer != null)
        {
            observer.onCallConfInfoMattersNotify(para);
        }
    }

    /**
     * Receives answers of the booked-meeting requests when the JniCallback path leads here, and
     * forwards them only if an observer is set.
     */
    public void onCallConfManageNotify(CallConfManageNotifyPara para)
    {
        if (observer != null)
        {
            observer.onCallConfManageNotify(para);
        }
    }
}
