/*
 * Generic callback that reports item taps and long presses with the item's position and typed
 * value.
 */
package com.talletia.officelocation.adapter

interface IRvItemOnClickListener<T> {
    /**
     * 点击事件，回调给页面
     */
    fun onItemClickListener(position: Int, item: T)
    fun onItemLongClickListener(position: Int, item: T)
}
