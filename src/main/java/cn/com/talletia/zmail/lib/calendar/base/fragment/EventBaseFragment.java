/*
 * Base fragment for calendar screens that binds a main and sub account number through inject and
 * exposes the resulting calendar account and its role. The online, main, VIP and visitor checks
 * all go through getRole, which falls back to a blank visitor role and finishes the host activity
 * when no account is bound. Every startActivity variant adds the bound account to the outgoing
 * intent. One loading dialog, created by initLoadingDialog, is shown and hidden through posted
 * runnables and dismissed in onDestroy.
 */
package cn.com.talletia.zmail.lib.calendar.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarVisitorRole;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.android.sign.widget.DialogCreator;

public abstract class  EventBaseFragment extends BaseAppFragment implements IAccountInject {

    public boolean isForground(){
        return forground;
    }

    protected String mainAccountNo;
    protected String accountNo;

    @Override
    public void inject(String mainAccountNo, String accountNo) {

        // Both numbers are kept for the getters and for starting activities; uiAccount is rebuilt
        // from them, so a later inject replaces the account the whole fragment works with.
        this.accountNo = accountNo;
        this.mainAccountNo = mainAccountNo;
        uiAccount = EMailAccountProvider.of(mainAccountNo, accountNo);

        LogTools.d(TAG, "inject: %s, %s", mainAccountNo, accountNo);
    }

    public String getMainAccountNo() {
        return mainAccountNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    /*
     * 检查是否在线
     */
    protected boolean isOnline() {

        return getRole().isOnline();
    }
/**
     * 返回该fragment 需要的角色身份
     *
     * @return
     */
    public ICalendarRole getRole() {
        // Before inject has run, uiAccount is null; the host activity is then finished and a
        // visitor role with an empty user number, an empty VIP value and a new contact is
        // returned, so callers never get null and isVisitor reports true.
        if (getCalendarAccount() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return new CalendarVisitorRole(null, new BaseRoleInfo() {
                @Override
                public String getUserNo() {
                    return "";
                }

                @Override
                public String getVIP() {
                    return "";
                }

                @Override
                public T_ZM_ContactInfo getContactInfo() {
                    return new T_ZM_ContactInfo();
                }
            }, "");
        } else {
            return getCalendarAccount().getRole();
        }
    }

    protected boolean isMainUiAccount() {
        return getRole().isMain();
    }

    protected boolean isVip() {
        return getRole().isVip();
    }

    protected boolean isVisitor() {

        return getRole() instanceof CalendarVisitorRole;
    }

    @Override
    public void startActivityForResult(Intent intent,int requestCode, @Nullable Bundle options) {
        // All four start methods pass the intent through EMailAccountProvider.inject with
        // accountNo and the calendar account, so the started screen receives the same account as
        // this fragment.
        super.startActivityForResult(EMailAccountProvider.inject(intent,accountNo, getCalendarAccount()), requestCode,options);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(EMailAccountProvider.inject(intent,accountNo, getCalendarAccount()));
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(EMailAccountProvider.inject(intent,accountNo, getCalendarAccount()), options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(EMailAccountProvider.inject(intent, accountNo, getCalendarAccount()), requestCode);
    }

    /**
     * 作用：返回fragment绑定的具体操作的账号
     *
     * @return
     */
    CalendarAccount uiAccount;
    @Override
    public EMailAccountInfo getCurrMailAccount() {
        // Both this and getCalendarAccount return uiAccount, which stays null until inject is
        // called.
        return uiAccount;
    }

    public CalendarAccount getCalendarAccount() {
      return uiAccount;
    }

    public void queueIdle() {
    }

    /**
     * Stays null until one of the initLoadingDialog methods runs; until then showProgress and
     * hideProgress do nothing.
     */
    Dialog mDialog;

    protected void initLoadingDialog(){
        // Each call replaces mDialog with a new dialog; showProgress and hideProgress act on
        // whichever one was created last.
        mDialog = DialogCreator.INSTANCE.createGroupLoadingDialog(mContext, getString(R.string.loading));
    }

    protected void initLoadingDialog(int strId){
        mDialog = DialogCreator.INSTANCE.createGroupLoadingDialog(mContext, getString(strId));
    }

    protected void initLoadingDialog(String string){
        mDialog = DialogCreator.INSTANCE.createGroupLoadingDialog(mContext,string);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still open when the fragment is destroyed is closed here; nothing happens if no
        // dialog was ever created.
        if(mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Subclasses override this to react when the user cancels the dialog; it receives mDialog and
     * by default returns false.
     */
    protected boolean onCancelProgress(Dialog dialog){

        return false;
    }

    public void showProgress(final boolean isCancelable){

        // Nothing is posted once the host activity or this fragment is finishing.
        if( !isAppActivityFinish() && !isFinishing()){

            post(new Runnable() {
                @Override
                public void run() {

                    // The isShowing check makes repeated calls show the dialog only once, and
                    // cancelability is set only on the call that actually shows it.
                    if(mDialog != null && !mDialog.isShowing()){

                        mDialog.setCancelable(isCancelable);

                        // The cancel listener is attached only for cancelable dialogs. If
                        // onCancelProgress returns true, the dialog stays shown.
                        if(isCancelable) {
                            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                    if(onCancelProgress(mDialog)){
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }

                        mDialog.show();
                    }
                }
            });
        }
    }

    public void showProgress(){
        // The default is cancelable, so the back key can close the dialog unless onCancelProgress
        // returns true.
        showProgress(true);
    }

    public void hideProgress(){
        if(!isAppActivityFinish() && !isFinishing()){
            post(new Runnable() {
                @Override
                public void run() {
                    // Hiding a dialog that was never created or is already closed does nothing.
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            });
        }
    }

    public void finish(){

        // Does nothing when the fragment is not attached to an activity.
        if(getActivity() != null)
            getActivity().finish();
    }
}
