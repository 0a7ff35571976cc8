/*
 * An AppEvent whose only content is the String payload given at construction.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;

public class SystemScreenEvent  extends AppEvent<String> {
    public SystemScreenEvent(String t) {
        super(t);
    }
}
