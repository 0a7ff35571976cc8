/*
 * Abstract base fragment that limits view creation to createView plus event bus registration, and
 * calls findViews once the view exists. On resumes that do not directly follow view creation, it
 * runs the refresh hooks. It keeps mock fragments keyed by their container, and on destroy it
 * unregisters them and tells the host BaseActivity. It also adds slide transitions to activity
 * starts.
 */
package cn.com.talletia.app.base.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.com.talletia.android.app.fragment.BaseMockFragment;
import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.util.ResourceUtils;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.base.activity.BaseActivity;
import cn.com.talletia.app.base.commonutils.soft.ViewReleaseUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
        protected int businessType; // 业务类型
        protected View rootView = null; // 缓存Fragment的根视图
        protected boolean rootViewHasCreated = false;
        /**
         * Set in onCreateView and cleared in every onResume. On first show, onCreateView sets it,
         * so onResume sees true, skips the refresh hooks and clears it. A later pause and resume
         * sees false and runs refreshData, refreshViews and refreshViewEvents. A recreated view
         * sets the flag again, so that resume skips the hooks too.
         */
        private boolean onCreateAndOnResume = false;

        protected int scrollDelayTime = 2;

        protected int pageItemsNum = 10;
        protected int totalCount = 0;
        protected int lastVisibleIndex;
        protected boolean isLoading = false;
        protected View moreView;
        protected ProgressDialog progressDialog = null;

        public LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                1);

        /**
         * Its return value becomes rootView and is what onCreateView hands back to the framework.
         */
        protected abstract View createView(LayoutInflater inflater,
                                           ViewGroup container, Bundle savedInstanceState);

        protected abstract void findViews();

        /**
         * 预留给子类的View的onResume后调用的方法
         */
        protected void refreshData() {
        }

        protected void refreshViews() {
        }

        protected void refreshViewEvents() {
        }

        public void speechText(int hintStrId) {
        }

        public void speechText(String speechContent) {
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateAndOnResume = true;
        rootView = createView(inflater, container, savedInstanceState);

        // 注册EventBus
        EventExtKt.registerEventBus(this);

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
    }

    /**
     * 该方法在子线程中执行
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Object object) {

    }
    /**
     * 该方法在子线程中执行
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(Object object) {

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews runs only once the view exists, after onCreateView has returned rootView.
        findViews();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!onCreateAndOnResume) {
            onResumeOnly();
        }
        onCreateAndOnResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //移除View与View之间的事件监听
        ViewReleaseUtils.removeViewEvent(this);
        //解绑eventbus
        EventExtKt.unregisterEventBus(this);
        //清空Fragment
        clearBaseMockFragmentList();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void onResumeOnly() {
        refreshData();
        refreshViews();
        refreshViewEvents();
    }

    public BaseActivity getBaseActivity() {
        // A host activity that is not a BaseActivity makes this cast throw ClassCastException.
        return getActivity() == null ? null : (BaseActivity) getActivity();
    }

    int getAnimResourceId(String id) {
        return ResourceUtils.INSTANCE.getAnimIdByName(getContext(), id);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Needs an attached activity, since getActivity() is not null-checked here. ResourceUtils
        // resolves the transition names on each call.
        getActivity().overridePendingTransition(getAnimResourceId("anim_push_right_in"), getAnimResourceId("anim_push_left_out"));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(getAnimResourceId("anim_push_right_in"), getAnimResourceId("anim_push_left_out"));
    }

    protected void executeAsyncTask(BaseAsyncTask asyncTask) {
        AsyncTaskManager.execute(asyncTask);
    }

    public void postEvent(Object event) {
        EventExtKt.postEvent(event);
    }

    /**
     * 一个Fragment里面包含多个MockFragment的列表
     */
    private Map<ViewGroup, BaseMockFragment> baseMockFragmentMap = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null keys and values, so both arguments must be non-null. The new
     * mock fragment is not registered on the event bus here.
     */
    public void addBaseMockFragment(ViewGroup parent, BaseMockFragment baseMockFragment) {
        // Keyed by container, so a second mock fragment for the same parent replaces the first
        // and unregisters it.
        BaseMockFragment previous = baseMockFragmentMap.put(parent, baseMockFragment);
        if (null != previous && previous != baseMockFragment) {
            EventExtKt.unregisterEventBus(previous);
        }
    }

    /**
     * Removes whatever is stored under parent, even another instance, but unregisters only the
     * passed fragment. A null fragment makes this a no-op, and a null parent leaves the map
     * unchanged.
     */
    public void removeBaseMockFragment(ViewGroup parent, BaseMockFragment baseMockFragment) {
        if (null != baseMockFragment) {
            // 列表以父容器为键
            if (null != parent) {
                baseMockFragmentMap.remove(parent);
            }
            EventExtKt.unregisterEventBus(baseMockFragment);
        }
    }

    /**
     * Called from onDestroy. Every stored mock fragment is unregistered, then the map is passed to
     * the host BaseActivity while it still holds the entries, and only after that is it cleared.
     */
    public void clearBaseMockFragmentList() {
        for (Map.Entry<ViewGroup, BaseMockFragment> entry : baseMockFragmentMap.entrySet()) {
            EventExtKt.unregisterEventBus(entry.getValue());
        }
        BaseActivity baseActivity = getBaseActivity();
        if (null != baseActivity) {
            baseActivity.removeBaseMockFragmentList(baseMockFragmentMap);
        }
        baseMockFragmentMap.clear();
    }

    public Map<ViewGroup, BaseMockFragment> getBaseMockFragmentMap() {
        // Returns the live map, so changes made by callers affect what clearBaseMockFragmentList
        // later unregisters.
        return baseMockFragmentMap;
    }

    public boolean isAppActivityFinish(){
        BaseActivity baseActivity = getBaseActivity();
        // With no host activity, the fragment counts as finished.
        return baseActivity==null||baseActivity.isAppActivityFinish();
    }
}
