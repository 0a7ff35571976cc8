/*
 * A LinearLayout that inflates a search layout holding an ElectionEditText and turns typing into
 * debounced search callbacks. Each text change stores the text in keyword and pushes it into
 * searchSubject. The subscription made in init waits until 500 ms pass with no new text, then
 * calls onSearchPerform on the main thread. setKeywords goes through setText, so it also fires a
 * search. The action is read when the debounced value arrives, so it can be set or replaced at any
 * time.
 */
package cn.com.talletia.app.ztesearch.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import cn.com.talletia.app.ztesearch.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * 选人搜索控件
 * **/
class ElectionSearchView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private var inputText: ElectionEditText? = null

    internal var keyword: CharSequence? = null

    /** 输入内容变化事件 */
    internal val searchSubject = PublishSubject.create<CharSequence>()
    private var electionSearchAction: ElectionSearchAction? = null

    private val mWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            keyword = s
        }

        override fun afterTextChanged(s: Editable) {
            // afterTextChanged runs after onTextChanged for the same edit, so keyword already
            // holds the new text here.
            searchSubject.onNext(keyword!!)
        }
    }

    init {
        init()
    }

    /**
     * Debounce emits only the latest value: typing a, b, c 100 ms apart yields one
     * onSearchPerform("abc") 500 ms after the last key.
     */
    @SuppressLint("CheckResult")
    private fun init() {
        // 设置搜索监听，0.5秒未输入进行搜索
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<CharSequence> {
                    override fun accept(key: CharSequence?) {
                        // 开始搜索
                        if (electionSearchAction != null)
                            // With no action set, the debounced keyword is simply dropped.
                            electionSearchAction!!.onSearchPerform(key)
                    }
                }).subscribe()

        // UI承载
        val view = LayoutInflater.from(context).inflate(R.layout.view_election_search, null, false)
        // The layout was inflated with a null root, so its root's layout attributes are not
        // applied, and addView gives it default LinearLayout params.
        addView(view)
        // The layout must contain an ElectionEditText with this id, otherwise the cast throws
        // during construction.
        inputText = view.findViewById<View>(R.id.election_search_input) as ElectionEditText
        if (inputText != null){
            inputText!!.addTextChangedListener(mWatcher)
        }
    }

    fun setHintText(hintText: CharSequence?) {
        if (inputText != null) {
            inputText!!.hint = hintText
        }
    }

    fun setKeywords(keywords: String?) {
        if (this.inputText != null) {
            this.inputText!!.setText(keywords)
        }
    }

    /**
     * Clicks go to the input field rather than this layout. The field is made focusable and
     * clickable first so it can receive them. With no field, the listener is ignored.
     */
    override fun setOnClickListener(listener: OnClickListener) {
        if (this.inputText != null) {
            this.inputText!!.setFocusable(true)
            this.inputText!!.setClickable(true)
            this.inputText!!.setOnClickListener(listener)
        }
    }

    fun setElectionSearchAction(electionSearchAction: ElectionSearchAction?) {
        this.electionSearchAction = electionSearchAction
    }

    /**
     * Exposes the field to callers typed only as EditText, so the delete key listener stays
     * reachable only through a cast.
     */
    fun getInputText(): EditText? = inputText

    interface ElectionSearchAction {

        /**
         * 搜索关键字
         * @param  keyword 搜索关键词
         *
         * */
        fun onSearchPerform(keyword: CharSequence?)
    }


}
