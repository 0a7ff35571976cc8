/*
 * Wraps a CalendarPUserTagView inside an inflated layout that also holds a title, a top area and a
 * bottom area, plus a conflict-count section inflated from a ViewStub on first use. setText passes
 * the contacts to the tag view and keeps the caller's list. A tag click reports an index into the
 * tag view's possibly re-sorted list, so it is mapped back by email to the caller's index before
 * OnItemClickLis is called. Touches are withheld from children while no item listener is set, and
 * the listener is dropped when the view leaves the window.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.ViewsHelper;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.ui.controls.IController.CalendarUserDataSource;

import java.util.List;

/**
 * 窗口创建、显示用户头像控件
 */
public class CalendarPUserView extends LinearLayout implements CalendarUserDataSource<T_ZM_ContactInfo> {

	private Context mContext;
	private LinearLayout bottom;
	private LinearLayout top;
    CalendarPUserTagView tagView;
    private TextView name;
	private OnItemClickLis listener;
	/**
	 * When false, setText never shows the bottom area.
	 */
	private boolean isVisibleStatus = true;
	/**
	 * 保存外部传入进来的数据，方便在回调时获取对应position的值
	 */
	private List<T_ZM_ContactInfo> tempData;
	/**
	 * 日程冲突总数的view
	 */
	private ViewStub conflictCountStub;
	/**
	 * 日程冲突的view
	 */
	private TextView scheduleCountTv;
	/**
	 * 免打扰冲突的view
	 */
	private TextView disturbCountTv;
	
	public CalendarPUserView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public CalendarPUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	public CalendarPUserView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init();
	}

	private void init() {
		initView();
	}
	
	/**
	 * Returns 2 for the Chinese language setting and 1 for any other value.
	 */
	private int getGridNumColumns() {
		String language = ZMAppConfigUtil.getLanguage();
		if(!LanguageType.CHINA.toString().equals(language)) {// 默认一列，适配邀请人为一人的情况
			return 1;
		}
		// 中文版本 一行两列
		return 2;
	}

	/** 初始化用户区域 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.view_calendar_puser_layout, this, true);
		tagView = (CalendarPUserTagView) findViewById(R.id.puser_tag_view);
	    bottom = (LinearLayout) findViewById(R.id.calendar_user_bottom_ll);
	    top = (LinearLayout) findViewById(R.id.calendar_user_top_ll);
		name = (TextView) findViewById(R.id.tv_name);
		conflictCountStub = (ViewStub) findViewById(R.id.meeting_invite_conflict_count_vs);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// The same listener goes to both areas, so a tap on either one reaches the caller.
		bottom.setOnClickListener(l);
		top.setOnClickListener(l);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event keeps the tags from receiving touches, so this layout's own
		// click handling gets them instead.
		if(listener == null) {
			//没有点击事件，父Viewgroup的presstate效果不需要消费touch事件
	        return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setText(List<T_ZM_ContactInfo> data) {
		setText(false, data);
		// This overload always ends with the bottom area hidden, even when contacts were passed.
		bottom.setVisibility(GONE);
	}
	
	/**
	 * 设置标题名称
	 */
	@Override
	public void setName(String nameStr) {
		name.setText(nameStr);
	}
	
	@Override
	public void setText(boolean isShowIco, List<T_ZM_ContactInfo> data) {
		if (data == null || data.isEmpty()) {
			// 隐藏自己
			bottom.setVisibility(GONE);
			if (tagView != null) {
				tagView.removeAll();
			}
			return;
		}
		
		if(isVisibleStatus) {
			bottom.setVisibility(VISIBLE);
		}
		//参数设置显示图片，设置用户头像和名称
		if (tagView != null) {
			// The tag view copies the list in setDatas, so later changes to data appear only after
			// setText runs again.
			tagView.removeAll();
			// The caller's unsorted list is kept for index lookup in click callbacks.
			tempData = data;
			tagView.setDatas(data, isShowIco);
			//触发事件
			setItemViewListener();
		}
	}
	
	public void setVisibleStatus(boolean status) {
		isVisibleStatus = status;
		// Passing true does not show the area again; the change takes effect on the next setText.
		if(!status) {
			bottom.setVisibility(GONE);
		}
	}
	
	/**
	 * 设置日程冲突相关的文本提示
	 */
	@Override
	public void setConflictCountText(int scheduleCount, int disturbCount) {
		if(scheduleCount == 0 && disturbCount == 0) {//没有冲突时，不显示，效果最佳。
			ViewsHelper.setVisibility(conflictCountStub, GONE);//防止被显示冲突的影响，所以设置占位空间都为gone
			ViewsHelper.setVisibility(scheduleCountTv, GONE);
			ViewsHelper.setVisibility(disturbCountTv, GONE);
		}else {
			// The two text views exist only after this call.
			inflateStub();
			ViewsHelper.setVisibility(conflictCountStub, VISIBLE);
			if(scheduleCount > 0) {
				ViewsHelper.setVisibility(scheduleCountTv, VISIBLE);
				scheduleCountTv.setText(Html.fromHtml(getContext().getString(R.string.schedule_conflict_tip, scheduleCount)));
			}else {
				scheduleCountTv.clearComposingText();
				ViewsHelper.setVisibility(scheduleCountTv, GONE);

			}
			if(disturbCount > 0) {
				ViewsHelper.setVisibility(disturbCountTv, VISIBLE);
				disturbCountTv.setText(Html.fromHtml(getContext().getString(R.string.disturb_conflict_tip, disturbCount)));
			}else {
				disturbCountTv.clearComposingText();
				ViewsHelper.setVisibility(disturbCountTv, GONE);
			}
		}
	}
	
	private void inflateStub() {
		// scheduleCountTv stays null until the stub is inflated, so it doubles as the inflate-once
		// flag.
		if(scheduleCountTv == null) {
			View inflateView = conflictCountStub.inflate();
			scheduleCountTv = (TextView) ViewHelper.findById(inflateView, R.id.schedule_conflict_tv);
			disturbCountTv = (TextView) ViewHelper.findById(inflateView, R.id.disturb_conflict_tv);
		}
	}
	
	/**
     * 设置点击click监听回调
     * @param listener
     */
    public void setOnItemClickedLis(final OnItemClickLis listener) {
    	// Works before or after setText, since both paths wire the tag view through
    	// setItemViewListener.
    	this.listener = listener;
    	//触发事件
    	setItemViewListener();
    }
    
    /**
	 * 给item添加点击回调事件
	 */
	private void setItemViewListener() {
		if(listener != null) {
			tagView.setOnItemListener(new CalendarPUserTagView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, T_ZM_ContactInfo contactInfo, int position) {
					if (listener != null) {
						int realpostion = getRealPosition(tempData, contactInfo);
						//遍历原始数据集合，找出当前点击内容在原集合列表中的真实位置，如果找不到，会放弃回调
						if(realpostion != -1){
							listener.onItemClicked(view, realpostion);
						}
					}
				}
			});
		}
	}

    /**
	 * 遍历原始数据集合，找出被点击的联系人在原集合列表中的真实位置，
	 * @param mData  原始数据集合
	 * @param contactInfo  被点击的联系人对象
	 * @return 返回被点击的对象在原集合列表中的真实位置，找不到时返回-1
	 */
	private int getRealPosition(List<T_ZM_ContactInfo> mData, T_ZM_ContactInfo contactInfo) {
		if (mData == null || mData.isEmpty()) {
			return -1;
		}
		// Compares by email and returns the first hit, so contacts that share an email all map to
		// the first one's index.
		for (int i = 0; i < mData.size(); i++) {
			//按email比较
			if (mData.get(i).getEmail().equals(contactInfo.getEmail())) {
				return i;
			}
		}
		return -1; //找不到，返回-1
	}
	
    /** 用户区域点击监听 */
    public interface OnItemClickLis{
		/**
		 * item点击回调
		 * @param view
		 * @param position 点击的位置
		 */
		void onItemClicked(View view, int position);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detach the listener is null, so clicks are ignored and touches are intercepted
		// until setOnItemClickedLis is called again.
		onDestory();
	}
	
	/**
	 * 控件销毁前调用，释放点击监听
	 */
	public void onDestory() {
		//解决内存泄露问题
		this.listener = null;
	}
}
