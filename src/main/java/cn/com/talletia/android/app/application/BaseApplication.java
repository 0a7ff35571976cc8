/*
 * Application base that stores itself in a static field during onCreate, so other code can reach
 * it without a Context. It also exposes the stored login account.
 */
package cn.com.talletia.android.app.application;

import android.app.Application;

/**
 * 组件库的 Application 基类: 保存自身实例与当前登录账号
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private String loginUserAcc;

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getLoginUserAcc() {
        return loginUserAcc;
    }
}
