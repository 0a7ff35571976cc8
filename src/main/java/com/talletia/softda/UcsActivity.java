/*
 * Base activity that other screens extend. It applies the saved language to the context, on
 * recreate and on configuration changes, and routes getResources through
 * SystemUtil.keepAppFontSize. It draws content under a transparent status bar, then sets the first
 * content child to fit system windows, and it can overlay a watermark when isHideWaterMark is
 * false. isFront is set in onResume and cleared in onPause; the delayed floating-window permission
 * check reads it, and onPause dismisses that check's dialog. A main-thread handler, created
 * lazily, serves both that check and a 30-second timeout for the "dealing" progress dialog. The
 * local screenshot receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.talletia.softda;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.common.IView;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.ProgressUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import org.greenrobot.eventbus.EventBus;

public class UcsActivity extends FragmentActivity implements IView
{

    protected boolean isIntercepter = true;

    private static final String TAG = "UcsActivity";

    /**
     * Defaults to true, so no watermark is added unless a subclass sets this to false before
     * onPostCreate runs.
     */
    protected boolean isHideWaterMark = true;

    /**
     * True between onResume and onPause; the permission check below shows its prompt only while
     * this is set.
     */
    private boolean isFront;

    /**
     * Reused across showDealingProgress calls and set back to null by stopDealingProgress, so the
     * next show after a stop builds a fresh dialog.
     */
    private ProgressDialog progress;

    /**
     * Created lazily on the main looper and shared by the permission check and the progress
     * timeout; removing progressRunnable leaves a pending permission check in place.
     */
    private Handler mainHandler;

    public ServiceConnection con = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {

        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

        }
    };

    private ScreenShotBroadcastReceiver mReceiver = new ScreenShotBroadcastReceiver();

    /**
     * Prompt from the last failed permission check. It is dismissed and cleared on pause, after a
     * later successful check, or before a new prompt is shown, so at most one is open.
     */
    private CommonDialog flowDialog;

    public class ScreenShotBroadcastReceiver extends BroadcastReceiver
    {
        public static final String IMAGE_PATH_ACTION = "com.talletia.icenter.ScreenShot";

        public static final String EXTRA_IMGAE_PATH = "ShotImagePath";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (isFront)
            {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreate[" + getClass().getSimpleName() + "]");
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver stays registered for the
        // whole activity lifetime, not only while visible.
        registerLoginBroadcast();
        // Only constructed here. It watches the auto-rotate setting once startObserver is called,
        // and its Handler is bound to the main thread, so onChange runs there.
        mRotationObserver = new RotationObserver(new Handler());
        // Applied before any content view is set; the setContentView overrides then restore status
        // bar spacing on the content's root child.
        initImmersiveTheme();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Runs after the layout is attached, so the content frame has a first child whose
        // fitsSystemWindows can be set, keeping content below the status bar that
        // initImmersiveTheme made transparent.
        setContentViewFitWindow(true);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        setContentViewFitWindow(true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        setContentViewFitWindow(true);
    }

    /**
     * 未隐藏水印时，在内容视图顶层覆盖一个水印view
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isHideWaterMark) {
            // The overlay view is added last to the content frame and fills it, so it draws above
            // the activity's own layout.
            ViewGroup mContentView = (ViewGroup) getWindow().getDecorView()
                    .findViewById(Window.ID_ANDROID_CONTENT);
            View mView = new View(this);
            mContentView.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PortraitUtil.setViewWaterMark(mView, this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language before any resources are inflated.
        super.attachBaseContext(PreferenceUtil.switchLanguage(newBase));
    }

    @Override
    protected void onStart()
    {
        UcsLog.d(TAG, "onStart[" + getClass().getSimpleName() + "]");
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        isFront = true;
        UcsLog.d(TAG, "onResume[" + this.getClass().getSimpleName() + "]");
        // The permission check runs only when a floating view is shown or one is waiting for the
        // permission to be granted.
        if (FlowWindowManager.isHasShowView() || FlowWindowManager.isNeedShowWhenPermissionOpen()) {
            ConfLog.d(TAG, "onResume isHasShowView:" + FlowWindowManager.isHasShowView() + " isNeedShow:" + FlowWindowManager.isNeedShowWhenPermissionOpen());
            checkFlowWindowPermission();
        }
        UcspManager.getInstance().startConfRingActivityIfNotOpen();
        UcsLog.d(TAG, "onResume end");
        super.onResume();

    }

    protected void checkFlowWindowPermission() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // 延时检查悬浮窗权限
        mainHandler.postDelayed(() -> {
            boolean hasPermission = PermissionCheckUtil.hasFlowWindowPermissions(UcsActivity.this);
            if (hasPermission) {
                if (flowDialog != null) {
                    flowDialog.dismiss();
                    flowDialog = null;
                }
                // If the floating window was waiting on the permission, posts the same event as
                // showConferenceFlowWindowIfIsMeeting to show it again.
                if (FlowWindowManager.isNeedShowWhenPermissionOpen()) {
                    // 设置悬浮窗的开关允许后，恢复悬浮窗的显示
                    UcsLog.d(TAG, "checkFlowWindowPermission reOpen flowWindow");
                    EventBus.getDefault().post(new ConfClickEvent(110001));
                }
            } else {
                UcsLog.d(TAG, "checkFlowWindowPermission start isFront:" + isFront + " flowDialog:" + flowDialog);
                // Skips the prompt if the activity left the foreground during the delay; onPause
                // has already dismissed any earlier dialog.
                if (!isFront) {
                    return;
                }
                // Closes any earlier prompt first, so repeated resumes do not stack dialogs.
                if (flowDialog != null) {
                    flowDialog.dismiss();
                    flowDialog = null;
                }
                flowDialog = PermissionCheckUtil.showFlowWindowPermAndPopDialog(UcsActivity.this);
            }
        }, 800);
    }

    @Override
    protected void onPause()
    {
        isFront = false;
        UcsLog.i(TAG, "onPause[" + getClass().getSimpleName() + "]");
        // Pairs with the isFront check, so no permission prompt stays attached to a paused
        // activity.
        if (flowDialog != null) {
            flowDialog.dismiss();
            flowDialog = null;
        }
        super.onPause();
       
    }

    @Override
    public void recreate()
    {
        // Reapplies the stored language to this context before the activity is rebuilt.
        PreferenceUtil.switchLanguage(this);
        super.recreate();
    }

    @Override
    protected void onStop()
    {
        UcsLog.i(TAG, "onStop[" + getClass().getSimpleName() + "]");
        // Hides the soft keyboard through the decor view's window token before the window leaves
        // the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.onStop();
        // The background time is updated on a worker thread after super.onStop, which keeps the
        // call off the main thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                MoaGlobalVarManager.updateMoaBackgroundTime();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.i(TAG, "onDestroy[" + getClass().getSimpleName() + "]");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Order of teardown: first the receiver, then the dealing dialog together with its pending
        // timeout, then the ProgressUtil dialog, so the timeout toast cannot fire after destroy.
        unRegisterLoginBroadcast();
        stopDealingProgress();
        ProgressUtil.dismissProgress();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        UcsLog.d(TAG, "[onKeyDown] keyCode=" + keyCode);
        // HOME requests a garbage collection, starts the home intent and consumes the event; every
        // other key falls through to default handling.
        if (KeyEvent.KEYCODE_HOME == keyCode)
        {
            UcsLog.d(TAG, "[onKeyDown] KEYCODE_HOME detected.");
            System.gc();
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(localIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        UcsLog.d(TAG, "switchLanguage: newConfig:" + newConfig + " className:" + getClass().getSimpleName());
        // Reapplies the language after every configuration change, then hides the keyboard when a
        // view holds focus.
        PreferenceUtil.switchLanguage(this);
        View currentView = getCurrentFocus();
        if (null != currentView)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Switches audio routing on a worker thread. It locks on the AudioManager, so concurrent calls
     * to this method apply their mode and speaker changes one at a time.
     */
    public void setSpeakerphoneOn(final AudioManager audioManager, final boolean isSpeakerphoneOn)
    {
        UcsLog.d(TAG,
                "Enter into setSpeakerphoneOn(audioManager=" + audioManager + ", isSpeakerphoneOn=" + isSpeakerphoneOn
                        + ")... ");
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The null check sits inside the task, so a null manager only logs and returns.
                if (audioManager == null)
                {
                    UcsLog.d(TAG, "Because audioManager is null, so return.");
                    return;
                }
                synchronized (audioManager)
                {
                    if (isSpeakerphoneOn)
                    {
                        // Speaker on first forces MODE_NORMAL when the manager is in any other
                        // mode.
                        if (audioManager.getMode() != AudioManager.MODE_NORMAL)
                        {
                            UcsLog.d(TAG,
                                    "try reset audioManager mode to MODE_NORMAL " + AudioManager.MODE_NORMAL);
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                        }
                        audioManager.setSpeakerphoneOn(true);
                    }
                    else
                    {
                        // On API 21 and later, speaker off goes straight to MODE_IN_COMMUNICATION.
                        if (Build.VERSION.SDK_INT >= 21)
                        {
                            if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION)
                            {
                                UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_COMMUNICATION " + AudioManager.MODE_IN_COMMUNICATION);
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            }
                        }
                        else
                        {
                            // Below API 21, an existing call or communication mode is kept.
                            // Otherwise MODE_IN_CALL is tried, and if the mode read back differs,
                            // MODE_IN_COMMUNICATION is set instead.
                            if (AudioManager.MODE_IN_CALL != audioManager.getMode() && AudioManager.MODE_IN_COMMUNICATION != audioManager.getMode())
                            {
                                UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_CALL " + AudioManager.MODE_IN_CALL);
                                audioManager.setMode(AudioManager.MODE_IN_CALL);

                                if (AudioManager.MODE_IN_CALL != audioManager.getMode())
                                {
                                    UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_COMMUNICATION " + AudioManager.MODE_IN_COMMUNICATION);
                                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                }
                            }
                        }
                        audioManager.setSpeakerphoneOn(false);
                    }
                    UcsLog.d(TAG, "Method setSpeakerphoneOn((audioManager=" + String.valueOf(audioManager)
                            + ", isSpeakerphoneOn=" + isSpeakerphoneOn + ") end. " + ", mode=" + audioManager.getMode()
                            + ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
                }
            }
        });
    }

    @Override
    public Resources getResources()
    {
        // Every resource lookup in this activity returns what SystemUtil.keepAppFontSize makes of
        // the base resources.
        return SystemUtil.keepAppFontSize(super.getResources(), this);
    }

    public void toast(final int toastResId)
    {
        // Resolves the string here, so callers can pass a resource id.
        ToastUtil.showToast(getString(toastResId));
    }

    public void toast(final String content)
    {
        ToastUtil.showToast(content);
    }

    public void runOnUiTask(Runnable runnable) {
        runOnUiThread(runnable);
    }

    private void registerLoginBroadcast()
    {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(ScreenShotBroadcastReceiver.IMAGE_PATH_ACTION);
        // Uses LocalBroadcastManager, so only in-process broadcasts with IMAGE_PATH_ACTION reach
        // mReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, loginFilter);
    }

    private void unRegisterLoginBroadcast()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        UcsLog.d(TAG,
                "unRegisterLoginBroadcast ScreenShotBroadcastReceiver className:" + getClass().getSimpleName());
    }

    protected RotationObserver mRotationObserver;

    /**
     * Watches Settings.System.ACCELEROMETER_ROTATION through the activity's content resolver. It
     * stays inert until startObserver is called, and stopObserver drops the registration.
     */
    public class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //自动旋转设置变化时调用此方法
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setScreenOrientation();
        }

        public void startObserver() {
            // notifyForDescendants is false, so only this exact setting URI triggers onChange.
            mResolver.registerContentObserver(Settings.System
                            .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Maps the setting to an orientation: 1 (auto-rotate on) gives SCREEN_ORIENTATION_SENSOR, and
     * any other value gives portrait.
     */
    protected void setScreenOrientation()
    {
        try {
            //获取屏幕旋转的状态
            int accelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (accelerometerRotation == 1) {
                //开启转屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {

                //禁止转屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is only printed, and the requested orientation stays as it was.
            e.printStackTrace();
        }

    }

    /**
     * Hook for subclasses. progressRunnable calls it after closing the dialog and before the
     * timeout toast; the default does nothing.
     */
    protected void dealingRequestTimeOut()
    {

    }

    /**
     * Posted with a 30000 ms delay when a progress dialog is shown. If stopDealingProgress has not
     * removed it by then, it closes the dialog, calls dealingRequestTimeOut and shows the timeout
     * toast.
     */
    Runnable progressRunnable = ()->{
        stopDealingProgress();
        dealingRequestTimeOut();
        ToastUtil.showToast(UcsActivity.this, R.string.str_request_timeout);
    };

    /**
     * Passes isNeed as false, so this overload shows the dialog without arming the timeout.
     */
    protected void showDealingProgress(boolean isCancel)
    {
        showDealingProgress(getString(R.string.dealing_wait), isCancel, false);
    }
    protected void showDealingProgress()
    {
        // Goes through the two-argument overload, which always arms the 30 s timeout, with the
        // dialog cancelable.
        showDealingProgress(getString(R.string.dealing_wait), true);
    }

    protected void showDealingProgress(String msg, boolean isCancel)
    {
        if (progress == null)
        {
            progress = new ProgressDialog(this);
        }
        progress.setMessage(msg);
        progress.setCancelable(isCancel);
        progress.show();
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Each call posts another copy of the same runnable; removeCallbacks in
        // stopDealingProgress removes every pending copy at once.
        mainHandler.postDelayed(progressRunnable, 30000);

    }

    protected void showDealingProgress(String msg, boolean isCancel, boolean isNeed) {
        if (progress == null)
        {
            progress = new ProgressDialog(this);
        }
        progress.setMessage(msg);
        progress.setCancelable(isCancel);
        progress.show();
        // The timeout is armed only when isNeed is true; otherwise the dialog stays until stopped
        // or cancelled.
        if (isNeed) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            mainHandler.postDelayed(progressRunnable, 30000);
        }

    }

    /**
     * With isRemoveHandler false the dialog closes, but any pending timeout stays armed, so
     * dealingRequestTimeOut and the toast still run later.
     */
    protected void stopDealingProgress(boolean isRemoveHandler)
    {
        if (progress != null)
        {
            progress.dismiss();
            progress = null;
        }
        if(isRemoveHandler && mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
    }

    protected void stopDealingProgress()
    {
        // Closes the dialog and always cancels any pending timeout; onDestroy relies on this.
        if (progress != null)
        {
            progress.dismiss();
            progress = null;
        }
        if(mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * 如果正在会议界面，显示悬浮窗
     */
    protected void showConferenceFlowWindowIfIsMeeting() {
        // Posts the event only when UcspManager reports a meeting in progress; otherwise nothing
        // happens.
        if (UcspManager.getInstance().isMeeting()) {
            EventBus.getDefault().post(new ConfClickEvent(110001));
        }
    }

    /**
     * 7.0系统和适配的全面屏手机沉浸式主题适配
     */
    public void initImmersiveTheme() {
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // setStatusBarColor call below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //布局延伸到状态栏下方，状态栏依然可见，Activity的顶端布局会被覆盖
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //状态栏使用深色字体
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(option);
        //设置状态栏颜色透明
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置是否让ContentView fitsSystemWindow
     * 即让view的padding值为系统状态栏的高度
     * 使屏幕内容在系统状态栏以下展示
     *
     * @param bFit true表示需要为状态栏保留空间
     *             false表示不需要为状态栏保留空间
     */
    public void setContentViewFitWindow(boolean bFit) {
        // Acts only on the first child of the content frame, so it takes effect only after a
        // layout is set; with no frame or child it returns without change.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (contentView == null || contentView.getChildAt(0) == null) return;
        contentView.getChildAt(0).setFitsSystemWindows(bFit);
    }
}
