package cn.com.talletia.router.account.data

import java.io.Serializable

/**
 * description：转换一次性账号的API接口返回实体
 */
data class AccountConvertResult(
        // 工号
        var employeeShortId: String = "",

        // 一次性账号
        val accountId: String = ""

): Serializable
