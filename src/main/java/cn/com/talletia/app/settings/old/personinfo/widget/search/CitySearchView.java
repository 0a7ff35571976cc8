/*
 * Wraps a search text field and a clear icon in a FrameLayout and turns typing into delayed search
 * callbacks on an ICitySearch listener. The constructors inflate the layout and then attach
 * listeners. Text changes, the clear icon and the keyboard's search key all lead into
 * searchContacts. It shows or hides the clear icon, reports an empty query at once, and otherwise
 * posts a delayed check that calls searchKey only after input has paused. LastTime and
 * isHandlerPost are the state shared between each keystroke and those delayed checks.
 */
package cn.com.talletia.app.settings.old.personinfo.widget.search;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.old.personinfo.utils.ViewsUtil;

public class CitySearchView extends FrameLayout {
    private final String tag = "CitySearchView";
    private Context mContext;
    private EditText mEtSearch;
    private ImageView mIvClearn;
    private ICitySearch mSearchListener;

    public CitySearchView(Context context) {
        this(context, null);
    }

    public CitySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CitySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run first, because initListener attaches to the views it finds.
        initView();
        initListener();
    }

    private void initView() {
        View view = ((LayoutInflater)
                mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_layout_search, null);
        mEtSearch = view.findViewById(R.id.et_search);
        mIvClearn = view.findViewById(R.id.iv_clear);
        this.addView(view);
    }

    private void initListener() {
        // Nothing happens when no listener is set. Setting empty text runs the TextWatcher, which
        // hides this icon and reports searchKeyEmpty before clearn is called.
        mIvClearn.setOnClickListener(view -> {
            if (mSearchListener != null) {
                mEtSearch.setText("");
                mSearchListener.clearn();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            CharSequence afterS = "";
            CharSequence beforS = "";


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                afterS = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                beforS = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // beforS holds the sequence handed to onTextChanged, which is the full new text,
                // so the search sees the current content.
                searchContacts(beforS);
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so default
                // handling still runs. The search still goes through the 500 ms delay in
                // searchContacts.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    searchContacts(mEtSearch.getText());
                    clearnFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Time of the most recent searchContacts call; each delayed runnable compares against it, so
     * only the last one in a burst of typing searches.
     */
    private long LastTime = 0l;//上次完毕时间

    /**
     * Set once a delayed search has run and cleared on the next searchContacts call, so a runnable
     * searches only if none has fired since that call.
     */
    private boolean isHandlerPost = false;

    private void searchContacts(final CharSequence c) {
        final String key = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            mIvClearn.setVisibility(GONE);
        } else {
            mIvClearn.setVisibility(VISIBLE);
        }
        // This is stamped before the empty check, so clearing the text also stops a pending
        // search: a runnable posted under 500 ms earlier will find less than 500 ms elapsed.
        LastTime = System.currentTimeMillis();
        String s = c.toString().trim();
        if (s == null || s.length() == 0) {
            if (mSearchListener != null) {
                mSearchListener.searchKeyEmpty();
            }
            return;
        }
        if (isHandlerPost) {
            isHandlerPost = false;
        }
        // 输入停止 500ms 后才触发搜索
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: keys at 0 ms and 300 ms post runnables for 500 ms and 800 ms; the first
                // sees 200 ms elapsed and skips, the second sees 500 ms and searches with the key
                // captured at 300 ms.
                if (System.currentTimeMillis() - LastTime >= 500 && !isHandlerPost) {
                    searchData(key);
                    isHandlerPost = true;
                }
            }
        }, 500);


    }

    private void searchData(final String key) {
        if (mSearchListener != null) {
            if (!TextUtils.isEmpty(key)) {
                mSearchListener.searchKey(key);
            } else {
                mSearchListener.searchKeyEmpty();
            }
        }
    }

    public void setSearchListener(ICitySearch listener) {
        mSearchListener = listener;
    }

    private void clearnFocus() {
        mEtSearch.clearFocus();
        ViewsUtil.hideSoftInput(getContext(), mEtSearch);
    }

    public void cancleFocus() {
        Log.i(tag, "---cancleFocus---");
        clearnFocus();
    }

    /**
     * Reports the inner EditText's focus instead of this layout's, so callers can tell whether the
     * field is being edited.
     */
    @Override
    public boolean isFocused() {
        boolean b = mEtSearch.hasFocus();
        Log.i(tag, "--mEtSearch-isFocused---::" + b);
        return b;
    }


}
