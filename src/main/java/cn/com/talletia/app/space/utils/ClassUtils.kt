/*
 * Finds the classes in an Android dex file that implement a given interface.
 * getAllClassByInterface hands the dex path and package string to getAllClass, which loads each
 * matching class, and then keeps only those assignable to the interface. Failures are printed
 * rather than thrown, so the caller may get a partial or empty list.
 */
package cn.com.talletia.app.space.utils

import dalvik.system.DexFile
import java.io.IOException
import java.util.Enumeration

/**
 * 功能描述：通过接口和和指定包名路径获取这个包下的实现类
 *
 * */
object ClassUtils {

    /**
     * 得到该接口的所有实现类
     * @param clazz Class<*>
     * @return ArrayList<Class<*>>
     */
    fun getAllClassByInterface(
        clazz: Class<*>,
        packagePath: String,
        packageName: String
    ): ArrayList<Class<*>> {
        val returnVal = ArrayList<Class<*>>()
        // A class that is not an interface returns an empty list without opening the dex.
        if (clazz.isInterface) {
            try {
                val allClass = getAllClass(packagePath, packageName)
                for (item in allClass) {
                    // isAssignableFrom is true for the interface itself, so the inequality check
                    // removes it.
                    if (clazz.isAssignableFrom(item) && clazz != item) {
                        returnVal.add(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return returnVal
    }

    /**
     * 功能描述：将这个包下面的所有类放入到List中去
     * @param packagePath String
     * @param packageName String
     * @return ArrayList<Class<*>>
     */
    private fun getAllClass(packagePath: String, packageName: String): ArrayList<Class<*>> {
        println("packagePath:$packagePath")
        println("packageName:$packageName")
        val result = ArrayList<Class<*>>()
        var dexFile: DexFile? = null
        try {
            dexFile = DexFile(packagePath)
            val ids: Enumeration<*> = dexFile.entries()
            while (ids.hasMoreElements()) {
                val name = ids.nextElement() as String
                // This is a substring match, so packageName "utils" also accepts any class whose
                // name contains "utils" anywhere.
                if (name.contains(packageName)) {
                    // forName initializes the class, and the catches sit outside the loop, so one
                    // failing entry ends the scan and returns the classes found up to that point.
                    result.add(Class.forName(name))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        } finally {
            try {
                dexFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }
}
