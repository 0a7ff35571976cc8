package cn.com.talletia.framework.base.mvp

/** The presenter side of an MVP contract. */
interface ContractPresenter : Destroyable {
    /** Starts the presenter's work once its view is ready. */
    fun start() {}
}
