/*
 * A dialog that lists SpaceTeamInfo entries in a RecyclerView, where tapping a row toggles its
 * isSelect flag. A caller sets texts, colors and listeners through config, may call showLoading,
 * then fills the list with setData and opens the dialog with show(title). The chosen ids are read
 * back with getChooseTeams. The button handlers read config when clicked, so listeners can be set
 * after construction, and dismiss empties the adapter so hasData is false afterwards.
 */
package cn.com.talletia.app.space.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.SpaceTeamInfo
import cn.com.talletia.app.space.ui.adapter.SpaceMemberAddToGroupAdapter

import com.kennyc.view.MultiStateView

class SpaceMemberAddToGroupDialog(context: Context,themeResId:Int = R.style.DialogNoTitle):Dialog(context,themeResId) {
    private var config = Config(this)
    /**
     * Item count at which the list container gets a fixed 250dp height in setData.
     */
    private val MAX = 5
    class Config(
        var dialog: SpaceMemberAddToGroupDialog,
        var leftText:String? = null,
        var rightText:String? = null,
        var leftTextColor:Int? = null,
        var rightTextColor:Int? = null,
        var boldTitle:Boolean = true,
        var leftClick:View.OnClickListener? = null,
        var rightClick:View.OnClickListener? = null){
        /**
         * Width in dp, turned into pixels in init; at density 2.0 this gives 590px.
         */
        val defaultWidth = 295f
    }
    private lateinit var mAdapter:SpaceMemberAddToGroupAdapter
    init {
        // Makes the window background transparent, so only the inflated layout's own background is
        // drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_space_member_add_to_group,null)

        mAdapter = SpaceMemberAddToGroupAdapter(R.layout.item_move_to_group, null)
        view.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // The lambda reads config when the button is clicked, so listeners set later through
        // config() still apply.
        view.findViewById<Button>(R.id.btnLeft).setOnClickListener {  config.leftClick?.onClick(it)}
        view.findViewById<Button>(R.id.btnRight).setOnClickListener { config.rightClick?.onClick(it)}


        setContentView(view)
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        window?.apply {
            val layoutParams = attributes
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,config.defaultWidth,displayMetrics).toInt()
            // Writing the attributes back is what makes the window use the new width.
            window?.attributes = layoutParams
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as SpaceTeamInfo).run {
                // Changes the item in place and then redraws every row, which getChooseTeams later
                // reads.
                isSelect = !isSelect
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    fun  setData(data: List<SpaceTeamInfo>){
        if (data.isEmpty())
            // An empty list only switches to the empty state and leaves the adapter's earlier data
            // in place.
            findViewById<MultiStateView>(R.id.mMultipleStatusView).viewState = MultiStateView.ViewState.EMPTY
        else {
            findViewById<MultiStateView>(R.id.mMultipleStatusView).viewState = MultiStateView.ViewState.CONTENT
            mAdapter.setNewData(data.toMutableList())
            // 数量达到MAX个及以上时，设置固定高度
            if (data.size >= MAX) {
                findViewById<MultiStateView>(R.id.mMultipleStatusView).apply {
                    var layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.height = DisplayUtil.dip2px(this@SpaceMemberAddToGroupDialog.context, 250f).toInt()
                    this.layoutParams = layoutParams
                }
            }
        }
    }

    fun hasData():Boolean{
        return mAdapter.data.size > 0
    }

    fun showLoading(){
        findViewById<MultiStateView>(R.id.mMultipleStatusView).viewState = MultiStateView.ViewState.LOADING
        findViewById<MultiStateView>(R.id.mMultipleStatusView).apply {
            var layoutParams = this.layoutParams as LinearLayout.LayoutParams
            // -2 is WRAP_CONTENT, which undoes the fixed height that setData may have set.
            layoutParams.height = -2
            this.layoutParams = layoutParams
        }
    }

    fun getChooseTeams():Array<String>{
        val list = mAdapter.data.filter { it.isSelect }
        val array = mutableListOf<String>()
        for (space in list){
            // A null id becomes an empty string, so the array has one entry per selected team.
            array.add(space.id?:"")
        }
        return array.toTypedArray()
    }

    /**
     * 修改对话框配置
     */
    fun config(config: Config.() -> Unit): SpaceMemberAddToGroupDialog{
        // Runs the lambda with the existing Config as receiver and returns this for chaining.
        this.config.config()
        return this
    }

    fun show(title: String = ""){
        // With an empty title, the title view is hidden.
        if (title.isNotEmpty()){
            findViewById<TextView>(R.id.tvTitle).run {
                text = title
                paint.isFakeBoldText = config.boldTitle
                visibility = View.VISIBLE
            }
        }else findViewById<TextView>(R.id.tvTitle).run{
            visibility = View.GONE
        }
        // Button text is replaced only when it is non-empty; otherwise the layout's text stays.
        if (config.leftText != null && config.leftText?.isNotEmpty() == true){
            findViewById<Button>(R.id.btnLeft).text = config.leftText
        }
        if (config.rightText != null && config.rightText?.isNotEmpty() == true){
            findViewById<Button>(R.id.btnRight).text = config.rightText
        }
        config.leftTextColor?.also {
            // The colors are color resource ids, resolved through ContextCompat.
            findViewById<Button>(R.id.btnLeft).setTextColor(ContextCompat.getColor(context, it))
        }
        config.rightTextColor?.also {
            findViewById<Button>(R.id.btnRight).setTextColor(ContextCompat.getColor(context, it))
        }
        // Calls the base Dialog.show(), which needs no argument, not this overload.
        show()
    }

    override fun dismiss() {
        super.dismiss()
        // Clears the list after dismissal, so a reopened dialog starts empty until setData runs.
        mAdapter.setNewData(null)
    }
}
