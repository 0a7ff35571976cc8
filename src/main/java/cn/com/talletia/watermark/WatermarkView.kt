/*
 * Layout that hosts one content child and overlays a watermark layer inflated on top of it. XML
 * attributes set spacing, text size, alpha, colour and direction, with defaults coming from the
 * init block. Once inflation finishes, the layer is added aligned to the child's top and bottom.
 * showWatermark then hands that layer, together with the user number, name and language, to
 * WatermarkUtil.
 */
package cn.com.talletia.watermark

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.com.talletia.app.watermark.R
import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.watermark.config.WatermarkDirection
import cn.com.talletia.watermark.manager.WatermarkUtil

class WatermarkView :
  RelativeLayout {

  /**
   * Set only by initLayer, so it stays null until onFinishInflate has run, and showWatermark
   * passes null before then.
   */
  private var layerView: View? = null
  var mSpacing: Int
  var mTextSize: Int
  var mTextAlpha: Int
  var mTextColor: Int
  internal var mDirection: WatermarkDirection = WatermarkDirection.OBLIQUE_NEGATIVE_45

  companion object{
    const val MAX_CHILD = 1
  }

  /**
   * These defaults apply to every constructor; init later overrides only the attributes present in
   * XML.
   */
  init {
    mSpacing = 0
    mTextSize = 18
    mTextAlpha = 50
    mTextColor = Color.GRAY
  }

  /**
   * The two- and three-argument constructors read styled attributes; this one keeps the
   * defaults.
   */
  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs)
  }
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
    attrs,
    defStyleAttr) {
    init(context, attrs)
  }

  private fun init(context: Context?, attrs: AttributeSet?) {
    // A null context throws here, before obtainStyledAttributes is reached.
    if (context == null) {
      throw IllegalStateException("Context cannot be null")
    }
    val array = context.obtainStyledAttributes(attrs, R.styleable.WatermarkView)
    if (array.hasValue(R.styleable.WatermarkView_spacing)) {
      this.mSpacing = array.getDimensionPixelSize(R.styleable.WatermarkView_spacing, 0)
    }
    if (array.hasValue(R.styleable.WatermarkView_text_size)) {
      this.mTextSize = array.getDimensionPixelSize(R.styleable.WatermarkView_text_size, 18)
    }

    if (array.hasValue(R.styleable.WatermarkView_watermark_alpha)) {
      // The attribute is a 0–1 fraction scaled to 0–255, so 0.2 gives 51; without the attribute
      // the default of 50 stays.
      this.mTextAlpha = (array.getFloat(R.styleable.WatermarkView_watermark_alpha, 0.2f) * 255).toInt()
    }

    if (array.hasValue(R.styleable.WatermarkView_text_color)) {
      this.mTextColor = array.getColor(R.styleable.WatermarkView_text_color, Color.GRAY)
    }

    if (array.hasValue(R.styleable.WatermarkView_direction)) {
      // The fallback 0 or 2 evaluates to 2.
      mDirection =
        WatermarkDirection.mapIntToValue(array.getInteger(R.styleable.WatermarkView_direction,
          0 or 2))
    }
    // The TypedArray must be recycled once its values are read.
    array.recycle()
  }

  private fun initLayer() {

    if (childCount == 0) {
      throw IllegalStateException("WaterMarkView must contain one direct child")
    }
    // The layer is inflated with no parent; the layout params below place it.
    layerView =
      LayoutInflater.from(context).inflate(R.layout.ztewatermark_view_layer, null, false)
    val params =
      LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Aligning top and bottom to the first child makes the layer span that child's height.
    params.addRule(ALIGN_BOTTOM, this.getChildAt(0).id)
    params.addRule(ALIGN_TOP, this.getChildAt(0).id)
    addView(layerView!!, params)
  }

  fun getLayerViewLayoutParams(): LayoutParams {
    // Throws if called before initLayer has set layerView.
    return layerView!!.layoutParams as LayoutParams
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initLayer()
  }

  override fun addView(child: View) {
    checkChildView()
    super.addView(child)
  }

  override fun addView(child: View,
    index: Int) {
    checkChildView()
    super.addView(child, index)
  }

  override fun addView(child: View,
    params: ViewGroup.LayoutParams) {
    checkChildView()
    super.addView(child, params)
  }

  override fun addView(child: View,
    index: Int,
    params: ViewGroup.LayoutParams) {
    checkChildView()
    super.addView(child, index, params)
  }

  private fun checkChildView() {
    // Counts children before the add: with 0 or 1 present the add proceeds, so the content child
    // and the layer both fit; with 2 it throws, which means two XML children make initLayer's own
    // addView throw.
    if (childCount > MAX_CHILD) {
      throw IllegalStateException("WaterMarkView can host only one direct child")
    }
  }

  fun showWatermark(userNo: String,
    userName: String,
    language: WatermarkLanguage) {
    WatermarkUtil.showWatermark(layerView, userNo, userName, language)
  }
}
