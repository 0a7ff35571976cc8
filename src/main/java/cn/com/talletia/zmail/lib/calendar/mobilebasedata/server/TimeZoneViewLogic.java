/*
 * Keeps an event's start and end times in the app time zone and decides which zone they are shown
 * in. A Builder gathers the app zone, the event zone with its times, and two mode flags, and the
 * constructor converts the event times into the app zone. selectTimeStart and selectTimeEnd take
 * times typed in the display zone, convert them back to the app zone and keep start before end,
 * and the display methods convert the stored times into the display zone for TextViews.
 * Participant-sync mode pins both selection and display to the app zone, while looking mode pins
 * only the display.
 */
package cn.com.talletia.zmail.lib.calendar.mobilebasedata.server;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.timezone.domain.TimeZoneDataLogic;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

/**
 * <p>
 *     时间呈现的委托类，用来实现不同设置的逻辑架构，具体的规则为：
 * </p>
 *
 * <p style="font-weight:bold">
 *     传入：
 * </p>
 *    <p>1.事件时区及事件时间，tzForEvent</p>
 *    <p>2.App本地时区，tzForApp</p>
 *    <p>3.参与者模式是否开启，isSyncWithParticipant</p>
 *
 * <p style="font-weight:bold">
 *     状态：
 * </p>
 *    <p>可对选择的时区 tzForSelect 进行设置</p>
 *
 */
public class TimeZoneViewLogic {

    /**
     * Reference zone: eventTimeStartView and eventTimeEndView hold times in this zone, whatever
     * zone the user sees.
     */
    private T_ZM_TimeZone tzForApp;
    private T_ZM_TimeZone tzForSelect;
    private T_ZM_TimeZone tzForEvent;
    /**
     * When true, both the selected zone and the displayed zone resolve to tzForApp, and
     * tzForSelect is ignored.
     */
    boolean isSyncWithParticipant;

    /**
     * Held as "yyyy-MM-dd HH:mm" in tzForApp despite the name; conversion into the shown zone
     * happens only in display.
     */
    protected String eventTimeStartView;
    protected String eventTimeEndView;
    /**
     * Marks viewing an existing event: it forces display in tzForApp but, unlike
     * isSyncWithParticipant, leaves getSelectTimeZone returning tzForSelect.
     */
    boolean isLooking;

    private TimeZoneViewLogic(Builder builder) {
        tzForApp = builder.tzForApp;
        // Must be set before tzForEvent runs, because its log line calls getDisplayTimeZoneCode,
        // which reads tzForSelect when neither mode flag is set; left null, that call would throw.
        tzForSelect = tzForApp;

        isSyncWithParticipant = builder.isSyncWithParticipant;
        isLooking = builder.isLooking;
        tzForEvent(builder.tzForEvent,builder.eventTimeStartView,builder.eventTimeEndView);
        //默认与事件时区相同
        tzForSelect(tzForEvent);
    }

    /**
     * With dateNow, the default start and end are derived from that date; the no-argument form
     * uses today's date in the app calendar.
     */
    public static Builder newBuilder(String dateNow){
        return new Builder(dateNow);
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * 设定事件时间，事件具有属性：
     *
     * <p>1. 事件时区</p>
     * <p>2. 开始时间，格式为：yyyy-MM-dd HH:mm</p>
     * <p>3. 结束时间，格式为：yyyy-MM-dd HH:mm</p>
     *
     * <p>时间会从事件时区转换为App时区保存</p>
     */
    public TimeZoneViewLogic tzForEvent(T_ZM_TimeZone zoneOfEvent, String eventTimeStart, String eventTimeEnd){
        // Example: with an event zone one hour ahead of the app zone, a start of 10:00 is stored
        // as 09:00. The zone itself later becomes the default selection in the constructor.
        this.tzForEvent = zoneOfEvent;
        //时间 转换
        this.eventTimeStartView = convert(zoneOfEvent.getUTCCode(), tzForApp.getUTCCode(),eventTimeStart);
        LogTools.d("TimeZone","tzForEvent: "+eventTimeStart+" ,转为 "+eventTimeStartView+" <= "+zoneOfEvent.getUTCCode()+" : "+tzForApp.getUTCCode()+"="+getDisplayTimeZoneCode());

        this.eventTimeEndView = convert(zoneOfEvent.getUTCCode(), tzForApp.getUTCCode(), eventTimeEnd);
        return this;
    }

    String convert(String src, String des, String sourceTime){
        return TimeZoneUtil.getDateTimeString(src, des, sourceTime, "yyyy-MM-dd HH:mm");
    }

    /**
     * Performs the same conversion but renders the result through the zero-padded slash pattern
     * for the compact on-screen form; with equal source and target zones it only reformats.
     */
    String convertDateHourMin(String src, String des, String sourceTime){
        return DateFormatUtil.getDateTimeInMin(TimeZoneUtil.getCalendarWithTimeZone(src, des, sourceTime, "yyyy-MM-dd HH:mm"),
                "%04d/%02d/%02d %02d:%02d");
    }

    /**
     * 设定查看模式
     * @param looking 是否在查看日程
     */
    public TimeZoneViewLogic isLooking(boolean looking) {
        isLooking = looking;
        return this;
    }

    /**
     * 设定目标时区
     */
    public TimeZoneViewLogic tzForSelect(T_ZM_TimeZone zoneForSelect) {
        tzForSelect = zoneForSelect;
        return this;
    }

    /**
     * 请保证在 tzForApp, tzForSelect 时区都已经被设置之后调用
     */
    public TimeZoneViewLogic selectTimeStart(String time){
        //将显示时区的时间转换为App时区的时间
        eventTimeStartView = convert(getDisplayTimeZoneCode(), tzForApp.getUTCCode(), time);
        // If the new start reaches or passes the stored end, the end is rebuilt from the raw
        // display-zone input rather than the converted value, because selectTimeEnd converts its
        // argument itself.
        LogTools.trackD("TimeZone","selectTimeStart: "+time+" ,转为"+eventTimeStartView+" <= "+tzForSelect.getUTCCode()+" ,"+getDisplayTimeZoneCode());
        //开始时间不能大于等于结束时间
        if(eventTimeStartView.equals(eventTimeEndView) || DateFormatUtil.isBefore(eventTimeEndView, eventTimeStartView, "yyyy-MM-dd HH:mm")){
            //结束时间不晚于新的开始时间时，按新的开始时间重新设定默认的结束时间
            selectTimeEnd(CalendarDBConvertUtil.getDafaultSelectEndTime(time));
        }
        // selectTimeStart and selectTimeEnd call each other when the order is bad, so the defaults
        // from CalendarDBConvertUtil must yield an end after its start, or the calls keep
        // repeating.
        return this;

    }

    /**
     * 请保证在 tzForApp, tzForSelect 时区都已经被设置之后调用
     */
    public TimeZoneViewLogic selectTimeEnd(String time){
        //将显示时区的时间转换为App时区的时间
        eventTimeEndView = convert(getDisplayTimeZoneCode(), tzForApp.getUTCCode(), time);
        //开始时间不能大于等于结束时间
        if(eventTimeStartView.equals(eventTimeEndView) || !DateFormatUtil.isBefore(eventTimeStartView, eventTimeEndView, "yyyy-MM-dd HH:mm")){
            //开始时间不早于新的结束时间时，按新的结束时间重新设定默认的开始时间
            selectTimeStart(CalendarDBConvertUtil.getDafaultSelectStartTimeByEndTime(time));
        }
        return this;
    }

    public static final class Builder {
        private boolean isSyncWithParticipant = false;
        private boolean isLooking;
        /**
         * Checked in build, which throws when it is missing; the annotation alone does not stop a
         * null.
         */
        @NonNull
        T_ZM_TimeZone tzForApp;
        private T_ZM_TimeZone tzForEvent;
        /**
         * Unlike the outer fields, these hold times in tzForEvent's zone until the constructor
         * converts them into the app zone.
         */
        private String eventTimeStartView;
        private String eventTimeEndView;

        private Builder(){
            this(DateFormatUtil.getDate(TimeZoneUtil.getAppCalendar()));
        }

        private Builder(String selectDate) {
            this.eventTimeStartView = CalendarDBConvertUtil.getDafaultStartTime(selectDate);
            this.eventTimeEndView = CalendarDBConvertUtil.getDafaultEndTime(selectDate);
            LogTools.i("TimeZone","setDateNow: "+selectDate+"("+this.eventTimeStartView+")");
        }

        public Builder tzForApp(T_ZM_TimeZone val) {
            // Also resets the event zone to the app zone, so call this before tzForEvent or
            // eventInfo; called after them, it overwrites their zone while keeping their times.
            tzForEvent = tzForApp =val;
            return this;
        }

        /**
         * 设定是否开启参与者模式
         */
        public Builder isSyncWithParticipant(boolean val) {
            isSyncWithParticipant = val;
            return this;
        }

        /**
         * 设定查看模式
         * @param val 是否在查看日程
         */
        public Builder isLooking(boolean val) {
            isLooking = val;
            return this;
        }

        public Builder tzForEvent(T_ZM_TimeZone eventTimeZone, String eventTimeStart, String eventTimeEnd){
            tzForEvent = eventTimeZone;
            this.eventTimeEndView = eventTimeEnd;
            this.eventTimeStartView = eventTimeStart;
            return this;
        }

        public Builder eventInfo(T_CAL_EventInfo event){
            return eventInfo(event, true);
        }

        public Builder eventInfo(T_CAL_EventInfo event, boolean useTimeZone){
            String tzCode = event.getTZCode();
            // An unrecognised zone code is logged and replaced by a zone string built from the
            // numeric offset TZ.
            if(!TimeZoneUtil.isTimeZoneValid(tzCode)){
                String er = " \n\t"+event.getTitle()+" ,tzCode = "+tzCode+" ,默认置为按照时区数字处理 "+event.getTZ()+" = "
                        + TimeZoneUtil.getCustomUTCTimeZoneStr(event.getTZ());
                TimeZoneUtil.catError("日程邮件时区无法识别!",er);

                tzCode = TimeZoneUtil.getCustomUTCTimeZoneStr(event.getTZ());
            }
            T_ZM_TimeZone timeZone = new TimeZoneDataLogic()
                    .tzCode(tzCode)
                    .utcNum(event.getTZ())
                    .ifNullReturnLocal()
                    .timeZone();

            // Without zone handling, the event is treated as being in the app zone: its times go
            // from server time straight to app time, and its zone is the app's own.
            if(!useTimeZone){
                //重置时间为App时区
                tzForEvent(new TimeZoneDataLogic()
                                    .tzCode(TimeZoneUtil.getAppTimeZoneId())
                                    .ifNullReturnLocal()
                                    .timeZone(),
                        TimeZoneUtil.getServer2AppTime(event.getESDate()),
                        TimeZoneUtil.getServer2AppTime(event.getEEDate()));
            } else {
                // Otherwise, the server times are converted into the event's own zone, which the
                // constructor then converts on into the app zone; a null zone leaves earlier
                // builder values in place.
                if(timeZone != null){
                    tzForEvent(timeZone,
                            TimeZoneUtil.getDateTimeString(TimeZoneUtil.getServerTimeZoneId(), timeZone.getUTCCode(), event.getESDate()),
                            TimeZoneUtil.getDateTimeString(TimeZoneUtil.getServerTimeZoneId(), timeZone.getUTCCode(), event.getEEDate()));
                }
            }
            return this;
        }

        public TimeZoneViewLogic build(){
            if(this.tzForApp == null){
                throw new UnknownError("本地App时区必须设置");
            }
            return new TimeZoneViewLogic(this);
        }
    }

    /**
     * 获取选中的时区
     * @return 时区实体
     */
    public T_ZM_TimeZone getSelectTimeZone() {
        // Participant sync overrides any selection; looking mode has no effect here, unlike in
        // getDisplayTimeZone.
        if(isSyncWithParticipant){
            return tzForApp;
        } else {
            return tzForSelect;
        }
    }

    /**
     * 获取选中的时区Code
     * @return 时区Code
     */
    public String getSelectTimeZoneCode() {
        if(isSyncWithParticipant){
            return tzForApp.getUTCCode();
        } else {
            return tzForSelect.getUTCCode();
        }
    }

    boolean isNullTimeZone(T_ZM_TimeZone zone){
        return zone == null || TextUtils.isEmpty(zone.getUTCCode());
    }

    public boolean verifyDiffWithAppAndSelected(T_ZM_TimeZone selected){
        // A missing zone or empty UTC code on either side counts as different; otherwise the zones
        // are compared by getCode, not by UTC code.
        if(isNullTimeZone(selected) || isNullTimeZone(tzForApp)){
            return true;
        }
        return !tzForApp.getCode().equals(selected.getCode());
    }

    /**
     * 获取当前逻辑下该显示的时区
     * @return 时区
     */
    T_ZM_TimeZone getDisplayTimeZone(){
        // Either flag shows the app zone, so in those modes the displayed times equal the stored
        // times.
        if(isSyncWithParticipant || isLooking) {
            return tzForApp;
        } else {
            return tzForSelect;
        }
    }

    /**
     * 获取当前逻辑下该显示的时区Code
     * @return  时区Code
     */
    String getDisplayTimeZoneCode(){
        return getDisplayTimeZone().getUTCCode();
    }

    public void display(TextView tvStartTime, TextView tvEndTime, TextView tvTimeZone, TextView tvAppTimeZone){
        T_ZM_TimeZone displayTZ = getDisplayTimeZone();
        //当前显示的时区
        String displayTzCode = getDisplayTimeZoneCode();

        //App时区下的时间，同时变成显示格式更加紧凑的样式
        String asTimeStart = convertDateHourMin(tzForApp.getUTCCode(),tzForApp.getUTCCode(), eventTimeStartView);
        String asTimeEnd = convertDateHourMin(tzForApp.getUTCCode(),tzForApp.getUTCCode(), eventTimeEndView);
        //转换 App时区 到显示时区的时间，同时变成显示格式更加紧凑的样式
        String timeStart = convertDateHourMin(tzForApp.getUTCCode(),displayTzCode,eventTimeStartView);
        String timeEnd = convertDateHourMin(tzForApp.getUTCCode(),displayTzCode,eventTimeEndView);

        LogTools.i("TimeZone","("+isLooking+" x "+isSyncWithParticipant+")display: ("+displayTzCode+" <= "+tzForApp.getUTCCode()+") =" + verifyDiffWithAppAndSelected(displayTZ)+" \n\t  "+
                timeStart + "~"+ timeEnd +"\n\t  "+
                eventTimeStartView+"~"+eventTimeEndView+ "\n\t  "+
                asTimeStart + "~"+ asTimeEnd);

        tvStartTime.setText(timeStart);
        tvEndTime.setText(timeEnd);
        // The extra line with app-zone times appears only when the display zone differs from the
        // app zone by code, or when either zone lacks a UTC code; when the display zone is the app
        // zone itself, the codes compare equal and the line is hidden.
        if(verifyDiffWithAppAndSelected(displayTZ)){
            tvAppTimeZone.setText(tvAppTimeZone.getContext().getString(R.string.string_format_time_zone_for_local, asTimeStart, asTimeEnd));
            tvAppTimeZone.setVisibility(View.VISIBLE);
        } else {
            tvAppTimeZone.setVisibility(View.GONE);
        }

        // The zone label names the display zone, not the app zone.
        tvTimeZone.setText(displayTZ.showTextInline());
    }

    /**
     * Short form for views without zone labels: only the start and end are set, and the app-zone
     * strings are computed for the log line alone.
     */
    public void display(TextView startTime, TextView endTime){
        T_ZM_TimeZone displayTZ = getDisplayTimeZone();
        String timeStart = convertDateHourMin(tzForApp.getUTCCode(),getDisplayTimeZoneCode(),eventTimeStartView);
        String timeEnd = convertDateHourMin(tzForApp.getUTCCode(),getDisplayTimeZoneCode(),eventTimeEndView);
        String asTimeStart = convertDateHourMin(tzForApp.getUTCCode(),tzForApp.getUTCCode(), eventTimeStartView);
        String asTimeEnd = convertDateHourMin(tzForApp.getUTCCode(),tzForApp.getUTCCode(), eventTimeEndView);

        LogTools.trackI(3, "TimeZone","("+isLooking+" x "+isSyncWithParticipant+")display: ("+getDisplayTimeZoneCode()+" <= "+tzForApp.getUTCCode()+") =" + verifyDiffWithAppAndSelected(displayTZ)+" \n\t  "+
                timeStart + "~"+ timeEnd +"\n\t  "+
                eventTimeStartView+"~"+eventTimeEndView+ "\n\t  "+
                asTimeStart + "~"+ asTimeEnd);

        startTime.setText(timeStart);
        endTime.setText(timeEnd);
    }
}
