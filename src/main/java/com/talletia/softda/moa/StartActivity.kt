package com.talletia.softda.moa

/**
 * Day limits kept private to this file: MAX_DAY_IEPMS is 30, MAX_DAY is 7.
 */
private const val MAX_DAY_IEPMS = 30

private const val MAX_DAY = 7

private const val TAG = "StartActivity"
