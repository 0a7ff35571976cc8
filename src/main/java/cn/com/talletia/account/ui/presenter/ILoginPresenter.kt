/*
 * Presenter contract for password login, adding an account-info-type request.
 */
package cn.com.talletia.account.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractPresenter

interface ILoginPresenter : ContractPresenter {
    fun getAccountInfoType()
}
