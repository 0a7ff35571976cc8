/*
 * A quick adapter over Division items, built with layout id 0, whose convert step binds nothing to
 * the row holder.
 */
package com.talletia.officelocation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletia.officelocation.model.Division

class CommonAdapter : BaseQuickAdapter<Division, BaseViewHolder>(0) {
    override fun convert(helper: BaseViewHolder, item: Division) {
    }
}
