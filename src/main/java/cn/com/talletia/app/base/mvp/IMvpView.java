/*
 * View contract whose only member reports whether its activity is finishing.
 */
package cn.com.talletia.app.base.mvp;

/**
 * view. IMvpView
 */
public interface IMvpView {
    boolean isAppActivityFinish();
}
