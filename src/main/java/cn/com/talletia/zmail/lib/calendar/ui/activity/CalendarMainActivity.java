/*
 * Hosts the calendar's event summary list fragment in the cal_root container and closes itself
 * from the toolbar back button. inject looks in cal_root for an EventSummaryListFragment that the
 * fragment manager may already hold, and records it in mFragment and isReBuildView. initView then
 * reuses that fragment or creates one, passes it the account, and adds or shows it. On Android 6.0
 * and later, initView waits for the permission request when storage write access is missing, and
 * the activity finishes if that access is denied.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.EventSummaryListFragment;

import java.util.List;

/**
 * 描述：日历主页面Activity
 */
public class CalendarMainActivity extends CalendarAccountCommonActivity implements ICalToolBarInit {
    /**
     * Only the request made in initData uses this code, and doPermissionNext ignores callbacks
     * that carry any other code.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private FragmentManager fragmentManager;
    /**
     * Set either by inject, when the fragment manager already holds this fragment in cal_root, or
     * by the first initView call that creates it.
     */
    private EventSummaryListFragment mFragment;
    /**
     * True when inject found an existing fragment, so initView only re-injects the account and
     * skips the add/show transaction because that fragment is already attached.
     */
    boolean isReBuildView = false;
    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.calendar_activity_main);
        /**强制当前语言为中文始终生效*/
        ZMAppConfigUtil.setLanguageFromLocal(LanguageType.CHINA);
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.calendar_bg_view));
        }
    }

    @Override
    public void finish() {
        LogTools.w(TAG, "call activity finish()");
        super.finish();
    }
    @Override
    public void inject(String accountNo, String bodyParm) {
        super.inject(accountNo, bodyParm);
        LogTools.i(TAG, "inject()");
        // After the activity is re-created, the fragment manager restores previously added
        // fragments, so cal_root may already contain one.
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.cal_root);
        if (fragment != null && fragment instanceof EventSummaryListFragment) {
            this.mFragment = (EventSummaryListFragment) fragment;
            isReBuildView = true;
        }
        LogTools.w(TAG, "call activity 恢复()" + fragment + " ," + ((fragment != null) ? fragment.hashCode() : "===") + " == " + getAccountNo());
    }

    @Override
    protected void initData() {
        super.initData();

        // Android版本大于等于6.0的时候才需要动态请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态请求写sd卡权限，在安卓6.0及以上，写sd卡属于危险权限，需要手动动态申请
            int writeStorageAccess = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only write storage is checked, yet six permissions are requested, and
            // doPermissionNext reads just grantResults[0], the write storage result.
            if (writeStorageAccess != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,//写文件权限
                        Manifest.permission.CALL_PHONE,//电话
                        Manifest.permission.READ_SMS,//读短信
                        Manifest.permission.ACCESS_FINE_LOCATION,//定位权限
                        Manifest.permission.ACCESS_COARSE_LOCATION,//定位权限
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS //额外的位置信息
                }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                //已经拥有权限
                initView();
            }
        } else {
            // Below 6.0 permissions are granted at install, so the view is built at once.
            initView();
        }
    }

    /**
     * 在状态栏高度处添加指定颜色的视图
     *
     * @param color 颜色值
     */
    private void addStatusViewWithColor(Activity activity, int color) {
        ViewGroup contentLayout = activity.findViewById(R.id.cal_root);
        View statusBarAlphaView;
        statusBarAlphaView = new View(activity);
        int statusBarHeight = ViewsUtil.getStatusBarHeight(activity);
        // Full width and exactly the status bar's height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarAlphaView.setBackgroundColor(color);
        Log.e(TAG, "addStatusViewWithColor: " + statusBarHeight + " ,color: " + color);
        // addView without an index appends the view as the last child of the container.
        contentLayout.addView(statusBarAlphaView, layoutParams);
    }

    /**
     * 在状态栏高度处添加指定颜色的视图
     *
     * @param color 颜色值
     */
    private void addStatusViewWithColor(Activity activity, ViewGroup contentLayout, int color) {
        View statusBarAlphaView;
        statusBarAlphaView = new View(activity);
        int statusBarHeight = ViewsUtil.getStatusBarHeight(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarAlphaView.setBackgroundColor(color);
        Log.e(TAG, "addStatusViewWithColor: " + statusBarHeight + " ,color: " + color);
        contentLayout.addView(statusBarAlphaView, layoutParams);
    }

    @SuppressLint("RestrictedApi")
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        //仅在首次时创建fragment
        boolean isFirstAttach = null == this.mFragment;
        Log.e(TAG, "mFragment attach: " + ((fragments != null) ? fragments.size() : 0) + " ,isFirstAttach: " + isFirstAttach);
        // A new fragment is created only when inject found none and no earlier initView call
        // created one.
        if (isFirstAttach) {
            this.mFragment = EventSummaryListFragment.instance(getRole());
        }
        // The account number is passed as both arguments.
        this.mFragment.inject(getAccountNo(), getAccountNo());
        if (isReBuildView) {
            return;
        }
        // commitAllowingStateLoss lets the transaction commit even after state is saved, for
        // example when the permission callback arrives late, at the cost of the transaction not
        // being kept in saved state.
        if (isFirstAttach) {
            fragmentManager.beginTransaction().add(R.id.cal_root, this.mFragment).commitAllowingStateLoss();
        } else {
            // Reached only when an earlier initView call created the fragment and initView runs
            // again; the fragment is shown instead of being added twice.
            fragmentManager.beginTransaction().show(this.mFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 不修改系统UI可见性
     */
    @Override
    protected void setSystemUiVisibility() {
    }

    @Override
    public int toolBarLeftResId() {
        return R.drawable.ico_topbar_back;
    }

    @Override
    public View.OnClickListener toolBarLeftListener() {
        return onClickListener;
    }

    @Override
    public boolean queueIdle() {
        // The idle callback is forwarded to the fragment if there is one, and the base class's
        // return value is passed through unchanged.
        if( mFragment != null ){
            mFragment.queueIdle();
        }
        return super.queueIdle();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * 动态申请写sd卡权限回调
     */
    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doPermissionNext(requestCode, grantResults);
    }

    private void doPermissionNext(int requestCode, int[] grantResults) {
        // If the result array is empty, as with an interrupted request, it counts as a denial and
        // the activity finishes; a grant of write storage alone is enough to build the view.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            //申请存储权限回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
            } else {
                //权限拒绝
                finish();
            }
        }
    }
}
