package cn.com.talletia.uac.model

/**
 * Asks the UAC verify service whether the account and this device may get a dynamic code.
 */
class UACRequest(
    val account: String?,
    val password: String?,
    val other: Other
)
