/*
 * Shows a list of images in a full-screen pager and lets the user tick each one into the picker's
 * shared selection. That selection lives in ImagePicker.INSTANCE and changes in place as boxes are
 * ticked. onCreate builds the list, the pager and a bottom bar, and showState rebinds the one
 * select box to whichever page is shown. Back and the complete button both report isOrigin, but
 * only the button returns the selection; ticks made here stay in the shared selection either way.
 */
package cn.com.talletia.commonutils.imagepicker.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.imagepicker.DataHolder
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem

import com.bumptech.glide.Glide

/**
 * 图片预览: pages through the images (the selection when EXTRA_FROM_ITEMS, else the current folder
 * handed over by DataHolder) from EXTRA_SELECTED_IMAGE_POSITION. Each page can be selected; the
 * origin box keeps EXTRA_IS_ORIGIN. Back returns RESULT_CODE_BACK with EXTRA_IS_ORIGIN, the
 * button returns RESULT_CODE_ITEMS with the selection.
 */
class ImagePreviewActivity : ImageBaseActivity() {

    private val imagePicker = ImagePicker.INSTANCE
    /**
     * Starts from the caller's flag and then follows the origin box, so the caller gets its last
     * state whichever way the user leaves.
     */
    private var isOrigin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOrigin = intent.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false)
        @Suppress("UNCHECKED_CAST")
        val images: ArrayList<ImageItem> = if (intent.getBooleanExtra(ImagePicker.EXTRA_FROM_ITEMS, false)) {
            // Copies the list passed in the intent; a missing or wrongly typed extra gives an
            // empty list and so an empty pager.
            ArrayList(intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as? ArrayList<ImageItem> ?: arrayListOf())
        } else {
            // Otherwise reads the list from DataHolder under this key; if nothing is there, the
            // list is empty.
            DataHolder.INSTANCE.retrieve("dh_current_image_folder_items") as? ArrayList<ImageItem> ?: arrayListOf()
        }
        val pager = ViewPager(this)
        val select = CheckBox(this)
        val origin = CheckBox(this).apply {
            text = getString(R.string.origin_picture)
            isChecked = isOrigin
            setOnCheckedChangeListener { _, checked -> isOrigin = checked }
        }
        val ok = Button(this).apply {
            text = getString(R.string.complete)
            setOnClickListener {
                setResult(ImagePicker.RESULT_CODE_ITEMS, Intent()
                    .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.selectedImages)
                    .putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin))
                finish()
            }
        }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            // Each page's key object is the ImageView itself, since instantiateItem returns it and
            // destroyItem removes it.
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@ImagePreviewActivity)
                Glide.with(this@ImagePreviewActivity).load(images[position].path).into(image)
                container.addView(image)
                return image
            }
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        fun showState(position: Int) {
            // Unhooks the listener first, so setting isChecked for a new page is not taken as a
            // user tick or untick.
            select.setOnCheckedChangeListener(null)
            // The guard stops an empty list from being indexed: with no images, position 0 shows
            // unticked with "1/0"; with five images at position 2, the text is "3/5".
            select.isChecked = position < images.size && imagePicker.isSelect(images[position])
            select.text = "${position + 1}/${images.size}"
            select.setOnCheckedChangeListener { button, checked ->
                if (checked && imagePicker.selectImageCount >= imagePicker.selectLimit) {
                    button.isChecked = false
                } else if (position < images.size) {
                    imagePicker.addSelectedImageItem(position, images[position], checked)
                }
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showState(position)
        })
        val bar = LinearLayout(this).apply {
            addView(select)
            addView(origin)
            addView(ok)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bar)
        })
        val position = intent.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0)
        pager.currentItem = position
        // Called directly because onPageSelected does not fire when the start page is already the
        // current one, as with position 0.
        showState(position)
    }

    override fun onBackPressed() {
        // Set before calling super, which finishes the activity.
        setResult(ImagePicker.RESULT_CODE_BACK, Intent().putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin))
        super.onBackPressed()
    }
}
