/*
 * Search box that inflates layout_location_search, wires its clear icon and EditText, and reports
 * to an ICountrySearch listener. Every text change runs searchContacts, which toggles the clear
 * icon and stamps LastTime. Empty input is reported at once; otherwise a 500 ms delayed check is
 * posted. Only a check that finds no newer change within the last 500 ms calls searchData, so a
 * burst of typing yields one search. The keyboard search action takes the same path and also drops
 * focus and hides the keyboard.
 */
package com.talletia.officelocation.widget.search;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.officelocation.R;
import com.talletia.officelocation.utils.ViewsUtil;

public class CountrySearchView extends FrameLayout {
    private final String tag="CitySearchView";
    private Context mContext;
    private EditText mEtSearch;
    private ImageView mIvClearn;
    private ICountrySearch mSearchListener;

    public CountrySearchView(@NonNull Context context) {
        this(context,null);
    }

    public CountrySearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CountrySearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initListener();
    }

    private void initView(){
        LayoutInflater systemService = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's layout_ attributes are dropped and
        // addView gives it this FrameLayout's default params.
        View view = systemService.inflate(R.layout.layout_location_search,null);
        mEtSearch = view.findViewById(R.id.et_search);
        mIvClearn = view.findViewById(R.id.iv_clear);
        addView(view);
    }

    private void initListener() {
        // Acts only once a listener is set. setText("") fires the TextWatcher first, so
        // searchKeyEmpty is reported before clearn.
        mIvClearn.setOnClickListener(v->{
            if(mSearchListener!=null){
                mEtSearch.setText("");
                mSearchListener.clearn();
            }
        });

        // 监听文本框的文字的变更,或者得到输入框的数据
        mEtSearch.addTextChangedListener(new TextWatcher() {
            CharSequence afterS = "";
            CharSequence beforS = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                afterS = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                beforS = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The sequence handed to onTextChanged is the live Editable, so it holds the
                // current text here.
                searchContacts(beforS);
            }
        });

        // 监听键盘上的搜索键
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Still goes through the 500 ms delay in searchContacts rather than searching
                    // at once.
                    searchContacts(mEtSearch.getText());
                    // 隐藏输入法键盘
                    clearnFocus();
                    // Only the search action is consumed; other actions fall through to default
                    // handling.
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Time of the latest searchContacts call; every pending runnable compares against it.
     */
    private long LastTime = 0;
    /**
     * Set once a delayed search has run and reset on each new non-empty change, so one burst
     * triggers one search.
     */
    private boolean isHandlerPost = false;

    private void searchContacts(CharSequence s){
        // Captured by the runnable; only the runnable from the latest change passes the time
        // check, so the key it searches is the latest text.
        String key = mEtSearch.getText().toString().trim();
        //显示或隐藏删除图标
        mIvClearn.setVisibility( TextUtils.isEmpty(key) ? GONE : VISIBLE);
        LastTime = System.currentTimeMillis();
        //搜索就不能为空
        String keyword = s.toString().trim();
        // Empty input is reported at once with no post; runnables posted earlier then fail the
        // time check because LastTime moved.
        if (keyword == null || keyword.length() == 0) {
            if(mSearchListener!=null){
                mSearchListener.searchKeyEmpty();
            }
            return;
        } else {
            if (isHandlerPost) {
                isHandlerPost = false;
            }
            // 延迟500ms搜索，期间若有新输入则跳过
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - LastTime < 500) {
                        return;
                    } else {
                        if (!isHandlerPost) {
                            searchData(key);
                            isHandlerPost = true;
                        }
                    }
                }
            }, 500);
        }
    }


    private void searchData(String key) {
        if(mSearchListener!=null){
            // The key is trimmed, so whitespace-only text reports empty.
            if(!TextUtils.isEmpty(key)){
                mSearchListener.searchKey(key);
            }else{
                mSearchListener.searchKeyEmpty();
            }
        }
    }

    public void setSearchListener(ICountrySearch mSearchListener) {
        this.mSearchListener = mSearchListener;
    }

    /**
     * Clears the EditText's focus and hides the soft keyboard.
     */
    private void clearnFocus(){
        mEtSearch.clearFocus();
        ViewsUtil.hideSoftInput(getContext(), mEtSearch);
    }

    /**
     * Public entry for callers outside the view.
     */
    public void cancleFocus(){
        Log.i(tag,"---cancleFocus---");
        clearnFocus();
    }

    /**
     * Reports the inner EditText's focus rather than this container's own.
     */
    @Override
    public boolean isFocused(){
        boolean hasFocus = mEtSearch.hasFocus();
        Log.i(tag,"--mEtSearch-isFocused---::"+hasFocus);
        return hasFocus;
    }

}
