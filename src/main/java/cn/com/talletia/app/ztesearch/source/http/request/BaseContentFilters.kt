package cn.com.talletia.app.ztesearch.source.http.request

/** The filters of a content search: ContentFilters globally, ContentSpaceFilters inside a space. */
abstract class BaseContentFilters
