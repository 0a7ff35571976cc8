package cn.com.talletia.framework.base.mvvm.repository

/** A repository of the MVVM layer; its owner releases it in onDestroy. */
interface IRepository {
    fun onDestroy()
}
