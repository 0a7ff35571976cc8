/*
 * Gives no-op defaults for every IViewRender callback except render, so a renderer only overrides
 * what it needs. Touch handling returns false by default, so the owner view gets no consumed
 * touches from it. The type parameter named View hides android.view.View inside this class, hence
 * the full name in its bound.
 */
package cn.com.talletia.app.base.widget;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * renderer基类
 */
public abstract class BaseViewRender<Style extends IViewStyle, View extends android.view.View> implements IViewRender<Style, View> {

    @Override
    public void onDetachedFromWindow(@NonNull View view) {

    }

    @Override
    public void init(View owner, Style style) {

    }

    @Override
    public void postStyleChanged() {

    }

    @Override
    public boolean onTouchEvent(View owner, MotionEvent event) {
        return false;
    }

    @Override
    public void onMeasure(View owner, int widthMeasureSpec, int heightMeasureSpec) {

    }
}
