/*
 * Lets a rationale resume a paused permission request with execute or drop it with cancel.
 */
package cn.com.talletia.android.ztepermission.library;

/**
 * 继续或取消一次挂起的权限申请
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
