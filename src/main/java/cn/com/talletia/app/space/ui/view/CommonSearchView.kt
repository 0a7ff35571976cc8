/*
 * A search bar with an input field, a clear button, a cancel button and an optional bottom line
 * that reports keys through OnCommonSearchListener. Each text change and the keyboard's search
 * action both go through search(), which trims the text, shows or hides the clear button, and then
 * either reports an empty key at once or posts a report 500 ms later. The fields lastTime and
 * isHandlerPost are shared between search() calls and the posted runnables, so in effect only the
 * runnable from the latest change reports, after typing has paused. Attributes are read before the
 * layout is inflated because initViews applies them.
 */
package cn.com.talletia.app.space.ui.view

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.app.space.R

/**
 * Description:公共搜索view
 */
class CommonSearchView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private var view: View? = null
    private var mCancel: RelativeLayout? = null
    private var mSearchInput: EditText? = null
    private var mSearchClear: RelativeLayout? = null
    private var mBottomLine: TextView? = null

    /**
     * Hint from XML, empty when the attribute is absent.
     */
    private var hintTextSearch: String = ""
    private var showBottomLine = false

    private var mOnSearchListener: OnCommonSearchListener? = null

    /**
     * Set false by each non-empty search and true once a posted runnable reports, so another
     * pending runnable cannot report again before the next change.
     */
    private var isHandlerPost: Boolean = false
    /**
     * Time of the most recent search() call; each posted runnable compares the clock against it.
     */
    private var lastTime: Long = 0L

    init {
        hintTextSearch = ""
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView)
        hintTextSearch = typedArray.getString(R.styleable.CommonSearchView_hintTextSearch) ?: ""
        showBottomLine = typedArray.getBoolean(R.styleable.CommonSearchView_showBottomLine, showBottomLine)
        typedArray.recycle()
        init()
    }

    private fun init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_searchview, null)
        initViews(view!!)
        initListener()
        addView(view)
    }

    /**
     * find view
     *
     * @param view
     */
    private fun initViews(view: View) {
        mCancel = view.findViewById(R.id.mCancel)
        mSearchInput = view.findViewById(R.id.mSearchInput)
        mSearchClear = view.findViewById(R.id.mSearchClear)
        mBottomLine = view.findViewById(R.id.mBottomLine)
        mSearchInput!!.hint = hintTextSearch
        // INVISIBLE rather than GONE, so the line's space is kept and the bar's height does not
        // change.
        if (!showBottomLine) {
            mBottomLine!!.visibility = View.INVISIBLE
        }
    }

    /**
     * set listener
     */
    private fun initListener() {
        // Hides the keyboard first, then leaves what cancelling means to the listener.
        mCancel!!.setOnClickListener {
            val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            if (mOnSearchListener != null) {
                mOnSearchListener!!.cancel()
            }
        }
        // Clearing fires the TextWatcher, so search() sees an empty key and reports
        // searchKeyEmpty.
        mSearchClear!!.setOnClickListener { mSearchInput!!.setText("") }
        // Only the IME search action is consumed by returning true; other actions return false and
        // keep their default handling.
        mSearchInput!!.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
                search(mSearchInput!!.text)
                return@OnEditorActionListener true
            }
            false
        })
        mSearchInput!!.addTextChangedListener(object : TextWatcher {
            // Holds the text from onTextChanged so afterTextChanged can hand it to search().
            var afterString: CharSequence = ""

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                afterString = s
            }

            override fun afterTextChanged(s: Editable) {
                search(afterString)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    /**
     * 触发输入事件
     *
     * @param afterString
     */
    private fun search(afterString: CharSequence) {
        // For example "  cat " becomes "cat", and the clear button is shown.
        val key = afterString.toString().trim()
        mSearchClear!!.visibility = if (TextUtils.isEmpty(key)) View.GONE else View.VISIBLE
        // Typing "c" at t=0 and "a" at t=300 posts two runnables: the one running at 500 sees 200
        // ms since lastTime and skips, while the one at 800 sees 500 ms and reports "ca".
        lastTime = System.currentTimeMillis()
        if (key.isNotEmpty()) {
            if (isHandlerPost) {
                isHandlerPost = false
            }
            // The no-argument Handler posts to the looper of the calling thread, here the thread
            // delivering the text and editor callbacks.
            Handler().postDelayed({
                if (System.currentTimeMillis() - lastTime >= 500) {
                    //作一个时间的延迟，如果500毫秒后用户还没有接着输入，那么执行搜索
                    if (!isHandlerPost) {
                        mOnSearchListener?.searchKey(key)
                        isHandlerPost = true
                    }
                }
            }, 500)

        } else {
            // Reported with no delay; because lastTime was just updated, any runnable still
            // pending fails its 500 ms check and reports nothing.
            mOnSearchListener?.searchKeyEmpty()
        }
    }

    /**
     * 获取关键字
     */
    fun getKey():String{
        // Reads the field's current text, trimmed, whether or not it has been reported yet.
        return mSearchInput!!.text.toString().trim()
    }

    /**
     * 搜索回调接口
     */
    interface OnCommonSearchListener {
        /**
         * Called after the cancel button has hidden the keyboard.
         */
        fun cancel()

        /**
         * Receives a trimmed, non-empty key once 500 ms have passed with no further change.
         */
        fun searchKey(key: String)

        /**
         * Called at once when the trimmed text becomes empty, for example after the clear button.
         */
        fun searchKeyEmpty()
    }

    /**
     * Passing null stops all reports; the bar keeps working without a listener.
     */
    fun setOnSearchListener(mOnSearchListener: OnCommonSearchListener?) {
        this.mOnSearchListener = mOnSearchListener
    }

}
