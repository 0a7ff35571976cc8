package cn.com.talletia.app.ztesearch.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Posts a LiveData value to the main thread and sets it there, from any thread, so that each value
 * reaches the observers in the order posted, after what the main thread already has to do (where
 * postValue alone would keep only the last of a burst).
 */
object LiveDataUtils {
    fun <T> postSetValue(liveData: MutableLiveData<T>, value: T) {
        Handler(Looper.getMainLooper()).post { liveData.value = value }
    }

    @JvmName("postSetValueTo")
    fun <T> MutableLiveData<T>.postSetValue(value: T) = postSetValue(this, value)
}
