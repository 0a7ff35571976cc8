/*
 * Base popup that keeps its content view, context and data list. It closes when touched outside,
 * and then runs the subclass hooks in a fixed order from its constructor:
 * beforeInitWeNeedSomeParams (only when extra parameters are given), initViews, initEvents and
 * init.
 */
package com.talletia.softda.moa.imageutil;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup that shows a list of T in the given content view. It closes on a touch outside, and
 * subclasses set up their views and events in initViews, initEvents and init.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {
    protected View mContentView;
    protected Context context;
    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> mDatas,
                                      Object... params) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = mDatas;
        // The hooks run inside the constructor, before the subclass's own field initializers and
        // constructor body. Values needed by the hooks must therefore arrive through params, not
        // through subclass fields.
        if (params != null && params.length > 0) {
            beforeInitWeNeedSomeParams(params);
        }
        // A background must be set for outside touches to be reported to the popup. A color of 0
        // is fully transparent, so nothing is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE only arrives because outside touches were enabled above. The
                // event is consumed after dismissing, and touches inside return false so that the
                // content views handle them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // The hooks run in this order, so initEvents can use the views found in initViews, and
        // init runs last.
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    /**
     * Looks up views in the content view, since a PopupWindow has no findViewById of its own.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
