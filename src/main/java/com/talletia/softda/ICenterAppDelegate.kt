package com.talletia.softda

/**
 * File-private, so it does not clash with ICenterApp.TAG.
 */
private const val TAG = "ICenterAppDelegate"
