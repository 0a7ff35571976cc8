/*
 * Base for views that list search categories. The vertical layout is a bold label on top and a
 * three-column RecyclerView grid below it. Both children are built while the object is being
 * constructed. The subclass supplies the data through setCategory. The subclass handles taps
 * through onCategoryClick, which receives the tapped adapter item cast to T.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.CategoryAdapter
import cn.com.talletia.app.ztesearch.bean.category.Category
import cn.com.talletia.app.ztesearch.utils.dp2px

/**
 * 搜索类型视图
 * @ClassName:      SearchEmptyView
 */
 abstract class SearchEmptyView<T : Category> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
),
    CategoryView<T> {

    protected var mContext: Context? = context
    /**
     * The adapter exists before init runs, so subclasses can fill it from setCategory during
     * construction.
     */
    protected var mAdapter: CategoryAdapter<T> = CategoryAdapter()

    init {
        // This runs while the base class is being constructed, before any subclass property
        // initializers. When setCategory is called from here, subclass fields are still unset.
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        val labelTV = TextView(context)
        val labelParam = MarginLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp2px(context, 40f)
            bottomMargin = dp2px(context, 25f)
        }
        with(labelTV) { 
            gravity = Gravity.CENTER
            layoutParams = labelParam
            setText(R.string.search_type_label)
            setTextColor(ContextCompat.getColor(context , R.color.color_313B40))
            textSize = 12f
            setTypeface(Typeface.DEFAULT_BOLD)
            id = R.id.tv_search_label
        }

        addView(labelTV)
    
        val recyclerView = RecyclerView(context)   
        with(recyclerView){ 
            id = R.id.recyclerView
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
            )
            
            // Items flow in rows of three; for example, 7 categories take 3 rows, and the last row
            // holds one item.
            layoutManager = GridLayoutManager(mContext , 3)
            adapter = mAdapter
        } 
  
        addView(recyclerView)

        // 事件处理
        mAdapter.addChildClickViewIds(R.id.tv_search_label)

        //数据设置
        setCategory()
        // A row tap turns its position into the adapter item and passes it on as T. The cast is
        // unchecked, so the items must really be of the subclass type.
        mAdapter.setOnItemClickListener { _, _, position ->
            val category: Category = mAdapter.getItem(position)
            onCategoryClick(category as T)
        }
    }
}
