/*
 * Holds account-creation fields; an omitted source falls back to getDefaultSource().
 */
package cn.com.talletia.account.model

data class CreateAccountRequest
(
    var passwd: String,
    var userName: String,
    var mobile: String?,
    var token: String?,
    var source: String?   = getDefaultSource()
) {
    companion object {
        /**
         * Compares the fixed string "channel" with Channel.XCARE, giving "10003" on a match and
         * null otherwise.
         */
        fun  getDefaultSource(): String? = when ("channel") {

            Channel.XCARE -> {
                "10003"
            }
            else -> {
                null
            }
        }
    }
}
