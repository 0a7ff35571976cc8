package cn.com.talletia.android.sign.entity

/**
 * <p>
 * Star - sign接口调用返回的实体
 */

class SignBo {
    /** code=0000 表示交易成功 */
    var code: String? = null

    /** msg表示提示信息 */
    var msg: String? = null

    /** enMsg表示提示英文提示信息 */
    var enMsg: String? = null

    /**
     * A null code counts as failure; only the exact string "0000" succeeds.
     */
    fun success(): Boolean {
        return "0000" == code
    }
}
