/*
 * Small popup that shows a recent picture, loaded from the bean's URL through the image cache,
 * with the caller's click listener on the image. showPopupWindow toggles the popup: it appears
 * near the top-right of the screen above the anchor, or closes if it is already shown.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talletia.softda.R;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.GetImgUtils;

public class RecentPicturePopupWindow extends PopupWindow {
    private Context mContext;
    private ImageView mImageView;
    private View conentView;
    private GetImgUtils.RecentImgBean mRecentImgBean;

    public RecentPicturePopupWindow(final Context context, GetImgUtils.RecentImgBean recentImgBean, View.OnClickListener listener) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.view_recent_image_layout, null);
        mImageView = conentView.findViewById(R.id.image);
        mImageView.setOnClickListener(listener);
        mRecentImgBean = recentImgBean;
        initWidget();
    }

    private void initWidget() {
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点，外部可点击
        this.setFocusable(false);
        // Not focusable, so the underlying screen keeps focus and the keyboard; touches outside
        // can close the popup.
        this.setOutsideTouchable(true);

        // 刷新状态
        this.update();

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        ImageCacheUtil.loadImage(mContext, mRecentImgBean.imgUrl, mImageView);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Placed at the top-right: 12dp from the right edge and 115dp above the anchor's top
            // in screen coordinates. Example: an anchor at y = 800 with 115dp = 345px puts the
            // popup at y = 455.
            this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT,
                    DisplayUtil.dip2px(12), location[1] - DisplayUtil.dip2px(115));
        } else {
            this.dismiss();
        }
    }
}
