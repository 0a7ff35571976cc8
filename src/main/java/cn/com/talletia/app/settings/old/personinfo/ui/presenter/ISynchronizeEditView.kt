/*
 * Callbacks a sync settings screen implements, through which the presenter reports the results of
 * fetching and of updating the sync state.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.netentity.SynchronizeInfo
import cn.com.talletia.framework.base.mvp.ContractView

interface ISynchronizeEditView : ContractView {
    /**
     * Receives the fetched state, and the SynchronizeInfo may be null.
     */
    fun getSynchronizeSuccess(synchronizeInfo: SynchronizeInfo?)

    fun getSynchronizeFail()

    /**
     * 加载后台个人信息错误
     */
    fun loadInfoError()

    /**
     * 更新同步状态成功
     */
    fun updateSynchronizeSuccess()

    /**
     * 更新同步状态失败，比如网络异常
     */
    fun updateSynchronizeFail()
}
