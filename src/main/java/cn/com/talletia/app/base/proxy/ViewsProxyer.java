/*
 * Intercepts click listeners across a view tree by reflection so each click is also reported to a
 * proxy. The constructor registers a global-layout listener on the root, and every layout pass
 * resolves the reflective handles once via init, then walks the visible tree with hookViews. Each
 * stored OnClickListener is replaced by a WrapClickListener around the original. A tag under a
 * private key records the depth at which a view was wrapped; tagged top-level views are skipped,
 * while views under an AbsListView or RecyclerView are rechecked on every pass.
 */
package cn.com.talletia.app.base.proxy;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.app.base.commonutils.soft.ViewsHelper;
import cn.com.talletia.lib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射动态代理view的OnClickListener
 * 1) 每次全局布局变化时遍历根View下可见的view并替换其点击监听。
 * 2) 代理监听的返回值不影响原监听的执行。
 * 3) AbsListView、RecyclerView本身不代理，其子view强制代理。
 */
public final class ViewsProxyer {

    final String TAG;
    final View mRootView;
    private final int mPrivateTagKey = R.id.id_primary_key;
    final IProxyClickListener mInnerClickProxy;

    public ViewsProxyer(Object tag, View rootView, IProxyClickListener proxy) {
        if (tag != null) {
            TAG = tag.getClass().getSimpleName();
        } else {
            TAG = "ViewsProxy";
        }
        mInnerClickProxy = proxy;
        mRootView = rootView;
        // With no root or no proxy nothing is registered, so the object stays inert.
        if (mRootView == null || mInnerClickProxy == null) {
            return;
        }
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRootView == null) {
                    return;
                }
                // Runs on every layout pass, so views added or made visible later still get
                // hooked.
                init();
                hookViews(mRootView);
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 跟踪用户行为的监听事件
     *
     * @return 记录点击的代理监听
     */
    public static final IProxyClickListener userActionListner(final String tag) {
        return new IProxyClickListener() {
            @Override
            public boolean onProxyClick(WrapClickListener base, View v) {
                //在监听动作处跟踪用户行为
                UserActionMsg.onHandleClick(tag + " onClick: " + ViewsHelper.viewsInfo(v));
                // Returns false after logging the tag and a description of the clicked view.
                return false;
            }
        };
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    Method sHookMethod;
    Field sHookField;

    void init() {
        // Lookups are cached in these fields; if one fails it stays null, and each later hook
        // attempt throws inside hookClickListener's catch and is reported.
        if (sHookMethod == null) {
            try {
                Class cView = Class.forName("android.view.View");
                if (cView != null) {
                    sHookMethod = cView.getDeclaredMethod("getListenerInfo");
                    if (sHookMethod != null) {
                        sHookMethod.setAccessible(true);
                    }
                }
            } catch (Exception e) {
                reportError(e, "init");
            }
        }


        if (sHookField == null) {
            try {
                Class ListenerInfo = Class.forName("android.view.View$ListenerInfo");
                if (ListenerInfo != null) {
                    sHookField = ListenerInfo.getDeclaredField("mOnClickListener");
                    if (sHookField != null) {
                        sHookField.setAccessible(true);
                    }
                }
            } catch (Exception e) {
                reportError(e, "init mOnClickListener ");
            }
        }
    }

    void hookViews(View root) {
        hookViews(root, 0);
    }

    void hookViews(View view, int level) {
        if (view.getVisibility() != View.VISIBLE) {
            //真实的不可见View，不需要hook
            return;
        }
        // Level 0 is the tree above any list; level 1 means the view is a direct child of a list,
        // which forces hooking.
        boolean hookEnable = level == (1);
        if (view instanceof ViewGroup) {
            boolean rv_flag = (level > 0);
            ViewGroup vg = (ViewGroup) view;
            boolean isRecycle = vg instanceof AbsListView || vg instanceof RecyclerView;
            // A list at level 0 is not hooked itself and restarts its children at level 1; any
            // ViewGroup at level 1 or deeper is hooked and passes level + 1 down. For list, item
            // layout, button, the item gets level 1 and the button level 2.
            if (!isRecycle || rv_flag) {
                hookClickListener(view, level, hookEnable);
                if (rv_flag) {
                    level += 1;
                }
            } else {
                level = 1;
            }
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                hookViews(vg.getChildAt(i), level);
            }
        } else {
            hookClickListener(view, level, hookEnable);
        }
    }

    private void hookClickListener(View view, int level, boolean forceHook) {
        // At any level above 0 forceHook becomes true, so every view under a list is checked on
        // each pass.
        if (!forceHook) {
            //顶层已打过标记的view不再代理
            forceHook = level != 0 || view.getTag(mPrivateTagKey) == null;
        }
        if (forceHook) {
            try {
                Object listenerInfo = sHookMethod.invoke(view);
                View.OnClickListener listener = null;
                if (listenerInfo != null) {
                    listener = (View.OnClickListener) sHookField.get(listenerInfo);
                }
                // Skipping listeners already wrapped keeps repeated layout passes from wrapping
                // twice, and views without a listener stay untagged.
                if (listener != null && !(listener instanceof IProxyClickListener.WrapClickListener)) {
                    sHookField.set(listenerInfo,
                            new IProxyClickListener.WrapClickListener(listener, mInnerClickProxy));
                    // The stored value is the depth at which the view was wrapped; at level 0 its
                    // presence alone stops future checks.
                    view.setTag(mPrivateTagKey, level);
                }
            } catch (Exception e) {
                reportError(e, "hook");
            }
        }
    }

    private void reportError(Exception e, String method) {
        Log.e(TAG, "ViewsProxy hook Failed " + method, e);
        UserActionMsg.onHandleClick(TAG + " hookViews Failed : " + method + " , " + e.getMessage());
    }
}
