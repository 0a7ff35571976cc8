/*
 * Wraps an ElectionIndexEditText in a search box that reports what the user types only after
 * typing pauses. Every text edit is pushed into searchSubject. That stream is debounced by 500 ms
 * and delivered on the main thread to the registered ElectionSearchAction. The subscription is
 * made in init, disposed in onDetachedFromWindow and made again on the next attach, so the view
 * keeps searching across detach and reattach.
 */
package cn.com.talletia.ztesearch.old.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import cn.com.talletia.ztesearch.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class ElectionSearchView : LinearLayout {
    /**
     * onTextChanged stores the new text in keyword, and afterTextChanged pushes it into
     * searchSubject, so every edit emits one value.
     */
    private val WATCHER = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            keyword = s
        }

        override fun afterTextChanged(s: Editable) {
            searchSubject.onNext(keyword!!)
        }
    }

    private var electionSearchAction: ElectionSearchAction? = null
    private var mContext: Context? = null
    /**
     * The subject is hot: values emitted while nothing is subscribed, such as after detach, are
     * dropped.
     */
    internal val searchSubject: PublishSubject<CharSequence> = PublishSubject.create()
    /**
     * Held so the chain can be disposed on detach and checked on attach.
     */
    private var searchDisposable: Disposable? = null
    internal var keyword: CharSequence? = null
    lateinit var inputText: ElectionIndexEditText

    constructor(context: Context?) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    /**
     * Runs from every constructor after the property initializers, so searchSubject already exists
     * when subscribeSearch attaches to it.
     */
    private fun init() {
        subscribeSearch()

        val layoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, then added to this layout.
        val rootView = layoutInflater.inflate(R.layout.election_view_election_search, null)
        addView(rootView)
        inputText = rootView.findViewById<View>(R.id.election_search_input) as ElectionIndexEditText
        inputText.addTextChangedListener(WATCHER)
    }

    /**
     * Typing a, b and c less than 500 ms apart yields a single call with "abc", 500 ms after the
     * last key. The action is read at emission time, so it may be set after subscribing.
     */
    private fun subscribeSearch() {
        // Debounce typing so a search runs only after input pauses
        searchDisposable = searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { keyword ->
                    if (electionSearchAction != null) {
                        electionSearchAction!!.onSearchPerform(keyword)
                    }
                }
                .subscribe()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a chain disposed by an earlier detach is recreated; the first attach reuses the one
        // made in init.
        if (searchDisposable == null || searchDisposable!!.isDisposed) {
            subscribeSearch()
        }
    }

    override fun onDetachedFromWindow() {
        searchDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    fun setHintText(hintText: CharSequence?) {
        inputText.setHint(hintText)
    }

    /**
     * Clicks go to the input rather than to this layout, and the input is made focusable and
     * clickable first.
     */
    override fun setOnClickListener(listener: View.OnClickListener) {
        inputText.isFocusable = true
        inputText.isClickable = true
        inputText.setOnClickListener(listener)
    }

    fun setElectionSearchAction(electionSearchAction: ElectionSearchAction?) {
        this.electionSearchAction = electionSearchAction
    }

    /**
     * Exposes the same inputText, typed as a nullable EditText.
     */
    val inputText_2: EditText?
        get() = inputText

    /**
     * Called on the main thread with the debounced keyword.
     */
    interface ElectionSearchAction {
        fun onSearchPerform(keyword: CharSequence?)
    }
}
