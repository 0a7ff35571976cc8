/*
 * Backs a space settings screen. Each public method sends one repository request inside launch or
 * launchBackground, passing fail and error handlers. A successful response is published to a
 * matching MutableLiveData that the screen observes, while failures mostly show a short Toast when
 * a Context was passed. Changing the logo takes two chained requests: uploadImage sends the file,
 * and only a response carrying a url goes on to updateSpaceLogo. followSpace needs no Context and
 * reports through event bus posts and spaceFollowFailResult instead of toasts.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.router.search.SearchEnumEventType
import cn.com.talletia.router.search.SearchSpaceEvent

import java.io.File

class SpaceInfoSettingViewModel constructor(private val mSpaceInfoSettingRepository:SpaceInfoSettingRepository):BaseViewModel() {

    /**
     * Set only when a load succeeds, so an unsuccessful response without a thrown error keeps the
     * previous value and shows no toast.
     */
    var spaceInfo = MutableLiveData<SpaceInfo?>()
    /**
     * This and the next two fields receive the value the caller sent, not a value read back from
     * the server.
     */
    var spaceLogo = MutableLiveData<String?>()
    var spaceName = MutableLiveData<String?>()
    var spaceDesc = MutableLiveData<String?>()
    /**
     * Carries the follow flag of the request that failed, so the screen can undo its toggle; for
     * example, a failed follow request with follow=true posts true.
     */
    var spaceFollowFailResult = MutableLiveData<Boolean?>()
    /**
     * This and spaceDissolveSuccess are only ever set to true, so observers react to the event
     * rather than to its value.
     */
    var spaceExitSuccess = MutableLiveData<Boolean?>()
    var spaceDissolveSuccess = MutableLiveData<Boolean?>()


    /**
     * Unlike the other methods, the fail handler shows the server's errorMsg, and the error
     * handler picks its message by checking connectivity through the application instance, not
     * through ctx.
     */
    fun loadSpaceBySpaceId(ctx: Context?,spaceId: String) {
        launch(
            fail = {_,errorMsg ->
                ctx?.let {
                    Toast.makeText(it,errorMsg,Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                // a connected network means a poor connection, otherwise there is none
                (BaseApp.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)
                    ?.let { it as? ConnectivityManager }
                    ?.activeNetworkInfo
                    ?.isConnected ?: false)
                    .yes {
                        // With a null ctx neither branch shows anything, although connectivity is
                        // still checked.
                        ctx?.let {
                            Toast.makeText(ctx,ctx.getString(R.string.network_poor),Toast.LENGTH_SHORT).show()
                        }
                    }
                    .otherWise {
                        ctx?.let {
                            Toast.makeText(ctx,ctx.getString(R.string.network_null),Toast.LENGTH_SHORT).show()
                        }
                    }
            }
        ) {
            // spaceId goes to the repository as given, with no emptiness check here.
            mSpaceInfoSettingRepository.loadSpaceBySpaceId(spaceId)
                .apply {
                    isSuccess()
                        .yes {
                            // bo is nullable, so a successful response without a body posts null
                            // and clears spaceInfo for observers.
                            spaceInfo.postValue(bo)
                        }
                }
        }
    }

    /**
     * Both handlers show the same generic message, so upload failures and network errors look the
     * same to the user.
     */
    fun uploadImage(ctx: Context?,spaceId: String,file: File) {
        launch(
            fail = {_,_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            mSpaceInfoSettingRepository.uploadImage(file)
                .apply {
                    isSuccess()
                        .yes {
                            bo?.let {
                                // A successful upload with a null bo or url stops here silently:
                                // no toast, and spaceLogo is unchanged.
                                it.url?.let { url ->
                                    updateSpaceLogo(ctx,spaceId,url)
                                }
                            }
                        }
                }
        }
    }

    /**
     * Called only from uploadImage's success block, so it starts a second launch after the upload
     * response has arrived.
     */
    private fun updateSpaceLogo(ctx: Context?,spaceId: String,logoUrl: String) {
        launch(
            fail = {_,_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            mSpaceInfoSettingRepository.updateSpaceLogo(spaceId,logoUrl)
                .apply {
                    isSuccess()
                        .yes {
                            // Posts the uploaded url, which observers can load directly without
                            // fetching the space again.
                            spaceLogo.postValue(logoUrl)
                        }
                }
        }
    }

    fun updateSpaceName(ctx: Context?,spaceId: String, name: String) {
        launch(
            fail = {_,_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            mSpaceInfoSettingRepository.updateSpaceName(spaceId,name)
                .apply {
                    isSuccess()
                        .yes {
                            // Posts the name as sent; the server's stored form is not read back.
                            spaceName.postValue(name)
                        }
                }
        }
    }

    fun updateSpaceDesc(ctx: Context?,spaceId: String, desc: String) {
        launch(
            fail = {_,_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            mSpaceInfoSettingRepository.updateSpaceDesc(spaceId,desc)
                .apply {
                    isSuccess()
                        .yes {
                            // Posts the description as sent; the server's stored form is not read
                            // back.
                            spaceDesc.postValue(desc)
                        }
                }
        }
    }

    /**
     * follow=true calls followSpace and false calls unfollowSpace on the repository.
     */
    fun followSpace(spaceId: String,follow: Boolean) {
        launchBackground(
            fail = {_,_ ->
                spaceFollowFailResult.postValue(follow)
            },
            error = {_ ->
                spaceFollowFailResult.postValue(follow)
            }
        ) {
            // The if/else is an expression, so apply below acts on whichever response the chosen
            // branch returns.
            if (!follow){
                mSpaceInfoSettingRepository.unfollowSpace(spaceId)
            }else{
                mSpaceInfoSettingRepository.followSpace(spaceId)
            }
                .apply {
                        isSuccess()
                            .yes {
                                // Two buses are posted with the same spaceId and follow map, one
                                // with the space event type and one with the search event type.
                                ZTELiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.SPACE_FOLLOW,
                                    mapOf("spaceId" to spaceId,"follow" to follow)))
                                ZTELiveEventBus.get(SearchSpaceEvent::class.java).post(SearchSpaceEvent(SearchEnumEventType.SPACE_FOLLOW,
                                    mapOf("spaceId" to spaceId,"follow" to follow)))
                            }
                            .otherWise  {
                                // An unsuccessful response posts the failure flag just as fail and
                                // error do, so the screen sees all three failure paths the same
                                // way.
                                spaceFollowFailResult.postValue(follow)
                            }
                }
        }
    }

    fun exitSpace(ctx: Context?,spaceId: String) {
        launch(
            fail = {_,_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            // On an unsuccessful response no toast appears and spaceExitSuccess is not posted.
            mSpaceInfoSettingRepository.exitSpace(spaceId)
                .apply {
                    isSuccess()
                        .yes {
                            spaceExitSuccess.postValue(true)
                        }
                }
        }
    }

    fun dissolveSpace(ctx: Context?,spaceId: String) {
        launch(
            fail = {_,_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            },
            error = {_ ->
                ctx?.let {
                    Toast.makeText(it,it.getString(R.string.operate_fail),Toast.LENGTH_SHORT).show()
                }
            }
        ) {
            // Failures show the same generic message as exitSpace, and only success posts
            // spaceDissolveSuccess.
            mSpaceInfoSettingRepository.dissolveSpace(spaceId)
                .apply {
                    isSuccess()
                        .yes {
                            spaceDissolveSuccess.postValue(true)
                        }
                }
        }
    }

}
