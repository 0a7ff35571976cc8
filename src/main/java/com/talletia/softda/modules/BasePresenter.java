package com.talletia.softda.modules;

/**
 * Call takeView on attach and dropView on destroy, in pairs.
 */
public interface BasePresenter<T> {

    /**
     * 与当前 Presenter 绑定的 view 在被销毁时需要调用此方法
     */
    void dropView();

    /**
     * View attach
     *
     * 实现原型时, 将 view 的类型定义为当前 module 所持有的 view type
     *
     * @param view
     *         对应实现 modules 的引用
     */
    void takeView(T view);

}
