/*
 * Contract for a feed of a dynamic code, its countdown text and an on-demand refresh.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.LiveData

interface DataSource {
    val dynamicCode: LiveData<String>
    val countDown: LiveData<String>
    suspend fun refreshCode(isAutoRefresh: Boolean): String
}
