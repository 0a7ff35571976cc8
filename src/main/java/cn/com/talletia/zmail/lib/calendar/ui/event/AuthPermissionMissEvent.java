/*
 * An event with a String payload t. Its only member is toString, which wraps the payload in the
 * class name for logging.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;

public class AuthPermissionMissEvent  extends AppEvent<String> {
    @Override
    public String toString() {
        return "AuthPermissionMissEvent{" +
                "t=" + t +
                '}';
    }
}
