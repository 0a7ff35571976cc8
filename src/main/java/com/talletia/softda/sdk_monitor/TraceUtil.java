/*
 * Creates, registers and finds TraceBuilder instances by request id, and formats one-off
 * custom-content traces. build makes a builder under a new or given id and stores it in a static
 * map, replacing any builder already held under that id. update later fetches that builder and
 * clears its attributes, so the next post starts empty. A null id, or an id with no registered
 * builder, yields a builder typed ERROR_TYPE. The monitor methods join key=value segments with
 * TraceConst separators and pass the text straight to MonitorManager.
 */
package com.talletia.softda.sdk_monitor;

import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TraceUtil {
    /**
     * Falls into the default branch of TraceBuilder.getBaseInfo, so such traces carry an empty
     * CustomContentInfo.
     */
    private static final int ERROR_TYPE = -99999;

    /**
     * One builder per request id; a later build with the same id replaces the earlier entry.
     */
    private static ConcurrentHashMap<String, TraceBuilder> traceDetails = new ConcurrentHashMap<>();

    /**
     * The request id most recently created or passed through build or update.
     */
    private static String currentReqId = StringUtils.getUniqueStrId();

    /**
     * Always generates a fresh id, so each call starts a separate trace.
     */
    public static TraceBuilder build(int type) {
        currentReqId = StringUtils.getUniqueStrId();

        return build(currentReqId, type);
    }

    public static TraceBuilder build(String reqId, int type) {
        int id = type;

        // A null id gets a fresh id, and the given type is replaced by ERROR_TYPE.
        if (reqId == null) {
            reqId = StringUtils.getUniqueStrId();
            id = ERROR_TYPE;
        }
        currentReqId = reqId;

        TraceBuilder builder = new TraceBuilder(reqId, id);
        traceDetails.put(reqId, builder);
        return builder;
    }

    /**
     * A null id is swapped for a fresh one, which has no registered builder and so falls through
     * to an ERROR_TYPE builder.
     */
    public static TraceBuilder update(String reqId){
        if (reqId == null) {
            reqId = StringUtils.getUniqueStrId();
            currentReqId = reqId;
        }


        TraceBuilder builder = traceDetails.get(reqId);

        if (builder == null) {
            return build(reqId, ERROR_TYPE);
        }
        // Clears the attributes from earlier posts so they are not sent again with the next post.
        builder.clearAttachData();
        return builder;
    }

    /**
     * For example, traceBiz 1032 with msgId m, chatType 1, chatUri u, chatName n, targetId t and
     * targetName x gives "msgId=m;chatType=1;chatUri=u;chatName=n;cUserId=t;cUserName=x". Any
     * other traceBiz leaves both prefixes empty, so the last two segments are just "t" and "x".
     * StringBuilder appends a null argument as "null".
     */
    public static void monitorCardMsg(int traceBiz, int chatType, String chatUri, String chatName, String msgId, String targetId, String targetName) {
        String traceIdFlag = "";
        String traceNameFlag = "";
        switch (traceBiz) {
            case 1031:
                traceIdFlag = TraceConst.SERVICE_ID;
                traceNameFlag = TraceConst.SERVICE_NAME;
                break;
            case 1032:
                traceIdFlag = TraceConst.CARD_ID;
                traceNameFlag = TraceConst.CARD_NAME;
                break;
            case 1033:
                traceIdFlag = TraceConst.PUB_ID;
                traceNameFlag = TraceConst.PUB_NAME;
                break;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(TraceConst.MSG_ID).append(msgId)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.CHAT_TYPE).append(chatType)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.CHAT_URI).append(chatUri)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.CHAT_NAME).append(chatName)
                .append(TraceConst.STR_SPLIT)
                .append(traceIdFlag).append(targetId)
                .append(TraceConst.STR_SPLIT)
                .append(traceNameFlag).append(targetName);
        String traceStr = builder.toString();
        // traceBiz is also passed on as the trace type.
        MonitorManager.getInstance().traceUiCustomContent(traceBiz, traceStr);
    }

    /**
     * Uses the same layout as monitorCardMsg, with the service prefixes fixed and the trace type
     * fixed at 1030.
     */
    public static void monitorSendCustomShareMsg(int chatType, String chatUri, String chatName,
                                                 String msgId, String serviceId, String serviceName) {
        StringBuilder builder = new StringBuilder();
        builder.append(TraceConst.MSG_ID).append(msgId)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.CHAT_TYPE).append(chatType)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.CHAT_URI).append(chatUri)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.CHAT_NAME).append(chatName)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.SERVICE_ID).append(serviceId)
                .append(TraceConst.STR_SPLIT)
                .append(TraceConst.SERVICE_NAME).append(serviceName);
        String traceStr = builder.toString();
        MonitorManager.getInstance().traceUiCustomContent(1030, traceStr);
    }
}
