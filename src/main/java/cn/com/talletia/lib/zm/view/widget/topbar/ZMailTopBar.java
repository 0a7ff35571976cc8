/*
 * A LinearLayout top bar that forwards each call to one of three section layouts, left, title or
 * right, chosen by which id constant or id list the id belongs to; ids that match no branch are
 * ignored, or give null or an empty string. Each section is created on first use and its root
 * inserted so the children stay in left, title, right order. Most setters call buildView first, so
 * the section prepares the target view before it is changed. onDestory releases listeners only in
 * sections that exist.
 */
package cn.com.talletia.lib.zm.view.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talletia.app.base.widget.IWidgetRelease;
import cn.com.talletia.lib.zm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class ZMailTopBar extends LinearLayout implements IWidgetRelease {
    /**
     * leftlayout
     */
    public static final int LEFT_LAYOUT_LOGO = R.id.id_topbar_left_layout;
    public static final int LEFT_TEXT = R.id.id_topbar_left_text;
    public static final int LEFT_IMAGE_LOGO = R.id.id_topbar_left_image;
    /**
     * title LAYOUT
     * */
    public static final int TITLE_LAYOUT_LOGO = R.id.id_topbar_title_layout_text;
    public static final int TITLE_LOGO = R.id.id_topbar_title;
    public static final int TITLE_IMAGE_LOGO = R.id.id_topbar_title_image;
    public static final int TITLE_PROGRESS_LOGO = R.id.id_topbar_title_progress;
    /**
     * right layout
     * */
    public static final int RIGHT_LAYOUT_LOGO = R.id.id_topbar_right_layout;
    public static final int RIGHT_FIRST_TEXT_LOGO = R.id.id_topbar_right_first_text;
    public static final int RIGHT_SECOND_TEXT_LOGO = R.id.id_topbar_right_second_text;
    public static final int RIGHT_THIRDLY_TEXT_LOGO = R.id.id_topbar_right_third_text;

    public static final int RIGHT_FIRST_LOGO = R.id.id_topbar_right_first_image;
    public static final int RIGHT_SECOND_LOGO = R.id.id_topbar_right_second_image;
    public static final int RIGHT_THIRDLY_LOGO = R.id.id_topbar_right_third_image;
    public static final int RIGHT_FOURTHLY_LOGO = R.id.id_topbar_right_fourth_image;
    public static final int RIGHT_FIFTH_LOGO = R.id.id_topbar_right_fifth_image;

    /**
     * The five right-side image ids; routing uses contains, so their order here does not matter.
     */
    static List<Integer> rightTopIconLogs = Arrays.asList(RIGHT_FIRST_LOGO, RIGHT_SECOND_LOGO, RIGHT_THIRDLY_LOGO,
            RIGHT_FOURTHLY_LOGO, RIGHT_FIFTH_LOGO);

    /**
     * The three right-side text ids, checked the same way.
     */
    static List<Integer> rightTopTextLogs = Arrays.asList(RIGHT_FIRST_TEXT_LOGO, RIGHT_SECOND_TEXT_LOGO,
            RIGHT_THIRDLY_TEXT_LOGO);

    /**
     * Source-only marker with no list of allowed values, so it documents parameters and is dropped
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TopBarRes{}

    /**
     * Each section is null until its lazy getter first runs; onDestory checks for null so it never
     * creates one.
     */
    private ZMailTopBarLeftLayout leftLayout;
    private ZMailTopBarTitleLayout titleLayout;
    private ZMailTopBarRightLayout rightLayout;

    public ZMailTopBar(Context context) {
        this(context, null);
    }

    public ZMailTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZMailTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * description：预先构建基本的空view
     * 参数
     * @param resIds ：varity
     */
    public void bulidBaseView(@TopBarRes int... resIds){
        // Every view is built with size 0, 0; LEFT_LAYOUT_LOGO, RIGHT_LAYOUT_LOGO and
        // TITLE_PROGRESS_LOGO match no branch and are skipped, while TITLE_LAYOUT_LOGO is passed
        // to the title section.
        for(int resId: resIds){
            if(resId == LEFT_TEXT || resId == LEFT_IMAGE_LOGO){
                getZMailTopBarLeftLayout().buildView(resId, 0, 0);
            }else if(resId == TITLE_LAYOUT_LOGO || resId == TITLE_LOGO || resId == TITLE_IMAGE_LOGO){
                getZMailTopBarTitleLayout().buildView(resId,0,0);
            }else if(rightTopIconLogs.contains(resId) || rightTopTextLogs.contains(resId)){
                getZMailTopBarRightLayout().buildView(resId,0,0);
            }
        }
    }

    /**
     * description：设置需要展示的内容
     * 参数
     * @param resId ：obj
     * @param text ：obj
     */
    public void setViewTextFromHtml(@TopBarRes int resId, String text) {
        // Only text ids are routed; the section is created if absent and buildView runs on every
        // call, so createView is invoked each time before the text is set.
        if (resId == LEFT_TEXT) {
            getZMailTopBarLeftLayout().buildView(resId, 0, 0).setTextFromHtml(resId,text);
        } else if (resId == TITLE_LOGO) {
            getZMailTopBarTitleLayout().buildView(resId, 0, 0).setTextFromHtml(resId,text);
        } else if (rightTopTextLogs.contains(resId)) {
            getZMailTopBarRightLayout().buildView(resId, 0, 0).setTextFromHtml(resId,text);
        }
    }

    public void setViewText(@TopBarRes int resId, String text) {
        if (resId == LEFT_TEXT) {
            getZMailTopBarLeftLayout().buildView(resId, 0, 0).setText(resId,text);
        } else if (resId == TITLE_LOGO) {
            getZMailTopBarTitleLayout().buildView(resId, 0, 0).setText(resId,text);
        } else if (rightTopTextLogs.contains(resId)) {
            getZMailTopBarRightLayout().buildView(resId, 0, 0).setText(resId, text);
        }
    }

    /**
     * description：设置TextView文本是否可见
     */
    public void seVisibleText(@TopBarRes int resId, boolean isVisible){
        // Accepts every id that showView and hiddenView route, image ids included.
        if(isVisible){
            showView(resId);
        }else{
            hiddenView(resId);
        }
    }

    /**
     * description: 设置右侧布局各个ViewText部分长度
     * @param resId
     * @param length
     */
    public void setRightLayoutViewTextLen(@TopBarRes int resId, int length){
        // No id check here: the right section is created even if resId is not one of its ids.
        getZMailTopBarRightLayout().setTextLenWitchViewLogo(resId,length);
    }

    /**
     * description：设置图片
     * 参数
     * @param resId ：obj
     * @param iconRes ：obj
     */
    public void setViewImage(@TopBarRes int resId, int iconRes){
        // Only image ids route; a text id such as LEFT_TEXT is ignored.
        if(resId == LEFT_IMAGE_LOGO){
            getZMailTopBarLeftLayout().buildView(resId,0,0).setImage(resId,iconRes);
        }else if(resId == TITLE_IMAGE_LOGO){
            getZMailTopBarTitleLayout().buildView(resId,0,0).setImage(resId,iconRes);
        }else if(rightTopIconLogs.contains(resId)){
            getZMailTopBarRightLayout().buildView(resId,0,0).setImage(resId,iconRes);
        }
    }

    /**
     * 设置图标和大小
     * @param resId
     * @param iconRes
     * @param width
     * @param height
     */
    public void setViewImageAndParameter(@TopBarRes int resId, int iconRes,int width, int height){
        // Same routing as setViewImage, but width and height reach createView instead of 0, 0.
        if(resId == LEFT_IMAGE_LOGO){
            getZMailTopBarLeftLayout().buildView(resId,width,height).setImage(resId,iconRes);
        }else if(resId == TITLE_IMAGE_LOGO){
            getZMailTopBarTitleLayout().buildView(resId,width,height).setImage(resId,iconRes);
        }else if(rightTopIconLogs.contains(resId)){
            getZMailTopBarRightLayout().buildView(resId,width,height).setImage(resId,iconRes);
        }
    }

    /**
     * 获取views
     * @param resId ：obj
     */
    public View getView(@TopBarRes int resId){
        // Reading a view still creates and attaches its section if absent; the three layout ids
        // and TITLE_PROGRESS_LOGO fall through to null.
        if(resId == LEFT_TEXT || resId == LEFT_IMAGE_LOGO){
            return getZMailTopBarLeftLayout().getView(resId);
        }else if(resId == TITLE_LOGO || resId == TITLE_IMAGE_LOGO){
            return getZMailTopBarTitleLayout().getView(resId);
        }else if(rightTopIconLogs.contains(resId) || rightTopTextLogs.contains(resId)){
            return getZMailTopBarRightLayout().getView(resId);
        }
        return null;
    }

    /**
     * description：添加子view的点击事件
     * 参数
     * @param resId ：obj
     * @param listener ：obj
     */
    public void setViewOnClickListener(@TopBarRes int resId, ButtonOnClick listener){
        // Unlike getView, the left and title layout ids are accepted here and passed to their
        // section; RIGHT_LAYOUT_LOGO is not.
        if(resId == LEFT_LAYOUT_LOGO || resId == LEFT_TEXT || resId == LEFT_IMAGE_LOGO){
            getZMailTopBarLeftLayout().setViewClickListener(listener,resId);
        }else if(resId == TITLE_LAYOUT_LOGO || resId == TITLE_LOGO || resId == TITLE_IMAGE_LOGO){
            getZMailTopBarTitleLayout().setViewClickListener(listener,resId);
        }else if(rightTopIconLogs.contains(resId) || rightTopTextLogs.contains(resId)){
            getZMailTopBarRightLayout().setViewClickListener(listener,resId);
        }
    }

    public void showProgress(){
        // The progress view is built through the title section on each call before it is shown or
        // hidden.
        getZMailTopBarTitleLayout().buildView(TITLE_PROGRESS_LOGO,0,0).showProgress();
    }

    public void hideProgress(){
        getZMailTopBarTitleLayout().buildView(TITLE_PROGRESS_LOGO,0,0).hideProgress();
    }

    /**
     * description：设置TextView的颜色
     * 参数
     * @param resId ：obj
     * @param color ：obj
     */
    public void setViewTextColor(@TopBarRes int resId,int color){
        // Only the text ids route, as in setViewText.
        if (resId == LEFT_TEXT) {
            getZMailTopBarLeftLayout().buildView(resId, 0, 0).setTextColor(resId,color);
        } else if (resId == TITLE_LOGO) {
            getZMailTopBarTitleLayout().buildView(resId, 0, 0).setTextColor(resId,color);
        } else if (rightTopTextLogs.contains(resId)) {
            getZMailTopBarRightLayout().buildView(resId, 0, 0).setTextColor(resId,color);
        }
    }

    /**
     * description：获取TextView的文本
     */
    public String getViewText(@TopBarRes int resId){
        // Ids outside the text ids return an empty string, not null.
        if(resId == LEFT_TEXT){
            return getZMailTopBarLeftLayout().getViewText(resId);
        }else if(resId == TITLE_LOGO){
            return getZMailTopBarTitleLayout().getViewText(resId);
        }else if(rightTopTextLogs.contains(resId)){
            return getZMailTopBarRightLayout().getViewText(resId);
        }
        return "";
    }

    /**
     * description：隐藏View
     * 参数
     * @param resId ：obj
     */
    public void hiddenView(@TopBarRes int resId){
        // Layout ids match no branch, so a whole section cannot be hidden here.
        if(resId == LEFT_TEXT || resId == LEFT_IMAGE_LOGO){
            getZMailTopBarLeftLayout().hideView(resId);
        }else if(resId == TITLE_LOGO || resId == TITLE_IMAGE_LOGO){
            getZMailTopBarTitleLayout().hideView(resId);
        }else if(rightTopTextLogs.contains(resId) || rightTopIconLogs.contains(resId)){
            getZMailTopBarRightLayout().hideView(resId);
        }
    }

    /**
     * description：展示View
     * 参数
     * @param resId ：obj
     */
    public void showView(@TopBarRes int resId){
        if(resId == LEFT_TEXT || resId == LEFT_IMAGE_LOGO){
            getZMailTopBarLeftLayout().showView(resId);
        }else if(resId == TITLE_LOGO || resId == TITLE_IMAGE_LOGO){
            getZMailTopBarTitleLayout().showView(resId);
        }else if(rightTopTextLogs.contains(resId) || rightTopIconLogs.contains(resId)){
            getZMailTopBarRightLayout().showView(resId);
        }
    }

    @Override
    public void onDestory(){
        // Sections never created are skipped; the fields are kept and the views stay attached.
        if(leftLayout != null){
            leftLayout.destory();
        }
        if(titleLayout != null){
            titleLayout.destory();
        }
        if(rightLayout != null){
            rightLayout.destory();
        }
    }

    private ZMailTopBarLeftLayout getZMailTopBarLeftLayout(){
        if(leftLayout == null){
            // The section is built with this bar, then its root is added at the index from
            // getViewPosition, and only then given its group params.
            leftLayout = new ZMailTopBarLeftLayout(getContext(),this);
            addView(leftLayout.getRootView(),getViewPosition(LEFT_LAYOUT_LOGO));
            leftLayout.setViewGroupParams(leftLayout.getRootView());
        }
        return leftLayout;
    }

    private ZMailTopBarTitleLayout getZMailTopBarTitleLayout(){
        if(titleLayout == null){
            titleLayout = new ZMailTopBarTitleLayout(getContext(),this);
            addView(titleLayout.getRootView(),getViewPosition(TITLE_LAYOUT_LOGO));
            titleLayout.setViewGroupParams(titleLayout.getRootView());
        }
        return titleLayout;
    }

    private ZMailTopBarRightLayout getZMailTopBarRightLayout(){
        if(rightLayout == null){
            rightLayout = new ZMailTopBarRightLayout(getContext(),this);
            addView(rightLayout.getRootView(),getViewPosition(RIGHT_LAYOUT_LOGO));

            rightLayout.setViewGroupParams(rightLayout.getRootView());
        }
        return rightLayout;
    }

    /**
     * Index that keeps left, title, right order whatever the creation order, when the bar holds
     * only section roots. Example: right created first sits at 0; title then goes to 0 because
     * leftLayout is null, ahead of right; left then goes to 0 as well. If left and right exist,
     * title takes 1, between them.
     */
    private int getViewPosition(@TopBarRes int resId){
        int position = 0;
        if(resId == LEFT_LAYOUT_LOGO){
            position = 0;
        }else if(resId == TITLE_LAYOUT_LOGO){
            // leftLayout is tested as well as the child count because a right root alone also
            // makes the count non-zero.
            if(getChildCount() != 0 && leftLayout != null){
                position = 1;
            }
        }else if(resId == RIGHT_LAYOUT_LOGO){
            // Appending puts right after whatever is already there.
            position = getChildCount();
        }
        return position;
    }

    /**
     * Callback given the clicked view; BaseViewGroupLayout looks it up by view id at click time.
     */
    public interface ButtonOnClick {
        void onClick(View view);
    }
}
