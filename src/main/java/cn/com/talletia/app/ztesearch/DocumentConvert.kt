/*
 * Fills one document search row and reduces the service's timestamps to short dates. The title,
 * creator name and creator id are drawn as spans. The icon comes from the first extension list
 * that holds the file extension, and the size is formatted for the device locale. The time row
 * prefers the update date over the creation date and shortens it with convertTime.
 */
package cn.com.talletia.app.ztesearch

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.utils.Languages
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

 fun convertDocItem(context: Context,helper: BaseViewHolder, item: DocumentInfo) {

    //高亮
    val spanColor = ContextCompat.getColor(context, R.color.highlight)
    //标题，作者名字，作者工号文本颜色
    val textColor = ContextCompat.getColor(context, R.color.note_color)
    val textColorHide = ContextCompat.getColor(context, R.color.search_normal_text_color)
    // Flagged items use the note color both as text color and as span color, so matches blend into
    // the rest of the text.
    if (item.needTittleGrey()) {
        //标题，作者名字，作者工号变灰色特殊标记
        helper.setTextColor(R.id.tv_doc_name, textColor)
        helper.setText(R.id.tv_doc_name, item.getFileNameSpan(textColor))

        helper.setText(R.id.tv_content, item.getCreatorNameSpan(textColor))

        helper.setText(R.id.tv_creator_no, item.getCreatorIdSpan(textColor))
    } else {
        helper.setTextColor(R.id.tv_doc_name, textColorHide)
        helper.setText(R.id.tv_doc_name, item.getFileNameSpan(spanColor))

        helper.setText(R.id.tv_content, item.getCreatorNameSpan(spanColor))

        helper.setText(R.id.tv_creator_no, item.getCreatorIdSpan(spanColor))
    }
    // The checks run in order and the first list holding the extension wins; an extension found in
    // none of them gets the unknown icon.
    if (item.EXCEL.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_xls)
    } else if (item.PDF.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_pdf)
    } else if (item.TXT.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_text)
    } else if (item.PPT.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_ppt)
    } else if (item.DOC.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_word)
    } else if (item.VIDEO.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_mp4)
    } else if (item.PIC.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_pic)
    } else if (item.ZIP.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_zip)
    } else if (item.AUDIO.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_audio)
    } else if (item.INSTALL.contains(item.fileExtention)) {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_install)
    } else {
        helper.setImageResource(R.id.doc_icon , R.drawable.doc_unknown)
    }

    // Formatter.formatFileSize turns the byte count into a locale-aware string with a unit such as
    // kB or MB.
    val fileSize = Formatter.formatFileSize(context, item.fileSize)
    helper.setText(R.id.tv_size, fileSize )

    var timeStr: String?
    if (!StringUtils.isEmpty(item.cntUpdateDate)) {
        helper.setText(R.id.tv_update_or_create, context.getString(R.string.zte_search_update)  )
        timeStr = item.cntUpdateDate
    } else {
        helper.setText(R.id.tv_update_or_create,  context.getString(R.string.zte_search_create)  )
        timeStr = item.createDate
    }
    //中文和英文及其他语言刷选掉对应的文件 文档提供的为中文模式的时间
    Languages.isChinese().no {
        helper.setText(R.id.tv_update_or_create,"")
    }
    val spanTimeText= convertTime(timeStr!!)
    helper.setText(R.id.tv_create_time, spanTimeText +"" )

}

@SuppressLint("SimpleDateFormat")
fun convertTime(time: String): String? {
    var text: String? = time
    text = if (TextUtils.isEmpty(time)) {
        ""
    } else {
        try {
            val formatter: DateTimeFormatter = ISODateTimeFormat.dateTimeParser()
            val formatter2: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            //时间转化
            val date: DateTime = formatter.parseDateTime(time)
            date.toString(formatter2)
        } catch (e: Exception) {
            text
        }
    }
    return text
}
