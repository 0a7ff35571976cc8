/*
 * Shows a password prompt for a meeting and checks the typed text against a password given to the
 * constructor. A tap on confirm with empty input does nothing. A match dismisses the dialog and
 * then calls the callback's confirm method, while a mismatch shows an error tip and greys the
 * confirm text. Each edit to the field clears the tip and sets the confirm colour again, grey when
 * empty and black otherwise. Cancel dismisses and then calls the callback's cancel method.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;

/**
 * 输入密码的dialog
 */
public class MeetingPwdDialog extends Dialog implements TextWatcher {
    private TextView tvTitle;
    private EditText etPwd;
    private TextView tvInputTips;
    private TextView btnSure;
    private TextView btnCancel;

    private Context mContext;
    /**
     * The expected password; it is compared with String.equals, so case and spaces must match
     * exactly.
     */
    private String realPwd;
    /**
     * Called with no null check, so the constructor must receive a non-null callback.
     */
    private OnclickCallback onclickCallback;

    public MeetingPwdDialog(@NonNull Context context, String realPwd, OnclickCallback onclickCallback) {
        super(context, R.style.exit_dialog);
        this.mContext = context;
        this.realPwd = realPwd;
        this.onclickCallback = onclickCallback;
        setContentView(R.layout.dialog_input_pwd_meeting);
        Window window = getWindow();
        if (null != window) {
            // A colour value of 0 is fully transparent, so only the layout's own views draw and
            // the default dialog frame does not.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        initViews();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        etPwd = findViewById(R.id.et_pwd);
        tvInputTips = findViewById(R.id.tv_input_tips);
        btnSure = findViewById(R.id.btn_sure);
        btnCancel = findViewById(R.id.btn_cancel);

        // The dialog itself is the watcher; only onTextChanged does any work.
        etPwd.addTextChangedListener(this);

        btnSure.setOnClickListener(view -> {
                String inputPwd = etPwd.getText().toString();
                // Empty input returns before any check, so no error tip appears and the dialog
                // stays open.
                if (TextUtils.isEmpty(inputPwd)) {
                    return;
                }
                if (inputPwd.equals(realPwd)) {
                    // Dismisses first and then runs the callback, so the callback runs with the
                    // dialog already closed.
                    this.dismiss();
                    onclickCallback.btnSureOnClickCallback();
                } else {
                    tvInputTips.setText(R.string.conf_pwd_error);
                    // Greys the button after a wrong password; the next edit in the field turns it
                    // black again through onTextChanged.
                    btnSure.setTextColor(ContextCompat.getColor(mContext, R.color.conf_000000_26));
                }
        });

        btnCancel.setOnClickListener(view -> {
            this.dismiss();
            onclickCallback.btnCancelOnClickCallback();
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the field itself instead of charSequence; both hold the same text by this point.
        if (TextUtils.isEmpty(etPwd.getText())) {
            btnSure.setTextColor(ContextCompat.getColor(mContext, R.color.conf_000000_26));
        } else {
            btnSure.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // Any edit, even deleting text, clears an earlier wrong-password tip.
        tvInputTips.setText("");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * The confirm method runs only after a correct password; the cancel method runs only from the
     * cancel button.
     */
    public interface OnclickCallback {
        void btnSureOnClickCallback();

        void btnCancelOnClickCallback();
    }
}
