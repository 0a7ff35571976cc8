/*
 * Shows a full-width dialog pinned to the bottom with a close-meeting button and a
 * return-to-meeting button. The caller supplies the actions through the two setters. It cannot be
 * cancelled with back or an outside tap, and its window flags let touches outside it reach the
 * windows behind. Dismissing it calls beginHideView when the host is a UcspConferenceActivity.
 * changeButtonColor restyles the return button only while the dialog is showing.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;

public class MeetingAbnormalDialog extends Dialog {

    private TextView closedMeetingButton,returnMeetingButton;
    private Context context;

    public MeetingAbnormalDialog(@NonNull Context context) {
        super(context, R.style.meeting_more_dialog);
        Window win = this.getWindow();
        // The content is set on the window directly, so the findViewById calls below find views in
        // this layout.
        win.setContentView(R.layout.video_meeting_abnormal_dialog);
        win.setLayout(MATCH_PARENT, WRAP_CONTENT);
        win.setWindowAnimations(R.style.AnimBottom);

        // Reapplies full width and wrapped height through the attributes, matching the setLayout
        // call above.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = WRAP_CONTENT;
        win.setAttributes(lp);
        //设置从底部弹出
        win.setGravity(Gravity.BOTTOM);
        this.context = context;
        closedMeetingButton = findViewById(R.id.closed_meeting);
        returnMeetingButton = findViewById(R.id.return_meeting);
        // Back and outside taps do not close it; only the button listeners or code calling dismiss
        // do.
        setCancelable(false);

        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to the dialog as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    public void setClosedMeetingButtonClickListener(View.OnClickListener listener){
        closedMeetingButton.setOnClickListener(listener);
    }

    public void setReturnMeetingButtonClickListener(View.OnClickListener listener){
        returnMeetingButton.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The host hook runs only for UcspConferenceActivity; any other context just dismisses.
        if (context != null && context instanceof UcspConferenceActivity) {
            ((UcspConferenceActivity) context).beginHideView();
        }
    }

    /**
     * The enabled state is separate from the colours, and changeButtonColor does not change it.
     */
    public void setReturnMeetingButtonEnable(boolean enable) {
        returnMeetingButton.setEnabled(enable);
    }

    public void changeButtonColor(boolean isClickEnable) {
        // The colour change is skipped before show and is not remembered, so it must be reapplied
        // after showing.
        if (!isShowing()) return;
        if (isClickEnable) {
            returnMeetingButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            returnMeetingButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_conf_rectangle_blue));
        } else {
            returnMeetingButton.setTextColor(ContextCompat.getColor(context, R.color.color_33EEEEEE));
            returnMeetingButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_conf_rectangle_dark_blue_transparent));
        }
    }
}
