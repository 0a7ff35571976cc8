/*
 * Two callbacks without arguments report whether saving the edited contact numbers succeeded.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 编辑联系方式页的回调
 */
interface IPhoneEditView : ContractView {

    fun savePhoneSuccess()

    fun savePhoneFail()
}
