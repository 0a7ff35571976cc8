/*
 * Abstract fragment base that forwards lifecycle events to templates through AppFragmentImpl,
 * tracks whether it is in the foreground, and routes deferred work through a ViewHandler bound to
 * itself. onAttach marks it live and stores the context. onDetach marks it finishing, drops
 * pending handler work and unregisters it from the event bus. The toast helpers post to the
 * handler instead of showing the toast at once.
 */
package cn.com.talletia.app.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.commonutils.soft.HideInput;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.proxy.ViewsProxyer;
import cn.com.talletia.app.base.weight.ViewHandler;

/**
 * <pre>
 * 功能模块：   新的Fragment超类
 * 类描述  ：
 *
 * 附加说明：
 * </pre>
 *
 */
public abstract class BaseAppFragment extends BaseFragment implements ViewHandler.IHandleView {

    /**
     * Read by isForeground(). onPause and onResume set the protected forground field below along
     * with it, but setForground changes only this one.
     */
    private boolean isForground;    // fragment是否到前台
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    /**
     * Starts true, so isFinishing() reports true until onAttach runs.
     */
    boolean isFinishing = true;

    public ViewHandler<BaseAppFragment> getHandler() {
        return mHandler;
    }

    /**
     * getHandler and getMyHandler both return this same instance.
     */
    protected ViewHandler<BaseAppFragment> mHandler = new ViewHandler<>(this);

    public ViewHandler<BaseAppFragment> getMyHandler() {
        return mHandler;
    }

    /**
     * 本fragment是否在前台
     */
    protected boolean forground;

    protected void hideInput(EditText input) {
        if (getActivity() == null) return;
        new HideInput(getActivity(), input).hideInput();
    }

    protected void hideDialog(Dialog dlg) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }


    @Override
    protected void findViews() {

    }

    protected void initViews() {

    }

    /**
     * Subclasses that override this must call super to keep the registration that onDetach undoes.
     */
    protected void initData() {
        //注册本页面
        EventExtKt.registerEventBus(this);
    }

    protected void initViewEvents() {

    }

    /**
     * 本fragment是否在前台
     */
    public boolean isForeground() {
        return isForground;
    }

    public void setForground(boolean forground) {
        this.isForground = forground;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFinishing = false;
        mContext = context;
    }

    @Override
    public void onDetach() {
        isFinishing = true;
        // A null token removes every pending callback and message, so tasks queued by post or
        // postDelayed do not run after detach.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        EventExtKt.unregisterEventBus(this);
        super.onDetach();
    }


    /**
     * Return true in a subclass to have onViewCreated wrap the view tree in a ViewsProxyer.
     */
    protected boolean viewProxyer() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after BaseFragment.onViewCreated has called findViews, so templates see the found
        // views.
        AppFragmentImpl.onViewCreated(this);

        if (viewProxyer()) {
            new ViewsProxyer(this, view,
                    ViewsProxyer.userActionListner(TAG));
        }
    }

    @Override
    public void onPause() {

        // Templates run here before the flags are cleared, and onResume sets the flags before its
        // templates run. So templates see isForeground() as true in both events.
        AppFragmentImpl.onPause(this);
        setForground(false);
        super.onPause();
        forground = false;

    }

    @Override
    public void onResume() {
        setForground(true);
        forground = true;
        AppFragmentImpl.onResume(this);
        // BaseFragment.onResume, which may run the refresh hooks, comes after the templates.
        super.onResume();

    }

    @Override
    public void onDestroy() {
        AppFragmentImpl.onDestroy(this);
        getHandler().cancel();
        super.onDestroy();

    }

    @Override
    public void onStop() {
        // Unlike onPause and onDestroy, onStart and onStop call super before the templates.
        super.onStop();
        AppFragmentImpl.onStop(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        AppFragmentImpl.onStart(this);

    }

    /**
     * 弹出提示信息
     *
     * @param resId
     */
    public void showToast(final int resId) {
        // Posting defers the toast to the handler, and getActivity() is read when the task runs,
        // not when it is posted.
        post(new Runnable() {
            @Override
            public void run() {
                MyToast.show(getActivity(), resId);
            }
        });
    }

    /**
     * 弹出系统提示信息
     *
     * @param resStr
     */
    public void showToast(final String resStr) {
        post(new Runnable() {
            @Override
            public void run() {
                MyToast.show(getActivity(), resStr);
            }
        });
    }


    /**
     * show toast in location of the specific gravity
     *
     * @param gravity   toast location,like {@link android.view.Gravity#TOP}
     * @param resString resId like {"R.string.***";}
     */
    public void showToastLocation(final int gravity, final int resString) {
        post(new Runnable() {
            @Override
            public void run() {
                // Uses the context saved in onAttach rather than getActivity().
                MyToast.showLocation(mContext, gravity, resString);
            }
        });
    }

    /**
     * whether activity finishing.
     *
     * @return true if activity finishing.
     */
    @Override
    public boolean isFinishing() {
        // True before onAttach, after onDetach, when there is no host activity, or when that
        // activity is finishing.
        return isFinishing || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * <pre>
     *     提交延迟Handler任务
     * </pre>
     *
     * @param task        任务Runnable
     * @param delayMillis 延迟时间
     */
    public void postDelayed(final Runnable task, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(task, delayMillis);
        }
    }

    /**
     * <pre>
     *     移除Handler任务
     * </pre>
     *
     * @param task 任务Runnable
     */
    public void removeRunnableCallback(final Runnable task) {
        if (mHandler != null && task != null) {
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * 异步线程
     */
    public void postAsync(Runnable runnable) {
        // Bypasses mHandler, so onDetach does not remove this task.
        ThreadUtil.runInAsync(runnable);
    }

    /**
     * post handler main ui runnable.
     */
    public void post(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }

    }

}
