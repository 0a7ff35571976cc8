/*
 * Base activity that gets the mail and calendar account from the Intent that launched it, and adds
 * that account to every Intent it starts, so child screens work on the same account. It also
 * listens on EventBus for AuthPermissionMissEvent. In the foreground it shows a non-cancelable
 * dialog and stops the event from reaching later subscribers. In the background, a screen for a
 * secondary account finishes itself. The role accessors need uiAccount to be non-null.
 */
package cn.com.talletia.zmail.lib.calendar.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.talletia.app.base.dialog.ExitDialog;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.ui.event.AuthPermissionMissEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public  class CalendarAccountCommonActivity extends BaseAppActivity implements IAccountInject {

    /**
     * The account the screen works on. It may differ from mainAccountNo when a secondary account
     * is shown.
     */
    protected String accountNo;

    protected String mainAccountNo;

    /**
     * Resolved account, or null when EMailAccountProvider.of finds none. getRole and isVip throw
     * while it is null.
     */
    CalendarAccount uiAccount;

    /**
     * 功能描述：从Intent中读取账户信息并注入当前账户
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        accountNo = EMailAccountProvider.inject(intent);
        mainAccountNo = EMailAccountProvider.injectMainAccountNo(intent);
        LogTools.d(TAG, "initData ACCOUNT: %s, %s ", mainAccountNo, accountNo);
        // Resolves uiAccount from the two account numbers just read from the Intent.
        inject(mainAccountNo, accountNo);

    }

    @Override
    public void inject(String mainAccountNo, String accountNo) {
        // Only accountNo is updated; mainAccountNo keeps the value set in initData.
        this.accountNo = accountNo;
        uiAccount = EMailAccountProvider.of(mainAccountNo, this.accountNo);
        if (uiAccount == null) {
            LogTools.d(TAG, "inject ACCOUNT: %s, %s is None!", mainAccountNo, this.accountNo);
        }
    }

    @Subscribe
    public void onEvent(AuthPermissionMissEvent event) {
        // getRole() is called while logging, so this handler returns early when uiAccount is null.
        if (uiAccount == null) {
            return;
        }
        LogTools.d(TAG, "AuthPermissionMissEvent()" + event + " == " + getAccountNo() + ", " + getRole() + ", " + getMainAccountNo() + ", " + getRole().visitType() + ", " + isForeground());
        if (isForeground()) {
            LogTools.d(TAG, "showPermissionMissionDialog()" + isForeground());
            post(new Runnable() {
                public void run() {
                    LogTools.d(TAG, "showPermissionMissionDialog(Run)" + isForeground());
                    showPermissionMissionDialog();
                }
            });
            // stop further delivery of the event
            EventBus.getDefault().cancelEventDelivery(event);
        }
        else {

            // Main-account screens, screens with no account, and screens whose account is the main
            // one stay open. Only secondary-account screens continue past this check.
            if (getRole().isMain()
            || getAccountNo() == null
            || getAccountNo().equals(getMainAccountNo())) {
                return;
            }

            LogTools.d(TAG, "AuthPermissionMissEvent(Finish)" + event + " == " + getAccountNo() + ", " + getRole() + ", " + getMainAccountNo() + ", " + getRole().visitType() + " , " + isForeground());
            if (isForeground()) {
                return;
            }

            // Finishing is posted instead of run inside the event handler.
            post(new Runnable() {
                public void run() {
                    finish();
                }
            });

        }
    }


    private void showPermissionMissionDialog() {
        final ExitDialog	dialog = new ExitDialog(getContext(), 2);
        dialog.setTitleText(getString(R.string.calendar_auth_revoke_tips));
        dialog.setTitleVisible(true);
        // The dialog can't be dismissed by back or by tapping outside; confirming closes the
        // screen, while cancelling only dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentText(getContext().getString(R.string.calendar_auth_revoke_message));
        dialog.setContentGravity(3);
        dialog.setSureBtnText(getString(R.string.md_dialog_sure));
        dialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();}
                finish();
            }
        });
        dialog.setCancelBtnText(getString(R.string.md_dialog_cancel));
        dialog.setCancelBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();}
            }
        });
        dialog.show();
    }

    @Override
    protected void initContentView() {
        // System UI flags are set before the superclass builds the content view.
        setSystemUiVisibility();
        super.initContentView();
    }

    /**
     * 功能描述：需要根据不同的版本设置和控制不同的显示效果时会用到这个逻辑
     */
    protected void setSystemUiVisibility() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态的字体时黑色
        }

    }

    protected <V extends View> V findById(int resId) {
        return findViewById(resId);
    }

    public Context getContext() {
        return mContext;
    }

    protected boolean isVip() {
        return getRole().isVip();
    }

    protected boolean isOnline() {
        // Goes through getCalendarAccount, so it also throws when uiAccount is null.
        return getCalendarAccount().getRole().isOnline();
    }

    /**
     * 功能描述：获取当前账户名称
     *
     * @return 当前的账户名称
     */
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * 功能描述：获取主账户名称
     *
     * @return 主账户名称
     */
    public String getMainAccountNo() {
        return mainAccountNo;
    }

    Intent inject(Intent intent,String accountNo, EMailAccountInfo currentAccount){
        return EMailAccountProvider.inject(intent, accountNo, currentAccount);
    }

    Intent inject(Intent intent){
        // Adds the current accountNo and uiAccount to the outgoing intent.
        return inject(intent, accountNo, uiAccount);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity and startActivityForResult overload below adds the current account
        // before delegating.
        super.startActivity(inject(intent));
    }

    public void startActivity(Intent intent,String accountNo, EMailAccountInfo currentAccount){
        // Calls super.startActivityForResult directly with request code -1, so no result comes
        // back and this class's override can't replace the explicit account with the current one.
        super.startActivityForResult(EMailAccountProvider.inject(intent, accountNo, currentAccount), -1, null);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(inject(intent), options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(inject(intent), requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(inject(intent), requestCode, options);
    }

    @Override
    public EMailAccountInfo getCurrMailAccount() {
        return uiAccount;
    }

    public CalendarAccount getCalendarAccount() {
        return uiAccount;
    }

    public ICalendarRole getRole() {
        return uiAccount.getRole();
    }

    protected View.OnClickListener activityFinishClick(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity passed in, which need not be this one.
                activity.finish();
            }
        };
    }



}
