/*
 * Presenter contract for code login, adding an account-info-type request.
 */
package cn.com.talletia.account.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractPresenter

interface ICodeLoginPresenter : ContractPresenter {
    fun getAccountInfoType()
}
