package cn.com.talletia.lib.zm.module.calendar.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import cn.com.talletia.lib.zm.R;

/**
 * Types of calendar events, by their EType code (1 to 6 the kinds that a user picks; ALL stands
 * for every type in the type filter), each with its colour mark.
 */
public enum EventType {
    ALL("0", R.drawable.libzm_event_type_all),
    REMINED("1", R.drawable.libzm_event_type_remind),
    MEETING("2", R.drawable.libzm_event_type_meeting),
    TRAIN("3", R.drawable.libzm_event_type_train),
    VACATION("4", R.drawable.libzm_event_type_vacation),
    BUSINESS("5", R.drawable.libzm_event_type_business),
    RECEPT("6", R.drawable.libzm_event_type_recept),
    TAKEUP("7", R.drawable.libzm_event_type_takeup),
    MEETING_RICH("8", R.drawable.libzm_event_type_meeting);

    private final String code;
    private final int icon;

    EventType(String code, int icon) {
        this.code = code;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return code;
    }

    /** The type of an EType code; an empty or unknown code is REMINED. */
    public static EventType fromString(String code) {
        for (EventType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return REMINED;
    }

    /** The mark of the type beside an event. */
    public int getFaceIcon(Context context) {
        return icon;
    }

    /** The mark of the type under a day of the month view. */
    public int getTypeCalendarLabelIcon(Context context) {
        return icon;
    }

    /** The type's button in the type filter: its mark when selected, grey otherwise. */
    public Drawable getFilterIcon(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, icon));
        drawable.addState(new int[0], ContextCompat.getDrawable(context, R.drawable.libzm_event_type_off));
        return drawable;
    }
}
