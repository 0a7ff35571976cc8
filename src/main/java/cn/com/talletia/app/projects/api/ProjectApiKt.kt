@file:JvmName("ProjectApiKt")

package cn.com.talletia.app.projects.api

/**
 * 默认分页数据量
 */
const val DEFAULT_PAGE_SIZE = 30
