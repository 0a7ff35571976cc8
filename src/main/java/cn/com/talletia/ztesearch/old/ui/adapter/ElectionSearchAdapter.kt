/*
 * Shows election search results, each row with a selection marker, and keeps the list collapsed to
 * a few rows until it is expanded. On every bind, handleCheckStyle reads ElectionCache to decide
 * whether a row is selectable and already chosen. It then sets the marker's visibility and the
 * row's click behaviour. Clicking a selectable row posts an add or delete event on EventBus and
 * reports the new checked state to electionCheckChangeListener. getItemCount and toggleExpand
 * share isExpand to cap or release the row count.
 */
package cn.com.talletia.ztesearch.old.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity
import cn.com.talletia.ztesearch.old.utils.ElectionCache

import org.greenrobot.eventbus.EventBus

class ElectionSearchAdapter(var mContext: Context) : ElectionCommonAdapter(mContext) {
    /**
     * When false, getItemCount caps the visible rows at DEFAULT_SHOW_COUNT; toggleExpand flips it.
     */
    var isExpand = false
    companion object {
        private const val DEFAULT_SHOW_COUNT = 3;
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.election_item_election_search, parent, false)
        return SearchViewHolder(view)
    }

    /**
     * The click listener and marker visibility are reset on every bind, so a recycled view never
     * keeps the previous item's state. Holders that are not SearchViewHolder are left untouched.
     */
    override fun handleCheckStyle(parentHolder: CommonViewHolder, item: ElectionAdapterData) {
        if (parentHolder is SearchViewHolder) {
            with(parentHolder) {
                // Resets the icon before any marker image is loaded over it.
                selectionFilter.setImageResource(R.drawable.election_action_btn)
                if (ElectionCache.enable(item)) {
                    // Already chosen: the marker is shown, and a click posts ElectionDelEvent and
                    // reports unchecked. electionCheckChangeListener and originData must be
                    // non-null when the row is clicked.
                    if (ElectionCache.contains(item)) {
                        loadFilterImage(item, selectionFilter)
                        selectionFilter.visibility = View.VISIBLE
                        parentHolder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                EventBus.getDefault().post(ElectionIndexActivity.ElectionDelEvent(item.originData!!))
                                electionCheckChangeListener!!.onItemCheckChanged(item, false)
                            }
                        })

                    } else {
                        // Not chosen: the marker is hidden, and a click posts ElectionAddEvent and
                        // reports checked.
                        selectionFilter.visibility = View.GONE

                        parentHolder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                EventBus.getDefault().post(ElectionIndexActivity.ElectionAddEvent(item.originData!!))
                                electionCheckChangeListener!!.onItemCheckChanged(item, true)
                            }
                        })
                    }
                } else {
                    // Items that ElectionCache does not enable still show the marker.
                    loadFilterImage(item, selectionFilter)
                    selectionFilter.visibility = View.VISIBLE

                    // Items that cannot be selected ignore clicks
                    parentHolder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                        }
                    })
                }
            }
        }
    }

    private fun loadFilterImage(item: ElectionAdapterData, filterImage: ImageView) {
        GlideUtils.loadImage(mContext, R.drawable.election_select_filter, filterImage)
    }

    fun toggleExpand() {
        isExpand = !isExpand
        // A full refresh is used because the number of rows changes.
        notifyDataSetChanged()
    }

    /**
     * Collapsed example: 5 items show 3 rows and 2 items show 2. Expanded returns the parent's
     * full count.
     */
    override fun getItemCount(): Int {
        return if (isExpand) {
            super.getItemCount()
        } else {
            if (list.size>DEFAULT_SHOW_COUNT){
                DEFAULT_SHOW_COUNT
            }else{
                list.size
            }
        }
    }

    /**
     * Adds the marker image to the common holder's views.
     */
    inner class SearchViewHolder(itemView: View) : CommonViewHolder(itemView) {
        var selectionFilter: ImageView = itemView.findViewById(R.id.election_filter)
    }


}
