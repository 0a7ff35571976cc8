/*
 * Callback contract for the two cache-clean broadcasts, plus an Action that applies one of those
 * callbacks to a given listener.
 */
package cn.com.talletia.lib.zm.action;

public interface UserActionListener {

    /**
     * 清除缓存动作
     */
    void onCacheCleaning();

    /**
     * 结束缓存动作
     */
    void onCacheCleanEnd();

    /**
     * <Description> 相关action 调度 <br>
     *
     *
     */
    interface Action {

        void onAction(UserActionListener listener);
    }
}
