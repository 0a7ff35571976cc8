package cn.com.talletia.account.utils

/**
 * Checks phone numbers before a code is sent or an account is looked up.
 */
object PhoneFormatCheckUtils {

    private val CHINA_MOBILE = Regex("^1[3-9]\\d{9}$")

    /** True for an 11-digit mainland China mobile number, e.g. 13800138000. */
    fun isChinaPhoneLegal(phone: String?): Boolean = phone != null && CHINA_MOBILE.matches(phone)
}
