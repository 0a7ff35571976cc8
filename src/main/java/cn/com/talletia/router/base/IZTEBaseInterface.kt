/*
 * Declares a service contract that handles a result string for an activity and exposes mutable
 * LiveData, three Boolean values and one Long, for shared observation.
 */
package cn.com.talletia.router.base

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.framework.base.IBaseServiceInterface

interface IZTEBaseInterface:IBaseServiceInterface {
    fun handleResult(activity: Activity, result: String)

    fun getMsgLiveData():MutableLiveData<Boolean>

    fun getHomeLiveData():MutableLiveData<Boolean>

    fun getBTLiveData(): MutableLiveData<Boolean>

    fun getRnReTryLiveData():MutableLiveData<Long>

}
