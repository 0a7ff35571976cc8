/*
 * Routes a tap on a search result row to a click handler chosen by the row's item type. The
 * type-to-handler table is built lazily on the first call and dropped by clear. The next call
 * after clear builds it again. Space-aware handlers also receive the space id, and other
 * multi-item handlers get the same arguments without it.
 */
package cn.com.talletia.app.ztesearch

import android.content.Context
import android.util.SparseArray
import cn.com.talletia.app.ztesearch.utils.handler.ChatInfoItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.ContactItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.ContentItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.DocumentItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.GroupInfoItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.ItemClickHandler
import cn.com.talletia.app.ztesearch.utils.handler.MultiItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.ServiceItemHandler
import cn.com.talletia.app.ztesearch.utils.handler.SpaceClickHandler
import cn.com.talletia.app.ztesearch.utils.handler.SpaceItemClickHandler
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

internal object MultiItemHandlerImpl{
  private var map: SparseArray<ItemClickHandler?>? = null

  fun handler(
    isGlobal: Boolean=false,
    trackId: String,
    entity: MultiItemEntity?,
    spaceId: String,
    context: Context,
    keyword: String,
    position: Int,
    supportActivity: SupportActivity?
  ){
    // A missing or empty table is filled before the lookup, so callers need no separate setup
    // step.
    if (map == null || map!!.size() == 0) {
      init()
    }
    if (entity==null || map==null){
      return
    }
    map?.let {
      var handler =it.get(entity.itemType)
      // SpaceItemClickHandler is tested first, so a handler matching both checks gets the space
      // id; item types with no entry do nothing.
      when(handler) {
        null -> {}
        is SpaceItemClickHandler -> handler.handler(isGlobal,trackId,entity,spaceId,context,keyword,position,supportActivity)
        is MultiItemHandler -> handler.handler(isGlobal,trackId,entity,context,keyword,position,supportActivity)
      }
    }
  }

  // item type -> click handler
  private fun init(){
    if (map == null) {
      map = SparseArray()
    }
    map?.let {
      // Each pair of item types shares a handler class, though every put creates its own instance.
      it.put(2,ContactItemHandler())
      it.put(3, ContactItemHandler())
      it.put(14, GroupInfoItemHandler())
      it.put(15, GroupInfoItemHandler())
      it.put(5, ContentItemHandler())
      it.put(6, ContentItemHandler())
      it.put(8, DocumentItemHandler())
      it.put(9, DocumentItemHandler())
      it.put(17, ChatInfoItemHandler())
      it.put(18, ChatInfoItemHandler())
      it.put(11, ServiceItemHandler())
      it.put(12, ServiceItemHandler())
      it.put(33, SpaceClickHandler())
      it.put(34, SpaceClickHandler())
    }
  }

  fun clear(){
    map?.clear()
    map=null
  }

}
