@file:JvmName("GroupInfoKt")

package cn.com.talletia.app.base.data.api.model

/**
 * Description <群组类型配置> <br>
 */

/** 家园群 */
const val SPACE_GROUP = 2
/** 广播群 */
const val PUB_GROUP = 3
