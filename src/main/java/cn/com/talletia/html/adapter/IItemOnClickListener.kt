/*
 * Callbacks for a tap or long press on a list item, with its position.
 */
package cn.com.talletia.html.adapter

interface IItemOnClickListener<T> {

    fun onItemClickListener(position : Int, item: T)

    fun onItemLongClickListener(position : Int, item: T)
}
