package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.querycbc;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalUserConfigHolder;

import java.util.List;

/**
 * CalendarUserConfig response: the user's calendar configuration.
 */
public class CalendarUserConfigResponse extends AppReturnData<List<CalUserConfigHolder>> {
}
