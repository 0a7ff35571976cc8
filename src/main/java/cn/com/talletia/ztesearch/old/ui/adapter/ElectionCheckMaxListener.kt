/*
 * Declares the callback fired when a check exceeds the selection limit.
 */
package cn.com.talletia.ztesearch.old.ui.adapter

interface ElectionCheckMaxListener {
    fun onCheckMaxListener()
}
