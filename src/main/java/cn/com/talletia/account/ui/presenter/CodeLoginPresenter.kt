/*
 * Presenter for the code-login screen, bound to an ILoginView through BasePresenter; it owns a
 * CompositeDisposable that destroy releases.
 */
package cn.com.talletia.account.ui.presenter

import android.content.Context

import cn.com.talletia.framework.base.mvp.BasePresenter

import io.reactivex.disposables.CompositeDisposable

class CodeLoginPresenter(view : ILoginView ) :
    BasePresenter<ILoginView>(view), ICodeLoginPresenter{
    private val tag = "CodeLoginPresenter"
    override fun getAccountInfoType() {

    }

    //--------------------业务处理----------------------

    override fun start() {
    }


    private val compositeDisposable = CompositeDisposable()

    /**
     * The composite is disposed after the base teardown, and a disposed CompositeDisposable
     * disposes anything added later straight away.
     */
    override fun destroy() {
        super.destroy()
        compositeDisposable.dispose()
    }

    fun login(ctx: Context, username: String, password: String, isFaceModule: Boolean = false) {
    }








}
