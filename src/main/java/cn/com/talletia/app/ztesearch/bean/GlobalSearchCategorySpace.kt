/*
 * Same ids and string resources as the other category enums, declared in getAllFromSpace's order,
 * with EMPTY placed before SERVICE.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory

enum class GlobalSearchCategorySpace(override val itemId: Int, private val content: Int) : GlobalSearchAllCategory {
    SPACE(6, R.string.category_space),
    CONTENT(7, R.string.category_contents),
    DOCUMENT(8, R.string.category_document),
    CONTACT(1, R.string.category_contacts),
    GROUP(2, R.string.category_group),
    CHAT(3, R.string.category_chat),
    EMPTY(10, 0),
    SERVICE(5, R.string.category_app);


    override fun getContent(context: Context?): String? {
        // Zero means no label, so EMPTY yields an empty string and never reaches getString;
        // otherwise a null context yields null.
        if (content == 0) return ""
        return context?.getString(content)
    }

}
