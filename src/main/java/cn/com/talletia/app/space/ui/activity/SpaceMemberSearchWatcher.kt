/*
 * Drives live member search from the search box. Each edit closes open swipe menus in both lists,
 * updates the adapter's keyword, drops any pending search and calls cancelAllJobs on the view
 * model. Empty text restores the hint and hides the results; other text schedules a
 * SpaceMemberSearchRunnable after 500 ms.
 */
package cn.com.talletia.app.space.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.app.space.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

internal class SpaceMemberSearchWatcher(
    val activity: SpaceMemberSettingActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        activity.findViewById<SwipeRecyclerView>(R.id.mRecyclerView).smoothCloseMenu()
        activity.findViewById<SwipeRecyclerView>(R.id.mSearchRecyclerView).smoothCloseMenu()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val searchInputText: String = s.toString()
        activity.mSearchAdapter.setKeyword(searchInputText)
        // Clearing every pending callback means only the last edit within 500 ms runs a search:
        // typing a then b removes the run for a and posts one for ab.
        activity.getHandler().removeCallbacksAndMessages(null)
        activity.mViewModel.cancelAllJobs()
        if (searchInputText.isEmpty()) {
            activity.findViewById<TextView>(R.id.mSearchHint).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.mSearchDelete).visibility = View.GONE
            activity.findViewById<com.kennyc.view.MultiStateView>(R.id.mSearchMultipleStatusView)
                .visibility = View.GONE
        } else {
            // Debounce the search until typing pauses
            activity.getHandler().postDelayed(
                SpaceMemberSearchRunnable(this, searchInputText),
                500L
            )
        }
    }
}
