/*
 * Pager adapter that shows one full-page image per ContentImageInfo and inflates a page for each
 * position. A page either decodes an inline base64 PNG directly or loads src through GlideUtils,
 * and hides its progress bar once the image shows or fails. Taps and load failures are reported by
 * position to the OnBannerClickListener. That listener is read when the event happens, so one set
 * after pages exist still applies. The inflated view is itself the page key, and destroyItem and
 * isViewFromObject both rely on that.
 */
package cn.com.talletia.app.space.ui.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.ContentImageInfo
import cn.com.talletia.app.space.ui.view.ScaleImageView
import cn.com.talletia.app.space.utils.SpaceLogger
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 内容页图片显示适配器
 * @property context Context 上下文
 * @property mImgList List<ContentImageInfo> 图片列表
 * @property TAG String
 */
class ContentImageDisplayAdapter(private val context: Context, private val mImgList: List<ContentImageInfo>) :
    PagerAdapter() {

    private val TAG = "ContentImageDisplayAdapter"

    // base64格式字符串前缀
    private val BASE64_PREFIX: String = "data:image/png;base64,"

    // 点击事件监听
    private var bannerClickListener: OnBannerClickListener? = null

    /**
     * May be null to stop callbacks; pages that already exist use the new listener on their next
     * event.
     */
    fun setBannerClickListener(bannerClickListener: OnBannerClickListener?) {
        this.bannerClickListener = bannerClickListener
    }

    override fun getCount(): Int {
        return mImgList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner_image, container, false)
        val img = view.findViewById<View>(R.id.img_view) as ScaleImageView
        val pb = view.findViewById<View>(R.id.pb_loading) as ProgressBar

        // A null src becomes an empty string, which takes the Glide branch.
        val imgUrl = mImgList[position].src ?: ""

        SpaceLogger.i(TAG,"imgUrl: "+imgUrl)

        // 通过base64格式编码
        if (imgUrl.startsWith(BASE64_PREFIX)) {
            // replace removes every occurrence of the prefix, not only the leading one;
            // Base64.decode throws IllegalArgumentException on malformed data.
            val newUrl = imgUrl.replace(BASE64_PREFIX,"")
            val decode = Base64.decode(newUrl, Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not a decodable image, which leaves
            // the view without a bitmap.
            img.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.size))
            pb.visibility = View.GONE

        } else {
                GlideUtils.loadImage(context, imgUrl, img, GlideOptions.Builder()
                .fitCenter()
                .cacheDrawableListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                    ): Boolean {
                        pb.visibility = View.GONE
                        bannerClickListener?.loadImgError(position, context.getString(R.string.content_image_loading_fail))
                        SpaceLogger.e(TAG, e.toString())
                        // Under Glide's RequestListener contract, true marks the failure as
                        // handled, so the target is not given an error drawable.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
                    ): Boolean {
                        SpaceLogger.i(TAG, "onResourceReady")
                        pb.visibility = View.GONE
                        // false lets Glide set the drawable on the target as usual.
                        return false
                    }
                }).build())

        }

        // 设置图片点击事件
        img.setOnClickListener(object : ScaleImageView.OnClickListener{
            override fun onClick() {
                bannerClickListener?.onBannerClick(position)
            }
        })
        // PagerAdapter requires the page to be added to the container before it is returned as the
        // key.
        container.addView(view)
        return view

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * 图片点击事件监听
     */
    interface OnBannerClickListener {
        /**
         * 点击事件
         */
        fun onBannerClick(position: Int)

        /**
         * 图片加载失败
         */
        fun loadImgError(position: Int, msg: String)
    }

}
