/*
 * Shows the user's followed spaces in a list they can reorder by dragging, then saves the new
 * order. The list arrives as a Serializable extra under "data", which actionStart puts there, and
 * the adapter works on that same list. A long press starts a drag. When a drag is cleared, the
 * screen marks the order as changed and recolours the OK button. OK sends the ordered ids to the
 * view model. A true result posts a SpaceEvent and closes the screen, and a false one shows a
 * toast. initListener uses mAdapter, so it needs initView to have run first.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.data.eventbus.ZTELiveEventBus
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.adapter.SpaceFollowSortAdapter
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceFollowSortViewModel
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.listener.OnRecyclerItemClickListener
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.watermark.IWatermark

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_space_follow_sort.*

import org.koin.androidx.viewmodel.ext.android.getViewModel as getKoinViewModel

/**
 * 关注空间排序页面
 */
class SpaceFollowSortActivity : BaseVMActivity(), IWatermark {
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_space_follow_sort
    }

    private lateinit var mAdapter: SpaceFollowSortAdapter
    /**
     * Stays false until a drag is cleared, and OK does nothing while it is false.
     */
    private var sorted: Boolean = false
    /**
     * The Koin view model is resolved on first access, whether from getViewModel or from
     * initListener.
     */
    private val mViewModel: SpaceFollowSortViewModel by lazy {
        this.getKoinViewModel<SpaceFollowSortViewModel>()
    }
    private lateinit var data: MutableList<SpaceInfo>

    override fun initView() {
        // The cast is unchecked. It relies on actionStart having stored the list under the key
        // "data".
        data = intent.getSerializableExtra("data") as MutableList<SpaceInfo>
        SpaceLogger.i(TAG, "data:$data")
        mAdapter = SpaceFollowSortAdapter(R.layout.item_space_follow_sort, data)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Attaching the helper is what lets startDrag in the long-press handler below take effect.
        mAdapter.itemTouchHelper.attachToRecyclerView(mRecyclerView)
    }

    override fun initListener() {
        // Null results are ignored, so only an explicit true or false reaches handleSortResult.
        mViewModel.sortResult.observe(this, Observer {
            if (it != null) handleSortResult(it)
        })
        mBack.setOnClickListener {
            finish()
        }
        mOk.setOnClickListener {
            if (this.sorted) {
                // The ids follow the adapter's current order, and items with a null id are
                // dropped, so ids [3, null, 7] become [3, 7].
                val list = mAdapter.data.mapNotNull { it.id }.toMutableList()
                mViewModel.sortFollowSpace(list)

                // The tracking event is recorded only when a sort request is actually sent.
                TrackAgentManager.instance?.addWithCustomDataTrackAgent(
                    "space_my_follow_sort",
                    getString(R.string.track_space_my_follow_sort),
                    "/iCenter/Space/"
                )
            }
        }
        mRecyclerView.addOnItemTouchListener(object :
            OnRecyclerItemClickListener(mRecyclerView) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
            }

            override fun onLongClick(vh: RecyclerView.ViewHolder) {
                mAdapter.itemTouchHelper.startDrag(vh)
            }

            override fun onScrollClick(vh: RecyclerView.ViewHolder) {
            }
        })
        mAdapter.setItemOnSelectListener(object : SpaceFollowSortAdapter.ItemOnSelectListener {
            override fun onSelectedChanged() {
            }

            // When a drag is cleared, the order counts as changed and OK takes the
            // space_category_title colour.
            override fun clearView() {
                sorted = true
                mOk.setTextColor(ContextCompat.getColor(this@SpaceFollowSortActivity, R.color.space_category_title))
            }

        })
    }

    /**
     * 处理排序结果
     */
    private fun handleSortResult(result: Boolean) {
        if (result) {
            // Subscribers to SpaceEvent are told that the order changed before this screen
            // finishes.
            ZTELiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.SPACE_SORT))
            finish()
        } else {
            // On failure the screen stays open, so OK can be pressed again.
            Toast.makeText(this@SpaceFollowSortActivity, getString(R.string.operate_fail), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        fun actionStart(context: Context, data: List<SpaceInfo>) {
            val intent = Intent(context, SpaceFollowSortActivity::class.java)
            // The list must be Serializable at runtime for this cast to succeed.
            intent.putExtra("data", data as Serializable)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
