/*
 * Fetches one account's simple calendar events page by page and adds each page to the task bean's
 * cache. Each successful page is cached, then the next page is requested from inside the callback
 * until a page comes back short. A failed or missing response ends the sync with false.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

import java.util.List;

/**
 *  同步日历事件数据，循环（月）
 *
 */

public class CalSimpleNewMonthSyncLoader extends BaseDataSyncLoader<SimpleEventInfo> {

    public CalSimpleNewMonthSyncLoader(CalendarAccount eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    @Override
    public boolean cacheData2Local(List<SimpleEventInfo> simpleEventInfoList) {
        // Pages pile up in the task bean, so events from earlier pages stay alongside later ones
        // until the owner clears the list.
        taskBean.putCaches(simpleEventInfoList);
        return true;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        ModuleServer.get(geteMailAccountInfo(), ICalendarSrv.class).getSimpleEventList(pageNoIncrease(pageInput), new ICommonCallBack() {

            @Override
            public void callback(ResponseInfo responseInfo) {
                boolean isFinished = false;
                if (responseInfo!=null && responseInfo.isSuccess()) {
                    List<SimpleEventInfo> objects = (List<SimpleEventInfo>) responseInfo.getObject();
                    // Fifty items count as a full page. A page of 50 asks for one more page, while
                    // a page of 37 items, or a null list, ends the loop.
                    if (objects==null || objects.size()<50) {
                        isFinished = true;
                    }
                    LogTools.jsonD(TAG, "同步日历其他四种数据的回调， isFinished = "+isFinished +" ,info = ", responseInfo);
                    cacheData(objects);
                    if (isFinished) {
                        onSyncCalendarDataFinish(true);
                    } else {
                        startSyncCalendarDifferentData();
                    }

                } else {
                    onSyncCalendarDataFinish(false);
                }
            }
        });

    }
}
