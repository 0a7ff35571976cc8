/*
 * Keeps one shared registry of weak references to the sign-flow activities so they can all be
 * finished together. Activities register through addActivity. onClearSignActivity locks the list,
 * finishes each activity that is still reachable and removes its entry. clearList empties the list
 * and resets businessActivityName without finishing anything.
 */
package cn.com.talletia.android.sign

import android.app.Activity

import cn.com.talletia.framework.data.logger.ZLogger

import java.lang.ref.WeakReference

/**
 * 同意协议界面管理
 */
class SignActivityDelegete {
    /**
     * Weak references let an activity that is gone be garbage-collected even while its entry is
     * still in this list.
     */
    private val activityList = mutableListOf<WeakReference<Activity>>()
    /**
     * 业务页面名称
     */
    var businessActivityName: String = ""

    fun addActivity(activity: Activity) {
        activityList.add(WeakReference(activity))
    }
    
    fun onClearSignActivity(){
        synchronized(activityList){
            val iterator = activityList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.get()?.let {
                    ZLogger.d("${SignActivityDelegete::class.java.simpleName}","activity[$it] finish: size(${activityList.size}).")
                    it.finish()
                    next.clear()
                    iterator.remove()
                }
            }
        }
    }
    
    fun clearList(){
        businessActivityName = ""
        if (activityList.isNotEmpty()){
            activityList.clear()
        }
    }

    companion object {
        /**单例模式*/
        @Volatile
        private var instance: SignActivityDelegete?= null
        fun getInstance(): SignActivityDelegete? {
            instance?: synchronized(SignActivityDelegete::class.java) {
                instance?: SignActivityDelegete().also { instance = it }
            }
            return instance
        }
    }
}
