/*
 * Contract for one section of the top bar: it creates and sizes child views addressed by an id,
 * reads and colors their text, toggles their visibility and drops its state on destory.
 */
package cn.com.talletia.lib.zm.view.widget.topbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * @description: 顶部布局接口
 */
public interface ILayout {
    View setChildViewLayoutParams(@ZMailTopBar.TopBarRes int resId,
                                  View childView, int width, int height);
    void setViewGroupParams(ViewGroup viewGroup);
    void destory();
    void hideView(@ZMailTopBar.TopBarRes int resId);
    void showView(@ZMailTopBar.TopBarRes int resId);
    View createView(@ZMailTopBar.TopBarRes int resId, int width, int height);
    //设置Textcolor
    void setTextColor(@ZMailTopBar.TopBarRes int resId, int color);
    String getViewText(int resId);

}
