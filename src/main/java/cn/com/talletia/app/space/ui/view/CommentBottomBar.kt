/*
 * A bottom bar with a comment entry button, a comment count and a praise toggle, each area
 * hideable through the hidePraise and hideComment XML attributes. Construction reads those
 * attributes, inflates the layout, binds the child views, wires their clicks and adds the inflated
 * tree as this view's only child. Both counts show "99+" above 99 and are hidden at zero or below.
 * A tap on the praise area flips the image's activated state, steps the stored count by one,
 * redraws it and reports the new state through PraiseCallback; the two comment areas only forward
 * their taps to their listeners.
 */
package cn.com.talletia.app.space.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.app.space.R

class CommentBottomBar @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):RelativeLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private var commentEditClickListener : CommentEditClickListener? = null
    private var commentNumClickListener: CommentNumClickListener? = null
    private var praiseCallback: PraiseCallback? = null

    private var view:View? = null
    private var mRoot:RelativeLayout? = null
    private var mCommentBtn:LinearLayout? = null
    private var mPraiseImage: ImageView? = null
    private var mPraiseNum:TextView? = null
    private var mCommentNum:TextView? = null
    private var mPraiseLayout:RelativeLayout? = null
    private var mCommentLayout:RelativeLayout? = null

    /**
     * The last value given to setPraiseNum, stepped by one on each praise tap so the label can be
     * redrawn without the caller; callers should set it together with setPraised to keep count and
     * image in step.
     */
    private var praiseCount:Int = 0

    private var hidePraise:Boolean = false
    private var hideComment:Boolean = false

    init {

        // Must run before init() because initViews reads hidePraise and hideComment; both stay
        // false when the XML omits them.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentBottomBar)
        hidePraise = typedArray.getBoolean(R.styleable.CommentBottomBar_hidePraise, hidePraise)
        hideComment = typedArray.getBoolean(R.styleable.CommentBottomBar_hideComment, hideComment)
        typedArray.recycle()
        init()
    }

    private fun init(){
        // Inflated with no parent, so the layout's root params are not resolved here; addView
        // below attaches it with default params.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_bottom_bar, null)
        initViews(view!!)
        initListener()
        addView(view)
    }

    private fun initViews(view: View) {
        mRoot = view.findViewById(R.id.root)
        mCommentBtn = view.findViewById(R.id.bottom_comment)
        mPraiseLayout = view.findViewById(R.id.praise_layout)
        mPraiseImage = view.findViewById(R.id.praise_image)
        mPraiseNum = view.findViewById(R.id.praise_num)
        mCommentLayout = view.findViewById(R.id.comment_layout)
        mCommentNum = view.findViewById(R.id.comment_num)

        // GONE rather than INVISIBLE, so a hidden area takes no space in the bar.
        if (hidePraise) {
            mPraiseLayout!!.visibility = GONE
        }

        if (hideComment) {
            mCommentLayout!!.visibility = GONE
        }
    }

    private fun initListener() {
        // Passing null still marks the root clickable, so taps on empty parts of the bar are
        // consumed here rather than reaching views behind it.
        mRoot?.setOnClickListener(null)
        mCommentBtn?.setOnClickListener(this)
        mCommentLayout?.setOnClickListener(this)
        mPraiseLayout?.setOnClickListener(this)
    }

    /**
     * For example 5 shows "5", 150 shows "99+", and 0 or a negative value writes "0" and hides the
     * label; the raw value is kept in praiseCount either way.
     */
    fun setPraiseNum(num: Int) {
        praiseCount = num
        if (num > 0) {
            mPraiseNum?.visibility = VISIBLE
            if (num > 99) {
                mPraiseNum!!.text = "99+"
            } else {
                mPraiseNum!!.text = num.toString()
            }
        } else {
            mPraiseNum!!.text = "0"
            mPraiseNum!!.visibility = GONE
        }
    }

    /**
     * Changes only the image state; the count and the callback are untouched.
     */
    fun setPraised(praised:Boolean) {
        mPraiseImage?.isActivated = praised
    }

    /**
     * Same display rule as setPraiseNum, but nothing is stored, so the comment count is owned
     * entirely by the caller.
     */
    fun setCommentNum(num:Int) {
        if (num > 0) {
            mCommentNum!!.visibility = VISIBLE
            if (num > 99) {
                mCommentNum!!.text = "99+"
            } else {
                mCommentNum!!.text = num.toString()
            }
        } else {
            mCommentNum!!.text = "0"
            mCommentNum!!.visibility = GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bottom_comment -> {
                commentEditClickListener?.onClick()
            }

            R.id.comment_layout -> {
                commentNumClickListener?.onClick()
            }

            R.id.praise_layout -> {
                // The image's activated state is the only record of whether the user has praised:
                // inactive with count 7 becomes active with 8 and bounces, and a second tap
                // returns to 7 with no animation.
                if (mPraiseImage!!.isActivated) {
                    praiseCount--
                    mPraiseImage!!.isActivated = false
                } else {
                    praiseCount++
                    mPraiseImage!!.isActivated = true
                    //点赞动画
                    val anim = AnimationUtils.loadAnimation(context, R.anim.bounce_zoom)
                    mPraiseImage!!.startAnimation(anim)
                }
                // Redraw first, then report, so the callback receives the state after the toggle.
                setPraiseNum(praiseCount)
                praiseCallback?.onFlowerChange(mPraiseImage!!.isActivated)
            }
        }
    }

    fun setCommentEditClickListener(commentEditClickListener: CommentEditClickListener?) {
        this.commentEditClickListener = commentEditClickListener
    }

    fun setCommentNumClickListener(commentNumClickListener: CommentNumClickListener?) {
        this.commentNumClickListener = commentNumClickListener
    }


    fun setPraiseCallback(praiseCallback: PraiseCallback?){
        this.praiseCallback = praiseCallback
    }
    interface CommentEditClickListener{
        fun onClick()
    }

    interface CommentNumClickListener{
        fun onClick()
    }

    interface PraiseCallback{
        fun onFlowerChange(flowered:Boolean);
    }
}
