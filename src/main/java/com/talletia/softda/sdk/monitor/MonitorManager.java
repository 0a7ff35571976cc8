/*
 * A process-wide singleton that turns each monitoring call into one info line of the SDK log under
 * its TAG; each reporting method formats its arguments into text and passes it to report. Two
 * timings are kept as state: a login span, opened by setStartTimeStamp with a caller-given time
 * and closed by setEndTimeStamp with the current clock, which loginTrace prints; and a
 * session-list view start, which traceSessionPvEnd measures and then clears.
 */
package com.talletia.softda.sdk.monitor;

import com.talletia.softda.sdk.exception.SdkException;

import com.talletia.softda.sdk.monitor.bean.BaseInfo;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk.monitor.bean.OpenLinkInfo;
import com.talletia.softda.sdk.monitor.bean.ReceiveMsgMonitorParams;
import com.talletia.softda.sdk.monitor.bean.TraceInfo;
import com.talletia.softda.sdk.util.SdkLog;

import java.util.List;
import java.util.Map;

/**
 * Usage traces of the app (login, messages, conferences, links). The monitoring server that the
 * SDK reports to can't be had, so each trace is written to the log with its timing.
 */
public class MonitorManager
{
    private static final String TAG = "MonitorManager";

    private static final MonitorManager INSTANCE = new MonitorManager();

    /**
     * Caller-supplied start of the login span; loginTrace subtracts it from endTimeStamp, so it
     * must be in System.currentTimeMillis units for the cost to mean milliseconds.
     */
    private long startTimeStamp;

    private long endTimeStamp;

    /**
     * 0 means no view is being timed; traceSessionPvEnd reports only while it is positive.
     */
    private long sessionPvStartTime;

    /**
     * Created eagerly when the class loads, so every caller shares the same timestamps.
     */
    public static MonitorManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Single sink for every trace; changing the destination here changes all reporting methods at
     * once.
     */
    private void report(String what)
    {
        SdkLog.i(TAG, what);
    }

    /**
     * Declares SdkException though its body throws none; a null traceInfo throws
     * NullPointerException when its fields are read, while a null baseInfo prints as null.
     */
    public void trace(TraceInfo traceInfo, BaseInfo baseInfo) throws SdkException
    {
        report("trace type=" + traceInfo.traceType + " reqId=" + traceInfo.reqId + " step=" + traceInfo.curStep
                + " result=" + traceInfo.result + " end=" + traceInfo.isEnd + " info=" + baseInfo);
    }

    public void traceUiCustomContent(int traceType, String content)
    {
        report("ui type=" + traceType + " content=" + content);
    }

    public void loginTrace(int loginType)
    {
        // With a start of 1000 and an end of 4500 this logs cost=3500ms.
        report("login type=" + loginType + " cost=" + (endTimeStamp - startTimeStamp) + "ms");
    }

    public void setStartTimeStamp(long time)
    {
        startTimeStamp = time;
    }

    public long getStartTimeStamp()
    {
        return startTimeStamp;
    }

    public void setEndTimeStamp()
    {
        // Takes no argument, unlike setStartTimeStamp, and reads the wall clock itself.
        endTimeStamp = System.currentTimeMillis();
    }

    public void setSessionPvStartTime(long time)
    {
        sessionPvStartTime = time;
    }

    /** Reports how long the session list was shown since setSessionPvStartTime. */
    public void traceSessionPvEnd()
    {
        if (sessionPvStartTime > 0)
        {
            // With a start of 10000 and a current time of 12500 this logs session pv 2500ms.
            report("session pv " + (System.currentTimeMillis() - sessionPvStartTime) + "ms");
            // Resetting stops a second call without a new start from reporting the same view
            // again.
            sessionPvStartTime = 0;
        }
    }

    public void receiveMsg(String reqId, String msgId, int sdkMsgType)
    {
        report("receive reqId=" + reqId + " msgId=" + msgId + " type=" + sdkMsgType);
    }

    public void receiveMsgs(List<ReceiveMsgMonitorParams> params)
    {
        // A null list counts as 0 and only the count is logged, not the entries.
        report("receive " + (params == null ? 0 : params.size()) + " msgs");
    }

    public void deleteMsg(String reqId, String chatType, String chatUri, String chatMode, String chatName, int sdkMsgType, String msgId)
    {
        report("delete reqId=" + reqId + " chat=" + chatType + "/" + chatUri + " mode=" + chatMode + " type=" + sdkMsgType + " msgId=" + msgId);
    }

    public void audioPlayEnd(String msgId, int code, String errorInfo)
    {
        report("audio end msgId=" + msgId + " code=" + code + " " + errorInfo);
    }

    public void mergeMsgAudioPlayStart(String chatName, String chatType, String chatUri, String msgId, String parentChatUri)
    {
        report("merged audio start chat=" + chatType + "/" + chatUri + " msgId=" + msgId + " parent=" + parentChatUri);
    }

    public void downLoadPubAccAttach(String reqId, String msgId, String pubAccName, String pubAccNo)
    {
        report("pubacc attach reqId=" + reqId + " msgId=" + msgId + " acc=" + pubAccNo);
    }

    public void openLinkMsg(String reqId, OpenLinkInfo info, boolean isEnd, int errorCode)
    {
        report("open link reqId=" + reqId + " info=" + info + " end=" + isEnd + " code=" + errorCode);
    }

    public void confOperateTrace(ConfInfo confInfo)
    {
        report("conf operate " + confInfo);
    }

    public void confShareTrace(ConfInfo confInfo, Map<String, String> uris)
    {
        // A null map counts as 0; only the number of entries is logged.
        report("conf share " + confInfo + " to " + (uris == null ? 0 : uris.size()));
    }
}
