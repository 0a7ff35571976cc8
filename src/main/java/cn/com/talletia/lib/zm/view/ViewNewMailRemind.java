/*
 * Shows a tappable new-mail banner whose body and close icon both report to a RemindCallBack, and
 * which can be shown for a given time and then hidden. show and hide toggle between VISIBLE and
 * GONE. A main-looper Handler runs the timed and posted hides, and isAutoHide stops toastMailHide
 * from cutting a timed display short.
 */
package cn.com.talletia.lib.zm.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.app.base.widget.IWidgetRelease;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;

/**
 * 邮件新提示控件
 */
public class ViewNewMailRemind extends RelativeLayout implements View.OnClickListener, IWidgetRelease {
    private TextView tvTextToastInfo;
    private ImageView ivCloseToastRemind;

    public ViewNewMailRemind(Context context) {
        super(context);
        initView();
    }

    public ViewNewMailRemind(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewNewMailRemind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private RemindCallBack callback;

    /**
     * In the layout editor, inflation and listener setup are skipped, leaving the text and icon
     * fields null.
     */
    private void initView() {
        if (isInEditMode())
            return;
        handler = new Handler(getContext().getMainLooper());

        inflate(getContext(), R.layout.layout_newmail_remind, this);
        tvTextToastInfo = findViewById(R.id.tv_text_toast_info);
        ivCloseToastRemind = findViewById(R.id.iv_close_toast_remind);
        ivCloseToastRemind.setOnClickListener(this);
        // The whole banner is clickable, so a tap outside the close icon reaches onClick with v
        // equal to this.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps do nothing and the banner stays visible; with one, each path
        // hides before notifying.
        if (callback != null) {
            if (v == ivCloseToastRemind) {
                hide();
                callback.onClose();
            } else if (v == this) {
                hide();
                this.callback.onClick();
            }
        }
    }

    public void performOnClick() {
        onClick(this);
    }

    public void performOnClose() {
        onClick(ivCloseToastRemind);
    }

    @Override
    public void onDestory() {
        // Afterwards no timer or posted hide runs, and clicks are ignored because the callback is
        // gone.
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }

    public void setCallBack(RemindCallBack callback) {
        this.callback = callback;
    }

    public void setToastText(String tx) {
        tvTextToastInfo.setText(tx);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isShowing()) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (isShowing()) {
            setVisibility(GONE);
        }
    }

    Handler handler = new Handler();

    boolean isAutoHide = false;

    public void toastMailShowAutoHide(String text, long time) {
        isAutoHide = true;
        toastMailShow(text);

        // Clearing the queue restarts the timer: a 3000 ms call at t=0 followed by another at
        // t=2000 hides at t=5000, and the first runnable never runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogTools.i("NewMail", " toastMailShowAutoHide-postDelayed() ");
                isAutoHide = false;
                toastMailHide();
            }
        }, time);
    }

    public void toastMailShow(String text) {
        tvTextToastInfo.setText(text);
        show();
    }

    /**
     * Refuses with false during a timed display; otherwise it drops queued work and posts hide()
     * to the main looper.
     */
    public boolean toastMailHide() {
        if (!isAutoHide) {
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * onClick reports a tap on the banner body, onClose a tap on the close icon.
     */
    public interface RemindCallBack {
        void onClick();

        void onClose();
    }
}
