/*
 * Static helpers that build common dialogs from the app's own dialog classes. The showNormalDialog
 * pair set up a two-button confirm dialog that cannot be cancelled with back. Each button calls
 * the matching listener method and then closes the dialog. The first form reads text from string
 * resources, and the second takes strings and also returns the dialog it showed.
 * createBottomSheetDialog puts given views into an inflated bottom layout and returns it unshown.
 */
package cn.com.talletia.app.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.dialog.ExitDialog;
import cn.com.talletia.lib.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * 通用dialog 处理类，返回对应的view
 *
 */
public class DialogHelper {

    /**
     * The varargs are passed on as the format arguments for the string resource.
     */
    public static String getString(Context context, @StringRes int id, Object... fills) {
        return context.getString(id, fills);
    }

    public static void showNormalDialog(Context context, @StringRes int content, @StringRes int sure,
                                        @StringRes int cancel, final NormalClickListener listener) {
        final ExitDialog dialog = new ExitDialog(context, 2);
        dialog.setContentText(getString(context, content));
        dialog.setSureBtnText(getString(context, sure));
        dialog.setCancelBtnText(getString(context, cancel));
        // Back and outside taps are off, so the dialog closes only through its two buttons.
        dialog.setCancelable(false);
        dialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View view) {
                // The listener may be null; the dialog still closes on either button.
                if (listener != null) {
                    listener.onSure(view);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View view) {
                if (listener != null) {
                    listener.onCancel(view);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as the resource form, but the text comes in as strings, and the shown dialog is
     * returned so the caller can close it.
     */
    public static ExitDialog showNormalDialog(Context context, @NonNull String content, @NonNull String sure,
                                              @NonNull String cancel, final NormalClickListener listener) {
        final ExitDialog dialog = new ExitDialog(context, 2);
        dialog.setContentText(content);
        dialog.setSureBtnText(sure);
        dialog.setCancelBtnText(cancel);
        dialog.setCancelable(false);
        dialog.setSureBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View view) {
                if (listener != null) {
                    listener.onSure(view);
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnClicklistener(new ExitDialog.BtnOnclick() {
            @Override
            public void btnClick(View view) {
                if (listener != null) {
                    listener.onCancel(view);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    public interface NormalClickListener {
        void onSure(View view);

        void onCancel(View view);
    }

    /**
     * The views are added in list order and the dialog is not shown; the caller calls show. Views
     * that already have a parent cannot be added again.
     */
    public static BottomSheetDialog createBottomSheetDialog(Context context, List<SelectItemView> itemViews) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View bottomView = LayoutInflater.from(context).inflate(R.layout.pop_calendar_bottom, null);
        ViewGroup content = (ViewGroup) ViewHelper.findById(bottomView, R.id.pop_calendar_more_content);
        for (int i = 0; i < itemViews.size(); i++) {
            content.addView(itemViews.get(i));
        }
        dialog.setContentView(bottomView);
        return dialog;
    }

}
