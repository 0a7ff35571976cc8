/*
 * Lets the user pick a work status from a three-column grid and saves it when the user leaves the
 * screen. actionStart opens it for a result with the current status id. initData resolves that id
 * to a WorkStatus, fills the grid from WorkStatus.getAllStatus() and records each tap in
 * statusInfo. Both the top bar back icon and the system back call
 * StatusEditPresenter.updateSettingStatus with statusInfo, and the presenter reports back through
 * the IStatusEditView callbacks.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.adapter.StatusGridAdapter
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.IStatusEditView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.StatusEditPresenter
import cn.com.talletia.app.settings.old.personinfo.widget.GridSpacingItemDecoration
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.work.state.WorkStatus
import cn.com.talletia.zui.widgets.view.TopBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

class SettingStatusActivity: PresentationActivity(), View.OnClickListener,
        IStatusEditView {
    private val TAG = "SettingStatusActivity"
    private lateinit var mPresenter: StatusEditPresenter
    private var lastStatus = ""
    private var synchronize = ""
    /**
     * Starts as the status that the screen opens with (set in initData), so a back press before
     * any tap sends that status again. A tap replaces it by an item of mDataSource.
     */
    private var statusInfo: WorkStatus? = WorkStatus.Idle()
    /**
     * Stays -1 until initData replaces it with the id from the intent.
     */
    private var statusIndex: Int = -1

    companion object {
        private const val KEY_STATUS = "key_status"
        const val KEY_STATUS_RESULT = "key_status_result"
        const val REQ_CODE = 101
        const val RESULT_CODE = 101

        /**
         * Opened for a result with REQ_CODE. A null status stores no usable int, so initData falls
         * back to id 0.
         */
        fun actionStart(activity: Activity, status: Int?) {
            val intent = Intent(activity, SettingStatusActivity::class.java)
            intent.putExtra(KEY_STATUS, status)
            activity.startActivityForResult(intent, REQ_CODE)
        }
    }

    private var mRecyclerView: RecyclerView? = null
    private var mGridAdapter: StatusGridAdapter? = null
    private var mDataSource: ArrayList<WorkStatus>? = null
    private var mDecoration: GridSpacingItemDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_edit_status)
        mRecyclerView = findViewById(R.id.recycler_view_status)
        mPresenter = StatusEditPresenter(this)
        initData()
        initListener()
    }

    private fun initData() {
        val intent = intent
        // 0 is used when the extra is missing.
        statusIndex = intent.getIntExtra(KEY_STATUS, 0)
        statusInfo = WorkStatus.getWorkStatusById(statusIndex)
        val dataSource = ArrayList<WorkStatus>()
        dataSource.addAll(WorkStatus.getAllStatus())
        mDataSource = dataSource
        mRecyclerView?.layoutManager = GridLayoutManager(this, 3)
        mGridAdapter = StatusGridAdapter(this, mDataSource!!, statusIndex)
        mDecoration = GridSpacingItemDecoration(3, 25, 25)
        mRecyclerView?.addItemDecoration(mDecoration!!)
        mRecyclerView?.adapter = mGridAdapter
        mGridAdapter?.setOnItemClickListener(object :
            StatusGridAdapter.OnItemClickListener {
            // Refreshes only the cells that changed. For example, old 2 and new 5 rebind items 2
            // and 5. The same position, or no previous selection (-1), rebinds only the new cell.
            override fun onItemClick(v: View, oldPosition: Int, newPosition: Int) {
                statusInfo = mDataSource!![newPosition]
                if (newPosition == oldPosition || oldPosition == -1) {
                    mGridAdapter?.notifyItemChanged(newPosition)
                } else {
                    mGridAdapter?.notifyItemChanged(newPosition)
                    mGridAdapter?.notifyItemChanged(oldPosition)
                }
            }
        })
    }

    private fun initListener() {
        // The elvis branch runs only if statusInfo is null or updateSettingStatus returns null.
        // Otherwise the screen closes when the update succeeds or fails.
        findViewById<TopBar>(R.id.edit_status_topbar).setLeftImageClickListener { statusInfo?.let { mPresenter.updateSettingStatus(it) } ?: kotlin.run { finish() } }
        // Opens the synchronize screen with the current synchronize string.
        findViewById<TopBar>(R.id.edit_status_topbar).setRightTextClickListener { SettingSynchronizeStatusActivity.actionStart(this, synchronize) }
    }

    override fun onClick(v: View?) {
    }

    /**
     * System back does the same as the top bar back icon, so leaving by either path saves the
     * selection.
     */
    override fun onBackPressedSupport() {
        statusInfo?.let { mPresenter.updateSettingStatus(it) }?: kotlin.run { finish() }
    }

    override fun updateSettingStatusSuccess() {
        SettingLogger.e(TAG, "---updateSettingStatusSuccess---${statusInfo?.userStatus}")
        // Only a successful update is posted on the bus. A failed update closes the screen
        // without posting.
        statusInfo?.let {
            val observable: Observable<WorkStatus> = LiveEventBus.get(WorkStatus::class.java)
            observable.post(it)
        }
        finish()
    }

    override fun updateSettingStatusFail() {
        finish()
    }

    /**
     * Only shows a toast. The screen stays open.
     */
    override fun loadInfoError() {
        Toast.makeText(this, R.string.setting_string_request_failure, Toast.LENGTH_SHORT).show()
    }
}
