package com.talletia.app.android.event.navigator;

import android.app.Activity;

import org.json.JSONObject;

/**
 * @Description: 跳转导航接口
 * @ClassPath com.talletia.app.android.event.navigator.IEventNavigator
 **/
public interface IEventNavigator {

    /**
     * 事件匹配。
     */
    boolean matcher(JSONObject eventData);

    /**
     * 跳转处理
     */
    void navigate(Activity activity);

}
