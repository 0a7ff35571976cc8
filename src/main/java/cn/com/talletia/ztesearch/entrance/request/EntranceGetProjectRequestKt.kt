/*
 * Shared default pageSize used by each entrance paging request.
 */
@file:JvmName("EntranceGetProjectRequestKt")

package cn.com.talletia.ztesearch.entrance.request

const val ENTRANCE_DEFAULT_PAGE_SIZE = 30
