/*
 * Strips listeners and child views from view trees that are being torn down. removeViewEvent
 * starts at an activity's decor view or a fragment's root view. From there eachChildToRemove and
 * removeViewAllEvent call each other, emptying each child's subtree before clearing that child's
 * own listeners, and only then removing the parent's children. A static block finds private fields
 * by reflection: TextView's watcher list and three view references held by InputMethodManager. For
 * an activity, fixInputMethodManagerLeak then nulls the InputMethodManager references that point
 * at views of that activity.
 */
package cn.com.talletia.app.base.commonutils.soft;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.app.base.fragment.BaseFragment;
import cn.com.talletia.app.base.widget.IWidgetRelease;
import cn.com.talletia.lib.log.LogTools;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Description: View资源释放帮助类
 */
public class ViewReleaseUtils {
    /**
     * Reflective handle to TextView's TextWatcher list; it stays null if the lookup failed, and
     * the EditText step then does nothing.
     */
    static Field mListeners ;
    static Field f_mCurRootView;
    static Field f_mServedView;
    static Field f_mNextServedView;

    static {
        // Kept in its own try block so that a failed TextView lookup does not stop the
        // InputMethodManager lookups below.
        try {
            mListeners = TextView.class.getDeclaredField("mListeners");
            mListeners.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // The lookups run in order, so if one field is missing, it and every field after it stay
        // null.
        try {
            f_mCurRootView = InputMethodManager.class.getDeclaredField("mCurRootView");
            f_mServedView = InputMethodManager.class.getDeclaredField("mServedView");
            f_mNextServedView = InputMethodManager.class.getDeclaredField("mNextServedView");
            if (!f_mCurRootView.isAccessible()) {
                f_mCurRootView.setAccessible(true);
            }
            if (!f_mServedView.isAccessible()) {
                f_mServedView.setAccessible(true);
            }
            if (!f_mNextServedView.isAccessible()) {
                f_mNextServedView.setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    public static void removeViewEvent(Activity activity) {
        if ( activity == null) return;

        LogTag.i("ViewsHelper", "removeViewAllEvent removeViewEvent Activity: "+ activity.getClass().getSimpleName());
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            eachChildToRemove(decorView);
        }

        // Runs after the tree is emptied, passing the activity as the context whose views the
        // InputMethodManager must release.
        fixInputMethodManagerLeak(activity);
    }


    /**
     * Only the fragment's own view tree is cleared; InputMethodManager references are not touched
     * on this path.
     */
    public static void removeViewEvent(BaseFragment fragment ) {
        LogTag.i("ViewsHelper", "removeViewAllEvent removeViewEvent BaseFragment: "+ fragment.getClass().getSimpleName());
        View view = fragment.getView();
        if ( view != null) {
            eachChildToRemove(view);
        }
    }

    static void eachChildToRemove(View view) {
        if (view == null) return;


        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            int childCount = viewGroup.getChildCount();
            // The children are removed only after this loop, so getChildAt(i) stays valid for the
            // whole captured childCount.
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                removeViewAllEvent(child);
            }

            // AdapterView 不支持 removeAllViews
            if (!(view instanceof AdapterView)) {
                // Runs after the loop, so every child has had its listeners cleared before it is
                // detached.
                viewGroup.removeAllViews();
            }
        }
    }

    /**
     * Recursing first makes the work depth-first: a view's whole subtree is emptied before its own
     * listeners are cleared.
     */
    static void removeViewAllEvent(View view) {
        eachChildToRemove(view);


        if (view != null) {
            // setOnScrollChangeListener exists only from API 23, hence the guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setOnScrollChangeListener(null);
            }

            // Spinner is tested before AdapterView because it is a subclass of it. Every
            // AdapterView skips setOnClickListener, which AdapterView rejects by throwing.
            if (view instanceof EditText) {
                // 移除输入框所有监听器
            if ( mListeners != null) {
                    EditText et = (EditText)view;
                    ArrayList<TextWatcher> watchers = null;
                    try {
                        // Clearing this list in place drops every watcher added through
                        // addTextChangedListener.
                        watchers = (ArrayList<TextWatcher>)mListeners.get(et);
                        if (watchers != null && !watchers.isEmpty()) {
                            LogTag.i("ViewsHelper", "removeViewAllEvent EditText: "+ ViewsHelper.viewsInfo(view)+ " ,textWatcher: "+ watchers.size());
                            watchers.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (view instanceof WebView) {
                releaseWebView((WebView)view);
                LogTag.i("ViewsHelper", "removeViewAllEvent releaseWebView: "+ ViewsHelper.viewsInfo(view));
            } else if (view instanceof Spinner) {
                ((Spinner)view).setOnItemSelectedListener(null);
            } else if (view instanceof AdapterView) {
                ((AdapterView)view).setOnItemClickListener(null);
            } else {
                view.setOnClickListener(null);
            }

            // These four run for every view, whichever type branch was taken above.
            view.setOnTouchListener(null);
            view.setOnLongClickListener(null);
            view.setOnFocusChangeListener(null);
            view.setOnKeyListener(null);

            // Widgets that implement this interface get their own release callback, after the
            // shared listeners are cleared.
            if (view instanceof IWidgetRelease) {
                LogTag.i("ViewsHelper", "removeViewAllEvent IWidgetRelease: "+ ViewsHelper.viewsInfo(view)+" = "+ view.getClass().getSimpleName());
               ((IWidgetRelease)view).onDestory();

            }
        }


    }

    /**
     * Loading is stopped and the cache (disk files included) and history are cleared first, then
     * the calling thread pauses for 100 ms. Only then are the clients dropped and destroy called.
     * destroy comes last because the WebView must not be used after it.
     */
    public static void releaseWebView(WebView webView) {
        if (webView != null) {
            webView.setOnLongClickListener(null);
            webView.setOnTouchListener(null);
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }


    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            // Order matters: the loop stops at the first field whose view belongs to a different
            // context.
            Field[] fields = { f_mCurRootView, f_mServedView, f_mNextServedView };
            for (Field field : fields) {
                final Object obj_get = field.get(imm);
                // A null reference is skipped, and the loop goes on to the next field.
                if (obj_get != null && obj_get instanceof View) {
                    final View view_get = (View) obj_get;
                    // Compares by identity. For example, if the root view belongs to this context
                    // but the served view belongs to another one, only the root reference is
                    // nulled and the next-served reference is left as it was.
                    if (view_get.getContext() == context){
                        //是1个context,则置空，否则检查下1个field
                        field.set(imm, null);
                    } else {
                        //不是同1个context，则直接返回，不继续进行任何处理
                        LogTools.i("ViewReleaseUtils","fixInputMethodManagerLeak break, context is not suitable, get_context="+ view_get.getContext() +" dest_context="+ context);
                        return;
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
