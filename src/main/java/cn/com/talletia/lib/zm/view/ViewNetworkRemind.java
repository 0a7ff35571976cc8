/*
 * Shows a red no-network banner that follows a local network-state broadcast and can also be
 * closed by the user or shown on a timer. Attaching to a window sets the ready flag and registers
 * a LocalBroadcastManager receiver. Detaching or onDestory unregisters it. The receiver passes
 * each intent to handleNetBroad, which shows or hides the view. Display state is just VISIBLE
 * versus GONE, and a main-looper Handler carries the delayed and posted hides, gated by
 * isAutoHide.
 */
package cn.com.talletia.lib.zm.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.app.base.widget.IWidgetRelease;
import cn.com.talletia.lib.zm.R;

/**
 * 网络状态提示控件
 */
public class ViewNetworkRemind extends RelativeLayout implements View.OnClickListener, IWidgetRelease {
    private static final String TAG = "ViewNetworkRemind";
    private TextView tvTextToastInfo;
    private ImageView ivCloseToastRemind;

    private static final long DURATION_TIME = 3000L;

    private boolean isFinishInflater = false;

    private Context mContext;

    public ViewNetworkRemind(Context context) {
        super(context);
        initView(context);
    }

    public ViewNetworkRemind(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewNetworkRemind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Callback type borrowed from ViewNewMailRemind; only onClose is called here, after the close
     * icon hides the banner.
     */
    private ViewNewMailRemind.RemindCallBack callback;

    private BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleNetBroad(intent);
        }
    };

    /**
     * Runs after field initializers, so the main-looper handler created here replaces the one from
     * the field declaration.
     */
    private void initView(Context context) {
        mContext = context;
        handler = new Handler(getContext().getMainLooper());
        inflate(getContext(), R.layout.layout_newmail_remind, this);
        tvTextToastInfo = findViewById(R.id.tv_text_toast_info);
        ivCloseToastRemind = findViewById(R.id.iv_close_toast_remind);
        // Overrides the shared new-mail layout's root colour and text so it reads as the
        // no-network warning.
        findViewById(R.id.rl_toast_root).setBackgroundColor(Color.parseColor("#FF3B44"));
        tvTextToastInfo.setText(R.string.no_network_prompt_str);
        ivCloseToastRemind.setOnClickListener(this);
        // Broadcasts are ignored until this flag is set, which happens each time the view is
        // attached to a window.
        isFinishInflater = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isFinishInflater = true;
        // Each attach registers and each detach unregisters, keeping the pair balanced; a failure
        // here is swallowed and the banner then gets no network updates.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.com.talletia.mobilemail_netchange");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(registerReceiver, intentFilter);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isFinishInflater = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterBroadcast();
        super.onDetachedFromWindow();
    }

    /**
     * Also called from detach and onDestory; once onDestory has nulled the receiver, the null
     * check skips the manager.
     */
    public void unregisterBroadcast() {
        // Broadcasts are ignored until the view is attached again.
        isFinishInflater = false;
        if (registerReceiver != null) {
            if (mContext != null) {
                try {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(registerReceiver);
                } catch (Exception ignore) {
                }
            }
        }
    }

    private void handleNetBroad(Intent intent) {
        // net_params defaults to false, so an intent without it counts as offline. False shows the
        // banner, and true hides it only if visible; a visible banner getting false or a hidden
        // one getting true stays as it is.
        if (isEnabled() && intent != null && isFinishInflater) {
            if ("cn.com.talletia.mobilemail_netchange".equals(intent.getAction())) {
                boolean isOnline = intent.getBooleanExtra("net_params", false);
                if (isShowing() && isOnline) {//在线&&已显示
                    hide();
                } else if (!isOnline) {//离线
                    show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivCloseToastRemind) {
            hide();
            if (this.callback != null) {
                callback.onClose();
            }
        }
    }

    /**
     * Goes through the close-icon path, exactly like performOnClose.
     */
    public void performOnClick() {
        onClick(ivCloseToastRemind);
    }

    public void performOnClose() {
        onClick(ivCloseToastRemind);
    }

    public void setCallBack(ViewNewMailRemind.RemindCallBack callback) {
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
            Log.e(TAG, "show: visible");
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

    /**
     * Shows the banner for 3000 ms; the runnable clears isAutoHide before calling toastMailHide so
     * its own hide is not refused.
     */
    public void toastMailShowAutoHide() {
        // If the banner is already visible, no timer is scheduled and isAutoHide is not set.
        if (isShowing()) {
            return;
        }
        isAutoHide = true;
        show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAutoHide = false;
                toastMailHide();
            }
        }, 3000L);
    }

    public void toastMailShow(String text) {
        tvTextToastInfo.setText(text);
        show();
    }

    /**
     * While a timed display is pending this refuses and returns false; otherwise hide() is queued
     * on the main-looper handler and runs on a later loop pass.
     */
    public boolean toastMailHide() {
        if (!isAutoHide) {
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
     * 处理资源释放
     */
    @Override
    public void onDestory() {
        // Drops pending hide runnables and stops listening before clearing the receiver.
        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
        unregisterBroadcast();
        registerReceiver = null;
    }
}
