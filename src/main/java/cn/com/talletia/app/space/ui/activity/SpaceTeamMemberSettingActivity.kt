package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceMemberSettingItem
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 团队成员页面：空间成员管理中打开一个团队（群），分页列出它的成员
 */
class SpaceTeamMemberSettingActivity : BaseVMActivity() {

    val mViewModel: SpaceMemberSettingViewModel by viewModel()

    lateinit var spaceInfo: SpaceInfo

    lateinit var parentTeam: SpaceTeamInfo

    private lateinit var mAdapter: SpaceMemberSettingAdapter

    private var mPage = 1

    private val mLimit = 20

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.activity_space_member_setting

    override fun initView() {
        spaceInfo = intent.getSerializableExtra("spaceInfo") as SpaceInfo
        parentTeam = intent.getSerializableExtra("teamInfo") as SpaceTeamInfo
        findViewById<TextView>(R.id.mTopTitle).text = parentTeam.chName
        mAdapter = SpaceMemberSettingAdapter(spaceInfo.role, null)
        findViewById<RecyclerView>(R.id.mRecyclerView).run {
            layoutManager = LinearLayoutManager(this@SpaceTeamMemberSettingActivity)
            adapter = mAdapter
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.mTopBack).setOnClickListener { finish() }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refreshLayout.setOnLoadMoreListener {
            mPage++
            initData()
        }
        mViewModel.teamMemberList.observe(this, Observer { pair ->
            val items = pair.first.map { SpaceMemberSettingItem.createMemberItem(it) }
            if (mPage == 1) mAdapter.setNewData(items.toMutableList()) else mAdapter.addData(items)
            // A short page is the last one.
            if (pair.first.size < mLimit) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
        })
    }

    override fun initData() {
        mViewModel.loadTeamMember(parentTeam.id ?: "", (mPage - 1) * mLimit, mLimit)
    }

    companion object {
        fun actionStart(context: Context, spaceInfo: SpaceInfo, teamInfo: SpaceTeamInfo) {
            val intent = Intent(context, SpaceTeamMemberSettingActivity::class.java)
            intent.putExtra("spaceInfo", spaceInfo)
            intent.putExtra("teamInfo", teamInfo)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
