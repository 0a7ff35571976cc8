package cn.com.talletia.app.ztesearch.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Sets a LiveData value at once on the main thread and posts it from any other thread, so that
 * each value reaches the observers, where postValue alone would keep only the last of a burst.
 */
object LiveDataUtils {
    fun <T> postSetValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }

    @JvmName("postSetValueTo")
    fun <T> MutableLiveData<T>.postSetValue(value: T) = postSetValue(this, value)
}
