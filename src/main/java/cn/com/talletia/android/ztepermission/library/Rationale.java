/*
 * Hook for explaining a request before it runs: the implementation gets the context and data, then
 * calls execute or cancel on the executor.
 */
package cn.com.talletia.android.ztepermission.library;

import android.content.Context;

/**
 * 申请权限前向用户说明原因，由 executor 继续或取消申请
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
