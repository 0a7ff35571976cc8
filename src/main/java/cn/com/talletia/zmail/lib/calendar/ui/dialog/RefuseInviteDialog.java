/*
 * Builds its view in code: a title, a reason field, and Cancel and OK buttons. Both buttons close
 * the dialog and then report to the listener, Cancel with false and OK with true, each passing the
 * current text. Closing the dialog any other way calls no listener.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.zmail.lib.calendar.R;

/**
 * Asks for the reason of refusing an invite; the listener gets whether it was confirmed and the
 * reason typed.
 */
public class RefuseInviteDialog extends Dialog {

    public interface OnBtnClickListener {
        void btnClick(boolean isConfirm, String reason);
    }

    private final EditText reason;
    /**
     * Optional; when it is null, the buttons only dismiss the dialog.
     */
    private OnBtnClickListener onBtnClickListener;

    public RefuseInviteDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.cal_refuse_invite_title);
        content.addView(title);
        reason = new EditText(context);
        reason.setHint(R.string.cal_refuse_invite_reason_hint);
        content.addView(reason);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, android.R.string.cancel, false));
        buttons.addView(button(context, android.R.string.ok, true));
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * Used for both buttons; confirm is fixed for each button when it is made.
     */
    private Button button(Context context, int text, final boolean confirm) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBtnClickListener != null) {
                    // The text is read after dismiss; the field keeps it until the next show
                    // clears it, and Cancel passes whatever was typed too.
                    onBtnClickListener.btnClick(confirm, reason.getText().toString());
                }
            }
        });
        return button;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void show() {
        // Cleared on every show so that a reason typed for an earlier invite is not offered again.
        reason.setText("");
        super.show();
    }
}
