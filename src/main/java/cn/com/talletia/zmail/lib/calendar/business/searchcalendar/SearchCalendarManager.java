/*
 * Searches stored events through the event DAO singleton and can copy reminder state onto each
 * result. getInstance builds a new manager on every call, and the search and reminder lookups go
 * to DAO singletons that are not given the account.
 */
package cn.com.talletia.zmail.lib.calendar.business.searchcalendar;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;

import java.util.List;

/**
 * SearchCalendarManager
 * 日程查询的manager实现
 */

public class SearchCalendarManager extends AppEMailAccountManager implements ISearchCalendarManager {
    public SearchCalendarManager(EMailAccountInfo accountInfo) {
        super(accountInfo);
    }

    public static SearchCalendarManager getInstance(EMailAccountInfo accountInfo) {
        return new SearchCalendarManager(accountInfo);
    }

    @Override
    public List<T_CAL_EventInfo> searchCalendar(String searchStr, final int searchObj, final String dateStr) {
        // Passes the arguments to searchEventInfo unchanged and returns its list as is.
        List<T_CAL_EventInfo> info = EventInfoDBDao.getInstance().searchEventInfo(searchStr,searchObj,dateStr);
        return info;
    }

    /**
     * Changes the given list's elements in place and returns the same list, so a null or empty
     * list comes back untouched.
     */
    public List<T_CAL_EventInfo> getEventListDataHaveRemindState(List<T_CAL_EventInfo> evtInfoList) {
        RemindInfoDBDao daoInfo = RemindInfoDBDao.getInstance();
        if (evtInfoList != null && evtInfoList.size() > 0) {
            for (T_CAL_EventInfo e : evtInfoList) {
                List<T_CAL_RemindInfo> list = daoInfo.selectForEventIDOrBID(e.getBID());
                if (list != null && list.size() > 0) {
                    // Only the first reminder's RStatus is used, and events with no reminders keep
                    // their current clock flag.
                    e.setIsShowClock(list.get(0).getRStatus());
                }
            }
        }
        return evtInfoList;
    }
}
