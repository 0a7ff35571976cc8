/*
 * Builder gathers sizes, the date range and the starting date, and the private constructor builds
 * the whole popup once. Days from minDate to maxDate go into days as Calendars and into dayNames
 * as labels, filled together so a wheel index maps straight to a Calendar. The hour and minute
 * wheels list 00–23 and 00–59, so their selected index is the value itself. Confirm reads all
 * three wheels, calls the listener with the parts and an ASCII "yyyy-MM-dd HH:mm" text, and
 * closes.
 */
package com.talletia.softda.timepickselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A picker of a meeting's day, hour and minute, shown at the bottom of a screen: one wheel of the
 * days from minYear's date to maxYear's, one of the hours, one of the minutes, starting at
 * dateChose ("yyyy-MM-dd HH:mm"). Confirm hands the choice to the listener, also as such a text.
 */
public class MeetingTimePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, int hour, int minute, String dateTime);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int btnTextSize = 16;
        private int viewTextSize = 18;
        private CustomCalendar minDate = CalendarUnitGenerator.getMinDate();
        private CustomCalendar maxDate = CalendarUnitGenerator.getMaxDate();
        /**
         * Left null, the picker starts at the current time.
         */
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder btnTextSize(int size) {
            btnTextSize = size;
            return this;
        }

        public Builder viewTextSize(int size) {
            viewTextSize = size;
            return this;
        }

        public Builder minYear(CustomCalendar date) {
            minDate = date;
            return this;
        }

        public Builder maxYear(CustomCalendar date) {
            maxDate = date;
            return this;
        }

        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public MeetingTimePickerPopWin build() {
            return new MeetingTimePickerPopWin(this);
        }
    }

    private final List<Calendar> days = new ArrayList<>();
    private final LoopView dayView;
    private final LoopView hourView;
    private final LoopView minuteView;

    private MeetingTimePickerPopWin(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        Calendar chosen = Calendar.getInstance();
        if (builder.dateChose != null) {
            long time = TimePickerUtils.getLongFromyyyyMMddHHmm(builder.dateChose);
            // A result of 0 or less leaves chosen at the current time.
            if (time > 0) {
                chosen.setTimeInMillis(time);
            }
        }
        List<String> dayNames = new ArrayList<>();
        int chosenDay = 0;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault());
        // Cloned so that advancing day does not move the builder's minDate.
        Calendar day = (Calendar) builder.minDate.getCalendar().clone();
        // Each day keeps minDate's time of day, so the last day is kept only if that time is not
        // after maxDate's. With minDate at 09:00 and maxDate at 08:00, maxDate's own day is left
        // out.
        while (!day.after(builder.maxDate.getCalendar())) {
            // Matched by year and day of year, ignoring time. If no day matches, chosenDay stays
            // 0, the first day.
            if (day.get(Calendar.YEAR) == chosen.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == chosen.get(Calendar.DAY_OF_YEAR)) {
                chosenDay = days.size();
            }
            // day is changed on the next line, so the list gets its own copy.
            days.add((Calendar) day.clone());
            dayNames.add(dayFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayView = wheel(context, builder.viewTextSize, dayNames, chosenDay);
        // Index i holds the text of i, so the hour serves as the position.
        hourView = wheel(context, builder.viewTextSize, numbers(24), chosen.get(Calendar.HOUR_OF_DAY));
        minuteView = wheel(context, builder.viewTextSize, numbers(60), chosen.get(Calendar.MINUTE));

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, builder.btnTextSize, android.R.string.cancel, Gravity.START);
        TextView confirm = button(context, builder.btnTextSize, android.R.string.ok, Gravity.END);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // The wheel index goes straight into days, since both lists were filled in the same
            // loop.
            Calendar picked = days.get(LoopView.getSelectedItem(dayView));
            int year = picked.get(Calendar.YEAR);
            // Calendar months start at 0, so March's 2 becomes 3.
            int month = picked.get(Calendar.MONTH) + 1;
            int dayOfMonth = picked.get(Calendar.DAY_OF_MONTH);
            int hour = LoopView.getSelectedItem(hourView);
            int minute = LoopView.getSelectedItem(minuteView);
            // Locale.ROOT keeps the digits ASCII whatever the device locale; hour 9 and minute 5
            // give "09:05".
            builder.listener.onDatePickCompleted(year, month, dayOfMonth, hour, minute, String.format(Locale.ROOT,
                    "%04d-%02d-%02d %02d:%02d", year, month, dayOfMonth, hour, minute));
            dismiss();
        });
        // Equal weights split the button bar in halves, cancel at the left edge and OK at the
        // right.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        // Weights 2, 1 and 1 give the day wheel half of the width.
        wheels.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minuteView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons);
        content.addView(wheels);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key events, so back closes it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.ROOT, "%02d", i));
        }
        return list;
    }

    private static LoopView wheel(Context context, int textSize, List<String> items, int position) {
        LoopView view = new LoopView(context);
        // LoopView measures its rows from the text size.
        view.setTextSize(textSize);
        view.setArrayListAndPosition(items, position);
        return view;
    }

    private static TextView button(Context context, int textSize, int text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        // TextView takes this size in sp.
        view.setTextSize(textSize);
        view.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
        view.setGravity(gravity);
        // 12 dp of padding on every side, in pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Shows the picker at the bottom of the activity's window. */
    public void showPopWin(Activity activity) {
        // The decor view only anchors the popup to the activity's window; it fills the width at
        // the bottom.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
