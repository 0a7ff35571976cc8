package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.zteaccount.decoration.IDecorationPresenter
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.framework.base.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * @Descprition 勋章
 */
internal class DecorationPresenter(view: IDecorationView)
    : BasePresenter<IDecorationView>(view), IDecorationPresenter {

    private val tag = "DecorationPresenter"

    /**
     * 获取勋章列表
     */
    override fun getDecorationList(employeeShortId: String?) {
    }

    /**
     * 获取界面状态
     */
    override fun getUserStatus(employeeShortId: String?) {
    }

    /**
     * 获取勋章阅读状态
     */
    override fun getDecorationRead() {}

    /**
     * 设置勋章阅读状态
     */
    override fun setDecorationRead(id: String?) {
    }


    /**
     * 获取是否有新的勋章
     */
    override fun getUserMedallist(employeeShortId: String?) {
    }

    override fun start() {

    }

    /**
     * Collects this presenter's subscriptions so that destroy() can release all of them in one
     * call.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun destroy() {
        super.destroy()
        // Runs after super.destroy(). Once disposed, a CompositeDisposable disposes anything added
        // to it afterwards right away, so subscriptions added after destroy never run.
        compositeDisposable.dispose()
    }

}
