/*
 * Implements a title bar by inflating R.layout.view_topbar into this RelativeLayout and exposing
 * setters for a title, left and right text buttons, a left icon, a left face icon, up to three
 * right icons and a bottom line. Construction reads the TopBar XML attributes into the private
 * fields first, then initView finds the child views and pushes those values into them. After that,
 * the public setters write straight to the child views; the fields are not read again apart from
 * mTitle, which setTitleText keeps in step. Most setters dereference the child views with !!, so
 * they rely on the inflated layout containing each id.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.com.talletia.zui.R

/**
 * 类名称：自定义的标题栏
 */
class TopBar @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    companion object {
        /**
         * Log tag used by setLeftImageSize and setLeftImagePadding.
         */
        private val TAG = "TopBar"
    }


    /**
     * 顶部布局容器
     */
    private var menu: RelativeLayout? = null

    /**
     * 左图标按钮
     */
    private var leftImageView: ImageView? = null

    /**
     * 左头像按钮
     */
    private var ivFace: ImageView? = null

    /**
     * 标题栏文字
     */
    private var tvTitle: TextView? = null

    /**
     * 左文字按钮
     */
    var leftTextView: TextView? = null
        /**
         * Callers can read the view, for example to style it further, but only initView assigns
         * it.
         */
        private set

    /**
     * 右文字按钮
     */
    private var rightTextView: TextView? = null

    /**
     * 右图标按钮
     */
    var rightImageView: ImageView? = null
        /**
         * Readable from outside like leftTextView; only initView assigns it.
         */
        private set



    /**
     * Second and third right icons, found under iv_right_second and iv_right_third; their
     * visibility at construction comes only from the isShowRightSecondImage and
     * isShowRightThirdImage flags.
     */
    private var ivRightSecond: ImageView? = null
    private var ivRightThird: ImageView? = null
    /**
     * 标题
     */
    private var mTitle: String? = null

    /**
     * 左侧按钮文字信息
     */
    private var mLeftText: String? = null

    /**
     * 自定义左侧文字按钮属性，drawableleft
     */
    private var mLeftTextWithLeftImg: Drawable? = null
    /**
     * 右侧按钮文字信息
     */
    private var mRightText: String? = null
    /**
     * 是否显示左侧图标
     */
    private var isShowLeftImage: Boolean = false
    /**
     * 是否显示左侧的头像
     */
    private var isShowFaceLeftImage: Boolean = false
    /**
     * 左图标背景
     */
    private var mLeftImageBackground: Drawable? = null
    /**
     * 是否显示右侧第二个图标
     */
    private var isShowRightSecondImage: Boolean = false
    /**
     * 是否显示右侧第三个图标
     */
    private var isShowRightThirdImage: Boolean = false
    /**
     * 左文字颜色
     */
    private var mLeftTextColor = -1
    /**
     * 右文字颜色
     */
    private var mRightTextColor = -1
    /**
     * 是否设置了左/右文字颜色
     */
    private var hasLeftTextColor = false
    /**
     * Same role as hasLeftTextColor, for the right text.
     */
    private var hasRightTextColor = false
    /**
     * 左侧图标
     */
    private var mLeftImage: Drawable? = null
    /**
     * 右侧图标
     */
    private var mRightImage: Drawable? = null
    /**
     * 右侧第二个图标
     */
    private var mRightSecondImage: Drawable? = null
    /**
     * 右侧第三个图标
     */
    private var mRightThirdImage: Drawable? = null

    /**
     * 底线
     */
    private var viewLine: View? = null

    /**
     * 是否显示底线
     */
    private var isShowBottomLine = true

    /**
     * 标题是否加粗
     */
    private var isTitleBold: Boolean = false

    /**
     * This init block comes after every field initializer, and Kotlin runs them in declaration
     * order, so defaults such as isShowBottomLine = true are set before initAttrs overwrites them
     * from XML. If the block were moved above the fields, those initializers would replace the XML
     * values. initAttrs must also run before initView, which reads the fields.
     */
    init {
        initAttrs(attrs, defStyleAttr)
        initView()
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs        属性集
     * @param defStyleAttr 样式编号
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = mContext.theme
                .obtainStyledAttributes(attrs, R.styleable.TopBar, defStyleAttr, 0)
        val n = typedArray.indexCount
        // indexCount covers only the attributes actually present in the XML or style, so absent
        // ones keep their field defaults. For example, a tag that sets only title gives n = 1, and
        // every other field keeps its initial value.
        for (i in 0..n - 1) {
            val attr = typedArray.getIndex(i)
            if (attr == R.styleable.TopBar_title) {
                mTitle = typedArray.getString(attr)
            } else if (attr == R.styleable.TopBar_leftText) {
                mLeftText = typedArray.getString(attr)
            } else if (attr == R.styleable.TopBar_leftTextWithLeftImg) {
                mLeftTextWithLeftImg = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.TopBar_rightText) {
                mRightText = typedArray.getString(attr)
            } else if (attr == R.styleable.TopBar_showLeftImage) {
                isShowLeftImage = typedArray.getBoolean(attr, false)
            } else if (attr == R.styleable.TopBar_showLeftFaceImage) {
                isShowFaceLeftImage = typedArray.getBoolean(attr, false)
            } else if (attr == R.styleable.TopBar_leftImageBackground) {
                mLeftImageBackground = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.TopBar_isShowRightSecondImage) {
                isShowRightSecondImage = typedArray.getBoolean(attr, false)
            } else if (attr == R.styleable.TopBar_isShowRightThirdImage) {
                isShowRightThirdImage = typedArray.getBoolean(attr, false)
            } else if (attr == R.styleable.TopBar_leftImage) {
                mLeftImage = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.TopBar_rightImage) {
                mRightImage = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.TopBar_rightSecondImage) {
                mRightSecondImage = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.TopBar_rightThirdImage) {
                mRightThirdImage = typedArray.getDrawable(attr)
            } else if (attr == R.styleable.TopBar_leftTextColor) {
                // The flag is set whenever the attribute appears, so initView applies the color
                // even if it equals the -1 sentinel.
                hasLeftTextColor = true
                mLeftTextColor = typedArray.getColor(attr,
                        ActivityCompat.getColor(mContext, R.color.blue_text))
            } else if (attr == R.styleable.TopBar_rightTextColor) {
                hasRightTextColor = true
                mRightTextColor = typedArray.getColor(attr,
                        ActivityCompat.getColor(mContext, R.color.blue_text))
            } else if (attr == R.styleable.TopBar_isShowBottomLine) {
                isShowBottomLine = typedArray.getBoolean(attr, true)
            } else if (attr == R.styleable.TopBar_isTitleBold) {
                isTitleBold = typedArray.getBoolean(attr, false)
            }
        }
        // Returns the TypedArray to the framework; all reads must happen before this call.
        typedArray.recycle()
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null root, the layout_* attributes on the layout's root element are not applied.
        // addView then gives conv_view RelativeLayout's default wrap_content params.
        val conv_view = mInflater.inflate(R.layout.view_topbar, null)
        // The nullable casts accept a missing id here; the failure only appears later, at the
        // first !! use of that view.
        menu = conv_view.findViewById(R.id.menu) as RelativeLayout?
        leftImageView = conv_view.findViewById(R.id.iv_left) as ImageView?
        ivFace = conv_view.findViewById(R.id.iv_face) as ImageView?
        rightImageView = conv_view.findViewById(R.id.iv_right) as ImageView?
        ivRightSecond = conv_view.findViewById(R.id.iv_right_second) as ImageView?
        ivRightThird = conv_view.findViewById(R.id.iv_right_third) as ImageView?
        tvTitle = conv_view.findViewById(R.id.tv_title) as TextView?
        leftTextView = conv_view.findViewById(R.id.tv_left) as TextView?
        rightTextView = conv_view.findViewById(R.id.tv_right) as TextView?
        viewLine = conv_view.findViewById(R.id.line_view_topbar)
        addView(conv_view)
        // Text setters run only for non-empty values, because setLeftText and setRightText also
        // force their view VISIBLE. Empty attributes therefore leave the layout's own text and
        // visibility in place.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle)
        }
        if (isTitleBold) {
            // Fake bold is drawn by the Paint itself, so it works even when the typeface has no
            // bold style.
            val tvNormal = tvTitle!!.paint
            tvNormal.isFakeBoldText = true
        }
        if (!TextUtils.isEmpty(mLeftText)) {
            setLeftText(mLeftText)
        }
        if (!TextUtils.isEmpty(mRightText)) {
            setRightText(mRightText)
        }
        // The flags record whether a color was given in XML, so any color, including opaque
        // white, is applied; otherwise the color from the layout stays.
        if (hasLeftTextColor) {
            setLeftTextColor(mLeftTextColor)
        }
        if (hasRightTextColor) {
            setRightTextColor(mRightTextColor)
        }
        // Because mLeftImage is a Drawable?, this resolves to the Drawable overload, which does
        // nothing for null.
        setLeftImage(mLeftImage)
        mLeftImageBackground?.let { setLeftImageBackground(it) }
        setRightImage(mRightImage)
        // Visibility set here by a non-null drawable is overridden below by the
        // isShowRightSecondImage flag.
        setRightSecondImage(mRightSecondImage)
        setRightThirdImage(mRightThirdImage)
        // Shows the left text view when a drawable is given, even if there is no leftText.
        setLeftTextWithLeftImage(mLeftTextWithLeftImg)

        // Runs after the image setters and has the final say. showLeftImage=false with a leftImage
        // gives VISIBLE. Neither one gives GONE, whatever the layout declared.
        leftImageView!!.visibility = if (isShowLeftImage || mLeftImage != null) View.VISIBLE else View.GONE
        ivFace!!.visibility = if (isShowFaceLeftImage) View.VISIBLE else View.GONE
        // Only the flag counts here: a rightSecondImage drawable with isShowRightSecondImage=false
        // ends up GONE even though setRightSecondImage just made it visible. The main right icon
        // has no such line, so it keeps the layout's visibility unless a drawable was given.
        ivRightSecond!!.visibility = if (isShowRightSecondImage) View.VISIBLE else View.GONE
        if (ivRightThird != null) {
            // Same flag-only rule for the third icon, applied only when the layout contains it.
            ivRightThird!!.visibility = if (isShowRightThirdImage) View.VISIBLE else View.GONE
        }

        viewLine!!.visibility = if (isShowBottomLine) View.VISIBLE else View.GONE

    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    fun setTitleText(title: String?) {
        // mTitle is kept in step with the view, so it reflects the latest title rather than only
        // the XML value.
        mTitle = title
        tvTitle!!.text = mTitle
    }

    /**
     * 设置标题文字大小
     *
     * @param size 标题大小
     */
    fun setTitleTextSize(size: Float) {
        // TextView.setTextSize(float) treats the value as sp, not pixels.
        tvTitle!!.textSize = size
    }

    /**
     * 设置左边内容
     *
     * @param text 文本内容
     */
    fun setLeftText(text: String?) {
        // Always makes the view visible, even for null or empty text; call
        // setLeftTextVisiable(false) afterwards to hide it.
        leftTextView!!.text = text
        leftTextView!!.visibility = View.VISIBLE
    }


    /**
     * 设置左文本是否显示
     */
    fun setLeftTextVisiable(isVisiable: Boolean) {
        leftTextView!!.visibility = if (isVisiable) View.VISIBLE else View.GONE
    }

    /**
     * 设置左文字颜色
     */
    fun setLeftTextColor(color: Int) {
        leftTextView!!.setTextColor(color)

    }

    /**
     * 设置左文字左侧的图标
     */
    fun setLeftTextWithLeftImage(drawable: Drawable?) {
        if (drawable != null) {
            // Converts 6dp to pixels with truncation; for example, density 1.5 gives 9px and
            // density 2 gives 12px.
            val px6dp_top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f,
                    mContext.resources.displayMetrics).toInt()
            // setCompoundDrawables draws with the drawable's own bounds, so they are set first;
            // the minimum size is used as width and height.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            leftTextView!!.setCompoundDrawables(drawable, null, null, null)
            leftTextView!!.compoundDrawablePadding = px6dp_top
            leftTextView!!.visibility = View.VISIBLE
            // A null drawable skips all of this and leaves any existing drawable and visibility
            // unchanged.
            leftTextView!!.isClickable = true
        }
    }

    /**
     * 设置右边内容
     *
     * @param text 文本内容
     */
    fun setRightText(text: String?) {
        rightTextView!!.text = text
        rightTextView!!.visibility = View.VISIBLE
    }

    fun setRightTextViewEnable(enable: Boolean) {
        // Both true and false also make the view visible, so a disabled right text is still shown.
        rightTextView!!.isEnabled = enable
        rightTextView!!.visibility = View.VISIBLE
    }

    /**
     * 设置右边颜色
     */
    fun setRightTextColor(color: Int) {
        rightTextView!!.setTextColor(color)

    }

    /**
     * 设置右文字右侧的图标
     */
    fun setRightDrawable(res: Int) {

        // res must resolve to a drawable; a null result fails on the !! below.
        val drawable = ContextCompat.getDrawable(mContext, res)
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        rightTextView!!.setCompoundDrawables(null, null, drawable, null)
        // 3dp truncated to pixels, for example 9px at density 3, as the gap between text and icon.
        rightTextView!!.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                mContext.resources.displayMetrics).toInt()
    }

    /**
     * 设置右文本是否显示
     */
    fun setRightTextVisiable(isVisiable: Boolean) {
        rightTextView!!.visibility = if (isVisiable) View.VISIBLE else View.GONE
    }

    /**
     * 设置左侧图标
     *
     * @param resId 图标资源id
     */
    fun setLeftImage(resId: Int) {
        // Every overload that takes a non-null image also shows the view, so a hidden left icon
        // reappears.
        leftImageView!!.setImageResource(resId)
        leftImageView!!.visibility = View.VISIBLE
    }

    /**
     * 设置左侧图标
     *
     * @param drawable 图标
     */
    fun setLeftImage(drawable: Drawable?) {
        // Null is ignored rather than clearing or hiding the icon, so initView can pass the unset
        // XML value safely.
        if (drawable != null) {
            leftImageView!!.setImageDrawable(drawable)
            leftImageView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 设置左侧图标
     *
     * @param bitmap 图片
     */
    fun setLeftImage(bitmap: Bitmap) {
        leftImageView!!.setImageBitmap(bitmap)
        leftImageView!!.visibility = View.VISIBLE
    }

    /**
     * 设置左侧图标是否显示
     */
    fun setLeftImageVisiable(isVisiable: Boolean) {
        leftImageView!!.visibility = if (isVisiable) View.VISIBLE else View.GONE
    }

    /**
     * 设置左图标图片大小
     *
     * @param widthPx     宽度
     * @param heightPx    高度
     */
    fun setLeftImageSize(widthPx: Int, heightPx: Int) {
        if (leftImageView != null) {
            // Values are raw pixels, not dp; convert before calling if needed.
            Log.d(TAG, "setLeftImageSize() called with: widthPx = [$widthPx], heightPx = [$heightPx]")
            val lp = leftImageView!!.layoutParams
            // Replacing the params object triggers a new layout pass, so the size takes effect.
            lp.height = heightPx
            lp.width = widthPx
            leftImageView!!.layoutParams = lp
        }
    }

    /**
     * 设置左图标图边距
     */
    fun setLeftImagePadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (leftImageView != null) {
            Log.d(TAG, "setLeftImagePadding() called with: left = [$left], top = [$top], right = [$right], bottom = [$bottom]")
            leftImageView!!.setPadding(left, top, right, bottom)
        }
    }

    /**
     * 设置左图标背景
     */
    fun setLeftImageBackground(drawable: Drawable) {
        // Replaces the view's background; the icon image is drawn on top of it.
        leftImageView!!.background = drawable
    }

    /**
     * 设置右侧图标
     *
     * @param resId 右侧图标资源id
     */
    fun setRightImage(resId: Int) {
        rightImageView!!.setImageResource(resId)
        rightImageView!!.visibility = View.VISIBLE
    }

    /**
     * 设置右侧图标
     */
    fun setRightImage(drawable: Drawable?) {
        // As on the left side, null leaves the current icon and visibility untouched.
        if (drawable != null) {
            rightImageView!!.setImageDrawable(drawable)
            rightImageView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 设置右侧图标
     *
     * @param bmp 图片
     */
    fun setRightImage(bmp: Bitmap) {
        rightImageView!!.setImageBitmap(bmp)
        rightImageView!!.visibility = View.VISIBLE
    }

    /**
     * 设置右图标是否显示
     */
    fun setRightImageVisiable(isShow: Boolean) {
        rightImageView!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置右侧第二个图标
     */
    fun setRightSecondImage(drawable: Drawable?) {
        if (drawable != null) {
            // Safe calls here mean a layout without iv_right_second makes this a no-op, while the
            // other second-icon methods use !! and would throw.
            ivRightSecond?.setImageDrawable(drawable)
            ivRightSecond?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置右侧第二个图标的图标资源ID
     */
    fun setRightSecondImage(resId: Int) {
        ivRightSecond!!.setImageResource(resId)
        ivRightSecond!!.visibility = View.VISIBLE
    }

    /**
     * 设置右侧第二个图标是否显示
     */
    fun setRightSecondImageVisiable(isShow: Boolean) {
        ivRightSecond!!.visibility = if ((isShow)) View.VISIBLE else View.GONE
    }

    /**
     * 设置右侧第二个图标是否激活
     */
    fun setRightSecondImageActivated(enabled: Boolean) {
        // Sets the view's activated state, which a state-list drawable with state_activated can
        // use to swap the icon, for example for a toggle.
        ivRightSecond!!.isActivated = enabled
    }

    /**
     * 获取右侧第二个图标是否激活
     */
    fun isRightSecondImageActivated(): Boolean {
        // Returns the state last set by setRightSecondImageActivated, or the layout's initial
        // state.
        return ivRightSecond!!.isActivated
    }

    /**
     * 设置右侧第三个图标
     */
    fun setRightThirdImage(drawable: Drawable?) {
        if (drawable != null) {
            // Non-null drawables require iv_right_third to exist, unlike the null check in
            // initView.
            ivRightThird!!.setImageDrawable(drawable)
            ivRightThird!!.visibility = View.VISIBLE
        }
    }

    /**
     * 设置右侧第三个图标的图标
     *
     * @param resId 图标id
     */
    fun setRightThirdImage(resId: Int) {
        ivRightThird!!.setImageResource(resId)
        ivRightThird!!.visibility = View.VISIBLE
    }

    /**
     * 设置右侧第三个图标是否显示
     *
     * @param isShow 是否显示
     */
    fun setRightThirdImageVisiable(isShow: Boolean) {
        ivRightThird!!.visibility = if ((isShow)) View.VISIBLE else View.GONE
    }

    /**
     * 设置左图标点击事件
     *
     * @param listener 点击监听
     */
    fun setLeftImageClickListener(listener: OnClickListener) {
        // Each listener setter replaces any listener set before on that view.
        leftImageView!!.setOnClickListener(listener)
    }

    /**
     * 设置左侧头像图标点击事件
     *
     * @param listener 点击监听
     */
    fun setLeftFaceImageClickListener(listener: OnClickListener) {
        // Setting the listener also makes the face icon clickable, but it stays GONE unless
        // showLeftFaceImage was set in XML.
        ivFace!!.setOnClickListener(listener)
    }

    /**
     * 设置左文字点击事件
     *
     * @param listener 点击监听
     */
    fun setLeftTextClickListener(listener: OnClickListener) {
        leftTextView!!.setOnClickListener(listener)
    }

    /**
     * 设置右文字点击事件
     *
     * @param listener 点击监听
     */
    fun setRightTextClickListener(listener: OnClickListener) {
        // Clicks reach the listener only while the view is enabled; see setRightTextViewEnable.
        rightTextView!!.setOnClickListener(listener)
    }

    /**
     * 设置右图标点击
     *
     * @param listener 点击监听
     */
    fun setRightImageClickListener(listener: OnClickListener) {
        rightImageView!!.setOnClickListener(listener)
    }

    /**
     * 设置右第二个图标点击事件
     * @param listener 点击监听
     */
    fun setRightSecondImageClickListener(listener: OnClickListener) {
        // A listener can check isRightSecondImageActivated and flip it to build a toggle icon.
        ivRightSecond!!.setOnClickListener(listener)
    }

    /**
     * 设置右第三个图标点击事件
     * @param listener 点击监听
     */
    fun setRightThirdImageClickListener(listener: OnClickListener) {
        ivRightThird!!.setOnClickListener(listener)
    }
}
