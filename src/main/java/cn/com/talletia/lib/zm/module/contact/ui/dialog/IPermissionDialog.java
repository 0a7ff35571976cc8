/*
 * Button callbacks for permission dialogs; SimplePremissionDialogListener implements both as
 * no-ops, so a caller can override just the one it needs.
 */
package cn.com.talletia.lib.zm.module.contact.ui.dialog;

/**
 * <P>创建描述: 应用权限提示框的按键按下的接口</p>
 */
public interface IPermissionDialog {
    /**
     * 取消按键按下
     */
    void cancleOnClick();

    /**
     * 确定按键按下
     */
    void sureOnClick();

    class SimplePremissionDialogListener implements IPermissionDialog{
        @Override
        public void cancleOnClick() {

        }

        @Override
        public void sureOnClick() {

        }
    }
}
