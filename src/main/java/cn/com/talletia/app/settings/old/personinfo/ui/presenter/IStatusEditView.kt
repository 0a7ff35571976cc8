/*
 * Callbacks a status edit screen implements, through which the presenter reports load errors and
 * whether a status update succeeded or failed.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractView

interface IStatusEditView :ContractView {

    /**
     * 加载后台个人信息错误
     */
    fun loadInfoError()

    /**
     * 更新个人状态成功
     */
    fun updateSettingStatusSuccess()

    /**
     * 更新个人状态失败，比如网络异常
     */
    fun updateSettingStatusFail()
}
