/*
 * String keys shared by code that stores and reads extra values, and every value is distinct.
 * EXTRA_KEYWORD's value is plural, so both sides must use the constant rather than a literal.
 */
package cn.com.talletia.app.ztesearch.utils

const val EXTRA_SOURCE: String = "extra_source"

const val EXTRA_KEYWORD: String = "extra_keywords"
const val EXTRA_AUTHOR: String = "extra_author"
const val EXTRA_OWNER: String = "extra_owner"
const val EXTRA_SPACE_ID: String = "extra_spaceId"
const val EXTRA_DATA: String = "extra_data"
const val EXTRA_SELECTDATA: String = "extra_select_data"

const val EXTRA_FROM_ESHARE: String = "extra_from_eshare"

const val EXTRA_ICENTER_LIBRARY: String = "extra_icenter"

const val ICENTER_LIBRARY:String = "icenter_library"
const val ICENTER_USER_LIBRARY:String = "icenter_user_library"
