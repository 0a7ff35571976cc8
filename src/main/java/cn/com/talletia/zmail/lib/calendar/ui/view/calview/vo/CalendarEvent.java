/*
 * Builds the small record a calendar cell shows for one event: an id, a short title and a
 * background color chosen by the viewer's role and the event's kind. Visitors get a placeholder
 * title and the visitor color. The owner gets the real title cut to ten characters, colored as
 * take-up, meeting or other. Two records are equal only when they share a non-null id.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import android.text.TextUtils;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/**
 * <p>日历显示日程对象，用于显示日程</p>
 *
 */
public class CalendarEvent {

    public String id;
    public String title;
    public int bgColor;

    /**
     * Returns null or empty titles unchanged; a 13-character title with max 10 comes back as its
     * first 10 characters.
     */
    private static String checkAndGetMaxBy(String title,int max){
        if(!TextUtils.isEmpty(title)){
            if(title.length() >max){
                return title.substring(0,max);
            }
        }
        return title;
    }

    public static CalendarEvent from(CalendarAccount account, IEvent event){
        CalendarEvent calEvent = new CalendarEvent();
        if(account.getRole().isVisitor()){ // visitor
            calEvent.bgColor = CalUtils.COLOR_BG_VISITOR;
            calEvent.title = ContextProviderKt.getString(R.string.event_summary_holder);
        }else{ // yourself
            calEvent.bgColor = CalUtils.COLOR_BG_EVENT_OTHER;
            calEvent.title = checkAndGetMaxBy(event.getTitle(),10);
            if(event instanceof T_CAL_Takeup){
                calEvent.bgColor = CalUtils.COLOR_BG_TAKE_UP;
            }else if(event instanceof T_CAL_EventInfo) {
                if(((T_CAL_EventInfo) event).isMeeting()){
                    calEvent.bgColor = CalUtils.COLOR_BG_MEETING;
                }
            }else if(event instanceof SimpleEventInfo){
                if(((SimpleEventInfo) event).isMeeting()){
                    calEvent.bgColor = CalUtils.COLOR_BG_MEETING;
                }
            }

        }

        calEvent.id = event.getID();
        return calEvent;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof CalendarEvent)){
            return false;
        }

        // A record with a null id is never equal to anything, not even itself, so
        // CalendarDayEvent.putEvent always adds it.
        return id != null && id.equals(((CalendarEvent) o).id);
    }

}
