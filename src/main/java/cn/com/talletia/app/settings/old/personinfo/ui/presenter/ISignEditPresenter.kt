package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractPresenter

/**
 * 编辑签名页的 presenter
 */
interface ISignEditPresenter : ContractPresenter {

    /**
     * 修改个性签名
     */
    fun updateSignature(signature: String?)
}
