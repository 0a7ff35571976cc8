/*
 * Adds no behaviour to the remote view model beyond overriding the repository property.
 */
package cn.com.talletia.framework.base.mvvm.viewmodel

import cn.com.talletia.framework.base.mvvm.repository.BaseRemoteRepository

abstract class BaseViewModel<R : BaseRemoteRepository<*>>(override val repository: R) : BaseRemoteViewModel<R>(repository)
