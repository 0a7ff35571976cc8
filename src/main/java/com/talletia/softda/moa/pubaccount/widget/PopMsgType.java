/*
 * A popup list of four filter rows whose labels come from the title list. A tap on a row records
 * its index and label, reports the index to the PopListClick callback, then closes the popup.
 * showPopupWindow toggles the popup below an anchor view. The static currentType is shared by all
 * instances and is read and written only through its static accessors; the popup itself never
 * changes it.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class PopMsgType extends PopupWindow{
	public static final String TAG = "PopMsgType";
	/**
	 * 会话所有消息
	 */
	public static final int SESSIONTYPE_ALL = 0;
	/**
	 * 未读消息
	 */
	public static final int SESSIONTYPE_UNREAD = 1;
	/**
	 * 与我有关的
	 */
	public static final int SESSIONTYPE_ISATME = 2;
	/**
	 * 收藏的消息
	 */
	public static final int SESSIONTYPE_STAR = 3;	
	
	/**
	 * Static, so it holds the selected SESSIONTYPE value across popup instances and lasts after a
	 * popup is gone.
	 */
	private static int currentType = SESSIONTYPE_ALL;
	/**
	 * Stays 0, and curCheckedStr stays null, until a row is tapped.
	 */
	private int curChecked;
	private String curCheckedStr;
	private Context mContext;
	private View conentView;
	private PopListClick clickListener;
	
	private List<String> title;
	
	/**
	 * Parallel lists: tvList[i] is the label inside llList[i], and i is also the index into title.
	 */
	private ArrayList<TextView> tvList = new ArrayList<TextView>();
	private ArrayList<LinearLayout> llList = new ArrayList<LinearLayout>();
	
	public PopMsgType(Context context,List<String> title, PopListClick itemsOnClick) {
		mContext = context;
		clickListener = itemsOnClick;
		this.title = title;
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.view_pop_msg, null);
		initWidget();
	}
	
	private void initWidget(){		
		this.setContentView(conentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(0));
		
		tvList.add((TextView) conentView
				.findViewById(R.id.tv_popupwindow_item1));
		tvList.add((TextView) conentView
				.findViewById(R.id.tv_popupwindow_item2));
		tvList.add((TextView) conentView
				.findViewById(R.id.tv_popupwindow_item3));
		tvList.add((TextView) conentView
				.findViewById(R.id.tv_popupwindow_item4));
		
		llList.add((LinearLayout) conentView
				.findViewById(R.id.ll_popupwindow_item1));
		llList.add((LinearLayout) conentView
				.findViewById(R.id.ll_popupwindow_item2));
		llList.add((LinearLayout) conentView
				.findViewById(R.id.ll_popupwindow_item3));
		llList.add((LinearLayout) conentView
				.findViewById(R.id.ll_popupwindow_item4));
		
		// Runs once for each of the four rows, so title must hold at least four entries. Entries
		// past the fourth are ignored.
		for(int i = 0;i < llList.size();i++){
			tvList.get(i).setText(title.get(i));
			// The row index is stored as a String tag and parsed back in the click handler, so a
			// shared handler knows which row fired.
			llList.get(i).setTag(Integer.toString(i));
			llList.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int tag = Integer.valueOf((String)v.getTag());
					curChecked = tag;
					curCheckedStr = title.get(tag);
					// The callback runs before dismiss, with the row index 0 to 3 as key.
					clickListener.popClick(tag, v);
					PopMsgType.this.dismiss();
				}
			});
		}
	}
	
	public int getCurChecked() {
		return curChecked;
	}
	
	public String getCurCheckedString(){
		return curCheckedStr;
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {

		// Calling this while the popup is showing closes it instead, so repeated taps on the
		// anchor toggle the popup.
		if (!this.isShowing()) {
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			UcsLog.d(TAG, "---showPopupWindow location[0] ="+ location[0] +" location[1] ="+ location[1]+" parent.getWidth() =" + parent.getWidth()+" parent.getHeight()="+parent.getHeight()+" this.getWidth()="+this.getWidth());
			// y is the anchor's bottom edge less 1dp, so the popup overlaps the anchor by one dp.
			// Example: top 200px, height 48px and 1dp = 3px give y=245. location[0] is passed as
			// the x offset from the centred position.
			this.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0],
					location[1] + parent.getHeight() - DisplayUtil.dip2px(1.0F));
		} else {
			this.dismiss();
		}
	}
	/**
	 * 隐藏popupWindow
	 * 
	 */
	public void dismissPopupWindow() {
		if (this.isShowing()) {
			this.dismiss();
		}
	}
	

	/**
	 * Receives the tapped row index (0 to 3) and the row view.
	 */
	public interface PopListClick {
		public void popClick(int key, View v);
	}
	
	public static int getCurrentType() {
		return currentType;
	}

	public static void setCurrentType(int currentType) {
		PopMsgType.currentType = currentType;
	}
}
