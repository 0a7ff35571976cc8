/*
 * React Native container flags, defaulting to offline with test env and dev support off.
 */
package cn.com.talletia.router.rn

data class RNContainerConfig(
    val isTestEnv: Boolean = false,
    val offline: Boolean = true,
    val isDevSupport: Boolean = false
)
