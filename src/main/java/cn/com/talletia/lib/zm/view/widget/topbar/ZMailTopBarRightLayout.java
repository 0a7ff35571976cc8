/*
 * Builds and manages the right part of a top bar. The part is a LinearLayout, tagged with
 * RIGHT_LAYOUT_LOGO, that can hold three TextViews and five ImageViews, each bound to one logo
 * constant. createView picks the kind by membership in ZMailTopBar.rightTopTextLogs or
 * rightTopIconLogs. The build methods then create each child once, style it in
 * setChildViewLayoutParams, cache it and insert it through addChildView at the index
 * getViewPosition computes, which keeps a fixed slot order whatever the creation order. setText
 * trims text to per-slot limits that setTextLenWitchViewLogo can change, and the setters and
 * getViewText use the cached fields, so a child must be built before they are called with its
 * logo.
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
 * <p> 顶部工具条的右边视图容器类(视图的创建、销毁、与视图属性的设置) <p/>
 *
 */
public class ZMailTopBarRightLayout extends BaseViewGroupLayout {
    /**
     * Cached children, one per slot logo; each stays null until its build method runs.
     */
    private TextView topBarRightFirstText;
    private TextView topBarRightSecondText;
    private TextView topBarRightThirdlyText;
    private ImageView topBarRightFirst;
    private ImageView topBarRightSecond;
    private ImageView topBarRightThirdly;
    private ImageView topBarRightFourthly;
    private ImageView topBarRightFifthly;

    /**
     * 总视图容器
     */
    private LinearLayout viewGroup;

    /**
     * Per-slot character limits for setText: longer text is cut to that many characters plus
     * "...". Defaults are 2, 2 and 15.
     */
    private int rightFirstTextLen = 2;
    private int rightSecondTextLen = 2;
    private int rightThirdTextLen = 15;

    private Context context;

    /**
     * The container exists from construction, so getRootView works before any child is added.
     */
    public ZMailTopBarRightLayout(Context context , ViewGroup viewGroup){
        this.context = context;
        this.viewGroup = new LinearLayout(context);
        this.viewGroup.setId(ZMailTopBar.RIGHT_LAYOUT_LOGO);
    }

    /**
     * Text logos are checked first; a logo in neither set returns null.
     */
    @Override
    public View createView(int rightLogo, int widthDp, int heightDp){
        if(ZMailTopBar.rightTopTextLogs.contains(rightLogo)){
            return buildTextView(rightLogo,widthDp,heightDp);
        }if(ZMailTopBar.rightTopIconLogs.contains(rightLogo)){
            return buildImageView(rightLogo,widthDp,heightDp);
        }
        return null;
    }

    @Override
    public void setViewGroupParams(ViewGroup viewGroup) {
        // Children sit at the end edge and are centered vertically; the container gets no
        // background here, but each child gets one in setChildViewLayoutParams.
        this.viewGroup.setGravity(Gravity.CENTER_VERTICAL|Gravity.END);
        // The passed group must carry LinearLayout.LayoutParams or none, or the cast throws. Fresh
        // params are wrap-width, while existing params are switched to match-parent in both
        // directions.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        viewGroup.setLayoutParams(params);
    }

    @Override
    public View buildTextView(int rightLogo, int widthDp, int heightDp){
        // Each branch creates its TextView only on the first call; later calls return the cached
        // view and ignore the size arguments.
        if (rightLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO) {
            if (topBarRightFirstText == null) {
                topBarRightFirstText = new TextView(context);
                setChildViewLayoutParams(rightLogo, topBarRightFirstText, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, topBarRightFirstText);
            }
            return topBarRightFirstText;
        } else if (rightLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO) {
            if (topBarRightSecondText == null) {
                topBarRightSecondText = new TextView(context);
                setChildViewLayoutParams(rightLogo, topBarRightSecondText, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, topBarRightSecondText);
            }
            return topBarRightSecondText;
        } else if (rightLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO) {
            if (topBarRightThirdlyText == null) {
                topBarRightThirdlyText = new TextView(context);
                setChildViewLayoutParams(rightLogo, topBarRightThirdlyText, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, topBarRightThirdlyText);
            }
            return topBarRightThirdlyText;
        }
        return null;
    }

    @Override
    public View buildImageView(int rightLogo, int widthDp, int heightDp){
        // Icons are passed through the inherited withWord when inserted, yet the bare ImageView is
        // what gets cached and returned.
        if (rightLogo == ZMailTopBar.RIGHT_FIRST_LOGO) {
            if (topBarRightFirst == null) {
                topBarRightFirst = new ImageView(context);
                setChildViewLayoutParams(rightLogo, topBarRightFirst, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, withWord(topBarRightFirst));
            }
            return topBarRightFirst;
        } else if (rightLogo == ZMailTopBar.RIGHT_SECOND_LOGO) {
            if (topBarRightSecond == null) {
                topBarRightSecond = new ImageView(context);
                setChildViewLayoutParams(rightLogo, topBarRightSecond, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, withWord(topBarRightSecond));
            }
            return topBarRightSecond;
        } else if (rightLogo == ZMailTopBar.RIGHT_THIRDLY_LOGO) {
            if (topBarRightThirdly == null) {
                topBarRightThirdly = new ImageView(context);
                setChildViewLayoutParams(rightLogo, topBarRightThirdly, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, withWord(topBarRightThirdly));
            }
            return topBarRightThirdly;
        }  else if (rightLogo == ZMailTopBar.RIGHT_FOURTHLY_LOGO) {
            if (topBarRightFourthly == null) {
                topBarRightFourthly = new ImageView(context);
                setChildViewLayoutParams(rightLogo, topBarRightFourthly, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, withWord(topBarRightFourthly));
            }
            return topBarRightFourthly;
        }  else if (rightLogo == ZMailTopBar.RIGHT_FIFTH_LOGO) {
            if (topBarRightFifthly == null) {
                topBarRightFifthly = new ImageView(context);
                setChildViewLayoutParams(rightLogo, topBarRightFifthly, widthDp, heightDp);
                addChildView(viewGroup, rightLogo, withWord(topBarRightFifthly));
            }
            return topBarRightFifthly;
        }
        // Logos outside the five icon slots build nothing.
        return null;

    }

    /**
     * 设置子类的参数
     *
     * @param rightLogo   右侧view 的标志
     * @param childView 右侧view
     * @param widthDp   右侧view的宽
     * @param heightDp  右侧view的高
     */
    @Override
    public View setChildViewLayoutParams(int rightLogo, View childView , int widthDp , int heightDp) {
        // New params start from the raw arguments and are then overwritten by the text or icon
        // branch.
        LinearLayout.LayoutParams childViewParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
        if (childViewParams == null) {
            childViewParams = new LinearLayout.LayoutParams(widthDp, heightDp);
        }
        if (ZMailTopBar.rightTopTextLogs.contains(rightLogo)) {
            TextView textView = (TextView) childView;
            textView.setBackgroundResource(R.drawable.topbar_btn_image);
            textView.setTextColor(ContextCompat.getColor(context, R.color.TBTitleColor));
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // Text width 0 means wrap content and height 0 means 32 dp; nonzero values go through
            // ViewsUtil.dip2px.
            childViewParams.width = widthDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewsUtil.dip2px(context, widthDp);
            childViewParams.height = heightDp == 0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, heightDp);
            // The third text gets a 10 dp right margin instead of 5 dp; the left margin is 5 dp
            // for all texts.
            if(rightLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO){
                childViewParams.setMargins(ViewsUtil.dip2px(context, 5), 0, ViewsUtil.dip2px(context,10), 0);
            }else{
                childViewParams.setMargins(ViewsUtil.dip2px(context, 5), 0, ViewsUtil.dip2px(context, 5), 0);
            }

            textView.setLayoutParams(childViewParams);
        } else if (ZMailTopBar.rightTopIconLogs.contains(rightLogo)) {
            ImageView imageView = (ImageView) childView;
            imageView.setBackgroundResource(R.drawable.topbar_btn_image);
            // Icons default to a 32 dp square when given 0; for example
            // createView(RIGHT_SECOND_LOGO, 0, 0) gives 32 x 32 dp with 5 dp on each side.
            childViewParams.width =
                    widthDp == 0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, widthDp);
            childViewParams.height =
                    heightDp == 0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, heightDp);
            childViewParams.setMargins(ViewsUtil.dip2px(context, 5), 0, ViewsUtil.dip2px(context, 5), 0);
            imageView.setLayoutParams(childViewParams);
        }
        // The logo becomes the view id.
        childView.setId(rightLogo);
        return childView;
    }

    /**
     * 设置右边的文本长度限制
     * 
     * @param rightViewLogo 右侧文本view 的唯一标志
     * @param len 超过该长度的文字截断并以"..."结尾
     */
    public void setTextLenWitchViewLogo(int rightViewLogo, int len) {
        // Only the three text logos are recorded; a new limit affects the next setText, not text
        // already shown.
        if (rightViewLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO) {
            rightFirstTextLen = len;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO) {
            rightSecondTextLen = len;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO) {
            rightThirdTextLen = len;
        }
    }

    /**
     * 设置右边文字内容
     * @param rightViewLogo 右侧view 的唯一标志
     * @param content 文字内容
     */
    @Override
    public void setText(int rightViewLogo ,String content){
        // Truncation example: with the default limit 2, "Inbox" (length 5) becomes "In..."; a
        // limit of 0 turns any non-empty text into "...", and a negative limit makes substring
        // throw. content must not be null and the target TextView must already be built.
        if( rightViewLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO){
            topBarRightFirstText.setText(
                    content.length() > rightFirstTextLen ? content.substring(0, rightFirstTextLen) + "..." : content);
        }else if( rightViewLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO){
            topBarRightSecondText.setText(content.length() > rightSecondTextLen ? content.substring(0,
                    rightSecondTextLen) + "..." : content);
        }else if( rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO){
            topBarRightThirdlyText.setText(content.length() > rightThirdTextLen ? content.substring(0, rightThirdTextLen) + "..." : content);
        }
    }

    /**
     * 设置右边image内容
     * @param rightViewLogo 右侧view 的唯一标志
     * @param imageId 图标的ID
     */
    @Override
    public void setImage(int rightViewLogo ,	int imageId){
        // Icon ids go to the inherited setIcon on the cached view, so the image must have been
        // built first.
        if( rightViewLogo == ZMailTopBar.RIGHT_FIRST_LOGO){
            setIcon(topBarRightFirst, imageId);
        }else if( rightViewLogo == ZMailTopBar.RIGHT_SECOND_LOGO){
            setIcon(topBarRightSecond, imageId);
        }else if( rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_LOGO){
            setIcon(topBarRightThirdly, imageId);
        }else if( rightViewLogo == ZMailTopBar.RIGHT_FOURTHLY_LOGO){
            setIcon(topBarRightFourthly, imageId);
        }else if( rightViewLogo == ZMailTopBar.RIGHT_FIFTH_LOGO){
            setIcon(topBarRightFifthly, imageId);
        }
    }

    /**
     * 获取右侧的控件
     *
     * @param rightViewLogo 控件唯一标志
     */
    @Override
    public View getView(int rightViewLogo) {
        // RIGHT_LAYOUT_LOGO is not among these cases and returns null here; getRootView returns
        // the container.
        if (rightViewLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO) {
            return topBarRightFirstText;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO) {
            return topBarRightSecondText;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO) {
            return topBarRightThirdlyText;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_FIRST_LOGO) {
            return topBarRightFirst;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_SECOND_LOGO) {
            return topBarRightSecond;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_LOGO) {
            return topBarRightThirdly;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_FOURTHLY_LOGO) {
            return topBarRightFourthly;
        } else if (rightViewLogo == ZMailTopBar.RIGHT_FIFTH_LOGO) {
            return topBarRightFifthly;
        }
        return null;
    }

    /**
     * 设置文字颜色
     * @param rightViewLogo 控件唯一标志
     * @param textColor  文字颜色
     */
    @Override
    public void setTextColor(int rightViewLogo,int textColor){
        if(rightViewLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO){
            topBarRightFirstText.setTextColor(textColor);
        }else if(rightViewLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO){
            topBarRightSecondText.setTextColor(textColor);
        }else if(rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO){
            topBarRightThirdlyText.setTextColor(textColor);
        }
    }

    @Override
    public String getViewText(int rightViewLogo) {
        // Returns the text as displayed, including any "..." that setText appended; non-text logos
        // get an empty string.
        if (rightViewLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO) {
            return (String) topBarRightFirstText.getText().toString();
        } else if (rightViewLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO) {
            return (String) topBarRightSecondText.getText().toString();
        } else if (rightViewLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO) {
            return (String) topBarRightThirdlyText.getText().toString();
        }
        return "";
    }

    /**
     * 销毁相关监听
     */
    @Override
    public void destory() {
        super.destory();
        // Any child may be missing, hence a null check before clearing each click listener.
        if (topBarRightFirstText != null) {
            topBarRightFirstText.setOnClickListener(null);
        }
        if (topBarRightSecondText != null) {
            topBarRightSecondText.setOnClickListener(null);
        }
        if (topBarRightThirdlyText != null) {
            topBarRightThirdlyText.setOnClickListener(null);
        }
        if (topBarRightFirst != null) {
            topBarRightFirst.setOnClickListener(null);
        }
        if (topBarRightSecond != null) {
            topBarRightSecond.setOnClickListener(null);
        }
        if (topBarRightThirdly != null) {
            topBarRightThirdly.setOnClickListener(null);
        }
        if (topBarRightFourthly != null) {
            topBarRightFourthly.setOnClickListener(null);
        }
        if (topBarRightFifthly != null) {
            topBarRightFifthly.setOnClickListener(null);
        }
    }

    @Override
    public ViewGroup getRootView() {
        return viewGroup;
    }

    //********************************* 以上外部调用 ==> 内部实现 ***********************************************|
    // 以下内部逻辑功能函数
    /**
     * 添加子view
     *
     * @param parent 父容器
     * @param childViewLogo 子view的Logo
     * @param child 要添加的子view
     */
    @Override
    public void addChildView(ViewGroup parent, int childViewLogo, View child) {
        // Inserts at a computed index instead of appending, so a child built late still lands in
        // its slot.
        parent.addView(child, getViewPosition(parent, childViewLogo));
    }

    /**
     * 获取view添加到LinearLayout 的 index,因为判断右边的集合时，需要按指定顺序显示，如果某个View没有初始化，直接addView,就有可能未按预期顺序显示，按逆序显示
     *
     * @param parent 父容器
     * @param childViewLogo 子view的Logo
     * @return 子view应插入的位置
     */
    private int getViewPosition(ViewGroup parent, int childViewLogo) {
        // Slot order is FIRST_TEXT, FIRST, SECOND_TEXT, SECOND, THIRDLY_TEXT, THIRDLY, then
        // FOURTHLY and FIFTH at the tail. A chained slot's index is the index of the slot before
        // it, plus one if that earlier slot is already built, recursing back to FIRST_TEXT at 0.
        int index = 0;
        if (childViewLogo == ZMailTopBar.RIGHT_FIRST_TEXT_LOGO) {
            index = 0;
        } else if (childViewLogo == ZMailTopBar.RIGHT_FIRST_LOGO) {
            // Only the first text can come before the first icon.
            if (parent != null && topBarRightFirstText != null) {
                index = 1;
            }
        } else if (childViewLogo == ZMailTopBar.RIGHT_SECOND_TEXT_LOGO) {
            index = getViewPosition(parent, ZMailTopBar.RIGHT_FIRST_LOGO);
            if (topBarRightFirst != null) {
                index += 1;
            }
        } else if (childViewLogo == ZMailTopBar.RIGHT_SECOND_LOGO) {
            // Example: first text and second text built, first icon not; adding RIGHT_SECOND_LOGO
            // gives pos(SECOND_TEXT) = pos(FIRST) + 0 = 1, then plus 1 for the second text, so
            // index 2 places it after both texts. Only earlier slots are checked, so the slot's
            // own field, set just before addChildView runs, does not shift its index.
            index = getViewPosition(parent, ZMailTopBar.RIGHT_SECOND_TEXT_LOGO);
            if (topBarRightSecondText != null) {
                index += 1;
            }
        } else if (childViewLogo == ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO) {
            index = getViewPosition(parent, ZMailTopBar.RIGHT_SECOND_LOGO);
            if (topBarRightSecond != null) {
                index += 1;
            }
        } else if (childViewLogo == ZMailTopBar.RIGHT_THIRDLY_LOGO) {
            index = getViewPosition(parent, ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO);
            if (topBarRightThirdlyText != null) {
                index += 1;
            }
        } else if (childViewLogo == ZMailTopBar.RIGHT_FOURTHLY_LOGO) {
            // The fourth icon goes to the end, or one before the end when the fifth already holds
            // the last place.
            if (parent != null) {
                index = parent.getChildCount();
                if (topBarRightFifthly != null) {
                    index -= 1;
                }
            }
        } else if (childViewLogo == ZMailTopBar.RIGHT_FIFTH_LOGO) {
            // The fifth icon is inserted at the current end.
            if (parent != null) {
                index = parent.getChildCount();
            }
        } else {
            // Any other logo is inserted at the front.
            index = 0;
        }
        return index;
    }
}
