/*
 * Holds one signed-in user's identity, department, tenant and mobile as nullable strings that
 * default to empty, and is Parcelable through @Parcelize so it can travel inside Intents and
 * Bundles.
 */
package cn.com.talletia.account

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
open class Account(
        var userId: String? = "",
        var employeeId: String? = "",
        var userName: String? = "",
        var nameEn: String? = "",
        var nameZn: String? = "",
        var departmentZh: String? = "",
        var departmentEn: String? = "",
        var userType: String? = "",
        var tenantId: String? = "",
        var tenantName: String? = "",
        var tenantNameEn: String? = "",
        var mobile: String? = ""
) : Parcelable {

    /**
     * Alias that returns userId unchanged.
     */
    fun getUserNo() = userId

    override fun toString(): String {
        return "account: $userId, userName: $userName, zn: $nameZn, cn: $nameEn"
    }
}
