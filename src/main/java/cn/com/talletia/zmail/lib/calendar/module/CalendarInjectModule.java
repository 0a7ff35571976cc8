package cn.com.talletia.zmail.lib.calendar.module;

import cn.com.talletia.libs.inject.annotation.InjectModule;

/**
 * Description: 定位当前module是calendar
 */
@InjectModule("Calendar")
public class CalendarInjectModule {
}
