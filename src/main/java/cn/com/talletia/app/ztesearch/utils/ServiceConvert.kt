/*
 * Binds one ServiceInfo into a search result row held by a BaseViewHolder. The trimmed name and
 * the description are rendered through StringUtils.fromHtml with the highlight colour. The
 * description view is hidden when the description is empty, and the icon is loaded through Glide
 * with a circular crop.
 */
package cn.com.talletia.app.ztesearch.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ServiceInfo
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun convertService(helper: BaseViewHolder, item: ServiceInfo, keyword: String, context: Context) {

    // A null result from StringUtils.trim becomes an empty string before rendering.
    helper.setText(R.id.tv_service_name, StringUtils.fromHtml(StringUtils.trim(item.name) ?: "", ContextCompat.getColor(context, R.color.highlight)))
    // 描述为空时隐藏，否则显示高亮后的描述
    val descState = if (item.desc.isEmpty()) {
        helper.getView<TextView>(R.id.tv_service_desc).visibility = View.GONE
        Success(Unit)
    } else {
        OtherWise
    }
    // Success(Unit) marks the empty case, which is already hidden, and its branch does nothing
    // more; OtherWise shows and fills the view.
    when (descState) {
        is Success -> descState.data
        OtherWise -> {
            val view = helper.getView<TextView>(R.id.tv_service_desc)
            // Set back to VISIBLE because a recycled row may have been hidden for an earlier item.
            view.visibility = View.VISIBLE
            view.text = StringUtils.fromHtml(item.desc ?: "", ContextCompat.getColor(context, R.color.highlight))
        }
    }
    // 加载图片
    GlideUtils.loadImage(
        context,
        item.iconUrl,
        helper.getView<ImageView>(R.id.iv_service_icon),
        GlideOptions.Builder().donAnimate()
            .circleCrop()
            .errorResId(R.drawable.icon_head)
            .placeHolderResId(R.drawable.icon_head).build()
    )
}
