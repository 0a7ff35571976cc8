/*
 * Holds the web page search group as a BaseResponse of ContentSearchListInfo.
 */
package cn.com.talletia.app.space.entity.netentity.response

import androidx.annotation.Keep
import cn.com.talletia.app.space.entity.netentity.ContentSearchListInfo

/**
 * 全局搜索的结果，按应用分组；空间只取页面（webPage）
 */
@Keep
class GlobalSearchResponse {
    /**
     * Reading this lateinit before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var webPage: BaseResponse<ContentSearchListInfo>
}
