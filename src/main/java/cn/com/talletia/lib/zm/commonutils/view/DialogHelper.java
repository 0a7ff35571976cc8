/*
 * Builds and shows a non-cancelable two-button confirmation dialog, wiring each button to a caller
 * listener and then dismissing the dialog. The int overload resolves string resources first, while
 * the String overload uses the texts as given and returns the shown dialog.
 */
package cn.com.talletia.lib.zm.commonutils.view;

import android.content.Context;
import android.view.View;

import cn.com.talletia.app.base.dialog.ExitDialog;

public class DialogHelper {

    /**
     * Callback for the dialog's two buttons; each method receives the clicked view.
     */
    public interface NormalClickListener {
        void onSure(View v);
        void onCancel(View v);
    }

    /**
     * Formats the resource id with the given arguments through Context.getString; with no
     * arguments it returns the plain resource text.
     */
    public static String getString(Context c, int id, Object... arg) {
        return c.getString(id, arg);
    }

    public static void showNormalDialog(final Context c, int content, int sure, int cancel, final NormalClickListener listener) {
        final ExitDialog dialog = new ExitDialog(c, 2);
        dialog.setContentText(getString(c, content));
        dialog.setSureBtnText(getString(c, sure));
        dialog.setCancelBtnText(getString(c, cancel));
        dialog.setCancelable(false);
        dialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open; with a null
                // listener the button just closes the dialog.
                if (listener != null) listener.onSure(v);
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                if (listener != null) listener.onCancel(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static ExitDialog showNormalDialog(Context c, String content, String sure, String cancel, final NormalClickListener listener) {
        final ExitDialog dialog = new ExitDialog(c, 2);
        dialog.setContentText(content);
        dialog.setSureBtnText(sure);
        dialog.setCancelBtnText(cancel);
        dialog.setCancelable(false);
        dialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                if (listener != null) listener.onSure(v);
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View v) {
                if (listener != null) listener.onCancel(v);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returned after show() so the caller can dismiss it from outside.
        return dialog;
    }


}
