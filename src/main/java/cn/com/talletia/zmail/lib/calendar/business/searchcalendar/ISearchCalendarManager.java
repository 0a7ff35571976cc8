/*
 * Declares the account-scoped search over stored calendar events, taking a search string, an int
 * selector for what to search and a date string.
 */
package cn.com.talletia.zmail.lib.calendar.business.searchcalendar;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

import java.util.List;

/**
 * SearchCalendarManager
 */

public interface ISearchCalendarManager extends IModuleAccountManager {
    List<T_CAL_EventInfo> searchCalendar(String searchStr, final int searchObj, final String dateStr);
}
