/*
 * Converts contact search results into filter buckets and binds a single contact to a list row.
 * convertToFilterBucket builds one bucket per contact. It prefers the newer department names
 * whenever they are non-empty. convertContact fills in the name, the employee id and the
 * department (or a highlighted phone span), loads a round avatar, and shows the chat icon only
 * when the message module is available.
 */
@file:JvmName("ContactConvertKt")

package cn.com.talletia.app.ztesearch

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.ztesearch.bean.BucketOthers
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.loadCircleAvatar
import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun convertToFilterBucket(items: List<ContactInfo>?, isDoc: Boolean): List<FilterBucket> {
    // Null input yields an empty list rather than null.
    return arrayListOf<FilterBucket>().also { list ->
        items?.forEach { item ->
            val filterBucket = FilterBucket().apply {
                // For documents the key is the short id alone. Otherwise it is the name and id
                // concatenated, for example "Li" and "123" give "Li123".
                key = if (isDoc) item.employeeShortId else item.name + item.employeeShortId
                value = ""
                others = BucketOthers().also { others ->
                    others.deptFullName = if (!StringUtils.isEmpty(item.newDeptFullName)) {
                        item.newDeptFullName
                    } else {
                        item.deptFullName
                    }
                    others.deptFullNameEn = if (!StringUtils.isEmpty(item.newDeptFullNameEn)) {
                        item.newDeptFullNameEn
                    } else {
                        item.deptFullNameEn
                    }
                    others.headIcon = item.headIcon
                    others.employeeShortId = item.employeeShortId
                    // id and employeeShortId both receive the same short id.
                    others.id = item.employeeShortId
                    others.name = item.name
                    others.nameEn = item.nameEn
                }
            }
            list.add(filterBucket)
        }
    }
}

fun convertContact(context: Context, keyword: String, helper: BaseViewHolder, item: ContactInfo?) {
    item?.let {
        // trim may return null, so an empty string is highlighted in its place.
        helper.setText(R.id.tv_contact_name, StringUtils.highLightWithText(StringUtils.trim(it.displayName) ?: "", keyword, context))
        var orgInfoContent = StringUtils.trim(it.employeeShortId).orEmpty()
        // A null phoneMatch counts as false. On a phone match the id is shown without
        // highlighting, and the department slot shows the matched phone span instead.
        if (item.phoneMatch == true) {
            helper.setText(R.id.tv_contact_no, orgInfoContent)
            helper.setText(R.id.tv_contact_department, item.getPhoneOrTelSpan(context, ContextCompat.getColor(context, R.color.highlight)))
        } else {
            helper.setText(R.id.tv_contact_no, StringUtils.highLightWithText(orgInfoContent, keyword, context))
            helper.setText(R.id.tv_contact_department, StringUtils.trim(it.displayDeptFullName))
        }
        val ivContactIcon = helper.getView<ImageView>(R.id.iv_contact_icon)
        //联系人头像使用圆形加载
        ivContactIcon.loadCircleAvatar(context, item.headIcon)
        // The container is always shown, but the chat icon inside it is visible only when the
        // "message" module is available.
        helper.getView<View>(R.id.chat_icon_container).visibility = View.VISIBLE
        val hasMessageModule = AppConfigApiUtils.isModuleAvailable("message")
        SearchLog.d("convertContact", "hasMessageModule=" + hasMessageModule)
        helper.setVisible(R.id.iv_chat_icon, hasMessageModule)
    }
}
