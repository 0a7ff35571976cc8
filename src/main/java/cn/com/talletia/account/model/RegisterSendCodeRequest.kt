/*
 * Carries the single mobile value for a registration send-code request.
 */
package cn.com.talletia.account.model

data class RegisterSendCodeRequest(val mobile: String)
