/*
 * Checked exception holding only a message, with no error code.
 */
package cn.com.talletia.framework.data.exception

class LogicError(msg: String) : Exception(msg) {

}
