/*
 * Holds a day's title and its list of calendar events, adding an event only if no equal one is
 * stored, where equality means sharing a non-null id.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import java.util.ArrayList;

public class CalendarDayEvent {

    public String title;
    public ArrayList<CalendarEvent> events;

    public CalendarDayEvent() {
        events = new ArrayList<CalendarEvent>();
    }

    public void  putEvent(CalendarEvent event){
        if(events.contains(event)){
            return;
        }
        events.add(event);

    }

}
