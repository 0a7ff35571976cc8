/*
 * Loads a space's list of recently changed nodes, checks whether the user may browse the space,
 * and publishes the results through LiveData fields. When the first page comes back empty, or the
 * server answers "0003", it fetches the space admins instead. The admin result is posted to
 * noPermissionInfo together with the "no mobile permission" flag. Code "8009" on the admin request
 * shows a toast and broadcasts a space-dissolved event.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.google.gson.JsonObject

/**
 * 知识空间主页-最近更新 ViewModel
 *
 */
class SpaceDetailLatestViewModel(
    private val mSpaceDetailLatestRepository: SpaceDetailLatestRepository
) : BaseViewModel() {
    //空间最近变更节点列表
    var spaceLatestList =
        MutableLiveData<MutableList<SpaceLatestInfo>?>()

    //空间管理员信息及是否无移动端权限
    var noPermissionInfo = MutableLiveData<Pair<SpaceMemberInfo?, Boolean>>()

    //标识是否有空间内容浏览权限
    var authHomePageInfo =
        MutableLiveData<Pair<Boolean, ContentNodeInfo?>>()

    /**
     * 获取空间最近变更节点列表
     *
     * @param ctx 上下文
     * @param spaceId 待请求查看空间Id
     * @param contentOffset 节点游标
     * @param docOffset 动态游标
     */
    fun getSpaceLatestList(
        ctx: Context?, spaceId: String, contentOffset: Int, docOffset: Int, limit: Int
    ) {
        // The tracking event is recorded before the request, and only when the tracker instance is
        // non-null.
        TrackAgentManager.getInstance()?.run {
            var label = BaseApp.getInstance().getString(R.string.track_latest_list)
            val customData = JsonObject().apply {
                this.addProperty("space_id", spaceId)
            }
            this.addWithCustomDataTrackAgent("Wiki_latest_list", label, "/iCenter/Wiki/", customData)
        }
        launch {
            with(
                mSpaceDetailLatestRepository.getSpaceLatestList(
                    spaceId, contentOffset, docOffset, limit
                )
            ) {
                // Results are published with postValue, so the LiveData fields can be updated from
                // whatever thread runs the block.
                if (this.codeString == "0000") {
                    // The admin lookup happens only for an empty first page, where both offsets
                    // are 0; an empty later page (contentOffset 20, for example) is posted as an
                    // empty list.
                    if (contentOffset == 0 && docOffset == 0 && this.bo.isNullOrEmpty()) {
                        //首次拉取结果为空时获取空间管理员信息
                        getSpaceAdmins(ctx, spaceId, false)
                    } else {
                        // The same list, possibly null, is both posted to observers and handed to
                        // the content cache under this spaceId.
                        spaceLatestList.postValue(this.bo)
                        //缓存历史动态列表
                        ContentCacheManager.submitLatestList(this.bo, spaceId)
                    }
                } else if (this.codeString == "0003") {
                    //该用户无移动端权限，获取空间管理员信息
                    getSpaceAdmins(ctx, spaceId, true)
                    // The code on the returned response is replaced with "0000" after the admin
                    // lookup has been started.
                    this.code = ResponseCode("0000")
                }
                this
            }
        }
    }

    /**
     * 获取空间管理员信息
     *
     * @param ctx 上下文
     * @param spaceId 待请求查看空间Id
     * @param noMobilePermission 标识是否没有移动端权限
     */
    private fun getSpaceAdmins(ctx: Context?, spaceId: String, noMobilePermission: Boolean) {
        launchBackground {
            with(mSpaceDetailLatestRepository.getSpaceAdmins(spaceId)) {
                if (this.codeString == "0000") {
                    // Only the first admin is posted; with an empty or null list the first element
                    // of the pair is null.
                    noPermissionInfo.postValue(Pair(this.bo?.firstOrNull(), noMobilePermission))
                } else if (this.codeString == "8009") {
                    //空间已经被解散
                    if (ctx != null) {
                        // The toast needs a Context, but the dissolve event below is posted
                        // whether or not ctx is null.
                        val string: String = ctx.getString(R.string.tip_space_dissolved)
                        Toast.makeText(ctx, string, Toast.LENGTH_SHORT).show()
                    }
                    // The event carries a SpaceInfo built from nothing but the spaceId.
                    ZTELiveEventBus.post(
                        SpaceEvent(
                            EnumEventType.SPACE_DISSOLVE, mapOf(
                                "spaceInfo" to SpaceInfo(spaceId)
                            )
                        )
                    )
                }
                this
            }
        }
    }

    /**
     * 获取空间内容浏览权限
     *
     * @param ctx 上下文
     * @param spaceId 待请求查看空间Id
     */
    fun getAuthHomePage(ctx: Context?, spaceId: String) {
        // The first lambda shows the given message as a toast; the second chooses its toast from
        // the current network state.
        launch({ _, msg ->
            if (ctx != null) {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
            }
        }, {
            // If activeNetworkInfo is null, the comparison with true fails, so the "no network"
            // message is shown.
            if ((BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                    ?.activeNetworkInfo?.isConnected == true
            ) {
                if (ctx != null) {
                    val string: String = ctx.getString(R.string.network_poor)
                    Toast.makeText(ctx, string, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (ctx != null) {
                    val string: String = ctx.getString(R.string.network_null)
                    Toast.makeText(ctx, string, Toast.LENGTH_SHORT).show()
                }
            }
        }) {
            val baseResponse = mSpaceDetailLatestRepository.getAuthHomePage(spaceId)
            if (baseResponse.isSuccess()) {
                // On success, true is posted with the node info; any other outcome posts (false,
                // null).
                authHomePageInfo.postValue(Pair(true, baseResponse.bo))
            } else authHomePageInfo.postValue(Pair(false, null))
            // The response is returned as the block's result to launch.
            return@launch baseResponse
        }
    }
}
