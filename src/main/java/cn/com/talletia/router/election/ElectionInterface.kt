/*
 * Router service of the person picker. It opens the picker from a Context or from a Fragment and
 * opens the share bridge screen. It also shares a message card, and the outcome of that comes back
 * through IShareMsgCardCallBack.
 */
package cn.com.talletia.router.election

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import java.util.ArrayList

import org.json.JSONObject

/**
 * 选人组件的路由服务. selectForReturnType 0 is no single-type mode; canDelete false keeps the
 * initial selection.
 */
interface ElectionInterface : IBaseServiceInterface {

    /**
     * Opens the picker, and its result is reported against requestCode. initList may be null when
     * nothing is preselected.
     */
    fun start(
        activity: Context,
        requestCode: Int,
        showFlag: Int,
        initList: ArrayList<ElectionInitParcelable>?,
        selectForReturnType: Int = 0,
        canDelete: Boolean = false
    )

    /**
     * Same parameters and defaults as the Context variant, but started from a fragment.
     */
    fun start(
        fragment: Fragment,
        requestCode: Int,
        showFlag: Int,
        initList: ArrayList<ElectionInitParcelable>?,
        selectForReturnType: Int = 0,
        canDelete: Boolean = false
    )

    fun startShareBridgeActivity(context: Activity, requestCode: Int, objectSring: String)

    /**
     * Shares the card that jsonObject describes. The callback receives either onSuccess or
     * onFailure with an error code and message.
     */
    fun shareMsgCard(jsonObject: JSONObject, callback: IShareMsgCardCallBack)
}
