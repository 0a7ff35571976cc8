package cn.com.talletia.router.sign

/** 签署的模式: mode is the scenes value of the sign data. */
enum class SignMode(val mode: String) {
    AGREED("agreed"),
    NOTIFICATION("notification")
}
