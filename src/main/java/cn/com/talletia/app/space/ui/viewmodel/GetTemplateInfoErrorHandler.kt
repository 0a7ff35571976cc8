/*
 * Exception callback that ignores the exception and picks one of two short toasts based on
 * connectivity. It asks the connectivity service whether the active network is connected. If it
 * is, the toast says network_poor; otherwise it says network_null.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import cn.com.talletia.app.space.R
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

internal class GetTemplateInfoErrorHandler(private val context: Context):(Exception)->Unit{
    override fun invoke(it: Exception) {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo
            ?.isConnected
            .let { bo ->
                (if (bo == true) {
                    Success(Toast.makeText(context, context.getString(R.string.network_poor), Toast.LENGTH_SHORT)
                        .apply {
                            this.show()
                        })
                } else {
                    // This branch runs when bo is false or null, for example when there is no
                    // ConnectivityManager or no active network. It maps to the network_null toast
                    // below.
                    OtherWise
                })
            }.let { x ->
                when (x) {
                    is Success -> {
                        // The network_poor toast has already been shown inside the Success branch
                        // above, so this value is only produced, not used.
                        x.data
                    }
                    OtherWise -> {
                        Toast.makeText(context, context.getString(R.string.network_null), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
    }

}
