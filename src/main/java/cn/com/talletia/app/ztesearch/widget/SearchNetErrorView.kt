package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R

/**
 * The bar over the results that says the network is down. Each search registers its track id and
 * unregisters it when its answer comes; while one is pending without a network, the bar shows.
 */
class SearchNetErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val pending = LinkedHashSet<String>()
    private var enabledTips = true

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
        trackId ?: return
        pending.add(trackId)
        if (enabledTips && !isNetworkAvailable()) visibility = View.VISIBLE
    }

    fun unRegister(trackId: String?) {
        pending.remove(trackId)
        if (pending.isEmpty() || isNetworkAvailable()) hide()
    }

    fun unRegisterAll() {
        pending.clear()
        hide()
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
