/*
 * Builds a two-button prompt dialog with a title and content text and a transparent window
 * background. The listener given to the constructor goes straight to the right (sure) button. The
 * left (cancel) button dismisses by default until setLeftBtnClickListener replaces that. The
 * setters change button text or colour and content text, and some of them also force the target
 * view visible.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talletia.softda.R;

/********************************************************************
 * description:首次进入会话提示框
 ********************************************************************/
public class FirstEnterChatSessionDialog extends Dialog {

    private TextView tvTitle,tvContent,btnCancel,btnSure;
    private LinearLayout buttonLayout;
    private Context mContext;

    public FirstEnterChatSessionDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.exit_dialog);
        mContext = context;
        setContentView(R.layout.dialog_first_enter_chat_session);
        Window win = getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews(listener);
    }

    private void initViews(View.OnClickListener listener) {
        //标题部分
        tvTitle = this.findViewById(R.id.tv_title);
        tvContent = this.findViewById(R.id.tv_content);
        btnSure = this.findViewById(R.id.btn_sure);
        // The caller's listener is attached unchanged, so a right-button tap dismisses only if
        // that listener calls dismiss.
        btnSure.setOnClickListener(listener);
        btnCancel = this.findViewById(R.id.btn_cancel);
        buttonLayout = this.findViewById(R.id.ll_button);
        //默认点击取消按钮关闭对话框
        btnCancel.setOnClickListener(v -> dismiss());

    }

    /**
     * Replaces the default dismiss, so the new listener must close the dialog itself if that is
     * wanted.
     */
    public void setLeftBtnClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setRightBtnText(String btnText) {
        btnSure.setText(btnText);
        btnSure.setVisibility(View.VISIBLE);
    }
    /**
     * Setting the right button's colour also makes it visible; the left colour setter leaves
     * visibility alone.
     */
    public void setRightBtnTextColor(int color) {
        btnSure.setTextColor(color);
        btnSure.setVisibility(View.VISIBLE);
    }
    public void setLeftBtnText(String btnText) {
        btnCancel.setText(btnText);
        btnCancel.setVisibility(View.VISIBLE);
    }
    public void setLeftBtnTextColor(int color) {
        btnCancel.setTextColor(color);
    }
    public void setContentText(String content){
        tvContent.setText(content);
        tvContent.setVisibility(View.VISIBLE);
    }

}
