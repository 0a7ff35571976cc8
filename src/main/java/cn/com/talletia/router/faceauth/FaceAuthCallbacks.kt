/*
 * Hooks the host supplies to face authentication: a forced-logout action with its thread flag, an
 * optional success action, a token stream, a password check and config-error handling.
 */
package cn.com.talletia.router.faceauth

import androidx.annotation.UiThread

import io.reactivex.Completable
import io.reactivex.Single

interface FaceAuthCallbacks {
    val forceLogoutAction: Runnable
    
    val isLogoutActionRunOnUiThread: Boolean

    @get:UiThread
    val authSuccessAction: Runnable?

    val token: Single<String>

    fun doPasswordAuth(password: String): Completable

    @UiThread
    fun onGetFaceAuthConfigErr(e: Throwable)
}
