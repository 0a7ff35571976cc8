/*
 * Binds one content search result to a list row: the title, and the preview when there is body
 * text, are drawn with matches in the highlight color. The source line depends on where the item
 * came from. Workbench items hide the author view and name the owner, with different wording when
 * the author's short id equals the signed-in user's number. All other items show the author span
 * and the trimmed space name.
 */
package cn.com.talletia.app.ztesearch

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.utils.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal fun convertContent(context: Context,helper: BaseViewHolder, item: ContentInfo) {

        val spanText = item.getContentTitleSpan(ContextCompat.getColor(context, R.color.highlight))
        helper.setText(R.id.tv_content_title,spanText)
        // Empty content hides the preview with GONE, so its space collapses; the else branch must
        // show it again because recycled rows may still be hidden.
        if (StringUtils.isEmpty(item.content)){
            helper.getView<TextView>(R.id.preview_text) .visibility= View.GONE
        } else{
            helper.setVisible(R.id.preview_text,true)
            val spanPreviewText= item.getContentSpan(ContextCompat.getColor(context, R.color.highlight))
            helper.setText(R.id.preview_text,spanPreviewText)
        }

        var createStr: String?
        if (!StringUtils.isEmpty(item.contentFrom) && "WORKBENCH"==item.contentFrom){
            helper.getView<TextView>(R.id.tv_content).visibility= View.INVISIBLE
            var author=item.author?:""
            var employeeShortId =StringUtils.getEmployeeShortId(author)

            createStr = if (employeeShortId == AccountApiUtils.getCurrUserNo()) {
                context.getString(R.string.content_from_my_workbench)
            }else{
                context.getString(R.string.content_from_workbench,author)
            }
            helper.setText(R.id.tv_create_time, createStr )
        } else{
            helper.getView<TextView>(R.id.tv_content).visibility= View.VISIBLE
            val spanContentText= item.getAuthorSpan(ContextCompat.getColor(context, R.color.highlight),context)
            helper.setText(R.id.tv_content, spanContentText)
            // A null space name or a null trim result falls back to an empty string before it is
            // put into the text.
            var spaceName= StringUtils.trim(item.spaceName?:"")?:""
            createStr = context.getString(R.string.content_from_space,spaceName )
            helper.setText(R.id.tv_create_time, createStr )
        }
}
