/*
 * Shows a short toast after a failed team-and-member search. The text depends on whether the
 * device reports a connected active network: connected gives the poor-network string, and
 * otherwise the no-network string.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes

internal class SearchSpaceTeamAndMemberError(
    val ctx: Context
): (Exception) -> Unit {
    override fun invoke(it: Exception) {
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing ConnectivityManager or no active network both fall back to false, so they
        // count as disconnected.
        val networkConnect = connectivityManager?.activeNetworkInfo?.isConnected?:false
        // A failure while connected means a poor network, otherwise there is no network at all
        val networkEvent = networkConnect.yes {
            val message = ctx.getString(R.string.network_poor)
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).apply {
                show()
            }
        }

        // The branch is chained on the value returned by yes, and the exception passed in is never
        // read.
        networkEvent.otherWise {
            val message = ctx.getString(R.string.network_null)
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).apply {
                show()
            }
        }
    }
}
