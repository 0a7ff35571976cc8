/*
 * Records user-behaviour trace points through TrackAgentManager, tagged with the iCenter path.
 * Incomplete input and any error are dropped after logging.
 */
package com.talletia.app.android.event.utils;

import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.utils.TrackAgentManager;

public class TraceUtil {
    /**
     * 用户行为埋点数据末端路径
     */
    public final static String EVENTPATH_ICENTER = "/iCenter/";

    public static void eventTracePoint(String eventId, String eventTag) {
        try {
            // Both the id and the tag must be non-empty; otherwise nothing is recorded and nothing
            // is logged.
            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventTag)) {
                TrackAgentManager trackAgentManager = TrackAgentManager.Companion.getInstance();

                // 检测用户埋点接口
                if (null != trackAgentManager) {
                    // Sends the id and tag under EVENTPATH_ICENTER, with an empty last argument.
                    trackAgentManager.addWithEmployTrackAgent(BaseApp.Companion.getInstance(),
                            eventId, eventTag, EVENTPATH_ICENTER, "");
                } else {
                    EventLogger.w("TraceUtil", "eventTracePoint failed. " +
                            "Reason: TrackAgentManager is null");
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so tracing never interrupts the caller.
            EventLogger.e("TraceUtil", "eventTracePoint error.\n", e);
        }
    }
}
