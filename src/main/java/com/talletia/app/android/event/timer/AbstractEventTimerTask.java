/*
 * On each run, marks every held event as effective or not from its start and end times, then hands
 * the updated list to the subclass's eventCheck.
 */
package com.talletia.app.android.event.timer;

import com.talletia.app.android.event.impl.EventInfo;
import com.talletia.app.android.event.utils.DateUtil;
import com.talletia.app.android.event.utils.EventLogger;

import java.util.List;

/**
 * @Description:  活动信息過期檢測Runnable
 **/
public abstract class AbstractEventTimerTask implements Runnable {

    private final List<EventInfo> eventInfos;

    public AbstractEventTimerTask(List<EventInfo> eventInfos) {
        this.eventInfos = eventInfos;
    }

    @Override
    public void run() {
        EventLogger.i("EventTimerTask", "Event timer check.");
        // A null or empty list skips both the marking and the eventCheck call.
        if (eventInfos != null && !eventInfos.isEmpty()) {
            for (EventInfo info : eventInfos) {
                boolean result = DateUtil.checkEventTime(info.getStart(), info.getEnd());
                if (!result) {
                    EventLogger.i("EventTimerTask", "event is end, id: " + info.getId());
                }
                // The flag is rewritten on every run, true values included, not only cleared for
                // ended events.
                info.setEffective(result);
            }

            eventCheck(eventInfos);
        }
    }

    public abstract void eventCheck(List<EventInfo> eventInfos);

}
