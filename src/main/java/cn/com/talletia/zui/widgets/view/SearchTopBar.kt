/*
 * Search top bar that inflates its layout into itself and exposes the search box, hint and icon by
 * id lookup. Actions live in a LinearLayout container: buildAction always returns a new view but
 * attaches it only while the container has fewer children than the limit, while addCustomAction
 * inserts at an index without that check.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.zui.R

import kotlin.jvm.JvmOverloads

class SearchTopBar @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(ctx, attrs, defStyleAttr) {

    /**
     * Compared with the container's total child count, so custom actions use up slots too.
     */
    private var actionCountLimit = 4 // 导航中Action的最大数量



    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ui_view_search_topbar, this, true)
    }

    /**
     * 获取搜索输入框View
     */
    fun getSearchView(): LinearLayout {
        return findViewById(R.id.uiSearchTopBarSearchView)
    }

    /**
     * 获取搜索内容提示文本区域的View
     */
    fun getSearchHintTextView(): TextView {
        return findViewById(R.id.uiSearchTopBarSearchHint)
    }

    /**
     * 获取搜索ICON的ImageView
     */
    fun getSearchIconView(): ImageView {
        return findViewById(R.id.uiSearchTopBarSearchIcon)
    }

    /**
     * 构建TopBar中的Action项视图
     * @param tag Action项视图的TAG
     * @return 返回构建好的Action项的视图
     */
    fun buildAction(tag: String): IActionView {
        // With the default limit of 4, a fifth call returns a detached view, and getActionView
        // with its tag then returns null.
        val actionView = UIActionView( context)
        actionView.tag = tag

        // 已到Action项数量的上限，不加入新的Action项
        if ( findViewById<LinearLayout>(R.id.uiSearchTopBarActionContainer).childCount < actionCountLimit) {
            // 将动作加入到ActionContainer中
            findViewById<LinearLayout>(R.id.uiSearchTopBarActionContainer).addView(actionView)
        }

        return actionView
    }

    /**
     * 自定义Action视图并加入到Action区域
     */
    fun addCustomAction(view: View, pIndex: Int) {
        findViewById<LinearLayout>(R.id.uiSearchTopBarActionContainer)?.run {
            this.addView(view, pIndex)
        }
    }

    /**
     * 设置Action最大数量
     * @param pActionCountMax 最大数量（默认最大数量为4）
     */
    fun setActionMaxCount(pActionCountMax: Int) {
        // Lowering it removes no existing actions; it only gates later buildAction calls.
        actionCountLimit = pActionCountMax
    }


    /**
     * 获取指定TAG的Action项View
     */
    fun getActionView(tag: String): View? {
        // Returns the first match if tags repeat.
        return findViewWithTag(tag)
    }
}
