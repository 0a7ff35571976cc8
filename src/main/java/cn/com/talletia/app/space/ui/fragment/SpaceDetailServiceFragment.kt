/*
 * Shows a space's applications in a four-column grid and opens whichever one is tapped. getIns
 * packs the space and its application list into the arguments Bundle, and initData reads them back
 * into the adapter that initView creates, so initView has to run first. Tapping an item with
 * sysCode 100003 opens the embedded native page; any other code goes to the HTML service, which is
 * looked up only on first use. Every tap is then tracked with the space id.
 */
package cn.com.talletia.app.space.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo
import cn.com.talletia.app.space.ui.activity.SpaceEmbedServiceActivity
import cn.com.talletia.app.space.ui.adapter.SpaceDetailServiceAdapter
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_space_detail_service.*
import java.io.Serializable

/**
 * 空间应用界面：以网格显示空间的应用列表
 */
class SpaceDetailServiceFragment : BaseSpaceFragment(), IMicroServiceFragment {


    private lateinit var mAdapter: SpaceDetailServiceAdapter
    //空间信息
    private lateinit var spaceInfo: SpaceInfo
    //应用列表
    private lateinit var serviceList: MutableList<SpaceServiceBarInfo>

    /**
     * Looked up through ARouter the first time an H5 item is tapped. The class name, or "null", is
     * logged before the cast, so a missing route still leaves a trace.
     */
    private val mHtmlService: IHtmlInterfce by lazy {
        //初始化HTML中台
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        val serviceName = if (service != null) service.javaClass.simpleName else "null"
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = $serviceName, ${TraceUtil.of(6)}")
        service as IHtmlInterfce
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_space_detail_service
    }

    override fun initView() {
        mAdapter = SpaceDetailServiceAdapter(R.layout.item_space_detail_service, null)
        // Four columns per row, so ten applications fill rows of 4, 4 and 2.
        mRecyclerView.layoutManager = GridLayoutManager(context, 4)
        mRecyclerView.adapter = mAdapter
    }

    override fun initData() {
        // The keys and types must match what getIns stores; any other way of creating the fragment
        // leaves these casts without valid input.
        spaceInfo = arguments?.getSerializable("spaceInfo") as SpaceInfo
        serviceList = arguments?.getSerializable("serviceInfo") as MutableList<SpaceServiceBarInfo>
        SpaceLogger.i(TAG,"spaceInfo:[${spaceInfo}] serviceList:[${serviceList}]")

        mAdapter.setNewData(serviceList)
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item: SpaceServiceBarInfo = adapter.getItem(position) as SpaceServiceBarInfo
            //原生应用处理
            if (item.sysCode == "100003") {
                // 进入嵌入应用页面
                context?.let {
                    // Needs a live context, so a tap after the fragment has detached opens nothing
                    // but is still tracked below.
                    SpaceEmbedServiceActivity.actionStart(it, spaceInfo, item)
                }
            } else {
                //H5应用处理
                val params = H5WorkbenchParams()
                // url is passed through as is, while the null names and sysCode below become empty
                // strings.
                params.baseUrl = item.url
                params.title = item.chName ?: ""
                params.titleEn = item.enName ?: ""
                params.sysCode = item.sysCode ?: ""
                mHtmlService.startHtmlActivity(params)
            }

            // 埋点处理
            TrackAgentManager.instance?.addWithCustomDataTrackAgent(
                "Space_${item.sysCode}",
                getString(R.string.track_space_service_enter, item.localizedName),
                "/iCenter/Space/",
                JsonObject().also {
                    // Every tap is tracked, whichever branch opened it; for sysCode 100003 the
                    // event name is "Space_100003".
                    it.addProperty("space_id", spaceInfo.id)
                }
            )


        }
    }

    override fun switchTab() {
        SpaceLogger.i(TAG, "switchTab type:space_detail_application")
    }


    /**
     * No shortcut buttons here, and the listener below has an empty body.
     */
    override var mActionShortcutList: List<SpaceTopBarBtn> = emptyList()

    override fun actionShortcutListener(topBarBtn: SpaceTopBarBtn, spaceInfo: SpaceInfo) {

    }

    companion object {
        /**
         * @param spaceInfo 空间信息
         * @param serviceList 应用集合
         */
        fun getIns(spaceInfo: SpaceInfo, serviceList: List<SpaceServiceBarInfo>): SpaceDetailServiceFragment {
            val spaceDetailServiceFragment = SpaceDetailServiceFragment()
            val args = Bundle()
            args.putSerializable("spaceInfo", spaceInfo)
            // The cast requires the list passed in to be Serializable at runtime; an ArrayList is.
            args.putSerializable("serviceInfo",serviceList as Serializable)
            spaceDetailServiceFragment.arguments = args
            return spaceDetailServiceFragment
        }
    }

}
