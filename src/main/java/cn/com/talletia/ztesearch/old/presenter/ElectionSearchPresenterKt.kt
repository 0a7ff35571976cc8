/*
 * Shared process-wide lock that serializes contact search tracking calls.
 */
package cn.com.talletia.ztesearch.old.presenter

val TRACK_SEARCH_CONTACT_ERROR = Any()
