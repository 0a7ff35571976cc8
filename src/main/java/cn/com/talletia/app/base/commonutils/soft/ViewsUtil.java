/*
 * Static helpers for sizes, the soft keyboard, list scrolling and JSON lists. Unit conversions go
 * through TypedValue and the context's display metrics, and screen size comes from ViewsHelper.
 * Keyboard calls go through InputMethodManager using the view's focus or window token.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 界面尺寸、软键盘及列表的工具方法
 */
public final class ViewsUtil {

    private ViewsUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 1.5dp at density 3 is 4.5px, giving 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses the scaled density, so the result follows the user's font size setting; rounding as
        // in dip2px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ViewsHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewsHelper.getScreenHeight(context);
    }

    /**
     * The whole display's height, the navigation bar included.
     */
    public static int getScreenHeightWithBottomNavigatorBar(View view) {
        WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, unlike the resource metrics read by
        // getScreenHeight.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimen up by name; when it is absent the height is 0 rather than an
        // error.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Measures the view as it would be with no size limit.
     */
    public static int getHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This overwrites the view's measured size until the next layout pass measures it again.
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    public static void setViewWidth(View view, int width) {
        // Needs existing layout params; a view with none returns null here and the next line
        // throws NullPointerException. setViewHeight has the same precondition.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // Setting the params back requests a new layout, so the size takes effect.
        view.setLayoutParams(params);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    public static void hideSoftInputMethod(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to the view's window, so the view must be attached for
        // the keyboard to close.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInputMethod(View view) {
        // Focus comes first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftInputMethod(focus);
        }
    }

    public static boolean isSlideToTop(RecyclerView recyclerView) {
        // Direction -1 asks about scrolling up; false means the list is already at its top.
        return !recyclerView.canScrollVertically(-1);
    }

    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // Direction 1 asks about scrolling down; false means the last item is fully shown.
        return !recyclerView.canScrollVertically(1);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * @return the parsed list; an empty list when the text is not such a list
     */
    public static <T> List<T> parseStringToList(String json, TypeToken<List<T>> typeToken, Gson gson) {
        try {
            // Gson returns null for empty input, and that null becomes an empty list too.
            List<T> list = gson.fromJson(json, typeToken.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            // JsonSyntaxException extends JsonParseException, so malformed text is logged and
            // yields an empty list.
            Log.w("ViewsUtil", "parseStringToList: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
