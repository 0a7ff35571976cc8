/*
 * Fills a row of the search result list. The base class sets the highlighted title and tag, and
 * this class adds the description, a circle-cropped icon and an overlay that marks selection.
 * updateSelected shows or hides that overlay, both during bind and for callers that change
 * selection in place.
 */
package cn.com.talletia.ztesearch.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.router.common.GosView
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R

class DefaultSearchResultViewHolder(view: View, gosView: GosView) : SearchResultViewHolder(view,gosView) {
    val itemDesc: TextView = view.findViewById(R.id.itemDesc)
    val iconOverlay: ImageView = view.findViewById(R.id.iconOverlay)
    override fun bind(model: SearchableModel) {
        super.bind(model)
        itemDesc.text = model.searchDesc ?: ""
        if (model.searchIconUri != null) {
            GlideUtils.loadImage(view.context, model.searchIconUri!!, itemIcon,
                    GlideOptions.Builder()
                            .circleCrop()
                            .errorResId(R.drawable.icon_head)
                            .build())
        } else {
            // When there is no URI, the row shows the default head icon, which is the same
            // drawable used when loading fails.
            itemIcon.setImageResource(R.drawable.icon_head)
        }
        // Items that are selected and cannot be unselected also show the overlay.
        if (model.selected || model.selectedAndUnselectable) {
            updateSelected(true)
        } else {
            updateSelected(false)
        }
    }

    override fun updateSelected(show: Boolean) {
        iconOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }
}
