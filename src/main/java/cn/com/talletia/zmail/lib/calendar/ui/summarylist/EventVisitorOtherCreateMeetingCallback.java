/*
 * Handles an event result for the account number given at construction. It stores the event with
 * its reminder in CalEventMonthProvider's cache under that account, then posts a
 * CalendarEventChangeCode for the account over the app's event bus.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;

public class EventVisitorOtherCreateMeetingCallback implements IEventSummaryListContract.CallbackEventUpdator {

    String accountNo ;

    public EventVisitorOtherCreateMeetingCallback(String accountNo) {
        this.accountNo = accountNo;
    }

    @Override
    public void onCallback(IEventSummaryListContract.EventFullInfo res) {
        LogTools.w("CallbackEventUpdator","onCallback: %s, %s",accountNo, res);
        CalEventMonthProvider.cachePut(accountNo, SimpleEventInfo.fromDataModel(res.event,res.remind));
        // The posted change is built from the event alone, without the reminder that the cached
        // copy carries.
        EventExtKt.postEvent(CalendarEventChangeCode.create(accountNo, SimpleEventInfo.fromDataModel(res.event)));
    }
}
