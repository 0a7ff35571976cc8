/*
 * Shows a confirm dialog from the dialog_confirm_view layout, with a title, a content text and a
 * left and a right button. The constructor inflates the layout and looks up the four views once,
 * and the setters then change their text, colour, gravity and click handling. The title stays
 * hidden until a title is set, and either button can be left out at construction.
 */
package cn.com.talletia.zui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import cn.com.talletia.zui.R;

/**
 * 公共对话框: 标题/内容/确定(右)与取消(左)按钮. The cancel button closes the dialog until a
 * listener replaces that; the sure button does only what its listener does.
 */
public class CommonDialog extends Dialog {

    /** A click on one of the dialog's buttons. */
    public interface BtnOnclick {
        void btnClick(View view);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnSure;
    private final Button btnCancel;

    public CommonDialog(@NonNull Context context) {
        this(context, true, true);
    }

    public CommonDialog(@NonNull Context context, boolean showSureBtn, boolean showCancelBtn) {
        super(context, R.style.DialogNoTitle);
        if (getWindow() != null) {
            // A ColorDrawable of 0 makes the window background fully transparent, so only the
            // layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The layout must be set before the lookups below, since findViewById searches the content
        // view.
        setContentView(R.layout.dialog_confirm_view);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnSure = findViewById(R.id.btnRight);
        btnCancel = findViewById(R.id.btnLeft);
        tvTitle.setVisibility(View.GONE);
        btnSure.setVisibility(showSureBtn ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        // This listener is only the default: setCancelBtnClicklistener replaces it, and after that
        // the cancel button closes the dialog only if the given callback calls dismiss.
        btnCancel.setOnClickListener(v -> dismiss());
    }

    public void setTitleText(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setContentText(CharSequence content) {
        tvContent.setText(content);
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setSureBtnText(CharSequence text) {
        btnSure.setText(text);
    }

    public void setCancelBtnText(CharSequence text) {
        btnCancel.setText(text);
    }

    public void setSureBtnTextColor(@ColorInt int color) {
        btnSure.setTextColor(color);
    }

    public void setCancelBtnTextColor(@ColorInt int color) {
        btnCancel.setTextColor(color);
    }

    public void setSureBtnClicklistener(final BtnOnclick onclick) {
        btnSure.setOnClickListener(v -> {
            // A null callback still installs a listener, which leaves the button doing nothing on
            // click.
            if (onclick != null) {
                onclick.btnClick(v);
            }
        });
    }

    public void setCancelBtnClicklistener(final BtnOnclick onclick) {
        btnCancel.setOnClickListener(v -> {
            if (onclick != null) {
                onclick.btnClick(v);
            }
        });
    }
}
