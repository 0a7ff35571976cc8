/*
 * Declares the actions the personal info page can trigger: loading person, office, phone and area
 * data, uploading an avatar file, and saving phones.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.framework.base.mvp.ContractPresenter
import java.io.File

/**
 * 个人信息页的 presenter
 */
interface IPersonalInfoPresenter : ContractPresenter {

    fun getOfficeLocationInfo()

    fun getPersonalInfo()

    fun uploadAvatar(file: File)

    fun getPhoneAreaInfo()

    fun getPhoneInfo()

    fun getAllArea()

    fun savePhone()
}
