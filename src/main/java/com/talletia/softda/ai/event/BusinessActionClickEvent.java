/*
 * Event wrapping one BusinessTripAction for a click on a ticket button. The action is set in the
 * constructor, read through getmAction, and has no setter.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.ai.bean.message.BusinessTripAction;

/**
 * 实例说明:机票按钮点击事件
 */

public class BusinessActionClickEvent {
    private BusinessTripAction mAction;

    public BusinessActionClickEvent(BusinessTripAction action) {
        mAction = action;
    }

    public BusinessTripAction getmAction() {
        return mAction;
    }

    @Override
    public String toString() {
        return "BusinessActionClickEvent{" +
                "mAction=" + mAction +
                '}';
    }
}
