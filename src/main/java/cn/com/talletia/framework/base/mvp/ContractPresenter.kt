package cn.com.talletia.framework.base.mvp

/** The presenter side of an MVP contract. */
interface ContractPresenter : Destroyable {
    fun start()
}
