package cn.com.talletia.app.space.entity.netentity

import android.annotation.SuppressLint

import cn.com.talletia.app.space.utils.SpaceLogger

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * @property id String?              文档id
 * @property title String?           文档名
 * @property level Int               所属层级
 * @property parentPath String?      根路径ID，以/分隔
 * @property currentVersion String?  当前版本
 * @property operatorName String?    操作者名字
 * @property updateDate String?      时间
 * @property operateType String?     文档操作（"create"：创建，"edit"：编辑，"delete"：删除）
 * @property type String?            文档类型（"CONTENT"：图文，"DIR"：目录，"LINK"：表格，"SLIDE"：演示，"TEXT"：文档）
 * @property docSize Long            文档大小
 */
class SpaceLatestInfo {
    var id //文档id
            : String? = null
        private set
    var title //文档名
            : String? = null
        private set
    var level //所属层级
            = 0
        private set
    var parentPath //根路径ID，以/分隔
            : String? = null
        private set
    var currentVersion //当前版本
            : String? = null
        private set
    var operatorName //操作者名字
            : String? = null
        private set
    private var updateDate //时间
            : String? = null
    var operateType //文档操作（"create"：创建，"edit"：编辑，"delete"：删除）
            : String? = null
        private set
    private var type //文档类型（"CONTENT"：图文，"DIR"：目录，"LINK"：表格，"SLIDE"：演示，"TEXT"：文档）
            : String? = null
    var docSize //文档大小
            : Long = 0
        private set

    // type 为 null 时按 CONTENT 处理
    //type 文档类型（"CONTENT"：图文，"DIR"：目录，"LINK"：表格，"SLIDE"：演示，"TEXT"：文档)
    fun getType(): String? {
        // A null type is reported as "CONTENT", so this never returns null even though it is
        // declared nullable.
        return type ?: "CONTENT"
    }

    /**
     * 获取格式化后的编辑日期（同年时不显示年份）
     *
     * @return String
     */
    val formattedDate: String?
        @SuppressLint("SimpleDateFormat") get() {
        // Unlike SpaceEditInfo, this pattern has no milliseconds. parse(String) does not need to
        // consume the whole text, so a trailing fraction is ignored.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return try {
            val date = sdf.parse(updateDate ?: return null)
            // The same year shows month, day and time. Other years show the full date and drop the
            // time.
            val format: SimpleDateFormat = if (isSameYear(date)) {
                //同年显示月日和时间
                SimpleDateFormat("MM-dd HH:mm")
            } else {
                //跨年显示完整年月日
                SimpleDateFormat("yyyy-MM-dd")
            }
            format.format(date)
        } catch (ex: ParseException) {
            SpaceLogger.e("SpaceLatestInfo", "$ex")
            // Unparsable text is returned unchanged.
            updateDate
        }
    }

    /**
     * 是否是同一年
     *
     * @param date Date
     * @return Boolean
     */
    private fun isSameYear(date: Date): Boolean {
        // The year comes from the default time zone and is compared with the current device year.
        val calendar1 = Calendar.getInstance()
        calendar1.time = date
        val year1 = calendar1.get(Calendar.YEAR)
        val calendar2 = Calendar.getInstance()
        calendar2.time = Date()
        val year2 = calendar2.get(Calendar.YEAR)
        return year1 == year2
    }
}
