/*
 * Routes selection and share requests to activities and to ShareManager. Both start overloads put
 * the same three extras on an Intent for ElectionIndexActivity, add the initial list only when it
 * has items, and launch for a result under the caller's requestCode. startShareBridgeActivity
 * passes a string payload under the key "data" to ShareBridgeActivity. shareMsgCard turns
 * ShareManager's enum-based failure into a numeric code plus a message for the router callback,
 * and init and onDestroy do nothing.
 */
package cn.com.talletia.ztesearch

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.IShareMsgCardCallBack
import cn.com.talletia.router.election.bean.ElectionInitParcelable
import cn.com.talletia.ztesearch.old.share.EnumFailure
import cn.com.talletia.ztesearch.old.share.ShareManager
import cn.com.talletia.ztesearch.old.share.ShareMsgCallback
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity
import cn.com.talletia.ztesearch.old.ui.ShareBridgeActivity

import com.alibaba.android.arouter.facade.annotation.Route

import java.util.ArrayList

import org.json.JSONObject

const val ELECTION_MAIN_ACT = "/cn_com_talletia_election/ElectionIndexActivity"
/**
 * 描    述： 选择service服务
 */
@Route(path = "/cn_com_talletia_election/electionService")
class ElectionService : ElectionInterface {
    /**
     * Starts the screen only when the given Context is an Activity or a BaseFragment; any other
     * Context passes both checks and nothing is launched.
     */
    override fun start(activity: Context, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>?, selectForReturnType: Int, canDelete: Boolean) {
        val intent = Intent(activity, ElectionIndexActivity::class.java)
        intent.putExtra("EXTRA_DATA_INTRGER_SHOW_FLAG", showFlag)
        intent.putExtra("EXTRA_DATA_SELECT_RETURN", selectForReturnType)
        intent.putExtra("ELECTION_BOOLEAN_DELETE", canDelete)

        // A null or empty list leaves the ELECTION_INIT_LIST extra absent instead of sending an
        // empty list.
        if (null != initList && initList.size > 0)
            intent.putParcelableArrayListExtra("ELECTION_INIT_LIST", initList)

        if (activity is Activity)
            activity.startActivityForResult(intent, requestCode)
        else if(activity is BaseFragment){
            activity.startActivityForResult(intent, requestCode)
        }
    }
    /**
     * Same extras as the Context overload, but the result is delivered to this fragment's
     * onActivityResult for requestCode.
     */
    override fun start(fragment: Fragment, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>?, selectForReturnType: Int, canDelete: Boolean) {
        val intent = Intent(fragment.context, ElectionIndexActivity::class.java)
        intent.putExtra("EXTRA_DATA_INTRGER_SHOW_FLAG", showFlag)
        intent.putExtra("EXTRA_DATA_SELECT_RETURN", selectForReturnType)
        intent.putExtra("ELECTION_BOOLEAN_DELETE", canDelete)
        if (null != initList && initList.size > 0)
            intent.putParcelableArrayListExtra("ELECTION_INIT_LIST", initList)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added and the activity is started without a result, with the
     * string stored under the key "data".
     */
    override fun startShareBridgeActivity(context: Activity, requestCode: Int, objectSring: String) {
        val intent = Intent(context, ShareBridgeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("data",objectSring)
        context.startActivity(intent)
    }

    override fun shareMsgCard(jsonObject: JSONObject, callback: IShareMsgCardCallBack) {
        // The anonymous callback forwards success directly and converts failures before calling
        // the router callback.
        ShareManager.getIns().createGroupAndShareMessage(jsonObject, 1, object :ShareMsgCallback{
            override fun onSuccess() {
                callback.onSuccess()
            }

            // The code starts at 1001 and the message at "fail", and only the two known enum
            // values override them. For example, a null failure produces onFailure(1001, "fail"),
            // while ShareMessageFailure produces onFailure(2002, "share message failure").
            override fun onFailure(failure: EnumFailure?) {
                var errorCode = 1001
                var msg = "fail"
                when (failure) {
                    EnumFailure.CreateChatGroupFailure -> {
                        errorCode = 2001
                        msg = "create chatgroup failure"
                    }
                    EnumFailure.ShareMessageFailure -> {
                        errorCode = 2002
                        msg = "share message failure"
                    }
                    else -> {}
                }
                // Called exactly once per failure, whichever branch of the when ran.
                callback.onFailure(errorCode, msg)
            }

        })
    }

    override fun init(context: Context?) {

    }

    override fun onDestroy() {
    }
}
