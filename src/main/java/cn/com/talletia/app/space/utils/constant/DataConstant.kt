package cn.com.talletia.app.space.utils.constant

/**
 * 空间模块的地址与常量
 */
object DataConstant {

    /** 网关地址，api/ 下是 HttpConstant 的各服务；设置 "space.server" 指向另一台服务器 */
    var SPACE_BASE_URL = System.getProperty("space.server") ?: "https://api.example:443/"

    /** 静态资源（SSR 页面所引用的 js/css）地址 */
    val SSR_BASE_URL get() = SPACE_BASE_URL + "zte-rd-icenter-ssr/"

    /** 图片文件服务地址，编辑器插入图片时拼接其相对路径 */
    val FAST_DFS_BASE_URL get() = SPACE_BASE_URL + "zte-icenter-frame-filetransfer/"

    /** 内容页（SSR）：{0} 内容id {1} 评论id {2} 空间id {3} 跟踪id {4} 语言 */
    val CONTENT_SSR_URL get() = SSR_BASE_URL + "content/{0}?commentId={1}&spaceId={2}&trackId={3}&lang={4}"

    /** 非内容数据源的页面：{0} 内容id */
    val CONTENT_SSR_DEV_URL get() = SSR_BASE_URL + "dev/{0}"

    /** 内容页缓存键：{0} 内容id {1} 评论id {2} 空间id {3} 语言 */
    val CONTENT_CACHE_URL get() = SSR_BASE_URL + "content/{0}?commentId={1}&spaceId={2}&lang={3}"

    /** UDM 的接入键，由部署配置；服务端的 udm/config 下发的值优先 */
    var UDM_ACCESS_KEY = ""
    var UDM_SECRET_KEY = ""

    /** 文档服务的系统编码 */
    const val SYS_CODE_DOCUMENT = "document"

    /** 空间详情侧栏：成员管理、管理员管理 */
    const val ACT_SPACE_MEMBER_SIDER = "ACT_SPACE_MEMBER_SIDER"
    const val ACT_SPACE_ADMIN_SIDER = "ACT_SPACE_ADMIN_SIDER"
}
