/*
 * Callback reporting the event type string the user selected.
 */
package cn.com.talletia.zmail.lib.calendar.base.listener;

public interface OnSelectEventTypeListener {

    void selectEventType(String eventType);
}
