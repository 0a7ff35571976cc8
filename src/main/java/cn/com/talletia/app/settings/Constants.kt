/*
 * Builds the user service base URL by appending its path segment to the gateway root.
 */
package cn.com.talletia.app.settings

/**
 * 服务器地址定义
 */
const val BASE_URL_ROOT_VERSION = "https://gateway.example:443/"
const val BASE_URL_ROOT = "${BASE_URL_ROOT_VERSION}icenter-frame-user/"
