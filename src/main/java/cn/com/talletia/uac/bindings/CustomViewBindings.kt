/*
 * A data-binding adapter for the "setAdapter" attribute. On each binding it marks the RecyclerView
 * as fixed size, gives it a new vertical LinearLayoutManager, and sets the adapter, which may be
 * null.
 */
package cn.com.talletia.uac.bindings

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object CustomViewBindings {

    @BindingAdapter("setAdapter")
    @JvmStatic fun bindRecyclerViewAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?)
    {
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(recyclerView.context)
            setAdapter(adapter)

        }
    }
}
