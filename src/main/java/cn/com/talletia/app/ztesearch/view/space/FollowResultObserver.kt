/*
 * Applies the result of a follow or unfollow request for a space to the search list. On success it
 * checks that the adapter row at the result's position still holds the same space id, sets that
 * row's follow flag, redraws it and posts a SPACE_FOLLOW event on LiveEventBus. On failure it
 * shows a toast for the attempted action, sets the flag on the result's spaceInfo back to the
 * opposite of the requested value, and redraws the row. SpaceSearchFragment flips the flag before
 * the request completes, so this observer is what confirms or undoes that change.
 */
package cn.com.talletia.app.ztesearch.view.space

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.SpaceItem
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.router.search.SearchEnumEventType
import cn.com.talletia.router.search.SearchSpaceEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 描述：关注、取消关注 结果监听
 *
 */
class FollowResultObserver<T>(fragment: SpaceSearchFragment) : Observer<T> {

    private val fragment = fragment

    override fun onChanged(t: T) {
        t?.let {
            // Every value is cast to SpaceItem, whatever T is.
            val followBeen = t as SpaceItem

            if (followBeen.isSuccess){
                followBeen.position?.let { position ->
                    val space = fragment.mAdapter?.data?.getOrNull(position)
                    // The id check stops a stale position from marking a different space if the
                    // list changed while the request was pending.
                    if (space != null && space.id == followBeen.spaceId){
                        // A null follow value counts as not followed.
                        space.isFollow = followBeen.follow ?: false
                        notifyItemChanged(position, fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView))

                        //通知更新关注状态
                        val event = SearchSpaceEvent(SearchEnumEventType.SPACE_FOLLOW, hashMapOf(
                            Pair("spaceId", followBeen.spaceId?:""),
                            Pair("follow", followBeen.follow ?: false)
                        ))
                        val observable = LiveEventBus.get(SearchSpaceEvent::class.java)
                        // Any observer of SearchSpaceEvent receives this, including the fragment's
                        // own listener, which updates every row with this spaceId.
                        observable.post(event)
                    }
                }
            } else {
                // A true follow value means a follow failed. False means an unfollow failed. Null
                // shows no toast.
                followBeen.follow?.yes {
                    Toast.makeText(fragment.context, R.string.search_attention_fail, Toast.LENGTH_SHORT).show()
                }

                followBeen.follow?.no {
                    Toast.makeText(fragment.context, R.string.search_attention_cancle_fail, Toast.LENGTH_SHORT).show()
                }

                //失败 回退
                followBeen.spaceInfo?.let {
                    // This undoes the fragment's early toggle. For example, if a follow=true
                    // request fails, isFollow returns to false.
                    it.isFollow = followBeen.follow!!.not()

                    // Uses -1 when the result carries no position.
                    val position = followBeen.position ?: -1

                    notifyItemChanged(position, fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
                }
            }
        }

    }
}
