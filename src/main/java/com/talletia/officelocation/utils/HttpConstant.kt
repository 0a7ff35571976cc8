/*
 * Holds the base address that the app's HTTP requests are built on.
 */
package com.talletia.officelocation.utils

object HttpConstant {

    const val BASE_URL = "http://systest.example:8888/app-frame-user/"

}
