/*
 * Shows the given medias one per page, with a checkbox for the current page and a finish button
 * below the pager. The selection starts as the whole list, and the checkbox edits it for the page
 * shown. Both ways of leaving hand back that same list.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.entity.Media
import cn.com.talletia.zui.widgets.imagepicker.view.PreviewFragment

/**
 * 预览: pages through the medias of "pre_raw_List"; each can be unselected and selected again, up
 * to "max_select_count". Back returns 1990 and the button 19901026, both with the selection as
 * "select_result".
 */
class PreviewActivity : AppCompatActivity() {

    companion object {
        const val RESULT_BACK = 1990
        const val RESULT_DONE = 19901026
    }

    /**
     * Media equality is by path, so contains and remove here match any media object with the same
     * path.
     */
    private val selected = ArrayList<Media>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val medias = intent.getSerializableExtra("pre_raw_List") as? ArrayList<Media> ?: ArrayList()
        val maxCount = intent.getIntExtra("max_select_count", 40)
        selected.addAll(medias)
        // The pager gets an id because the fragment adapter adds its page fragments into the
        // container with that id.
        val pager = ViewPager(this).apply { id = R.id.foundation_preview_pager }
        // With this behaviour only the current page's fragment is resumed.
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = medias.size
            override fun getItem(position: Int): Fragment = PreviewFragment.newInstance(medias[position], "")
        }
        val check = CheckBox(this)
        fun showState(position: Int) {
            // The old listener is removed first, so setting isChecked for the new page does not
            // add or remove that page's media.
            check.setOnCheckedChangeListener(null)
            check.isChecked = position < medias.size && selected.contains(medias[position])
            check.text = "${position + 1}/${medias.size}"
            check.setOnCheckedChangeListener { button, checked ->
                if (position >= medias.size) return@setOnCheckedChangeListener
                // Checking past the limit unchecks the box again. That fires this listener with
                // false, and its remove finds nothing to take out. For example, with maxCount 40
                // and 40 selected, checking another media reverts the box.
                if (!checked) selected.remove(medias[position])
                else if (selected.size < maxCount) selected.add(medias[position])
                else button.isChecked = false
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showState(position)
        })
        val done = Button(this).apply {
            text = getString(R.string.complete)
            setOnClickListener { finishWith(RESULT_DONE) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(this@PreviewActivity).apply {
                addView(check)
                addView(done)
            })
        })
        // onPageSelected is not called for the first page shown, so its state is set here, for
        // example "1/5" for five medias.
        showState(0)
    }

    override fun onBackPressed() = finishWith(RESULT_BACK)

    private fun finishWith(resultCode: Int) {
        setResult(resultCode, Intent().putParcelableArrayListExtra("select_result", selected))
        finish()
    }
}
