/*
 * A dialog built from the dialog_quit_record_video layout, with a title, a content text, a button
 * row and sure, cancel and record buttons. The constructor inflates the layout, binds every view
 * and wires cancel to dismiss, so the setters only work on an instance that has been constructed.
 * Callers then set texts, styles and click callbacks through the setters. Click setters share one
 * pattern: they forward the clicked view to a BtnOnclick, and all except the sure button also
 * dismiss the dialog.
 */
package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.talletia.softda.R;

public class SmallVideoQuitDialog extends Dialog {

    private Context mContext;
    private TextView tvTitle, tvContent;
    private Button btnSure, btnCancel;
    private Button btnRecord;
    private LinearLayout buttonLayout;

    public SmallVideoQuitDialog(@NonNull Context context) {
        // The exit_dialog style is passed to the superclass so the theme applies before
        // setContentView inflates the layout.
        super(context, R.style.exit_dialog);
        mContext = context;
        setContentView(R.layout.dialog_quit_record_video);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Colour 0 is fully transparent ARGB, so only the layout's own background shows around
            // the content.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // This must run after setContentView, because findViewById only finds views that have
        // already been inflated.
        initViews();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        btnCancel = findViewById(R.id.btn_cancel);
        btnRecord = findViewById(R.id.btn_record);
        buttonLayout = findViewById(R.id.ll_button);
        // Cancel dismisses by default. A view holds only one click listener, so
        // setCancelBtnClicklistener replaces this one.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The sure click only forwards to the callback and never dismisses, so the caller must close
     * the dialog. If the callback is null, the click does nothing.
     */
    public void setSureBtnClicklistener(BtnOnclick btnOnclick) {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnOnclick != null) {
                    btnOnclick.btnClick(v);
                }

            }
        });
    }

    /**
     * This replaces the default dismiss listener. The dialog now closes only after a non-null
     * callback has run; with null, cancel clicks neither call anything nor dismiss.
     */
    public void setCancelBtnClicklistener(BtnOnclick onclick) {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.btnClick(v);
                    dismiss();
                }

            }
        });
    }

    /**
     * The record button uses the same rule: callback first, then dismiss, and nothing happens when
     * the callback is null.
     */
    public void setRecordBtnClicklistener(BtnOnclick onclick) {
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.btnClick(v);
                    dismiss();
                }

            }
        });
    }

    /**
     * Setting a listener makes the content text clickable, with the same callback-then-dismiss
     * rule.
     */
    public void setContentTextClickListener(BtnOnclick onclick) {
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.btnClick(v);
                    dismiss();
                }

            }
        });
    }

    /**
     * INVISIBLE keeps the title's space in the layout, unlike GONE.
     */
    public void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Setting text also forces the title visible, which undoes setTitleVisible(false).
     */
    public void setTitleText(String text) {
        tvTitle.setText(text);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The plain setTextSize(float) overload interprets the size in sp.
     */
    public void setTitleTextSize(float size) {
        tvTitle.setTextSize(size);
    }

    public void setTitleTextColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * 设置标题粗体
     */
    public void setTvTitleBoldStyle() {
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置右侧按钮粗体
     */
    public void setBtRightBoldStyle() {
        btnCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置左侧按钮粗体
     */
    public void setBtLeftBoldStyle() {
        btnSure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setContentText(String text) {
        tvContent.setText(text);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        tvContent.setPadding(left, top, right, bottom);
    }

    /**
     * dp values are scaled by screen density and truncated to whole pixels. For example, 5 dp at
     * density 1.5 gives 7.5, which is stored as 7 px.
     */
    public void setContentPaddingDIP(int left, int top, int right, int bottom) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, metrics);
        int t = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, metrics);
        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, metrics);
        int b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, metrics);
        tvContent.setPadding(l, t, r, b);
    }

    public void setContentTextSize(float size) {
        tvContent.setTextSize(size);
    }

    public void setContentTextColor(int color) {
        tvContent.setTextColor(color);
    }

    public void setSureBtnText(String text) {
        btnSure.setText(text);
        btnSure.setVisibility(View.VISIBLE);
    }

    /**
     * Setting the colour also makes the sure button visible, as the text setter does.
     */
    public void setSureBtnTextColor(int color) {
        btnSure.setTextColor(color);
        btnSure.setVisibility(View.VISIBLE);
    }

    public void setSureBtnTextSize(float size) {
        btnSure.setTextSize(size);
    }

    public void setCancelBtnText(String text) {
        btnCancel.setText(text);
        btnCancel.setVisibility(View.VISIBLE);
    }

    /**
     * The text goes on the record button and makes it visible.
     */
    public void setRetakeBtnText(String text) {
        btnRecord.setText(text);
        btnRecord.setVisibility(View.VISIBLE);
    }

    public void setCancelBtnTextColor(int color) {
        btnCancel.setTextColor(color);
    }

    public void setCancelBtnTextSize(float size) {
        btnCancel.setTextSize(size);
    }

    //    隐藏底部按钮
    public void setButtonVisible() {
        // Despite the name, this only hides the whole ll_button row, using GONE so the row takes
        // no space. No method shows the row again.
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * 按钮点击监听
     */
    public interface BtnOnclick {
        /**
         * One callback type serves every clickable view here, and it receives the view that was
         * clicked.
         */
        void btnClick(View v);
    }

}
