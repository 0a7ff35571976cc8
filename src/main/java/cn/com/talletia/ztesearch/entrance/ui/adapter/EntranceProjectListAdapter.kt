/*
 * Shows project names in a list and highlights the current search keyword in each name. Both
 * setNewData and addData store the keyword before passing the items to the base adapter. Every
 * later convert call then reads that stored keyword. A keyword containing ? or * is shown without
 * highlighting.
 */
package cn.com.talletia.ztesearch.entrance.ui.adapter

import android.graphics.Color
import android.widget.TextView

import cn.com.talletia.android.util.setKeyWordHighlight
import cn.com.talletia.router.projects.data.EntranceProjectInfo
import cn.com.talletia.ztesearch.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EntranceProjectListAdapter : BaseQuickAdapter<EntranceProjectInfo, BaseViewHolder>(R.layout.item_project_default) {

    private var keyword = ""

    fun setNewData(keyword: String, data: MutableList<EntranceProjectInfo>?) {
        this.keyword = keyword
        super.setNewData(data)
    }

    /**
     * All rows share one keyword, so rows already shown will also highlight this new keyword when
     * they are rebound.
     */
    fun addData(keyword: String, data: MutableList<EntranceProjectInfo>) {
        this.keyword = keyword
        super.addData(data)
    }

    override fun convert(helper: BaseViewHolder, item: EntranceProjectInfo) {
        val nameText = helper.getView<TextView>(R.id.projectDefaultName)
        println("convert item -> $keyword, ${item.projectName}")
        // An empty keyword skips highlighting, and a null project name is shown as an empty
        // string.
        nameText.text =
                if (keyword.isNotEmpty() && !(keyword.contains("?", true)
                        || keyword.contains("*", true))) {
                    setKeyWordHighlight(item.projectName ?: "", keyword,
                            Color.parseColor("#00A0FF"))
                } else {
                    item.projectName ?: ""
                }

    }
}
