package com.talletia.softda.ui

import com.alibaba.android.arouter.launcher.ARouter

/**
 * The router service at clsPath, looked up through ARouter on first use and kept after that.
 */
@Suppress("UNCHECKED_CAST")
fun <T> routerLazy(clsPath: String): Lazy<T> = lazy { ARouter.getInstance().build(clsPath).navigation() as T }
