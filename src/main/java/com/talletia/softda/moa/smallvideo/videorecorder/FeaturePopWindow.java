/*
 * A bottom-anchored popup sheet over an activity, offering forward, QR code and cancel actions
 * from an inflated layout. Construction builds the content and dims the host window right away.
 * Dismissing, by cancel, outside touch or back, restores full opacity. Callers then set the QR
 * entry's visibility, tag and listeners and call showPopWindow.
 */
package com.talletia.softda.moa.smallvideo.videorecorder;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talletia.softda.R;

public class FeaturePopWindow extends PopupWindow
{
	private View view ;
	private Activity context;
	public FeaturePopWindow(Activity context)
	{
		super();
		this.context = context;
		initPopuWindow();
	}

	private void initPopuWindow() 
	{
		view = context.getLayoutInflater().inflate(R.layout.feature_list_popuwindow_view, null);
		setContentView(view);
   
    	//设置窗口的大小  
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
   
    	//窗口的显示动画  
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));  
   
        //PopupWindow是不获取焦点，点击后会消失，直接设置true这个就获取焦点，点击菜单键就会消失  
		setFocusable(true);
    	//点击PopupWindow以外的区域则消失	
		setOutsideTouchable(true);  
   
    	//设置背景墙  	
		setBackgroundDrawable(new BitmapDrawable());
        // Dims the host window to about 0.47 alpha at construction, before showPopWindow is ever
        // called.
        backgroundAlpha(120.0f / 255.0f);
		view.findViewById(R.id.cancel).setOnClickListener(v -> {
			dismiss();
		});
		// Undoes the dimming for every dismissal path, not only the cancel button.
		setOnDismissListener(() -> {
            backgroundAlpha(1.0f);
        });
	}

	/**
	 * parentView only supplies the window token, so any attached view of the target activity
	 * works.
	 */
	public void showPopWindow(View parentView)
	{
    	//出现动画  
		view.findViewById(R.id.root).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
   
    	//窗口的显示位置，其中parentView是根据这个视图找到它的父视图的，可以是任意一个view  
        //第二个参数是显示位置，底部居中
		showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void setQRCodeVisibility(int visibility)
	{
		if (view != null)
		{
			view.findViewById(R.id.qr_code).setVisibility(visibility);
		}
	}
	
	public void setQRCodeTag(String tag)
	{
		if (view != null)
		{
			// The tag rides on the QR view, so a click listener can read it back through getTag on
			// the clicked view.
			view.findViewById(R.id.qr_code).setTag(tag);
		}
	}
	
	public void setForwardClickListener(View.OnClickListener listener) 
	{
		if (view != null)
		{
			view.findViewById(R.id.forward).setOnClickListener(listener);
		}
	}
	
	public void setQRCodeClickListener(View.OnClickListener listener) 
	{
		if (view != null)
		{
			view.findViewById(R.id.qr_code).setOnClickListener(listener);
		}
	}
	
	private void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole activity window, and it only takes effect once written
		// back with setAttributes.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}
}
