package cn.com.talletia.app.projects

/**
 * 常用常量定义.
 */
object Constants {
    /**
     * 默认分页数据量
     */
    const val DEFAULT_PAGE_SIZE = 30
}
