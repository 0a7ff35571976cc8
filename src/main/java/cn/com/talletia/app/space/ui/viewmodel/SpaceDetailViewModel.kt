/*
 * Loads a space's detail data through the repository and publishes each result to its own LiveData
 * field for the UI to observe. Each public method starts its own coroutine with launch or
 * launchBackground, and posts only when the call succeeds. A successful space load also starts the
 * member and page count request. The 8009 code from the space load or the admin request shows a
 * dissolved message and broadcasts a SPACE_DISSOLVE event. A follow or unfollow success broadcasts
 * two follow events, and any failure posts the requested action to spaceFollowFailResult.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.search.SearchEnumEventType
import cn.com.talletia.router.search.SearchSpaceEvent

import com.google.gson.JsonObject

/**
 * 空间详情 ViewModel
 */
class SpaceDetailViewModel(private val mSpaceDetailRepository: SpaceDetailRepository) : BaseViewModel() {

    /**
     * 空间详情
     */
    var spaceInfo = MutableLiveData<SpaceInfo>()

    /**
     * 空间应用列表
     */
    var spaceServiceList = MutableLiveData<List<SpaceServiceBarInfo>>()

    /**
     * 当前用户是否空间成员
     */
    var isSpaceMember = MutableLiveData<Boolean>()

    /**
     * 空间管理员列表
     */
    var spaceAdminList = MutableLiveData<List<SpaceMemberInfo>>()

    /**
     * 当前用户是否有空间首页权限
     */
    var hasHomePageAuth = MutableLiveData<Boolean>()

    /**
     * 空间成员和页面数量
     *    first = 成员数量，second = 页面数量
     */
    var spaceMemberAndPageCount = MutableLiveData<Pair<Int, Int>>()

    /**
     * 空间关注失败
     *   Boolean = 是否需要关注空间
     */
    var spaceFollowFailResult = MutableLiveData<Boolean>()

    /**
     * 错误消息
     */
    var errorMessage = MutableLiveData<String>()

    /**
     * 根据空间ID加载空间详情
     */
    fun loadSpaceBySpaceId(spaceId: String, selectContentId: String?, source: String) {
        //埋点（进入空间详情）
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_browser", BaseApp.instance.getString(R.string.track_space_detail_enter),
                "/iCenter/Space/", JsonObject().apply {
            addProperty("space_id", spaceId)
            // selectContentId may be null; Gson stores a null string as JsonNull, so the key is
            // still present in the tracking data.
            addProperty("content_id", selectContentId)
            addProperty("source", source)
        })
        launch {
            mSpaceDetailRepository.loadSpaceBySpaceId(spaceId).apply {
                if (isSuccess()) {
                    // Starts a separate background coroutine, so the counts may be posted before
                    // or after spaceInfo, and a count failure does not affect the detail result.
                    getSpaceMemberAndPageCount(spaceId)
                    spaceInfo.postValue(bo)
                } else {
                    //空间已解散：提示并发送事件通知相关页面
                    if (code == ResponseCode("8009")) {
                        errorMessage.postValue(BaseApp.instance.getString(R.string.tip_space_dissolved))
                        //发布空间解散事件
                        ZTELiveEventBus.post(SpaceEvent(
                                    type = EnumEventType.SPACE_DISSOLVE,
                                    data = mapOf("spaceInfo" to SpaceInfo(id = spaceId))
                            )
                        )
                        // Rewrites the result's code to 0000 after the dissolved case has been
                        // reported here, so any later check of this object sees the success code
                        // instead of 8009.
                        code = ResponseCode("0000")
                    }
                }
            }
        }
    }

    /**
     * 获取空间快速应用服务
     */
    fun getSpaceServiceInfo(spaceId: String) {
        launch {
            mSpaceDetailRepository.getSpaceServiceInfo(spaceId).apply {
                if (isSuccess()) {
                    // If bo is null, null is posted, and observers must handle a missing list.
                    spaceServiceList.postValue(bo?.services)
                }
            }
        }
    }

    /**
     * 当前用户是否空间成员
     */
    fun isSpaceMember(spaceId: String){
        launchBackground {
            mSpaceDetailRepository.isSpaceMember(spaceId).apply {
                if (isSuccess()) {
                    isSpaceMember.postValue(bo)
                }
            }
        }
    }

    /**
     * 获取空间管理员
     */
    fun getSpaceAdmins(spaceId: String) {
        launchBackground {
            mSpaceDetailRepository.getSpaceAdmins(spaceId).apply {
                // Compares the code directly, not isSuccess(), so 8009 can be handled separately.
                // Any other code posts nothing.
                if (code == ResponseCode("0000")) {
                    // An empty or null admin list posts the no-admin message to errorMessage
                    // instead of posting an empty list.
                    if (bo.isNullOrEmpty()) {//"该空间暂无管理员"
                        errorMessage.postValue(BaseApp.instance.getString(R.string.space_err_no_admin))
                    } else {
                        spaceAdminList.postValue(bo)
                    }
                } else if (code == ResponseCode("8009")) {
                    //空间已解散：提示并发送事件通知相关页面
                    errorMessage.postValue(BaseApp.instance.getString(R.string.tip_space_dissolved))
                    //发布空间解散事件
                    ZTELiveEventBus.post(SpaceEvent(
                            type = EnumEventType.SPACE_DISSOLVE,
                            data = mapOf("spaceInfo" to SpaceInfo(id = spaceId))
                        )
                    )
                    // Same rewrite as in loadSpaceBySpaceId: the handled 8009 result now reads as
                    // 0000.
                    code = ResponseCode("0000")
                }
            }
        }
    }

    /**
     * 获取当前用户是否拥有空间首页权限
     */
    fun getAuthHomePage(spaceId: String) {
        launchBackground {
            mSpaceDetailRepository.getAuthHomePage(spaceId).apply {
                if (isSuccess()) {
                    // Only true is ever posted. A failed check leaves hasHomePageAuth unchanged,
                    // so observers see no value rather than false.
                    hasHomePageAuth.postValue(true)
                }
            }
        }
    }

    /**
     * 更新空间日志
     */
    fun updateSpaceLog(spaceId: String) {
        launchBackground {
            // The result is ignored, and nothing is posted whether it succeeds or fails.
            mSpaceDetailRepository.updateSpaceLog(spaceId)
        }
    }

    /**
     * 获取空间成员和页面数量
     */
    private fun getSpaceMemberAndPageCount(spaceId: String) {
        launchBackground {

            // The two requests run one after the other in this coroutine, and a value is posted
            // only if both succeed.
            val memberCount = mSpaceDetailRepository.getSpaceMemberCount(spaceId)
            val pageCount = mSpaceDetailRepository.getSpacePageCount(spaceId)

            memberCount.apply {
                // A missing count falls back to 1. For example, a null member bo gives member 1,
                // and a page count of 0 becomes 1 on the next line, while a page count of 5 stays
                // 5.
                if (isSuccess() && pageCount.isSuccess()) {
                    //接口未返回数量时回传1，避免显示异常
                    var member = memberCount.bo?.get(0)?.count?.toInt() ?: 1
                    //页面数量若为0，则+1
                    var page = pageCount.bo?.get(0)?.pageCount?.toInt() ?: 1
                    if (page == 0) page += 1
                    spaceMemberAndPageCount.postValue(Pair(member, page))
                }
            }
        }
    }

    /**
     * 空间关注/取消关注
     * @param follow 关注还是取消关注( true = 关注 false=取消关注)
     */
    fun followSpace(spaceId: String, follow: Boolean) {
        // The fail and error callbacks both post the requested action, so following that fails
        // posts true and unfollowing that fails posts false.
        launchBackground(fail = { _, _ ->
            spaceFollowFailResult.postValue(follow)
        }, error = {
            spaceFollowFailResult.postValue(follow)
        }) {
            // The if-else is an expression, so apply below runs on the result of whichever call
            // was made.
            if (follow) {
                mSpaceDetailRepository.followSpace(spaceId)
            } else {
                mSpaceDetailRepository.unfollowSpace(spaceId)
            }.apply {
                // On success two events are posted with the same spaceId and follow payload: one
                // for space pages and one for search listeners.
                if (isSuccess()) {
                    //发布空间关注事件
                    ZTELiveEventBus.post(
                            SpaceEvent(EnumEventType.SPACE_FOLLOW,
                                    mapOf("spaceId" to spaceId, "follow" to follow)))
                    //发布搜索空间关注事件
                    ZTELiveEventBus.post(
                            SearchSpaceEvent(SearchEnumEventType.SPACE_FOLLOW,
                                    mapOf("spaceId" to spaceId, "follow" to follow)))
                } else {
                    // A completed call that is not a success is reported the same way as fail or
                    // error.
                    spaceFollowFailResult.postValue(follow)
                }
            }
        }
    }
}
