/*
 * Shows project search results in a paged list and remembers the keyword that came with the latest
 * new or appended page. Each bound row highlights that keyword in its project name.
 */
package cn.com.talletia.app.projects.ui.adapter

import android.graphics.Color
import android.widget.TextView
import cn.com.talletia.android.util.setKeyWordHighlight
import cn.com.talletia.app.projects.R
import cn.com.talletia.router.projects.data.ProjectInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProjectListSearchAdapter :BaseQuickAdapter<ProjectInfo, BaseViewHolder>(R.layout.item_project_default,null), LoadMoreModule{

    /**
     * Holds the keyword from the most recent setNewData or addData call. Every row bound from then
     * on uses it, including rows that were already loaded.
     */
    private var keyword:String = ""

    fun setNewData(keyword:String,data:MutableList<ProjectInfo>?){
        this.keyword = keyword
        super.setNewData(data)
    }

    fun addData(keyword: String,data: List<ProjectInfo>){
        this.keyword = keyword
        super.addData(data)
    }

    override fun convert(helper: BaseViewHolder, item: ProjectInfo) {
        val tvProjectDefaultName = helper.getView<TextView>(R.id.projectDefaultName)
        println("convert item -> $keyword, ${item.projectName}")
        // A null project name is shown as an empty string. Highlighting is skipped for an empty
        // keyword or one containing '?' or '*', so a search for "ab*" shows plain names.
        tvProjectDefaultName.text = if(keyword.isNotEmpty() && !keyword.contains('?', true) && !keyword.contains('*', true)){
            setKeyWordHighlight(item.projectName ?: "", keyword, Color.parseColor("#00A0FF"))
        }else{
            (item.projectName ?: "")
        }
    }
}
