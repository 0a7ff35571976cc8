/*
 * Shared OkHttp logger that sends each message to SettingLogger under the tag TenantSwitch. Its
 * level is NONE, so nothing is logged until the level is raised.
 */
@file:JvmName("TenantRetrofitFactoryKt")

package cn.com.talletia.app.settings.enterprise.http

import cn.com.talletia.app.settings.utils.SettingLogger

import okhttp3.logging.HttpLoggingInterceptor

/**
 * 租户网络日志拦截器
 */
val loggingInterceptor: HttpLoggingInterceptor =
    HttpLoggingInterceptor(
        object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                SettingLogger.i("TenantSwitch", message)
            }
        }).apply { level = HttpLoggingInterceptor.Level.NONE }
