/*
 * Describes an employee as Gson reads it from JSON, with each snake_case key mapped onto a
 * camelCase property through @SerializedName.
 */
package cn.com.talletia.app.ztesso.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON becomes null. The mobile property has
 * no annotation, so Gson matches it by its own name, "mobile".
 */
data class MsgCodeEmployeeInfo(
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("user_name_en") val userNameEn: String?,
    @SerializedName("dept_name") val deptName: String?,
    @SerializedName("dept_name_en")  val deptNameEn: String?,
    @SerializedName("user_type") val userType: String?,
    @SerializedName("employee_id") val employeeId: String?,//yuangonghao emphno
    @SerializedName("tenant_id") val tenantId: String?,
    @SerializedName("tenant_name") val tenantName: String?,
    @SerializedName("tenant_name_en") val tenantNameEn: String?,
    val mobile: String?//phone number
)
