/*
 * These extension getters pick name and post text by language, without the English-name fallback
 * that the class's own getDisplayName has, and they give supplier users an empty department.
 * JvmName stops the function's JVM name from clashing with the property getter getDisplayDept.
 */
package cn.com.talletia.ztesearch.entrance.data

import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.ztesearch.entrance.utils.StringUtils

/**
 * 多语言获取姓名
 */
val EntranceProjectMember.displayName : String?
    get() {
        return if (Languages.isChinese()) accountName else accountNameEn
    }

/**
 * 多语言获取部门
 */
val EntranceProjectMember.displayDept : String?
    get() {
        // 供应商用户不显示部门
        return if (StringUtils.isSupplier()) "" else if (Languages.isChinese()) postName else postNameEn
    }

/**
 * The department to show, as a call.
 */
@JvmName("displayDeptOf")
fun EntranceProjectMember.getDisplayDept(): String? = displayDept
