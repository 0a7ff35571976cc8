/*
 * Sign query request that carries only the source area, on the shared request base.
 */
package cn.com.talletia.android.sign.http.request

import cn.com.talletia.android.sign.http.base.SignHttpRequest

class SignQueryHttpRequest(var fromArea: String) : SignHttpRequest()
