package cn.com.talletia.framework.base.templates

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
    }


    override fun onCreate() {
        super.onCreate()
        instance = this
        // the global context of ContextProvider, which is to be set in the Application
        cn.com.talletia.framework.base.init(this)
    }
}
