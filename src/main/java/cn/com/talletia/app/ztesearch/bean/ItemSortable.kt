/*
 * A list entry with a view type, a sort index and a natural ordering.
 */
package cn.com.talletia.app.ztesearch.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

interface ItemSortable:MultiItemEntity,Comparable<ItemSortable>{
    val index:Int
}
