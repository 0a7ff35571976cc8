/*
 * Profile returned after switching tenants. Its property names are written exactly as the response
 * keys, so no SerializedName mapping is used.
 */
package cn.com.talletia.app.settings.enterprise.entity

class SetTenantResult(
        var mobile: String,
        var user_id: String,
        var user_name: String,
        var user_name_en: String,
        var dept_name: String,
        var dept_name_en: String,
        var user_type: Int,
        var employee_id: String,
        var tenant_id: String,
        var tenant_name: String,
        var tenant_name_en: String
)
