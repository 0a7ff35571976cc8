/*
 * Shows a list of SpaceTopBarBtn entries passed in through the "data" extra and returns the tapped
 * entry to the caller under "source" with RESULT_OK. Callers start it through
 * actionStartForResult, which writes that extra. initData fills the adapter that initView creates,
 * so initView must run first. The close button and the back key both run closeAction. It rotates
 * the close icon back, slides the visible rows down, and finishes after 300 ms.
 */
package cn.com.talletia.app.space.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.ui.adapter.SpaceAddMenuAdapter
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.router.watermark.IWatermark

import java.io.Serializable

/**
 * Shows the list of add-menu buttons and returns the chosen one to the caller.
 */
class SpaceAddMenuActivity : BaseSpaceActivity(), IWatermark {

    private lateinit var mAdapter: SpaceAddMenuAdapter
    private lateinit var list: MutableList<SpaceTopBarBtn>

    override fun getLayoutId(): Int {
        return R.layout.activity_space_add_menu
    }

    override fun initView() {
        mAdapter = SpaceAddMenuAdapter(R.layout.item_space_add_menu, null)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

        openAction()
    }

    override fun initData() {
        // Reads the list written by actionStartForResult; a missing or differently typed extra
        // makes this cast throw.
        list = intent.getSerializableExtra("data") as MutableList<SpaceTopBarBtn>
        SpaceLogger.i(getTAG(), "list:$list")

        mAdapter.setNewData(list)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.mClose).setOnClickListener {
            // Returns early when ClickUtils.isFastClick reports true, so repeated taps do not
            // start overlapping close animations.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            closeAction()
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val space = adapter.getItem(position) as SpaceTopBarBtn
            val intent = Intent()
            intent.putExtra("source", space)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun openAction() {

        // Rotates the close icon from -45 to 0 degrees; closeAction plays the reverse rotation.
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mClose), "rotation", -45f, 0f).apply {
            duration = 300
            start()
        }
    }


    private fun closeAction() {

        if (findViewById<ImageView>(R.id.mClose) == null) {
            return
        }
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mClose), "rotation", 0f, -45f).apply {
            duration = 300
            start()
        }
        // Slide each item down, lower rows by a smaller distance than upper ones
        var startTime: Int
        for (i in findViewById<RecyclerView>(R.id.mRecyclerView).childCount - 1 downTo 0) {
            // The offset is 71 dp times the row's distance from the bottom, counting the bottom
            // row as 1. With three visible children, i=2 moves 71 dp and i=0 moves 213 dp,
            // converted to pixels.
            startTime = DisplayUtil.dip2px(this, 71F * (findViewById<RecyclerView>(R.id.mRecyclerView).childCount - i)).toInt()
            val view = findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(i)
            closeAnimation(view, 300, startTime)
        }

        // Finish once the close animations have run
        findViewById<ImageView>(R.id.mClose).postDelayed({
            finish()
        }, 300)
    }


    private fun startAnimation(view: View, time: Int, startTime: Int) {
        ObjectAnimator.ofFloat(view, "translationY", startTime.toFloat(), 0f).apply {
            interpolator = BounceInterpolator()
            duration = time.toLong()
            start()
        }
    }

    private fun closeAnimation(view: View, time: Int, startTime: Int) {
        // A single value animates from the view's current translationY to this offset.
        ObjectAnimator.ofFloat(view, "translationY", startTime.toFloat()).apply {
            interpolator = AccelerateInterpolator()
            duration = time.toLong()
            start()
        }
    }


    /**
     * Returns true for every key, so each key is consumed. Back runs the animated close instead of
     * the default immediate finish.
     */
    override fun onKeyDown(keycode: Int, event: KeyEvent?): Boolean {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            closeAction()
        }
        return true
    }

    companion object {

        fun actionStartForResult(activity: Activity, list: List<SpaceTopBarBtn>, reqCode: Int) {
            val intent = Intent(activity, SpaceAddMenuActivity::class.java)
            // The list must really be Serializable, such as an ArrayList, or this cast throws
            // ClassCastException.
            intent.putExtra("data", list as Serializable)
            activity.startActivityForResult(intent, reqCode)
        }
    }
}
