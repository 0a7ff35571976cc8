/*
 * Builds a title bar for service pages by inflating a fixed layout into this RelativeLayout and
 * exposing setters for its parts: a left image, a close image, a title with an optional arrow, two
 * right-side images, two right-side texts and a bottom divider. Construction reads the XML
 * attributes first, then inflates the layout and applies them, so the title, back image and
 * divider follow the declared attributes. After that, callers change each child only through the
 * setters, which mostly switch it between VISIBLE and GONE or swap its content and show it. Click
 * callbacks go either through the platform OnClickListener or the nested BtOnClickListener, which
 * takes no arguments.
 */
package com.talletia.ztetransiturl.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import cn.com.talletia.app.base.R
import cn.com.talletia.app.base.ui.BaseApp

import com.alibaba.android.arouter.utils.TextUtils

/**
 * Needs a context whose theme can resolve the ServiceTopBar styleable; JvmOverloads lets layout
 * inflation call the two-argument constructor.
 */
class ServiceTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val mContext = context

    /**
     * Left image slot; hidden unless the show-back-image attribute, a setLeftImage overload or
     * setShowLeftImage makes it visible.
     */
    private lateinit var ivLeft: ImageView
    /**
     * Public so callers can reach the right image views directly; getMoreView and setMoreShow also
     * work on the first one.
     */
    lateinit var rightFirst: ImageView
    lateinit var rightSecond: ImageView

    private lateinit var tvRight: TextView
    private lateinit var tv_right_second: TextView
    private lateinit var iv_close: ImageView
    private lateinit var rl_title: RelativeLayout
    private lateinit var title_arrow: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvLine: View

    //是否显示左边图标
    private var isShowLeftImage = false

    //leftImage
    private lateinit var mLeftImage: Drawable

    //标题
    private var mTitle = ""

    //右边1按钮
    private val rightFirstUsable = true

    //右边2按钮
    private val rightSecondUsable = true

    //是否显示底部分割线
    private var isShowBottomLine = false

    /**
     * Order matters: initView reads mTitle, mLeftImage, isShowLeftImage and isShowBottomLine, so
     * the attributes must be parsed before the layout is built.
     */
    init {
        initAttrs(attrs, defStyleAttr)
        initView()
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttrs(set: AttributeSet?, defStyleAttr: Int) {
        val ta = mContext.theme.obtainStyledAttributes(set, R.styleable.ServiceTopBar, defStyleAttr, 0)
        // indexCount covers only attributes actually given in XML or the style, so a missing one
        // leaves its field at its default; with only a title set the count is 1 and
        // isShowBottomLine stays false, which hides the divider.
        val attrCount = ta.indexCount
        for (i in 0 until attrCount) {
            val attr = ta.getIndex(i)
            if (attr == R.styleable.ServiceTopBar_microServiceTitle) {
                mTitle = ta.getString(attr)
            } else if (attr == R.styleable.ServiceTopBar_microServiceShowBackImage) {
                isShowLeftImage = ta.getBoolean(attr, false)
            } else if (attr == R.styleable.ServiceTopBar_microServiceBackImage) {
                // mLeftImage is lateinit and assigned only here, so initView checks isInitialized
                // before reading it.
                mLeftImage = ta.getDrawable(attr)
            } else if (attr == R.styleable.ServiceTopBar_microServiceIsShowBottomLine) {
                // The true fallback applies only when the attribute is present, so it never
                // replaces the field's false default.
                isShowBottomLine = ta.getBoolean(attr, true)
            }
        }
        // Recycling returns the TypedArray for reuse; ta must not be read after this.
        ta.recycle()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The inflated root becomes a single child of this bar, and every later setter acts on
        // views found inside it.
        val view: RelativeLayout = inflater.inflate(R.layout.view_service_topbar, null) as RelativeLayout
        title_arrow = view.findViewById<View>(R.id.title_arrow) as ImageView
        rl_title = view.findViewById<View>(R.id.rl_title) as RelativeLayout
        ivLeft = view.findViewById<View>(R.id.iv_first_left) as ImageView
        iv_close = view.findViewById<View>(R.id.iv_close) as ImageView
        rightFirst = view.findViewById<View>(R.id.iv_right) as ImageView
        tvRight = view.findViewById<View>(R.id.tv_right) as TextView
        rightSecond = view.findViewById<View>(R.id.iv_right_second) as ImageView
        tv_right_second = view.findViewById<View>(R.id.tv_right_second) as TextView
        tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        tvLine = view.findViewById(R.id.line_view)

        addView(view)
        // An empty title leaves tvTitle with whatever text the layout gives it.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle)
        }
        if (::mLeftImage.isInitialized) {
            ivLeft.setImageDrawable(mLeftImage)
        }
        // Visibility follows only the show flag; a back image declared without the flag is loaded
        // but stays hidden.
        ivLeft.visibility = if (isShowLeftImage) View.VISIBLE else View.GONE
        tvLine.visibility = if (!isShowBottomLine) View.GONE else View.VISIBLE
    }

    fun setTitleText(title: String) {
        mTitle = title
        tvTitle.text = mTitle
    }

    fun configDebugEntryOnTitleView(listener: BtOnClickListener) {
        // The handler returns true, so a long press on the title is reported as handled and not
        // passed on.
        tvTitle.setOnLongClickListener(OnLongClickListener {
            true
        })
    }

    /**
     * 设置右边1文字
     */
    fun setRightFirstText(text: String) {
        tvRight.text = text
        tvRight.visibility = View.VISIBLE
    }

    /**
     * 设置右边1按钮是否可以点点击
     */
    fun setRightFirstTvEnable(isUsable: Boolean) {
        setTvEnable(tvRight, isUsable)
    }


    /**
     * 设置右边2按钮是否可以点点击
     */
    fun setRightSecondTvEnable(isUsable: Boolean) {
        setTvEnable(tv_right_second, isUsable)
    }

    /**
     * Usable state is shown only by text color, blue when usable and gray otherwise; the view's
     * enabled flag and any click listener stay as they are.
     */
    private fun setTvEnable(tv: TextView, isUsable: Boolean) {
        tv.setTextColor(
            when (isUsable) {
                true -> resources.getColor(R.color.h5_blue_text)
                else -> resources.getColor(R.color.h5_gray)
            }
        )
    }

    /**
     * 设置右边2文字
     */
    fun setRightSecondText(text: String) {
        tv_right_second.text = text
        tv_right_second.visibility = View.VISIBLE
    }

    /**
     * 设置右边1文字颜色
     */
    fun setRightTextColor(@ColorInt i: Int) {
        tvRight.setTextColor(i)
    }


    /**
     * 设置右边2文字颜色
     */
    fun setRightSecondTextColor(@ColorInt i: Int) {
        tv_right_second.setTextColor(i)
    }

    /**
     * Same effect as setTvRightFirstVisible.
     */
    fun setRightFirstTvVisible(isShow: Boolean) {
        tvRight.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setRightSecondTvVisible(isShow: Boolean) {
        tv_right_second.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Each image setter also makes its view visible, so a hidden slot appears as soon as content
     * is set.
     */
    fun setLeftImage(@DrawableRes resId: Int) {
        ivLeft.setImageResource(resId)
        ivLeft.visibility = View.VISIBLE
    }

    /**
     * A null drawable is ignored: the current image and its visibility stay unchanged.
     */
    fun setLeftImage(drawable: Drawable?) {
        if (drawable != null) {
            ivLeft.setImageDrawable(drawable)
            ivLeft.visibility = View.VISIBLE
        }
    }

    fun setLeftImage(bitmap: Bitmap) {
        ivLeft.setImageBitmap(bitmap)
        ivLeft.visibility = View.VISIBLE
    }

    fun setRightFirstImage(@DrawableRes resId: Int) {
        rightFirst.setImageResource(resId)
        rightFirst.visibility = View.VISIBLE
    }

    fun setRightSecondImage(@DrawableRes resId: Int) {
        rightSecond.setImageResource(resId)
        rightSecond.visibility = View.VISIBLE
    }

    fun setShowLeftImage(isShow: Boolean) {
        ivLeft.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setShowRightFristImage(isShow: Boolean) {
        rightFirst.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setShowRightSecondImage(isShow: Boolean) {
        rightSecond.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置关闭按钮显示与隐藏
     */
    fun setShowCloseImage(isShow: Boolean) {
        iv_close.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置是否显示线
     */
    fun setShowLine(isShow: Boolean) {
        tvLine.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    fun setRightFirstImage(drawable: Drawable) {
        rightFirst.setImageDrawable(drawable)
        rightFirst.visibility = View.VISIBLE
    }

    fun setRightSecondImage(drawable: Drawable) {
        rightSecond.setImageDrawable(drawable)
        rightSecond.visibility = View.VISIBLE
    }

    fun setRightFirstImage(bmp: Bitmap) {
        rightFirst.setImageBitmap(bmp)
        rightFirst.visibility = View.VISIBLE
    }

    fun setRightSecondImage(bmp: Bitmap) {
        rightSecond.setImageBitmap(bmp)
        rightSecond.visibility = View.VISIBLE
    }

    fun setLeftImageClickListener(listener: OnClickListener) {
        ivLeft.setOnClickListener(listener)
    }

    fun setCloseImageClickListener(listener: OnClickListener) {
        iv_close.setOnClickListener(listener)
    }

    fun setRightFirstTextClickListener(listener: BtOnClickListener) {
        tvRight.setOnClickListener { listener.onClickListener() }
    }

    fun setRightSecondTextClickListener(listener: BtOnClickListener) {
        tv_right_second.setOnClickListener { listener.onClickListener() }
    }

    fun setRightFirstImageClickListener(listener: BtOnClickListener) {
        rightFirst.setOnClickListener { listener.onClickListener() }
    }

    fun setRightSecondImageClickListener(listener: BtOnClickListener) {
        rightSecond.setOnClickListener { listener.onClickListener() }
    }

    /**
     * Returns the first right image view, the same view the setRightFirstImage overloads write to.
     */
    fun getMoreView(): ImageView {
        return rightFirst
    }

    fun setMoreShow(isShow: Boolean) {
        // The more icon is loaded only when showing; hiding leaves the current image in place, so
        // a later setIvRightFirstVisible(true) shows whatever image was last set.
        if (isShow) {
            rightFirst.setImageResource(R.drawable.h5_bar_more)
        }
        rightFirst.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Hides all four right-side controls, leaving the title, arrow, left image, close image and
     * divider as they are.
     */
    fun initBts() {
        rightFirst.visibility = View.GONE
        rightSecond.visibility = View.GONE
        tvRight.visibility = View.GONE
        tv_right_second.visibility = View.GONE
    }

    fun setIvRightFirstVisible(isVisible: Boolean) {
        rightFirst.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTvRightFirstVisible(isVisible: Boolean) {
        tvRight.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setIvRightSecondVisible(isVisible: Boolean) {
        rightSecond.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTvRightSecondVisible(isVisible: Boolean) {
        tv_right_second.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * @param isDown 箭头是否向下
     */
    fun setTitleArrowStatus(isDown: Boolean) {
        // Showing the arrow is part of every call; the drawables come from the application
        // resources through BaseApp, not from this view's context.
        title_arrow.visibility = View.VISIBLE
        when (isDown) {
            true -> title_arrow.setImageDrawable(
                BaseApp.getInstance().resources.getDrawable(R.drawable.ico_title_arrow_down)
            )
            else -> title_arrow.setImageDrawable(
                BaseApp.getInstance().resources.getDrawable(R.drawable.ico_title_arrow_up)
            )
        }
    }

    /**
     * 设置箭头显示/隐藏
     */
    fun setTitleArrowVisible(isVisible: Boolean) {
        title_arrow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 传null为取消点击事件
     * @param listener 点击事件
     */
    fun setTitleArrowClickListener(listener: BtOnClickListener?) {
        // The click goes on the title text rather than the arrow image, and replaces any click
        // listener set earlier on tvTitle.
        tvTitle.setOnClickListener { listener?.onClickListener() }
    }

    /**
     * The callback takes no arguments, so it can't tell which view was tapped; each setter wraps
     * it in a platform click listener on its own view.
     */
    interface BtOnClickListener {
        fun onClickListener()
    }
}
