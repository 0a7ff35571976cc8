/*
 * Carries the data for editing an event: the event record, its reminder and a transaction id.
 * Unlike the add case, it has no linked mail.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto;

import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;

public class EditEventDO {

    public T_CAL_EventInfo eventInfo;
    public T_CAL_RemindInfo remindInfo;
    public String tranId;

    /**
     * Stores each argument as given, with no null checks.
     */
    public EditEventDO(T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo, String tranId) {
        this.eventInfo = eventInfo;
        this.remindInfo = remindInfo;
        this.tranId = tranId;
    }
}
