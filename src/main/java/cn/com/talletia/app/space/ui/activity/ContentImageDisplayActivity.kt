/*
 * Shows a swipeable full-size view of a list of content images, starting at a chosen position.
 * actionStart serializes the list to JSON into DataHolder and passes the start index as the
 * "target" extra; initView reads both back, builds the pager adapter and jumps to that index.
 * Image load errors are shown at once for the visible page and otherwise stored per position until
 * that page is selected. Tapping an image closes the viewer with a zoom-out animation, and a
 * configuration change rebuilds the pager through initView.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.util.SparseArray
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.DataHolder
import cn.com.talletia.app.space.entity.netentity.ContentImageInfo
import cn.com.talletia.app.space.ui.adapter.ContentImageDisplayAdapter
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.router.watermark.IWatermark

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_content_image_display.*

/**
 * @describe: 查看大图
 */
class ContentImageDisplayActivity : BaseSpaceActivity(), IWatermark {
    private lateinit var mAdapter: ContentImageDisplayAdapter
    // Position of the page on screen: it is set from the "target" extra, then updated on each page
    // selection, so loadImgError can tell whether a failure concerns the visible page.
    private var initIndex: Int = 0
    private lateinit var imageList: List<ContentImageInfo>
    // Error messages for pages the user has not reached yet, keyed by pager position. A later
    // error for the same position overwrites the earlier one, and an entry is dropped once it has
    // been shown.
    private val errorMessages = SparseArray<String>()

    override fun getLayoutId(): Int = R.layout.activity_content_image_display

    override fun initView() {
        initIndex = intent.getIntExtra("target", 0)

        // DataHolder data takes precedence. Without it, a list already set by an earlier initView
        // call, as after a configuration change, is reused. With neither, there is nothing to
        // show, so the activity closes.
        if (DataHolder.hasData()) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ContentImageInfo objects rather than untyped maps.
            val type = object : TypeToken<List<ContentImageInfo>>() {
            }.type
            imageList = Gson().fromJson<List<ContentImageInfo>>(DataHolder.data!!, type)
        } else if (!::imageList.isInitialized) {
            finish()
            // Returning here keeps the adapter setup below from reading an uninitialized
            // imageList.
            return
        }
        SpaceLogger.i(TAG, "imageList:$imageList initIndex:$initIndex")

        mAdapter = ContentImageDisplayAdapter(this, imageList)
        mAdapter.setBannerClickListener(object : ContentImageDisplayAdapter.OnBannerClickListener {
            override fun onBannerClick(position: Int) {
                finish()
                // Zero enter animation and a zoom-close exit animation, the reverse of the
                // zoom-open used in actionStart.
                overridePendingTransition(0, R.anim.activity_zoom_close)
            }

            override fun loadImgError(position: Int, msg: String) {
                // For example, when opened at index 2, an error at 2 is shown as a toast
                // immediately, while an error at 4 waits until the user swipes to page 4.
                if (initIndex == position) {
                    Toast.makeText(this@ContentImageDisplayActivity, msg, Toast.LENGTH_SHORT).show()
                } else {
                    errorMessages.put(position, msg)
                }
            }

        })
        mViewPager.adapter = mAdapter
        mViewPager.currentItem = initIndex
    }

    override fun initListener() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeping initIndex at the current page means later errors for this page are shown
                // as toasts at once instead of being stored.
                this@ContentImageDisplayActivity.initIndex = position
                if (errorMessages.get(position) != null) {
                    Toast.makeText(this@ContentImageDisplayActivity, errorMessages.get(position), Toast.LENGTH_SHORT)
                            .show()
                    errorMessages.remove(position)
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only initView reruns, so the page listener from initListener stays attached. Because
        // initIndex now holds the last selected page, the new adapter reopens on the same image.
        initView()
    }

    companion object {
        fun actionStart(activity: Activity, imageList: List<ContentImageInfo>, index: Int) {
            val intent = Intent(activity, ContentImageDisplayActivity::class.java)
            intent.putExtra("target", index)
            // The list travels through DataHolder as JSON rather than in the Intent extras;
            // initView parses it back.
            DataHolder.setData(Gson().toJson(imageList))
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_zoom_open, 0)
        }
    }
}
