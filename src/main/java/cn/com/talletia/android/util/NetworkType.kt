/*
 * Names four network kinds: none, mobile, Wi-Fi and other.
 */
package cn.com.talletia.android.util

/**
 * 网络类型
 */
enum class NetworkType {
    NONE, MOBILE, WIFI, OTHER
}
