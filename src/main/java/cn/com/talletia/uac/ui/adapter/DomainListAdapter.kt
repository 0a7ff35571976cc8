package cn.com.talletia.uac.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.uac.databinding.DomainItemLayoutBinding
import cn.com.talletia.uac.model.DomainInfo
import cn.com.talletia.uac.viewmodel.DomainCheckViewModel

/**
 * Rows of the domain check list: each row binds the view model and its position, and reads its
 * domain through the view model.
 */
class DomainListAdapter(private val layoutId: Int, private val viewModel: DomainCheckViewModel) :
    RecyclerView.Adapter<DomainListAdapter.Holder>() {

    var domains: ArrayList<DomainInfo>? = null

    class Holder(val binding: DomainItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.viewModel = viewModel
        holder.binding.position = position
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = domains?.size ?: 0
}
