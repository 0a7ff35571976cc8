/*
 * Keeps one loading dialog in mDialog: initLoadingDialog builds it, showProgress shows it and
 * hideProgress dismisses it. Showing and hiding are posted to run later and are skipped once the
 * activity is finishing. A cancel listener added only to non-cancelable dialogs calls
 * onCancelProgress, and when it returns true the listener skips its own dismiss call. onDestroy
 * cancels the dialog before the superclass teardown.
 */
package cn.com.talletia.zmail.lib.calendar.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import cn.com.talletia.lib.zm.base.BaseZMAppActivity;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.android.sign.widget.DialogCreator;

public abstract class BaseAppActivity extends BaseZMAppActivity {
    /**
     * Shared by every showProgress variant. initLoadingDialog overwrites it without closing the
     * old dialog; only showProgress(boolean, int) cancels the previous one first.
     */
    protected Dialog mDialog;

    /**
     * 初始化加载圈
     */
    protected void initLoadingDialog() {
        mDialog = DialogCreator.INSTANCE.createGroupLoadingDialog(mContext, getString(R.string.loading));
    }

    protected void initLoadingDialog(int messageID) {
        mDialog = DialogCreator.INSTANCE.createGroupLoadingDialog(mContext, getString(messageID));
    }

    protected void initLoadingDialog(String content) {
        mDialog = DialogCreator.INSTANCE.createGroupLoadingDialog(mContext, content);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the dialog is closed while the activity is still set up.
        // This also covers a dialog that hideProgress skipped because the activity was finishing.
        if(mDialog != null){
            mDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh dialog with the given message on every call, unlike showProgress(boolean),
     * which only shows one already built.
     */
    public void showProgress(final boolean isCancelable, final int messageId){
        // Checked at call time and again in the posted work, which can run after finishing starts.
        if(isAppActivityFinish || isFinishing()){
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if(isAppActivityFinish || isFinishing()){
                    return;
                }
                if(mDialog != null){
                    mDialog.cancel();
                }
                initLoadingDialog(messageId);
                // With false, the back key no longer cancels the dialog, so the listener below
                // reacts only to cancel() calls such as the one in onDestroy.
                mDialog.setCancelable(isCancelable);
                if(!isCancelable){
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if(onCancelProgress((Dialog) dialog)){
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
                }
                mDialog.show();
            }
        });
    }
    /**
     * 显示加载中菊花圈
     * @param isCancelable 动画是否可取消
     */
    public void showProgress(final boolean isCancelable){
        if(isAppActivityFinish || isFinishing()){
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless initLoadingDialog ran earlier; a dialog already showing
                // keeps its current cancelable setting.
                if(mDialog == null || mDialog.isShowing()){
                    return;
                }
                mDialog.setCancelable(isCancelable);
                if(!isCancelable){
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if(onCancelProgress((Dialog) dialog)){
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
                }
                mDialog.show();
            }
        });
    }

    /**
     *   显示加载中菊花圈
     */
    public void showProgress(){
        // Defaults to a dialog the user can cancel.
        showProgress(true);
    }
    /**
     * 关闭菊花圈
     */
    public void hideProgress(){
        // Skipped while finishing, leaving any open dialog for onDestroy to cancel.
        if(isAppActivityFinish || isFinishing()){
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
    /**
     * 加载圈取消监听，如果要阻断取消事件，需要重写该方法。<br/>
     * 该方法优先于showProgress中的OnCancelListener
     * @param dialog
     * @return true:代表拦截cancel事件；
     * false:不拦截；默认false
     *
     */
    protected boolean onCancelProgress(Dialog dialog) {
        return false;
    }
}
