/*
 * Compile-time hosts and flags; the two address URLs end in "/", so relative paths append
 * directly.
 */
package cn.com.talletia.app.base

const val CONTACT_BASE_URL = "http://api.example:8888/address-search/"
const val ADDRESS_BASE_URL = "http://api.example:8888/address/"
const val IS_DEBUG = false
const val API_SUFFIX_V1 = ""
const val BASE_URL = "http://api.example:8888"

const val BASE_MDM_HOST = "http://mdm.example/emp/"
