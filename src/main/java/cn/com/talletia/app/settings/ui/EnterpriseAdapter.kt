/*
 * Binds each TenantEntity to an item_enterprise row. The selection mark shows only when isSelected
 * is exactly true, so false or null hide it. The name text comes from bizNameCn.
 */
package cn.com.talletia.app.settings.ui

import android.view.View
import android.widget.TextView

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.enterprise.entity.TenantEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EnterpriseAdapter(items:MutableList<TenantEntity>)
    :BaseQuickAdapter<TenantEntity, BaseViewHolder>(R.layout.item_enterprise,items) {
    override fun convert(helper: BaseViewHolder, item: TenantEntity) {
        helper.getView<TextView>(R.id.ivSelect).visibility = when(item.isSelected){
            true->View.VISIBLE
            else->View.GONE
        }
        helper.setText(R.id.tvName,item.bizNameCn)
    }
}
