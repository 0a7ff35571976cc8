/*
 * Declares the base URL constant shared by the app update package.
 */
package cn.com.talletia.appupdate

const val BASE_URL = "https://api-gateway.example:443/"
