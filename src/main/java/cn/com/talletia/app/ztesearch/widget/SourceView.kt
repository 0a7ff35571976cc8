/*
 * A row of tappable text tags that picks one source filter, mapping each tag's view id to a source
 * string in a SparseArray. Taps and setSourceSelect both move the single highlighted tag held in
 * mTargetView: the previous tag gets its normal colour and background back, and the new one is
 * drawn in the selected style. Only taps pass the chosen string to the registered listener, so a
 * programmatic selection never reports a change.
 */
package cn.com.talletia.app.ztesearch.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import cn.com.talletia.app.ztesearch.R
import kotlinx.android.synthetic.main.layout_icenter_source_view.view.*

class SourceView @JvmOverloads constructor(context:Context,attrs: AttributeSet? = null,defStyle:Int = 0)
    :LinearLayout(context,attrs,defStyle) {


    // Receives the source string of each tapped tag, and may be null.
    private var mOnSourceChangedListener:OnSourceChangedListener? = null

    // The one tag currently drawn as selected, or null when none is.
    private var mTargetView:TextView? = null

    private var mSparseArray:SparseArray<String> = SparseArray()
    // The id-to-source table is filled before the layout is inflated and stays fixed afterwards.
    init {
        mSparseArray.put(R.id.mTvUnlimited,"")
        mSparseArray.put(R.id.mTvICenter,"iCenter")
        mSparseArray.put(R.id.mTvTsm,"tsm")
        mSparseArray.put(R.id.mTvUdm,"udm")
        mSparseArray.put(R.id.mTvPal,"pal")

        var layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_icenter_source_view,this,true)
    }


    fun setSourceSelect(source:String){
        // The restyling is queued on the view's UI thread and runs later, so a tap handled before
        // it runs is overridden.
        post {
            if (source != null){
                mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))
                mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                mTargetView = null

                // This scans the values for the first exact match: "tsm" gives index 2 and so key
                // R.id.mTvTsm. An unknown string leaves mTargetView null, so every tag ends up
                // unselected.
                var index = (0 until mSparseArray.size()).firstOrNull { mSparseArray.valueAt(it) == source } ?: -1
                if (index != -1){
                    mTargetView = mSourceLayout.findViewById(mSparseArray.keyAt(index))
                }

                mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.search_tab_title_selected_color))
                mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
            }
        }
    }


    // Click handlers are attached here, which Android calls only when this view comes from XML
    // inflation.
    override fun onFinishInflate() {
        super.onFinishInflate()

        var childCount = mSourceLayout.childCount
        for (position in 0 until childCount){
            mSourceLayout[position].setOnClickListener(object :OnClickListener{

                override fun onClick(v: View?) {
                    if (mTargetView != null){
                        mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))
                        mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)

                    }

                    // Every child of mSourceLayout must be a TextView, otherwise this cast throws.
                    mTargetView = v as TextView
                    mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.search_tab_title_selected_color))
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)

                    var targetId = mTargetView?.id?:-1
                    var index = mSparseArray.indexOfKey(targetId)
                    if (index != -1){
                        // Tapping the tag that is already selected restyles it and notifies the
                        // listener again with the same source.
                        mOnSourceChangedListener?.onSourceChaned(mSparseArray.valueAt(index))
                    }
                }

            })
        }
    }


    fun setOnSourceChangeListener(listener:OnSourceChangedListener?){
        mOnSourceChangedListener = listener
    }

    interface OnSourceChangedListener{
        fun onSourceChaned(source:String)
    }


}
