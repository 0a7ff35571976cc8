/*
 * Compound view that shows a titled list of search results whose height is set by hand to item
 * count times a fixed row height. showData converts caller objects into adapter items through a
 * supplied function and decides whether the expand button appears. The button toggles the
 * adapter's expand state and swaps its label, and resetStatus restores the folded state. Every
 * path that changes data or expand state ends by recomputing the list height, since the
 * RecyclerView does not size itself here.
 */
package cn.com.talletia.ztesearch.old.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.ztesearch.R;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionSearchAdapter;
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ElectionSearchResultList extends LinearLayout {
    private ElectionSearchAdapter adapter;
    private RecyclerView searchResultRv;
    private View expandButton;
    private TextView expandButtonTxt;
    /**
     * Read from XML before the content is inflated, because init sets the title text from it.
     */
    private String titleStr;

    public ElectionSearchResultList(Context context) {
        this(context, null);
    }

    public ElectionSearchResultList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElectionSearchResultList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: init reads titleStr, so attributes must be parsed first.
        initAttrs(attrs, defStyleAttr);
        init();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ElectionResult, defStyleAttr, 0);
        titleStr = typedArray.getString(R.styleable.ElectionResult_election_result_title);
        typedArray.recycle();
    }

    /**
     * Returns to the folded state without touching the data, then resizes since the reported item
     * count may change with the expand flag.
     */
    public void resetStatus(){
        adapter.setExpand(false);
        adapter.notifyDataSetChanged();
        expandButtonTxt.setText(R.string.election_str_expand);
        resizeHeight();
    }

    /**
     * Fixes the list height to item count times the row dimension: if the dimension resolves to
     * 100 px and the adapter reports 3 items, the list becomes 300 px tall; with 0 items it
     * collapses to 0.
     */
    private void resizeHeight() {
        ViewGroup.LayoutParams layoutParams = searchResultRv.getLayoutParams();
        layoutParams.height = adapter.getItemCount() * getResources().getDimensionPixelSize(R.dimen.common_dp_50);
        searchResultRv.setLayoutParams(layoutParams);
    }

    private void init() {
        // Inflated without a parent and then added, so the inflated layout gets default layout
        // params from this LinearLayout.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.election_view_election_search_result, null, false);
        TextView title = content.findViewById(R.id.election_title);
        title.setText(titleStr);
        searchResultRv = content.findViewById(R.id.election_search_rv);
        searchResultRv.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(content);


        adapter = new ElectionSearchAdapter(getContext());
        searchResultRv.setAdapter(adapter);

        expandButton = content.findViewById(R.id.expand_button);
        expandButtonTxt = content.findViewById(R.id.expand_button_txt);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label follows the adapter's state after the toggle, not a local flag, so
                // both stay in step.
                adapter.toggleExpand();
                if (adapter.isExpand()){
                    expandButtonTxt.setText(R.string.election_str_fold);
                } else {
                    expandButtonTxt.setText(R.string.election_str_expand);
                }
                resizeHeight();
            }
        });
    }

    /**
     * Collapsed lists with this many items or fewer hide the expand button.
     */
    private static final int MAX_RESULT_LINE = 3;

    private static final String TAG = "ElectionSearchResultList";

    public <T> void showData(final List<T> data, Function<T, ElectionCommonAdapter.ElectionAdapterData> function, boolean isExpand){
        // Null or empty data clears the adapter and returns early, leaving the button visibility
        // and list height as they were.
        if (data == null || data.size() == 0){
            adapter.updateAll(new ArrayList<>());
            return;
        }
        // Forced-expanded lists never show the button. Collapsed lists with more than three items
        // show it again.
        if (isExpand){
            expandButton.setVisibility(GONE);
            // The collapsed branch does not clear the adapter's expand flag; a previous forced
            // expansion stays until resetStatus or a toggle changes it.
            adapter.setExpand(true);
        } else {
            // 不超过三个时不显示展开和折叠
            if (data.size() <= MAX_RESULT_LINE){
                expandButton.setVisibility(GONE);
            } else {
                expandButton.setVisibility(VISIBLE);
            }
        }

        // Each element is mapped through the caller's function by the shared helper before
        // replacing the adapter contents.
        List<ElectionCommonAdapter.ElectionAdapterData> converData = ElectionBridgeDataHelper.INSTANCE.converData(data, function);
        adapter.updateAll(converData);

        resizeHeight();
    }

    /**
     * Exposed typed as the common adapter base, hiding the search-specific expand methods.
     */
    public ElectionCommonAdapter getAdapter() {
        return adapter;
    }
}
