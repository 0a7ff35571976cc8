/*
 * Callback that receives one result value, such as the list of granted or denied permissions.
 */
package cn.com.talletia.android.ztepermission.library;

/**
 * 权限请求结果的回调
 */
public interface Action<T> {
    void onAction(T data);
}
