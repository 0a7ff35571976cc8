/*
 * Hooks the account module into the application lifecycle. Each callback only prints its own name
 * to standard output and ignores the Application, the new configuration and the trim level.
 */
package cn.com.talletia.app.zteaccount

import android.app.Application
import android.content.res.Configuration

import cn.com.talletia.app.base.ui.delegate.AppModule

class AccountAppLifecycle : AppModule() {
    override fun attachBaseContext(base: Application) {
        println("AccountAppLifecycle attachBaseContext")
    }

    override fun onCreate(base: Application) {
        println("AccountAppLifecycle onCreate")
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        println("AccountAppLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        println("AccountAppLifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        println("AccountAppLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        println("AccountAppLifecycle onTerminate")
    }
}
