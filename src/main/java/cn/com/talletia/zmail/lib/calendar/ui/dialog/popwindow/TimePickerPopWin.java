/*
 * A full-screen popup whose bottom panel holds scrolling wheels for year, month, day, hour and
 * minute in five-minute steps, used to pick a date and time. The Builder gathers bounds, texts,
 * colours, sizes, an initial date string and a time zone. The constructor turns the initial date
 * into wheel indices before initView fills the wheels, so those indices become the starting
 * selection. Each wheel listener stores its index, and year or month changes rebuild the day wheel
 * and the weekday label. On confirm the indices become strings, are optionally checked against the
 * current app time, and are handed to OnDatePickedListener before the panel slides out.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.impl.SimpleAnimationListener;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.LoopListener;
import cn.com.talletia.zmail.lib.calendar.ui.controls.LoopView;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.entity.CustomCalendar;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUnitTools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerPopWin extends PopupWindow implements View.OnClickListener{

    // 单位时间（分钟）
    static final int UNIT_MIN = 5;

    public LoopView yearLoopView;
    public LoopView monthLoopView;
    public LoopView dayLoopView;
    public LoopView clockLoopView;
    public LoopView minuteLoopView;
    public TextView dayWeek;

    // 对外的接口
    private OnDatePickedListener mListener;
    private Context mContext;
    private String textCancel;
    private String textConfirm;
    private int colorCancel;
    private int colorConfirm;
    private int btnTextsize;
    //文字的大小
    private int viewTextSize;
    /**
     * Zone in which the picked wall-clock time is read; on confirm it is converted to the app zone
     * before being compared with the current app time.
     */
    private String timeZoneCode;

    public View pickerContainerV;
    public View contentView;
    public Button cancelBtn;
    public Button confirmBtn;

    /**
     * Wheel indices: yearPos is an offset from minDate's year, monthPos the zero-based month,
     * dayPos the zero-based day, clockPos the hour and minutePos the count of UNIT_MIN steps.
     * setSelectedDate and the wheel listeners write them, and onClick reads them.
     */
    private int yearPos   = 0;
    private int monthPos  = 0;
    private int dayPos    = 0;
    private int clockPos  = 0;
    private int minutePos = 0;

    /**
     * Zero-padded display strings backing the wheels; the casts to ArrayList in the init methods
     * rely on these being ArrayList instances.
     */
    List<String> yearList = new ArrayList<>();
    List<String> monthList = new ArrayList<>();
    List<String> dayList = new ArrayList<>();
    List<String> clockList = new ArrayList<>();
    List<String> minuteList = new ArrayList<>();

    /**
     * When true, confirming a time earlier than the current app time shows a toast instead of
     * calling the listener.
     */
    private boolean limitDate;

    /**
     * Only the years of these bounds are read, to fix the first and last entries of the year
     * wheel; months and days are not clipped to them.
     */
    private CustomCalendar minDate;
    private CustomCalendar maxDate;


    /**
     * Defaults come from the calendar tools, string resources, the current time and the app time
     * zone, and are evaluated when the Builder is created.
     */
    public static class Builder {
        private CustomCalendar minDate = CalendarUnitTools.getMinDate();
        private CustomCalendar maxDate = CalendarUnitTools.getMaxDate();
        private String textCancel = ContextProviderKt.getString(R.string.dialog_cancel);
        private String textConfirm = ContextProviderKt.getString(R.string.dialog_comfirm);
        private String dateChose = DateFormatUtil.getCurrentTime();
        private String timeZoneCode = TimeZoneUtil.getAppTimeZoneId();
        private Context context;
        private OnDatePickedListener listener;
        private int colorCancel     = Color.parseColor("#999999");
        private int colorConfirm    = Color.parseColor("#138ae4");
        private int btnTextSize = 16;// text btnTextSize ,values is sp
        private int viewTextSize = 25;
        private boolean limitDate = true;

        public Builder() {

        }

        /**
         * Context is needed by initView to inflate the layout, and this is the constructor that
         * sets it along with the listener.
         */
        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLimitDate (boolean limitDate) {
            this.limitDate = limitDate;
            return this;
        }

        public Builder minYear(CustomCalendar minYear){
            this.minDate = minYear;
            return this;
        }

        public Builder maxYear(CustomCalendar maxYear){
            this.maxDate = maxYear;
            return this;
        }

        public Builder textCancel(String textCancel){
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm){
            this.textConfirm = textConfirm;
            return this;
        }

        /**
         * setSelectedDate parses this with the pattern "yyyy/MM/dd HH:mm"; a string that fails to
         * parse leaves every wheel on its first entry.
         */
        public Builder dateChose(String dateChose){
            this.dateChose = dateChose;
            return this;
        }

        public Builder timeZoneCode(String timeZoneCode){
            this.timeZoneCode = timeZoneCode;
            return this;
        }

        public Builder colorCancel(int colorCancel){
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm){
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder btnTextSize(int textSize){
            this.btnTextSize = textSize;
            return this;
        }

        public Builder viewTextSize(int textSize) {
            this.viewTextSize = textSize;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the min year is after the max year; equal years
         * give a one-entry year wheel.
         */
        public TimePickerPopWin build(){
            if(minDate.getYear() > maxDate.getYear()){
                throw new IllegalArgumentException();
            }
            return new TimePickerPopWin(this, Type.ALL);
        }


        /**
         * Same year check as build(); of the types, initView reacts only to YEAR_MONTH_DAY, by
         * hiding the hour and minute wheels.
         */
        public TimePickerPopWin build(Type type){
            if(minDate.getYear() > maxDate.getYear()){
                throw new IllegalArgumentException();
            }
            return new TimePickerPopWin(this, type);
        }
    }

    public enum Type {
        ALL,
        YEAR_MONTH_DAY,
        HOURS_MINS,
        MONTH_DAY_HOUR_MIN,
        YEAR_MONTH
    }

    /**
     * setSelectedDate must run before initView, because the init methods read the index fields to
     * set each wheel's starting position.
     */
    public TimePickerPopWin(Builder builder, Type type){
        this.minDate = builder.minDate;
        this.maxDate = builder.maxDate;
        this.textCancel = builder.textCancel;
        this.textConfirm = builder.textConfirm;
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.btnTextsize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.limitDate = builder.limitDate;
        this.timeZoneCode = builder.timeZoneCode;
        setSelectedDate(builder.dateChose);

        initView(type);
    }

    private void initView(Type type) {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.zm_cal_layout_time_picker, null);
        cancelBtn = contentView.findViewById(R.id.zm_cal_btn_cancel);
        confirmBtn = contentView.findViewById(R.id.zm_cal_btn_confirm);
        yearLoopView = contentView.findViewById(R.id.zm_cal_picker_year);
        monthLoopView = contentView.findViewById(R.id.zm_cal_picker_month);
        dayLoopView = contentView.findViewById(R.id.zm_cal_picker_day);
        clockLoopView = contentView.findViewById(R.id.zm_cal_picker_clock);
        minuteLoopView = contentView.findViewById(R.id.zm_cal_picker_minute);
        pickerContainerV = contentView.findViewById(R.id.zm_cal_container_picker);
        dayWeek = contentView.findViewById(R.id.zm_cal_picker_day_week);

        // Hidden wheels still receive lists and positions, so confirm still reports their hour and
        // minute.
        if (Type.YEAR_MONTH_DAY == type) {
            clockLoopView.setVisibility(View.GONE);
            minuteLoopView.setVisibility(View.GONE);
        }

        cancelBtn.setText(textCancel);
        confirmBtn.setText(textConfirm);
        cancelBtn.setTextColor(colorCancel);
        confirmBtn.setTextColor(colorConfirm);
        cancelBtn.setTextSize(btnTextsize);
        confirmBtn.setTextSize(btnTextsize);
        yearLoopView.setTextSize(viewTextSize);//设置选择器字体大小
        monthLoopView.setTextSize(viewTextSize);
        dayLoopView.setTextSize(viewTextSize);
        clockLoopView.setTextSize(viewTextSize);
        minuteLoopView.setTextSize(viewTextSize);


        // Year and month changes rebuild the day wheel because its length depends on both, e.g.
        // February has 29 days in 2024 but 28 in 2023.
        yearLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                yearPos = item;
                initDayPickerView();
            }
        });
        monthLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });
        // A day change leaves the day list alone and only refreshes the weekday label.
        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
                displayDayWeek();
            }
        });
        clockLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                clockPos = item;
            }
        });
        minuteLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }
        });

        // Year, hour and minute lists come first, then months, then days; initDayPickerView reads
        // yearPos and monthPos and writes to dayWeek, so the views must already be found above.
        initPickerViews(); // init year, clock and minute loop views
        initMonthPickView();
        initDayPickerView();

        // add listeners
        cancelBtn.setOnClickListener(this);
        // All four views route to onClick, where clicks on the panel are ignored and clicks on the
        // surrounding full-screen content close the popup.
        confirmBtn.setOnClickListener(this);
        pickerContainerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        // other works
        setTouchable(true);
        setFocusable(true);
        // A no-argument ColorDrawable is transparent, so the area around the panel shows what lies
        // beneath.
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        // The window fills the screen so that taps outside the picker panel still land on
        // contentView and can dismiss it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 天
        ViewsUtil.setViewHeight(dayWeek, dayLoopView.getViewRealHeight());
    }


    private void initPickerViews() {
        int minYear = minDate.getYear();
        // The range is inclusive: years 2000 to 2030 give 31 entries, and index 0 is minYear.
        int yearCount = maxDate.getYear() - minYear + 1;
        for (int i = 0; i < yearCount; i++) {
            yearList.add( format2LenStr(minYear + i));
        }
        for (int i = 0; i < 24; i++) {
            clockList.add( format2LenStr(i));
        }
        // Produces 00, 05 … 55, twelve entries, matching minutePos * UNIT_MIN on confirm.
        for (int i = 0; i < 60; i = i+ UNIT_MIN) {
            minuteList.add(format2LenStr(i));
        }
        yearLoopView.setArrayList((ArrayList<String>) yearList);
        yearLoopView.setPosition(yearPos);
        clockLoopView.setArrayList((ArrayList<String>) clockList);
        clockLoopView.setPosition(clockPos);
        minuteLoopView.setArrayList((ArrayList<String>) minuteList);
        minuteLoopView.setPosition(minutePos);
    }

    private void initDayPickerView() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, minDate.getYear() + yearPos);
        // The day is set to 1 before the month so a leftover day cannot roll the month over, e.g.
        // a Jan 31 calendar set to February would otherwise land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);  // 每个月对应的天不同，设定为本月的第一天
        calendar.set(Calendar.MONTH, monthPos);
        // getActualMaximum uses the chosen year, so leap years are counted: month index 1 in 2024
        // gives 29.
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayList = new ArrayList<>(dayCount);


        //切换月份时，若选中的天超过当月天数，修正为当月最后一天
        dayPos = Math.min(dayCount - 1, dayPos);
        LogTools.w("TimePickerPopWin", "yearPos=" + yearPos + "-" + monthPos + "-" + dayPos
                + " == " + dayCount + " == " + DateFormatUtil.getDate(calendar));
        // Cleared here and refilled by displayDayWeek after the new list is in place.
        dayWeek.setText("");
        for (int i = 1; i <= dayCount; i++) {
            dayList.add( format2LenStr(i));
        }
        // dayPos was clamped above, e.g. day 31 selected and then April chosen gives dayCount 30
        // and dayPos min(29, 30) = 29, the 30th.
        dayLoopView.setArrayListAndPosition((ArrayList<String>) dayList, dayPos);

        displayDayWeek();
    }

    /**
     * 更新选中的日期对应的周几
     *
     */
    private void displayDayWeek() {
        // Rebuilds the selected date from the three indices each time rather than keeping a shared
        // Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, minDate.getYear() + yearPos);
        calendar.set(Calendar.MONTH, monthPos);
        calendar.set(Calendar.DAY_OF_MONTH, dayPos + 1);
        String[] weeks = dayLoopView.getContext().getResources()
                .getStringArray(R.array.array_week_for_select);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes a
        // week-name array that starts with Sunday and needs seven entries.
        dayWeek.setText(weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * 设置选中的日期
     */
    public void setSelectedDate(String sDate){
        // Null or empty input leaves every index unchanged.
        if(!TextUtils.isEmpty(sDate)){
            long tillTime = getLongFromyyyyMMdd(sDate, "yyyy/MM/dd HH:mm");
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            if (tillTime != -1) {
                int minYear = minDate.getYear();
                calendar.setTimeInMillis(tillTime);
                // The year becomes an offset from minDate's year, e.g. 2024 with a min year of
                // 2000 gives index 24.
                yearPos = calendar.get(Calendar.YEAR) - minYear;
                monthPos = calendar.get(Calendar.MONTH);

                dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;

                clockPos = calendar.get(Calendar.HOUR_OF_DAY);
                // Minutes are rounded down to the step: 47 / 5 = 9, so the wheel shows 45.
                minutePos = calendar.get(Calendar.MINUTE) / UNIT_MIN;

                Log.d("TimePickerPopWin", yearPos + "--" + monthPos
                        + "--" + dayPos + "--" + clockPos + "--" + minutePos);
            }

        }
    }

    /**
     * Nothing is shown for a null activity. The animation moves the panel from one full panel
     * height below its place up to its place over 240 ms.
     */
    public void showPopWin(Activity activity) {
        if (null != activity) {
            TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);

            // The window is shown before the animation starts so the panel is attached when it
            // begins to move.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);//相对于父控件的位置(例如正中央Gravity.CENTER,下方Gravity.BOTTOM等)
            trans.setDuration(240);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    /**
     * The panel slides down by its own height over 200 ms; dismiss runs only when the animation
     * ends, so the slide is not cut short.
     */
    public void dismissPopWin() {
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);

        trans.setDuration(200);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });

        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismissPopWin();

        } else if (v == confirmBtn) {
            if (mListener != null) {
                // Indices turn back into values: yearPos 24 with min year 2000 gives 2024,
                // monthPos 2 gives month 3, minutePos 9 gives minute 45.
                int year = minDate.getYear() + yearPos;
                int month = monthPos + 1;
                int day = dayPos + 1;
                int clock = clockPos;
                int minute = minutePos * UNIT_MIN;

                String yearStr = String.valueOf(year);
                String monthStr = format2LenStr(month);
                String dayStr = format2LenStr(day);
                String clockStr = format2LenStr(clock);
                String minuteStr = format2LenStr(minute);
                // Yields text such as "2024-03-07 09:45" in the chosen zone.
                String date = new StringBuffer().append(yearStr).append("-").append(monthStr).append("-")
                        .append(dayStr).append(" ").append(clockStr).append(":").append(minuteStr).toString();

                // Seconds ":00" are appended before converting from the chosen zone to the app
                // zone. The string comparison below relies on both values sharing one zero-padded
                // pattern so that text order matches time order.
                String politeTime = TimeZoneUtil.getDateTimeString(timeZoneCode, TimeZoneUtil.getAppTimeZoneId(), date + ":00");
                String sysTime = TimeZoneUtil.getCurrentAppTime();
                LogTools.d("TimePickerPopWin", "选中时间==" + politeTime + "-----当前时间"
                        + sysTime + "(" + timeZoneCode + ")");

                // A past time shows a toast and skips the listener; the popup still closes below.
                if (limitDate && politeTime.compareTo(sysTime) < 0) {
                    MyToast.show(mContext, R.string.ns_text_select_time_error);
                    setCurrentTime(DateFormatUtil.getCurrentTime());

                } else {
                    // The listener receives the wall-clock strings in the chosen zone, not the
                    // converted politeTime.
                    mListener.onDatePickCompleted(yearStr, monthStr, dayStr, clockStr, minuteStr, date);
                }

            }
            // Runs after every confirm, whether the listener was called, rejected or null.
            dismissPopWin();

        } else if (v != pickerContainerV) {
            // 点击选择器以外的区域时关闭
            dismissPopWin();
        }
    }

    /**
     * Uses a dash pattern, unlike the slash pattern setSelectedDate passes to the two-argument
     * form.
     */
    public static long getLongFromyyyyMMdd(String date) {
        return getLongFromyyyyMMdd( date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Returns epoch milliseconds, or -1 when parsing throws or yields null.
     */
    public static long getLongFromyyyyMMdd(String date, String format) {
        Date date2 = null;
        try {
            date2 = DateFormatUtil.parse(date, format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date2 != null){
            return date2.getTime();
        }
        return -1;
    }


    /**
     * Pads single digits: 7 becomes "07", while 12 stays "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 16 sp at scaledDensity 3.3 is
     * 52.8, which becomes 53.
     */
    public static int spToPx(Context context, int spVale){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spVale * scale + 0.5f);
    }

    /**
     * Shows 01 to 12, so a wheel index equals the zero-based Calendar month.
     */
    private void initMonthPickView() {
        monthList  = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            monthList.add(format2LenStr(i + 1));
        }
        monthLoopView.setArrayList((ArrayList<String>) monthList);
        monthLoopView.setPosition(monthPos);
    }

    private void setCurrentTime(String currentTime){

        LogTools.d("TimePickerPopWin", "yearPos=" + yearPos + "---monthPos=" + monthPos + "---dayPos=" + dayPos + "---clockPos=" + clockPos
                + "---minutePos=" + minutePos);
    }

    /**
     * Receives zero-padded month, day, hour and minute strings, the year as plain digits, and the
     * combined "yyyy-MM-dd HH:mm" text.
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(String year, String month, String day, String hour, String minute, String dateDesc);
    }
}
