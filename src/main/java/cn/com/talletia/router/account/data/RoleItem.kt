package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * 角色
 */
data class RoleItem(
        var roleName: String? = "",
        var roleCode: String? = ""
) :Serializable
