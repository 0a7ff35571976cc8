/*
 * Event asking to open the my-help page, with a single flag fixed at construction that says
 * whether the detail variant is wanted.
 */
package com.talletia.softda.ai.event;

/**
 * 实例说明: 跳转到我的帮助页面消息
 */

public class GotoMyHelpEvent {

    private boolean isDetail;

    public GotoMyHelpEvent(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public boolean isDetail() {
        return isDetail;
    }

    @Override
    public String toString() {
        return "GotoMyHelpEvent{" +
                "isDetail=" + isDetail +
                '}';
    }
}
