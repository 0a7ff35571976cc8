/*
 * Intent extra keys and the database file name shared by the search service.
 */
package cn.com.talletia.app.ztesearch.service

const val DIRECTORY_SEARCH = "ztesearch"
const val EXTRA_PLACEHOLDER = "extra_placeHolder"
const val EXTRA_FROM = "extra_from"
const val EXTRA_SPACEID = "extra_space_id"
const val CONTACT_DB = "${DIRECTORY_SEARCH}.realm"
