/*
 * Contract for the calendar module: one method initializes the module with the Application, and
 * the other supplies the calendar Fragment.
 */
package cn.com.talletia.zmail.componentservice.calendar;

import android.app.Application;

import androidx.fragment.app.Fragment;

/**
 * 日历服务
 * 提供日历相关接口
 *
 */
public interface CalendarService {
    /**
     * 获取日历fragment
     */
    Fragment getCalendarFragment();

    void initCalendarModule(Application application);
}
