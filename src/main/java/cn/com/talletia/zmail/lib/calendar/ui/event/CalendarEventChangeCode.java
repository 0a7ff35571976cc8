/*
 * Tells listeners that a calendar event was created, modified, modified without a time change, or
 * deleted for an account. Each static factory picks the code and copies the event ID, either from
 * the given object when it is non-null or directly from the ID argument. It then logs the account,
 * the ID, and the object's JSON or a message at debug level. The code constants are
 * package-private, so code in other packages tests an instance only through the is* predicates.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

public class CalendarEventChangeCode{
    static final int CODE_EVENT_MODIFY =0x111;
    static final int CODE_EVENT_DELETE =0x112;
    static final int CODE_EVENT_CREATE =0x113;
    /**
     * Used by modifyInvite and tested by isEventModifyWithoutPosition.
     */
    static final int CODE_EVENT_MODIFT_WITHOUT_TIME = 0x114;//会议修改，但不更改会议时间



    public String eventId;
    public String accountNo;

    public int code;
    public CalendarEventChangeCode(String accountNo,int code) {
        this.code = code;
        this.accountNo = accountNo;
    }

    /**
     * A null e leaves eventId null, but the event is still logged and returned.
     */
    public static CalendarEventChangeCode create(String accountNo,IEvent e){
        CalendarEventChangeCode event = new CalendarEventChangeCode(accountNo,CODE_EVENT_CREATE);
        if(e!=null){
            event.eventId = e.getID();
        }
        LogTools.d("CalendarEventChangeCode","create: %s , eventId: %s : %s",accountNo,event.eventId, JsonUtil.toJson(e));
        return event;
    }

    public static CalendarEventChangeCode modify(String accountNo, T_CAL_EventInfo e) {
        CalendarEventChangeCode event = new CalendarEventChangeCode(accountNo,CODE_EVENT_MODIFY);
        if(e!=null){
            event.eventId = e.getID();
        }
        LogTools.d("CalendarEventChangeCode","modify: %s , eventId: %s : %s",accountNo,event.eventId,JsonUtil.toJson(e));
        return event;
    }

    /**
     * Takes the ID directly and logs the caller's msg instead of an object's JSON.
     */
    public static CalendarEventChangeCode modifyInvite(String accountNo,String eventId,String msg) {
        CalendarEventChangeCode event = new CalendarEventChangeCode(accountNo,CODE_EVENT_MODIFT_WITHOUT_TIME);
        event.eventId = eventId;
        LogTools.d("CalendarEventChangeCode","modifyInvite: %s , eventId: %s : %s",accountNo,event.eventId,msg);
        return event;
    }

    public static CalendarEventChangeCode delete(String accountNo, T_CAL_EventInfo e){
        CalendarEventChangeCode event = new CalendarEventChangeCode(accountNo,CODE_EVENT_DELETE);
        if(e!=null){
            event.eventId = e.getID();
        }
        LogTools.d("CalendarEventChangeCode","delete: %s , eventId: %s : %s",accountNo,event.eventId,JsonUtil.toJson(e));
        return event;

    }
    /**
     * Deletes by ID alone, so the log line shows the same ID twice.
     */
    public static CalendarEventChangeCode delete(String accountNo, String id){
        CalendarEventChangeCode event = new CalendarEventChangeCode(accountNo,CODE_EVENT_DELETE);
        event.eventId = id;
        LogTools.d("CalendarEventChangeCode","delete: %s , eventId: %s : %s",accountNo,event.eventId,id);
        return event;
    }

    public boolean isEventModify(){
        return code == CalendarEventChangeCode.CODE_EVENT_MODIFY;
    }
    public boolean isEventCreated(){
        return code==CalendarEventChangeCode.CODE_EVENT_CREATE;
    }
    public boolean isEventDeleted(){
        return code==CalendarEventChangeCode.CODE_EVENT_DELETE;
    }
    /**
     * Codes are disjoint, so a change without a time change answers false to isEventModify.
     */
    public boolean isEventModifyWithoutPosition(){
        return CODE_EVENT_MODIFT_WITHOUT_TIME ==code;
    }
}
