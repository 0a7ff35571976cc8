package cn.com.talletia.framework.base.mvp

/** The view side of an MVP contract: the host that destroys the presenters it manages, and shows progress and toasts. */
interface ContractView {
    fun manageDestroyable(destroyable: Destroyable)

    fun showProgress()

    fun showProgress(touchCancelable: Boolean)

    fun hideProgress()

    fun showToast(resId: Int)

    fun showToast(toastStr: String)
}
