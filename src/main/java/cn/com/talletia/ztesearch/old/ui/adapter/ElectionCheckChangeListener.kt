/*
 * Declares the callback that reports a row's checkbox state change.
 */
package cn.com.talletia.ztesearch.old.ui.adapter

interface ElectionCheckChangeListener {
    fun onItemCheckChanged(item: ElectionCommonAdapter.ElectionAdapterData?, isChecked: Boolean)
}
