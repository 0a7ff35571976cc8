package cn.com.talletia.app.ztesearch.bean

/**显示条目*/
const val PAGE_COUNT = 3
