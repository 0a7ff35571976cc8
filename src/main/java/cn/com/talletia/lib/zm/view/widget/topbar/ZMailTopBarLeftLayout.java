/*
 * Builds and manages the left part of a top bar. The part is a LinearLayout container, tagged with
 * ZMailTopBar.LEFT_LAYOUT_LOGO, that holds at most one TextView and one ImageView, each picked by
 * its logo constant. createView sends the logo to buildTextView or buildImageView, which create
 * the child once, style it in setChildViewLayoutParams, add it through the inherited addChildView
 * and cache it in a field. setText, setImage, setTextColor and getViewText use those cached fields
 * directly, so the matching child must be built before they are called with its logo.
 */
package cn.com.talletia.lib.zm.view.widget.topbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.zm.R;

/**
 * <p> 顶部工具条的左边视图容器类(视图的创建、销毁、与视图属性的设置) <p/>
 */
public class ZMailTopBarLeftLayout extends BaseViewGroupLayout {
    /**
     * Cached children; each stays null until its build method runs and is only assigned there.
     */
    private ImageView topBarLeftImage;
    private TextView topBarLeftText;

    /**
     * 总视图容器
     */
    private LinearLayout viewGroup;

    private Context context;


    /**
     * The container is created here and given the LEFT_LAYOUT_LOGO id, so getView and getRootView
     * can return it before any child exists.
     */
    public ZMailTopBarLeftLayout(Context context , ViewGroup viewGroup) {
        this.context = context;
        this.viewGroup = new LinearLayout(context);
        this.viewGroup.setId(ZMailTopBar.LEFT_LAYOUT_LOGO);
    }


    /**
     * Any logo other than LEFT_TEXT or LEFT_IMAGE_LOGO builds nothing and yields null.
     */
    @Override
    public View createView(int rightLogo, int widthDp, int heightDp) {
        if(rightLogo == ZMailTopBar.LEFT_TEXT){
            return buildTextView(rightLogo,widthDp,heightDp);
        }if(rightLogo == ZMailTopBar.LEFT_IMAGE_LOGO){
            return buildImageView(rightLogo,widthDp,heightDp);
        }
        return null;
    }

    @Override
    public void setViewGroupParams(ViewGroup viewGroup) {
        // Gravity and background go on this layout's own container, while the size is applied to
        // the group passed in.
        this.viewGroup.setGravity(Gravity.CENTER_VERTICAL);
        this.viewGroup.setBackgroundResource(R.drawable.topbar_btn_image);
        // The cast needs the passed group to carry LinearLayout.LayoutParams or none; other params
        // types throw ClassCastException. Existing params are reused, so only their width and
        // height are reset.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        viewGroup.setLayoutParams(params);
    }

    @Override
    public View buildTextView(int leftLogo, int widthDp, int heightDp){
        if (leftLogo == ZMailTopBar.LEFT_TEXT) {
            // Lazy creation: later calls return the cached view, ignore their size arguments and
            // do not add it again.
            if (topBarLeftText == null) {
                topBarLeftText = new TextView(context);
                setChildViewLayoutParams(leftLogo,topBarLeftText,widthDp, heightDp);
                addChildView(viewGroup, leftLogo, topBarLeftText);
            }
            return topBarLeftText;
        }
        return null;
    }

    @Override
    public View buildImageView(int leftLogo, int widthDp, int heightDp){
        if (leftLogo == ZMailTopBar.LEFT_IMAGE_LOGO) {
            if (topBarLeftImage == null) {
                topBarLeftImage = new ImageView(context);
                setChildViewLayoutParams(leftLogo,topBarLeftImage,widthDp, heightDp);
                // The image is passed through the inherited withWord when added, but the bare
                // ImageView is what gets cached and returned.
                addChildView(viewGroup, leftLogo, withWord(topBarLeftImage));
            }
            return topBarLeftImage;
        }
        return null;
    }

    /**
     * 设置子类的参数
     *
     * @param leftLogo   左侧view 的标志
     * @param childView 左侧view
     * @param widthDp   左侧view的宽
     * @param heightDp  左侧view的高
     */
    @Override
    public View setChildViewLayoutParams(int leftLogo, View childView , int widthDp , int heightDp) {
        // A fresh view has no params, so new ones are made from the raw arguments; either known
        // logo then overwrites their width and height below.
        LinearLayout.LayoutParams childViewParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
        if (childViewParams == null) {
            childViewParams = new LinearLayout.LayoutParams(widthDp, heightDp);
        }
        if (leftLogo == ZMailTopBar.LEFT_TEXT) {
            TextView textView = (TextView) childView;
            textView.setTextColor(ContextCompat.getColor(context, R.color.TBTitleColor));
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // A width of 0 means wrap content and a height of 0 means 32 dp; other values go
            // through ViewsUtil.dip2px.
            childViewParams.width = widthDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewsUtil.dip2px(context, widthDp);
            childViewParams.height = heightDp == 0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, heightDp);
            childViewParams.setMargins(ViewsUtil.dip2px(context, 10), 0, 0, 0);
            textView.setLayoutParams(childViewParams);
        } else if (leftLogo == ZMailTopBar.LEFT_IMAGE_LOGO) {
            ImageView imageView = (ImageView) childView;
            // Both sides default to 32 dp when 0, so createView(LEFT_IMAGE_LOGO, 0, 24) gives a 32
            // dp wide, 24 dp tall icon with 5 dp on each side.
            childViewParams.width =
                    widthDp == 0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, widthDp);
            childViewParams.height =
                    heightDp == 0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, heightDp);
            childViewParams.setMargins(ViewsUtil.dip2px(context, 5), 0, ViewsUtil.dip2px(context, 5), 0);
            imageView.setLayoutParams(childViewParams);
        }
        // The logo doubles as the view id.
        childView.setId(leftLogo);
        return childView;
    }

    /**
     * 设置左边文字内容
     * @param leftViewLogo 左侧view 的唯一标志
     * @param content 文字内容
     */
    @Override
    public void setText(int leftViewLogo ,String content){
        // Uses the cached field directly, so buildTextView must have run first; other logos are
        // ignored.
        if( leftViewLogo == ZMailTopBar.LEFT_TEXT){
            topBarLeftText.setText(content);
        }
    }

    /**
     * 设置左边image内容
     * @param leftViewLogo 左侧view 的唯一标志
     * @param imageId 图标的ID
     */
    @Override
    public void setImage(int leftViewLogo ,	int imageId){
        if( leftViewLogo == ZMailTopBar.LEFT_IMAGE_LOGO){
            setIcon(topBarLeftImage, imageId);
        }
    }

    /**
     * 获取左侧的控件
     *
     * @param leftViewLogo 控件唯一标志
     */
    @Override
    public View getView(int leftViewLogo) {
        // Returns the container for LEFT_LAYOUT_LOGO, otherwise the cached child, which is null if
        // not yet built.
        if (leftViewLogo == ZMailTopBar.LEFT_LAYOUT_LOGO) {
            return viewGroup;
        } else if (leftViewLogo == ZMailTopBar.LEFT_TEXT) {
            return topBarLeftText;
        } else if (leftViewLogo == ZMailTopBar.LEFT_IMAGE_LOGO) {
            return topBarLeftImage;
        }
        return null;
    }

    /**
     * 设置文字颜色
     * @param leftViewLogo 控件唯一标志
     * @param textColor  文字颜色
     */
    @Override
    public void setTextColor(int leftViewLogo,int textColor){
        if(leftViewLogo == ZMailTopBar.LEFT_TEXT){
            topBarLeftText.setTextColor(textColor);
        }
    }

    @Override
    public String getViewText(int leftViewLogo) {
        if( leftViewLogo == ZMailTopBar.LEFT_TEXT){
            return (String) topBarLeftText.getText().toString();
        }
        return "" ;
    }


    /**
     * 销毁相关监听
     */
    @Override
    public void destory() {
        super.destory();
        // Either child may never have been built, hence the null checks; the base cleanup runs
        // first.
        if (topBarLeftText != null)
            topBarLeftText.setOnClickListener(null);
        if (topBarLeftImage != null)
            topBarLeftImage.setOnClickListener(null);
    }

    @Override
    public ViewGroup getRootView() {
        return viewGroup;
    }
}
