/*
 * Shows a full-width dialog near the top with the meeting initiator, conference number and
 * password, plus copy and close buttons. The number and password setters both display their values
 * and cache them for copyDetail. copyDetail puts the number, or the number and password joined by
 * "*", on the clipboard. The copy tap then shows a copied toast. Dismissing calls two hooks on the
 * host when it is a UcspConferenceActivity.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.DisplayUtil;

public class MeetingDetailsDialog extends Dialog {

    private Context context;
    private TextView meetingInitiator,conferenceNumberTextView,conferencePasswordTextView;
    private ImageView copyDetailsButton,closeDetailsButton;
    /**
     * Raw values kept for copying; the password is stored without the display prefix.
     */
    private String conferenceNumber, conferencePassword;

    public MeetingDetailsDialog(@NonNull Context context) {
        super(context, R.style.meeting_more_dialog);
        Window win = this.getWindow();
        win.setContentView(R.layout.video_meeting_details);
        win.setLayout(MATCH_PARENT, WRAP_CONTENT);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = WRAP_CONTENT;
        // With top gravity, y pushes the dialog 46dp down from the top edge.
        lp.y = DisplayUtil.dip2px(46.0f);
        win.setAttributes(lp);
        win.setGravity(Gravity.TOP);
        this.context = context;
        meetingInitiator = findViewById(R.id.meeting_initiator);
        conferenceNumberTextView = findViewById(R.id.conference_number_text);
        conferencePasswordTextView = findViewById(R.id.conference_password_text);
        copyDetailsButton = findViewById(R.id.copy_details_btn);
        closeDetailsButton = findViewById(R.id.close_details_btn);
        setClick();
    }

    protected void setClick(){
        copyDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDetail();
                // The toast appears even when copyDetail copied nothing because the number was
                // empty.
                BlankBackgroupToastUtil.showToast(context, R.string.chat_text_copied);
            }
        });
        closeDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void copyDetail(){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing is copied without a number. Number "123" with password "456" copies "123*456";
        // with no password it copies "123".
        if ((cm != null) && (!TextUtils.isEmpty(conferenceNumber))) {
            if (!TextUtils.isEmpty(conferencePassword)) {
                cm.setPrimaryClip(ClipData.newPlainText(null,
                        conferenceNumber + "*" + conferencePassword));
            } else {
                cm.setPrimaryClip(ClipData.newPlainText(null, conferenceNumber));
            }
        }
    }

    public void setMeetingInitiatorContent(String content){
        meetingInitiator.setText(content);
    }

    public void setConferenceNumberTextViewContent(String content){
        conferenceNumberTextView.setText(content);
        this.conferenceNumber = content;
    }

    public void setConferencePasswordTextViewContent(String content){
        // The shown text gets a string-resource prefix, but the cached value is the raw password.
        conferencePasswordTextView.setText(context.getString(R.string.str_meeting_uscp_details_password) + content);
        this.conferencePassword = content;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Updates the host's title icon first and then starts hiding its views.
        if (context != null && context instanceof UcspConferenceActivity) {
            ((UcspConferenceActivity) context).setIconToTvVideoTitle();
            ((UcspConferenceActivity) context).beginHideView();
        }
    }
}
