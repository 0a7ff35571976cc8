/*
 * Carries one calendar item for display outside the calendar: its title, its creation, start and
 * end times as plain strings, and three flags for its kind. It is a mutable holder. Its fields
 * stay null or false until a setter is called, and nothing is checked.
 */
package cn.com.talletia.zmail.lib.calendar;

/**
 * One calendar item shown outside the calendar (today's events), as CalendarServiceCore builds it.
 */
public class CalendarBean {
    private String title;
    /**
     * Dates are held as given; this class neither parses nor compares them.
     */
    private String createDate;
    private String eventStartDate;
    private String eventEndtDate;
    private boolean isDistrub;
    /**
     * Each flag is set on its own, and nothing here stops more than one from being true.
     */
    private boolean isMeeting;
    private boolean isSchedule;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndtDate() {
        return eventEndtDate;
    }

    public void setEventEndtDate(String eventEndtDate) {
        this.eventEndtDate = eventEndtDate;
    }

    public boolean isDistrub() {
        return isDistrub;
    }

    public void setDistrub(boolean distrub) {
        isDistrub = distrub;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public boolean isSchedule() {
        return isSchedule;
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }
}
