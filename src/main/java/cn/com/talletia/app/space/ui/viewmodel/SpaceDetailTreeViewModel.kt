/*
 * Drives the directory-tree panel of a space detail page by calling the repository and publishing
 * results through four LiveData fields the UI observes. Loading the visible tree or a node's
 * children posts to displayTreeList or childrenTreeList and also hands those nodes to
 * ContentCacheManager. An empty visible tree or a "0003" code falls through to getSpaceAdmins,
 * which fills noPermissionInfo or, on "8009", posts a space-dissolved event. getAuthHomePage works
 * on its own and reports via authHomePageInfo, and child loads and home-page loads share the same
 * connectivity-based failure toasts, shown only when a Context is given.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.utils.manager.ContentNodeManager
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.google.gson.JsonObject

/**
 * @Description: 空间详情页---目录树ViewModel
 */
class SpaceDetailTreeViewModel(private val mSpaceDetailTreeRepository: SpaceDetailTreeRepository) :
        BaseViewModel() {


    /**
     * 展示目录树List
     */
    var displayTreeList = MutableLiveData<List<ContentNodeInfo>>()

    /**
     * 子目录树List
     */
    var childrenTreeList = MutableLiveData<Pair<ContentNodeInfo, List<ContentNodeInfo>>>()

    /**
     * 没有权限时页面要显示的相关信息Pair(管理员信息,是否桌面端开启移动端权限)
     */
    var noPermissionInfo = MutableLiveData<Pair<SpaceMemberInfo?, Boolean>>()

    /**
     * 无权访问时，获取用户有权访问的首页Pair(当前用户是否有权访问的首页，有权访问的首页信息)
     */
    var authHomePageInfo = MutableLiveData<Pair<Boolean, ContentNodeInfo?>>()


    /**
     * 获取展示的文件树信息数据
     */
    fun getDisplayNodeList(ctx: Context?, spaceId: String, contentId: String?) {
        // The tracking event is recorded before the request starts, so a call is counted even when
        // the request later fails; contentId may be null, as it is on the "0005" retry.
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                eventId = "Wiki_tree_list",
                eventTag = BaseApp.instance.getString(R.string.track_tree_list),
                eventPath = "/iCenter/Wiki/",
                data = JsonObject().apply {
                    addProperty("space_id", spaceId)
                    addProperty("content_id", contentId)
                })
        launch {
            val response = mSpaceDetailTreeRepository.getDisplayNodeList(spaceId, contentId)
            // Response codes are compared as strings: "0000" is success, "0003" is no permission,
            // "0005" is a previously visited node, and any other code is returned unchanged with
            // nothing posted.
            if (response.code_2 == "0000") {
                //处理树形列表数据
                val data = response.bo
                // A successful response with null or empty data is treated as no access, so
                // getSpaceAdmins runs with noMobilePermission false, unlike the true passed in the
                // "0003" branch.
                if (data == null || data.isEmpty()) {
                    //无权访问展示信息
                    getSpaceAdmins(ctx, spaceId, false)
                } else {
                    // ContentNodeManager.dispatchData turns the response list into the display
                    // list, and that same resulting list is both posted and cached under this
                    // spaceId.
                    val list = ContentNodeManager.dispatchData(data)
                    //展示并缓存树形数据
                    displayTreeList.postValue(list)
                    ContentCacheManager.submitNodeTree(list, spaceId)
                }
            } else if (response.code_2 == "0003") {
                //没有权限，获取管理员列表
                getSpaceAdmins(ctx, spaceId, true)
                // After the admin lookup is started, the code is rewritten to "0000" before the
                // response is returned from the block, so the block's result carries the success
                // code instead of "0003".
                response.code = ResponseCode("0000")
            } else if (response.code_2 == "0005") {
                //以前访问过的节点,走到当前根目录
                getDisplayNodeList(ctx, spaceId, null)
                // The retry passes a null contentId to load from the space root; it is a full new
                // call, so it logs another tracking event and, if it gets "0005" again, retries
                // once more.
                response.code = ResponseCode("0000")
            }
            response
        }
    }


    /**
     * 获取子目录文件树数据
     */
    fun getChildNodeList(ctx: Context?, spaceId: String, node: ContentNodeInfo) {
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                eventId = "Wiki_children_tree_list",
                eventTag = BaseApp.instance.getString(R.string.track_children_tree_list),
                eventPath = "/iCenter/Wiki/",
                data = JsonObject().apply {
                    addProperty("space_id", spaceId)
                    addProperty("content_id", node.id)
                })
        // The first lambda toasts the message it receives when a Context exists; the second picks
        // a network toast from the current connectivity state.
        launch({ _, msg ->
            if (ctx != null) {
                val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }, {
            val result = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE)
            // A missing service, a result that is not a ConnectivityManager, or no active network
            // all count as disconnected.
            val isNetConnected = (result as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false
            // When connected, the failure is blamed on a poor network and the toast, or null
            // without a Context, is wrapped in Success; when disconnected the result is OtherWise.
            val ext = if (isNetConnected) {
                var toast: Toast? = null
                if (ctx != null) {
                    val errorText = ctx.getString(R.string.network_poor)
                    toast = Toast.makeText(ctx, errorText, Toast.LENGTH_SHORT)
                    toast.show()
                }
                Success(toast)
            } else {
                OtherWise
            }
            when (ext) {
                is Success -> ext.data
                // Only the disconnected branch shows the no-network text; the Success branch just
                // yields the toast already shown.
                OtherWise -> {
                    //无网络提示
                    if (ctx != null) {
                        val errorText = ctx.getString(R.string.network_null)
                        val toast = Toast.makeText(ctx, errorText, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }) {
            //联网请求数据
            val response = mSpaceDetailTreeRepository.getChildNodeList(spaceId, node.id!!)
            if (response.code_2 == "0000") {
                //处理树形列表数据
                val data = response.bo
                // An empty or null child list leaves node and every LiveData untouched; only a
                // non-empty list replaces node.child and is posted with its parent.
                if (data != null && data.isNotEmpty()) {
                    //设置父目录点和目录level
                    data.forEach {
                        it.parent = node
                        // Children sit one level below the parent: a node at level 2 gives each
                        // child level 3, so depth comes from the expanded node, not from the
                        // response.
                        it.level = node.level + 1
                    }
                    //设置子目录
                    node.child = data
                    //展示子目录
                    childrenTreeList.postValue(Pair(node, data))
                    //缓存展示的树形数据
                    ContentCacheManager.submitNodeTree(data, spaceId)
                }
            } else if (response.code_2 == "0003") {
                //没有权限，获取管理员列表
                getSpaceAdmins(ctx, spaceId, true)
                // As in the visible-tree load, "0003" is replaced with "0000" before returning;
                // this method has no "0005" branch.
                response.code = ResponseCode("0000")
            }
            response
        }
    }


    /**
     * 获取管理员列表
     * @param spaceId 空间ID
     * @param noMobilePermission 是否桌面端开启移动端权限
     */
    private fun getSpaceAdmins(
            ctx: Context?,
            spaceId: String,
            noMobilePermission: Boolean
    ) {
        // launchBackground is called without error lambdas, so this method shows no network toast;
        // its only toast is the "8009" one.
        launchBackground {
            val response = mSpaceDetailTreeRepository.getSpaceAdmins(spaceId)
            if (response.code_2 == "0000") {
                //获取成功，处理管理员信息和是否开启移动端权限
                val firstAdmin = response.bo?.firstOrNull()
                noPermissionInfo.postValue(Pair(firstAdmin, noMobilePermission))
            } else if (response.code_2 == "8009") {
                //获取空间管理员返回空间已解散信息
                if (ctx != null) {
                    // Code "8009" means the space was dissolved: a toast appears when a Context
                    // exists, the SPACE_DISSOLVE event with a SpaceInfo built from spaceId is
                    // posted even without one, and noPermissionInfo is not posted.
                    val toast = Toast.makeText(ctx, ctx.getString(R.string.tip_space_dissolved), Toast.LENGTH_SHORT)
                    toast.show()
                }
                //通知Event更新空间
                ZTELiveEventBus
                        .post(SpaceEvent(EnumEventType.SPACE_DISSOLVE, mapOf("spaceInfo" to SpaceInfo(spaceId))))
            }
            response
        }
    }

    /**
     * 获取用户有权访问的首页信息
     */
    fun getAuthHomePage(ctx: Context?, spaceId: String) {
        launch({ _, msg ->
            if (ctx != null) {
                val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }, {
            // This repeats the child-load failure check: a poor-network toast when connected, a
            // no-network toast otherwise.
            val result = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE)
            val isNetConnected = (result as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false
            val ext = if (isNetConnected) {
                var toast: Toast? = null
                if (ctx != null) {
                    val errorText = ctx.getString(R.string.network_poor)
                    toast = Toast.makeText(ctx, errorText, Toast.LENGTH_SHORT)
                    toast.show()
                }
                Success(toast)
            } else {
                OtherWise
            }
            when (ext) {
                is Success -> ext.data
                OtherWise -> {
                    //无网络提示
                    if (ctx != null) {
                        val errorText = ctx.getString(R.string.network_null)
                        val toast = Toast.makeText(ctx, errorText, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }) {
            //联网请求数据
            val response = mSpaceDetailTreeRepository.getAuthHomePage(spaceId)
            // isSuccess is used here instead of code strings; any failure posts Pair(false, null),
            // so observers always get a value, and a success may still carry a null page.
            if (response.isSuccess) {
                //获取用户有权访问的首页信息成功
                authHomePageInfo.postValue(Pair(true, response.bo))
            } else {
                //获取用户有权访问的首页信息失败
                authHomePageInfo.postValue(Pair(false, null))
            }
            response
        }
    }
}
