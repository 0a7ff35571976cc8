/*
 * Holds the account a calendar presenter works for and warns about schedule conflicts among chosen
 * contacts. Both inject and attach take a main account number and an account number, resolve them
 * through EMailAccountProvider.of and store the result in uiAccount, which getCurrMailAccount,
 * getCalendarAccount, getRole and isOnline then read. getRole and isOnline therefore need one of
 * those two calls to have run first. handleConflictTip builds a short list of names and passes it
 * to showConflictTipDialog, which keeps a single dialog that onDestroy cancels and drops.
 */
package cn.com.talletia.zmail.lib.calendar.base;

import android.content.Context;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.dialog.ExitDialog;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.ZMAppPresenter;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.MultiSelectPopup;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.MultiSimpleSelectItem;

import java.util.List;

public abstract class BaseCalendarAccountCommonPresenter<V extends IMVPAccountContract.View> extends ZMAppPresenter<V> implements IAccountInject {
    protected String accountKey;
    protected String mainAccountNo;
    CalendarAccount uiAccount;
    /**
     * Caps how many conflicting users are named in the tip; when conflictSize is larger, "..." is
     * appended.
     */
    private static final int CONFLICT_TIP_COUNT = 3;
    /**
     * Built on the first conflict tip and reused after that; onDestroy sets it back to null.
     */
    ExitDialog conflictTipDialog;


    public BaseCalendarAccountCommonPresenter(V presenterView) {
        super(presenterView);
    }

    public BaseCalendarAccountCommonPresenter() {
        super();
    }

    @Override
    public EMailAccountInfo getCurrMailAccount() {
        // uiAccount is returned as EMailAccountInfo, which compiles because CalendarAccount is a
        // subtype of it.
        return uiAccount;
    }

    public String getAccountNo() {
        return accountKey;
    }


    public CalendarAccount getCalendarAccount() {
        return uiAccount;

    }
    public Context getContext() {
        return presenterView.getContext();
    }

    @Override
    public void inject(String mainAccountNo,String accountNo) {
        accountKey = accountNo;
        this.mainAccountNo = mainAccountNo;
        LogTools.i(TAG, "inject: %s , %s", mainAccountNo, accountNo);
        uiAccount = EMailAccountProvider.of(mainAccountNo, accountNo);
        CalendarAccount calendarAccount = uiAccount;
    }

    @Override
    public void attach(V presenterView) {
        super.attach(presenterView);
        // Reads the account numbers from the view, replacing any values an earlier inject call
        // set.
        accountKey = presenterView.getAccountNo();
        mainAccountNo =presenterView.getMainAccountNo();
        LogTools.i(TAG, "attach: %s , %s", mainAccountNo, accountKey);
        uiAccount = EMailAccountProvider.of(mainAccountNo, accountKey);
        CalendarAccount calendarAccount = uiAccount;
    }

    public ICalendarRole getRole() {
        return uiAccount.getRole();
    }
    abstract public void  removeContactForJoinList(int pos);


    protected boolean isOnline() {
        return getCalendarAccount().getRole().isOnline();
    }

    /**
     * Only users with isDisturbConflict set are named, at most CONFLICT_TIP_COUNT of them, each as
     * display name, user id and a "、" separator. With users A (id 1, conflict), B (no conflict)
     * and C (id 3, conflict) the text is "A1、C3、", trimmed to "A1、C3". With conflictSize 5 it
     * becomes "A1、C3...". The ellipsis depends only on conflictSize and not on how many users in
     * listUser were counted.
     */
    protected void handleConflictTip(List<T_ZM_ContactInfo> listUser, int conflictSize) {
        StringBuffer tipContent = new StringBuffer("");
        int count=0;
        for (T_ZM_ContactInfo userInfo : listUser) {
            if (count>=CONFLICT_TIP_COUNT){
                break;
            }
            if (userInfo.isDisturbConflict()){
                String userName = userInfo.getDisplayNameInListWithLanuage();
                String userId = userInfo.getUserID();
                tipContent.append(userName)
                        .append(userId)
                        .append("、");
                count++;
            }
        }
        String tipName = tipContent.toString();
        // Removes the trailing separator; when no user matched, the text is empty and is shown
        // empty.
        if (tipName.length() > 1) {
            tipName = tipName.substring(0, tipName.length() - 1);
        }
        if (conflictSize>CONFLICT_TIP_COUNT){
            tipName=tipName+"...";
        }
        showConflictTipDialog(tipName);

    }
    /**
     * Does nothing without a context or while the dialog is already showing. The dialog is built
     * once and then reused, with its content set anew on each show.
     */
    private void showConflictTipDialog(String conflictTip){
        if(getContext() == null){
            LogTools.e(TAG, "showConflictTipDialog error(context is null)");
            return ;
        }
        if(null!=conflictTipDialog && conflictTipDialog.isShowing()){
            return;
        }
        if (null == conflictTipDialog) {
            conflictTipDialog = new ExitDialog(getContext(), 1);
            conflictTipDialog.setTitleText(getString(R.string.conflict_tip_title));
            conflictTipDialog.setTitleVisible(true);
            conflictTipDialog.setContentGravity(Gravity.LEFT);
            conflictTipDialog.setSureBtnText(getString(R.string.conflict_tip_ok));
            conflictTipDialog.setSureBtnTextColor(ContextCompat.getColor(getContext(), R.color.schedule_conflict_color));

            // The OK button only closes the dialog; it triggers nothing else.
            conflictTipDialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
                @Override
                public void btnClick(android.view.View v) {
                    if (conflictTipDialog!=null && conflictTipDialog.isShowing()){
                        conflictTipDialog.dismiss();
                    }
                }
            });

        }
        // The content is set on every show because each call can name different users.
        conflictTipDialog.setContentText(getContext().getString(R.string.conflict_tip_content, conflictTip));
        conflictTipDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still on screen; the later null means any new tip builds a
        // fresh dialog.
        if (conflictTipDialog!=null && conflictTipDialog.isShowing()){
            conflictTipDialog.cancel();
        }
        conflictTipDialog=null;
    }

    /**
     * Shows a popup with a single delete item anchored to moreImage; choosing it passes the
     * captured row position to the subclass's removeContactForJoinList.
     */
    protected void showMoreDialog(android.view.View moreImage, final int pos) {
        MultiSelectPopup.show(getContext(), moreImage, MultiSimpleSelectItem.newBuilder()
                .setText(getString(R.string.mo_text_delete))
                .onSelect(new Runnable() {
                    @Override
                    public void run() {
                        removeContactForJoinList(pos);
                    }
                })
                .build());
    }
}
