/*
 * Holds a full-screen dialog that slides from the bottom and offers two switches, for join and
 * quit notices. The caller wires the click listener for each row through the two setters. The
 * caller also picks each icon with the open and closed methods, since the dialog keeps no on/off
 * state of its own. The close icon only dismisses the dialog.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.talletia.softda.R;

/**
 * The dialog only shows the switches; the caller owns what each switch means and whether it is on.
 */
public class MeetingJoinNotifySettingDialog extends Dialog {


    /**
     * Kept from the constructor but not read anywhere in this class.
     */
    private Context context;

    private ImageView closedButton;

    private RelativeLayout openJoinNotifyButton;
    private RelativeLayout openQuitNotifyButton;
    private ImageView joinButtonImage;
    private ImageView quitButtonImage;

    public MeetingJoinNotifySettingDialog(@NonNull Context context) {
        super(context, R.style.meeting_more_dialog);
        // The window must get its content view before the findViewById calls below, or they would
        // not find the rows and icons.
        Window window = this.getWindow();
        window.setContentView(R.layout.video_meeting_setting_dialog);//设置弹出框加载的布局
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);//设置弹出框大小
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width and height repeat the setLayout sizes on the attributes object, so both ways
        // of sizing agree on full screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);//设置弹出框位置

        this.context = context;
        closedButton = findViewById(R.id.closed_dialog);
        openJoinNotifyButton = findViewById(R.id.open_join_notify_btn);
        openQuitNotifyButton = findViewById(R.id.open_quit_notify_btn);
        joinButtonImage = findViewById(R.id.join_btn_image);
        quitButtonImage = findViewById(R.id.quit_btn_image);

        // Only the close icon is wired here; the two switch rows get no listener until the caller
        // sets one.
        setOnclick();

    }

    private void setOnclick() {
        closedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener on the join row; passing null leaves the row with no click
     * action.
     */
    public void setOpenJoinNotifyButtonClickListener(View.OnClickListener listener) {
        openJoinNotifyButton.setOnClickListener(listener);
    }

    public void setOpenQuitNotifyButtonClickListener(View.OnClickListener listener) {
        openQuitNotifyButton.setOnClickListener(listener);
    }

    /**
     * Swaps only the icon; the caller must call this or joinNotifyButtonClosed after each toggle
     * to keep the icon in step with its own setting.
     */
    public void joinNotifyButtonOpen() {
        joinButtonImage.setImageResource(R.drawable.join_meeting_auto_on);
    }

    public void joinNotifyButtonClosed() {
        joinButtonImage.setImageResource(R.drawable.join_meeting_auto_off);
    }

    /**
     * Uses the same on and off drawables as the join switch, so both switches look alike.
     */
    public void quitNotifyButtonOpen() {
        quitButtonImage.setImageResource(R.drawable.join_meeting_auto_on);
    }

    public void quitNotifyButtonClosed() {
        quitButtonImage.setImageResource(R.drawable.join_meeting_auto_off);
    }
}
