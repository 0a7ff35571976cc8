package cn.com.talletia.app.zteaccount

/**
 * This is file-private, so other files in the package cannot use it.
 */
private const val TAG = "AccountService"
