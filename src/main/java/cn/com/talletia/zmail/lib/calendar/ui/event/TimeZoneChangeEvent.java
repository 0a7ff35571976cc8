/*
 * Wraps one String payload in an AppEvent by handing it to the superclass constructor.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;

public class TimeZoneChangeEvent extends AppEvent<String> {
    public TimeZoneChangeEvent(String str) {
        super(str);
    }
}
