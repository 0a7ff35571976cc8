package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import cn.com.talletia.commonutils.imagepicker.util.FileUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.io.File

class OpenMOASelectImageModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Holds the promise of the latest openSelectImageActivity call until a picker result settles
     * it; a new call replaces any earlier pending promise without settling it.
     */
    private var mPromise: Promise? = null


    override fun getName(): String {
        return "OpenMOASelectImageModule"
    }

    /**
     * The listener is registered once per module instance, so every picker result for this context
     * passes through it.
     */
    init {
        initActivityEventListener(reactContext)
    }

    @ReactMethod
    fun openSelectImageActivity(readableMap: ReadableMap?, promise: Promise?) {
        // Without a current activity the promise is rejected before it is stored.
        val activity = currentActivity ?: run {
            promise?.reject("E_NO_ACTIVITY", "No current activity")
            return
        }
        // Picker limit defaults to 5 when no map is given; with a map, "number" is read through
        // getInt.
        var num = 5
        if (readableMap != null) {
            num = readableMap.getInt("number")
        }
        mPromise = promise
        val intent = Intent()
        intent.putExtra("isFromRN", true)
        // Replaces the current activity's intent, so later reads of activity.intent see only the
        // isFromRN extra.
        activity.intent = intent
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        // A null or non-IMessageInterface result from navigation makes this cast throw before the
        // picker is opened.
        val messageInterface = service as IMessageInterface
        // The listener relies on this request code to tell this picker's result from others.
        messageInterface.openSelectImageActivity(activity, SELECT_IMAGE_CODE, num)
    }

    private fun initActivityEventListener(reactContext: ReactApplicationContext) {
        reactContext.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(
                activity: Activity,
                requestCode: Int,
                resultCode: Int,
                data: Intent?
            ) {
                // Results for other request codes leave the pending promise alone. A picker result
                // other than OK with data rejects it; an OK result with data resolves it.
                if (requestCode != SELECT_IMAGE_CODE) {
                    return
                }
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (requestCode == SELECT_IMAGE_CODE && data != null) {
                        // Each entry is a file path; it is kept only if it is non-empty and the
                        // file exists.
                        val stringArrayExtra = data.getStringArrayExtra("selectedImgs")
                        // Nothing selected: keep the pending promise untouched
                        if (stringArrayExtra == null || stringArrayExtra.isEmpty()) {
                            return
                        }
                        var result = ""
                        for (i in stringArrayExtra.indices) {
                            var url = stringArrayExtra[i]
                            if (!TextUtils.isEmpty(url)) {
                                val file = File(url)
                                if (file.exists()) {
                                    // Paths are later joined and split on commas, so a path with a
                                    // comma is copied to a temp file named by current millis plus
                                    // its extension, e.g. "/a,b/x.jpg" becomes
                                    // "<storage>/ICenter/.sendPic/<millis>.jpg".
                                    if (url.contains(",")) {
                                        val tempDir = getSdCardPath("/ICenter/.sendPic/")
                                        // With no usable external storage, only this image is
                                        // skipped and the others are still returned.
                                        if(TextUtils.isEmpty(tempDir)){
                                            continue
                                        }
                                        // The suffix keeps the dot, e.g. ".jpg".
                                        val suffix = url.substring(
                                            url.lastIndexOf("."),
                                            url.length
                                        )
                                        val temptPath =
                                            tempDir + System.currentTimeMillis() + suffix
                                        // A failed copy skips this image instead of passing on a
                                        // path that would split wrongly.
                                        val copyResult = FileUtil.copyFileToFile(file, temptPath)
                                        if(copyResult){
                                            url = temptPath
                                        }else{
                                            continue
                                        }
                                    }
                                    // Kept paths are joined with commas, e.g. "/p/a.jpg" then
                                    // "/p/b.png" give "/p/a.jpg,/p/b.png".
                                    result = if (result.isEmpty()) {
                                        url
                                    } else {
                                        "$result,$url"
                                    }
                                }
                            }
                        }
                        // If every entry was skipped, result is "" and getCompressResult returns
                        // "", so the promise resolves with an empty string.
                        mPromise?.resolve(getCompressResult(result))
                    }
                } else {
                    mPromise?.reject("E_PICKER_CANCELLED", "Image selection was cancelled")
                }
                // Cleared after a resolve or reject, so a later picker result finds no promise to
                // settle again.
                mPromise = null
            }
        })
    }

    /**
     * 获取内存卡路径
     */
    private fun getSdCardPath(childPath: String?): String? {
        // Stays null when storage is not mounted or an exception is thrown; callers treat that as
        // no temp directory.
        var sdCardPath: String? = null
        try {
            val isSdcardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (isSdcardExist) {
                // An empty childPath returns the storage root; otherwise the child directory is
                // created if absent and root plus childPath is returned, keeping any trailing
                // slash so file names can be appended directly.
                if (TextUtils.isEmpty(childPath)) {
                    val sdCardFile = Environment.getExternalStorageDirectory() //获取跟目录
                    sdCardPath = sdCardFile.toString()
                } else {
                    val file = File(
                        Environment.getExternalStorageDirectory().path + childPath
                    )
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    sdCardPath = Environment.getExternalStorageDirectory().path + childPath
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sdCardPath
    }

    @ReactMethod
    fun compressImages(readableMap: ReadableMap, promise: Promise) {
        // filePaths is a comma-separated list; the resolved string lists the compressed results in
        // the same order.
        val arrayStr = readableMap.getString("filePaths")
        promise.resolve(getCompressResult(arrayStr))
    }

    private fun getCompressResult(arrayStr: String?): String {
        var result = ""
        // A null or empty input resolves as "" without looking up the service.
        if (!TextUtils.isEmpty(arrayStr)) {
            // Each piece is compressed separately and the service is looked up again per image; an
            // empty piece, e.g. from a trailing comma, is passed to compressImage as well.
            val imgs = arrayStr!!.split(",").toTypedArray()
            for (i in imgs.indices) {
                val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
                ZLogger.w(
                    "Router",
                    "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
                )
                val messageInterface = service as IMessageInterface
                val compressImage = messageInterface.compressImage(imgs[i])
                // A comma follows every result but the last, so input "a,b" yields "A,B" for
                // returned values A and B.
                result = if (i == imgs.size - 1) {
                    result + compressImage
                } else {
                    "$result$compressImage,"
                }
            }

        }
        return result
    }

    @ReactMethod
    fun openPreviewImagesActivity(readableMap: ReadableMap) {
        var imagesStr = readableMap.getString("freviewImages")
        var currentImg = readableMap.getString("currentImage")
        val index = readableMap.getInt("index")
        // If either string is missing or empty, nothing is opened.
        if (TextUtils.isEmpty(imagesStr) || TextUtils.isEmpty(currentImg)) {
            return
        }
        val imgs = imagesStr!!.split(",").toTypedArray()
        val previewImgs = Array(imgs.size) { "" }
        for (i in imgs.indices) {
            var tempPath = imgs[i]
            if (!tempPath.startsWith("file://")) {
                tempPath = "file://$tempPath"
            }
            previewImgs[i] = tempPath
        }
        if (!currentImg!!.startsWith("file://")) {
            currentImg = "file://$currentImg"
        }
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        val messageInterface = service as IMessageInterface
        // index is passed on unchanged next to the prefixed currentImg.
        messageInterface.openPreviewImagesActivity(
            currentActivity!!,
            previewImgs,
            currentImg,
            index
        )
    }

    companion object {
        /**
         * Shared by the launch and the listener; results with any other request code are ignored.
         */
        private const val SELECT_IMAGE_CODE = 200
    }
}
