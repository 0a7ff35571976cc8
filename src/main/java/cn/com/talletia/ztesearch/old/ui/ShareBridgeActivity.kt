/*
 * Runs a share flow from a JSON string in the "data" intent extra. It loads
 * ShareBridgeMainFragment, titles the top bar from shareConfig and lets the user search for a
 * recipient. Searches start or reuse an ElectionSearchFragment with flag 33. Picking a result
 * calls onSearchItemClick, which builds a share request from the item's extras and the shareMsg
 * object and sends it through ShareManager. On success it enters the chat after a short delay and
 * finishes.
 */
package cn.com.talletia.ztesearch.old.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.share.ShareManager
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchView
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.zui.widgets.view.TopBar

import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ShareBridgeActivity : PresentationActivity() {
    /**
     * Raw "data" extra; read for the title here and parsed again for shareMsg when a recipient is
     * picked.
     */
    private var jsonString: String? = null
    /**
     * Last started search fragment, reused while it is still visible.
     */
    private var electionSearchFragment: ElectionSearchFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_share_bridge)
        initData()
        initView()
    }

    fun initData() {
        // ElectionCache is initialised before any fragment is loaded in initView.
        ElectionCache.init(null, false)
    }

    fun initView() {
        jsonString = intent.getStringExtra("data")
        // A missing or empty extra reaches the main fragment as "".
        loadRootFragment(R.id.fragment_container, ShareBridgeMainFragment.newInstance(if (TextUtils.isEmpty(jsonString)) "" else jsonString!!))
        // The title comes from shareConfig.titleEn for English, else shareConfig.title. Any parse
        // failure, including a missing extra or key, is caught and leaves the title unset.
        try {
            if (Languages.isEnglish()) {
                findViewById<TopBar>(R.id.topbar).setTitleText(JSONObject(jsonString).getJSONObject("shareConfig").getString("titleEn"))
            }else{
                findViewById<TopBar>(R.id.topbar).setTitleText(JSONObject(jsonString).getJSONObject("shareConfig").getString("title"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TopBar>(R.id.topbar).setLeftTextVisiable(true)
        findViewById<TopBar>(R.id.topbar).setLeftText(getString(R.string.str_cancel))
        findViewById<TopBar>(R.id.topbar).setLeftTextClickListener(View.OnClickListener {
            val fm = supportFragmentManager
            val count = fm.backStackEntryCount
            // With more than one back stack entry, Cancel pops the top fragment; otherwise it
            // closes the activity.
            if (count > 1) {
                pop()
            } else {
                finish()
            }
        })
        findViewById<ElectionSearchView>(R.id.searchView).setHintText(getString(R.string.share_search_hint))
        findViewById<ElectionSearchView>(R.id.searchView)
                .setElectionSearchAction(object : ElectionSearchView.ElectionSearchAction {
                    override fun onSearchPerform(keyword: CharSequence?) {
                        // Empty input is ignored. A new search fragment is started when none
                        // exists or the last one is no longer visible, for example after it popped
                        // itself on a pick. Otherwise the visible one searches again. The keyword
                        // is trimmed in both cases.
                        if (TextUtils.isEmpty(keyword)) return
                        if (electionSearchFragment == null || !electionSearchFragment!!.isSupportVisible()) {
                            electionSearchFragment = ElectionSearchFragment.newInstance(33, keyword.toString().trim())
                            start(electionSearchFragment)
                        } else {
                            electionSearchFragment!!.doSearch(keyword.toString().trim())
                        }
                    }
                })
    }


    fun onSearchItemClick(item: ElectionCommonAdapter.ElectionAdapterData) {
        electionResultEnterChat(item)
    }

    fun electionResultEnterChat(item: ElectionCommonAdapter.ElectionAdapterData) {
        // The progress is hidden only on failure; on success the activity finishes instead.
        showProgress()
        val eResult = item.originData!!
        var request: RequestBody? = null
        // Stays 1 when the item has no extras. In that case request stays null and the chat opens
        // without sending anything.
        var chatType = 1
        try {
            if (!TextUtils.isEmpty(eResult.eExtrasJson)) {
                val `object` = JSONObject(eResult.eExtrasJson)
                // For example, extras {"chatType":2} make isGroup true.
                chatType = `object`.getInt("chatType")
                val isGroup = chatType == 2
                // A missing data extra makes JSONObject("") throw JSONException, which lands in
                // the catch below.
                val messageJSON = ShareManager.getIns().createShareParams(eResult.eId, JSONObject(jsonString ?: "").getJSONObject("shareMsg"), isGroup)
                request = ShareManager.getIns().createJsonObjectRequest(messageJSON.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // On a JSON error the chat still opens, with chatType as far as it was parsed (1 if
            // getInt failed), and nothing is shared.
            ShareManager.getIns().enterChatRoom(this@ShareBridgeActivity, chatType, eResult.eId, eResult.eName)
            finish()
            return
        }
        val element = chatType
        if (null != request) {
            ShareManager.getIns().let {
                // The request runs on the io scheduler and its result is handled on the main
                // thread. The subscription is added to ShareManager through addDisposable.
                it.addDisposable(it.shareApi.shareMsg(request)
                        .compose(SingleTransformer<BaseResponse<String>, BaseResponse<String>> { upstream ->
                            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        })
                        .subscribe({ baseResponse: BaseResponse<String>? ->
                            if (null != baseResponse && baseResponse.isSuccess) {
                                // After a successful share, the chat opens after 500 ms and the
                                // activity finishes.
                                getHandler().postDelayed(Runnable {
                                    ShareManager.getIns().enterChatRoom(this@ShareBridgeActivity, element, eResult.eId, eResult.eName)
                                    finish()
                                }, 500)
                            } else {
                                // A failed response or an error shows a toast and hides the
                                // progress, leaving the user on this screen to pick again.
                                showToast(R.string.share_tips_fail)
                                hideProgress()
                            }
                        }) { throwable: Throwable? ->
                            showToast(R.string.share_tips_fail)
                            hideProgress()
                        })
            }
        } else {
            // Without a request, the chat opens after the same 500 ms delay.
            getHandler().postDelayed(Runnable {
                ShareManager.getIns().enterChatRoom(this@ShareBridgeActivity, element, eResult.eId, eResult.eName)
                finish()
            }, 500)
        }
    }

}
