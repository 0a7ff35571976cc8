/*
 * Confirmation-style dialog with a title, a content text and up to two buttons in one row, built
 * on AppDialog. Both constructors inflate the same layout and call initViews. initViews sets each
 * button's visibility from the flags, shows the divider only when both buttons are shown, and
 * makes the left button dismiss by default. The setters then adjust text, style, padding and
 * visibility, and click callbacks arrive through the nested BtnOnclick interface.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.talletia.softda.R;

/**
 * Desc: 公共对话框——标题/内容/正副按钮
 */
public class CommonDialog extends AppDialog {
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnRight;
    private Button btnLeft;
    private Context mContext;
    /**
     * Row holding both buttons; setButtonVisible hides it as a whole.
     */
    private LinearLayout buttonLayout;

    /**
     * Shows both buttons, which also makes the divider visible.
     */
    public CommonDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        this.setContentView(R.layout.dialog_commons);
        initViews(true, true);
    }

    public CommonDialog(@NonNull Context context, boolean showRightBtn, boolean ShowLeftBtn) {
        super(context);
        mContext = context;
        // setContentView must run before initViews, because the view lookups there need the
        // inflated layout.
        setContentView(R.layout.dialog_commons);
        initViews(showRightBtn, ShowLeftBtn);
    }

    /**
     * 初始化视图
     */
    private void initViews(boolean showRightBtn, boolean ShowLeftBtn) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnRight = (Button) findViewById(R.id.btn_right);
        btnLeft = (Button) findViewById(R.id.btn_left);

        buttonLayout = findViewById(R.id.ll_button);

        View line = findViewById(R.id.dialog_line);

        // Visibility is set both ways, so the flags override whatever the layout declares.
        if (!ShowLeftBtn) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
        }
        if (!showRightBtn) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
        }

        //当左右按钮都显示时才显示中间的分隔线
        line.setVisibility(ShowLeftBtn && showRightBtn ? View.VISIBLE : View.GONE);
        // Default left-button action; setLeftBtnClicklistener replaces this listener, after which
        // dismissing depends on that callback being non-null.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 右按钮的点击事件
     *
     * @param btnOnclick 点击回调
     */
    public void setRightBtnClicklistener(final BtnOnclick btnOnclick) {
        // Unlike the left button, the right one never dismisses on its own, so the callback must
        // close the dialog when needed; a null callback makes the button do nothing.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnOnclick != null) {
                    btnOnclick.btnClick(view);
                }
            }
        });
    }

    /**
     * 左按钮点击事件，回调后关闭对话框
     */
    public void setLeftBtnClicklistener(final BtnOnclick onclick) {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs only inside the null check, so passing null leaves a left button
                // that neither calls back nor closes the dialog.
                if (onclick != null) {
                    onclick.btnClick(view);
                    dismiss();
                }
            }
        });
    }


    /**
     * 内容文本点击事件，回调后关闭对话框
     */
    public void setContentTextClickListener(final BtnOnclick onclick) {
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for the content text: it becomes clickable, and with a null callback
                // clicks do nothing.
                if (onclick != null) {
                    onclick.btnClick(view);
                    dismiss();
                }
            }
        });
    }
    /**
     * 标题内容是否设置可见
     *
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
        // Hides with INVISIBLE rather than GONE, so the title keeps its space in the layout.
        tvTitle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 标题文本设置
     *
     * @param title
     */
    public void setTitleText(String title) {
        tvTitle.setText(title);
        // Setting a title also forces it visible, undoing an earlier setTitleVisible(false).
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题字体大小
     *
     * @param textSize
     */
    public void setTitleTextSize(float textSize) {
        // TextView.setTextSize(float) reads the value as sp.
        tvTitle.setTextSize(textSize);
    }

    /**
     * 设置标题字体颜色
     *
     * @param textColor
     */
    public void setTitleTextColor(@ColorInt int textColor) {
        tvTitle.setTextColor(textColor);
    }
    /**
     * 标题字体粗体
     * */
    public void setTvTitleBoldStyle() {
        // defaultFromStyle(BOLD) replaces any custom typeface with the default bold one.
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 左键(btnLeft)字体粗体
     * */
    public void setBtRightBoldStyle() {
        btnLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 右键(btnRight)字体粗体
     * */
    public void setBtLeftBoldStyle() {
        btnRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    /**
     * 内容文本设置
     *
     * @param content
     */
    public void setContentText(String content) {
        tvContent.setText(content);
        // Setting content also makes the content view visible.
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 内容文本gravity设置
     *
     * @param gravity
     */
    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    /**
     * 内容文本padding设置，单位用px
     *
     * @param left   左填充
     * @param top    上填充
     * @param right  右填充
     * @param bottom 下填充
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Values are raw pixels; setContentPaddingDIP takes density-independent units instead.
        tvContent.setPadding(left, top, right, bottom);
    }

    /**
     * 内容文本padding设置，单位用DIP
     *
     * @param left   左填充
     * @param top    上填充
     * @param right  右填充
     * @param bottom 下填充
     */
    public void setContentPaddingDIP(int left, int top, int right, int bottom) {
        // Each side is converted from dip to pixels with the current density and truncated by the
        // int cast; at density 2.0, 15 dip gives 30 px, and at 1.5 it gives 22.5, stored as 22.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, dm);
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, dm);
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, dm);
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, dm);
        tvContent.setPadding(left, top, right, bottom);
    }

    /**
     * 设置内容字体大小
     *
     * @param textSize
     */
    public void setContentTextSize(float textSize) {
        tvContent.setTextSize(textSize);
    }

    /**
     * 设置内容字体颜色
     *
     * @param textColor
     */
    public void setContentTextColor(int textColor) {
        tvContent.setTextColor(textColor);
    }

    /**
     * 显示内容文本，不设置文字
     *
     * @param content
     */
    public void setContentTextHtml(String content) {
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 右键文本设置
     *
     * @param btnName
     */
    public void setRightBtnText(String btnName) {
        btnRight.setText(btnName);
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 右键文本颜色设置
     *
     * @param textColor
     */
    public void setRightBtnTextColor(int textColor) {
        btnRight.setTextColor(textColor);
        // Setting the colour also shows the right button, which setLeftBtnTextColor does not do
        // for the left one.
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 右键文本字体大小设置，单位sp
     *
     * @param textSize
     */
    public void setRightBtnTextSize(float textSize) {
        btnRight.setTextSize(textSize);
    }

    /**
     * 左键文本设置
     *
     * @param btnName
     */
    public void setLeftBtnText(String btnName) {
        btnLeft.setText(btnName);
        // Shows the left button even if the constructor flag hid it; the divider keeps the state
        // initViews gave it.
        btnLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 左键文本颜色设置
     *
     * @param textColor
     */
    public void setLeftBtnTextColor(int textColor) {
        btnLeft.setTextColor(textColor);
    }

    /**
     * 左键文本字体大小设置
     *
     * @param textSize
     */
    public void setLeftBtnTextSize(float textSize) {
        btnLeft.setTextSize(textSize);
    }

    /**
     * 隐藏按钮布局
     */
    public void setButtonVisible() {
        // Only hides the button row; nothing in this class shows it again.
        buttonLayout.setVisibility(View.GONE);

    }

    /**
     * 设置右按钮是否可见
     *
     * @param visibility
     */
    public void setRightBtnVisible(int visibility) {

        // Expects a View visibility constant such as View.GONE, not a boolean; the divider is left
        // unchanged.
        btnRight.setVisibility(visibility);
    }

    /**
     * 设置左按钮是否可见
     *
     * @param visibility
     */
    public void setLeftBtnVisible(int visibility) {

        btnLeft.setVisibility(visibility);
    }

    /**
     * Callback used for both buttons and the content text; it receives the clicked view.
     */
    public interface BtnOnclick {
        void btnClick(View view);
    }
}
