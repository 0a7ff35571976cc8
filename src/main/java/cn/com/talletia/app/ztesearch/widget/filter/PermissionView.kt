/*
 * Shows a row of tag TextViews inside mSourceLayout, keeps at most one of them highlighted, and
 * maps each tag's view id to a string. A tap restyles the old and new tags and reports the tapped
 * tag's string to the OnPermissionChangedListener. setPermissionSelect highlights the tag whose
 * string matches but never notifies the listener, and both paths share mTargetView as the
 * currently highlighted tag.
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
 * @Destription 权限
 */
class PermissionView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, deafStyle:Int = 0 ):
    LinearLayout(context,attrs,deafStyle){
    private  var mOnSourceChangedListener:OnPermissionChangedListener? = null
    private  var mTargetView:TextView? = null
    /**
     * Keys are tag view ids and values are the strings reported to the listener; for example,
     * R.id.mHavePermission maps to "1".
     */
    private  var mSparseArray = SparseArray<String>()
    init {
        mSparseArray.put(R.id.mTvUnlimited,"0")
        mSparseArray.put(R.id.mHavePermission,"1")
        val mLayoutInflater = LayoutInflater.from(context)
        mLayoutInflater.inflate(R.layout.layout_permission_view,this,true)
    }

    fun setPermissionSelect(source:String){
        // Deferred to the UI message queue, so the restyle runs after pending work and several
        // calls take effect in call order.
        post {
            run {
                if(null != source){
                    mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                    mTargetView = null
                    // Linear scan over the values, where the first entry equal to source wins; a
                    // string with no match leaves index at -1, so no tag stays highlighted.
                    val index = (0 until mSparseArray.size()).firstOrNull { mSparseArray.valueAt(it) == source } ?: -1
                    if(-1 != index){
                        mTargetView = findViewById<EasyFlowLayout>(R.id.mSourceLayout)
                            .findViewById<TextView>(mSparseArray.keyAt(index))
                    }
                    mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.search_tab_title_selected_color))
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                }
            }
        }
    }

    /**
     * Runs only when this view is itself inflated from XML, so a PermissionView built in code gets
     * no click listeners.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = this.findViewById<EasyFlowLayout>(R.id.mSourceLayout).childCount
        for (i in 0 until childCount){
            this.findViewById<EasyFlowLayout>(R.id.mSourceLayout)[i].setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mTargetView?.let{
                        mTargetView?.setTextColor(ContextCompat.getColor(context,R.color.color_313B40))
                        mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
                    }

                    // Every child of mSourceLayout must be a TextView, because this cast throws
                    // otherwise; tapping the already highlighted tag restyles it and reports its
                    // string again.
                    mTargetView = v as TextView
                    mTargetView?.setTextColor(ContextCompat.getColor(context,R.color.search_tab_title_selected_color))
                    mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
                    val index = mSparseArray.indexOfKey(mTargetView?.id?:-1)
                    if(-1 != index){
                        mOnSourceChangedListener?.onPermissionChaned(mSparseArray.valueAt(index))
                    }
                }

            })
        }
    }
    
    interface OnPermissionChangedListener{
        fun onPermissionChaned(source: String)
    }

    fun setOnPermissionChangedListener(changedListener:OnPermissionChangedListener?){
        mOnSourceChangedListener = changedListener
    }
}
