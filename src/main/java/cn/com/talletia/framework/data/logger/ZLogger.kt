/*
 * Provides a process-wide logging facade that forwards each level call to one current Printer,
 * which is a LogCatPrinter until setPrinter replaces it. Separate printers can be registered per
 * module name with init and fetched with getPrinter. The level methods never consult those module
 * printers.
 */
package cn.com.talletia.framework.data.logger

import android.text.TextUtils

/**
 *@ClassName ZLogger
 *@Description    实体日志
 */
object ZLogger {

    private val moudleMap = HashMap<String,Printer>()

    /**
     * 默认为logcat输出
     */
    private var printer: Printer = LogCatPrinter()


    /**
     * 初始化自定义logger
     */
    fun init(moduleName :String,printer : Printer){
        // Registering an existing module name replaces its printer.
        moudleMap[moduleName] = printer
    }

    /**
     * 模块如果没有初始化，则返回默认的printer
     */
    fun getPrinter(moduleName:String?) : Printer{
        // TextUtils.isEmpty treats null as empty, so the !! below is reached only with a non-null
        // name; a null, empty or unregistered name falls through to the default printer.
        if(!TextUtils.isEmpty(moduleName)){
            if(moudleMap.containsKey(moduleName!!)){
                return moudleMap[moduleName]!!
            }
        }
        return printer
    }

    fun setPrinter(printer: Printer){
        this.printer = printer
    }


     fun i(tag: String, msg: String, args: Array<out Any?>? = null) {
        printer.i(tag, msg, args)
    }

     fun d(tag: String, msg: String, args: Array<out Any?>? = null) {
        printer.d(tag, msg, args)

    }

     fun w(tag: String, msg: String, args: Array<out Any?>? = null) {
        printer.w(tag, msg, args)
    }

    fun w(tag: String, msg: String, th: Throwable?, args: Array<out Any?>? = null) {
         printer.w(tag, msg, th, args)
    }

     /**
      * Unlike the other methods, e defaults args to an empty array instead of null.
      */
     fun e(tag: String, msg: String, th: Throwable?, args: Array<out Any?>? = arrayOf()) {
         printer.e(tag, msg, th, args)
    }

     fun f(tag: String, msg: String, args: Array<out Any?>? = null) {
         printer.f(tag, msg, args)
    }

     fun v(tag: String, msg: String, args: Array<out Any?>? = null) {
         printer.v(tag, msg, args)
    }
}
