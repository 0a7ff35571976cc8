/*
 * Holds the SSO user profile, which Gson maps from snake_case JSON keys through the SerializedName
 * tags, while mobile is matched by its own field name.
 */
package cn.com.talletia.app.ztesso

import com.google.gson.annotations.SerializedName

data class SSOUserInfoModel(@SerializedName("user_id") val userId: String?,
                            @SerializedName("user_name") val userName: String?,
                            @SerializedName("user_name_en") val userNameEn: String?,
                            @SerializedName("dept_name") val deptName: String?,
                            @SerializedName("dept_name_en") val deptNameEn: String?,
                            @SerializedName("user_type") val userType: String?,
                            @SerializedName("employee_id") val employeeId: String?,
                            @SerializedName("tenant_id") val tenantId: String?,
                            @SerializedName("tenant_name") val tenantName: String?,
                            @SerializedName("tenant_name_en") val tenantNameEn: String?,
                            val mobile: String?) {
    /**
     * The text names the class EmpUserInfoModel and prints only the id, name and type, so
     * department, tenant and mobile values never appear in it.
     */
    override fun toString(): String  = "EmpUserInfoModel(user_id=$userId, user_name=$userName, user_type=$userType)"
}
