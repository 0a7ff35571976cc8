/*
 * Static helpers that build and show an ExitDialog for permission prompts. The three public entry
 * points choose the dialog type, button labels and title, then hand off to showDialog. showDialog
 * sets text sizes by whether a title is present and blocks back and outside dismissal. It also
 * wires both buttons to dismiss the dialog before calling the matching IPermissionDialog method.
 */
package cn.com.talletia.lib.zm.module.contact.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.com.talletia.app.base.dialog.ExitDialog;
import cn.com.talletia.lib.zm.R;

public class PermissionDialog {

    /** 显示对应权限的提示
     * <p>content 对应权限的提示内容
     * <p>iPermissionDialog dialog界面按键的回调</p>
     */
    public static void showPermissionInfo(Activity activity, String content, IPermissionDialog iPermissionDialog){

        // Type 2 with a title: the sure button reads R.string.permission_set and the title
        // R.string.permission_title, so the titled text sizes apply.
        showDialog(activity, 2, activity.getString(R.string.permission_set), activity.getString(R.string.SFDialogExitCancelBtnStr), activity.getString(R.string.permission_title), content, iPermissionDialog);

    }

    /**
     * 显示所有权限都无的提示
     * <p>iPermissionDialog dialog界面按键的回调</p>
     */
    public static void showPermissionDialog(Activity activity, String content, IPermissionDialog iPermissionDialog) {
        // Type 1 with an empty title, so showDialog hides the title and sets the content text to
        // 16.
        showDialog(activity, 1,activity.getString(R.string.SFDialogExitSureBtnStr),activity.getString(R.string.SFDialogExitCancelBtnStr), "",content, iPermissionDialog);
    }

    /**
     * 显示没有组织管理员权限的提示
     * <p>iPermissionDialog dialog界面按键的回调</p>
     */
    public static void showNoGroupPermissionDialog(Activity activity, String content, IPermissionDialog iPermissionDialog) {
        // Passes exactly the same arguments as showPermissionDialog; only the supplied content
        // differs.
        showDialog(activity, 1,activity.getString(R.string.SFDialogExitSureBtnStr),activity.getString(R.string.SFDialogExitCancelBtnStr), "",content, iPermissionDialog);
    }

    /**
     *
     * @param type 1标识只有两个按键的dialog 2标识有俩个按键和一个标题的dialog
     * @param sureText 确定按键上的文字
     * @param cancelText 取消按键上的文字
     * @param title dialog的标题
     * @param content 内容
     * @param iPermissionDialog 按键的回调的接口
     * @return 显示的dialog，activity不可用时为null
     */

    public static ExitDialog showDialog(Activity activity, int type,String sureText,String cancelText, String title, String content, final IPermissionDialog iPermissionDialog){
        // Returns null without creating anything when the activity is null or finishing, so
        // callers of the returned dialog must handle null.
        if(activity == null || activity.isFinishing()){
            return null;
        }
        final ExitDialog dialog = new ExitDialog(activity,type);

        // With a title, the title is 16 and the content 14; without one, the title is hidden and
        // the content grows to 16.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleVisible(true);
            dialog.setTitleText(title);
            dialog.setTitleTextSize(16);
            dialog.setContentTextSize(14);
        } else {
            dialog.setTitleVisible(false);
            dialog.setContentTextSize(16);
        }
        dialog.setContentText(content);
        dialog.setSureBtnText(sureText);
        dialog.setCancelBtnText(cancelText);
        // Neither the back key nor outside touches close it, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                // Dismissal comes first, so the dialog is already closed when sureOnClick runs; a
                // null listener still closes the dialog.
                dismissDialog(dialog);
                if (iPermissionDialog != null) {
                    iPermissionDialog.sureOnClick();
                }
            }
        });

        dialog.setCancelBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                dismissDialog(dialog);
                if (iPermissionDialog != null) {
                    iPermissionDialog.cancleOnClick();
                }
            }
        });

        showDialog(dialog);
        return dialog;
    }

    /**
     * Checks isShowing, so a second dismiss on an already closed dialog does nothing.
     */
    private static void dismissDialog(ExitDialog dialog){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Checks isShowing, so a dialog already on screen is not shown again.
     */
    private static void showDialog(ExitDialog dialog){
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

}
