/*
 * Carries one search filter entry as a Parcelable data class for Intents or Bundles; every
 * property is nullable and defaults to null, so absent JSON keys stay null.
 */
package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Gson reads the three annotated properties from snake_case keys; the others match by property
 * name.
 */
@Parcelize
data class FilterOther(
        var headIcon: String? = null,
        var employeeShortId: String? = null,
        var deptFullNameEn: String? = null,
        var name: String? = null,
        var id: String? = null,
        var nameEn: String? = null,
        var deptFullName: String? = null,
        @SerializedName("logo_icon")
        var logoIcon: String? = null,
        @SerializedName("group_name")
        var groupName: String? = null,
        @SerializedName("group_name_en")
        var groupNameEn: String? = null
) : Parcelable
