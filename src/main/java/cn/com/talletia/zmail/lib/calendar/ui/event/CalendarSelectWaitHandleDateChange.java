package cn.com.talletia.zmail.lib.calendar.ui.event;

/**
 * <p>
 * Description:等待处理状态监测事件
 */

public class CalendarSelectWaitHandleDateChange {
}
