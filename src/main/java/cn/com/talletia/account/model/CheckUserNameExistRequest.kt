package cn.com.talletia.account.model

/**
 * 检查账号是否存在
 */
data class CheckUserNameExistRequest(
    val userName: String
)
