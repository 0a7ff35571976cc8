/*
 * Holds the state of a space-creation screen as LiveData and drives it through
 * SpaceCreateRepository. getSpaceCreateInfo loads category services, logos and templates, and
 * posts each list only when its own result succeeds. The name in spaceName feeds createEnable.
 * createSpace reads that name and the loaded logos, so the logo list should be loaded first for a
 * logo to be picked, and it reports its outcome in createResult as a success flag with the
 * returned space.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceCreateRepository
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceLogoInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTemplateInfo
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.otherwise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.framework.data.utils.TrackAgentManager

class SpaceCreateViewModel(private val mSpaceCreateRepository: SpaceCreateRepository) :
    BaseViewModel() {

    var spaceServiceList: MutableLiveData<List<SpaceServiceInfo>> = MutableLiveData()
    var spaceLogoList: MutableLiveData<List<SpaceLogoInfo>> = MutableLiveData()
    var spaceTemplateList: MutableLiveData<List<SpaceTemplateInfo>> = MutableLiveData()
    var createResult: MutableLiveData<Pair<Boolean, SpaceInfo?>> = MutableLiveData()

    var spaceName: MutableLiveData<String> = MutableLiveData()

    /**
     * Emits true only when spaceName is non-null and non-empty: "a" gives true, while null or ""
     * gives false.
     */
    val createEnable: LiveData<Boolean> = Transformations.switchMap(spaceName) {
        it.isNullOrEmpty().no {
            MutableLiveData(true)
        }.otherwise {
            MutableLiveData(false)
        }
    }

    /**
     * 功能描述：获取spaceCreate需要的数据
     */
    fun getSpaceCreateInfo() {
        // The three requests run one after another, and a failed one leaves its list unchanged
        // while the others can still post.
        launch {
            val categoryInfo = mSpaceCreateRepository.getSpaceCategoryServiceInfo()
            val logoInfo = mSpaceCreateRepository.getSpaceLogoInfo()
            val templateInfo = mSpaceCreateRepository.getSpaceTemplateInfo(BaseApp.instance)
            categoryInfo.isSuccess().yes {
                spaceServiceList.postValue(categoryInfo.bo)
            }
            logoInfo.isSuccess().yes {
                spaceLogoList.postValue(logoInfo.bo)
            }
            templateInfo.isSuccess().yes {
                spaceTemplateList.postValue(templateInfo.bo)
            }
            categoryInfo
        }
    }

    /**
     * 功能描述：创建一个空间
     */
    fun createSpace() {
        // The tracking event is recorded before the request starts, so it fires on every call
        // whatever the outcome.
        TrackAgentManager.instance?.addWithCustomDataTrackAgent(
            "Space_finishCreation",
            BaseApp.instance.getString(R.string.track_space_finish_create),
            "/iCenter/Space/"
        )

        // Both handlers post (false, null), so observers get the same failure value from either
        // path.
        launch({ _, _ ->
            //创建空间失败
            createResult.postValue(Pair(false, null))
        }, {
            //创建空间失败
            createResult.postValue(Pair(false, null))
        }, {
            // Requires spaceName to hold a value and trims surrounding whitespace; the logo falls
            // back to an empty string when the logo list is not loaded or is empty.
            val name = spaceName.value!!.trim()
            //随机取一个logo
            val logo = spaceLogoList.value?.shuffled()?.firstOrNull()?.logo ?: ""
            val result = mSpaceCreateRepository.createSpace(
                name, logo
            )
            // Only success posts here; an unsuccessful result posts nothing to createResult from
            // this block.
            result.isSuccess().yes {
                createResult.postValue(Pair(true, result.bo))
            }
            result
        })
    }

}
