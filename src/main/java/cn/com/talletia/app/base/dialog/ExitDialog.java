/*
 * Builds its whole layout in code: a white vertical panel holding a hidden title, centred content
 * text and a row of equal-width buttons. Clicks forward to listeners kept in fields, so listeners
 * can be set or replaced after construction. The setters change texts, sizes, gravity and colours
 * on the views made here.
 */
package cn.com.talletia.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: an optional title, a text and one (type 1) or two (type 2: cancel and sure) buttons.
 * A button does nothing but call its BtnOnclick; the callers dismiss the dialog.
 */
public class ExitDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button sureBtn;
    private final Button cancelBtn;
    private BtnOnclick sureOnclick;
    private BtnOnclick cancelOnclick;

    public interface BtnOnclick {
        void btnClick(View v);
    }

    /**
     * @param type 1: the sure button only; 2: cancel and sure
     */
    public ExitDialog(Context context, int type) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp in pixels; half of it spaces the title, the button row and the bottom edge.
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // At density 2: 40px on three sides and 20px at the bottom.
        root.setPadding(padding, padding, padding, padding / 2);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(0, 0, 0, padding / 2);
        // The title starts hidden; call setTitleVisible(true) to show it.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding / 2, 0, 0);
        // Cancel is added first, so it sits to the left of sure.
        cancelBtn = button(context, buttons, Color.GRAY, context.getString(android.R.string.cancel));
        sureBtn = button(context, buttons, Color.rgb(0x1E, 0x6F, 0xD9), context.getString(android.R.string.ok));
        // Any type other than 1 shows cancel, not only 2.
        cancelBtn.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // Listeners are read at click time, so without one the button does nothing and the dialog
        // stays open.
        cancelBtn.setOnClickListener(v -> {
            if (cancelOnclick != null) {
                cancelOnclick.btnClick(v);
            }
        });
        sureBtn.setOnClickListener(v -> {
            if (sureOnclick != null) {
                sureOnclick.btnClick(v);
            }
        });
        root.addView(buttons);
        setContentView(root);
    }

    private static Button button(Context context, LinearLayout row, int color, String text) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(color);
        button.setText(text);
        // Width 0 with weight 1 splits the row evenly; with cancel GONE, sure takes the whole
        // width.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: 20dp at density 2.75 is 55.5, giving 56.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setContentTextSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Takes android.view.Gravity constants and replaces the centring set in the constructor.
     */
    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setSureBtnText(String text) {
        sureBtn.setText(text);
    }

    public void setSureBtnTextColor(int color) {
        sureBtn.setTextColor(color);
    }

    public void setCancelBtnText(String text) {
        cancelBtn.setText(text);
    }

    /**
     * Replaces any earlier listener; null makes the button do nothing.
     */
    public void setSureBtnClicklistener(BtnOnclick onclick) {
        sureOnclick = onclick;
    }

    public void setCancelBtnClicklistener(BtnOnclick onclick) {
        cancelOnclick = onclick;
    }
}
