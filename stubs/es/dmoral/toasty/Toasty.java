// Stand-in for Toasty (es.dmoral.toasty, not served by the registry): toasts on a coloured rounded
// background, one colour per kind, with the kind's icon when asked.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private static final int NORMAL_COLOR = 0xFF353A3E;
    private static final int INFO_COLOR = 0xFF2196F3;
    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int WARNING_COLOR = 0xFFE65100;
    private static final int ERROR_COLOR = 0xFFD32F2F;

    private Toasty() {
    }

    public static Toast normal(Context context, int message) {
        return custom(context, context.getString(message), 0, NORMAL_COLOR, LENGTH_SHORT, false);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_info, INFO_COLOR, duration, withIcon);
    }

    public static Toast info(Context context, int message, int duration, boolean withIcon) {
        return info(context, context.getString(message), duration, withIcon);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.checkbox_on_background, SUCCESS_COLOR, duration, withIcon);
    }

    public static Toast success(Context context, int message, int duration, boolean withIcon) {
        return success(context, context.getString(message), duration, withIcon);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_alert, WARNING_COLOR, duration, withIcon);
    }

    public static Toast warning(Context context, int message, int duration, boolean withIcon) {
        return warning(context, context.getString(message), duration, withIcon);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_delete, ERROR_COLOR, duration, withIcon);
    }

    public static Toast error(Context context, int message, int duration, boolean withIcon) {
        return error(context, context.getString(message), duration, withIcon);
    }

    @SuppressWarnings("deprecation")
    private static Toast custom(Context context, CharSequence message, int icon, int color, int duration,
            boolean withIcon) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * density);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        text.setBackground(background);
        if (withIcon) {
            // The icon is an Android system drawable shown in its own colours. Toasty instead
            // shows its own icon for each kind, tinted to the text colour.
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            text.setCompoundDrawablePadding(padding);
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
