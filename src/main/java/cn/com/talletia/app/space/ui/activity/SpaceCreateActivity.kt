/*
 * Screen for creating a space, driven by SpaceCreateViewModel. Typed text flows into spaceName,
 * createEnable turns the button on and off, and a click calls createSpace. createResult then
 * decides the outcome: on success the screen posts a SPACE_CREATE SpaceEvent, opens the new
 * space's detail with "create" as the last argument, and finishes; any other result calls
 * handleFail. initData asks the view model for the create info when the screen starts.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceCreateViewModel

import com.jeremyliao.liveeventbus.LiveEventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 创建空间：输入空间名称后创建，成功后通知空间列表并打开新空间的详情
 */
class SpaceCreateActivity : BaseVMActivity() {

    /**
     * Koin creates this through the viewModel delegate on first access.
     */
    private val mViewModel: SpaceCreateViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.activity_space_create

    override fun initListener() {
        val createBtn = findViewById<Button>(R.id.mCreateBtn)
        // Each text change pushes the current name into the view model, or null when the editable
        // is null.
        findViewById<EditText>(R.id.mSpaceName).doAfterTextChanged { mViewModel.spaceName.value = it?.toString() }
        // The button follows createEnable for as long as this activity's lifecycle is active.
        mViewModel.createEnable.observe(this, Observer { createBtn.isEnabled = it })
        createBtn.setOnClickListener { mViewModel.createSpace() }
        mViewModel.createResult.observe(this, Observer { result ->
            val spaceInfo = result.second
            // Success needs both a true flag and a non-null space id; missing either one leads to
            // handleFail.
            if (result.first && spaceInfo?.id != null) {
                // Posted before the detail screen opens, so any SpaceEvent observers learn of the
                // new space.
                LiveEventBus.get(SpaceEvent::class.java).post(SpaceEvent(EnumEventType.SPACE_CREATE))
                SpaceDetailActivity.actionStart(this, spaceInfo.id!!, null, "create")
                finish()
            } else {
                handleFail()
            }
        })
    }

    override fun initData() {
        mViewModel.getSpaceCreateInfo()
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, SpaceCreateActivity::class.java)
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
