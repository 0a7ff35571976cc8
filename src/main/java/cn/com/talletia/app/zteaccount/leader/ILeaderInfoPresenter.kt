/*
 * Presenter contract that loads leader info for a department number that may be null.
 */
package cn.com.talletia.app.zteaccount.leader

import cn.com.talletia.framework.base.mvp.ContractPresenter

interface ILeaderInfoPresenter: ContractPresenter {
    fun getLeaderInfo(deptNo: String?)
}
