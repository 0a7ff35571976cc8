/*
 * Presenter contract for the sync setting: one call fetches the current state, another submits a
 * SynchronizeInfo, which may be null.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.netentity.SynchronizeInfo
import cn.com.talletia.framework.base.mvp.ContractPresenter

interface ISynchronizeEditPresenter:ContractPresenter {


    fun getSynchronizeStatus()

    /**
     * 更新同步状态
     */
    fun updateSynchronizeStatus(synchronizeInfo: SynchronizeInfo?)
}
