/*
 * An AppEvent whose only content is the String payload given to the constructor.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;

public class CalendarDataEvent extends AppEvent<String> {
    public CalendarDataEvent(String t) {
        super(t);
    }
}
