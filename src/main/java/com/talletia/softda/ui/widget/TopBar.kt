/*
 * Builds a custom title bar by inflating a fixed layout into this RelativeLayout and binding its
 * left icon, close icon, title, title arrow, two right icons, two right texts and bottom line. The
 * constructor first reads styled XML attributes into fields, then inflates the layout and applies
 * the title, left icon visibility and bottom line visibility from those fields. After
 * construction, callers use public setters to change text, images, colors, visibility and click
 * handlers. Image and text setters also make their view visible. Button click handlers wrap the
 * nested single-method BtOnClickListener in a View lambda.
 */
package com.talletia.softda.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R

import com.alibaba.android.arouter.utils.TextUtils

/**
 * 自定义的topbar
 */
class TopBar
/**
 * 构造方法
 * @param context              Context
 * @param attrs                AttributeSet
 * @param defStyleAttr         int
 */
@JvmOverloads
constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {
    // 配置TopBar基础信息
    private var mTitle: String = ""
    // Filled only when the XML supplies the attribute at styleable index 0.
    private lateinit var mLeftImage: Drawable

    // Each child reference is bound in initView. The init block runs initView inside the
    // constructor, so every public setter can use these references once the object exists.
    private lateinit var title_arrow: ImageView
    private lateinit var rl_title: RelativeLayout
    private lateinit var ivLeft: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvLine: View
    // Public, so callers can reach the first right icon directly. moreView returns this same
    // instance.
    lateinit var rightFirst: ImageView
    private lateinit var tvRight: TextView
    lateinit var rightSecond: ImageView
    private lateinit var tv_right_second: TextView
    private lateinit var iv_close: ImageView

    private val rightFirstUsable = true
    private val rightSecondUsable = true
    // 是否显示底部线
    private var isShowBottomLine: Boolean = false
    // 左侧按钮是否显示
    private var isShowLeftImage: Boolean = false

    // initAttrs must run first because initView reads mTitle, isShowLeftImage and isShowBottomLine
    // to set up the inflated views.
    init {
        //初始化配置属性
        initAttrs(attrs, defStyleAttr)
        //初始化视图
        initView()
    }

    /**
     * 初始化配置属性
     * @param attrs       AttributeSet
     * @param defStyleAttr int
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleRes is 0, so values come only from the XML attrs and the theme's defStyleAttr.
        // The array must be recycled before the method returns.
        val typedArray = mContext.theme.obtainStyledAttributes(attrs, R.styleable.ServiceTopBar, defStyleAttr, 0)

        // indexCount counts only attributes that actually have values, so unset attributes keep
        // their field defaults. For example, if the XML sets only the title, n is 1 and the loop
        // runs once with attr 3. Both flags stay false, and initView hides the left icon and the
        // line.
        val n = typedArray.indexCount

        for (i in 0 until n) {
            val attr = typedArray.getIndex(i)
            // 属性下标：0 左侧图片，1 是否显示底部线，2 是否显示左侧图片，3 标题
            when (attr) {
                0 -> mLeftImage = typedArray.getDrawable(attr)
                1 -> isShowBottomLine = typedArray.getBoolean(attr, true)
                2 -> isShowLeftImage = typedArray.getBoolean(attr, false)
                3 -> mTitle = typedArray.getString(attr)
            }
        }

        // Recycling returns the array to the system, so it must not be read after this line.
        typedArray.recycle()

    }


    /**
     * 初始化视图
     */
    private fun initView() {
        // Inflating with a null parent ignores the layout_* attributes on the layout's root. The
        // root is then attached by addView with default layout params.
        val view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(com.talletia.softda.R.layout.view_service_topbar, null) as RelativeLayout
        //获取控件实例
        title_arrow = view.findViewById(com.talletia.softda.R.id.title_arrow)
        rl_title = view.findViewById(com.talletia.aeow.R.id.rl_title)
        ivLeft = view.findViewById(com.talletia.softda.R.id.iv_first_left)
        iv_close = view.findViewById(com.talletia.softda.R.id.iv_close)

        rightFirst = view.findViewById(com.talletia.softda.R.id.iv_right)
        tvRight = view.findViewById(com.talletia.aeow.R.id.tv_right)
        rightSecond = view.findViewById(com.talletia.softda.R.id.iv_right_second)
        tv_right_second = view.findViewById(com.talletia.softda.R.id.tv_right_second)

        tvTitle = view.findViewById(com.talletia.aeow.R.id.tv_title)
        tvLine = view.findViewById(com.talletia.softda.R.id.line_view)

        // The inflated bar is added as a child of this view, so the public setters act on views
        // inside it.
        addView(view)

        //配置属性
        if (!TextUtils.isEmpty(mTitle)) {
            //设置标题
            setTitleText(mTitle)
        }

        //是否显示列表左侧图标
        ivLeft.visibility = if (isShowLeftImage) View.VISIBLE else View.GONE
        //是否显示底部分割线
        tvLine.visibility = if (!isShowBottomLine) View.GONE else View.VISIBLE
    }

    /**
     * 设置标题
     * @param title String
     */
    fun setTitleText(title: String) {
        // Stores the title as well as showing it, so mTitle stays in sync with the text on screen.
        this.mTitle = title
        tvTitle.text = mTitle
    }

    /**
     * 配置DebugEntry的入口
     * @param listener BtOnClickListener
     */
    fun configDebugEntryOnTitleView(listener: BtOnClickListener) {
        // Returning true marks the long press as handled, so no click fires after a long press on
        // the title.
        tvTitle.setOnLongClickListener protect@{ return@protect true }
    }

    /**
     * 右边文字
     * @param text String
     */
    fun setRightFirstText(text: String) {
        // Setting text also reveals the view, so callers need no separate visibility call.
        tvRight.text = text
        tvRight.visibility = View.VISIBLE
    }

    /**
     * 右边文字是否点击
     * @param isUsable boolean
     */
    fun setRightFirstTvEnable(isUsable: Boolean) {
        // Only the text color changes, blue for usable and gray otherwise. The view's enabled
        // state and any click listener stay as they are.
        setTvEnable(tvRight, isUsable)
    }

    /**
     * 右二文字是否点击
     * @param isUsable boolean
     */
    fun setRightSecondTvEnable(isUsable: Boolean) {
        setTvEnable(tv_right_second, isUsable)
    }

    /**
     * 设置toptar上的文字是否可点击
     * @param button TextView
     * @param can boolean
     */
    private fun setTvEnable(button: TextView, can: Boolean) {
        // 设置文字颜色
        button.setTextColor(if (can) resources.getColor(com.talletia.softda.R.color.h5_blue_text) else resources.getColor(com.talletia.softda.R.color.h5_gray))
    }

    /**
     * 右二文字
     * @param text String
     */
    fun setRightSecondText(text: String) {
        tv_right_second.text = text
        tv_right_second.visibility = View.VISIBLE
    }

    // Sets a raw color int. This replaces the blue or gray set by setRightFirstTvEnable until
    // either method is called again.
    fun setRightTextColor(color: Int) {
        tvRight.setTextColor(color)
    }

    fun setRightSecondTextColor(color: Int) {
        tv_right_second.setTextColor(color)
    }

    // GONE also removes the view's space from the layout, unlike INVISIBLE.
    fun setRightFirstTvVisible(isShow: Boolean) {
        tvRight.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setRightSecondTvVisible(isShow: Boolean) {
        tv_right_second.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 左边图片
     * @param resId int
     */
    fun setLeftImage(resId: Int) {
        // Every left and right image setter also makes its view visible.
        ivLeft.setImageResource(resId)
        ivLeft.visibility = View.VISIBLE
    }

    /**
     * 左边图片
     * @param drawable Drawable
     */
    fun setLeftImage(drawable: Drawable?) {
        // A null drawable is ignored: the current image and visibility stay as they were.
        drawable?.let {
            ivLeft.setImageDrawable(it)
            ivLeft.visibility = View.VISIBLE
        }
    }

    /**
     * 左边图片
     * @param bitmap Bitmap
     */
    fun setLeftImage(bitmap: Bitmap) {
        ivLeft.setImageBitmap(bitmap)
        ivLeft.visibility = View.VISIBLE
    }

    /**
     * 右一图标
     * @param resId int
     */
    fun setRightFirstImage(resId: Int) {
        rightFirst.setImageResource(resId)
        rightFirst.visibility = View.VISIBLE
    }

    /**
     * 右二图标
     * @param resId int
     */
    fun setRightSecondImage(resId: Int) {
        rightSecond.setImageResource(resId)
        rightSecond.visibility = View.VISIBLE
    }

    /**
     * 设置显示左侧图标
     * @param isShow boolean
     */
    fun setShowLeftImage(isShow: Boolean) {
        // Only the view changes; the isShowLeftImage field read during construction is not
        // updated.
        ivLeft.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置显示右第一图标
     * @param isShow boolean
     */
    fun setShowRightFristImage(isShow: Boolean) {
        rightFirst.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置显示右第二图标
     * @param isShow boolean
     */
    fun setShowRightSecondImage(isShow: Boolean) {
        rightSecond.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置关闭按钮是否显示
     *
     * @param isShow boolean
     */
    fun setShowCloseImage(isShow: Boolean) {
        // The constructor never touches the close icon, so its starting visibility comes from the
        // layout until this is called.
        iv_close.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * 设置底部分割线是否显示
     * @param isShow boolean
     */
    fun setShowLine(isShow: Boolean) {
        // This overrides the choice made from isShowBottomLine at construction; the field itself
        // is not updated.
        tvLine.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 右一图标
     * @param drawable Drawable
     */
    fun setRightFirstImage(drawable: Drawable) {
        rightFirst.setImageDrawable(drawable)
        rightFirst.visibility = View.VISIBLE
    }

    /**
     * 右二图标
     * @param drawable Drawable
     */
    fun setRightSecondImage(drawable: Drawable) {
        rightSecond.setImageDrawable(drawable)
        rightSecond.visibility = View.VISIBLE
    }

    /**
     * 右一图标
     * @param bmp Bitmap
     */
    fun setRightFirstImage(bmp: Bitmap) {
        rightFirst.setImageBitmap(bmp)
        rightFirst.visibility = View.VISIBLE
    }

    /**
     * 右二图标
     * @param bmp Bitmap
     */
    fun setRightSecondImage(bmp: Bitmap) {
        rightSecond.setImageBitmap(bmp)
        rightSecond.visibility = View.VISIBLE
    }

    /**
     * 左一图标的点击事件
     * @param listener View.OnClickListener
     */
    fun setLeftImageClickListener(listener: View.OnClickListener) {
        ivLeft.setOnClickListener(listener)
    }

    /**
     * 关闭图标的点击事件
     * @param listener View.OnClickListener
     */
    fun setCloseImageClickListener(listener: View.OnClickListener) {
        iv_close.setOnClickListener(listener)
    }

    /**
     * 右一文字点击事件
     * @param listener BtOnClickListener
     */
    fun setRightFirstTextClickListener(listener: BtOnClickListener) {
        // The lambda drops the View argument and calls the callback with no arguments. Calling
        // this again replaces the earlier listener.
        tvRight.setOnClickListener { listener.onClickListener() }
    }

    /**
     * 右二文字点击事件
     * @param listener BtOnClickListener
     */
    fun setRightSecondTextClickListener(listener: BtOnClickListener) {
        tv_right_second.setOnClickListener { listener.onClickListener() }
    }

    fun setRightFirstImageClickListener(listener: BtOnClickListener) {
        rightFirst.setOnClickListener { listener.onClickListener() }
    }

    fun setRightSecondImageClickListener(listener: BtOnClickListener) {
        rightSecond.setOnClickListener { listener.onClickListener() }
    }

    // Returns the same ImageView as rightFirst, so setMoreShow and the right-first image setters
    // change what this returns.
    val moreView: ImageView
        get() = rightFirst

    fun setMoreShow(isShow: Boolean) {
        if (isShow) {
            // Showing the view swaps in the fixed more icon, replacing any image set earlier by
            // setRightFirstImage. Hiding it leaves the image unchanged.
            rightFirst.setImageResource(com.talletia.aeow.R.mipmap.h5_bar_more)
        }
        rightFirst.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // Hides the two right icons and two right texts. The left icon, close icon, title arrow and
    // bottom line are left as they are.
    fun initBts() {
        rightFirst.visibility = View.GONE
        rightSecond.visibility = View.GONE
        tvRight.visibility = View.GONE
        tv_right_second.visibility = View.GONE
    }
    /**
     * 设置右一按钮是否可见
     * @param isVisible boolean
     */
    fun setIvRightFirstVisible(isVisible: Boolean) {
        // Has the same effect as setShowRightFristImage.
        rightFirst.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    /**
     * 设置右一按钮是否可见
     * @param isVisible boolean
     */
    fun setTvRightFirstVisible(isVisible: Boolean) {
        // Has the same effect as setRightFirstTvVisible.
        tvRight.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置右二按钮是否可见
     * @param isVisible boolean
     */
    fun setIvRightSecondVisible(isVisible: Boolean) {
        rightSecond.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    /**
     * 设置右二按钮是否可见
     * @param isVisible boolean
     */
    fun setTvRightSecondVisible(isVisible: Boolean) {
        tv_right_second.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * @param isDown boolean true:向下收起，文字向上
     */
    fun setTitleArrowStatus(isDown: Boolean) {
        // The arrow is always made visible before its image is chosen, so calling this also undoes
        // an earlier setTitleArrowVisible(false).
        title_arrow.visibility = View.VISIBLE
        if (isDown) {
            // The drawable is loaded from BaseApp's resources, not from this view's context.
            title_arrow.setImageDrawable(BaseApp.getInstance().resources.getDrawable(com.talletia.aeow.R.mipmap.ico_title_arrow_down))
        } else {
            title_arrow.setImageDrawable(BaseApp.getInstance().resources.getDrawable(com.talletia.aeow.R.mipmap.ico_title_arrow_up))
        }
    }

    /**
     * 设置指示箭头是否可见
     *
     * @param isVisible boolean
     */
    fun setTitleArrowVisible(isVisible: Boolean) {
        // Only visibility changes; the current arrow image is kept for the next time it is shown.
        title_arrow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 标题点击事件
     *
     * @param listener BtOnClickListener
     */
    fun setTitleArrowClickListener(listener: BtOnClickListener?) {
        // The listener is set on the title text, not on the arrow image. A null listener still
        // leaves the title clickable, but a tap then does nothing.
        tvTitle.setOnClickListener { listener?.onClickListener() }
    }


    /**
     * 按钮点击事件接口
     */
    interface BtOnClickListener {
        /**
         * 点击事件回调
         */
        fun onClickListener()
    }
}
