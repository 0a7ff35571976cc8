/*
 * Attaches an integer error code to a runtime exception and prefixes messages with the bracketed
 * code. Dividing the code by 100000 gives a category and the remainder a sub-code, so subclasses
 * pick codes in their own ranges.
 */
package cn.com.talletia.framework.data.exception

/**
 * @description：错误异常类型（包括common， local，server等错误描述
 */
open class CodedRuntimeException : RuntimeException{

    val errCode: Int

    constructor(errCode: Int, msg: String?) : super(msg) {
        this.errCode = errCode
    }

    constructor(errCode: Int, msg: String?, throwable: Throwable) : super(msg, throwable) {
        this.errCode = errCode
    }

    constructor(errCode: Int, throwable: Throwable) : super(throwable) {
        this.errCode = errCode
    }

    /**
     * @return 错误码所属的类别
     */
    fun getCategory(): Int {
        // For example 1130005 gives category 11.
        return errCode / CATEGORY_OFFSET
    }

    fun getSubErrCode(): Int {
        // For example 1130005 gives 30005.
        return errCode % CATEGORY_OFFSET
    }

    /**
     * 获取错误码信息
     */
    fun getSimpleMessage(): String {
        return "[$errCode]"
    }

    /**
     * 适用于服务器异常
     * 服务器的异常捕获错误码是由服务器提供 不去叠加错误码
     */
    fun getMessageWithNoErrCode() : String {
        // With no message given, the template yields the text null.
        return "${super.message}"
    }

    /**
     * 获取错误异常信息
     */
    override val message: String
        get() = "[$errCode]" + super.message

    /**
     * 获取本地化的错误异常信息
     */
    public override fun getLocalizedMessage(): String {
        return "[$errCode]" + super.message
    }

    companion object {
        private const val CATEGORY_OFFSET = 100000
    }
}
