/*
 * Reports the result of a signature update: success passes the returned info, which may be null,
 * and failure passes nothing.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.framework.base.mvp.ContractView

/**
 * 编辑签名页的回调
 */
interface ISignEditView : ContractView {

    fun updateSignSuccess(signatureInfo: UserSignatureInfo?)

    fun updateSignFail()
}
