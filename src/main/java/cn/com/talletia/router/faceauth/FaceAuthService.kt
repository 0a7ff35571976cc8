/*
 * Contract for face-based login and verification, reached through the router's service base
 * interface. Methods fall into groups: starting face capture, registration or recognition screens
 * from an Activity, and keeping a login-enabled flag and per-user permission and count state.
 * Further groups check whether a user has registered or stored face data, show face or password
 * dialogs, and set logging and clear stored face data. Results come back as booleans, through
 * Runnable success or fail actions, callback objects, or request codes.
 */
package cn.com.talletia.router.faceauth

import android.app.Activity
import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 人脸认证服务接口。
 */
interface FaceAuthService : IBaseServiceInterface {

    /**
     * Both actions are nullable, so a caller can pass null for either outcome.
     */
    fun startFaceAppActivity(
        activity: Activity,
        successAction: Runnable?,
        failAction: Runnable?
    )

    fun startFaceRegisterActivity(
        activity: Activity,
        successAction: Runnable?,
        failAction: Runnable?
    )

    /**
     * Setter paired with faceLoginIsOpen, which reads the same flag.
     */
    fun setFaceLoginIsOpen(isOpen: Boolean)

    fun faceLoginIsOpen(): Boolean


    fun verifyFaceLoginPermission(userId: String, callback: FaceAuthNewCallback)

    fun requestFaceAndTip(userId: String, callback: FaceAuthNewCallback)

    fun updateFacePermission(userId: String)

    fun updateFaceCount(userId: String, password: String)

    fun faceLoginLayout(userId: String): Boolean

    /**
     * Overload of startFaceRe that needs a non-null activity and user id but takes no language.
     */
    fun startFaceRe(activity: Activity,userId: String,reqCode: Int)

    fun startFaceRecFromPic(activity: Activity?, userId: String?, reqCode: Int,language: String)

    /**
     * 判断是否是人脸拍照注册的注册信息
     */
    fun isRegisteredOfPic(context: Context,userId: String?): Boolean

    /**
     * 判断用户是否已注册人脸
     */
    fun isFaceRegistered(context: Context, userId: String?): Boolean

    fun registerFromPic(activity: Activity?, userId: String?, userPhoto: String): Boolean

    /**
     * 获取用户人脸拍照注册自建用户id
     */
    fun getFaceUerId(): String?

    fun getFacePass(): String?

    /**
     * 是否有人脸识别使用权限
     */
    fun hasFaceUsePermission(): Boolean

    /**
     * 判断用户是否有人脸认证数据
     */
    fun hasFaceAuthData(userId: String): Boolean

    /**
     * 显示人脸认证窗体
     */
    fun showFaceAuthDialog(callBack: FaceAuthDialogCallBack, activity: Activity)

    fun showPasAuthDialog(
        context: Activity,
        userId: String,
        password: String,
        callBack: FaceAuthDialogCallBack
    )

    /**
     * Overload without a callback, unlike the callback-taking version above.
     */
    fun showFaceAuthDialog(activity: Activity)

    /**
     * 获取最大人脸认证次数
     */
    fun getMaxFaceAuth(): Int

    /**
     * Overload that accepts null activity and user id and also takes a language.
     */
    fun startFaceRe(activity: Activity?, userId: String?, reqCode: Int, language: String)

    fun clearOldFaceData(userId: String)

    fun setLogEnable(enabled: Boolean)

    fun setLogPath(path: String)

    /**
     * The policy view may be null; the content is passed to a view rather than returned.
     */
    fun getFacePolicyContent(
        ctx: Context,
        isChinese: Boolean,
        policyView: IFacePolicyView?
    )

    fun showFacePolicyDialog(ctx: Context, content: String?)

    fun delFaceData(userId: String)
}
