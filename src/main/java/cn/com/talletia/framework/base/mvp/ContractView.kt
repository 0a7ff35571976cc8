package cn.com.talletia.framework.base.mvp

/** The view side of an MVP contract: the host that destroys the presenters it manages. */
interface ContractView {
    fun manageDestroyable(destroyable: Destroyable)

    fun showToast(resId: Int)

    fun showToast(toastStr: String)

    fun showProgress(touchCancelable: Boolean)

    fun showProgress()

    fun hideProgress()
}
