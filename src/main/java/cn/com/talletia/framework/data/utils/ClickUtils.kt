package cn.com.talletia.framework.data.utils

/** The fast click guard of app base, under the name that the Kotlin modules import. */
typealias ClickUtils = cn.com.talletia.app.base.commonutils.soft.ClickUtils
