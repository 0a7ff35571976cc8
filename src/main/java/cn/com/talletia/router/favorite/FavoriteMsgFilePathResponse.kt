package cn.com.talletia.router.favorite

//收藏消息文件路径出参model
data class FavoriteMsgFilePathResponse(
        var reqId: String ="",
        var favoriteId: String = "",
        var userId: String = "",
        var url: String = "",
        var filePath: String = "",
        var fileName: String = "",
        var urlType: Int = 0,
        var isExist: Boolean = false
)
