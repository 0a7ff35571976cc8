/*
 * Subclasses supply only the root view; the class holds no state of its own.
 */
package cn.com.talletia.android.app.fragment;

import android.view.View;

/**
 * 嵌在父视图中的轻量"片段"：只有一个根视图，由界面放进容器并注册到事件总线
 */
public abstract class BaseMockFragment {

    public abstract View getRootView();
}
