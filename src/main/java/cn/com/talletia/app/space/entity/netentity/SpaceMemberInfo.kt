package cn.com.talletia.app.space.entity.netentity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * 空间成员实体类
 *
 * @property id String               主键
 * @property employeeShortId String  用户短工号
 * @property employeeFullId String   用户完整式工号
 * @property name String             姓名
 * @property nameEn String           英文名
 * @property nationality String      国别
 * @property certificateType String  证件类型(01-护照,02-回乡证,03-外国人永居证,04-台湾居住证,05-港澳通行证,06-台胞证,07-大陆身份证,08-华侨证)
 * @property certificateNo String    证件号码
 * @property employeeStatus String   雇员状态,10-试用,40-已离职,20-已解聘,50-已入职
 * @property sex Int             用户性别
 * @property dutyEn String           英文职位
 * @property headIcon String         头像
 * @property deptName String         部门名称
 * @property deptFullName String     部门全称
 * @property deptNameEn String       英文部门名称
 * @property deptFullNameEn String   英文部门全称
 * @property deptNoHr String         人资部门码
 * @property deptNoOld String        OU部门码
 * @property email String            用户邮箱
 * @property duty String             职位
 * @property simpleNameSpell String  姓名简拼
 * @property signature String        签名
 * @property qrcodeImg String        二维码图片地址
 * @property lastUpdateTime String   最后更新时间
 * @property isAdmin Int
 */
class SpaceMemberInfo : Serializable {
    var id //主键
            : String? = null
        private set
    var employeeShortId //用户短工号
            : String? = null
        private set
    var employeeFullId //用户完整式工号
            : String? = null
        private set
    var name //姓名
            : String? = null
        private set
    var nameEn //英文名
            : String? = null
        private set
    var nationality //国别
            : String? = null
        private set
    var certificateType //证件类型(01-护照,02-回乡证,03-外国人永居证,04-台湾居住证,05-港澳通行证,06-台胞证,07-大陆身份证,08-华侨证)
            : String? = null
        private set
    var certificateNo //证件号码
            : String? = null
        private set
    var employeeStatus //雇员状态,10-试用,40-已离职,20-已解聘,50-已入职
            : String? = null
        private set
    var sex //用户性别
            = 0
        private set
    var dutyEn //英文职位
            : String? = null
        private set
    var headIcon //用户头像
            : String? = null
        private set
    var deptName //部门名称
            : String? = null
        private set
    var deptFullName //部门全称
            : String? = null
        private set
    var deptNameEn //英文部门名称
            : String? = null
        private set
    var deptFullNameEn //英文部门全称
            : String? = null
        private set
    var deptNoHr //人资部门码
            : String? = null
        private set
    var deptNoOld //OU部门码
            : String? = null
        private set
    var email //邮箱
            : String? = null
        private set
    var duty //职位
            : String? = null
        private set
    var simpleNameSpell //姓名简拼
            : String? = null
        private set
    var signature //签名
            : String? = null
        private set
    var qrcodeImg //二维码图片地址
            : String? = null
        private set

    var lastUpdateTime //最后更新时间
            : String? = null
        private set
    /**
     * This is the only property here with a public setter, so callers can change it after loading.
     */
    var isAdmin = 0

    fun getLocalName(): String? {
        // This tests for English, while getHighlightName tests for Chinese. A locale that is
        // neither shows nameEn there but name here.
        return if (Languages.isEnglish()) nameEn else name
    }

    fun getHighlightName(keyword: String?): SpannableString {
        // The name is followed directly by the short employee number, for example "A" and "1001"
        // give "A1001". Match offsets refer to this combined text.
        val source = if (Languages.isChinese()) "$name$employeeShortId" else "$nameEn$employeeShortId"
        val spannable = SpannableString(source)
        val pattern = try {
            // The keyword is quoted and matched as literal text, so characters like "." or "+"
            // match themselves. Invalid syntax returns the text with no highlight.
            Pattern.compile(Pattern.quote(keyword))
        } catch (e: PatternSyntaxException) {
            return spannable
        }

        val matcher: Matcher = pattern.matcher(source)
        // Every match gets its own colour span. The exclusive flags keep text inserted at either
        // edge uncoloured.
        while (matcher.find()) {
            spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(BaseApp.instance, R.color.blue_text)),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Members are equal only by employeeShortId. The id and all other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpaceMemberInfo

        if (employeeShortId != other.employeeShortId) return false
        return true
    }

    /**
     * This matches equals: a null employeeShortId hashes to 0.
     */
    override fun hashCode(): Int {
        return employeeShortId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SpaceMemberInfo(employeeShortId=$employeeShortId, name=$name)"
    }
}
