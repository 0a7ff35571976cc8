/*
 * Base AppCompatActivity that supplies lifecycle hooks, a per-activity ViewHandler for posting
 * work, event bus wiring, a map of mock fragments keyed by container view, soft keyboard helpers,
 * slide transitions and orientation checks. onCreate requests window features before
 * super.onCreate and marks the first resume, so onResume calls onResumeOnly only on later resumes.
 * Subclasses opt in to event bus registration by calling initData and to the idle callback by
 * calling initBase. onDestroy undoes both, cancels the handler, unregisters mock fragments and
 * destroys HTTP requests for this activity.
 */
package cn.com.talletia.app.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.com.talletia.android.app.activity.ActivityManager;
import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.app.fragment.BaseMockFragment;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.android.util.ResourceUtils;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.app.base.commonutils.soft.ViewReleaseUtils;
import cn.com.talletia.app.base.proxy.ViewsProxyer;
import cn.com.talletia.app.base.weight.ViewHandler;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.core.Logger;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务无关的Activity
 */

public abstract class BaseActivity extends AppCompatActivity implements ViewHandler.IHandleView {
    /**
     * The runtime subclass's simple name, so logs and proxy listeners name the concrete screen
     * rather than BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * ConcurrentHashMap rejects null keys and values, so adding with a null container or fragment
     * throws NullPointerException.
     */
    private Map<ViewGroup, BaseMockFragment> baseMockFragmentMap = new ConcurrentHashMap<>();
    /**
     * True from onCreate until the first onResume, which uses it to skip the refresh on the first
     * appearance.
     */
    private boolean onCreateAndOnResume = false;

    /**
     * Gates both the vibration in initBase and every call to vibrate; it starts false, so
     * vibration is off until a subclass sets it.
     */
    protected boolean vibrateFlag = false;

    /**
     *
     * 获取handler
     *
     * @return handler
     */
    public ViewHandler<BaseActivity> getHandler() {
        // Returns the same handler that post and postDelayed use and that onDestroy cancels.
        return mHandler;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so a subclass can request window features before any
        // content is set, as Android requires.
        requestWindowFeature();
        super.onCreate(savedInstanceState);
        // Reset here; finish and onDestroy set it to true.
        this.isAppActivityFinish = false;
        onCreateAndOnResume = true;

    }

    protected void requestWindowFeature() {

    }

    /** activity是否已经销毁*/
    protected boolean isAppActivityFinish = false;
    /**
     * activity是否已经销毁
     * @return
     */
    public boolean isAppActivityFinish() {
        return isAppActivityFinish;
    }

    //==================================== 统一Handler =============================================//

    protected ViewHandler mHandler = new ViewHandler<>(this);

    public void postDelayed(Runnable r, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * 异步线程调用
     * @param r    Runnable
     */
    public void postAsync(Runnable r) {
        // Bypasses mHandler, unlike post and postDelayed.
        ThreadUtil.runInAsync(r);
    }

    /**
     * @param r Runnable
     */
    public void post(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        }
    }

    /**
     * Not called by this class; a subclass must call it to register, and onDestroy unregisters
     * whether or not it was called.
     */
    protected void initData() {

        //发布订阅者模式
        EventExtKt.registerEventBus(this);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Wraps the given view itself, unlike the other setContentView overloads that wrap the
        // decor view, and does not call findViews.
        if (viewProxyer()) {
            new ViewsProxyer(this, view, ViewsProxyer.userActionListner(TAG));
        }
    }

    /**
     * 是否进行自动代理
     *
     * @return boolean
     */
    protected boolean viewProxyer() {
        return false;
    }

    /**
     * On the first resume after onCreate the flag is true, so onResumeOnly is skipped; the flag is
     * then cleared, so a later pause and resume, such as returning from another screen, refreshes
     * data and views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateCurrentActivity();
        if (!onCreateAndOnResume) {
            onResumeOnly();

        }
        onCreateAndOnResume = false;
    }


    private void updateCurrentActivity() {
    }



    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // findViews runs right after the content is set so subclasses can look up views in it.
        findViews();
        if (viewProxyer()) {

            new ViewsProxyer(this, getWindow().getDecorView(),
                    ViewsProxyer.userActionListner(TAG));

        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Reports a view-state action before and after inflation, each tagged with this screen's
        // name.
        UserActionMsg.onHandleViewRecycle(TAG + " inflateView()");
        super.setContentView(layoutResID);
        UserActionMsg.onHandleViewRecycle(TAG + " setContentView()");

        findViews();

        if (viewProxyer()) {
            new ViewsProxyer(
                    this, getWindow().getDecorView(), ViewsProxyer.userActionListner(TAG));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Set before super.finish, so isAppActivityFinish is true as soon as finishing starts,
        // before onDestroy.
        this.isAppActivityFinish = true;
        super.finish();
        Stack<Activity> activityStack = ActivityManager.getActivityStack();
        // When the stack is null, only the flag and super.finish apply.
        if (activityStack != null) {
            activityStack.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The queue keeps its own reference to the idle handler, so it must be removed before the
        // field is nulled.
        Looper.myQueue().removeIdleHandler(mMessageQueueIdleHandler);
        mMessageQueueIdleHandler = null;

        if (mHandler != null) {
            mHandler.cancel();
        }
        this.isAppActivityFinish = true;
        ViewReleaseUtils.removeViewEvent(this);

        HttpManager.destroyRequests(this);
        EventExtKt.unregisterEventBus(this);
        clearBaseMockFragmentList();
        super.onDestroy();

    }


    protected void initWindowFeature() {

    }

    protected void initContentView() {
    }

    protected void initMenu() {
    }

    protected void initMenuEvents() {
    }


    /**
     * 查询View
     */
    protected void findViews() {
    }


    protected void initViews() {
    }


    protected void initViewEvents() {
    }


    protected void refreshViews() {
    }


    protected void refreshViewEvents() {
    }

    //==================================== ActionBar start ==============================================//

    protected void initActionBarCustomView() {
        // Both initActionBarCustomView and initActionBarEvents only call setActionBarCustomView,
        // so overriding that one method covers both.
        setActionBarCustomView();
    }

    public void inflateContextMenu(ContextMenu menu, int... menuItems) {
    }

    protected void initActionBarEvents() {
        setActionBarCustomView();
    }

    /**
     * 改变 ActionBar 标题和点击事件
     */
    public void setActionBarCustomView() {
    }

    //==================================== ActionBar end ================================================//


    /**
     * 替换Mock的FrameLayout布局
     *
     * @param viewGroup
     * @param baseMockFragment
     */
    public void replaceMockFragment(ViewGroup viewGroup, BaseMockFragment baseMockFragment) {
        // The old view is removed with removeAllViews and the new root view added. The previous
        // map entry is then unregistered from the event bus and replaced. The new fragment is
        // stored but not registered here.
        viewGroup.removeAllViews();
        viewGroup.addView(baseMockFragment.getRootView());
        removeBaseMockFragment(viewGroup, baseMockFragmentMap.get(viewGroup));
        addBaseMockFragment(viewGroup, baseMockFragment);
    }

    /**
     *
     * 添加BaseMockFragment列表点
     *
     * @param viewGroup 父视图FrameLayout
     * @param baseMockFragment
     */
    public void addBaseMockFragment(ViewGroup viewGroup, BaseMockFragment baseMockFragment) {
        // A second fragment for the same container replaces the first without unregistering it;
        // replaceMockFragment does that step.
        baseMockFragmentMap.put(viewGroup, baseMockFragment);
    }

    /**
     *
     * 删除BaseFragment对象
     *
     * @param viewGroup 父视图FrameLayout
     * @param baseMockFragment
     */
    public void removeBaseMockFragment(ViewGroup viewGroup, BaseMockFragment baseMockFragment) {
        // Does nothing for a null fragment; otherwise the entry is removed by container key
        // whether or not the stored value is this fragment.
        if (baseMockFragment != null) {
            // 映射以父视图为键
            if (viewGroup != null) {
                baseMockFragmentMap.remove(viewGroup);
            }
            EventExtKt.unregisterEventBus(baseMockFragment);
        }
    }

    /**
     * 清空Mock视图
     */
    private void clearBaseMockFragmentList() {
        // Unregisters every stored fragment before clearing, so none stays subscribed after
        // onDestroy.
        for (Map.Entry<ViewGroup, BaseMockFragment> entry : baseMockFragmentMap.entrySet()) {
            EventExtKt.unregisterEventBus(entry.getValue());
        }

        baseMockFragmentMap.clear();
    }

    /**
     * 销毁BaseFragment
     *
     * @param baseMockFragmentMap
     */
    public void removeBaseMockFragmentList(Map<ViewGroup, BaseMockFragment> baseMockFragmentMap) {
        // Removing entries while iterating is allowed even when passed getBaseMockFragmentMap,
        // since ConcurrentHashMap iterators do not throw ConcurrentModificationException.
        for (Map.Entry<ViewGroup, BaseMockFragment> entry : baseMockFragmentMap.entrySet()) {
            removeBaseMockFragment(entry.getKey(), entry.getValue());
        }
    }


    /**
     * 事件分发响应
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Object event) {

    }

    /**
     * 事件分发响应
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(final Object event) {
    }

    /**
     * Like onEvent (MAIN, UI thread) and onEventBackground (BACKGROUND), this ASYNC subscriber is
     * an empty hook; EventBus delivers ASYNC events on a pooled thread apart from both the poster
     * and the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final Object event) {

    }

    /**
     * Not called by this class; it must run on a thread with a Looper, normally the main thread,
     * since it registers on Looper.myQueue().
     */
    protected void initBase() {
        if (vibrateFlag) {
            // Vibrates 100 ms only when vibrateFlag is set; vibrate checks the flag again.
            vibrate(100);
        }

        Looper.myQueue().addIdleHandler(mMessageQueueIdleHandler);
    }


    /**
     * Delegates to queueIdle(); under the IdleHandler contract a false return removes it from the
     * queue after this run, while true keeps it for every later idle.
     */
    MessageQueue.IdleHandler mMessageQueueIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            Log.d(TAG, TAG + " queueIdle()");
            return BaseActivity.this.queueIdle();
        }
    };


    /**
     * Default false, so the idle handler fires once, the first time the queue goes idle after
     * initBase.
     */
    public boolean queueIdle() {
        return false;
    }

    /**
     * 页面再次恢复（非首次创建）时刷新数据与视图
     */
    protected void onResumeOnly() {
        // Runs refreshData, refreshViews and refreshViewEvents in that order on every resume
        // except the first one after onCreate.
        refreshData();
        refreshViews();
        refreshViewEvents();
    }


    protected void refreshData() {

    }

    /**
     * 获取资源字符串
     *
     * @param resId 资源Id
     * @return String 资源字符串
     */
    protected String getResourceString(int resId) {
        return getString(resId);
    }

    /**
     * @Description: 根据资源Id获取颜色值
     * @param resId
     *            颜色Id
     */
    protected int getResourceColor(int resId) {
        return ContextProviderKt.getResourceColor(resId);
    }

    public void inflateOptionsMenu(Menu menu, int... menuItems) {
        // Uses the activity's own MenuInflater; the target overload is empty, so nothing is
        // inflated unless a subclass overrides it.
        inflateOptionsMenu(menu, getMenuInflater(), menuItems);
    }

    public void inflateOptionsMenu(Menu menu, MenuInflater menuInflater, int... menuItems) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //============================================================================================//
    /*********************************  软键盘开启和关闭部分 start  ********************************/
    //============================================================================================//

    public void closeSoftKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Needs a focused view for its window token; with nothing focused the keyboard is left as
        // it is.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param view View
     */
    public void closeSoftKeyBoard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 关闭软键盘
     *
     * @param alertDialog AlertDialog
     */
    public void closeSoftKeyBoard(AlertDialog alertDialog) {
        InputMethodManager manager = (InputMethodManager) alertDialog.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (alertDialog.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(alertDialog.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void closeSoftKeyBoard(Dialog dialog) {
        InputMethodManager manager = (InputMethodManager) dialog.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (dialog.getCurrentFocus() != null) {
            // Unlike the AlertDialog overload, which passes 0, this uses HIDE_NOT_ALWAYS; an
            // argument whose static type is AlertDialog picks the AlertDialog overload.
            manager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void showSoftKeyBoard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (view != null) {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
            // may decline to show the keyboard.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            manager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 显示软键盘
     *
     * @param activity Activity
     */
    public void showSoftKeyBoard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(
                INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            manager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 显示软键盘
     *
     * @param fragment Fragment
     */
    public void showSoftKeyBoard(Fragment fragment) {
        // The fragment must be attached; otherwise getActivity() returns null and this throws
        // NullPointerException.
        InputMethodManager manager = (InputMethodManager) fragment.getActivity()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (fragment.getActivity().getCurrentFocus() != null) {
            manager.showSoftInput(fragment.getActivity().getCurrentFocus(),
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 显示软键盘
     *
     * @param alertDialog AlertDialog
     */
    public void showSoftKeyBoard(AlertDialog alertDialog) {
        InputMethodManager manager = (InputMethodManager) alertDialog.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (alertDialog.getCurrentFocus() != null) {
            manager.showSoftInput(alertDialog.getCurrentFocus(),
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //============================================================================================//
    /*********************************  软键盘开启和关闭部分 end  **********************************/
    //============================================================================================//

    /**
     * @Description: 跳转到某Activity
     * @param clazz
     *            Activity
     */
    public void startActivity(Class clazz) {
        // Goes through the overridden startActivity(Intent), so the slide transition applies.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
       * 获取动画对应资源文件
       * @param name 动画名称
       * @return int 资源文件Id
       */
    int getAnimResourceId(String name) {
        // Resolves an anim resource id from its name at runtime via ResourceUtils.
        return ResourceUtils.INSTANCE.getAnimIdByName(this, name);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow startActivity to affect that transition; the enter
        // and exit animations are looked up by name on each call.
        overridePendingTransition(getAnimResourceId("anim_push_right_in"), getAnimResourceId("anim_push_left_out"));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Same transition as startActivity(Intent), so launches for a result animate alike.
        overridePendingTransition(getAnimResourceId("anim_push_right_in"),
            getAnimResourceId("anim_push_left_out"));

    }

    /**
     * 显示系统语音播报
     *
     * @param text 播报文本
     */
    public void speechText(String text) {
    }

    /**
     * 显示系统语音播报
     *
     * @param resId
     */
    public void speechText(int resId) {
    }

    /**
     * 震动， 不同品牌手机有不同震动时间，具体问题可个别处理。
     *
     * @param milliseconds 震动时间
     */
    @SuppressLint("MissingPermission")
    public void vibrate(long milliseconds) {
        // Returns without vibrating when vibrateFlag is false, whatever duration the caller asks
        // for.
        if (vibrateFlag) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 执行异步或者同步线程
     */
    protected void executeRunnable(Runnable runnable) {
        // Uses the app-level ThreadUtil, a different class from the HTTP ThreadUtil behind
        // postAsync.
        cn.com.talletia.app.ThreadUtil.executeRunnable(runnable);
    }

    public void postEvent(Object object) {
        EventExtKt.postEvent(object);
    }

    /*
     * 设置RecyclerView 加载动画
     */
    public void setLayoutAnimation(ViewGroup mRecyclerView, int animId) {
        // Shorthand for the four-argument version with direction 0 and delay 0f.
        ViewHelper.setLayoutAnimation(mRecyclerView, animId, 0, 0f);
    }

    /**
     * 设置listview加载动画
     *
     * @param view      view
     * @param animId    动画
     * @param direction 上下左右
     * @param delay     间隔
     */
    public void setLayoutAnimation(ViewGroup view, int animId, int direction, float delay) {
        ViewHelper.setLayoutAnimation(view, animId, direction, delay);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
        // hides the keyboard before default handling.
        closeSoftKeyBoard();
        return super.onTouchEvent(event);
    }


    /**
     * findFragmentById
     *
     * @param id int
     * @return Fragment
     */
    public Fragment findFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * findFragmentByTag
     *
     * @param tag String
     * @return Fragment
     */
    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public Map<ViewGroup, BaseMockFragment> getBaseMockFragmentMap() {
        // Returns the live map, not a copy, so changes made by callers affect what onDestroy
        // cleans up.
        return baseMockFragmentMap;
    }

    /**
     * 是否是竖屏模式（仅旋转角度为0时视为竖屏）
     *
     * @return
     */
    public boolean isOrientationPortrait() {
        // Only rotation 0 counts as portrait. Rotation is measured from the display's natural
        // orientation, so a device whose natural orientation is landscape also reports portrait at
        // rotation 0. Any unlisted value keeps the default true.
        boolean isPortraitOrientation = true;
        switch (getDisplayRotation(this)) {
            case 0:
                isPortraitOrientation = true;
                break;
            case 90:
                isPortraitOrientation = false;
                break;
            case 180:
                isPortraitOrientation = false;
                break;
            case 270:
                isPortraitOrientation = false;
                break;
        }
        if (isPortraitOrientation) {
            Logger.tag(TAG).d("--isOrientationPortrait()---竖屏");
        } else {
            Logger.tag(TAG).d("--isOrientationPortrait()---横屏");
        }
        return isPortraitOrientation;
    }

    public int getDisplayRotation(Activity activity) {
        // A null activity, or a rotation outside the four Surface constants, gives 0; for example
        // Surface.ROTATION_270 maps to 270 degrees.
        if (activity == null) return 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

}
