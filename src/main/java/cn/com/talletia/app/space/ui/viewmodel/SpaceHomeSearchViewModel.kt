/*
 * The view model runs the space home searches: each search asks the repository in a coroutine and,
 * on success, posts the result to its own LiveData for the UI. At-me, dynamic and content results
 * are also handed to ContentCacheManager. A successful space search starts two more requests, for
 * member counts and page counts, keyed by the non-null ids of the spaces found. Follow and
 * unfollow post a SpaceEvent on success, and on any failure they post the space id and requested
 * state to spaceFollowFailResult so the UI can roll back.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.space.data.repository.SpaceHomeSearchRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentSearchInfo
import cn.com.talletia.app.space.entity.netentity.SpaceAtMeInfo
import cn.com.talletia.app.space.entity.netentity.SpaceDynamicInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

import kotlin.NoWhenBranchMatchedException

/**
 * Every LiveData here is written only with postValue from coroutines, so observers get values on
 * the main thread and may see only the latest of several quick posts.
 */
class SpaceHomeSearchViewModel(private val mSpaceHomeSearchRepository: SpaceHomeSearchRepository) : BaseViewModel() {
    //at我的数据最新更新
    var atSearchList = MutableLiveData<List<SpaceAtMeInfo>>()
    //我关注的动态数据最新更新
    var dynamicSearchList = MutableLiveData<List<SpaceDynamicInfo>>()
    //我加入的空间数据最新更新
    var spaceSearchList = MutableLiveData<List<SpaceInfo>>()
    //空间内搜索最新更新
    var contentSearchList = MutableLiveData<List<ContentSearchInfo>>()
    //我加入的空间 人员数据最新更新
    var spaceMemberCount = MutableLiveData<List<SpaceMemberCountInfo>>()
    //我加入的空间 动态数据最新更新
    var spacePageCount = MutableLiveData<List<SpacePageCountInfo>>()
    //空间关注/取消关注失败结果
    var spaceFollowFailResult = MutableLiveData<Pair<String, Boolean>>()


    fun searchAtList(keyword: String, offset: Int, limit: Int) {
        launch {
            mSpaceHomeSearchRepository.searchAtList(keyword, offset, limit).apply {
                // On success the list, which is null when bo is null, goes both to observers and
                // to the cache; a failed reply posts nothing, so observers keep their previous
                // list.
                if (isSuccess()) {
                    //通知成功
                    atSearchList.postValue(bo?.list)
                    //添加到缓存

                    ContentCacheManager.submitAtMeList(bo?.list)
                    Success(Unit)
                } else {
                    OtherWise
                }
            }
        }
    }

    fun searchDynamicList(keyword: String, offset: Int, limit: Int) {
        launch {
            mSpaceHomeSearchRepository.searchDynamicList(keyword, offset, limit).apply {
                // Unlike searchAtList, bo is itself the list here, so it is posted and cached
                // without unwrapping.
                if (isSuccess()) {
                    //搜索成功
                    dynamicSearchList.postValue(bo)
                    //添加到缓存
                    ContentCacheManager.submitDynamicList(bo)
                    Success(Unit)
                } else {
                    OtherWise
                }
            }

        }
    }

    fun searchMySpace(keyword: String) {
        launch {
            mSpaceHomeSearchRepository.searchMySpace(keyword).apply {
                if (isSuccess()) {
                    //搜索成功处理
                    spaceSearchList.postValue(bo)
                    //判空--》具体的空间id
                    when (bo?.size) {
                        // An empty result stops here, so no count requests are made; a null bo
                        // throws inside the coroutine instead.
                        0 -> OtherWise
                        null -> throw NullPointerException()
                        else -> {
                            // Ids are collected once with null ids dropped; for example, spaces
                            // with ids a, null and c give [a, c]. The same list feeds both count
                            // requests, each of which launches its own background job.
                            Success(bo?.mapNotNull { it.id }?.run {
                                getSpaceMemberCount(this)
                                getSpacePageCount(this)
                            })
                        }
                    }
                } else {
                    OtherWise
                }
            }
        }
    }

    fun searchContentList(keyword: String, offset: Int, limit: Int) {
        launch {
            // This repository call can return null; then the apply block is skipped and an
            // AppReturnData with a fixed response code is built instead, so nothing is posted or
            // cached.
            mSpaceHomeSearchRepository.searchContentList(keyword, offset, limit)?.apply {
                if (isSuccess()) {
                    //通知成功
                    contentSearchList.postValue(bo?.items)
                    //添加到缓存
                    ContentCacheManager.submitSearchContentList(bo?.items)
                    Success(Unit)
                } else {
                    OtherWise
                }
            } ?: AppReturnData(ResponseCode("0005"))
        }
    }


    /**
     * Fire-and-forget: the reply is not checked and nothing is posted.
     */
    fun readAtMeInfo(id: String){
        launchBackground {
            mSpaceHomeSearchRepository.readAtMeInfo(id)
        }
    }

    /**
     * The block ends with a fixed AppReturnData whatever readDynamicInfo returned, so the read
     * result is never examined.
     */
    fun readDynamicInfo(info: SpaceDynamicInfo){
        launchBackground {
            mSpaceHomeSearchRepository.readDynamicInfo(info)
            AppReturnData(ResponseCode("0000"))
        }
    }

    /**
     * Called only from searchMySpace with the ids of the spaces just found; a failed reply leaves
     * spaceMemberCount unchanged.
     */
    private fun getSpaceMemberCount(spaceIds: List<String>) {
        launchBackground {
            mSpaceHomeSearchRepository.getSpaceMemberCount(spaceIds)
                    .apply {
                        if (isSuccess()) {
                            spaceMemberCount.postValue(bo)
                            Success(Unit)
                        } else OtherWise
                    }
        }
    }

    /**
     * Same pattern as getSpaceMemberCount, for page counts of the same ids.
     */
    private fun getSpacePageCount(spaceIds: List<String>) {
        launchBackground {
            mSpaceHomeSearchRepository.getSpacePageCount(spaceIds)
                    .apply {
                        if (isSuccess()) {
                            spacePageCount.postValue(bo)
                            Success(Unit)
                        } else OtherWise
                    }
        }
    }

    /**
     * follow is the state the user asked for. The same pair is posted from the fail callback, the
     * error callback and a non-success reply, so each failure route tells the UI which space to
     * restore.
     */
    fun followSpace(spaceId: String, follow: Boolean) {
        launchBackground(fail = { _, _ ->
            //失败，需要紧急处理，由UI回滚数据
            spaceFollowFailResult.postValue(Pair(spaceId, follow))
        }, error = {
            //失败，需要紧急处理，由UI回滚数据
            spaceFollowFailResult.postValue(Pair(spaceId, follow))
        }) {
            when (follow) {
                true -> mSpaceHomeSearchRepository.followSpace(spaceId)
                else -> mSpaceHomeSearchRepository.unfollowSpace(spaceId)
            }.apply {
                (if (isSuccess()) {
                    // The event carries spaceId and follow in a map, so listeners for SPACE_FOLLOW
                    // elsewhere can update their own copy of the state.
                    ZTELiveEventBus.get<SpaceEvent>().post(
                            SpaceEvent(EnumEventType.SPACE_FOLLOW, mapOf("spaceId" to spaceId, "follow" to follow))
                    )
                    Success(Unit)
                } else OtherWise).apply {
                    // The Success branch does nothing more; only OtherWise posts the rollback
                    // pair.
                    when (this) {
                        is Success<*> -> data
                        OtherWise -> {
                            //失败，需要通知给页面显示的数据回滚
                            spaceFollowFailResult.postValue(Pair(spaceId, follow))
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }

}
