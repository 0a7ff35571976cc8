package cn.com.talletia.framework.base

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Base of the modules' router services: ARouter hands them out as providers (init), and a holder
 * releases one with onDestroy.
 */
interface IBaseServiceInterface : IProvider {
    fun onDestroy()
}
