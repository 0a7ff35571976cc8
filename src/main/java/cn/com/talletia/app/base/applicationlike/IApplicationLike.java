package cn.com.talletia.app.base.applicationlike;

/**
 *  Application Like 接口定义
 */
public interface IApplicationLike {
    /**
     * Application.onCreate事件
     */
    void onCreate();

    /**
     * Application.onStop事件
     */
    void onStop();
}
