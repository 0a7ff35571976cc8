/*
 * Shows a full-screen pop-up window centred over the activity's content. The layout is inflated
 * again on each show call. A tap on the OK button or anywhere on the main layout dismisses it.
 * Dismissing clears the stored activity, so a later show call on the same instance returns without
 * showing anything.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talletia.softda.R;

public class NetDialog extends PopupWindow{
    private static final String TAG = "NetDialog";
    /**
     * Cleared by dismiss; a null value makes show a no-op.
     */
    private Activity activity;

    public NetDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public void show() {
        if (null == activity) {
            return;
        }
        // Inflating with a null parent means the window sizes set below decide the layout's size.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_conf_dialog_net, null);
        setContentView(contentView);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        contentView.findViewById(R.id.btn_conf_ok).setOnClickListener(v -> NetDialog.this.dismiss());
        contentView.findViewById(R.id.ll_conf_dialog_main).setOnClickListener(v -> NetDialog.this.dismiss());

        // The transparent background, together with setOutsideTouchable, lets touches outside the
        // content close the window.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        if(null != activity) {
            // Anchors to the first child of the content frame, so the activity's layout must
            // already be set, or getChildAt(0) returns null.
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            showAtLocation(parent.getChildAt(0), Gravity.CENTER, 0, 0);
        }
        Log.i(TAG, "show end44");
    }

    @Override
    public void dismiss(){
        // The window closes before the activity is cleared, and later show calls then return
        // early.
        super.dismiss();
        activity = null;
    }
}
