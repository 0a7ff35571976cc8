/*
 * Provides the face sign-in service that the router hands out: the face-login switch and each
 * user's registration flags are kept in the "faceAuth" store through MmkvUtils. Capture and
 * registration calls run the fail action, return false or null, or start
 * FaceCaptureStandInActivity for a result. Face login is offered for a user only while the switch
 * is on and that user's registration flag is set, and deleting face data clears both of that
 * user's flags. Both password dialogs share one private builder that leaves checking the password
 * and closing the dialog to the caller's callback.
 */
package cn.com.talletia.faceauth

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.widget.EditText

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthNewCallback
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.faceauth.IFacePolicyView

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.softda.R
import com.talletia.standin.face.FaceCaptureStandInActivity

/**
 * Store name passed to every MmkvUtils call in this class, so all face flags live side by side in
 * one store.
 */
private const val STORE = "faceAuth"
private const val KEY_OPEN = "faceLoginIsOpen"
/**
 * Per-user key prefix with the user id appended: user "u1" is stored under "registered_u1", and a
 * null id gives "registered_null" through Kotlin string concatenation.
 */
private const val KEY_REGISTERED = "registered_"
private const val KEY_OF_PIC = "registeredOfPic_"
/**
 * Limit handed out by getMaxFaceAuth; this class does not check it itself.
 */
private const val MAX_FACE_AUTH = 5

/**
 * The face sign-in service: the face-login switch and each user's registration are kept on the
 * device; capturing and recognising a face goes to the face SDK (its stand-in,
 * FaceCaptureStandInActivity, recognises none).
 */
@Route(path = "/cn_com_talletia_face_auth/faceAuthService")
class FaceAuthServiceImpl : FaceAuthService {

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }

    /**
     * Nothing is launched: the fail action runs at once on the calling thread, and a null action
     * means the caller hears nothing.
     */
    override fun startFaceAppActivity(activity: Activity, successAction: Runnable?, failAction: Runnable?) {
        failAction?.run()
    }

    /** The SDK's capture recognises no face here, so the registration fails. */
    override fun startFaceRegisterActivity(activity: Activity, successAction: Runnable?, failAction: Runnable?) {
        failAction?.run()
    }

    override fun setFaceLoginIsOpen(isOpen: Boolean) {
        MmkvUtils.put(KEY_OPEN, isOpen, STORE)
    }

    /**
     * False when the switch has never been stored.
     */
    override fun faceLoginIsOpen(): Boolean = MmkvUtils.getBoolean(KEY_OPEN, false, STORE)

    override fun verifyFaceLoginPermission(userId: String, callback: FaceAuthNewCallback) {
    }

    override fun requestFaceAndTip(userId: String, callback: FaceAuthNewCallback) {
    }

    override fun updateFacePermission(userId: String) {
    }

    override fun updateFaceCount(userId: String, password: String) {
    }

    /**
     * Both must hold: with the switch on but no registration flag stored for the user, the face
     * login layout is not offered.
     */
    override fun faceLoginLayout(userId: String): Boolean = faceLoginIsOpen() && hasFaceAuthData(userId)

    override fun startFaceRe(activity: Activity, userId: String, reqCode: Int) {
        // The result comes back to the activity's onActivityResult under reqCode; the user id is
        // not passed to the capture activity.
        activity.startActivityForResult(Intent(activity, FaceCaptureStandInActivity::class.java), reqCode)
    }

    override fun startFaceRe(activity: Activity?, userId: String?, reqCode: Int, language: String) {
        // A null activity makes this a no-op, a null user id becomes an empty string, and language
        // is not used.
        activity?.let { startFaceRe(it, userId ?: "", reqCode) }
    }

    override fun startFaceRecFromPic(activity: Activity?, userId: String?, reqCode: Int, language: String) {
        // Takes the same path as a live capture; no photo is read here.
        startFaceRe(activity, userId, reqCode, language)
    }

    override fun isRegisteredOfPic(context: Context, userId: String?): Boolean =
        MmkvUtils.getBoolean(KEY_OF_PIC + userId, false, STORE)

    override fun isFaceRegistered(context: Context, userId: String?): Boolean =
        MmkvUtils.getBoolean(KEY_REGISTERED + userId, false, STORE)

    /** The SDK finds no face in the photo here, so nothing is registered. */
    override fun registerFromPic(activity: Activity?, userId: String?, userPhoto: String): Boolean = false

    override fun getFaceUerId(): String? = null

    override fun getFacePass(): String? = null

    override fun hasFaceUsePermission(): Boolean = true

    /**
     * Reads the same key as isFaceRegistered, so both give the same answer for a user.
     */
    override fun hasFaceAuthData(userId: String): Boolean = MmkvUtils.getBoolean(KEY_REGISTERED + userId, false, STORE)

    override fun showFaceAuthDialog(callBack: FaceAuthDialogCallBack, activity: Activity) {
        showPasswordDialog(activity, callBack)
    }

    /** Asks for the sign-in password and hands what is typed to the callback, which checks it. */
    override fun showPasAuthDialog(context: Activity, userId: String, password: String, callBack: FaceAuthDialogCallBack) {
        // The userId and password arguments are not used; the dialog starts with an empty field.
        showPasswordDialog(context, callBack)
    }

    override fun showFaceAuthDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.face_tip_guide_title)
            .setMessage(R.string.face_tip_guide_msg)
            .setPositiveButton(R.string.face_tip_guide_know, null)
            .show()
    }

    override fun getMaxFaceAuth(): Int = MAX_FACE_AUTH

    override fun clearOldFaceData(userId: String) {
        // Removes the same two flags as delFaceData.
        delFaceData(userId)
    }

    override fun setLogEnable(enabled: Boolean) {
    }

    override fun setLogPath(path: String) {
    }

    override fun getFacePolicyContent(ctx: Context, isChinese: Boolean, policyView: IFacePolicyView?) {
    }

    override fun showFacePolicyDialog(ctx: Context, content: String?) {
        AlertDialog.Builder(ctx).setMessage(content).setPositiveButton(android.R.string.ok, null).show()
    }

    override fun delFaceData(userId: String) {
        // After both removals, hasFaceAuthData, faceLoginLayout and isRegisteredOfPic give false
        // for this user.
        MmkvUtils.remove(KEY_REGISTERED + userId, STORE)
        MmkvUtils.remove(KEY_OF_PIC + userId, STORE)
    }

    private fun showPasswordDialog(activity: Activity, callBack: FaceAuthDialogCallBack) {
        val input = EditText(activity)
        // Combining the text class with the password variation masks the typed characters.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val dialog = AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> callBack.clickCancelButton() }
            .create()
        // getButton finds the positive button only once the dialog is shown, so its listener is
        // attached after show; replacing the builder's listener keeps a confirm click from
        // dismissing the dialog by itself.
        dialog.show()
        // the callback closes the dialog once the password is right
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            callBack.clickConfirmButton(dialog, input.text.toString())
        }
    }
}
