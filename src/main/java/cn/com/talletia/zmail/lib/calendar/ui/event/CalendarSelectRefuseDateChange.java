package cn.com.talletia.zmail.lib.calendar.ui.event;

/**
 * <p>
 * Description:拒绝邀请状态监测事件
 */

public class CalendarSelectRefuseDateChange {
}
