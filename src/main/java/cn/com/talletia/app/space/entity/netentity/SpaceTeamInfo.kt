/*
 * Models a team inside a space, with optional sub-teams and members. It builds highlighted
 * SpannableStrings for search results, one from the team name plus member count and one from a
 * capped list of member names. Both builders quote the keyword, find each literal match and color
 * it blue, skipping matches in the part that should stay plain. Identity is the id alone, used by
 * both equals and hashCode.
 */
package cn.com.talletia.app.space.entity.netentity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class SpaceTeamInfo: Serializable {
    //团队id
    var id: String? = null
        /**
         * Fields with a private setter are read-only outside the class, while chName, teamType,
         * level, teams, members, memberCount and isSelect can be changed by any caller.
         */
        private set
    //创建时间
    var createDate: String? = null
        private set
    //创建人
    var createBy: String? = null
        private set
    //更新时间
    var updateDate: String? = null
        private set
    //更新人
    var updateBy: String? = null
        private set
    //团队名称，英文
    var enName: String? = null
        private set
    //团队名称，中文
    var chName: String? = null
    //团队类型
    var teamType: Int = 0
    //是否为管理员
    var isAdmin: Int = 0
        private set
    //空间团队关联id
    var fid: String? = null
        private set
    var spaceId: String? = null
        private set
    //展示层级
    var level: Int = 0
    //组织架构id
    var sourceId:String? = null
        private set
    //组织来源类型
    var sourceType:String? = null
        private set
    //组织来源系统
    var sourceSys:String? = null
        private set
    //群组id
    var jgGroupId:String?= null
        private set
    //子团队
    var teams: List<SpaceTeamInfo>? = null
    //团队成员
    var members: List<SpaceMemberInfo>? = null
    //成员数统计
    var memberCount: Int = 0
    // 创建团队时选择团队
    var isSelect: Boolean = false

    //获取显示名称，英文环境下取英文，否则取中文
    val name: String?
        get() = if (Languages.isEnglish()) {
            enName
        } else {
            chName
        }


    //高亮需要名称
    fun getHighlightName(keyword: String?): SpannableString {
        // The count suffix is added only when memberCount is non-zero, so chName "Dev" with 3
        // members gives "Dev ( 3 ) ".
        var strName = if (memberCount == 0) chName else chName + " ( " + memberCount + " ) "

        val spannableString = SpannableString(strName!!)
        val pattern: Pattern?
        try {
            // The keyword is matched as literal text. If it cannot be compiled, the name comes
            // back with nothing highlighted.
            pattern = Pattern.compile(Pattern.quote(keyword))
        } catch (e: PatternSyntaxException) {
            return spannableString
        }

        val matcher = pattern!!.matcher(strName)
        // Matches starting at or after index stay plain. In "Dev ( 3 ) " the first '(' is at 4, so
        // the count is never colored; with no suffix, index is the full length, so nothing real is
        // skipped.
        val index = if (memberCount == 0) strName.length else strName.indexOf("(")
        while (matcher.find()) {
            //成员数部分不高亮
            if (index != -1 && matcher.start() >= index) {
                continue
            }
            //匹配项设置高亮
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        BaseApp.instance,
                        R.color.blue_text
                    )
                ),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    //高亮需要展示
    fun getHighlightDes(keyword: String?): SpannableString {
        var strDes: String = BaseApp.instance.resources.getString(R.string.space_search_result_include)
        if (!members.isNullOrEmpty()){
            // At most the first five members are listed, each as name then employeeShortId with no
            // separator, joined by commas: members A/1 and B/2 give the prefix plus "A1,B2".
            val count = if (members!!.size > 5) 5 else members!!.size
            val stringBuilder = StringBuilder(strDes)
            for (i in 0 until count){
                val member = members!![i]
                // A Chinese locale uses the member's name field, and every other language uses
                // nameEn.
                if (Languages.isChinese()){
                    stringBuilder.append(member.name).append(member.employeeShortId)
                }else{
                    stringBuilder.append(member.nameEn).append(member.employeeShortId)
                }
                if (i < count - 1) stringBuilder.append(",")
            }
            strDes = stringBuilder.toString()
        }
        //匹配描述
        val spannableStringDes = SpannableString(strDes)
        val patternDes:Pattern?
        try {
            patternDes = Pattern.compile(Pattern.quote(keyword))
        }catch (e:PatternSyntaxException){
            return spannableStringDes
        }
        val matcherDes = patternDes!!.matcher(strDes);
        //包含：不用匹配
        while (matcherDes.find()) {
            // Any match that begins inside the prefix text is skipped, even one that runs past its
            // end; the prefix length is reread from resources for each match.
            if (matcherDes.start() < BaseApp.instance.resources.getString(R.string.space_search_result_include).length) continue
            //匹配项设置高亮
            spannableStringDes.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        BaseApp.instance,
                        R.color.blue_text
                    )
                ),
                matcherDes.start(),
                matcherDes.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringDes!!
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires the exact same runtime class, so a subclass instance never equals a
        // SpaceTeamInfo; two teams with null ids compare equal.
        if (o == null || javaClass != o.javaClass) return false
        val spaceInfo = o as SpaceTeamInfo
        return this.id == spaceInfo.id
    }

    override fun hashCode(): Int {
        // Hashes the id only, giving 0 for a null id, which keeps it consistent with equals.
        return this.id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SpaceTeamInfo(id=$id, spaceId=$spaceId, fid=$fid, chName=$chName, teamType=$teamType, isAdmin=$isAdmin)"
    }

}
