/*
 * Extensions on any nullable value that register it on, unregister it from, or post it to the
 * default EventBus, logging each call.
 */
package cn.com.talletia.app

import cn.com.talletia.lib.log.LogTools

import org.greenrobot.eventbus.EventBus

/**
 * 事件总线注册/反注册接口
 */

private const val TAG = "ContextProvider"

/**
 * 注册事件
 */
fun Any?.registerEventBus()=run{
    // Null receivers are skipped, and the isRegistered check keeps a repeated call from
    // registering the same subscriber twice.
    if (null != this && !EventBus.getDefault().isRegistered(this)) {
        LogTools.i(TAG, "${javaClass.simpleName} register EventBus...")
        EventBus.getDefault().register(this)
    }
}

/**
 * 注销事件
 */
fun Any?.unregisterEventBus() = run{
    if (null != this && EventBus.getDefault().isRegistered(this)) {
        LogTools.i(TAG, "${javaClass.simpleName} unregister EventBus...")
        EventBus.getDefault().unregister(this)
    }
}

/**
 * 发送事件
 */
fun Any?.postEvent() = run{
    LogTools.i(TAG, " postEvent...")
    EventBus.getDefault().post(this)
}
