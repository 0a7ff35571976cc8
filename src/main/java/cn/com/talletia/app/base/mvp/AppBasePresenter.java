/*
 * Base presenter for an MVP screen: attach stores the view, borrows its Handler and registers on
 * the event bus, and onDestroy clears that Handler's pending work and unregisters. Between the
 * two, subclasses post work to the UI thread through the view's Handler, run work off the main
 * thread via postAsync, and send or receive bus events. The lifecycle hooks are empty and left for
 * subclasses to override.
 */
package cn.com.talletia.app.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.app.EventExtKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : MVP 的消息传递类 -- Presenter
 */

public class AppBasePresenter<V extends AppBasePresenter.View> {

    /**
     * Null until attach runs; methods that read it directly, such as getString, throw
     * NullPointerException before then.
     */
    protected V presenterView;

    //View 的公共交互接口
    public interface View {
        Handler getHandler();

        boolean isAppActivityFinish();

        void startActivity(Intent intent);

        String getString(int resId);

        void showToast(int resId);

        void showToast(String msg);

    }

    // Model层基类接口
    public interface Model {

    }

    /**
     * Built from the runtime class, so it holds the subclass name, not AppBasePresenter.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * The view's own Handler, so posts from here share the view's message queue.
     */
    protected Handler mHandler;

    public AppBasePresenter() {
    }

    public AppBasePresenter(V v) {
        attach(v);
    }

    /**
     * 绑定view，取得其Handler并注册事件总线
     *
     * @param v view
     */
    public void attach(V v) {
        presenterView = v;
        mHandler = presenterView.getHandler();
        EventExtKt.registerEventBus(this);
    }

    /**
     * post
     * 在UI线程执行，页面已结束时忽略
     *
     * @param r runnable
     */
    public void postMainThread(Runnable r) {
        // Work is dropped rather than queued when nothing is attached or the activity reports it
        // is finishing.
        if (mHandler == null || presenterView == null || presenterView.isAppActivityFinish()) {
            return;
        }
        mHandler.post(r);
    }

    // 非主线程直接执行，主线程则交给线程池
    protected void postAsync(Runnable runnable) {
        // Off the main looper the runnable runs inline on the calling thread, so the caller blocks
        // until it finishes.
        if (!ThreadUtil.isMainLooper()) {
            runnable.run();
        } else {
            cn.com.talletia.app.ThreadUtil.executeRunnable(runnable);
        }
    }

    /**
     * postDelayed
     *
     * @param r           runnable
     * @param delayMillis delayMillis
     */
    public void postDelayedMainThread(Runnable r, int delayMillis) {
        if (mHandler == null || presenterView == null || presenterView.isAppActivityFinish()) {
            return;
        }
        mHandler.postDelayed(r, delayMillis);
    }

    /**
     * 获取String资源
     *
     * @param resId 资源ID
     * @return 字符串
     */
    protected String getString(int resId) {
        return presenterView.getString(resId);
    }

    /**
     * 发送事件
     *
     * @param event 事件对象
     */
    protected void postEvent(Object event) {
        EventExtKt.postEvent(event);
    }

    /**
     * 清理未执行完的消息并注销事件总线
     */
    public void onDestroy() {
        // 清理未执行完的消息
        if (mHandler != null) {
            // A null token removes every pending callback and message on this Handler, including
            // any the view itself posted, since the Handler is shared.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventExtKt.unregisterEventBus(this);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void queueIdle() {
    }

    /**
     * 基于事件总线的方式接收消息，具体消费事件线程由[Subscribe]的threadMode参数决定。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Object event) {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(Object event) {

    }
}
