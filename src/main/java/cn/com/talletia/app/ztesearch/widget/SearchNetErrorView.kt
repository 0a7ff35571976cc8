/*
 * Keeps a set of pending track ids that register and unRegister change, and checks the active
 * network at each change to show or hide the bar; setEnable(false) keeps it from showing. A
 * network callback, registered while attached, hides the bar on any newly available network. It
 * tells the listener only if the bar had been visible.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R

/**
 * The bar over the results that says the network is down. Each search registers its track id and
 * unregisters it when its answer comes; while one is pending without a network, the bar shows.
 * While the bar is on screen, its listener hears when a network comes back.
 */
class SearchNetErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnNetworkConnectListener {
        fun onConnected()
    }

    /**
     * As a set, it keeps one entry for a track id registered twice, so a single unRegister removes
     * it.
     */
    private val pending = LinkedHashSet<String>()
    private var enabledTips = true
    private var connectListener: OnNetworkConnectListener? = null
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // onAvailable runs off the main thread; post moves the view work onto the UI thread.
            post {
                // Read before hide(), so onConnected fires only when the bar was really showing.
                val shown = visibility == View.VISIBLE
                hide()
                if (shown) connectListener?.onConnected()
            }
        }
    }

    init {
        gravity = Gravity.CENTER
        setText(R.string.search_error_tips_bad_network_connect)
        setTextColor(ContextCompat.getColor(context, R.color.search_net_error_text_color))
        visibility = View.GONE
    }

    fun setEnable(enable: Boolean) {
        enabledTips = enable
        if (!enable) hide()
    }

    fun register(trackId: String?) {
        // Null ids are ignored here, and unRegister(null) then finds nothing to remove.
        trackId ?: return
        pending.add(trackId)
        if (enabledTips && !isNetworkConnected()) visibility = View.VISIBLE
    }

    fun unRegister(trackId: String?) {
        pending.remove(trackId)
        // The bar stays only while ids remain pending and there is still no network.
        if (pending.isEmpty() || isNetworkConnected()) hide()
    }

    fun unRegisterAll() {
        pending.clear()
        hide()
    }

    fun setOnNetworkConnectListener(listener: OnNetworkConnectListener?) {
        connectListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so the callback lives only while the
        // view is attached.
        connectivity()?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    override fun onDetachedFromWindow() {
        connectivity()?.unregisterNetworkCallback(networkCallback)
        super.onDetachedFromWindow()
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun connectivity() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    fun isNetworkConnected(): Boolean = connectivity()?.activeNetworkInfo?.isConnected == true
}
