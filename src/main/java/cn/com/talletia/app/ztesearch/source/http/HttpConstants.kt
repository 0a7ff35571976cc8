package cn.com.talletia.app.ztesearch.source.http

/** 接口成功标识 */
const val SUCCESS_CODE = "0000"

/** 搜索接口地址 */
const val URL_SEARCH = "zte-km-icenter-search/search"

/** 获取热词 */
const val GET_HOTWORDS = "zte-km-icenter-search/suggestion/hot_words"

/** 自动补全等 */
const val GET_PROMPT = "zte-km-icenter-search/suggestion/prompts?device=mobile"

/** 设置常用联系人置顶 */
const val SET_CONTACT_TOP = "zte-km-icenter-addresearch/user/setContactsTop"
