/*
 * Static helpers show a toast with a custom dark layout, anchored 134dp above the bottom edge.
 * Text comes from a String or a string resource, with short or long duration. Every helper builds
 * a new Toast, stores it in the static toast field and shows it. The previous toast is not
 * cancelled, so it can still be on screen. locationToast and longToast are never assigned here.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.talletia.softda.R;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.MoaGlobalVarManager;

public class BlankBackgroupToastUtil {

    /**
     * Holds the most recent toast from any of the four helpers, including the long-duration ones.
     */
    public static Toast toast;
    public static Toast locationToast;
    public static Toast longToast;
    /**
     * Gravity aliases; the helpers below use Gravity.BOTTOM directly.
     */
    public static final int TBOTTOM = Gravity.BOTTOM;
    public static final int CENTER = Gravity.CENTER;
    public static final int TOP = Gravity.TOP;

    public static void showToast(Context context, String message){
        toast = new Toast(context);
        // The view is inflated with the global app context from MoaGlobalVarManager, while the
        // Toast itself uses the context passed in.
        View successView = View.inflate(MoaGlobalVarManager.getAppContext(), R.layout.black_backgroup_toast, null);
        TextView textView = successView.findViewById(R.id.toast_text);
        textView.setText(message);
        toast.setView(successView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Bottom gravity with a y offset of 134dp, converted to pixels by DisplayUtil.dip2px,
        // lifts the toast above the screen bottom.
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(134.0f));
        toast.show();
    }

    public static void showToast(Context context, @StringRes int rsid){
        toast = new Toast(context);
        View successView = View.inflate(MoaGlobalVarManager.getAppContext(), R.layout.black_backgroup_toast, null);
        TextView textView = successView.findViewById(R.id.toast_text);
        // setText(int) resolves rsid as a string resource instead of printing the number.
        textView.setText(rsid);
        toast.setView(successView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(134.0f));
        toast.show();
    }

    /** 长时间显示Toast */  
    public static void showLongToast(Context context, @StringRes int rsId) {
        // Long toasts also overwrite toast, not longToast, so toast always refers to whichever
        // helper ran last.
        toast = new Toast(context);
        View successView = View.inflate(MoaGlobalVarManager.getAppContext(), R.layout.black_backgroup_toast, null);
        TextView textView = successView.findViewById(R.id.toast_text);
        textView.setText(rsId);
        toast.setView(successView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(134.0f));
        toast.show();
    } 
  
    /** 长时间显示Toast */  
    public static void showLongToast(Context context, String message) {
        toast = new Toast(context);
        View successView = View.inflate(MoaGlobalVarManager.getAppContext(), R.layout.black_backgroup_toast, null);
        TextView textView = successView.findViewById(R.id.toast_text);
        textView.setText(message);
        toast.setView(successView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(134.0f));
        toast.show();
    }

}
