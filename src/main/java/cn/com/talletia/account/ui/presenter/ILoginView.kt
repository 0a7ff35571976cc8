/*
 * View contract shared by both login presenters, adding a navigate-to-home request.
 */
package cn.com.talletia.account.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractView

interface ILoginView : ContractView {
    fun navigateToHome()
}
