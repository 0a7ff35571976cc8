/*
 * Contract for a pluggable renderer that draws a view on a given canvas layer. It also takes the
 * view's init, style change, touch, measure and detach callbacks. IViewStyle declares its renderer
 * type through its own type parameter.
 */
package cn.com.talletia.app.base.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public interface IViewRender<Style extends IViewStyle, View extends android.view.View> {

    /**
     * 初始化view的时候调用
     */
    void init(View view, Style style);

    /**
     * style 改变以后调用
     */
    void postStyleChanged();

    /**
     * 绘制。但是需要单独指定一个图层
     */
    void render(@NonNull Canvas canvasLayer, @NonNull View owner);

    /**
     * Returning true means the renderer consumed the event.
     */
    boolean onTouchEvent(View owner, MotionEvent event);

    /**
     * Receives the same measure specs the owner view got.
     */
    void onMeasure(View owner, int widthMeasureSpec, int heightMeasureSpec);

    /**
     * view销毁的时候进行调用
     */
    void onDetachedFromWindow(@NonNull View view);

}
