/*
 * Ties LiveData and ViewModels to a lifecycle owner. Observers are registered against the owner,
 * so they stop with it. ViewModels are fetched by their reified class through a ViewModelProvider
 * scoped to the activity or fragment.
 */
package cn.com.talletia.framework.data.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

inline fun <T>  LifecycleOwner.observeLiveData(data: LiveData<T>, noinline onChanged: (T) -> Unit) {
    data.observe(this, Observer {
        // Null values are dropped, so onChanged only receives non-null data.
        if (it != null) {
            onChanged(it)
        }
    })
}

inline fun <reified T : BaseRemoteViewModel<*>> ViewModelProvider.get(): T = get(T::class.java)

/**
 * The default factory is an AndroidViewModelFactory for BaseApp.instance. The provider hands back
 * the ViewModel already held for this owner and class when one exists.
 */
inline fun <reified T : BaseRemoteViewModel<*>> FragmentActivity.getViewModel(factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)): T {
    val viewModelProvider = ViewModelProvider(this@getViewModel, factory)
    return viewModelProvider.get()
}

inline fun <reified T : BaseRemoteViewModel<*>> Fragment.getViewModel(factory: ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)): T {
    val viewModelProvider = ViewModelProvider(this@getViewModel, factory)
    return viewModelProvider.get()
}

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner,
                                observer: Observer<T>
) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            // Removing itself inside the callback means only the first delivered value, null
            // included, reaches observer.
            removeObserver(this)
        }
    })
}
