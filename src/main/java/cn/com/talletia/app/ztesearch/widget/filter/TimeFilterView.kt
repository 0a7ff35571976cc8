/*
 * Shows five time tags inside mSourceLayout, keeps at most one of them highlighted, and maps each
 * tag's view id to a fixed string. A tap resets the previous tag's style, highlights the tapped
 * one and passes its mapped string to the OnTimeChangedListener. setTimeSelect works the other
 * way, finding the tag whose string matches and highlighting it without calling the listener.
 * mTargetView is the shared record of which tag is highlighted, and both paths reset it before
 * choosing the next one.
 */
package cn.com.talletia.app.ztesearch.widget.filter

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
import cn.com.talletia.app.ztesearch.widget.EasyFlowLayout

/**
 * @Description 时间
 */
class TimeFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, deafStyle:Int = 0 ):
    LinearLayout(context,attrs,deafStyle){

    /**
     * These are the values handed to OnTimeChangedListener and matched by setTimeSelect; init
     * stores each one against exactly one tag id.
     */
    private val UNLIMITED = ""
    private val ONEWEEK = "now-1w/d"
    private val ONEMONTH = "now-1M/d"
    private val HALFYEAR = "now-6M/d"
    private val ONEYEAR = "now-1y/d"

    private  var mOnTimeChangedListener:OnTimeChangedListener? = null
    /**
     * The tag currently drawn with the highlight style, or null when no tag is highlighted.
     */
    private  var mTargetView:TextView? = null
    private  var mSparseArray = SparseArray<String>()
    init {
        val mLayoutInflater = LayoutInflater.from(context)
        mLayoutInflater.inflate(R.layout.layout_filter_time_view,this,true)
        mSparseArray.put(R.id.mTvUnlimited,UNLIMITED)
        mSparseArray.put(R.id.mAWeek,ONEWEEK)
        mSparseArray.put(R.id.mAMonth,ONEMONTH)
        mSparseArray.put(R.id.mHalfYear,HALFYEAR)
        mSparseArray.put(R.id.mAYear,ONEYEAR)
    }

    /**
     * Runs only when this view is inflated from XML; by then init has already inflated
     * layout_filter_time_view, so mSourceLayout and its children exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        println("${this.javaClass.simpleName} onFinishInflate")
        val childCount = this.findViewById<EasyFlowLayout>(R.id.mSourceLayout).childCount
        if(childCount > 0){
            for (i in 0 until childCount){
                this?.findViewById<EasyFlowLayout>(R.id.mSourceLayout)!![i]?.let {
                    this.findViewById<EasyFlowLayout>(R.id.mSourceLayout)[i].setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            mTargetView?.let{
                                mTargetView?.setTextColor(ContextCompat.getColor(context,R.color.color_313B40))
                                mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                            }

                            // Each child of mSourceLayout must be a TextView, because this cast
                            // throws otherwise.
                            mTargetView = v as TextView
                            mTargetView?.setTextColor(ContextCompat.getColor(context,R.color.search_tab_title_selected_color))
                            mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                            // The clicked view's id is looked up among the keys filled in init,
                            // and the matching string is what the listener receives.
                            val index = mSparseArray.indexOfKey(mTargetView?.id?:-1)
                            if(-1 != index){
                                mOnTimeChangedListener?.onTimeChaned(mSparseArray.valueAt(index))
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * A null source leaves the current highlight untouched, and the work is posted so it runs
     * later on the UI thread.
     */
    fun setTimeSelect(source: String?){
        println("${this.javaClass.simpleName} setTimeSelect $source")
        post {
            run {
                source?.let {
                    mTargetView?.setTextColor(ContextCompat.getColor(context,R.color.color_313B40))
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                    mTargetView = null
                    // For example, passing the ONEMONTH string finds the entry keyed by
                    // R.id.mAMonth, so that tag turns blue; a string not in the map leaves every
                    // tag in the default style.
                    val index = (0 until mSparseArray.size()).firstOrNull { mSparseArray.valueAt(it) == source } ?: -1
                    println("${this.javaClass.simpleName} index $index")
                    if(-1 != index){
                        mTargetView = findViewById<EasyFlowLayout>(R.id.mSourceLayout)
                                .findViewById<TextView>(mSparseArray.keyAt(index))
                    }
                    mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.search_tab_title_selected_color))
                    println("${this.javaClass.simpleName} mTargetView $mTargetView")
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                }
            }
        }
    }

    fun setOnTimeChangedListener(changedListener:OnTimeChangedListener?){
        mOnTimeChangedListener = changedListener
    }

    interface OnTimeChangedListener{
        fun onTimeChaned(source: String)
    }
}
