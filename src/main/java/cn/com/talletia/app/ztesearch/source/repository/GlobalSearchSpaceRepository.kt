package cn.com.talletia.app.ztesearch.source.repository

/**
 *
 * <p>全局搜索空间仓库
 *
 **/
class GlobalSearchSpaceRepository:BaseSearchRepository() {

}
