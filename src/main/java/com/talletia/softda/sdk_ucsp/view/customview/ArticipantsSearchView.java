/*
 * Provides a search box that filters a caller-supplied list of BookMeetingMember in memory and
 * reports the matches to a SearchResultListener. Tapping the root hides the placeholder text,
 * shows and widens the EditText, focuses it and opens the soft keyboard. Every edit runs the
 * filter through the TextWatcher. setSearchData supplies both the list and the listener; until it
 * is called, the empty default list is searched and results go nowhere.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ArticipantsSearchView extends LinearLayout {

    /**
     * setSearchData replaces this reference with the caller's list, so later changes to that list
     * are seen by the filter.
     */
    private List<BookMeetingMember> searchList = new ArrayList<>();
    private SearchResultListener listener;
    public EditText inputText;

    private final TextWatcher WATCHER = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box hands back the whole unfiltered list with an empty key, so the
            // caller can restore the full view.
            if (TextUtils.isEmpty(s)) {
                if (listener != null) {
                    listener.onResult(searchList, "");
                }
            } else {
                // Input is trimmed, so whitespace-only text becomes "", which every member string
                // contains, and all members match.
                doSearchAction(s.toString().trim());
            }
        }
    };
    private TextView textView;
    private int width;

    public ArticipantsSearchView(Context context) {
        super(context);

        Point point = Utils.getSize(context);
        // The width of the expanded EditText is the screen width from Utils.getSize minus 100dp
        // converted by Utils.dip2px; showEditText applies it.
        width = point.x - Utils.dip2px(context, 100);
        init();
    }

    public ArticipantsSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Point point = Utils.getSize(context);
        width = point.x - Utils.dip2px(context, 100);
        init();
    }

    public ArticipantsSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Point point = Utils.getSize(context);
        width = point.x - Utils.dip2px(context, 100);
        init();
    }

    /**
     * Builds a new list of matches and leaves searchList as it is, so each keystroke filters the
     * full list again.
     */
    private void doSearchAction(String s) {
        List<BookMeetingMember> list = new ArrayList<>();
        if (searchList != null && searchList.size() > 0) {
            s = s.toUpperCase();
            for (BookMeetingMember member : searchList) {
                // Name and id are joined with no separator, so a key can span both: a name "Li"
                // with id "42" gives "LI42", which matches "I4".
                String cnWithNumber = (member.userName + member.userId).toUpperCase();
                String enwithNumber = (member.userNameEn + member.userId).toUpperCase();
                // Name plus id and department names are compared case-insensitively.
                if (cnWithNumber.contains(s)
                        || enwithNumber.contains(s)
                        || (member.deptFullNameCn != null && member.deptFullNameCn.toUpperCase().contains(s))
                        || member.deptFullNameEn.toUpperCase().contains(s)) {
                    list.add(member);
                }
            }
        }

        // The listener receives the upper-cased key, not the text as typed.
        if (listener != null)
            listener.onResult(list, s);
    }

    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_search_artivipans, null, false);
        addView(view);
        inputText = view.findViewById(R.id.search_input);
        textView = view.findViewById(R.id.search_text);
        View viewRoot = view.findViewById(R.id.search_root);
        // Only the inner root view starts editing; the override of setOnClickListener below leaves
        // this listener in place.
        viewRoot.setOnClickListener(v -> showEditText());
        inputText.addTextChangedListener(WATCHER);
    }

    public void showEditText() {
        textView.setVisibility(GONE);
        inputText.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = inputText.getLayoutParams();
        layoutParams.width = width;
        inputText.setLayoutParams(layoutParams);

        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        toggleSoftInput();
    }

    /**
     * A listener set on this view goes to the EditText instead, and super is not called, so the
     * view itself gets no click handler this way.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        inputText.setFocusable(true);
        inputText.setClickable(true);
        inputText.setOnClickListener(l);
    }

    public interface SearchResultListener {
        void onResult(List<BookMeetingMember> memberList, String key);
    }

    public void setSearchData(List<BookMeetingMember> list, SearchResultListener listener) {
        this.searchList = list;
        this.listener = listener;
    }

    public EditText getInputText() {
        return inputText;
    }

    /**
     * 动态显示软键盘
     */
    private void  toggleSoftInput(){
        // Called after requestFocus in showEditText, because the input method is shown for the
        // view that holds focus.
        InputMethodManager imm
                =(InputMethodManager)inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputText, 0);
    }
}
