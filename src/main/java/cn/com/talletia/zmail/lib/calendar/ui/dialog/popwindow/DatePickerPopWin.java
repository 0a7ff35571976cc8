/*
 * Fixes the time picker to its YEAR_MONTH_DAY type, so only the year, month and day wheels are set
 * up. The Builder overrides change no behaviour; they narrow the return type so a chain of calls
 * keeps a DatePickerPopWin.Builder and build() returns this subclass.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;

import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.entity.CustomCalendar;

/**
 * The picker of a day (year, month and day wheels): a TimePickerPopWin without the hour and minute
 * wheels.
 */
public class DatePickerPopWin extends TimePickerPopWin {

    /**
     * Adds nothing to the parent listener, so any implementation can also be handed to
     * TimePickerPopWin code.
     */
    public interface OnDatePickedListener extends TimePickerPopWin.OnDatePickedListener {
    }

    public DatePickerPopWin(Builder builder) {
        // The type is fixed here, so the picker's mode cannot be chosen through the Builder.
        super(builder, Type.YEAR_MONTH_DAY);
    }

    public static class Builder extends TimePickerPopWin.Builder {

        public Builder(Context context, OnDatePickedListener listener) {
            super(context, listener);
        }

        /**
         * The whole CustomCalendar goes to minYear; this method only renames the call for date
         * use.
         */
        public Builder minDate(CustomCalendar minDate) {
            minYear(minDate);
            return this;
        }

        public Builder maxDate(CustomCalendar maxDate) {
            maxYear(maxDate);
            return this;
        }

        /**
         * The override exists for its return type. For example, new Builder(c,
         * l).viewTextSize(16).minDate(d) compiles only because viewTextSize returns this Builder
         * and not the parent's.
         */
        @Override
        public Builder viewTextSize(int textSize) {
            super.viewTextSize(textSize);
            return this;
        }

        @Override
        public Builder colorCancel(int colorCancel) {
            super.colorCancel(colorCancel);
            return this;
        }

        @Override
        public Builder colorConfirm(int colorConfirm) {
            super.colorConfirm(colorConfirm);
            return this;
        }

        @Override
        public Builder dateChose(String dateChose) {
            super.dateChose(dateChose);
            return this;
        }

        @Override
        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
