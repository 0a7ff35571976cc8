/*
 * A reusable title bar that inflates a fixed layout into itself: a title with an optional arrow, a
 * left back icon, a close icon, two right-hand icons with captions, two right-hand text buttons
 * and a bottom line. Construction reads the custom XML attributes into fields first and then
 * builds the view tree, so the attribute values can be applied once the child views exist. All
 * child views are looked up once in initView. After that the public setters only change text,
 * images, colours, visibility or click handlers on those stored views. Callers may use any setter
 * only after construction has finished.
 */
package cn.com.talletia.html.view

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
 * 公用的标题栏，左右功能icon，按钮，功能的展示
 */
class ServiceTopBar @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private val rightFirstUsable = true
    private val rightSecondUsable = true
    /**
     * Public so callers can reach the first right icon directly; getMoreView returns this same
     * ImageView.
     */
    public lateinit var rightFirst: ImageView
    private lateinit var rightFirstWord: TextView//右边第一个按钮的文字
    lateinit public var rightSecond: ImageView
    private lateinit var rightSecondWord: TextView//右边第二个按钮的文字
    private lateinit var tvRight: TextView//右边的文本按钮
    private lateinit var tv_right_second: TextView//右边的文本2按钮
    private lateinit var tvTitle: TextView//标题

    //左边的返回按钮
    private lateinit var ivLeft: ImageView
    private lateinit var iv_close: ImageView
    private lateinit var tvLine: View
    /**
     * Stays false when the bottom-line attribute is absent; the true default passed to getBoolean
     * only applies when the attribute is present.
     */
    private var isShowBottomLine = false
    private var isShowLeftImage = false
    /**
     * Assigned only when the back-image attribute is set in XML, which is why initView checks
     * isInitialized before using it.
     */
    private lateinit var mLeftImage: Drawable
    /**
     * Holds the last title set, either from XML or from setTitleText.
     */
    private var mTitle = ""

    private lateinit var title_arrow: ImageView
    private lateinit var rl_title: RelativeLayout

    /**
     * initAttrs must run before initView, because initView reads mTitle, mLeftImage and the
     * visibility flags that initAttrs fills in.
     */
    init {
        initAttrs(attrs, defStyleAttr)
        initView()
    }

    /**
     * Walks only the attributes that were actually given, using indexCount and getIndex. Any
     * attribute left out keeps its field initializer. For example, XML that sets only the title
     * leaves isShowLeftImage false, so the back icon starts out GONE.
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        val a =
            mContext.theme.obtainStyledAttributes(attrs, R.styleable.ServiceTopBar, defStyleAttr, 0)
        val n = a.indexCount
        for (i in 0 until n) {
            val attr = a.getIndex(i)
            when (attr) {
                R.styleable.ServiceTopBar_microServiceTitle -> {
                    mTitle = a.getString(attr) ?: ""
                }
                R.styleable.ServiceTopBar_microServiceShowBackImage -> {
                    isShowLeftImage = a.getBoolean(attr, false)
                }
                R.styleable.ServiceTopBar_microServiceBackImage -> {
                    mLeftImage = a.getDrawable(attr)
                }
                R.styleable.ServiceTopBar_microServiceIsShowBottomLine -> {
                    isShowBottomLine = a.getBoolean(attr, true)
                }
            }
        }
        // The TypedArray must be recycled once all values have been copied out; it is not read
        // after this point.
        a.recycle()
    }

    private fun initView() {
        val layoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without a parent and then attached through addView below, so
        // every lookup here is made on this detached root.
        val layout = layoutInflater.inflate(R.layout.view_service_topbar, null) as RelativeLayout
        title_arrow = layout.findViewById(R.id.title_arrow)
        rl_title = layout.findViewById(R.id.rl_title)


        ivLeft = layout.findViewById(R.id.iv_first_left)
        iv_close = layout.findViewById(R.id.iv_close)
        rightFirst = layout.findViewById(R.id.iv_right)
        rightFirstWord = layout.findViewById(R.id.iv_right_word)
        tvRight = layout.findViewById(R.id.tv_right)

        rightSecond = layout.findViewById(R.id.iv_right_second)
        rightSecondWord = layout.findViewById(R.id.iv_right_second_word)
        tv_right_second = layout.findViewById(R.id.tv_right_second)


        tvTitle = layout.findViewById(R.id.tv_title)
        tvLine = layout.findViewById(R.id.line_view)

        // Attaching happens before the attribute values are applied; after that, changes go
        // straight to the views that are already attached.
        addView(layout)

        // An empty title from XML is skipped, so the text already in the layout's title view is
        // left unchanged.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle)
        }
        // Without this check, reading the lateinit field when no back-image attribute was given
        // would throw UninitializedPropertyAccessException.
        if (::mLeftImage.isInitialized) {
            ivLeft.setImageDrawable(mLeftImage)
        }

        // Visibility follows the XML flags only, even when a back image was supplied; an image
        // without microServiceShowBackImage=true stays hidden.
        ivLeft.visibility = if (isShowLeftImage) VISIBLE else GONE
        tvLine.visibility = if (isShowBottomLine) VISIBLE else GONE
    }

    /**
     * 设置标题
     * @param title 标题内容
     */
    fun setTitleText(title: String) {
        // The field is updated as well as the view, so mTitle always matches the shown title.
        mTitle = title
        tvTitle.text = mTitle
    }

    /**
     * 点击回调
     */
    interface BtOnClickListener {
        fun onClickListener()
    }

    /**
     * 标题上的调试入口，长按标题时只消费事件，不做任何处理
     */
    fun configDebugEntryOnTitleView(listener: BtOnClickListener) {
        tvTitle.setOnLongClickListener {true }//关闭调试入口
    }

    /**
     * 设置右边第一个文本字体
     * @param text 文本内容
     */
    fun setRightFirstText(text: String) {
        tvRight.text = text
        // Setting text also makes the button visible, so callers need no separate visibility call.
        tvRight.visibility = VISIBLE
    }

    /**
     * 设置右边文本是否可以点击，通过修改字体的颜色进行修改
     */
    fun setRightFirstTvEnable(isUsable: Boolean) {
        setTvEnable(tvRight, isUsable)
    }

    /**
     * 设置右边第2个文本是否可以点击，通过修改字体的颜色进行修改
     */
    fun setRightSecondTvEnable(isUsable: Boolean) {
        setTvEnable(tv_right_second, isUsable)
    }

    /**
     * 根据是否可用设置文本颜色
     */
    private fun setTvEnable(tv: TextView, isUsable: Boolean) {
        // Only the text colour changes, blue when usable and gray when not. Click handling and the
        // enabled state are left unchanged, so any click listener still fires.
        tv.setTextColor(if (isUsable) resources.getColor(R.color.h5_blue_text) else resources.getColor(R.color.h5_gray))
    }

    /**
     * 设置右边第2个文本的内容
     * @param text 文本内容
     */
    fun setRightSecondText(text: String) {
        tv_right_second.text = text
        tv_right_second.visibility = VISIBLE
    }


    /**
     * 设置右边文本的颜色
     * @param color 文本颜色
     */
    fun setRightTextColor(color: Int) {
        tvRight.setTextColor(color)
    }

    /**
     * 设置右边第2个文本的颜色
     */
    fun setRightSecondTextColor(color: Int) {
        tv_right_second.setTextColor(color)
    }

    /**
     * 设置右边第一个文本是否显示
     * @param isShow 是否显示右边文本
     */
    fun setRightFirstTvVisible(isShow: Boolean) {
        // GONE, not INVISIBLE, so a hidden button frees its space in the layout.
        tvRight.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 设置右边第2个文本是否显示
     * @param isShow 是否显示右边第2个文本
     */
    fun setRightSecondTvVisible(isShow: Boolean) {
        tv_right_second.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 设置左边的图片，设置图片的显示和资源
     * @param resId 标题左边图片资源
     */
    fun setLeftImage(resId: Int) {
        ivLeft.setImageResource(resId)
        ivLeft.visibility = VISIBLE
    }

    fun setLeftImage(drawable: Drawable?){
        // A null drawable is ignored, and the current image and visibility stay as they were.
        if (drawable!=null){
            ivLeft.setImageDrawable(drawable)
            ivLeft.visibility= VISIBLE
        }
    }

    fun setLeftImage(bitmap: Bitmap) {
        ivLeft.setImageBitmap(bitmap)
        ivLeft.visibility = VISIBLE
    }


    /**
     * 设置右边第一个图标的图片
     * @param resId 方法中设置的是资源id
     */
    fun setRightFirstImage(resId: Int) {
        rightFirst.setImageResource(resId)
        rightFirst.visibility = VISIBLE
    }


    /**
     * 设置有右边第2个图标的图片和图标
     * @param resId 右边第二图片的资源id
     */
    fun setRightSecondImage(resId: Int) {
        rightSecond.setImageResource(resId)
        rightSecond.visibility = VISIBLE
    }


    /**
     * 设置左边图片是否显示
     * @param isShow 左边图片是否显示
     */
    fun setShowLeftImage(isShow: Boolean) {
        ivLeft.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 设置右边第一个图标是否显示
     */
    fun setShowRightFristImage(isShow: Boolean) {
        rightFirst.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 设置右边第2个图标是否显示
     * @param isShow 设置是否显示
     */
    fun setShowRightSecondImage(isShow: Boolean) {
        rightSecond.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 设置关闭图标是否显示
     */
    fun setShowCloseImage(isShow: Boolean){
        iv_close.visibility= if (isShow) VISIBLE else GONE
    }


    /**
     * 设置下面的线是否显示
     * @param isShow 设置线条是否显示
     */
    fun setShowLine(isShow: Boolean) {
        tvLine.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * 设置右边第一个的图标drawable
     * @param drawable 图片的资源对象
     */
    fun setRightFirstImage(drawable: Drawable) {
        rightFirst.setImageDrawable(drawable)
        rightFirst.visibility = VISIBLE
    }

    /**
     * 设置右边第2个图标的图片
     * @param drawable 设置图片
     */
    fun setRightSecondImage(drawable: Drawable) {
        rightSecond.setImageDrawable(drawable)
        rightSecond.visibility = VISIBLE
    }

    /**
     * 设置右边第一个图标的bitmap
     * @param bmp 图片的Bitmap资源
     */
    fun setRightFirstImage(bmp: Bitmap) {
        rightFirst.setImageBitmap(bmp)
        rightFirst.visibility = VISIBLE
    }

    /**
     * 设置右边第2个图标的bitmap
     * @param bmp bitmap资源
     */
    fun setRightSecondImage(bmp: Bitmap) {
        rightSecond.setImageBitmap(bmp)
        rightSecond.visibility = VISIBLE
    }


    /*以下设置图片的监听事件*/
    /**
     * 设置左边返回图标监听
     * @param listener 事件点击监听
     */
    fun setLeftImageClickListener(listener: View.OnClickListener) {
        // Replaces any listener set earlier; each view holds only one click listener.
        ivLeft.setOnClickListener(listener)
    }

    fun setCloseImageClickListener(listener: View.OnClickListener){
        iv_close.setOnClickListener(listener)
    }

    /**
     * 设置右边第一个文本的点击事件
     * @param listener 点击事件监听
     */
    fun setRightFirstTextClickListener(listener: BtOnClickListener) {
        // Wraps the BtOnClickListener in a lambda so it can be used as a View.OnClickListener; the
        // clicked view is not passed on to it.
        tvRight.setOnClickListener { listener.onClickListener() }
    }


    /**
     * 设置右边第2个文本的点击事件
     * @param listener 点击按钮的事件回调
     */
    fun setRightSecondTextClickListener(listener: BtOnClickListener) {
        tv_right_second.setOnClickListener { listener.onClickListener() }
    }


    /**
     * 设置右边第一个图标的点击事件
     * @param listener 点击按钮事件回调
     */
    fun setRightFirstImageClickListener(listener: BtOnClickListener) {
        rightFirst.setOnClickListener { listener.onClickListener() }
    }

    /**
     * 设置右边第二个图标的点击事件
     * @param listener 点击按钮时间监听
     */
    fun setRightSecondImageClickListener(listener: BtOnClickListener) {
        rightSecond.setOnClickListener { listener.onClickListener() }
    }


    /**
     * 获取更多的 view 显示
     * @return 返回标题的显示按钮
     */
    fun getMoreView(): ImageView {
        // Returns the same view as rightFirst, so the rightFirst setters, setMoreShow and initBts
        // all affect what this returns.
        return rightFirst
    }


    /**
     * 设置更多按钮的显示
     */
    fun setMoreShow(isShow: Boolean) {
        // The more icon and its caption are set only when showing. Hiding leaves the last image
        // and text in place and only changes visibility.
        if (isShow) {
            rightFirst.setImageResource(R.mipmap.h5_bar_more)
            rightFirstWord.setText(R.string.button_more)
        }
        rightFirst.visibility = if (isShow) VISIBLE else GONE
        // The caption copies the icon's visibility, so the two always appear or hide together.
        rightFirstWord.visibility = rightFirst.visibility
    }


    /**
     * 初始化按钮
     */
    fun initBts() {
        // Hides every right-side control, icons, captions and text buttons. The left icon, close
        // icon, title, arrow and bottom line are not touched.
        rightFirst.visibility = GONE
        rightFirstWord.visibility = GONE
        rightSecond.visibility = GONE
        rightSecondWord.visibility = GONE
        tvRight.visibility = GONE
        tv_right_second.visibility = GONE
    }


    //--------------设置右边第一个、第二个图标的显示功能
    /**
     * 设置右边第一个图标的显示
     * @param isVisible 设置是否显示
     * @param word 图标下的文字，随图标显示
     */
    fun setIvRightFirstVisible(isVisible: Boolean, word: String) {
        rightFirst.visibility = if (isVisible) VISIBLE else GONE
        // The caption text is updated even when hiding, so it is already in place when the icon is
        // shown again.
        rightFirstWord.text = word
        rightFirstWord.visibility = rightFirst.visibility
    }

    /**
     * 设置右边第一个文本的显示
     * @param isVisible 是否显示
     */
    fun setTvRightFirstVisible(isVisible: Boolean) {
        tvRight.visibility = if (isVisible) VISIBLE else GONE
    }

    //右边第二个按钮的显示跟隐藏
    /**
     * 设置右边第二个按钮的（图标）显示
     * @param isVisible 是否显示
     * @param word 图标下的文字，随图标显示
     */
    fun setIvRightSecondVisible(isVisible: Boolean, word: String) {
        rightSecond.visibility = if (isVisible) VISIBLE else GONE
        rightSecondWord.text = word
        rightSecondWord.visibility = rightSecond.visibility
    }

    /**
     * 设置右边第二个按钮（文本）的显示和隐藏
     * @param isVisible 是否显示
     */
    fun setTvRightSecondVisible(isVisible: Boolean) {
        tv_right_second.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 显示标题箭头并设置其方向
     * @param isDown true显示向下的箭头，false显示向上的箭头
     */
    fun setTitleArrowStatus(isDown: Boolean) {
        // Calling this always shows the arrow; use setTitleArrowVisible to hide it. The drawable
        // is loaded through BaseApp.instance resources, not through this view's own resources.
        title_arrow.visibility = VISIBLE
        if (isDown) {
            title_arrow.setImageDrawable(BaseApp.instance.resources.getDrawable(R.mipmap.ico_title_arrow_down))
        } else {
            title_arrow.setImageDrawable(BaseApp.instance.resources.getDrawable(R.mipmap.ico_title_arrow_up))
        }
    }

    fun setTitleArrowVisible(isVisible: Boolean) {
        title_arrow.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setTitleArrowClickListener(listener: BtOnClickListener?) {
        // The handler is attached to the title text, not the arrow view. A null listener still
        // installs a handler, but one that does nothing, so the title stays clickable.
        tvTitle.setOnClickListener { listener?.onClickListener() }
    }

}
