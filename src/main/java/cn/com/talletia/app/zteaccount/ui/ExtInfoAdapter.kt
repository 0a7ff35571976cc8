/*
 * Shows a person's extra profile rows in a RecyclerView, choosing one of three row layouts from
 * each item's runtime type: extended info entries, a work status row and medal rows. The caller
 * fills the list through updateAll, which also sets the index that decides which medal row hosts
 * the medal strip, and can set click, long-click and medalSize values that binding reads. Medal
 * items are gathered into medalList as their rows bind, and that list object is handed to an
 * ExtInfoInsideAdapter, so what the strip shows depends on bind order. Handlers get the bound item
 * or text through view tags.
 */
package cn.com.talletia.app.zteaccount.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.http.base.MedalUrlListInfo
import cn.com.talletia.framework.base.context
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.account.AccountDisplayDetails
import cn.com.talletia.router.account.StatusType
import cn.com.talletia.work.state.WorkStatus

import java.util.Locale

import kotlin.ExperimentalStdlibApi

/**
 * 功能描述:展示其他属性.
 */
class ExtInfoAdapter(private val mContext: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list: ArrayList<StatusType> = ArrayList()
    /**
     * Medal items gathered during binding and compared by identity; emptied only by updateAll, not
     * when rows are recycled.
     */
    private val medalList: MutableList<MedalUrlListInfo> = ArrayList()
    private var listener: View.OnClickListener? = null
    private var longListener: View.OnLongClickListener? = null
    /**
     * View type ids are 0 for status, 1 for extended info and 2 for medals; getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private val TYPE_OTHER = 0x001
    private var TYPE_STATUS = 0x000
    private val TYPE_MEDAL = 0x002
    /**
     * Set by setMedalList; any non-zero value gives a department full-name row an arrow and makes
     * it clickable.
     */
    private var medalSize = 0
    /**
     * Index in medalList whose row hosts the medal strip. It stays -1 until updateAll runs, and
     * since a medal just added always has index 0 or more, no row matches then.
     */
    private var length = -1

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    fun setOnLongClickListener(longListener: View.OnLongClickListener) {
        this.longListener = longListener
    }

    fun setMedalList(size: Int) {
        this.medalSize = size
    }

    /**
     * Anything that is neither ExtendInfo nor WorkStatus counts as a medal and is later cast to
     * MedalUrlListInfo, so the list must hold only these three kinds.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is AccountDisplayDetails.ExtendInfo -> TYPE_OTHER
            is WorkStatus -> TYPE_STATUS
            else -> TYPE_MEDAL
        }
    }

    fun getList(): List<StatusType> {
        return list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_OTHER) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.li_namecard_extinfo, parent, false)
            ViewHolder(view)
        } else if (viewType == TYPE_STATUS) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.li_namecard_status, parent, false)
            StatusViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.li_namecard_medal, parent, false)
            MedalViewHolder(view)
        }
    }

    /**
     * Phone rows store their item in itemView.tag; clearing it keeps a reused holder from carrying
     * the previous row's item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.tag = null
    }

    @ExperimentalStdlibApi
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_MEDAL -> { //勋章
                val userNameInfo = list[position]
                val medalViewHolder = holder as MedalViewHolder
                // The identity check stops a medal from being added again when its row binds a
                // second time after scrolling.
                if (medalList.none { it === userNameInfo }) {
                    medalList.add(userNameInfo as MedalUrlListInfo)
                }
                // Example: after updateAll(items, 2), medal rows A, B and C binding in that order
                // give medalList [A], then [A, B], then [A, B, C]. Only C's index 2 equals length,
                // so only C's row gets the strip, showing A, B and C. The cast passes the same
                // list object, not a copy.
                if (length == medalList.indexOfFirst { it === userNameInfo }) {
                    medalViewHolder.recyclerView.adapter = ExtInfoInsideAdapter(mContext, medalList as ArrayList<MedalUrlListInfo>)
                    medalViewHolder.nameMedal.text = context().getText(R.string.user_person_Medal)
                    medalViewHolder.lineLong.visibility = View.VISIBLE
                    medalViewHolder.medalId.visibility = View.VISIBLE
                }
                // The click handler finds the medal item through this tag.
                medalViewHolder.medalId.tag = userNameInfo
                medalViewHolder.medalId.setOnClickListener(listener)
            }
            TYPE_STATUS -> { //状态
                val statusInfo = list[position] as WorkStatus
                val statusViewHolder = holder as StatusViewHolder
                statusViewHolder.name.text = context().getText(R.string.user_person_status)
                statusViewHolder.btn.visibility = View.VISIBLE
                statusViewHolder.btn.setImageResource(statusInfo.imageRes)
                statusViewHolder.value.text = context().getText(statusInfo.text)
                statusViewHolder.lineShort.visibility = View.GONE
                statusViewHolder.lineLong.visibility = View.VISIBLE
            }
            else -> { //其他属性
                val extendInfo = list[position] as AccountDisplayDetails.ExtendInfo
                // Capitalizes the first letter with the default locale and writes it back, so the
                // list entry itself is changed.
                extendInfo.name = extendInfo.name.capitalize(Locale.getDefault())
                val viewHolder = holder as ViewHolder?
                viewHolder!!.nameCardId.visibility = View.VISIBLE
                // Entries that are not mobile, outside, inside or landline phones take this
                // branch; phone entries use the grouped layout below.
                if (!extendInfo.isMobile() && !extendInfo.isOutlinePhone()
                        && !extendInfo.isInlinePhone()
                        && !extendInfo.inLandlinePhone()) {
                    viewHolder!!.tvRemark.visibility = View.GONE
                    viewHolder.btn.visibility = View.GONE
                    viewHolder.lineShort.visibility = View.GONE
                    viewHolder.lineLong.visibility = View.VISIBLE
                    if (extendInfo.isEmail()) { //邮箱
                        viewHolder.value.setTextColor(mContext.resources.getColor(R.color.account_menu_text))
                        viewHolder.btn.visibility = View.VISIBLE
                        viewHolder.btn.setBackgroundResource(R.drawable.person_email)
                        viewHolder.value.tag = extendInfo.value
                        viewHolder.value.setOnLongClickListener(longListener)
                    } else {
                        viewHolder.value.setTextColor(mContext.resources.getColor(R.color.account_menu_text_gray))
                    }
                    //部门全称
                    if (extendInfo.isDeptFullName() && medalSize != 0) {
                        viewHolder.btn.visibility = View.VISIBLE
                        viewHolder.btn.setBackgroundResource(R.drawable.namecard_right_arrow)
                        viewHolder.nameCardId.tag = extendInfo
                        viewHolder.nameCardId.setOnClickListener(listener)
                    } else {
                        // Tag, listener and clickability are all cleared because holders are
                        // reused; a former department row would otherwise keep its click handler.
                        viewHolder.nameCardId.tag = null
                        viewHolder.nameCardId.setOnClickListener(null)
                        viewHolder.nameCardId.isClickable = false
                    }
                    viewHolder.name.text = extendInfo.name
                    viewHolder.value.text = extendInfo.value
                } else { //座机，内线，分机
                    viewHolder!!.value.setTextColor(mContext.resources.getColor(R.color.account_menu_text))
                    // isFirst and isEnd place the entry within a run of phone entries. Only the
                    // first shows the label, a short divider separates entries inside the run, and
                    // a long one closes it. For a run of three, the first gets the label and a
                    // short line, the middle gets no label and a short line, and the last gets no
                    // label and a long line. A single entry gets the label and a long line.
                    if (extendInfo.isFirst && extendInfo.isEnd) {
                        viewHolder.name.text = extendInfo.name
                        viewHolder.lineShort.visibility = View.GONE
                        viewHolder.lineLong.visibility = View.VISIBLE
                    } else if (extendInfo.isFirst) {
                        viewHolder.name.text = extendInfo.name
                        viewHolder.lineShort.visibility = View.VISIBLE
                        viewHolder.lineLong.visibility = View.GONE
                    } else if (extendInfo.isEnd) {
                        viewHolder.name.text = ""
                        viewHolder.lineShort.visibility = View.GONE
                        viewHolder.lineLong.visibility = View.VISIBLE
                    } else {
                        viewHolder.name.text = ""
                        viewHolder.lineShort.visibility = View.VISIBLE
                        viewHolder.lineLong.visibility = View.GONE
                    }
                    if (extendInfo.isShowCallLogo()) {
                        // A long press reads the formatted number from the value tag, while a
                        // click on the whole row gets the ExtendInfo item.
                        viewHolder.value.tag = extendInfo.getNumberInfo()
                        viewHolder.value.setOnLongClickListener(longListener)
                        holder.itemView.tag = extendInfo
                        holder.itemView.setOnClickListener(listener)
                        viewHolder.btn.visibility = View.VISIBLE
                        // With infoType 3 the button is made visible but its background is left as
                        // it was.
                        if (extendInfo.infoType != 3) {
                            viewHolder.btn.setBackgroundResource(R.drawable.img_phone_call)
                        }

                        // An entry with no value hides its container and both dividers.
                        if (TextUtils.isEmpty(extendInfo.value)) { // 无电话号码，则隐藏电话布局
                            viewHolder.nameCardId.visibility = View.GONE
                            viewHolder.lineShort.visibility = View.GONE
                            viewHolder.lineLong.visibility = View.GONE
                        }
                    } else {
                        viewHolder.btn.visibility = View.GONE
                    }
                    viewHolder.value.text = extendInfo.getNumberInfo()
                    // 显示手机、座机、分机号码的备注
                    if (TextUtils.isEmpty(extendInfo.getRemarkLineInfo(Languages.isChinese()))) {
                        viewHolder.tvRemark.visibility = View.GONE
                    }else{
                        viewHolder.tvRemark.visibility = View.VISIBLE
                        viewHolder.tvRemark.text = extendInfo.getRemarkLineInfo(Languages.isChinese())
                    }
                }
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameCardId: LinearLayout = view.findViewById(R.id.nameCard_id)
        val name: TextView = view.findViewById(R.id.name)
        val value: TextView = view.findViewById(R.id.value)
        val btn: ImageView = view.findViewById(R.id.btn)
        val tvRemark: TextView = view.findViewById(R.id.tvRemark)
        val lineLong: TextView = view.findViewById(R.id.line_long)
        val lineShort: TextView = view.findViewById(R.id.line_short)
    }

    inner class StatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val value: TextView = view.findViewById(R.id.value)
        val btn: ImageView = view.findViewById(R.id.btn)
        val lineLong: TextView = view.findViewById(R.id.line_long)
        val lineShort: TextView = view.findViewById(R.id.line_short)
    }

    inner class MedalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameMedal: TextView = view.findViewById(R.id.name_medal)
        val recyclerView: RecyclerView =
                view.findViewById(R.id.person_medal_recycler)
        val medalId: LinearLayout = view.findViewById(R.id.medal_id)
        val lineLong: TextView = view.findViewById(R.id.line_long)
        val lineShort: TextView = view.findViewById(R.id.line_short)

        /**
         * Each medal row gets its own horizontal layout manager when created, so the inner adapter
         * set during binding lays the medals out in one row.
         */
        init {
            val linearLayoutManager = LinearLayoutManager(
                    medalId.context, LinearLayoutManager.HORIZONTAL, false)
            linearLayoutManager.isAutoMeasureEnabled = true
            recyclerView.layoutManager = linearLayoutManager
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces all rows and restarts medal gathering; size becomes length, the medalList index
     * whose row will host the strip. Synchronized on the adapter instance.
     */
    @Synchronized
    fun updateAll(extendInfo: List<StatusType>, size: Int) {
        list.clear()
        list.addAll(extendInfo)
        // Cleared so that medals from the previous data do not stay in the strip.
        medalList.clear()
        length = size
        notifyDataSetChanged()
    }
}
