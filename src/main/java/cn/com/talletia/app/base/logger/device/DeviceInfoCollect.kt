/*
 * Gathers device and app details into a JSON object and writes it, indented, to the device-info
 * path from LogFile. It also offers an IPv4 lookup and a process memory figure, which only feed
 * log output or callers. Each lookup swallows its own failures and falls back to an empty string
 * or zero, so callers get a value rather than an exception for the cases caught. getTotalRam is
 * shared by the JSON builder and the memory logger.
 */
package cn.com.talletia.app.base.logger.device

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.commons.writeFile
import cn.com.talletia.framework.data.logger.ZLogger
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

object DeviceInfoCollect {

    const val TAG = "DeviceInfoCollect"

    /**
     * On Lollipop and later this is the full supported list. Earlier releases give CPU_ABI, plus
     * CPU_ABI2 only when that is non-empty.
     */
    private val abIs: Array<String>
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Build.SUPPORTED_ABIS
            } else if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
            } else {
                arrayOf(Build.CPU_ABI)
            }
        }

    /**
     * Every value goes through getOrDefault, which turns any thrown exception into "", so a single
     * failing lookup cannot abort the object. Only JSONException from put is caught here.
     */
    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    fun getDeviceInfoJson(context: Context): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("platform", "0")
            jsonObject.put("os", "Android")
            jsonObject.put("device", getOrDefault { Build.DEVICE })
            // deviceId, root, ip, lowMemory, storage, freeStorage, user and extra are fixed
            // literals. getIPAddress and getRunningMemory are not consulted here.
            jsonObject.put("deviceId", "Android-O-Not-Support")
            jsonObject.put("app", getOrDefault { context.packageName })
            jsonObject.put("module", getOrDefault { context.packageName })
            jsonObject.put("appVer", getOrDefault { getAppVersionName(context) })
            jsonObject.put("logLibVer", getOrDefault { "1.0.0" })
            jsonObject.put("root", "0")
            jsonObject.put("ip", "not allowed")
            // cpu and arch both receive the same bracketed list, for example "[arm64-v8a,
            // armeabi-v7a]".
            jsonObject.put("cpu", getOrDefault { abIs.contentToString() })
            jsonObject.put("arch", getOrDefault { abIs.contentToString() })
            jsonObject.put("memory", getOrDefault { getTotalRam(context) })
            jsonObject.put("lowMemory", "0")
            jsonObject.put("storage", "0")
            jsonObject.put("freeStorage", "0")
            jsonObject.put("user", "")
            jsonObject.put("extra", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }

    /**
     * 获取一个String或者DEFAULT
     */
    private fun getOrDefault(func: () -> String) = runCatching { func() }.getOrDefault("")

    /**
     * Scans only interfaces that are up and not loopback. A SocketException is logged and whatever
     * addresses were gathered before it are still used.
     */
    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    fun getIPAddress(): String {
        val adds = LinkedList<InetAddress>()
        try {
            val enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (enumNetworkInterfaces.hasMoreElements()) {
                val networkInterface = enumNetworkInterfaces.nextElement()
                if (networkInterface.isUp && !networkInterface.isLoopback) {
                    val enumInetAddress = networkInterface.inetAddresses
                    while (enumInetAddress.hasMoreElements()) {
                        // addFirst reverses the order, so the last enumerated address is examined
                        // first.
                        adds.addFirst(enumInetAddress.nextElement())
                    }
                }
            }
        } catch (e: SocketException) {
            ZLogger.i(TAG, e.toString())
        }

        // A textual address containing ':' is IPv6, so this keeps the first IPv4 address. If none
        // exists, the method returns "".
        val addressOfIpV4 = adds.filter { !it.isLoopbackAddress }.map { it.hostAddress }
                .firstOrNull { it.indexOf(':') < 0 }
        return addressOfIpV4 ?: ""
    }


    /**
     * Falls back to "" when the package is not found or has no versionName, so versionName is
     * non-null at the return on every path.
     */
    private fun getAppVersionName(context: Context): String {
        var versionName: String? = ""
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0)
            if (packageInfo != null) {
                versionName = packageInfo.versionName
                if (versionName == null) {
                    versionName = ""
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ZLogger.i(TAG, e.toString())
            versionName = ""
        }

        return versionName!!
    }

    /**
     * Reads only the first line of /proc/meminfo, e.g. "MemTotal:  3875012 kB". Splitting on
     * whitespace gives the kB count at index 1. Dividing by 1024 and rounding up yields megabytes:
     * 3875012 / 1024 = 3784.19, which becomes "3785". If reading fails, the result is "0".
     */
    private fun getTotalRam(context: Context): String {
        var path = "/proc/meminfo"
        val firstLine: String
        var totalRam: String? = null
        try {
            val fileReader = FileReader(path)
            val br = BufferedReader(fileReader, 8192)
            firstLine = br.readLine()

            val arrayOfString = firstLine.split("\\s+".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            totalRam = arrayOfString[1]
            br.close()
            fileReader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var size = 0
        if (totalRam != null) {
            val tempRam = totalRam.toFloat() / 1024
            size = Math.ceil(tempRam.toDouble()).toInt()
        }
        return size.toString()
    }


    /**
     * Pretty-prints the JSON with a two-space indent. IOException and JSONException are only
     * logged, so true is returned even when the write did not happen. Other exception types
     * propagate to the caller.
     */
    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    fun writeDeviceInfoFile(context: Context): Boolean {
        try {
            val deviceInfoFilePath = LogFile.getDeviceInfoFilePath(context)
            val info = getDeviceInfoJson(context).toString(2)
            writeFile(deviceInfoFilePath, info)

        } catch (e: IOException) {
            Log.e(TAG, "write file error", e)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return true
    }


     /**
      * getMemoryStat requires API 23. The heap figures are only logged, while the returned value
      * comes from the process memory stats.
      */
     @RequiresApi(Build.VERSION_CODES.M)
     fun getRunningMemory(context: Context): Double {
        val myManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runtimeInfo = Runtime.getRuntime()
        // Long integer division truncates to whole megabytes, so 5.9 MB of used heap logs as 5.
        val showMemUsed =
                (runtimeInfo.totalMemory() - runtimeInfo.freeMemory()) / (1024 * 1024)
        val showMemHeapSize = runtimeInfo.maxMemory() / (1024 * 1024)
        ZLogger.i(TAG, "phone total memory is " + getTotalRam(context)
                + ",---,app has the max memory is " + showMemHeapSize
                + " ，has used memory is:" + showMemUsed + ",availe memory HeapSize is "
                + (showMemHeapSize - showMemUsed)
        )
        var memSize = 0
        try {
            val memInfoArray = myManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
            if (memInfoArray.isNotEmpty()) {
                val jvmPrivateDirty =
                        memInfoArray[0].getMemoryStat("summary.java-heap")
                val rsrcSize =
                        memInfoArray[0].getMemoryStat("summary.native-heap")
                val ashmemSize =
                        memInfoArray[0].getMemoryStat("summary.graphics")
                val otherPrivateDirty =
                        memInfoArray[0].getMemoryStat("summary.stack")
                val otherPss =
                        memInfoArray[0].getMemoryStat("summary.code")
                val otherSwappableDirty =
                        memInfoArray[0].getMemoryStat("summary.system")
                // The six summary stats are kB strings. Each one that is missing or unparsable
                // counts as 0.
                val totalMem =
                        convertToInt(jvmPrivateDirty, 0) + convertToInt(rsrcSize, 0) + convertToInt(
                                ashmemSize,
                                0
                        ) + convertToInt(
                                otherPrivateDirty,
                                0
                        ) + convertToInt(
                                otherPss,
                                0
                        ) + convertToInt(
                                otherSwappableDirty,
                                0
                        )
                // A negative sum is clamped to 0, and any exception leaves memSize at 0.
                memSize =
                        if (totalMem < 0) 0 else totalMem
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Converts kB to MB as a fraction, e.g. 204800 kB becomes 200.0.
        return memSize / 1024.0
    }

    /**
     * 转换字符串为Int
     */
    private fun convertToInt(obj: Any?, def: Int): Int {
        // Returns def for null, empty or whitespace-only input, trimming every character at or
        // below a space. Otherwise it tries an integer parse and then a double parse, and keeps
        // def if every attempt throws.
        var def = def
        if (null != obj) {
            //去空格
            val str = obj.toString()
            if ("" == str.trim { it <= ' ' }) {
                return def
            }
            var tmp = def
            try {
                tmp = obj.toString().toInt()
            } catch (e: Exception) {
                try {
                    tmp = obj.toString().toInt()
                } catch (ee: Exception) {
                    try {
                        // Converting the double to Int truncates toward zero, so "12.7" becomes
                        // 12.
                        tmp = obj.toString().toDouble().toInt()
                    } catch (eee: Exception) {
                    }
                }
            }
            def = tmp
        }
        return def
    }
}
