/*
 * A RelativeLayout that inflates a privacy layout and turns two stretches of one TextView's text
 * into colored, non-underlined clickable links. The stretches are found by marker substrings,
 * chosen by whether Languages.isChinese() is true. Tapping either link calls
 * SectionedListUpdate.privacyUpdate with 0 or 1 and passes this view as its ClickCallback. Replies
 * arriving through privacyClickListener or linkException are passed on to the registered
 * PrivacyDialogClickListener.
 */
package com.talletia.softda.ui.fttrnode

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.talletia.framework.data.utils.Languages

import com.talletia.aeow.R
import com.talletia.softda.util.SectionedListUpdate

class PrivacyDialog @JvmOverloads constructor(
    private val mContext: Context,
    attr: AttributeSet? = null,
    defstyleAttr: Int = 0
) : RelativeLayout(mContext, attr, defstyleAttr), SectionedListUpdate.ClickCallback {

    private lateinit var mContainer: LinearLayout
    /**
     * Lateinit, so setPrivacyDialogClickListener must run before any callback arrives, or reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var mPrivacyDialogClickListener: PrivacyDialogClickListener

    /**
     * Runs during construction, so the text is already styled before the caller can set the
     * listener.
     */
    init {
        initView()
    }

    fun initView() {
        val lay = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the layout root's XML layout params are not applied;
        // addView then gives it default ones.
        mContainer = lay.inflate(R.layout.privacy_dialog, null) as LinearLayout

        addView(mContainer)
        initPrivacyText()
    }

    private fun initPrivacyText() {
        val privatePolicy = findViewById<TextView>(R.id.dialog_tv_content_third)
        val oriText = privatePolicy.text
        val span = SpannableString(oriText)
        var begin1: Int
        var end1: Int
        var begin2: Int
        var end2: Int
        if (Languages.isChinese()) {
            // Each end index adds the marker length, so the range takes in the closing marker; an
            // opener at 10 and a closer at 20 give the range 10 to 22.
            begin1 = span.indexOf("《用")
            end1 = span.indexOf("议》") + 2
            begin2 = span.indexOf("《隐")
            end2 = span.indexOf("策》") + 2
        } else {
            // Uses the first "U", the first "nt", the first "P" and the last "y".
            begin1 = span.indexOf("U")
            end1 = span.indexOf("nt") + 2
            begin2 = span.indexOf("P")
            end2 = span.lastIndexOf("y") + 1
        }
        // Leaves the text plain when an opener is missing or a range is empty or reversed; a
        // missing "nt" gives end1 = -1 + 2 = 1, so any begin1 of 1 or more is rejected.
        if (begin1 < 0 || end1 < 0 || begin1 >= end1 || begin2 < 0 || end2 < 0 || begin2 >= end2) return
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.privacy_click)),
            begin1,
            end1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.privacy_click)),
            begin2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val userAgreeClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                agreePrivacy(0)
            }

            // Keeps the link color from the ForegroundColorSpan but drops the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        val userHideClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                agreePrivacy(1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        span.setSpan(userAgreeClickableSpan, begin1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(userHideClickableSpan, begin2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        findViewById<TextView>(R.id.dialog_tv_content_third).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.dialog_tv_content_third).text = span
    }

    private fun agreePrivacy(type: Int) {
        // The first link sends 0 and the second sends 1.
        SectionedListUpdate.privacyUpdate(type, this)
    }

    override fun privacyClickListener() {
        mPrivacyDialogClickListener.onPrivacyClickListener()
    }

    override fun linkException() {
        mPrivacyDialogClickListener.linkExceptionToast()
    }

    fun setPrivacyDialogClickListener(listener: PrivacyDialogClickListener) {
        this.mPrivacyDialogClickListener = listener
    }

    interface PrivacyDialogClickListener {
        fun onPrivacyClickListener()
        fun linkExceptionToast()
    }

}
