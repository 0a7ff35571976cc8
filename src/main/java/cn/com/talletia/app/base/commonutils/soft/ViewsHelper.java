/*
 * Small static view helpers: screen size from the context's display metrics, visibility that
 * tolerates a null view, and a log label for a view.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 界面辅助方法
 */
public final class ViewsHelper {

    private ViewsHelper() {
    }

    public static int getScreenWidth(Context context) {
        // Resource display metrics, which can leave out system bars;
        // ViewsUtil.getScreenHeightWithBottomNavigatorBar reads the real display size instead.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A null view is skipped.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Describes a view for the logs: its class and its id's name, e.g. "Button(btn_ok)".
     */
    public static String viewsInfo(View view) {
        if (view == null) {
            return "null";
        }
        // A view with NO_ID is labelled no_id, e.g. "TextView(no_id)".
        String id = "no_id";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids generated at runtime have no resource entry, so NotFoundException falls back
                // to the numeric id.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = String.valueOf(view.getId());
            }
        }
        return view.getClass().getSimpleName() + "(" + id + ")";
    }
}
