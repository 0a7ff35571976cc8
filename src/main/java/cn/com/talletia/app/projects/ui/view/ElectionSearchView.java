/*
 * Wraps an inflated search input and turns typing into debounced search callbacks. Each edit
 * passes through the TextWatcher: onTextChanged records the text in keyword, and afterTextChanged
 * pushes it into searchSubject. The subject waits for 500 ms of quiet, then hands the latest
 * keyword to the registered ElectionSearchAction on the main thread. Clicks set on this view go to
 * the inner EditText instead of the layout.
 */
package cn.com.talletia.app.projects.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.com.talletia.app.projects.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * 精品评选搜索组件
 *
 */
public class ElectionSearchView extends LinearLayout {

    /**
     * Receives one value per edit. The single subscription made in init consumes it.
     */
    private PublishSubject<CharSequence> searchSubject = PublishSubject.create();
    private ElectionSearchAction electionSearchAction;
    private CharSequence keyword;
    private EditText inputText;

    public ElectionSearchView(Context context) {
        super(context);
        init();
    }

    public ElectionSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ElectionSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // debounce emits only the last value after 500 ms with no new edits. Typing "a" then "b"
        // quickly and pausing therefore yields one search for "ab". observeOn moves delivery to
        // the main thread so the callback may touch views.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(keyword -> {
                    // The action is read when each value is delivered, so it may be set after
                    // construction. Values emitted while it is null are dropped.
                    if (electionSearchAction != null) {
                        electionSearchAction.onSearchPerform(keyword);
                    }
                })
                .subscribe();

        // With a null root, the layout attributes on the inflated root are ignored, and addView
        // gives it default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.project_view_election_search, null, false);
        addView(view);
        inputText = view.findViewById(R.id.election_search_input);
        inputText.addTextChangedListener(WATCHER);
    }

    public void setHintText(CharSequence text) {
        inputText.setHint(text);
    }

    /**
     * The listener goes to the EditText rather than to this layout, so taps on the input itself
     * fire it. The EditText is also made focusable and clickable so it can receive those taps.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        inputText.setFocusable(true);
        inputText.setClickable(true);
        inputText.setOnClickListener(l);
    }

    public void setElectionSearchAction(ElectionSearchAction electionSearchAction) {
        this.electionSearchAction = electionSearchAction;
    }

    public EditText getInputText() {
        return inputText;
    }

    private final TextWatcher WATCHER = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyword = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emits the value stored by onTextChanged, so the subject always gets the text as it
            // stands after the edit.
            searchSubject.onNext(keyword);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    public interface ElectionSearchAction {
        /**
         * 搜索
         *
         * @param keyword 搜索关键字
         */
        void onSearchPerform(CharSequence keyword);
    }
}
