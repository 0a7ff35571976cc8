/*
 * Base broadcast receiver whose onReceive does nothing, so subclasses override it. postEvent
 * forwards any object to EventExtKt.postEvent, and TAG holds the simple name of the runtime
 * subclass, not of AppBroadcast.
 */
package cn.com.talletia.app.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.app.EventExtKt;

/**
 * 应用广播基类
 * 封装了基础的需求及属性，需要使用的接收器需要继承该类完成
 */
public class AppBroadcast extends BroadcastReceiver {

    /**
     * 界面名称
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 发送事件 - 调用事件转发处理事件进行转发
     * @param object 事件
     * @see EventExtKt#postEvent(Object) 事件转发
     */
    public void postEvent(Object object) {
        EventExtKt.postEvent(object);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
