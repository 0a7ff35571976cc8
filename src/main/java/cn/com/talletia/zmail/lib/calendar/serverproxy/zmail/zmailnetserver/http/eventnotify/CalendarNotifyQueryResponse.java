/*
 * Response type for the notification query call. Its payload is a list of CalNotifQueryInfo, and
 * it declares only a serialization id that Gson is told to skip in both directions.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventnotify;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifQueryInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CalendarNotifyQueryResponse extends AppReturnData<List<CalNotifQueryInfo>> {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 6302048583918663745L;
}
