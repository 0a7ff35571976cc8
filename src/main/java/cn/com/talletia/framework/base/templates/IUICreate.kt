package cn.com.talletia.framework.base.templates

/**
 * What a view model screen supplies: its view model, then the data and the observers set up on it,
 * in that order.
 */
interface IUICreate<VM> {
    fun createViewModel(): VM

    fun initData()

    fun initViewObservable()
}
