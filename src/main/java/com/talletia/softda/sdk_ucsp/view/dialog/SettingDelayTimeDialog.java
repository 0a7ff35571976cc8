/*
 * Shows a dialog anchored to the bottom of the screen with up to three option rows, a cancel
 * button, a title and a selected-mark icon for each row. The constructor sets the content on the
 * window, shows the dialog, makes it full width and content height, and binds the views. It then
 * hides the third option and all selected icons, so a new dialog offers two options with none
 * marked. Callers set text, colours, visibility and click listeners per option. To mark the
 * current choice, call hideSelectedIcon first and then the matching showMenuIconN.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;

/**
 * 会议延期时长选择
 */

public class SettingDelayTimeDialog extends Dialog {
    private TextView tvMenu1;
    private TextView tvMenu2;
    private TextView tvMenu3;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView line;
    private TextView line1;
    private TextView line2;
    private ImageView menuIcon1;
    private ImageView menuIcon2;
    private ImageView menuIcon3;

    private Context context;

    public SettingDelayTimeDialog(Context context) {
        super(context, R.style.meeting_delay_time);
        this.context = context;
        Window window = getWindow();
        // The content is set on the window directly, and every view below is looked up through the
        // window.
        window.setContentView(R.layout.video_meeting_delay_time_dialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown as soon as it is constructed. Width and height are then written into
        // the shown window's attributes as well, so the full-width, content-height size is what
        // applies while it is visible.
        show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Bottom gravity, together with the AnimBottom window animation, makes the sheet enter and
        // leave at the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        tvMenu1 = window.findViewById(R.id.btn_menu1);
        tvMenu2 = window.findViewById(R.id.btn_menu2);
        tvMenu3 = window.findViewById(R.id.btn_menu3);
        tvCancel = window.findViewById(R.id.btn_cancel);
        tvTitle = window.findViewById(R.id.menu_title_tip);

        line = window.findViewById(R.id.line);
        line1 = window.findViewById(R.id.line1);
        line2 = window.findViewById(R.id.line2);

        menuIcon1 = window.findViewById(R.id.btn_menu1_selected_icon);
        menuIcon2 = window.findViewById(R.id.btn_menu2_selected_icon);
        menuIcon3 = window.findViewById(R.id.btn_menu3_selected_icon);

        // Only cancel dismisses here. Option listeners set by callers must dismiss themselves if a
        // choice should close the sheet.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The third option and its divider line2 start hidden; call setMenuThreeVisible(true) to
        // offer a third choice.
        setMenuThreeVisible(false);
        hideSelectedIcon();
    }

    public void setMenuOneClickListener(View.OnClickListener listener) {
        tvMenu1.setOnClickListener(listener);
    }

    public void setMenuTwoClickListener(View.OnClickListener listener) {
        tvMenu2.setOnClickListener(listener);
    }

    public void setMenuThreeClickListener(View.OnClickListener listener) {
        tvMenu3.setOnClickListener(listener);
    }

    public void setMenuOneText(String text) {
        tvMenu1.setText(text);
    }

    public void setMenuTwoText(String text) {
        tvMenu2.setText(text);
    }

    public void setMenuThreeText(String text) {
        tvMenu3.setText(text);
    }

    /**
     * This writes line1, as setMenuOneVisible does, so the last of the two calls wins. For
     * example, setMenuOneVisible(false) followed by setMenuTwoVisible(true) leaves line1 visible.
     */
    public void setMenuTwoVisible(boolean visible) {
        tvMenu2.setVisibility(visible ? View.VISIBLE : View.GONE);
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuOneVisible(boolean visible) {
        tvMenu1.setVisibility(visible ? View.VISIBLE : View.GONE);
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuThreeVisible(boolean visible) {
        tvMenu3.setVisibility(visible ? View.VISIBLE : View.GONE);
        line2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument is a colour resource id that is resolved through the context, not an ARGB
     * value. A raw colour int would fail the resource lookup with Resources.NotFoundException.
     */
    public void setMenuOneTextColor(@ColorRes int colorRes) {
        tvMenu1.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setMenuTwoTextColor(@ColorRes int colorRes) {
        tvMenu2.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setMenuThreeTextColor(@ColorRes int colorRes) {
        tvMenu3.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * This takes a string resource id. The title stays visible only if setTitleVisible(true) has
     * been called.
     */
    public void setMenuTitleText(@StringRes int textResid) {
        tvTitle.setText(textResid);
    }


    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The showMenuIconN methods only turn their own icon on. Call this first whenever the
     * selection moves, so only one row is marked.
     */
    public void hideSelectedIcon() {
        menuIcon1.setVisibility(View.GONE);
        menuIcon2.setVisibility(View.GONE);
        menuIcon3.setVisibility(View.GONE);
    }

    public void showMenuIcon1() {
        menuIcon1.setVisibility(View.VISIBLE);
    }

    public void showMenuIcon2() {
        menuIcon2.setVisibility(View.VISIBLE);
    }

    public void showMenuIcon3() {
        menuIcon3.setVisibility(View.VISIBLE);
    }
}
