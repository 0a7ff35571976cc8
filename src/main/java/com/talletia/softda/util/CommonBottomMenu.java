/*
 * Bottom-anchored menu dialog with up to four item rows, an optional title and a cancel row that
 * dismisses it. The constructor inflates the layout, shows the dialog at once, then stretches the
 * window to full width and pins it to the bottom. Callers then set texts, colours, listeners and
 * visibility on the dialog that is already showing. Each row is paired with a separator view, and
 * the visibility setters toggle the row and its separator together.
 */
package com.talletia.softda.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;

/**
 * Desc: 底部菜单类
 * 无论是一个菜单还是二个菜单，底部的取消都始终显示
 */

public class CommonBottomMenu extends Dialog {
    /**
     * The line views are separators: line follows the title, line1 is shared by rows one and two,
     * line2 goes with row three and line3 with row four.
     */
    TextView tvMenu1, tvMenu2, tvMenu3, tvMenu4, tvTitle, tvCancel, line, line1, line2, line3;
    /**
     * Kept for the ContextCompat colour lookups in the text-colour setters.
     */
    Context context;

    public CommonBottomMenu(Context ctx) {
        super(ctx, R.style.menu_dialog);
        context = ctx;
        Window win = this.getWindow();
        win.setContentView(R.layout.dlg_bottom_menu);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown here, before the window attributes and gravity below are applied, so
        // constructing a menu already puts it on screen.
        this.show();

        // Full width and wrap-content height are set again through the window attributes now that
        // the dialog is showing.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

        win.setGravity(Gravity.BOTTOM);// 不要占全屏，菜单显示在底部

        // Views are looked up on the window because the content was set on it; an id missing from
        // dlg_bottom_menu leaves its field null, and the matching setter then throws.
        tvMenu1 = (TextView) win.findViewById(R.id.btn_menu1);
        tvMenu2 = (TextView) win.findViewById(R.id.btn_menu2);
        tvMenu3 = (TextView) win.findViewById(R.id.btn_menu3);
        tvMenu4 = (TextView) win.findViewById(R.id.btn_menu4);
        tvCancel = (TextView) win.findViewById(R.id.btn_cancel);
        tvTitle = (TextView) win.findViewById(R.id.menu_title_tip);
        line = (TextView) win.findViewById(R.id.line);
        line1 = (TextView) win.findViewById(R.id.line1);
        line2 = (TextView) win.findViewById(R.id.line2);
        line3 = (TextView) win.findViewById(R.id.line3);
        // Cancel has no setter of its own; it always only dismisses.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Row three starts hidden together with its separator, so callers must call
        // setMenuThreeVisible(true) to use it; the other rows keep the layout's own visibility.
        setMenuThreeVisible(false);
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

    public void setMenuFourClickListener(View.OnClickListener listener) {
        tvMenu4.setOnClickListener(listener);
    }

    public void setMenuOneText(@StringRes int text) {
        tvMenu1.setText(text);
    }

    public void setMenuTwoText(@StringRes int text) {
        tvMenu2.setText(text);
    }

    public void setMenuThreeText(@StringRes int text) {
        tvMenu3.setText(text);
    }

    public void setMenuFourText(@StringRes int text) {
        tvMenu4.setText(text);
    }

    public void setMenuTwoVisible(boolean visible) {
        tvMenu2.setVisibility(visible ? View.VISIBLE : View.GONE);
        // line1 is also toggled by setMenuOneVisible, so the later of the two calls decides it:
        // hiding row one after showing row two hides this separator too.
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

    public void setMenuFourVisible(boolean visible) {
        tvMenu4.setVisibility(visible ? View.VISIBLE : View.GONE);
        line3.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuOneTextColor(@ColorRes int color) {
        // The colour resource id is resolved to a colour int using the context saved in the
        // constructor.
        tvMenu1.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setMenuTwoTextColor(@ColorRes int color) {
        tvMenu2.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setMenuTitleText(@StringRes int text) {
        tvTitle.setText(text);
    }

    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Title and its separator line are shown or hidden together.
        line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
