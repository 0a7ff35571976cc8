/*
 * Implements the calendar component service: module initialization does nothing, and each request
 * for the calendar fragment returns an event summary list fragment.
 */
package cn.com.talletia.zmail.lib.calendar.serviceimpl;

import android.app.Application;

import androidx.fragment.app.Fragment;

import cn.com.talletia.zmail.componentservice.calendar.CalendarService;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.EventSummaryListFragment;

public class CalendarServiceImpl implements CalendarService {
    @Override
    public void initCalendarModule(Application application) {

    }


    @Override
    public Fragment getCalendarFragment() {
        // A fresh instance is built on every call, so callers never share one fragment.
        return new EventSummaryListFragment();
    }
}
