/*
 * Android Service base that ties event bus registration to the service lifecycle. It registers in
 * onCreate and unregisters in onDestroy. It sends events through postEvent and receives every
 * event in onEvent on the main thread, which subclasses override. It does not support binding.
 */
package cn.com.talletia.lib.zm.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.talletia.app.EventExtKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 
 * 
 * @类功能描述：  邮件服务基类
 * 提供服务的生命周期绑定eventbus，并提供发送事件接口{@link #postEvent(Object)}，
 * 接收事件在{@link #onEvent(Object)}中，运行在主线程
 */

public class AppService extends Service
{
    
    private static final String TAG = "AppService";

    /**
     * @param event 事件
     * @功能描述:  事件发送,调用EventBus的post方法，发送事件
     */


    public void postEvent(Object event)
    {
        // Delegates to the shared event helper, so any registered subscriber, this service
        // included, may receive the event.
        EventExtKt.postEvent(event);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        EventExtKt.registerEventBus(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventExtKt.unregisterEventBus(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    /**
     * 
     * @param event
     * @功能描述:  event接收，在主线程中执行，可操作控件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event)
    {
    }
}
