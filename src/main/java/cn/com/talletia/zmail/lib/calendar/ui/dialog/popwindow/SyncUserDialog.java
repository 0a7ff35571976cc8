/*
 * Shows a prompt dialog on the dialog_exit layout, with its text and button labels taken from
 * string resources, and sizes its window against the default display. Callers wire the two buttons
 * through setBtnClickListener after construction; each button reports true or false to the
 * listener and then dismisses the dialog.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talletia.app.base.dialog.AppDialog;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.R;

/**
 * 单位通讯录同步提示对话框
 */

public class SyncUserDialog extends AppDialog {

    private TextView dialogTvTitle;
    private TextView dialogTvContent;
    private Button   dialogBtnSure;
    private Button   dialogBtnCancel;
    private TextView dialogLine;


    public SyncUserDialog(Context context) {
        super(context, R.style.menu_dialog);
        this.setContentView(R.layout.dialog_exit);
        // A ColorDrawable with no color is transparent, so it replaces the style's window
        // background.
        this.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Must follow setContentView, because findViewById searches the content view just set.
        initViews();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Example for a 1080x1920 display: height 1152, width 1026, and a y offset of 162, which
        // is taken from the width.
        lp.height = (int) (metrics.heightPixels * 0.6);
        lp.width = (int) (metrics.widthPixels * 0.95);
        lp.y = (int) (metrics.widthPixels * 0.15);
        this.getWindow().setAttributes(lp);
    }

    private void initViews() {
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        dialogTvContent = findViewById(R.id.dialog_tv_content);
        dialogBtnSure = findViewById(R.id.dialog_btn_sure);
        dialogBtnCancel = findViewById(R.id.dialog_btn_cancel);
        dialogLine = findViewById(R.id.dialog_line);
        //设置按钮和内容
        dialogTvContent.setText(ContextProviderKt.getString(R.string.dialog_sync_user));
        dialogBtnSure.setText(ContextProviderKt.getString(R.string.dialog_open));
        dialogBtnCancel.setText(ContextProviderKt.getString(R.string.dialog_closed));
    }

    /**
     * The buttons do nothing until this is called, and a later call replaces both handlers; with a
     * null listener either button only dismisses.
     */
    public void setBtnClickListener(final BtnOnclick listener) {
        dialogBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.btnClick(true);
                }
                dismiss();
            }
        });

        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.btnClick(false);
                }
                dismiss();
            }
        });
    }

    public interface BtnOnclick {
        /**
         * Receives true from the sure button and false from the cancel button.
         */
        void btnClick(boolean sync);
    }
}
