/*
 * Lays out added cell views as a grid of rows, each cell getting an equal share of the screen
 * width. Each constructor records the display width and inflates a container whose inner
 * LinearLayout holds the row layouts. addCellView appends to the last row, or inflates a new row
 * once that row already holds rowViewNumber cells, and then re-attaches the container.
 * removeLayoutAllViews drops every row. setRowViewNumber affects only later calls, so rows built
 * earlier keep their old count and cell widths.
 */
package cn.com.talletia.lib.zm.module.contact.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talletia.lib.zm.R;

/**
 * 描述 新分行
 */
public class ChooseBuddyNewLineView extends LinearLayout {
    private LayoutInflater mInflater;
    private Context mContext;
    private View view;
    private LinearLayout newLinViewTotalLayout;
    /**
     * Serves both as the row capacity and as the divisor for the cell width in addCellView, so it
     * must stay positive.
     */
    private int rowViewNumber = 6;
    /**
     * 当前屏幕的宽
     */
    private int windowWidth = 0;

    public ChooseBuddyNewLineView(Context context) {
        super(context);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // This is the full display width, not this view's measured width; for example 1080 px with
        // 6 per row gives 180 px per cell.
        windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        initView();
    }

    public ChooseBuddyNewLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        initView();
    }

    public ChooseBuddyNewLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        initView();
    }

    private void initView() {
        // Inflated with no parent and attached through super.addView, bypassing any override of
        // addView in this class.
        view = mInflater.inflate(R.layout.view_new_line_view_layout, null);
        newLinViewTotalLayout = (LinearLayout)view.findViewById(R.id.new_lin_view_total_layout);
        super.addView(view);
    }


    public void addCellView(View cellView) {
        View rowView = null;
        boolean addRowLinear = true;
        int linearLayoutchildCount = newLinViewTotalLayout.getChildCount();
        if(linearLayoutchildCount > 0) {
            // Only the last row is checked, so a row is never refilled once a newer row exists.
            rowView = newLinViewTotalLayout.getChildAt(newLinViewTotalLayout.getChildCount() - 1);
            if(rowView != null) {
                LinearLayout rowLinLinearyout = (LinearLayout) rowView.findViewById(R.id.new_lin_row_total_layout);
                // With 6 per row, the seventh cell finds 6 children here and falls through to
                // inflating a new row.
                if(rowLinLinearyout.getChildCount() < getRowViewNumber()) {
                    addRowLinear = false;
                } else {
                    rowView = null;
                    addRowLinear = true;
                }
            }
        } else {
            rowView = null;
            addRowLinear = true;
        }
        if(rowView == null) {
            rowView = mInflater.inflate(R.layout.view_new_line_row_layout, null);
        }
        LinearLayout rowLinLinearyout = (LinearLayout) rowView.findViewById(R.id.new_lin_row_total_layout);
        int cellViewWith = windowWidth / getRowViewNumber();
        LinearLayout.LayoutParams layoutParans = new LinearLayout.LayoutParams(cellViewWith, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParans.gravity = Gravity.CENTER;
        rowLinLinearyout.addView(cellView, layoutParans);
        // Only a freshly inflated row is attached; a reused last row is already a child of the
        // container.
        if(addRowLinear) {
            newLinViewTotalLayout.addView(rowView);
        }
        // Leaves the container as the only direct child of this layout, so anything else added to
        // it directly is dropped here.
        super.removeAllViews();
        super.addView(view);
    }

    public void removeLayoutAllViews() {
        if(view == null){
            view = mInflater.inflate(R.layout.view_new_line_view_layout, null);
        }
        if(newLinViewTotalLayout == null){
            newLinViewTotalLayout = (LinearLayout)view.findViewById(R.id.new_lin_view_total_layout);
        }
        // Removing the rows means the next addCellView finds no child and starts a new first row.
        newLinViewTotalLayout.removeAllViews();
    }

    public int getRowViewNumber() {
        return rowViewNumber;
    }

    public void setRowViewNumber(int rowViewNumber) {
        this.rowViewNumber = rowViewNumber;
    }
}
