/*
 * Shows an embedded app service for a space inside one child fragment under a top bar. actionStart
 * puts the space and the service into the intent. initView reads them back, titles the bar with
 * the service's localized name and adds the fragment to the container. The top bar's left image
 * finishes the page.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo
import cn.com.talletia.app.space.ui.fragment.SpaceEmbedServiceEmptyFragment
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.view.TopBar

/**
 *
 * category 嵌入式应用服务页面
 */
class SpaceEmbedServiceActivity : BaseSpaceActivity(), IWatermark {
    private lateinit var mFragment: Fragment

    private lateinit var spaceInfo: SpaceInfo        //空间信息
    private lateinit var serviceInfo: SpaceServiceBarInfo           //服务信息

    /**
     * The layout must provide mTopBar and mContainer, which initView and initListener look up by
     * id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_space_embed_service
    }

    override fun initView() {
        //获取参数
        spaceInfo = intent.getSerializableExtra("spaceInfo") as SpaceInfo
        serviceInfo = intent.getSerializableExtra("serviceInfo") as SpaceServiceBarInfo

        findViewById<TopBar>(R.id.mTopBar).setTitleText(serviceInfo.localizedName)
        mFragment = generateChildFragment()
        //添加Fragment
        val beginTransaction = this.supportFragmentManager.beginTransaction()
        // The fragment is added under the tag "content" in mContainer.
        beginTransaction.add(R.id.mContainer, mFragment, "content")
        beginTransaction.commit()

    }

    override fun initListener() {
        super.initListener()
        findViewById<TopBar>(R.id.mTopBar).setLeftImageClickListener {
            this.finish()
        }
        findViewById<TopBar>(R.id.mTopBar).setRightImageClickListener {

        }
    }

    /**
     *    category  根据url决定是创建哪个fragment
     */
    private fun generateChildFragment(): Fragment {

        var fragment: Fragment
        if (serviceInfo.url.isNullOrEmpty() || serviceInfo.serviceId.isNullOrEmpty()) {
            fragment = SpaceEmbedServiceEmptyFragment()
        } else {
            fragment = SpaceEmbedServiceEmptyFragment()
        }

        return fragment
    }

    companion object {
        /**
         *    category 启动嵌入式应用服务页面
         */
        fun actionStart(context: Context, spaceInfo: SpaceInfo, service: SpaceServiceBarInfo) {
            val intent = Intent(context, SpaceEmbedServiceActivity::class.java)
            // Both objects travel as Serializable extras under the keys initView reads.
            intent.putExtra("spaceInfo", spaceInfo)
            intent.putExtra("serviceInfo", service)
            // A non-Activity context such as the application has no task to join, so the activity
            // is started in a new task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
