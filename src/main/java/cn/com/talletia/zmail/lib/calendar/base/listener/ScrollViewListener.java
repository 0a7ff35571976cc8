package cn.com.talletia.zmail.lib.calendar.base.listener;

import android.view.View;

/**
 * <pre>
 *      滚动监听器
 *
 * </pre>
 */
public interface ScrollViewListener<T extends View>{

    /**
     * 滚动中时调用
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    void onScrollChanged(T scrollView, int x, int y, int oldx, int oldy);

    /**
     * 滚动完毕时调用
     * @param tag
     */
    void onScrollFinished(int tag);

    /**
     * 滚动接口的复写类
     * @param <T>
     */
    class ScrollViewScrollImpl<T extends View> implements ScrollViewListener<T>{

        /**
         * Both methods are empty, so a subclass overrides only the callback it needs.
         */
        @Override
        public void onScrollChanged(T scrollView, int x, int y, int oldx, int oldy) {

        }

        @Override
        public void onScrollFinished(int tag) {

        }
    }

}
