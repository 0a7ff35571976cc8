/*
 * Plugs the space module into the host app's lifecycle through the AppModule callbacks. On create
 * it starts Koin, registers spaceModule and then uses reflection to run every InitializerInterface
 * class found under the space package. startObserve hooks activity creation to send a tracking
 * event for space screens, and logout clears the content cache. The remaining callbacks only print
 * their name.
 */
package cn.com.talletia.app.space

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.app.space.di.spaceModule
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.utils.ClassUtils
import cn.com.talletia.app.space.utils.ifs.InitializerInterface
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.utils.TrackAgentManager
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

class SpaceAppLifecycle : AppModule() {

    override fun attachBaseContext(base: Application) {
        println("SpaceAppLifecycle attachBaseContext")
    }

    override fun onCreate(base: Application) {
        println("SpaceAppLifecycle onCreate")
        // Koin has to be started before loadKoinModules, which adds spaceModule to the running
        // context.
        startKoin {
            spaceModule
        }
        loadKoinModules(spaceModule)

        microModuleInit(base)
    }

    override fun startObserve(base: Application) {
        //apk启动监听
        base.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                if (activity == null) {
                    println("SpaceAppLifecycle activity is null")
                    throw IllegalArgumentException(Unit.toString())
                }

                // localClassName drops the app's package name when the class name begins with it,
                // so the prefix test below sees that shortened form.
                val ctrlClaseName = activity.localClassName
                println("SpaceAppLifecycle activity:${ctrlClaseName}" )
                // Every space activity except the content detail screen records one Wiki_browser
                // event each time it is created, with the action text taken from resources.
                // Nothing is sent when TrackAgentManager has no instance.
                if (ctrlClaseName.startsWith("cn.com.talletia.app.space") && activity !is ContentDetailActivity) {
                    val manager: TrackAgentManager? = TrackAgentManager.getInstance()
                    if (manager != null) {
                        val action: String = base.getString(R.string.track_wiki_browser)
                        manager.addWithCustomDataTrackAgent("Wiki_browser", action, "/iCenter/Wiki/")
                    }
                }


            }
            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

        })
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        println("SpaceAppLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        println("SpaceAppLifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        println("SpaceAppLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        println("SpaceAppLifecycle onTerminate")
    }

    override fun onUserLogin(base: Application) {
        println("SpaceAppLifecycle onUserLogin")
    }

    override fun onLogout(base: Application) {
        println("SpaceAppLifecycle onLogout")
        // Logout empties the shared preload cache held by ContentCacheManager.
        ContentCacheManager.clearCache()
    }

    /**
     * Marks the module ready and hands back the same instance.
     */
    override fun checkModule(module: Module): Module {
        module.ready()
        return module
    }

    //微服务的初始化方法
    private fun microModuleInit(context: Context) {

        // Finds the classes that implement InitializerInterface in this APK's code path under the
        // space package prefix. It creates each one with its no-argument constructor and calls its
        // public init method. A failure in one class is printed, and the loop moves on to the
        // next.
        for (clazz in ClassUtils.getAllClassByInterface(InitializerInterface::class.java,
                                                        context.packageCodePath, "cn.com.talletia.app.space")) {
            println("microModule:" + clazz)
            try {
                val method = clazz.getMethod(
                        "init");           //获取初始化方法
                method.invoke(clazz.newInstance())  //调用初始化方法
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
