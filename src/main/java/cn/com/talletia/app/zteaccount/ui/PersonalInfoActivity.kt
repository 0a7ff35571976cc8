package cn.com.talletia.app.zteaccount.ui

/**
 * Log tag, private to this file.
 */
private const val TAG = "PersonalInfoActivity"
