/*
 * Loads space data from the repository and exposes it to the UI or to shared singletons. The two
 * list and path methods post a (success flag, payload) pair to LiveData, and every handler lambda
 * posts (false, null). The config method copies server values into ContentConfigManager. Both
 * version checks compare a stored string in the "space.mmkv" store with the server's value, and on
 * a change they record the new value and start a refresh. Each check then returns a fixed "0000"
 * result to its launcher.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.ResponseCode
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.manager.ContentConfigManager
import cn.com.talletia.app.space.utils.manager.EditorUpdateManager
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.JsonObject

class SpaceHomeViewModel(private val mSpaceRepository: SpaceHomeRepository) : BaseViewModel(){

    override val TAG = "SpaceHomeViewModel"

    /**
     * The flag says whether the request succeeded; on success the list can still be null when the
     * response body is null.
     */
    var followSpaceList = MutableLiveData<Pair<Boolean, List<SpaceInfo>?>>()

    var savePathInfo = MutableLiveData<Pair<Boolean, ContentSavePathInfo?>>()

    fun getFollowingSpace() {
        launchBackground({ _, _ ->
            followSpaceList.postValue(Pair(false, null))
        }, {
            followSpaceList.postValue(Pair(false, null))
        }) {
            val response = mSpaceRepository.getFollowingSpace()
            // An unsuccessful response posts nothing here; the response itself is returned as the
            // block's result.
            if (response.isSuccess) {
                followSpaceList.postValue(Pair(true, response.bo?.rows))
            }
            response
        }
    }

    fun getSavePath() {
        launch({ _, _ ->
            savePathInfo.postValue( Pair(false, null))
        }, {
            savePathInfo.postValue( Pair(false, null))
        }){
            // Same pattern as getFollowingSpace, but run through launch instead of
            // launchBackground.
            val response = mSpaceRepository.getSavePath()
            if (response.isSuccess) {
                savePathInfo.postValue( Pair(true, response.bo))
            }
            response
        }
    }

    fun getContentConfig() {
        launchBackground{
            val response = mSpaceRepository.getContentConfig()
            // The two config requests are independent: a failed content config still lets the UDM
            // config be fetched. Only the first response is returned.
            if (response.isSuccess && response.bo != null) {
                ContentConfigManager.treeDepth = response.bo!!.treeDepth
                ContentConfigManager.spaceSecurityLink = response.bo!!.spaceSecurityLink
            }
            val response1 = mSpaceRepository.getUdmConfig()
            if (response1.isSuccess && response1.bo != null) {
                ContentConfigManager.accessKey = response1.bo!!.accessKey
                ContentConfigManager.verifyCode = response1.bo!!.verifyCode
            }
            response
        }
    }

    fun checkSSRVersion() {
        launchBackground {
            val response = mSpaceRepository.checkSSRVersion()
            // A missing stored value and a missing server timestamp both read as "0".
            val oldVersion = MmkvUtils.getString("ssr_version", "0", "space.mmkv")
            val newVersion = response.timestamp?:"0"
            SpaceLogger.d(TAG,"SSR oldVersion[$oldVersion] newVersion[$newVersion]")
            // Versions are compared as plain strings for inequality, not ordering, so a lower
            // server value also triggers a refresh. An answer without a timestamp changes nothing.
            if (response.timestamp != null && oldVersion != newVersion) {
                // The preload switch is set in memory and also stored, and the new version is
                // stored before the cache is cleared and refilled.
                ContentCacheManager.openPreload = true
                MmkvUtils.put("content_preload", true, "space.mmkv")
                MmkvUtils.put("ssr_version", newVersion, "space.mmkv")
                //清除缓存的静态文件
                ContentCacheManager.clearCache()
                ContentCacheManager.submitStaticFiles(response)

                // On a first run this logs oldVersion "0" against the server timestamp.
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                    "EVENT_CONTENT_SSR_UPDATE", BaseApp.instance.getString(R.string.track_wiki_ssr_update), "/iCenter/Wiki/",
                    JsonObject().apply {
                        addProperty("oldVersion", oldVersion)
                        addProperty("newVersion", newVersion)
                    })
            }
            // The same success code is returned whether or not an update ran.
            AppReturnData(ResponseCode("0000"))
        }
    }

    fun checkEditorVersion() {
        launchBackground {
            val response = mSpaceRepository.checkEditorVersion()
            val oldVersion = MmkvUtils.getString("editor_version", "0", "space.mmkv")
            val newVersion = response.updateDate?:"0"
            SpaceLogger.d(TAG,"Editor oldVersion[$oldVersion] newVersion[$newVersion]")
            // For example, stored "0" and server updateDate "20" call updateEditor with "0". This
            // branch does not store the new version itself.
            if (response.updateDate != null && oldVersion != newVersion) {
                EditorUpdateManager.updateEditor(response, oldVersion)
            }
            AppReturnData(ResponseCode("0000"))
        }
    }


}
