package cn.com.talletia.app.zteaccount.request

/**
 *
 * <p class="detail">
 * 查询我参与的项目
 * </p>
 *
 */
data class GetMyPorjectsRequest(
        var keyword:String = "",
        var pageSize:Int = 0,
        var pageNum:Int = 0


)
