/*
 * Fills a row of the initial result list from a SearchableModel. The base class sets the title and
 * tag, and this class adds the description, a circle-cropped icon and a checkbox that mirrors the
 * model's selection. Checkbox taps go to the row itself, and updateViewStatusSelected changes the
 * check mark without a rebind.
 */
package cn.com.talletia.ztesearch.ui.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.ztesearch.R

class DefaultInitResultViewHolder(view: View) : InitResultViewHolder(view) {
    val itemDesc: TextView = view.findViewById(R.id.itemDesc)
    val checkbox: CheckBox = view.findViewById(R.id.itemCheckedMark)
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
            // Clearing the drawable keeps a recycled row from showing the previous item's icon.
            itemIcon.setImageDrawable(null)
        }
        checkbox.isChecked = model.selected
        if (model.selectedAndUnselectable) {
            checkbox.isEnabled = false
        } else {
            checkbox.isEnabled = true
            // Passes the tap to the row's own click listener, so the checkbox and the row toggle
            // the same way.
            checkbox.setOnClickListener {
                itemView.performClick()
            }
        }

    }

    override fun updateViewStatusSelected(selected: Boolean) {
        checkbox.isChecked = selected
    }
}
