/*
 * Reacts to the outcome of a space follow or unfollow request for the search list owned by the
 * given fragment. On success it finds the adapter row at the reported position, and only if that
 * row still holds the same space id does it set its follow flag and redraw it. On failure it shows
 * a toast matching the attempted action and flips the carried spaceInfo back, undoing the
 * optimistic toggle made on click.
 */
package cn.com.talletia.app.ztesearch

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceItem
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success
import cn.com.talletia.framework.data.extension.no

class FollowSpaceObserver<T>(private val fragment: GlobalSearchAllFragment) : Observer<T> {

    override fun onChanged(ret: T?) {
        if (ret != null) {
            ret as SpaceItem
            if (ret.isSuccess) {
                ret.position?.let { position ->
                    (fragment.mAdapter.data.getOrNull(position) as? SpaceInfo)?.let { spaceInfo ->
                        if (spaceInfo.id == ret.spaceId) {
                            spaceInfo.isFollow = ret.follow ?: false
                            notifyItemChanged(position, fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
                        }
                    }
                }
            } else {
                // A failed request with follow true was a follow attempt, and a null follow counts
                // as false here.
                when (ret.follow ?: false) {
                    true -> {
                        Toast.makeText(fragment.context, R.string.search_attention_fail, Toast.LENGTH_SHORT).show()
                        Success(Unit)
                    }
                    else -> OtherWise
                }

                ret.follow?.no {
                    Toast.makeText(fragment.context, R.string.search_attention_cancle_fail, Toast.LENGTH_SHORT).show()
                }

                ret.spaceInfo?.let {
                    // The carried spaceInfo gets the opposite of the requested state, and on this
                    // path follow and position must be non-null or the assertions throw.
                    it.isFollow = ret.follow!!.not()
                    ret.position!!.let { position ->
                        notifyItemChanged(position, fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
                    }
                }
            }
        }
    }

}
