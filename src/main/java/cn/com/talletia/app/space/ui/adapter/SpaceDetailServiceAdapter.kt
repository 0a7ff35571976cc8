/*
 * Binds each service entry on a space's detail page into a list item. The item shows the service's
 * localized name and an icon loaded from item.icon through GlideUtils.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * desc   : 空间详情->服务Adapter
 */
class SpaceDetailServiceAdapter(layoutResId: Int, data: MutableList<SpaceServiceBarInfo>?) :
    BaseQuickAdapter<SpaceServiceBarInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpaceServiceBarInfo) {
        helper.setText(R.id.textView, item.localizedName)
        // The icon is center-cropped and skips the disk cache. The default service icon serves as
        // both placeholder and error image, so a recycled item shows that default rather than the
        // previous service's icon until the new one loads or fails.
        GlideUtils.loadImage(
            context, item.icon, helper.getView<ImageView>(R.id.imageView),
            GlideOptions.Builder()
                .centerCrop()
                .noDiskCacheEnable()
                .placeHolderResId(R.drawable.space_icon_service_default)
                .errorResId(R.drawable.space_icon_service_default)
                .build()
        )
    }
}
