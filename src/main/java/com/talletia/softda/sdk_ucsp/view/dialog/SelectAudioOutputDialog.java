/*
 * Shows a dialog that lists four audio output rows (Bluetooth, hearing, headset, speaker open),
 * each made of a label, a check-mark image and a clickable row layout, plus a cancel button and an
 * optional title. Constructing it inflates the layout, makes the window background transparent,
 * shows the dialog and binds the views. By default the Bluetooth and speaker rows are visible and
 * the title is hidden. Callers then choose between the hearing and headset rows, set which check
 * marks show and attach click listeners to the rows. Row clicks do not close the dialog; only
 * cancel does.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * 选择音频输出设备
 */
public class SelectAudioOutputDialog extends Dialog {
    private Context mContext;

    /**
     * Each output uses three views: a label (tv), a check-mark image (ivCheck) and the row layout
     * (rl) that receives clicks.
     */
    private TextView tvBluetooth;
    private ImageView ivCheckBluetooth;
    private  RelativeLayout rlBluetooth;
    private TextView tvHearing;
    private ImageView ivCheckHearing;
    private RelativeLayout rlHearing;
    private TextView tvHeadset;
    private ImageView ivCheckHeadset;
    private RelativeLayout rlHeadset;
    private TextView tvSpeakerOpen;
    private ImageView ivCheckSpeakerOpen;
    private RelativeLayout rlSpeakerOpen;

    private TextView btnCancel;
    /**
     * Divider views are paired with rows: line with the title, line1 with both the Bluetooth and
     * the hearing rows, line2 with headset, and line3 with speaker open.
     */
    TextView line;
    TextView line1;
    TextView line2;
    TextView line3;
    TextView tvTitle;

    public SelectAudioOutputDialog(Context context) {
        super(context, R.style.exit_dialog);
        mContext = context;
        setContentView(R.layout.dialog_list_audio_output);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_audio_output);
            // A transparent window background leaves only the layout's own background visible
            // around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Creating the dialog already shows it, so callers need not call show(). The views are
        // bound after this, so any setup a caller does runs on a dialog that is already visible.
        show();

        initViews();
    }

    private void initViews() {
        tvBluetooth = (TextView) findViewById(R.id.tv_bluetooth);
        ivCheckBluetooth = (ImageView) findViewById(R.id.iv_check_bluetooth);
        rlBluetooth = (RelativeLayout) findViewById(R.id.rl_bluetooth);

        tvHearing = (TextView) findViewById(R.id.tv_hearing);
        ivCheckHearing = (ImageView) findViewById(R.id.iv_check_hearing);
        rlHearing = (RelativeLayout) findViewById(R.id.rl_hearing);

        tvHeadset = (TextView) findViewById(R.id.tv_headset);
        ivCheckHeadset = (ImageView) findViewById(R.id.iv_check_headset);
        rlHeadset = (RelativeLayout) findViewById(R.id.rl_headset);

        tvSpeakerOpen = (TextView) findViewById(R.id.tv_speaker_open);
        ivCheckSpeakerOpen = (ImageView) findViewById(R.id.iv_check_speaker_open);
        rlSpeakerOpen = (RelativeLayout) findViewById(R.id.rl_speaker_open);

        line = (TextView) findViewById(R.id.line);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);

        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        // Cancel is the only control here that dismisses. Listeners set on the rows must call
        // dismiss() themselves if picking an output should close the dialog.
        btnCancel.setOnClickListener(view -> dismiss());
        tvTitle = (TextView) findViewById(R.id.menu_title_tip);

        // The hearing and headset rows keep the visibility set in the layout until
        // showHearingOrHeadset is called.
        setBluetoothMenuVisible(true);
        setSpeakerOnMenuVisible(true);
        setTitleVisible(false);

    }

    public void setBluetoothText(String BluetoothText) {
        tvBluetooth.setText(BluetoothText);
    }


    /**
     * Exactly one of the two rows is shown. For example, true shows the headset row with line2 and
     * hides the hearing row with line1. Because line1 also belongs to the Bluetooth row, true
     * removes the Bluetooth divider as well.
     */
    public void showHearingOrHeadset(boolean isShowHeadset) {
        setHeadsetMenuVisible(isShowHeadset);
        setHearingMenuVisible(!isShowHeadset);
    }

    /**
     * The four flags are applied independently, so nothing limits the dialog to a single check.
     * For example, to mark only the headset, pass (false, false, true, false).
     */
    public void showCheck(boolean isShowBlueTooth, boolean isShowHearing, boolean isShowHeadset, boolean isShowSpeakerOpen) {
        setCheckBluetoothVisible(isShowBlueTooth);
        setCheckHearingVisible(isShowHearing);
        setCheckHeadsetVisible(isShowHeadset);
        setCheckSpeakerOpenVisible(isShowSpeakerOpen);
    }

    /**
     * The listener is attached to the whole row layout, not the label, so a click anywhere on the
     * row triggers it.
     */
    public void setBluetoothClickListener(View.OnClickListener listener) {
        rlBluetooth.setOnClickListener(listener);
    }

    public void setHearingClickListener(View.OnClickListener listener) {
        rlHearing.setOnClickListener(listener);
    }

    public void setHeadsetClickListener(View.OnClickListener listener) {
        rlHeadset.setOnClickListener(listener);
    }

    public void setSpeakerOpenClickListener(View.OnClickListener listener) {
        rlSpeakerOpen.setOnClickListener(listener);
    }


    private void setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBluetoothMenuVisible(boolean visible) {
        rlBluetooth.setVisibility(visible ? View.VISIBLE : View.GONE);
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setHearingMenuVisible(boolean visible) {
        // This writes the same line1 view as setBluetoothMenuVisible, so whichever of the two runs
        // last decides whether that divider shows.
        rlHearing.setVisibility(visible ? View.VISIBLE : View.GONE);
        line1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setHeadsetMenuVisible(boolean visible) {
        rlHeadset.setVisibility(visible ? View.VISIBLE : View.GONE);
        line2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setSpeakerOnMenuVisible(boolean visible) {
        rlSpeakerOpen.setVisibility(visible ? View.VISIBLE : View.GONE);
        line3.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * These helpers change only the check-mark images; the row and label visibility stays as it
     * is.
     */
    private void setCheckBluetoothVisible(boolean visible) {
        ivCheckBluetooth.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setCheckHearingVisible(boolean visible) {
        ivCheckHearing.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setCheckHeadsetVisible(boolean visible) {
        ivCheckHeadset.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCheckSpeakerOpenVisible(boolean visible) {
        ivCheckSpeakerOpen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
