/*
 * Alarm screen used when the display may be off: it swaps in a no-title wallpaper theme before the
 * parent's onCreate runs. If the screen is off when the content view is built, it adds window
 * flags so the alarm shows over the lock screen, dismisses the keyguard, lights the screen and
 * keeps it on.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.PowerWakeLockUtil;

/**
 * 灭屏时闹钟
 */
public class AlarmActivity extends AlarmScreenOnActivity
        implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it applies before any view is inflated.
        setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        LogTools.i("xu", TAG + "--onCreate()" + PowerWakeLockUtil.isScreenOn(this));
        // Flags are added only when the screen is off; a lit screen gets the plain parent
        // behaviour.
        if (!PowerWakeLockUtil.isScreenOn(this)) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //锁屏后可显示
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD //窗口所在的Activity取消键盘锁
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON //在窗口可见时点亮屏幕
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        }

        super.initContentView();
    }


    private void activeManage() {
    }
}
