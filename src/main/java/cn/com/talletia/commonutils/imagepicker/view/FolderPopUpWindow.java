/*
 * Builds all of its content in the constructor as a vertical column: a dim strip, the list of the
 * given adapter, and a margin strip that starts at height 0. Row clicks go to the listener set by
 * setOnItemClickListener. setMargin sizes the bottom strip.
 */
package cn.com.talletia.commonutils.imagepicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 文件夹弹窗: the folder list over a dimmed screen, leaving the bottom bar (margin) free; a touch
 * on the dimmed part closes it.
 */
public class FolderPopUpWindow extends PopupWindow {

    /** A click on a folder row. */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long l);
    }

    private final ListView listView;
    private final View marginView;
    private OnItemClickListener onItemClickListener;

    public FolderPopUpWindow(Context context, BaseAdapter adapter) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black behind the dim strip and the margin strip; the white list covers
        // it.
        root.setBackgroundColor(0x99000000);
        View dim = new View(context);
        root.addView(dim, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        // Weights 1 and 2 split the height left after the margin: in a 1920 px window with
        // setMargin(120), the dim strip gets 600 px and the list 1200 px.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f));
        marginView = new View(context);
        root.addView(marginView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        dim.setOnClickListener(v -> dismiss());
        marginView.setOnClickListener(v -> dismiss());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Row clicks made before a listener is set are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key input and the back key dismisses it; with a
        // transparent background, the root's colour is the only shade shown.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelection(int selection) {
        listView.setSelection(selection);
    }

    /** Leaves this many pixels free at the bottom, over the bottom bar. */
    public void setMargin(int margin) {
        // These are the LinearLayout params set in the constructor with weight 0, so the new
        // height is used as exact pixels.
        ViewGroup.LayoutParams params = marginView.getLayoutParams();
        params.height = margin;
        marginView.setLayoutParams(params);
    }
}
