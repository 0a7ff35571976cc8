/*
 * Shows a person's medals in two lists: a four-column grid of decorations and a vertical list of
 * honor groups, where each group holds a horizontal row of medals. onCreate creates the presenter,
 * wires the back button, asks the presenter for both lists using the id passed in the intent, and
 * then attaches the adapters. The presenter reports back through the IDecorationView callbacks,
 * which fill the adapters or reveal the empty placeholders. Tapping a decoration icon opens a
 * route with that medal's app info and, except in one build flavor, records a tracking event.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.zteaccount.BuildConfig
import cn.com.talletia.app.zteaccount.DecorationPresenter
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.app.zteaccount.http.base.UserMedalInfo
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.UserStatus

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.ztetransiturl.bean.RNParamInfo

import kotlinx.android.synthetic.main.activity_medal_info.*

private const val TAG  = "PersonMedalActivity"

class PersonMedalActivity: PresentationActivity(), IDecorationView {

    /**
     * Column count of the decoration grid; with 4 columns, 9 decorations lay out as three rows,
     * the last holding one item.
     */
    private val newVersionSpan = 4
    private var personMedalSecurityAdapter: PersonMedalSecurityAdapter? = null
    private var personMedalHonorAdapter: PersonMedalHonorAdapter? = null
    private lateinit var mPresenter: DecorationPresenter
    /**
     * Last non-empty list passed to onQueryDecorationSuccess; the click listener looks up the
     * tapped item here by position, so this must be the same list the adapter shows.
     */
    private var decorationInfos : MutableList<DecorationInfo>? = null
    /**
     * Key of the intent extra that carries the id used by both presenter requests.
     */
    private val MEDAL_INFO = "103"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medal_info)
        // mPresenter is lateinit, so it must be assigned before initData calls it.
        mPresenter = DecorationPresenter(this)
        initListener()
        // Requests are issued before initView creates the adapters; the callbacks reach the
        // adapters only through ?. calls, so an update that arrives while an adapter is still null
        // is skipped.
        initData()
        initView()

    }

    private fun initData() {
        // getStringExtra returns null when the extra is absent, and that null id is passed to the
        // presenter unchanged.
        val id = intent.getStringExtra(MEDAL_INFO)

        mPresenter.getUserMedallist(id)
        mPresenter.getDecorationList(id)
    }

    private fun initView() {
        security_list.layoutManager = GridLayoutManager(this, newVersionSpan)

        honor_list.layoutManager = LinearLayoutManager(this)
        personMedalSecurityAdapter = PersonMedalSecurityAdapter(this)
        personMedalHonorAdapter = PersonMedalHonorAdapter(this)
        security_list.adapter = personMedalSecurityAdapter
        honor_list.adapter = personMedalHonorAdapter
    }

    private fun initListener() {
        edit_medal_topbar.setLeftImageClickListener {
            finish()
        }

    }

    override fun onUserStatusSuccess(userStatus: UserStatus?) {
        TODO("Not yet implemented")
    }

    override fun onUserStatusFailure() {
        TODO("Not yet implemented")
    }

    /**
     * Views are only ever set to VISIBLE in this class, never hidden, so a placeholder stays shown
     * once it is revealed.
     */
    override fun onQueryDecorationSuccess(decorationInfo: MutableList<DecorationInfo>?) {
        if(decorationInfo == null || decorationInfo.isEmpty()){//为空 显示无勋章
            medal_no_security.visibility = View.VISIBLE
        }else{ //取出返回数据展示出来
            security_list.visibility = View.VISIBLE
            decorationInfos = decorationInfo
            if(decorationInfo.isEmpty()){
                medal_no_security.visibility = View.VISIBLE
            }
            personMedalSecurityAdapter?.setData(decorationInfo)

            // The listener is replaced on every successful query, and its closure reads
            // decorationInfos, so clicks always resolve against the most recently stored list.
            personMedalSecurityAdapter?.setDecorationIconClickListener(object : PersonMedalSecurityAdapter.MedalSecurityAdapterListener {
                override fun onMedalSecurityAdapterClick(pos: Int, openViewInfo: DecorationInfo.OpenViewInfo?, id:String?) {
                    // This is null when no list has been stored or when the element at pos is
                    // null; in that case, and also when openViewInfo is missing, a failure toast
                    // is shown and nothing opens.
                    var decorationInfo = decorationInfos?.get(pos)
                    if(decorationInfo == null) {
                        val toast = Toast.makeText(this@PersonMedalActivity, R.string.app_open_fail, Toast.LENGTH_SHORT)
                        toast?.show()
                        return
                    }
                    if (openViewInfo == null) {
                        val toast = Toast.makeText(this@PersonMedalActivity, R.string.app_open_fail, Toast.LENGTH_SHORT)
                        toast?.show()
                        ZLogger.w(TAG, "openViewInfo is null")
                        return
                    }
                    val appInfo = openViewInfo.appInfo
                    // Navigation happens only when appId and packageName are both non-empty;
                    // otherwise the click does nothing, and the !! calls below depend on this
                    // check.
                    if(appInfo != null && !TextUtils.isEmpty(appInfo.appId) && !TextUtils.isEmpty(appInfo.packageName)){
                        // Missing remaining appInfo fields or openViewInfo.param are passed
                        // as empty strings.
                        val param = RNParamInfo(appInfo.appId!!, appInfo.appIcon ?: "", appInfo.appName ?: "", appInfo.appNameEn ?: "", appInfo.packageName!!, false,"iCenterDecoration", openViewInfo.param?.let { JsonUtil.toJson(it) } ?: "")
                        // 跳转到 RN 服务页面
                        val callback: NavigationCallback? = null
                        val context: Context? = null
                        ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/rnservice, " + TraceUtil.of(6))
                        // Builds the route, attaches the RNParamInfo under "rn_param", and
                        // navigates with the null context and callback declared above.
                        val postcard: Postcard = ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
                        postcard.withObject("rn_param", param)
                        postcard.navigation(context, callback)

                        // For this flavor, the method returns after navigating, so no tracking
                        // event is recorded.
                        if(BuildConfig.FLAVOR == "ctyun")
                            return
                        // A level of "2" gives the event name "Setting_medal_2" with "2" as its
                        // label; a missing level gives "Setting_medal_" and an empty label.
                        val currentSchool = openViewInfo.param?.get("level") ?: ""
                        TrackAgentManager.getInstance()?.addWithEmployTrackAgent(this@PersonMedalActivity, "Setting_medal_${currentSchool}", currentSchool, "/iCenter/", "")
                    }
                }

            })
        }
    }

    override fun onQueryDecorationFailure() {
        TODO("Not yet implemented")
    }

    override fun onGetDecorationPointSuccess(showPoint: Boolean?) {
        TODO("Not yet implemented")
    }

    override fun onGetDecorationPointFailure() {
        TODO("Not yet implemented")
    }

    override fun onSetDecorationRead(success: Boolean?) {
        TODO("Not yet implemented")
    }

    /**
     * With non-null info, the honor list is shown and filled; an empty hrPersonMedalList also
     * reveals the placeholder, so both views end up visible while the list shows no rows.
     */
    override fun onUserMedallistSuccess(userMedalInfo: UserMedalInfo?) {
        userMedalInfo?.let {
            honor_list.visibility = View.VISIBLE
            personMedalHonorAdapter?.setData(userMedalInfo.hrPersonMedalList)
            if(userMedalInfo.hrPersonMedalList.isEmpty()){
                medal_no_honor.visibility = View.VISIBLE
            }
        }?:run{
            medal_no_honor.visibility = View.VISIBLE//勋章墙界面展现空页面
        }
    }

    override fun onUserMedallistFailure() {
        //展示空页面 以及弹出 加载数据失败的弹窗
        medal_no_security.visibility = View.VISIBLE
        medal_no_honor.visibility = View.VISIBLE
        val toast = Toast.makeText(this, resources.getString(R.string.name_medal_request_fail), Toast.LENGTH_SHORT)
        toast?.show()
    }
}
