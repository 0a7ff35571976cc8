/*
 * Holds a start value and a listener; reminderDateTimePicKDialog parses the start, opens a
 * platform DatePickerDialog on that day, and returns it. Each chosen day goes to the listener as
 * text.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the day an event's repeat ends, starting at the given "yyyy-MM-dd HH:mm:ss" (today when it
 * can't be read); the listener gets the day as yyyy-MM-dd.
 */
public class SelectEndTimePickDialog {

    public interface OnTimeSelectedListener {
        void setOnTimeSelectedListener(String endtimeString);
    }

    private final Context context;
    /**
     * Only its date part picks the first day shown; the time of day is ignored.
     */
    private final String initDateTime;
    private OnTimeSelectedListener onTimeSelectedListener;

    public SelectEndTimePickDialog(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    public DatePickerDialog reminderDateTimePicKDialog() {
        Calendar calendar = Calendar.getInstance();
        try {
            // Locale.US keeps the pattern's digits independent of the device locale. A null value
            // makes parse throw NullPointerException, which is caught below like a parse failure
            // and leaves calendar at now.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(initDateTime));
        } catch (ParseException | NullPointerException e) {
            // today
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onTimeSelectedListener != null) {
                    onTimeSelectedListener.setOnTimeSelectedListener(
                            String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The dialog is already shown here; the returned value is for the caller to keep or
        // dismiss.
        dialog.show();
        return dialog;
    }
}
