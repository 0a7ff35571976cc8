/*
 * Hosts a React Native root view as the document tab of a space detail screen. Construction
 * resolves the document service through ARouter, then reads the React Native host and channel type
 * from it. onAttach takes the instance manager, onCreateView starts the JS component, and the
 * first of onActivityCreated or onResume passes the space's props once, guarded by isLoaded. Host
 * resume, pause and destroy are forwarded to the manager. Shortcut taps and picked-file results
 * are routed to the document service, and other activity results go to React.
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

class SpaceDetailDocumentFragment:BaseSpaceFragment(), IMicroServiceFragment {
    companion object{
        const val REQUESTCODE_IMAGE_FROM_ACTIVITY = 1001
        const val REQUESTCODE_FILE_FROM_ACTIVITY = 1000
        const val SPACE_TYPE_CONS = "subView"
        const val VIEWTYPE = "viewType"
        const val SPACE_NAME = "spaceName"
        const val LANGUAGE_TYPE = "language"
        const val CHANNEL_TYPE = "channel"
        const val ENVIRONMENT = "environment"

        /**
         * Stores the SpaceInfo under the "spaceInfo" key, which onActivityCreated and onResume
         * cast back. A fragment built without this factory fails that cast.
         */
        fun getIns(spaceInfo: SpaceInfo):SpaceDetailDocumentFragment{
            val fragment = SpaceDetailDocumentFragment()
            val bundle = Bundle().apply {
                putSerializable("spaceInfo",spaceInfo)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Makes the props run once per lifetime: it is set after the first setAppProperties and
     * cleared in onDestroy.
     */
    private var isLoaded = false
    private lateinit var mReactInstanceManager: ReactInstanceManager
    private var mReactRootView: ReactRootView? = null
    private lateinit var spaceInfo: SpaceInfo
    private var language = Languages.getLocaleLanguage().language
    /**
     * Property initializers and init run in declaration order, so this lookup finishes before the
     * init block reads the host and channel from it.
     */
    private var routerService = getDocumentService()
    private var mReactNativeHost: ReactNativeHost
    private var channelType = 0

    init {
        mReactNativeHost = routerService.getReactNativeHost()
        channelType = routerService.getChannelType()
        ZLogger.w(TAG, "---【打包的渠道是：】---$channelType")
    }

    /**
     * Uses the application instance because the fragment has no context while its properties are
     * being initialized.
     */
    override var mActionShortcutList: List<SpaceTopBarBtn> = MicroServiceUtil.createDocumentData(BaseApp.instance)

    // Looks up the document service through ARouter and logs which implementation was found
    @Suppress("NOTHING_TO_INLINE")
    private inline fun getDocumentService(): DocumentInterface {
        val service = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        return service as DocumentInterface
    }

    override fun getLayoutRes(): Int = R.layout.fragment_space_detail_document

    override fun initData() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken here so the manager exists before onCreateView starts the app and before onResume
        // and onPause forward to it.
        mReactInstanceManager = mReactNativeHost.reactInstanceManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mReactRootView = ReactRootView(activity)
        (mReactRootView)?.startReactApplication(mReactInstanceManager, MAIN_COMPONENT_NAME, null)
        return mReactRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(!isLoaded){
            // The cast throws if the arguments or the "spaceInfo" entry are missing.
            spaceInfo = arguments?.getSerializable("spaceInfo")as SpaceInfo
            mReactRootView?.setAppProperties(bundle)
            isLoaded = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and pairs with onHostPause in onPause. Only the props block below
        // is guarded.
        mReactInstanceManager.onHostResume(activity)
        if(!isLoaded){
            spaceInfo = arguments?.getSerializable("spaceInfo")as SpaceInfo
            mReactRootView?.setAppProperties(bundle)
            isLoaded = true
        }
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager.onHostPause(activity)
    }

    /**
     * Builds a new Bundle on each read. It needs spaceInfo to be set first, or reading the
     * lateinit throws. For example, it yields viewType "subView", spaceId, spaceName (the chName),
     * channel, language and environment 0.
     */
    private val bundle: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString(VIEWTYPE, SPACE_TYPE_CONS)
            bundle.putString(LANGUAGE_TYPE, language)
            bundle.putInt(CHANNEL_TYPE, channelType)
            bundle.putString("spaceId", spaceInfo.id)
            bundle.putString(SPACE_NAME, spaceInfo.chName)
            bundle.putInt(ENVIRONMENT, 0)

            return bundle
        }

    /**
     * Clears isLoaded so a recreated view gets its props again. It then destroys the host,
     * unmounts the root view and drops the reference. Last, it resets the add-document button on a
     * freshly looked-up service.
     */
    override fun onDestroy() {
        super.onDestroy()
        isLoaded = false
        mReactInstanceManager.onHostDestroy(activity);
        if (mReactRootView != null) {
            ZLogger.w(TAG, "-------onDestroyView-------")
            mReactRootView!!.unmountReactApplication()
        }
        mReactRootView = null
        getDocumentService().resetShowDocAddBtn()
    }

    override fun switchTab() {
        // Records a tracking event tagged with the space id, so spaceInfo must already be set by
        // the props step.
        SpaceLogger.i(TAG, "switchTab type:space_detail_document")
        TrackAgentManager.getInstance()?.let {
            it.addWithCustomDataTrackAgent("Space_${DataConstant.SYS_CODE_DOCUMENT}", BaseApp.instance.getString(R.string.track_space_service_enter, getString(R.string.space_category_document)), "/iCenter/Space/",
                JsonObject().apply { addProperty("space_id", spaceInfo.id) }
            )
        }
    }

    override fun actionShortcutListener(topBarBtn: SpaceTopBarBtn, spaceInfo: SpaceInfo) {
        // Ids are compared as strings, and any id other than the three below does nothing. The
        // handlers use the spaceInfo parameter, not the field.
        when (topBarBtn.id){
            //上传图片
            "1000021"-> {
                // The button id is passed through as the kind of picker to open.
                routerService.selectFilesToUpload(this, "1000021")
                TrackAgentManager.getInstance()?.let {
                    it.addWithCustomDataTrackAgent("document_upload_image_click", getString(R.string.track_space_document_upload_image), "/iCenter/Space/",
                        JsonObject().apply { addProperty("space_id", spaceInfo.id) }
                    )
                }
            }
            //上传文件
            "1000022"-> {
                routerService.selectFilesToUpload(this, "1000022")
                TrackAgentManager.getInstance()?.let {
                    it.addWithCustomDataTrackAgent("document_upload_file_click", getString(R.string.track_space_document_upload_file), "/iCenter/Space/",
                        JsonObject().apply { addProperty("space_id", spaceInfo.id) }
                    )
                }
            }
            //传输列表
            "1000023"-> {
                // Throws if the fragment is detached, because of activity!!.
                routerService.openDocumentUploadList(activity!!.applicationContext,Languages.getLocaleLanguage().language)
                TrackAgentManager.getInstance()?.let {
                    it.addWithCustomDataTrackAgent("document_upload_list_click", getString(R.string.track_space_document_upload_list), "/iCenter/Space/",
                        JsonObject().apply { addProperty("space_id", spaceInfo.id) }
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZLogger.w(TAG, "---【选择图片或者文件后返回的数据】---$data")
        // Only RESULT_OK results are acted on. Cancelled results are only logged and are never
        // forwarded to React.
        if (Activity.RESULT_OK == resultCode) {


            // Code 1001 reads its paths from "select_path_result", and code 1000 reads from
            // "paths". Both upload only when the list is non-empty.
            if (REQUESTCODE_IMAGE_FROM_ACTIVITY == requestCode) {
                if (data != null) {
                    val list = data.getStringArrayListExtra("select_path_result")
                    if (!list.isEmpty()) {
                        ZLogger.w(TAG, list.toString())
                        intentToUploadPage(list)
                    }
                }
            } else if (REQUESTCODE_FILE_FROM_ACTIVITY == requestCode) {
                if (data != null) {
                    val list = data.getStringArrayListExtra("paths") as ArrayList<String>
                    if (!list.isEmpty()) {
                        ZLogger.w(TAG, list.toString())
                        intentToUploadPage(list)
                    }
                }
            }
            else {
                // Any other request code is handed to the React instance manager, so JS modules
                // get their own results.
                mReactInstanceManager.onActivityResult(activity, requestCode, resultCode, data)
            }

        } else if (Activity.RESULT_CANCELED == resultCode) {
            ZLogger.w(TAG, "我是取消操作")
        }

    }

    /**
     * Opens the upload list with the picked paths and the current locale language. It throws if
     * the fragment has no context.
     */
    private fun intentToUploadPage(paths: ArrayList<String>) {
        val documentService = getDocumentService()
        documentService.openDocumentUploadList(context!!, Languages.getLocaleLanguage().language, paths)
    }


}
