package com.talletia.softda.ui

/**
 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
 */
private const val INTERVAL_CHECK_UPDATE = 10 * 60 * 1000L

private const val INDEX_SETTING = 5
