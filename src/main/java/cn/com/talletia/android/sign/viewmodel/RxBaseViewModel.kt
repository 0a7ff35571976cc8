package cn.com.talletia.android.sign.viewmodel

import cn.com.talletia.framework.base.mvvm.repository.BaseRemoteRepository
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

/**
 * description ： 用户ViewModel基类
 */
open class RxBaseViewModel<R : BaseRepository<*, *>>(override val repository: R) : BaseViewModel<R>(repository){
}
