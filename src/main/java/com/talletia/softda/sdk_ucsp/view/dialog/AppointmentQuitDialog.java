/*
 * Builds a confirm-or-cancel dialog with a content text and two text buttons, using the
 * exit_dialog style. The constructor inflates the layout, clears the window background and binds
 * the views. Callers then set the texts, the content gravity or size, and the button callbacks
 * through BtnOnclick. Cancel dismisses by default, but confirm does nothing until a callback is
 * set.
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

public class AppointmentQuitDialog extends Dialog {

    private TextView tvContent,btnCancel,btnSure;
    private LinearLayout buttonLayout;
    private Context mContext;

    public AppointmentQuitDialog(@NonNull Context context) {
        super(context, R.style.exit_dialog);
        mContext = context;
        setContentView(R.layout.dialog_quit_appointment_meeting);
        Window win = getWindow();
        if (win != null) {
            // A transparent window background lets only the layout's own drawables show around the
            // content.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
    }

    private void initViews() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        //默认点击取消按钮关闭对话框
        btnCancel.setOnClickListener(v -> dismiss());

    }

    /**
     * The confirm callback does not dismiss the dialog; the caller has to do that.
     */
    public void setSureBtnClicklistener(final BtnOnclick btnClick){
        btnSure.setOnClickListener(v -> {
            if(btnClick != null){
                btnClick.btnClick(v);
            }
        });
    }
    /**
     * Replaces the default dismiss-on-cancel. If btnClick is null, a cancel tap neither calls back
     * nor dismisses.
     */
    public void setCancelBtnClicklistener(final BtnOnclick btnClick){
        btnCancel.setOnClickListener(v -> {
            if(btnClick != null){
                btnClick.btnClick(v);
                dismiss();
            }
        });
    }

    public void setContentText(String content){
        tvContent.setText(content);
        // Setting content also forces the text view visible.
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setCancelText(String text){
        btnCancel.setText(text);
    }
    public void setSureText(String text){
        btnSure.setText(text);
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setContentTextSize(float size){
        tvContent.setTextSize(size);
    }
    /**
     * Unlike setSureText, this also makes the confirm button visible.
     */
    public void setSureBtnText(String btnText){
        btnSure.setText(btnText);
        btnSure.setVisibility(View.VISIBLE);
    }
    /**
     * Unlike setCancelText, this also makes the cancel button visible.
     */
    public void setCancelBtnText(String btnText){
        btnCancel.setText(btnText);
        btnCancel.setVisibility(View.VISIBLE);
    }

    public interface BtnOnclick {
        void btnClick(View view);
    }

}
