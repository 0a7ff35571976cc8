// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind, not served by the registry): one or two linked columns of
// items under the builder's layout, shown at the bottom of the decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mBuilder;
    private final FrameLayout mOverlay;
    private final NumberPicker mColumn1;
    private final NumberPicker mColumn2;
    private List<T> mItems1;
    private List<? extends List<T>> mItems2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        mOverlay = new FrameLayout(builder.context);
        mOverlay.setBackgroundColor(0x60000000);
        mOverlay.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        panel.setClickable(true);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, panel, false);
            panel.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        View divider = new View(builder.context);
        divider.setBackgroundColor(builder.dividerColor);
        panel.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout columns = new LinearLayout(builder.context);
        mColumn1 = newColumn(columns);
        mColumn2 = newColumn(columns);
        panel.addView(columns);
        mOverlay.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mColumn1.setOnValueChangedListener((picker, oldValue, newValue) -> {
            fillSecondColumn(mBuilder.restoreItem ? 0 : mColumn2.getValue());
            notifyChanged();
        });
        mColumn2.setOnValueChangedListener((picker, oldValue, newValue) -> notifyChanged());
    }

    private NumberPicker newColumn(LinearLayout columns) {
        NumberPicker column = new NumberPicker(mBuilder.context);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 NumberPicker has no setTextSize, so this stub ignores contentTextSize
        // there, whereas the library's own wheels take the size on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            column.setTextSize(mBuilder.contentTextSize * mBuilder.context.getResources().getDisplayMetrics().scaledDensity);
        }
        columns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items1, List<? extends List<T>> items2) {
        mItems1 = items1;
        mItems2 = items2;
        fill(mColumn1, items1, mBuilder.option1);
        fillSecondColumn(mBuilder.option2);
    }

    private void fillSecondColumn(int selected) {
        int first = mColumn1.getValue();
        List<T> items = mItems2 != null && first < mItems2.size() ? mItems2.get(first) : null;
        fill(mColumn2, items, selected);
    }

    private void fill(NumberPicker column, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        column.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(names.length - 1);
        column.setDisplayedValues(names);
        column.setValue(Math.min(Math.max(selected, 0), names.length - 1));
    }

    private int position(NumberPicker column) {
        return column.getVisibility() == View.VISIBLE ? column.getValue() : -1;
    }

    /**
     * The third position is always -1 because this stub shows only two columns, while the
     * library's picker can also fill a third linked column.
     */
    private void notifyChanged() {
        if (mBuilder.changeListener != null) {
            mBuilder.changeListener.onOptionsSelectChanged(position(mColumn1), position(mColumn2), -1);
        }
    }

    /** Hands the current positions to the select listener. */
    public void returnData() {
        if (mBuilder.selectListener != null) {
            mBuilder.selectListener.onOptionsSelect(position(mColumn1), position(mColumn2), -1, mOverlay);
        }
    }

    /**
     * The panel appears at once, and dismiss removes it at once, with none of the slide animation
     * the library plays.
     */
    public void show() {
        if (mOverlay.getParent() != null) {
            return;
        }
        ViewGroup decor = mBuilder.decorView;
        if (decor == null && mBuilder.context instanceof Activity) {
            decor = ((Activity) mBuilder.context).findViewById(android.R.id.content);
        }
        if (decor != null) {
            decor.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
    }
}
