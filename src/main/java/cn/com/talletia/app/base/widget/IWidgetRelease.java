package cn.com.talletia.app.base.widget;

/**
 * widget 释放接口<p>
 *     提供资源释放的注册与回调<p>
 *     当Widget需要释放资源的时候需要实现该接口
 *
 */
public interface IWidgetRelease {

    /**
     * Implementations may derive it from hashCode, so it need not be unique.
     */
    int getId();

    void onDestory();
}
