/*
 * Searches the user's spaces by keyword and posts the list to spaceList, then fetches member and
 * page counts for the returned ids, each in its own background launch feeding its own LiveData.
 * Following or unfollowing a space posts a SPACE_FOLLOW event on the event bus on success; the
 * fail, error and whenError paths each post the space id and requested state to
 * spaceFollowFailResult.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.space.data.repository.SpaceSearchRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberCountInfo
import cn.com.talletia.app.space.entity.netentity.SpacePageCountInfo
import cn.com.talletia.app.space.event.SpaceEvent

class SpaceSearchViewModel(private val mSpaceSearchRepository: SpaceSearchRepository): BaseViewModel() {

    var spaceList = MutableLiveData<List<SpaceInfo>>()

    var spaceMemberCount = MutableLiveData<List<SpaceMemberCountInfo>>()

    var spacePageCount = MutableLiveData<List<SpacePageCountInfo>>()

    /**
     * Pair of space id and the follow state that was requested but did not go through.
     */
    var spaceFollowFailResult = MutableLiveData<Pair<String, Boolean>>()

    /**
     * 查询空间
     */
    fun searchMySpace(keyword: String) {
        launch {
            mSpaceSearchRepository.searchMySpace(keyword)
                .whenSuccess {
                    spaceList.postValue(it.bo)
                    // Count requests run only for a non-empty list, and null ids are dropped, so
                    // three spaces with one null id give a two-id request.
                    it.bo!!.takeIf { it.isNotEmpty() }
                        ?.let { it.mapNotNull { it.id }.apply {
                            // Both count requests receive the same id list, matching the spaces
                            // just posted.
                            getSpaceMemberCount(this)
                            getSpacePageCount(this)
                        } }
                }
        }
    }


    /**
     * 获取空间成员数量
     */
    private fun getSpaceMemberCount(spaceIds: List<String>) {
        launchBackground {
            mSpaceSearchRepository.getSpaceMemberCount(spaceIds)
                .whenSuccess {
                    // postValue can be called from any thread, unlike setValue.
                    spaceMemberCount.postValue(it.bo)
                }
        }
    }

    /**
     * 获取空间页面数量
     */
    private fun getSpacePageCount(spaceIds: List<String>) {
        launchBackground {
            mSpaceSearchRepository.getSpacePageCount(spaceIds)
                .whenSuccess {
                    spacePageCount.postValue(it.bo)
                }
        }
    }

    /**
     * 关注取消关注空间
     */
    fun followSpace(spaceId: String, follow: Boolean) {
        launchBackground(fail = { _, _ ->
            spaceFollowFailResult.postValue(Pair(spaceId, follow))
        }, error = {
            spaceFollowFailResult.postValue(Pair(spaceId, follow))
        }) {
            // True calls followSpace and false calls unfollowSpace; both results share the
            // handlers chained below.
            when(follow) {
                true -> mSpaceSearchRepository.followSpace(spaceId)
                else -> mSpaceSearchRepository.unfollowSpace(spaceId)
            }.whenSuccess {
                // The event data carries spaceId and follow under those keys for bus subscribers.
                ZTELiveEventBus.post(
                    SpaceEvent(
                        EnumEventType.SPACE_FOLLOW, mapOf(
                            Pair("spaceId", spaceId),
                            Pair("follow", follow)
                        )
                    )
                )
            }.whenError {
                spaceFollowFailResult.postValue(Pair(spaceId, follow))
            }
        }
    }
}
