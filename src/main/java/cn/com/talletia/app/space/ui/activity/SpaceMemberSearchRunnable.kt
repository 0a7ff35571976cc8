/*
 * Runs one search once the watcher's debounce delay has passed. It switches the search bar to its
 * typing state and shows the result area in a loading state. It then asks the view model to search
 * the teams and members of the current space for the captured text.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.app.space.R
import com.kennyc.view.MultiStateView

internal class SpaceMemberSearchRunnable(
    private val watcher: SpaceMemberSearchWatcher,
    private val searchInputText: String
) : Runnable {
    override fun run() {
        watcher.activity.findViewById<TextView>(R.id.mSearchHint).visibility = View.GONE
        watcher.activity.findViewById<ImageView>(R.id.mSearchDelete).visibility = View.VISIBLE
        watcher.activity.findViewById<com.kennyc.view.MultiStateView>(R.id.mSearchMultipleStatusView).visibility = View.VISIBLE
        watcher.activity.findViewById<com.kennyc.view.MultiStateView>(R.id.mSearchMultipleStatusView)
            .viewState = MultiStateView.ViewState.LOADING
        watcher.activity.mViewModel.searchSpaceTeamAndMember(
            watcher.activity, searchInputText,
            watcher.activity.spaceInfo.id!!
        )
    }

}
