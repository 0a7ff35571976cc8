package cn.com.talletia.router.message

import cn.com.talletia.router.message.bean.FavoriteAttachDownLoadResponse

/** Told of the progress and the end of favorite message attachment downloads. */
interface FavoriteMsgObserver {
    fun onDownLoadFavoriteMsgAttachNotify(response: FavoriteAttachDownLoadResponse)
}
