/*
 * Finds lifecycle listeners declared as application meta-data and creates one instance of each by
 * reflection. An entry is picked when its value text equals MODULE_VALUE exactly, and its key is
 * used as the fully qualified class name. The class needs a no-argument constructor and must
 * implement IApplicationLifecycle. Results follow the order of the meta-data key set.
 */
package cn.com.talletia.app.base.ui.delegate

import android.content.Context
import android.content.pm.PackageManager

import cn.com.talletia.framework.data.exception.ZTEBaseException

/**
 * application初始化类
 */
class ManifestParser(val context: Context) {
    companion object{
        private const val MODULE_VALUE = "ModuleAppLifecycleObserve"
    }


    /**
     * 获取ApplicationLifecycle的委托对象
     * @return List<IApplicationLifecycle>
     */
    fun parseFromMetaData(): List<IApplicationLifecycle> {
        val modules: MutableList<IApplicationLifecycle> = ArrayList()
        // 使用包管理实现meta-data的获取，添加对应的实现类到列表中
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

        info?.let {
            val metadata = info.metaData
            metadata?.keySet()?.forEach{ key ->
                val value = info.metaData[key]?.toString()?: ""
                // This is a case-sensitive whole-string match, and an entry with no value becomes
                // an empty string and is skipped. For example, key a.b.Foo with value
                // ModuleAppLifecycleObserve yields an instance of a.b.Foo.
                if(MODULE_VALUE.compareTo(value) == 0){
                    modules.add(getAppDelegateFromModule(key.toString()))
                }
            }
        }

        return modules
    }

    /**
     * 实例化对应的监听实现类，一定是属于module所属站点的实现类，或直接的master
     * @param className String
     * @return IApplicationLifecycle
     */
    private fun getAppDelegateFromModule(className: String): IApplicationLifecycle {
        val clazz: Class<*>
        // Missing classes, failed instantiation, inaccessible constructors and classes that are
        // not listeners all surface as ZTEBaseException, so one bad entry aborts the whole parse.
        try {
            clazz = Class.forName(className)
            val instance = clazz.newInstance()
            if (instance is IApplicationLifecycle) {
                return instance
            } else {
                throw ZTEBaseException("Expected is IModuleApp, but found: $instance ")
            }
        } catch (e: ClassNotFoundException) {
            throw ZTEBaseException("Unable to find IModuleApp implementation $className", e)
        } catch (e: InstantiationException) {
            throw ZTEBaseException(
                "Unable to instantiate IModuleConfig implementation for $className",
                e
            )
        } catch (e: IllegalAccessException) {
            throw ZTEBaseException(
                "Unable to instantiate IModuleConfig implementation for $className",
                e
            )
        }
    }
}
