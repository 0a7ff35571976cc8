package cn.com.talletia.router.favorite

//收藏消息文件路径入参model
data class FavoriteMsgFilePathParam(
        var reqId: String,
        var favoriteId: String,
        var userId: String,
        var url: String,
        var urlType: Int


)
