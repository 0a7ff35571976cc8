/*
 * A list entry for the footer. It has a fixed id and type string and an empty sort value, so it
 * can be placed among real events in ordered event lists.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;

public class FooterEvent extends BaseListDataOrderEventEntity<FooterEvent> {
    /**
     * Negative view-type value for the footer offset item.
     */
    static final public int ITEM_TYPE_FOOT_OFFSET_VIEW = -10;
    static final public String ID_FOOT_OFFSET_VIEW = "-footer";
    @Override
    public String getOrderTimeValue() {
        // The empty string stands in as the sort key because the footer has no event time.
        return "";
    }

    @Override
    public String getID() {
        // Every footer returns this same id.
        return ID_FOOT_OFFSET_VIEW;
    }

    @Override
    public String getType() {
        return ID_FOOT_OFFSET_VIEW;
    }

    @Override
    public boolean isFolder() {
        return false;
    }
}
