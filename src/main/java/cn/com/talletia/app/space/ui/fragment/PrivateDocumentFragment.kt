/*
 * Hosts a React Native screen for one space's private documents and links the space's top-bar
 * buttons to a document service found through ARouter. Construction resolves that service, its
 * React Native host and the channel type. onAttach then takes the instance manager, and
 * onCreateView mounts the root view. Whichever of onActivityCreated or onResume runs first reads
 * the SpaceInfo argument and pushes launch props. Lifecycle events are forwarded to the instance
 * manager, and picker results that carry paths open the upload list.
 */
package cn.com.talletia.app.space.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.document.DocumentInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.google.gson.JsonObject

class PrivateDocumentFragment : BaseSpaceFragment(), IMicroServiceFragment {
    companion object {
        /**
         * Stores the space under the "spaceInfo" key, which the first-load code reads back; a
         * fragment built without this factory has null arguments, so that cast throws.
         */
        fun getIns(spaceInfo: SpaceInfo): PrivateDocumentFragment {
            val privateDocumentFragment = PrivateDocumentFragment()
            val bundle = Bundle()
            bundle.putSerializable("spaceInfo", spaceInfo)
            privateDocumentFragment.arguments = bundle
            return privateDocumentFragment
        }
        private const val TAG = "PrivateDocumentFragment"
        const val SPACE_TYPE_CONS = "subView"
        const val VIEWTYPE = "viewType"
        const val CHANNEL_TYPE = "channel"
        const val LANGUAGE_TYPE = "language"
        const val PRIVATEDOCUMENT = "privatedocument"
        const val ENVIRONMENT = "environment"
        const val SPACE_NAME = "spaceName"

        /**
         * onActivityResult handles these two codes itself; any other code with RESULT_OK is handed
         * to React Native.
         */
        const val REQUESTCODE_FILE_FROM_ACTIVITY = 1000//选择文件的requestCode
        const val REQUESTCODE_IMAGE_FROM_ACTIVITY = 1001//选择图片的requestCode
    }

    private lateinit var mReactInstanceManager: ReactInstanceManager
    /**
     * Makes the argument read and the prop push happen once per instance, though two lifecycle
     * callbacks attempt it; onDestroy sets it back to false.
     */
    private var isLoaded: Boolean = false

    private var mReactRootView: ReactRootView?= null
    /**
     * Read once at construction, so getBundle sends the locale that was current then, while
     * actionShortcutListener reads the locale fresh on each click.
     */
    private var language = Languages.getLocaleLanguage().language

    private var routerService: DocumentInterface
    private var mReactNativeHost: ReactNativeHost
    private var channelType:Int

    /**
     * Runs at construction, before onAttach, so the service lookup happens even for a fragment
     * that is never shown; if the lookup cast fails, the fragment cannot be created.
     */
    init {
        routerService = this.getRouterService()
        mReactNativeHost = routerService.getReactNativeHost()
        channelType = routerService.getChannelType()
        ZLogger.w(getTAG(), "---【打包的渠道是：】---"+channelType)
    }

    private lateinit var spaceInfo: SpaceInfo

    override var mActionShortcutList: List<SpaceTopBarBtn> = MicroServiceUtil.createDocumentData(BaseApp.instance)

    override fun getLayoutRes() =R.layout.fragment_space_detail_document

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must be set before onCreateView, because startReactApplication there uses this manager.
        mReactInstanceManager = mReactNativeHost.reactInstanceManager
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mReactRootView = ReactRootView(activity)
        // Starts with null props; the real props arrive later through setAppProperties once
        // spaceInfo has been read.
        mReactRootView?.startReactApplication(mReactInstanceManager, "EMMReactNative", null)
        return mReactRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only one of this block and its copy in onResume does the work, depending on which
        // callback runs first while isLoaded is false.
        if (!isLoaded) {
            spaceInfo = arguments?.getSerializable("spaceInfo") as SpaceInfo
            mReactRootView?.setAppProperties(getBundle())
            isLoaded = true
        }
    }

    override fun onResume() {
        super.onResume()
        mReactInstanceManager.onHostResume(activity)
        if (!isLoaded) {
            spaceInfo = arguments?.getSerializable("spaceInfo") as SpaceInfo
            mReactRootView?.setAppProperties(getBundle())
            isLoaded = true
        }
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager.onHostPause(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The root view is unmounted before the reference is cleared, so the React application is
        // detached from the view before the view is dropped.
        isLoaded = false
        mReactInstanceManager.onHostDestroy(activity)
        if (mReactRootView != null) {
            ZLogger.w(getTAG(), "-------onDestroyView-------")
            mReactRootView!!.unmountReactApplication()
        }
        mReactRootView = null
    }

    override fun switchTab() {
        SpaceLogger.i(getTAG(), "switchTab type:space_detail_document")
        // Reads spaceInfo, which is lateinit and set on first load, so calling this before
        // onActivityCreated or onResume throws.
        TrackAgentManager.getInstance()?.let {
            it.addWithCustomDataTrackAgent("Space_${DataConstant.SYS_CODE_DOCUMENT}", getString(R.string.track_space_service_enter, getString(R.string.space_category_personal)), "/iCenter/Space/", JsonObject().apply { addProperty("space_id", spaceInfo.id) })
        }
    }

    /**
     * Launch props for the React Native app: viewType is always "subView", the channel comes from
     * the router service, privatedocument is always true and environment is always 0.
     */
    private fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(VIEWTYPE, "subView")
        bundle.putInt(CHANNEL_TYPE, channelType)
        bundle.putString(LANGUAGE_TYPE, language)
        bundle.putBoolean(PRIVATEDOCUMENT, true)
        bundle.putInt(ENVIRONMENT, 0)
        return bundle
    }

    override fun initData() {

    }

    override fun needShowTips(key: String): Boolean {
        return super.needShowTips(key)
    }

    override fun closeTips(key: String) {
        super.closeTips(key)
    }

    /**
     * 最上层的ActionButton的监听事件
     */
    override fun actionShortcutListener(topBarBtn: SpaceTopBarBtn, spaceInfo: SpaceInfo) {
        // Button ids are matched as strings, and any id not listed does nothing. 1000021 and
        // 1000022 both go through selectFilesToUpload with their own id and are tracked as the
        // image and file uploads. 1000023 opens the upload list with the application context. Each
        // branch records its tracking event after the action.
        when (topBarBtn.id) {
            "1000021" ->{
                routerService.selectFilesToUpload(this, "1000021")
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("document_upload_image_click",getString(R.string.track_space_document_upload_image),"/iCenter/Space/",JsonObject().apply { addProperty("space_id", spaceInfo.id) })
            }
            "1000022" ->{
                routerService.selectFilesToUpload(this, "1000022")
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("document_upload_file_click",getString(R.string.track_space_document_upload_file),"/iCenter/Space/",JsonObject().apply { addProperty("space_id", spaceInfo.id) })
            }
            "1000023" ->{
                // Throws when the fragment has no activity, so the upload list opens only while
                // the fragment is attached.
                routerService.openDocumentUploadList(activity?.applicationContext?: throw NullPointerException(),Languages.getLocaleLanguage().language)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("document_upload_list_click",getString(R.string.track_space_document_upload_list),"/iCenter/Space/",JsonObject().apply { addProperty("space_id", spaceInfo.id) })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZLogger.w(getTAG(), "---【选择图片或者文件后返回的数据】---"+data)

        // Only RESULT_OK results are processed or forwarded to React Native; a cancel is just
        // logged, and other result codes are ignored.
        if (resultCode== Activity.RESULT_OK) {
            when(requestCode){
                REQUESTCODE_IMAGE_FROM_ACTIVITY ->{
                    if (data != null) {
                        // The !! throws if the picker returns an intent without the
                        // "select_path_result" extra.
                        val list: ArrayList<String> = data.getStringArrayListExtra("select_path_result")!!
                        if (list.isNotEmpty()) {
                            ZLogger.w(getTAG(), list.toString())
                            intentToUploadPage(list)
                        }
                    }
                }
                REQUESTCODE_FILE_FROM_ACTIVITY ->{
                    if (data != null) {
                        // File results carry their paths under "paths", not the key used for
                        // images.
                        val list = data.getStringArrayListExtra("paths") as ArrayList<String>
                        // An empty selection does nothing, so the upload page opens only with at
                        // least one path.
                        if (list.isNotEmpty()) {
                            ZLogger.w(getTAG(), list.toString())
                            intentToUploadPage(list)
                        }
                    }
                }
                else ->{
                    mReactInstanceManager.onActivityResult(activity, requestCode, resultCode, data)
                }
            }
        }else if(resultCode== Activity.RESULT_CANCELED) {
            ZLogger.w(getTAG(), "我是取消操作")
        }
    }

    /**
     * 跳转到上传页面
     */
    private fun intentToUploadPage(data: ArrayList<String>){
        // Looks the service up again through ARouter rather than using the field, then passes the
        // current locale and the chosen paths to the upload list.
        val routerService = getRouterService()
        routerService.openDocumentUploadList(context?: throw NullPointerException(),Languages.getLocaleLanguage().language,data)
    }

    /**
     * 通过ARouter获取文档服务
     */
    private fun getRouterService(): DocumentInterface {
        // navigation() returns an untyped object, so the cast below fails if the lookup returns
        // null or a type that does not implement DocumentInterface; the log line records the class
        // that was found before that cast.
        val service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = " + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        return service as DocumentInterface
    }
}
