/*
 * Holds privacy request parameters; every field has a default, so PrivacyRequest() needs no
 * arguments.
 */
package cn.com.talletia.account.model

data class PrivacyRequest(
    var systemNo: String = "A00006",
    var signSourceTerminal: String = "mobile",
    var fromArea: String = PRIVACY_PROTOCOL
) {
    companion object {
        /**
         * Used as the default fromArea value.
         */
        const val PRIVACY_PROTOCOL = "GDPR"
        const val REGISTER_PROTOCOL = "reg_protocol"
        const val COOKIE_PROTOCOL = "cookie_protocol"
    }
}
