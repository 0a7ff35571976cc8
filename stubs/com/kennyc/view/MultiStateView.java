// Stand-in for com.kennyc:multistateview (not served by the registry): a frame that shows one of four views,
// the content (its child from the layout) or a loading, empty or error view, by its view state.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.talletia.softda.R;

import java.util.EnumMap;
import java.util.Map;

public class MultiStateView extends FrameLayout {
    public enum ViewState { CONTENT, LOADING, EMPTY, ERROR }

    private final Map<ViewState, View> mViews = new EnumMap<>(ViewState.class);
    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        inflateFor(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0), ViewState.LOADING);
        inflateFor(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0), ViewState.EMPTY);
        inflateFor(a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0), ViewState.ERROR);
        mViewState = ViewState.values()[a.getInt(R.styleable.MultiStateView_msv_viewState, 0)];
        a.recycle();
    }

    private void inflateFor(int layoutRes, ViewState state) {
        if (layoutRes != 0) {
            setViewForState(LayoutInflater.from(getContext()).inflate(layoutRes, this, false), state, false);
        }
    }

    /** The first child that is not a state view is the content. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!mViews.containsValue(child) && mViews.get(ViewState.CONTENT) == null) {
            mViews.put(ViewState.CONTENT, child);
        }
        showState();
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        showState();
    }

    @Nullable
    public View getView(ViewState state) {
        return mViews.get(state);
    }

    public void setViewForState(@LayoutRes int layoutRes, ViewState state, boolean switchToState) {
        setViewForState(LayoutInflater.from(getContext()).inflate(layoutRes, this, false), state, switchToState);
    }

    public void setViewForState(View view, ViewState state, boolean switchToState) {
        View old = mViews.put(state, view);
        if (old != null) {
            removeView(old);
        }
        addView(view);
        if (switchToState) {
            mViewState = state;
        }
        showState();
    }

    /**
     * Views switch at once by visibility, while the library can also animate the change when its
     * attributes ask for it.
     */
    private void showState() {
        for (Map.Entry<ViewState, View> entry : mViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == mViewState ? VISIBLE : GONE);
        }
    }
}
