package cn.com.talletia.account.model

/**
 * Names of the app's build flavors, as BuildConfig.FLAVOR gives them.
 */
object Channel {
    const val XCARE = "xcare"
}
