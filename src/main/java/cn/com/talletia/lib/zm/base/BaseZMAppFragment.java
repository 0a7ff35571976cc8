/*
 * Base fragment that receives cache-clean broadcasts while it is attached and handles them with
 * empty methods. It also holds one reusable progress dialog and helpers for the account. onAttach
 * registers the fragment with UserActionReceiver, and onDetach removes it before the parent's
 * detach, so callbacks arrive only between those two calls.
 */
package cn.com.talletia.lib.zm.base;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.com.talletia.app.base.fragment.BaseAppFragment;
import cn.com.talletia.lib.zm.action.UserActionListener;
import cn.com.talletia.lib.zm.action.UserActionReceiver;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.preloader.IPreLoader;
import cn.com.talletia.lib.zm.preloader.IViewData;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;

import java.util.List;

public abstract class BaseZMAppFragment extends BaseAppFragment implements UserActionListener, IViewData,
        IPreLoader<BaseZMAppFragment> {


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered under this fragment's hashCode; onDetach removes it with the same key.
        UserActionReceiver.registerActionListener(this);
    }

    @Override
    public void onDetach() {
        // The fragment is removed before the parent's onDetach runs, so no broadcast reaches it
        // during or after detach.
        UserActionReceiver.removeActionListener(this);
        super.onDetach();
    }
    /**
     * 销毁标题栏
     * @param topBar    标题栏
     */
    public void onTopBarDestory(ZMailTopBar topBar) {
        if(topBar != null) {
            topBar.onDestory();
        }
    }

    public void  initWithBaseOrder() {
        initData();
        initViews();
        initViewEvents();
    }

    @Override
    public BaseZMAppFragment viewData() {
        return null;
    }

    @Override
    public BaseZMAppFragment onPrepared() {
        return null;
    }

    /**
     * 获取账号信息
     */
    protected EMailAccountInfo getCurrMailAccount(){
        return ZMailCurAccountManager.getIns().getAccount();
    }

    /**
     * 显示进度框
     * @param show 提示文字
     */
    protected void showLoadingDialog(String show) {
        // A dialog is built only when none exists, so a different message passed on a later call
        // is not shown until hideLoadingDialog has cleared the field.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(show);
        }
        progressDialog.show();
    }

    /**
     * 显示进度框
     *
     * @param resoursId 提示文字资源id
     */
    protected void showLoadingDialog(int resoursId) {
        // Resolves the resource id to text and reuses the String overload.
        showLoadingDialog(getString(resoursId));
    }

    /**
     * 隐藏进度框
     */
    protected void hideLoadingDialog() {
        if (progressDialog != null) {
            // Clearing the field lets the next showLoadingDialog build a fresh dialog with its new
            // message.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 所有账号列表
     */
    protected List<EMailAccountInfo> getCurrMailAccountList(){
        // Returns null here, while the activity base asks CurrUserManager for the list.
        return null;
    }

    @Override
    public void onCacheCleanEnd() {}

    @Override
    public void onCacheCleaning() {}
}
