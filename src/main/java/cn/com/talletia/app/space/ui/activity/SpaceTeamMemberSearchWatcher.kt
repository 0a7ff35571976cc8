/*
 * Reacts to edits in the member search box of SpaceTeamMemberSettingActivity. Before an edit it
 * closes the swipe menus in both lists. After an edit it gives the keyword to the search adapter
 * and clears the activity handler's queue and the view model's jobs. It then hides the search
 * panel for empty text, or 500 ms later shows the panel in a loading state and starts a team and
 * member search.
 */
package cn.com.talletia.app.space.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.app.space.R
import com.kennyc.view.MultiStateView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * 构造 SpaceTeamMemberSettingActivity 匿名内部类TextWatcher
 *
 */
class SpaceTeamMemberSearchWatcher constructor(private val activity: SpaceTeamMemberSettingActivity): TextWatcher{
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        activity.findViewById<SwipeRecyclerView>(R.id.mRecyclerView).smoothCloseMenu()
        activity.findViewById<SwipeRecyclerView>(R.id.mSearchRecyclerView).smoothCloseMenu()
    }

    override fun afterTextChanged(s: Editable) {
        // Fast edits are not skipped here; the delayed search below only runs for the latest edit.
        val keyword = s.toString()
        activity.mSearchAdapter.setKeyword(keyword)
        // Clears every pending post on the shared handler, so typing "a" then "ab" within 500 ms
        // drops the first search and runs only the one for "ab".
        activity.getHandler().removeCallbacksAndMessages(null)
        activity.mViewModel.cancelAllJobs()
        // Empty text brings back the hint, hides the delete icon and the results, and posts no
        // search.
        if (keyword.isEmpty()) {
            activity.findViewById<TextView>(R.id.mSearchHint).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.mSearchDelete).visibility = View.GONE
            activity.findViewById<MultiStateView>(R.id.mSearchMultipleStatusView).visibility =
                View.GONE
        } else {
            activity.getHandler().postDelayed({
                activity.findViewById<TextView>(R.id.mSearchHint).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.mSearchDelete).visibility = View.VISIBLE
                val searchStateView = activity.findViewById<MultiStateView>(R.id.mSearchMultipleStatusView)
                searchStateView.visibility = View.VISIBLE
                searchStateView.setViewState(MultiStateView.ViewState.LOADING)
                // spaceInfo.id must be non-null here, or the !! throws.
                activity.mViewModel.searchSpaceTeamAndMember(activity, keyword, activity.spaceInfo.id!!)
            }, 500)
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
