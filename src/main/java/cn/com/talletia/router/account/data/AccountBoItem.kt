package cn.com.talletia.router.account.data

import java.io.Serializable
import java.util.ArrayList

/**
 * 同事榜元素类。显示数据模型
 */
data class AccountBoItem(var pinyinFirst: String = "",// 首字母
                         var data: ArrayList<AccountDisplayInfo>? = null// 一个字母开头的一系列账号数据
                         ): Serializable
