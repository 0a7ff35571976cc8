/*
 * Manages one overlay window that floats a call-status view above other apps during a conference.
 * The window has two modes: a compact mode showing a chronometer or a status text, and a video
 * mode with remote and local surfaces. showOrHideConferenceFlowWindow is the main entry point: it
 * adds or removes the view through the WindowManager, then starts WatchService with a foreground
 * flag that follows whether the window actually ended up shown. A touch listener drags the window,
 * snaps it to the nearer side edge on release, and treats a short move as a tap that opens the
 * conference activity. Showing can be delayed through a main-thread Handler and cancelled.
 */
package com.talletia.softda.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Chronometer;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.receiver.WatchService;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.ConfInfo;
import com.talletia.softda.sdk_ucsp.event.PermissionsCheckEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议悬浮窗
 */
public class FlowWindowManager {
    private static final String TAG = "FlowWindowManager";

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile FlowWindowManager instance;

    /**
     * Set when addView fails and cleared on a successful add or on hide; static so other code can
     * query it through isNeedShowWhenPermissionOpen() without an instance.
     */
    private static boolean isNeedShowWhenPermissionOpen = false;

    /**
     * Sizes are in dp and only become pixels through DisplayUtil.dip2px when they are written into
     * params.
     */
    private static final int FLOW_NORMAL_WIDTH = 75;//悬浮窗宽
    private static final int FLOW_NORMAL_HEIGHT = 82;//悬浮窗高
    private static final int FLOW_VIDEO_WIDTH = 94;//视频悬浮窗宽
    private static final int FLOW_VIDEO_HEIGHT = 168;//视频悬浮窗高

    /**
     * Hash codes of layouts currently added to the WindowManager; added after a successful addView
     * and removed on hide, so isHasShowView works across instances.
     */
    private static HashSet<Integer> showViewList = new HashSet<>();

    /**
     * Mode selector for show and update; a value other than these two still adds the window, but
     * with whatever visibilities and size were left from before.
     */
    public static int FLOWMODE_NORMAL = 0;

    public static int FLOWMODE_VIDEO = 1;

    //wm
    private WindowManager wm;

    private Context context;


    /**
     * Captured once in initLayoutParams; the edge snapping in the touch listener relies on these
     * values.
     */
    private int screenWidth;

    private int screenHeight;

    //是否正在显示
    private boolean isShow;


    /**
     * A single params object is shared by addView, the drag updates and the mode changes, so
     * position survives a hide and re-show while width and height are rewritten per mode.
     */
    private LayoutParams params;//窗口参数


    /**
     * Inflated once; the same view instance is added and removed each time the window is shown or
     * hidden.
     */
    private View flowLayout;

    private Chronometer flowLayoutTime; //上方通话时长

    private TextView tvWait; //状态显示

    private SurfaceView svFlowVideo; //远端视频

    private SurfaceView svLocalFlowVideo; //本地视频

    //绑定的callback，用于动态释放
    private Callback callback;

    /**
     * Held for the same reason as callback, so a later initLocalSurface can unregister it before
     * registering a new one.
     */
    private Callback localCallback;

    //是否初始化过callback
    public boolean isInitSurface;

    /**
     * Bound to the main looper, so the delayed show always runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mainHandler;

    /**
     * When set during a conference, confOperateTrace stamps this object with an operation type and
     * reports it.
     */
    private ConfInfo traceConfInfo;

    /**
     * A single Runnable instance is kept so removeShowFlowWindowRunnable can cancel exactly what
     * showConferenceFlowWindowPostDelayed posted; it always opens compact mode.
     */
    private Runnable showFlowWindowRunnable = () -> {
        ConfLog.d(TAG, "showFlowWindowRunnable");
        showOrHideConferenceFlowWindow(true, FlowWindowManager.FLOWMODE_NORMAL);
    };

    public static void setIsNeedShowWhenPermissionOpen(boolean isNeedShowWhenPermissionOpen) {
        FlowWindowManager.isNeedShowWhenPermissionOpen = isNeedShowWhenPermissionOpen;
    }

    /**
     * 获取实例
     *
     * @return 返回会议悬浮窗实例
     */
    public static FlowWindowManager getInstance() {
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (FlowWindowManager.class) {
                if (instance == null) {
                    instance = new FlowWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造
     */
    public FlowWindowManager() {
        // The application context is used, so the window is not tied to any single activity's
        // lifetime.
        context = MoaGlobalVarManager.getAppContext();
        mainHandler = new Handler(Looper.getMainLooper());
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated without a parent; the size and position come from params when the view is added
        // to the window.
        flowLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.voip_flow_layout, null, false);
        tvWait = flowLayout.findViewById(R.id.tv_wait);
        svFlowVideo = flowLayout.findViewById(R.id.sf_flow_video);
        svLocalFlowVideo = flowLayout.findViewById(R.id.sf_local_flow_video);
        flowLayoutTime = flowLayout.findViewById(R.id.flow_layout_time);
        // With "%s" the chronometer shows only the elapsed time, with no surrounding text.
        flowLayoutTime.setFormat("%s");
        tvWait.setVisibility(View.GONE);
        // Must run after inflation, because it attaches the touch listener to flowLayout.
        initLayoutParams();
    }

    /**
     * setTraceConfInfo
     *
     * @param info setTraceConfInfo
     */
    public void setTraceConfInfo(ConfInfo info) {
        traceConfInfo = info;
    }

    private void initLayoutParams() {
        params = new LayoutParams();
        // Window type by API level: 26 and above uses the overlay type, 19 to 23 uses the toast
        // type, and everything else (below 19, or 24 and 25) uses the phone type.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 24) {
            params.type = LayoutParams.TYPE_TOAST;
        } else {
            params.type = LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;

        // Not focusable, so keys go to the app underneath; not touch-modal, so touches outside the
        // window pass through to it.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        // The code treats x and y as offsets from the screen centre, as the snapping in
        // flowTouchListener also does, so this initial position lies toward the top-right.
        params.x = screenWidth / 2 - params.width;
        params.y = params.height - screenHeight / 2;

        flowLayout.setOnTouchListener(flowTouchListener());
    }

    /**
     * 悬浮窗点击事件
     *
     * @return 返回OnTouchListener
     */
    private View.OnTouchListener flowTouchListener() {
        return new View.OnTouchListener() {
            // The pointer and window positions are captured at ACTION_DOWN, so every move is
            // computed from the gesture's start rather than accumulated step by step.
            int lastX, lastY, paramX, paramY;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the view itself moves, which
                        // would shift any view-relative coordinates under the finger.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        // 更新悬浮窗位置
                        if (wm != null) {
                            wm.updateViewLayout(flowLayout, params);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        final int eventX = (int) event.getRawX();
                        final int eventY = (int) event.getRawY();
                        // dx and dy are recomputed from the release point, because the switch
                        // shares one scope and the MOVE values may be stale.
                        dx = eventX - lastX;
                        dy = eventY - lastY;
                        // The tap threshold is compared squared, so no square root is needed. For
                        // example, a threshold of 24 px becomes 576; a release 10 px right and 10
                        // px down gives 200, which is less than 576, so it counts as a tap.
                        int standardDisPix = DisplayUtil.dip2px(ViewConfiguration
                                .get(MoaGlobalVarManager.getAppContext()).getScaledTouchSlop());
                        //没有开方
                        standardDisPix = standardDisPix * standardDisPix;
                        int distance = dx * dx + dy * dy;
                        if (distance < standardDisPix) {
                            // A tap still falls through to the snapping below, so the window also
                            // settles on an edge.
                            onClick();
                        }
                        int tempX;
                        // The side is chosen by where the window's centre offset would land. For
                        // example, with screenWidth 1080, a final x of -30 snaps to -540 + width/2
                        // + 14dp, and anything from 0 upward snaps to 540 - width/2 - 14dp.
                        if (paramX + dx < 0) {
                            // 贴靠左侧边缘
                            tempX = screenWidth * -1 / 2 + params.width / 2 + DisplayUtil.dip2px(14);
                        } else {
                            // 贴靠右侧边缘
                            tempX = screenWidth / 2 - params.width / 2 - DisplayUtil.dip2px(14);
                        }
                        // 更新浮动窗口位置参数
                        if (wm != null) {
                            params.x = tempX;
                            // Only x snaps; y keeps the dragged vertical offset.
                            params.y = paramY + dy;
                            wm.updateViewLayout(flowLayout, params);
                        }
                        ConfLog.d(TAG, "flow layout move diatance=" + distance + ", standardDisPix=" + (standardDisPix));
                        break;
                    default:
                        // Other actions, including cancel, are reported as unhandled.
                        return false;
                }
                return true;
            }
        };
    }

    /**
     * 显示会议悬浮窗
     *
     * @param flowMode flowMode
     */
    private void showConferenceFlowWindow(int flowMode) {
        // Show path: set the view's contents for the mode, size params, trace, then add to the
        // WindowManager.
        ConfLog.i(TAG, "showConferenceFlowWindow flowMode:" + flowMode + " isShow:" + isShow);
        // A repeated show is a no-op, so changing mode on a visible window must go through
        // updateFlowWindowWhenStartConference.
        if (isShow) {
            return;
        }
        // Set before addView; if the add fails, hideConferenceFlowWindow below sees it as true,
        // resets it and absorbs the failed removeView.
        this.isShow = true;
        if (flowMode == FlowWindowManager.FLOWMODE_NORMAL) {
            svFlowVideo.setVisibility(View.GONE);
            svLocalFlowVideo.setVisibility(View.GONE);
            // Compact mode checks in priority order: an away state shows the pause text, no
            // connection yet shows the waiting text, and otherwise the chronometer runs from the
            // call's start time.
            if (UcspManager.getInstance().isIsAway()) {
                tvWait.setVisibility(View.VISIBLE);
                tvWait.setText(R.string.ucsp_call_pause);
                flowLayoutTime.setVisibility(View.GONE);
            } else {
                if (!UcspManager.getInstance().isConnected()) {
                    tvWait.setVisibility(View.VISIBLE);
                    tvWait.setText(R.string.voip_wait_accept);
                    flowLayoutTime.setVisibility(View.GONE);
                } else {
                    tvWait.setVisibility(View.GONE);
                    flowLayoutTime.setVisibility(View.VISIBLE);
                    flowLayoutTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    flowLayoutTime.start();
                }

            }
            this.params.width = DisplayUtil.dip2px(FLOW_NORMAL_WIDTH);
            this.params.height = DisplayUtil.dip2px(FLOW_NORMAL_HEIGHT);
        } else if (flowMode == FlowWindowManager.FLOWMODE_VIDEO) {
            svFlowVideo.setVisibility(View.VISIBLE);
            svLocalFlowVideo.setVisibility(View.VISIBLE);
            flowLayoutTime.setVisibility(View.GONE);
            tvWait.setVisibility(View.GONE);
            // Before connection the remote view is passed 1 by 1 and the local view the window's
            // full size.
            if (!UcspManager.getInstance().isConnected()) {
                UcspManager.getInstance().resetViewLayoutParams(svFlowVideo, 1, 1);
                UcspManager.getInstance().resetViewLayoutParams(svLocalFlowVideo, FLOW_VIDEO_WIDTH, FLOW_VIDEO_HEIGHT);
            }
            // Surface callbacks are registered only once per shown period; hide clears
            // isInitSurface, so the next video show registers them again.
            initSurface();
            this.params.width = DisplayUtil.dip2px(FLOW_VIDEO_WIDTH);
            this.params.height = DisplayUtil.dip2px(FLOW_VIDEO_HEIGHT);

        }
        try {
            // The trace is sent before addView, so it is reported even when the add then fails.
            confOperateTrace(70);
            wm.addView(flowLayout, params);
            showViewList.add(flowLayout.hashCode());
            isNeedShowWhenPermissionOpen = false;
        } catch (WindowManager.BadTokenException exception) {
            // Hide runs before the flag is set to true, because hide itself clears that flag.
            hideConferenceFlowWindow();
            showOrHideConferenceNotification(false);
            isNeedShowWhenPermissionOpen = true;
            ConfLog.e(TAG, "showConferenceFlowWindow BadTokenException:" + exception.getMessage());
            // The window is rolled back and the notification turned off, then an event is posted
            // so a subscriber can handle the permission check.
            EventBus.getDefault().post(new PermissionsCheckEvent(121003));
            exception.printStackTrace();
        }
    }

    private void hideConferenceFlowWindow() {
        ConfLog.i(TAG, "hideConferenceFlowWindow wm:" + wm + " isShow:" + isShow);
        // Does nothing unless the window is recorded as shown, so repeated hides are harmless.
        if (wm != null) {
            if (isShow) {
                this.isShow = false;
                // An explicit hide also cancels any pending re-show after permission is granted.
                this.isNeedShowWhenPermissionOpen = false;
                this.isInitSurface = false;
                showViewList.remove(flowLayout.hashCode());
                try {
                    confOperateTrace(71);
                    // Exceptions are swallowed, so the state stays hidden even if removing the
                    // view fails, as after a failed add.
                    wm.removeView(flowLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示或隐藏悬浮窗
     *
     * @param isShow   显示隐藏
     * @param flowMode flowMode
     */
    public synchronized void showOrHideConferenceFlowWindow(boolean isShow, int flowMode) {
        // Synchronized so a show and a hide from different threads cannot interleave their changes
        // to isShow and params.
        if (isShow) {
            showConferenceFlowWindow(flowMode);
        } else {
            hideConferenceFlowWindow();
        }
        // The notification follows the actual result. For example, if a show is requested but
        // addView throws, this.isShow is false by now, so false is passed and the notification is
        // turned off.
        showOrHideConferenceNotification(isShow && this.isShow);
    }

    /**
     * Replaces any earlier remote callback before adding a new one, so repeated initialisation
     * never stacks listeners on the holder.
     */
    private void initRemoteSurface() {
        SurfaceHolder holder = svFlowVideo.getHolder();
        if (callback != null) {
            holder.removeCallback(callback);
        }
        callback = new Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                ConfLog.d(TAG, "surfaceCreated");
                // The surface is handed over through ThreadUtil.executeConfLocalSingle rather than
                // directly, unlike the local callback.
                ThreadUtil.executeConfLocalSingle(() -> UcspManager.getInstance().setRemoteSurface(holder.getSurface(), 4));
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                ConfLog.d(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                ConfLog.d(TAG, "surfaceDestroyed");
            }

        };
        // Only surfaceCreated does any work; changed and destroyed just log.
        holder.addCallback(callback);
    }

    /**
     * Same replace-then-add pattern as initRemoteSurface, for the local preview view.
     */
    private void initLocalSurface() {
        SurfaceHolder holder = svLocalFlowVideo.getHolder();
        if (localCallback != null) {
            holder.removeCallback(localCallback);
        }
        localCallback = new Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                ConfLog.d(TAG, "local surfaceCreated");
                // The local holder is bound first and the camera call follows, both inside the
                // surface callback.
                UcspManager.getInstance().setLocalSurface(context, holder, 5);
                UcspManager.getInstance().openOrCloseCamera(3);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                ConfLog.d(TAG, "local surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                ConfLog.d(TAG, "local surfaceDestroyed");
            }

        };
        holder.addCallback(localCallback);
    }

    /**
     * Registers both callbacks once until hideConferenceFlowWindow resets isInitSurface.
     */
    private void initSurface() {
        ConfLog.d(TAG, "initSurface:" + isInitSurface);
        if (!isInitSurface) {
            initRemoteSurface();
            initLocalSurface();
            isInitSurface = true;
        }
    }

    /**
     * 是否需要显示通知栏并启动Service
     *
     * @param isNeedShow 是否需要显示
     */
    private synchronized void showOrHideConferenceNotification(boolean isNeedShow) {
        // Both branches start WatchService: foregroundFlag "1" carries the display strings and the
        // origin value, and "0" carries nothing else.
        ConfLog.i(TAG, "showOrHideConferenceNotification notification isNeedShow:" + isNeedShow);
        // context comes from the constructor; this guard just returns if it is absent.
        if (context == null) {
            ConfLog.e(TAG, "showOrHideConferenceNotification context is null,so return.");
            return;
        }
        if (isNeedShow) {
            Intent intent = new Intent(context, WatchService.class);
            intent.putExtra("foregroundFlag", "1");
            intent.putExtra("callingName", context.getString(R.string.conference));
            intent.putExtra("chatTime", context.getString(R.string.sipvoicechatting));
            intent.putExtra("fromView", 2);
            context.startService(intent);
        } else {
            Intent intent = new Intent(context, WatchService.class);
            intent.putExtra("foregroundFlag", "0");
            context.startService(intent);
        }
    }

    /**
     * 重新开会，更新悬浮窗
     *
     * @param flowMode flowMode
     */
    public void updateFlowWindowWhenStartConference(int flowMode) {
        // On a visible window, the view is reconfigured in place with updateViewLayout instead of
        // being removed and added again. On a hidden window, it falls through to the normal show
        // path, which also handles the notification.
        ConfLog.i(TAG, "updateFlowWindowWhenStartConference flowMode:" + flowMode + " isShow:" + isShow);
        if (isShow) {
            if (flowMode == FlowWindowManager.FLOWMODE_NORMAL) {
                svFlowVideo.setVisibility(View.GONE);
                svLocalFlowVideo.setVisibility(View.GONE);
                // Unlike the show path, compact mode here only checks the away state; otherwise it
                // starts the chronometer without checking the connection.
                if (UcspManager.getInstance().isIsAway()) {
                    tvWait.setVisibility(View.VISIBLE);
                    tvWait.setText(R.string.ucsp_call_pause);
                    flowLayoutTime.setVisibility(View.GONE);
                } else {
                    flowLayoutTime.setVisibility(View.VISIBLE);
                    flowLayoutTime.setBase(UcspManager.getInstance().getCurrentStartTime());
                    flowLayoutTime.start();
                    tvWait.setVisibility(View.GONE);
                }

                this.params.width = DisplayUtil.dip2px(FLOW_NORMAL_WIDTH);
                this.params.height = DisplayUtil.dip2px(FLOW_NORMAL_HEIGHT);
                wm.updateViewLayout(flowLayout, params);
            } else if (flowMode == FlowWindowManager.FLOWMODE_VIDEO) {
                svFlowVideo.setVisibility(View.VISIBLE);
                svLocalFlowVideo.setVisibility(View.VISIBLE);
                flowLayoutTime.setVisibility(View.GONE);
                tvWait.setVisibility(View.GONE);
                UcspManager.getInstance().resetViewLayoutParams(svLocalFlowVideo, 1, 1);
                UcspManager.getInstance().resetViewLayoutParams(svFlowVideo, FLOW_VIDEO_WIDTH, FLOW_VIDEO_HEIGHT);
                // surfaceCreated does not fire again for a surface that already exists, so the
                // current remote surface is passed over directly and the camera call is repeated.
                if (isInitSurface) {
                    SurfaceHolder holder = svFlowVideo.getHolder();
                    UcspManager.getInstance().setRemoteSurface(holder.getSurface(), 5);
                    UcspManager.getInstance().openOrCloseCamera(3);
                } else {
                    initSurface();
                }
                this.params.width = DisplayUtil.dip2px(FLOW_VIDEO_WIDTH);
                this.params.height = DisplayUtil.dip2px(FLOW_VIDEO_HEIGHT);

                wm.updateViewLayout(flowLayout, params);
            }
        } else {
            showOrHideConferenceFlowWindow(true, flowMode);
        }
    }

    /**
     * 判断是有显示的浮窗
     *
     * @return 判断结果
     */
    public static boolean isHasShowView() {
        // True while any layout is recorded as added.
        return !showViewList.isEmpty();
    }

    public static boolean isNeedShowWhenPermissionOpen() {
        return isNeedShowWhenPermissionOpen;
    }

    private void onClick() {
        ConfLog.d(TAG, "onClick getActivityMode:" + UcspManager.getInstance().getActivityMode());
        // A tap while the conference activity is finishing is ignored, so no new activity is
        // started over it.
        if (UcspManager.getInstance().isConfActivityFinishing()) {
            ConfLog.d(TAG, "onClick conf activity is finishing so return.");
            return;
        }
        // Below Android P the activity is launched by sending a PendingIntent; from P on it is
        // started directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Intent mIntent = new Intent(MoaGlobalVarManager.getAppContext(), UcspConferenceActivity.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity(MoaGlobalVarManager.getAppContext(), 0, mIntent, 0);
            try {
                mPendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The current activity is preferred as the launcher, so the slide transition can be
            // applied; the app context is the fallback.
            Context tempContext = MoaGlobalVarManager.getCurrentActivity();
            if (null == tempContext) {
                tempContext = MoaGlobalVarManager.getAppContext();
            }
            Intent startIntent = new Intent(tempContext, UcspConferenceActivity.class);
            // NEW_TASK is needed when launching from the application context, which is not an
            // activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tempContext.startActivity(startIntent);
            if (tempContext instanceof Activity) {
                ConfLog.d(TAG, "onClick overridePendingTransition tempContext:" + tempContext);
                ((Activity) tempContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

    /**
     * 移除延时显示悬浮窗的动作
     */
    public void removeShowFlowWindowRunnable() {
        // Cancels only a show that is still queued; a window already shown stays up.
        ConfLog.d(TAG, "removeShowFlowWindowRunnable");
        mainHandler.removeCallbacks(showFlowWindowRunnable);
    }

    /**
     * 延时显示悬浮窗，可通过removeShowFlowWindowRunnable()取消
     */
    public void showConferenceFlowWindowPostDelayed() {
        // Shows compact mode after 400 ms. Posting twice queues two runs, but the second does
        // nothing because of the isShow guard.
        mainHandler.postDelayed(showFlowWindowRunnable, 400);
    }

    private void confOperateTrace(int operateType) {
        // Reports only while a conference is active and a ConfInfo has been supplied.
        if (traceConfInfo != null && UcspManager.getInstance().isConference()) {
            // The shared ConfInfo is changed in place, so it keeps the last operation type after
            // the report.
            traceConfInfo.operateType = String.valueOf(operateType);
            MonitorManager.getInstance().confOperateTrace(traceConfInfo);
        }
    }
}
