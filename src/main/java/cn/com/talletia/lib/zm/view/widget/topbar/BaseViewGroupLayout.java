package cn.com.talletia.lib.zm.view.widget.topbar;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.app.base.commonutils.soft.ClickUtils;

/**
 * Shared base for the top bar sections. Lookups and builders here return null or do nothing, so
 * hiding, showing and click wiring act only where a subclass supplies getView.
 */
public abstract class BaseViewGroupLayout implements ILayout {

    /**
     * 点击事件
     */
    final SparseArray<ZMailTopBar.ButtonOnClick> eventRefs = new SparseArray<>();

    /**
     * description：创建存在的View，用于创建View
     * @param resId ：obj
     * @param width ：obj
     * @param height ：obj
     */
    public BaseViewGroupLayout buildView(@ZMailTopBar.TopBarRes int resId, int width, int height){
        // Returns this so a caller can chain a setter right after making sure the view exists.
        createView(resId, width, height);
        return this;
    }

    public View getView(@ZMailTopBar.TopBarRes int resId){
        return null;
    }

    @Override
    public void hideView(@ZMailTopBar.TopBarRes int resId){
        View view = getView(resId);
        if(view != null && view.getVisibility() == View.VISIBLE){
            // INVISIBLE keeps the view's space in the row. Only a view that is currently visible
            // is changed.
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showView(@ZMailTopBar.TopBarRes int resId){
        View view = getView(resId);
        if(view != null && view.getVisibility() != View.VISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setViewClickListener(ZMailTopBar.ButtonOnClick listener, @ZMailTopBar.TopBarRes int resId) {
        View view = getView(resId);
        if(view != null){
            // The listener is keyed by view id and looked up again on each click, so a later call
            // for the same id swaps the listener without rebinding.
            eventRefs.put(view.getId(), listener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZMailTopBar.ButtonOnClick listener =  eventRefs.get(v.getId());
                    if(listener != null) {
                        listener.onClick(v);
                        // Blocks repeat taps for 200 ms after the listener runs.
                        ClickUtils.setViewClickableDelayed(v, false, 200L);
                    }
                }
            });
        }

    }

    @Override
    public void destory(){
        // Click handlers stay attached to the views but find nothing here afterwards, so clicks
        // become no-ops.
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
