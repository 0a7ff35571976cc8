/*
 * Immutable record of one leader row: account id, name, post name, avatar image source and
 * signature.
 */
package cn.com.talletia.app.zteaccount.leader

data class LeaderInfo(
                        val accountId: String,
                        val name: String,
                        val postName:String,
                        val headIcon: String,
                        val signature:String
                      ) {
}
