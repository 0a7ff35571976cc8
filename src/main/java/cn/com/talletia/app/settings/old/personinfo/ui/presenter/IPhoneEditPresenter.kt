package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.framework.base.mvp.ContractPresenter

/**
 * 编辑联系方式页的 presenter
 */
interface IPhoneEditPresenter : ContractPresenter {

    /**
     * 保存联系方式
     */
    fun savePhone(phones: List<PhoneCardBean>, calls: List<PhoneCardBean>, userID: String?)
}
