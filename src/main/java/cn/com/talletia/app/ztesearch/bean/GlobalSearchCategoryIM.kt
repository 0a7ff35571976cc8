/*
 * Pairs each search section with a numeric id and a string resource. The constants are declared in
 * the same section order that getAllFromIM uses, with EMPTY placed before DOCUMENT.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory

enum class GlobalSearchCategoryIM(override val itemId: Int, private val content: Int) : GlobalSearchAllCategory {
    CONTACT(1, R.string.category_contacts),
    GROUP(2, R.string.category_group),
    CHAT(3, R.string.category_chat),
    SERVICE(5, R.string.category_app),
    SPACE(6, R.string.category_space),
    CONTENT(7, R.string.category_contents),
    EMPTY(10, 0),
    DOCUMENT(8, R.string.category_document);



    override fun getContent(context: Context?): String? {
        // EMPTY has no resource, so a 0 maps to an empty string; a null context gives null.
        if (content == 0) return ""
        return context?.getString(content)
    }


}
