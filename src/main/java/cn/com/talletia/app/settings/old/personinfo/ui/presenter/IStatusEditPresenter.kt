/*
 * Presenter contract for editing the user's status: the caller hands over a chosen WorkStatus to
 * save.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractPresenter
import cn.com.talletia.work.state.WorkStatus

interface IStatusEditPresenter: ContractPresenter {

    /**
     * 更新个人状态
     */
    fun updateSettingStatus(userStatusInfo: WorkStatus)
}
