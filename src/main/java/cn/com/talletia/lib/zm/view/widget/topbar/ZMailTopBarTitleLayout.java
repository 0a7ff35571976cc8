/*
 * Builds and manages the title area of a top bar: a horizontal LinearLayout that can hold a title
 * TextView, an image and a spinning ProgressBar, each created lazily on first request through
 * createView and then reused. Every child is styled and sized in setChildViewLayoutParams, then
 * inserted by addChildView at a slot from getViewPosition, so the order is title, image, then
 * progress. Setters such as setText and setImage act on those cached children and expect them to
 * have been built first. showProgress and hideProgress share lastShowTime so that the spinner
 * stays up for a minimum time once shown.
 */
package cn.com.talletia.lib.zm.view.widget.topbar;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.zm.R;

/**
 * @description：实现TopBar标题logo等相关方法
 */

public class ZMailTopBarTitleLayout extends BaseViewGroupLayout {
    private LinearLayout viewGroup;
    private Context context;
    private TextView topBarTitle;
    private ImageView topBarTitleImage;
    private ProgressBar topBarProgressBar;
    /**
     * Time in milliseconds of the last GONE-to-VISIBLE switch of the progress bar; hideProgress
     * reads it to compute the remaining delay.
     */
    private long lastShowTime ;
    private static final int TIME_SPACE_TO_HIDE = 800;//toolpbar 显示之后，至少显示800ms，防止频繁显示消失

    public ZMailTopBarTitleLayout(Context context, ViewGroup viewGroup) {
        this.context = context;
        // The view group passed in is not stored; the root is always this fresh LinearLayout,
        // which is horizontal by default.
        this.viewGroup = new LinearLayout(context);
        this.viewGroup.setId(ZMailTopBar.TITLE_LAYOUT_LOGO);
    }

    @Override
    public View createView(int id, int width, int height) {
        // Dispatches on the child id; any other id returns null without creating anything.
        if (id == ZMailTopBar.TITLE_LOGO){
            return buildTextView(id,width,height);
        }else if (id == ZMailTopBar.TITLE_IMAGE_LOGO){
            return buildImageView(id,width,height);
        }else if (id == ZMailTopBar.TITLE_PROGRESS_LOGO){
            return buildProgress(id,width,height);
        }
        return null;
    }

    @Override
    public void setViewGroupParams(ViewGroup viewGroup) {
        this.viewGroup.setGravity(Gravity.CENTER_VERTICAL);
        // The cast requires the given group to already have LinearLayout.LayoutParams, meaning it
        // has been added to a LinearLayout; otherwise this throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewGroup.setLayoutParams(layoutParams);
    }

    @Override
    public View buildTextView(int childId,int width, int height) {
        if (childId == ZMailTopBar.TITLE_LOGO) {
            // Lazy creation makes repeated calls return the same view and keeps it from being
            // added to the group twice.
            if (topBarTitle == null) {
                topBarTitle = new TextView(context);
                setChildViewLayoutParams(childId, topBarTitle, width, height);
                addChildView(viewGroup,childId,topBarTitle);
            }
            return topBarTitle;
        }
        return null;
    }

    @Override
    public View buildImageView(int childId,int width, int height) {
        if (childId == ZMailTopBar.TITLE_IMAGE_LOGO) {
            if (topBarTitleImage == null) {
                topBarTitleImage = new ImageView(context);
                setChildViewLayoutParams(childId, topBarTitleImage, width, height);
                addChildView(viewGroup,childId,topBarTitleImage);
            }
            return topBarTitleImage;
        }
        return null;
    }

    @Override
    public View buildProgress(int childId, int width, int height) {
        // Unlike the other builders, this one does not check the child id before creating the bar.
        if (topBarProgressBar == null) {
            topBarProgressBar = new ProgressBar(context);
            setChildViewLayoutParams(childId, topBarProgressBar, width, height);
            addChildView(viewGroup,childId,topBarProgressBar);
        }
        return topBarProgressBar;
    }

    @Override
    public View setChildViewLayoutParams(final int childId, final View view, final int width, final int height) {
        // Reuses any existing params so repeated styling updates them in place rather than
        // discarding margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        }
        if (childId == ZMailTopBar.TITLE_LOGO) {
            TextView viewTmp = (TextView) view;
            viewTmp.setTextColor(ContextCompat.getColor(context, R.color.TBTitleColor));
            viewTmp.setTextSize(18);
            viewTmp.setGravity(Gravity.CENTER);
            // These lines use the field rather than viewTmp, so the field must already hold this
            // view, as buildTextView ensures by assigning it before calling here.
            topBarTitle.setEllipsize(TextUtils.TruncateAt.END);
            topBarTitle.setMaxLines(1);
            topBarTitle.setSingleLine();
            // A zero size means default: width 0 wraps the text, height 0 fills the bar; any other
            // value is taken as dp, e.g. width 120 becomes dip2px(120).
            layoutParams.width = width==0 ? ViewGroup.LayoutParams.WRAP_CONTENT :  ViewsUtil.dip2px(context, width);
            layoutParams.height = height==0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewsUtil.dip2px(context, height);
            viewTmp.setLayoutParams(layoutParams);
        } else if (childId == ZMailTopBar.TITLE_IMAGE_LOGO) {
            ImageView viewTmp = (ImageView) view;
            // The image defaults to a 32 by 32 dp square when either size is 0, with a 10 dp right
            // margin separating it from the next child.
            layoutParams.width = width==0 ? ViewsUtil.dip2px(context, 32) :  ViewsUtil.dip2px(context, width);
            layoutParams.height = height==0 ? ViewsUtil.dip2px(context, 32) : ViewsUtil.dip2px(context, height);
            layoutParams.setMargins(0,0,ViewsUtil.dip2px(context,10),0);
            viewTmp.setLayoutParams(layoutParams);
        } else if (childId == ZMailTopBar.TITLE_PROGRESS_LOGO) {
            ProgressBar viewTmp = (ProgressBar) view;
            //ProgressBar样式修改
            topBarProgressBar.setIndeterminate(true);
            topBarProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.bg_pb_refresh));
            // The progress bar ignores the requested width and height and is always 20 by 20 dp.
            layoutParams.width = ViewsUtil.dip2px(context, 20);
            layoutParams.height = ViewsUtil.dip2px(context, 20);

            layoutParams.setMargins(0,0,ViewsUtil.dip2px(context,10),0);
            viewTmp.setLayoutParams(layoutParams);

        }
        // The id is set last so that getView and position lookups match the child constant.
        view.setId(childId);
        return view;
    }

    @Override
    public void setText(int childId, String text) {
        if (childId == ZMailTopBar.TITLE_LOGO) {
            String tmpStr = text;
            // Strips the literal two-character sequence "/n" (slash and n) from the title; the
            // title view must exist or this throws.
            if (text.indexOf("/n") >= 0){
                tmpStr = text.replace("/n", "");
            }
            topBarTitle.setText(tmpStr);
        }
    }

    @Override
    public void setTextFromHtml(int childId, String html) {
        if (childId == ZMailTopBar.TITLE_LOGO) {
            topBarTitle.setText(Html.fromHtml(html));
        }
    }

    @Override
    public void setText(String keyStr, String valueStr) {
        StringBuffer sb = new StringBuffer();
        // Returns early when both strings are null; otherwise the key is followed by the value as
        // a small blue "-value" suffix rendered from HTML, e.g. ("Inbox", "3") shows "Inbox" then
        // a small "-3".
        if (keyStr != null || valueStr != null) {
            if (!TextUtils.isEmpty(keyStr)) {
                sb.append(keyStr);
            }
            if (!TextUtils.isEmpty(valueStr)) {
                sb.append("<font color='#1388ff'><small>");
                sb.append("-");
                sb.append(valueStr);
                sb.append("</small></font>");
            }
        } else {
            return;
        }
        // If the title was never built, a detached TextView is created here, which is not added to
        // the group.
        if (topBarTitle == null) {
            topBarTitle = new TextView(context);
        }
        topBarTitle.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    public void setImage(int childId, int imageId) {
        if (childId == ZMailTopBar.TITLE_IMAGE_LOGO) {
            topBarTitleImage.setImageResource(imageId);
        }
    }

    @Override
    public View getView(int childId) {
        if (childId == ZMailTopBar.TITLE_LAYOUT_LOGO) {
            return viewGroup;
        } else if (childId == ZMailTopBar.TITLE_LOGO) {
            return topBarTitle;
        } else if (childId == ZMailTopBar.TITLE_IMAGE_LOGO) {
            return topBarTitleImage;
        } else {
            return null;
        }
    }

    @Override
    public void showProgress() {
        // Only a bar that is GONE is shown; an INVISIBLE bar is left as is, and the show time is
        // recorded only on an actual switch.
        if (topBarProgressBar != null && View.GONE == topBarProgressBar.getVisibility()){
            topBarProgressBar.setVisibility(View.VISIBLE);
            lastShowTime = System.currentTimeMillis();
        }

    }

    @Override
    public void hideProgress() {
        if (null != topBarProgressBar && topBarProgressBar.getVisibility() == View.VISIBLE){
            // Elapsed time since the bar was shown; abs keeps it non-negative if the clock moved
            // backwards.
            long showTime = Math.abs(lastShowTime - System.currentTimeMillis()) ;

            // The hide is posted with the remaining part of the 800 ms minimum: shown 300 ms ago
            // gives a 500 ms delay, shown 1000 ms ago gives 20 ms.
            topBarProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topBarProgressBar.setVisibility(View.GONE);
                }
            },TIME_SPACE_TO_HIDE > showTime? TIME_SPACE_TO_HIDE - showTime : 20);
        }
    }

    @Override
    public void setTextColor(int childId, int textColor) {
        if (childId == ZMailTopBar.TITLE_LOGO) {
            topBarTitle.setTextColor(textColor);
        }
    }

    @Override
    public String getViewText(int childId) {
        // Returns an empty string for any other id; the title view must exist or this throws.
        if (childId == ZMailTopBar.TITLE_LOGO) {
            return topBarTitle.getText().toString();
        }
        return "";
    }

    @Override
    public void addChildView(ViewGroup viewGroup,int childId, View view) {
        viewGroup.addView(view,getViewPosition(viewGroup,childId));
    }

    /**
     * Title goes first at index 0; the image goes at 1 only when the group is non-empty and the
     * title exists, else 0; the progress bar is appended, so with title and image present it lands
     * at index 2.
     */
    private int getViewPosition(ViewGroup viewGroup,int childId){
        int position = 0;
        if (childId == ZMailTopBar.TITLE_LOGO) {
            position = 0;
        } else if (childId == ZMailTopBar.TITLE_IMAGE_LOGO) {
            position = (viewGroup == null || viewGroup.getChildCount() == 0 || topBarTitle == null)  ?  0 : 1;
        } else if (childId == ZMailTopBar.TITLE_PROGRESS_LOGO) {
            position = viewGroup == null ? 0 : viewGroup.getChildCount();
        }
        return position;
    }


    @Override
    public void destory() {
        // Detaches click listeners from each child that was built, after the base class cleanup.
        super.destory();
        if (topBarTitle != null) {
            topBarTitle.setOnClickListener(null);
        }
        if (topBarTitleImage != null) {
            topBarTitleImage.setOnClickListener(null);
        }
        if (topBarProgressBar != null) {
            topBarProgressBar.setOnClickListener(null);
        }
    }

    @Override
    public ViewGroup getRootView() {
        return viewGroup;
    }
}
