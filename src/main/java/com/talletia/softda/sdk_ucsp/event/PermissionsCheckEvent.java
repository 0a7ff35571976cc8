/*
 * Carries one int code, what, fixed at construction with no setter; toString prints it as
 * PermissionsCheckEvent{what=…}.
 */
package com.talletia.softda.sdk_ucsp.event;

/*
    权限检查消息
 */

public class PermissionsCheckEvent {

    private int what;

    public PermissionsCheckEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    @Override
    public String toString() {
        return "PermissionsCheckEvent{" +
                "what=" + what +
                '}';
    }
}
