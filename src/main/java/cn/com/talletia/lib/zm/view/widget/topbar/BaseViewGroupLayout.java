/*
 * Base for one section of the top bar: it keeps click listeners by view id and can wrap an icon in
 * a column with a small caption under it, taken from a fixed icon-to-string table. withWord must
 * run on an icon before setIcon, which writes into that column's second child. hideView and
 * showView act on the icon's column when one exists, so icon and caption toggle together, and fall
 * back to getView otherwise.
 */
package cn.com.talletia.lib.zm.view.widget.topbar;

import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.lib.zm.R;

public abstract class BaseViewGroupLayout implements ILayout {

    /**
     * 点击事件
     */
    final SparseArray<ZMailTopBar.ButtonOnClick> eventRefs = new SparseArray<>();

    /**
     * The word of each icon that the bars are given, shown under its picture.
     */
    private static final SparseIntArray WORDS = new SparseIntArray();

    static {
        WORDS.put(R.drawable.ico_topbar_back, R.string.str_back);
        WORDS.put(R.drawable.ico_back, R.string.str_back);
        WORDS.put(R.drawable.image_pick_ico_back, R.string.str_back);
        WORDS.put(R.drawable.ico_closees, R.string.close);
        WORDS.put(R.drawable.bg_calendar_refresh, R.string.uac_refresh);
        WORDS.put(R.drawable.ico_memo_enter, R.string.memo_detail_title);
        WORDS.put(R.drawable.ico_top_visit_others, R.string.calendar_shared_with_me);
        WORDS.put(R.drawable.ic_calendar_top_filter_all, R.string.search_filter);
        WORDS.put(R.drawable.ic_calendar_top_filter_handled, R.string.search_filter);
        WORDS.put(R.drawable.ic_calendar_top_filter_unhandle, R.string.search_filter);
        WORDS.put(R.drawable.bg_calendar_more, R.string.str_main_setting);
    }

    /**
     * The column of each icon with its word, by the icon's id: it shows and hides for the icon.
     */
    private final SparseArray<View> columns = new SparseArray<>();

    /**
     * description：创建存在的View，用于创建View
     * @param resId ：obj
     * @param width ：obj
     * @param height ：obj
     */
    public BaseViewGroupLayout buildView(@ZMailTopBar.TopBarRes int resId, int width, int height){
        // Returns this section so ZMailTopBar can chain a setter right after createView.
        createView(resId, width, height);
        return this;
    }

    public View getView(@ZMailTopBar.TopBarRes int resId){
        return null;
    }

    @Override
    public void hideView(@ZMailTopBar.TopBarRes int resId){
        // The fallback getView runs even when a column exists; INVISIBLE keeps the view's space in
        // the bar.
        View view = columns.get(resId, getView(resId));
        if(view != null && view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showView(@ZMailTopBar.TopBarRes int resId){
        View view = columns.get(resId, getView(resId));
        if(view != null && view.getVisibility() != View.VISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon (its id and size set) with its word under its picture, in a column that takes the
     * icon's place and margins in the bar: a touch on the word reaches the icon.
     */
    View withWord(ImageView icon) {
        LinearLayout column = new LinearLayout(icon.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon must already carry LinearLayout params, or this cast throws.
        LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Size is copied to fresh icon params before the next line overwrites it, so the margins
        // move to the column. Example: a 24x24 icon with 8 margins becomes a 24x24 icon in a
        // wrap-content column with 8 margins.
        icon.setLayoutParams(new LinearLayout.LayoutParams(place.width, place.height));
        place.width = place.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        column.setLayoutParams(place);
        TextView word = new TextView(icon.getContext());
        word.setTextSize(9);
        word.setTextColor(ContextCompat.getColor(icon.getContext(), R.color.TBTitleColor));
        word.setIncludeFontPadding(false);
        word.setMaxLines(1);
        // Icon first, so the caption is child 1, the index setIcon reads.
        column.addView(icon);
        column.addView(word, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rebuilt on each layout so the delegate area covers the column's current bounds in its
        // own coordinates; a touch anywhere in it, caption included, goes to the icon.
        column.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                column.setTouchDelegate(new TouchDelegate(new Rect(0, 0, right - left, bottom - top), icon)));
        columns.put(icon.getId(), column);
        return column;
    }

    /**
     * Shows the picture on the icon, and its word (none for a picture without one).
     */
    void setIcon(ImageView icon, int iconRes) {
        icon.setImageResource(iconRes);
        // SparseIntArray gives 0 for an icon not in WORDS, which becomes an empty caption.
        int word = WORDS.get(iconRes);
        ((TextView) ((ViewGroup) icon.getParent()).getChildAt(1)).setText(word == 0 ? "" : icon.getContext().getString(word));
    }

    public void setViewClickListener(ZMailTopBar.ButtonOnClick listener, @ZMailTopBar.TopBarRes int resId) {
        View view = getView(resId);
        if(view != null){
            // Views sharing an id share one entry, the latest listener set.
            eventRefs.put(view.getId(), listener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZMailTopBar.ButtonOnClick listener =  eventRefs.get(v.getId());
                    if(listener != null) {
                        listener.onClick(v);
                        ClickUtils.setViewClickableDelayed(v, false, 200L);
                    }
                }
            });
        }

    }

    @Override
    public void destory(){
        eventRefs.clear();
    }

    public ViewGroup getRootView() {
        return null;
    }

    public void addChildView(ViewGroup parent, int index, View childView) {
        parent.addView(childView);
    }

    public void addViewGroupView(ViewGroup parent, int index, View childView) {
        parent.addView(childView);
    }

    /**
     * These setters and builders do nothing or return null at this level.
     */
    public void setText(@ZMailTopBar.TopBarRes int resId, String text) {

    }

    public void setTextFromHtml(@ZMailTopBar.TopBarRes int resId, String text){

    }

    public void setText(String text, String tag) {

    }

    public void setImage(@ZMailTopBar.TopBarRes int resId, int iconRes) {

    }

    public View buildImageView(@ZMailTopBar.TopBarRes int resId, int width, int height) {
        return null;
    }

    public View buildProgress(@ZMailTopBar.TopBarRes int resId, int width, int height) {
        return null;
    }

    public View buildTextView(@ZMailTopBar.TopBarRes int resId, int width, int height) {
        return null;
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

}
