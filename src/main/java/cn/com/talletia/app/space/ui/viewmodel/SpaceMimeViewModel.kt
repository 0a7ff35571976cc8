/*
 * Loads the spaces a user follows, manages or is a member of, and follows or unfollows a space,
 * exposing every result through MutableLiveData fields. Each list load calls SpaceMimeRepository;
 * on success it also starts member-count and page-count requests for the ids of the returned rows.
 * Those counts land in spaceMemberCount and spacePageCount, separately from the list. When no
 * followed spaces come back, recommended spaces are loaded instead, and showRecommend tells the
 * view which list applies.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.space.data.repository.SpaceMimeRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent

/**
 * description ： 我的空间viewModel
 */
class SpaceMimeViewModel(private val mSpaceMimeRepository: SpaceMimeRepository) :
    BaseViewModel() {


    var followSpaceList = MutableLiveData<List<SpaceInfo>>()
    var managerSpaceList = MutableLiveData<List<SpaceInfo>>()
    var memberSpaceList = MutableLiveData<List<SpaceInfo>>()
    var recommendSpaceList = MutableLiveData<List<SpaceInfo>>()
    /**
     * Posted as false after followed spaces arrive and true after recommended ones; left unchanged
     * when a request does not succeed.
     */
    var showRecommend = MutableLiveData<Boolean>()
    var spaceMemberCount = MutableLiveData<List<SpaceMemberCountInfo>>()
    var spacePageCount = MutableLiveData<List<SpacePageCountInfo>>()
    /**
     * Holds the space id and the requested follow state (true to follow) of a follow change that
     * did not succeed.
     */
    var spaceFollowFailResult = MutableLiveData<Pair<String?, Boolean?>>()

    fun getMyFollowSpace() = launch {
        mSpaceMimeRepository.getMyFollowSpace().apply {
            if (isSuccess()) {
                // Null rows count as zero, so both a null and an empty result fall back to
                // recommended spaces.
                if ((bo?.rows?.size ?: 0) > 0) {
                    // Rows with a null id are dropped from the count requests, so three rows with
                    // one null id request counts for two ids.
                    getSpaceMemberCount(bo?.rows!!.mapNotNull { it.id })
                    getSpacePageCount(bo?.rows!!.mapNotNull { it.id })
                    followSpaceList.postValue(bo?.rows)
                    showRecommend.postValue(false)
                } else {
                    // 没有关注的空间时改为展示推荐空间
                    mSpaceMimeRepository.getRecommendSpace().apply {
                        // A failed recommend request posts nothing, so neither recommendSpaceList
                        // nor showRecommend changes.
                        if (isSuccess()) {
                            getSpaceMemberCount(bo?.rows?.mapNotNull { it.id } ?: emptyList())
                            getSpacePageCount(bo?.rows?.mapNotNull { it.id } ?: emptyList())
                            recommendSpaceList.postValue(bo?.rows ?: emptyList())
                            showRecommend.postValue(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * offset and limit pass straight to the repository, and each page posted replaces the previous
     * list value rather than appending to it, the same as in getMyMemberSpace.
     */
    fun getMyManagerSpace(offset: Int, limit: Int) = launch {
        mSpaceMimeRepository.getMyManagerSpace(offset, limit).apply {
            if (isSuccess()) {
                getSpaceMemberCount(bo?.rows?.mapNotNull { it.id } ?: emptyList())
                getSpacePageCount(bo?.rows?.mapNotNull { it.id } ?: emptyList())
                managerSpaceList.postValue(bo?.rows ?: emptyList())
            }
        }
    }

    fun getMyMemberSpace(offset: Int, limit: Int) = launch {
        mSpaceMimeRepository.getMyMemberSpace(offset, limit).apply {
            if (isSuccess()) {
                getSpaceMemberCount(bo?.rows?.mapNotNull { it.id } ?: emptyList())
                getSpacePageCount(bo?.rows?.mapNotNull { it.id } ?: emptyList())
                memberSpaceList.postValue(bo?.rows ?: emptyList())
            }
        }
    }

    /**
     * Counts arrive as one list for the given ids, so observers must match them to rows by id;
     * each response replaces the previous value.
     */
    private fun getSpaceMemberCount(spaceIds: List<String>) = launchBackground {
        mSpaceMimeRepository.getSpaceMemberCount(spaceIds).apply {
            if (isSuccess()) {
                spaceMemberCount.postValue(bo)
            }
        }
    }

    private fun getSpacePageCount(spaceIds: List<String>) = launchBackground {
        mSpaceMimeRepository.getSpacePageCount(spaceIds).apply {
            if (isSuccess()) {
                spacePageCount.postValue(bo)
            }
        }
    }

    /**
     * 关注或取消关注空间
     * @param spaceId 空间id
     */
    fun followSpace(type: String, spaceId: String, follow: Boolean) = launchBackground(
        { _, _ ->
            spaceFollowFailResult.postValue(Pair(spaceId, follow))
        },
        {
            // Both handlers passed to launchBackground post the same pair that a non-success
            // result does, so observers get one failure signal however the call ends.
            spaceFollowFailResult.postValue(Pair(spaceId, follow))
        }) {
        (if (follow)
            mSpaceMimeRepository.followSpace(spaceId)
        else mSpaceMimeRepository.unfollowSpace(spaceId))
            .apply {
                // On success the event carries the id, the new follow state and the caller's type
                // as "source".
                if (isSuccess()) {
                    //关注或取消关注成功后发送事件
                    ZTELiveEventBus.get<SpaceEvent>().post(
                        SpaceEvent(
                            EnumEventType.SPACE_FOLLOW
                            , mapOf(
                                "spaceId" to spaceId
                                , "follow" to follow
                                , "source" to type
                            )
                        )
                    )
                } else {
                    spaceFollowFailResult.postValue(Pair(spaceId, follow))
                }
            }
    }

}
