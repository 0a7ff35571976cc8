package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmemo;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;

import java.util.List;

/**
 * CalendarMemoQuery response: the memos of the queried account.
 */
public class CalendarMemoQueryResponse extends AppReturnData<List<CalMemoInfo>> {
}
