/*
 * Callbacks that the personal info page implements to receive loaded data and results; most data
 * arguments are nullable, so implementations have to handle null.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.app.settings.netentity.RequestStatusInfo
import cn.com.talletia.app.settings.netentity.UserInfo
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.router.officelocation.OfficeLocationInfo

/**
 * 个人信息页的回调
 */
interface IPersonalInfoView : ContractView {

    fun setPersonalInfo(userInfo: UserInfo?)

    /**
     * Takes the new avatar location, which may be null; setUserAvatarFailure is the variant with
     * no argument.
     */
    fun setUserAvatar(avatarUrl: String?)

    fun setUserAvatarFailure()

    fun setOfficeLocationInfo(locationInfo: OfficeLocationInfo?)

    fun loadPhones(datas: ArrayList<PhoneCardBean>?)

    fun loadCalls(datas: ArrayList<PhoneCardBean>?)

    /**
     * The two city callbacks receive separate lists of the same type, so the receiver tells them
     * apart only by which method is called.
     */
    fun loadCitys(datas: ArrayList<CityBean>?)

    fun loadInternalCitys(datas: ArrayList<CityBean>?)

    /**
     * The success callback carries a status object that may be null, while the failure callback
     * carries nothing.
     */
    fun updateSettingStatusSuccess(requestStatusInfo: RequestStatusInfo?)

    fun updateSettingStatusFail()

    /**
     * 加载后台个人信息错误
     */
    fun loadInfoError()
}
