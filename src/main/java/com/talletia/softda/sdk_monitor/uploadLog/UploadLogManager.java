/*
 * Turns an incoming message's logCmdReq into a LogReqInfo holding the message id, network type,
 * log name and sender URI, and queues it on the MoaLogAutoUploadTool singleton; a message without
 * logCmdReq is only logged.
 */
package com.talletia.softda.sdk_monitor.uploadLog;

import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.util.MoaLogAutoUploadTool;
import com.talletia.softda.util.UcsLog;

public class UploadLogManager {
    private static final String TAG = "UploadLogManager";
    public void dealUploadLogReq(Msg msg) {
        UcsLog.d(TAG, "   dealUploadLogReq "+msg);
        if(msg.logCmdReq != null){
            String msgId = msg.logCmdReq.msgId;
            int networkType = msg.logCmdReq.networkType;
            String logName = msg.logCmdReq.logName;
            String senderUri = msg.sendUri;
            MoaLogAutoUploadTool.LogReqInfo logReqInfo = new MoaLogAutoUploadTool.LogReqInfo(
                    msgId, networkType, logName, senderUri);
            MoaLogAutoUploadTool.getInstance().addLogReqInfo(logReqInfo);
        }
    }
}
