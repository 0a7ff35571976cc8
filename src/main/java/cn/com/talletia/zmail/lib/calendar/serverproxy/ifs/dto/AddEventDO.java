/*
 * Carries the data for adding one event: the event record, its reminder, its linked mail and a
 * transaction id, all held in public mutable fields.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto;

import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;

public class AddEventDO {
    public T_CAL_EventInfo eventInfo;
    public T_CAL_RemindInfo remindInfo;
    public T_CAL_EventRefMail eventRefMail;
    public String tranId;

    /**
     * Stores each argument as given, with no null checks or copying.
     */
    public AddEventDO(T_CAL_EventInfo event, T_CAL_RemindInfo reminder, T_CAL_EventRefMail eventRefMail, String tranId) {
        this.eventInfo = event;
        this.remindInfo = reminder;
        this.eventRefMail = eventRefMail;
        this.tranId = tranId;
    }
}
