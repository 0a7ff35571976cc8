/*
 * Log tag and JSON code key shared by this package.
 */
package cn.com.talletia.android.sign.arouter

internal const val TAG="SignServiceImpl"

internal const val JSON_KEY_CODE="code"
