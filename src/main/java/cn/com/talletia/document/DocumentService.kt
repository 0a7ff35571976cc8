package cn.com.talletia.document

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.com.talletia.rn.bridge.rnpackage.PackageManager
import cn.com.talletia.router.document.DOCUMENT_SERVICE
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.document.ICENTER_CHANNEL
import cn.com.talletia.router.document.ShareParamInfo
import cn.com.talletia.zui.widgets.imagepicker.PickerActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

import org.json.JSONObject

/**
 * 文档服务：空间的文档页、内容详情、搜索和消息卡片经路由 [DOCUMENT_SERVICE] 取得它。文档的页面是 React Native
 * 组件 [DocumentActivity.MAIN_COMPONENT_NAME]：它给出这些页面共用的 ReactNativeHost，为上传选择图片和文件，
 * 并在 [DocumentActivity] 里按页面类型（viewType）打开文档列表、上传列表和文档详情。
 */
@Route(path = DOCUMENT_SERVICE)
class DocumentService : DocumentInterface {

    private lateinit var application: Application

    private var channelType = ICENTER_CHANNEL

    private var reactNativeHost: ReactNativeHost? = null

    override fun init(context: Context) {
        application = context.applicationContext as Application
    }

    override fun onDestroy() {
        reactNativeHost?.clear()
        reactNativeHost = null
    }

    override fun getChannelType(): Int = channelType

    override fun documentHelperInit(application: Application, channelType: Int) {
        this.application = application
        this.channelType = channelType
    }

    /** One host for all document pages, with the app's React Native packages. */
    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost ?: object : ReactNativeHost(application) {
        override fun getUseDeveloperSupport(): Boolean = false

        override fun getPackages(): MutableList<ReactPackage> = PackageManager.getRNPackages()
    }.also { reactNativeHost = it }

    /** The document pages offer their add buttons always: nothing here hides them, so a reset has nothing to restore. */
    override fun isShowDocAddBtn(): Boolean = true

    override fun resetShowDocAddBtn() {
    }

    /**
     * "1000021" picks images and videos (the result's "select_path_result"), any other code files (its "paths"); the
     * fragment gets them under the request codes 1001 and 1000 and opens the upload list with them.
     */
    override fun selectFilesToUpload(fragment: Fragment, code: String) {
        if (code == "1000021") {
            fragment.startActivityForResult(Intent(fragment.requireContext(), PickerActivity::class.java), 1001)
        } else {
            fragment.startActivityForResult(Intent(fragment.requireContext(), DocumentFileSelectActivity::class.java), 1000)
        }
    }

    override fun openDocumentList(context: Activity, language: String) {
        open(context, "list", language, Bundle())
    }

    override fun openDocumentUploadList(context: Context, language: String, fileList: ArrayList<String>?) {
        open(context, "uploadList", language, Bundle().apply { putStringArrayList("fileList", fileList ?: arrayListOf()) })
    }

    override fun openDocumentDetail(context: Activity, language: String, shareParamInfo: ShareParamInfo) {
        openDocumentDetail(context, language, JSONObject(com.google.gson.Gson().toJson(shareParamInfo)))
    }

    /** The document's share parameters (document_id, space_id, file_name, version_num, ...) go to the page as they are. */
    override fun openDocumentDetail(context: Activity, language: String, shareJson: JSONObject) {
        val props = Bundle()
        shareJson.keys().forEach { key ->
            when (val value = shareJson.get(key)) {
                is Boolean -> props.putBoolean(key, value)
                else -> props.putString(key, value.toString())
            }
        }
        open(context, "detail", language, props)
    }

    private fun open(context: Context, viewType: String, language: String, props: Bundle) {
        props.putString("viewType", viewType)
        props.putString("language", language)
        props.putInt("channel", channelType)
        val intent = Intent(context, DocumentActivity::class.java).putExtra(DocumentActivity.PROPS, props)
        if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
