package cn.com.talletia.router.appupdate

/** The app.json of a downloaded RN package: its version code, 0 when absent. */
data class RNConfig(val versionCode: Int = 0)
