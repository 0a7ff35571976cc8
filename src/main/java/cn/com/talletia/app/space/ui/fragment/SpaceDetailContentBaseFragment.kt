/*
 * Base fragment for a space's content tab that turns the three top-bar shortcuts (camera, album,
 * text) into a content-upload flow, and shows refresh and error states. Camera and album open
 * ContentImageGridActivity with request code 10011. onActivityResult stores the picked images in
 * `image` and then calls the subclass's getAuthHomePage. The text shortcut calls getAuthHomePage
 * directly. handleAuthHomePageResult then opens the editor with `image` and clears it, or opens
 * the deny screen. Subclasses must assign spaceId and spaceName before any shortcut, result or
 * tracking call, because both are lateinit and reading them unset throws.
 */
package cn.com.talletia.app.space.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.EditorPickImageInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.ui.activity.ContentPermissionDenyActivity
import cn.com.talletia.app.space.ui.activity.EditorActivity
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ContentImageGridActivity
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.JsonObject
import com.kennyc.view.MultiStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import permissions.dispatcher.NeedsPermission

abstract class SpaceDetailContentBaseFragment : BaseVMFragment() ,IMicroServiceFragment {
    /**
     * Sent as "space_id" in every tracking payload and passed to the editor, so it must be set
     * before the first click or result.
     */
    protected lateinit var spaceId : String
    protected lateinit var spaceName: String

    /**
     * These four overrides only forward to the superclass and add no behaviour.
     */
    override fun needShowTips(key: String): Boolean {
        return super.needShowTips(key)
    }

    override fun closeTips(key: String) {
        super.closeTips(key)
    }

    override fun needUpdate(key: String): Boolean {
        return super.needUpdate(key)
    }

    override fun updateTime(key: String) {
        super.updateTime(key)
    }

    /**
     * Built once, when the fragment instance is constructed, from the application instance rather
     * than the fragment's context, so it does not depend on the fragment being attached.
     */
    override var mActionShortcutList: List<SpaceTopBarBtn> = MicroServiceUtil.createContentData(BaseApp.getInstance())

    /**
     * A button with a null id, or an id outside the three handled, does nothing. For handled ids,
     * the action runs first and the tracking event is recorded after it, only when a
     * TrackAgentManager instance exists.
     */
    override fun actionShortcutListener(topBarBtn: SpaceTopBarBtn, spaceInfo: SpaceInfo) {
        topBarBtn.id?.let {
            when(it){
                "1000041" -> {//拍摄
                    this.startCamera()
                    TrackAgentManager.getInstance()?.let { trackAgentManager ->
                        val desc = getString(R.string.track_space_camera_add_content)
                        val info = JsonObject()
                        info.addProperty("space_id",this.spaceId)
                        trackAgentManager.addWithCustomDataTrackAgent("Wiki_space_page_new_camera_click", desc, "/iCenter/Space/", info)

                    }
                }
                "1000042" -> {//相册
                    this.startAlbum()
                    TrackAgentManager.getInstance()?.let { trackAgentManager ->
                        val desc = getString(R.string.track_space_album_add_content)
                        val info = JsonObject()
                        info.addProperty("space_id",this.spaceId)
                        trackAgentManager.addWithCustomDataTrackAgent("Wiki_space_page_new_album_click", desc, "/iCenter/Space/", info)
                    }
                }
                "1000043" -> {//文字
                    // The text option skips the picker and goes straight to the permission check,
                    // so the editor receives whatever `image` currently holds.
                    getAuthHomePage()
                    TrackAgentManager.getInstance()?.let { trackAgentManager ->
                        val desc = getString(R.string.track_space_text_add_content)
                        val info = JsonObject()
                        info.addProperty("space_id",this.spaceId)
                        trackAgentManager.addWithCustomDataTrackAgent("Wiki_space_page_new_text_click", desc, "/iCenter/Space/", info)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Carries the picker result from onActivityResult to handleAuthHomePageResult across the
     * asynchronous permission check; reset to null after the editor is launched.
     */
    private var image:EditorPickImageInfo?=null


    @NeedsPermission(Manifest.permission.CAMERA)
    fun startCamera(){
        val intent = Intent(context, ContentImageGridActivity::class.java)
        // This extra is the only difference from startAlbum; both launch the same picker activity.
        intent.putExtra("TAKE", true)
        // Camera and album share request code 10011, so onActivityResult handles both results the
        // same way.
        startActivityForResult(intent, 10011)
    }


    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun startAlbum(){
        //相册
        val intent = Intent(context, ContentImageGridActivity::class.java)
        startActivityForResult(intent, 10011)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code, such as a cancelled picker, is ignored and leaves
        // `image` unchanged.
        if (requestCode == 10011 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val isOrigin = data.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false)
                image = EditorPickImageInfo(images, isOrigin)
                // The images are stored before the check so the result handler can pass them to
                // the editor.
                getAuthHomePage() //判断权限
            }
        }
    }

    /**
     * memberInfo.second picks the mobile-specific denial text over the general one.
     * memberInfo.first supplies the name and short id, each replaced by an empty string when null.
     */
    protected fun handleNoPermissionResult(
        memberInfo: Pair<SpaceMemberInfo?, Boolean>
    ) {
        val refreshLayout = this.requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // Both are finished because either a pull-to-refresh or a load-more may have started the
        // request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // err
        val multipleStatusView = this.requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView)
        // The final true switches the view into the ERROR state as soon as the denied layout is
        // set.
        multipleStatusView.setViewForState(R.layout.layout_space_denied, MultiStateView.ViewState.ERROR, true)
        // The safe call leaves the text unchanged if the error layout has no mDeniedDes view.
        multipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mDeniedDes).run{
            this?.text = if (memberInfo.second)
                getString(R.string.permission_mobile_denied_describe,memberInfo.first?.getLocalName() ?: "",memberInfo.first?.employeeShortId?:"")
            else
                getString(R.string.permission_denied_describe,memberInfo.first?.getLocalName() ?: "",memberInfo.first?.employeeShortId?:"")
        }
    }

    /**
     * 上传内容权限验证返回
     */
    protected fun handleAuthHomePageResult(result: Pair<Boolean, ContentNodeInfo?>) {
        // Captured once; if the fragment is detached, context is null and neither branch launches
        // anything.
        val context = context
        if (result.first){
            context?.let {
                EditorActivity.actionStartFromSpaceDetail(
                    it,
                    spaceId,spaceName,result.second?.id,result.second?.title,"0"+"-"+result.second?.id,image
                )
                // Cleared right after the launch so a later text-only upload does not resend these
                // images.
                image=null
                TrackAgentManager.getInstance()?.let { trackAgentManager ->
                    val desc = getString(R.string.track_wiki_space_new)
                    val info = JsonObject()
                    info.addProperty("space_id",this.spaceId)
                    trackAgentManager.addWithCustomDataTrackAgent("EVENT_SPACE_DETAIL_CONTENT_NEW", desc, "/iCenter/Wiki/", info)
                }
            }
        }else{
            context?.let {
                ContentPermissionDenyActivity.actionStart(it)
            }

        }
    }

    override fun dismissLoading() {
        hideProgress()
    }

    /**
     * Shows the generic error layout. Its reload button calls switchTab, which is the retry path.
     */
    override fun handleFail() {
        val refreshLayout = this.requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // err
        val multipleStatusView = this.requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView)
        multipleStatusView.setViewForState(R.layout.layout_space_error_view, MultiStateView.ViewState.ERROR, true)
        multipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mReload).run{
            this?.setOnClickListener{
                switchTab()
            }
        }
    }

    /**
     * Chooses the error layout by connectivity. If connected, it shows the poor-network layout
     * with a reload button. If there is no active network or no ConnectivityManager, it shows the
     * unavailable layout, which gets no reload listener.
     */
    override fun handleError() {
        val refreshLayout = this.requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // err
        val connectivityManager =BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // A missing active network counts as disconnected.
        val isConnected = activeNetworkInfo?.isConnected?:false
        if (isConnected){
            val multipleStatusView = this.requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView)
            multipleStatusView.setViewForState(R.layout.layout_space_net_poor_view, MultiStateView.ViewState.ERROR, true)
            multipleStatusView.getView(MultiStateView.ViewState.ERROR)?.findViewById<TextView>(R.id.mReload).run{
                this?.setOnClickListener{
                    switchTab()
                }
            }
        }else{
            val multipleStatusView = this.requireView().findViewById<MultiStateView>(R.id.mMultipleStatusView)
            multipleStatusView.setViewForState(R.layout.layout_space_net_unvailable_view, MultiStateView.ViewState.ERROR, true)
        }
    }

    protected fun trackContent() {
        TrackAgentManager.getInstance()?.let { trackAgentManager ->
            val eventName = getString(R.string.track_space_service_enter, getString(R.string.space_category_content))
            val info = JsonObject()
            info.addProperty("space_id",this.spaceId)
            trackAgentManager.addWithCustomDataTrackAgent("Space_100004", eventName, "/iCenter/Space/", info)
        }
    }

    /**
     * Subclasses implement the upload-permission check that both the text shortcut and a
     * successful picker result trigger; handleAuthHomePageResult is the protected handler for its
     * outcome.
     */
    protected abstract fun getAuthHomePage()
}
