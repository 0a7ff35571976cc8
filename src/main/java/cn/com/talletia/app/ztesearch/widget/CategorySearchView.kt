/*
 * Provides a scroll view that inflates a category label beside a clearable edit field, with
 * setters for the keyword, the label and the hint. The constructor reads the label's maximum width
 * from the CategorySearchView styleable before inflating. It then relays the edit field's clear
 * and text-change events to one OnEditClickListener set by the caller.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.ztesearch.R

/****************************************
 * 功能说明: 应用分类搜索view
 ***************************************/
internal class CategorySearchView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : ScrollView(context, attrs, defStyle) {
    private lateinit var mCategoryView: TextView
    private var mIvSearch: ImageView? = null
    private lateinit var mEditText: CustomClearEditText
    /**
     * Maximum label width in pixels. Only the value held when initView runs is applied, so
     * changing it later leaves the label unchanged.
     */
    var categoryWidth: Int = 0

    init {
        context?.apply {
            // Without a styled maxWidth, the default is 110dp converted to pixels. The attributes
            // and initView are processed only when a context is supplied.
            val typedArray = obtainStyledAttributes(attrs, R.styleable.CategorySearchView)
            categoryWidth = typedArray.getDimensionPixelSize(
                R.styleable.CategorySearchView_maxWidth,
                DisplayUtil.dp2px(this, 110f)
            )
            typedArray.recycle() // 回收
            initView()
        }
    }

    private fun initView() {
        // attachToRoot true makes the inflated layout a child of this view, so findViewById can
        // find its views on the next lines.
        LayoutInflater.from(context)
            .inflate(R.layout.view_category_searchview, this, true)
        mCategoryView = findViewById(R.id.mCategoryView)
        mEditText = findViewById(R.id.mEditText)
        mCategoryView.maxWidth = categoryWidth
        mEditText.setOnEditClickListener(object : CustomClearEditText.OnEditClickListener {
            // The listener field is read when each event fires, so a listener set after
            // construction still receives the events.
            override fun onClearEditor() {
                listener?.onClearEditor()
            }

            override fun onEditTextChanged(s: String) {
                listener?.onEditTextChanged(s)
            }

        })
    }

    fun setOnEditorActionListener(l: TextView.OnEditorActionListener?) {
        mEditText?.setOnEditorActionListener(l)
    }

    fun addTextChangedListener(tw: TextWatcher?) {
        mEditText?.addTextChangedListener(tw)
    }

    fun setKeyword(key: String) {
        mEditText?.setText(key)
        // Moves the cursor to the end of the new text; an empty keyword skips this call.
        if (!TextUtils.isEmpty(key)) {
            mEditText?.setSelection(key.length)
        }

    }

    fun setCategoryText(text: String?) {
        // Only GONE is undone here; an INVISIBLE label stays hidden.
        if (mCategoryView.visibility == View.GONE) {
            mCategoryView.visibility = View.VISIBLE
        }
        mCategoryView.text = text
    }

    fun setHintText(@StringRes res: Int) {
        // A resource id of 0 is ignored and the current hint is kept.
        if (res != 0) {
            mEditText.setHint(res)
        }
    }

    private var listener: OnEditClickListener? = null

    interface OnEditClickListener {
        fun onClearEditor()
        fun onEditTextChanged(s: String)
    }

    fun setOnEditClickListener(onEditClickListener: OnEditClickListener?) {
        this.listener = onEditClickListener
    }

}
