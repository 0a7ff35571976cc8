/*
 * Lays out contact tags as fixed-height chips in a RelativeLayout, filling each row left to right
 * and wrapping when the next chip would reach the available width. setDatas stores the contacts
 * (grouped by status and padded when icons are shown) and calls drawUserTags, which discards all
 * children and inflates one item per contact. Nothing is built until the first global layout sets
 * mInitialized. mWidth starts as a screen-width estimate and is replaced by measured sizes, and
 * every draw rebuilds the chips from it. Item clicks report the contact and its index in the
 * stored list.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗口创建、显示用户头像TAG控件
 */
public class CalendarPUserTagView extends RelativeLayout {
	
	/**
	 * Chip height in dp, converted to pixels on each rebuild.
	 */
	private static final int ITEM_HEIGHT = 20;
	/**
	 * Divides the row width so that narrow chips each take half a row.
	 */
	private static final float COLUMN = 2.0f;
	
	private ViewTreeObserver m_vto;
	private boolean mInitialized = false;
	/**
	 * The rendered list; its order drives both chip placement and the positions handed to the
	 * click listener.
	 */
	private List<T_ZM_ContactInfo> mData = new ArrayList<T_ZM_ContactInfo>();
	private LayoutInflater mInflater;
	private int mWidth;
	/**
	 * Gap in pixels, used as the bottom margin, as the left gap between chips, and twice per chip
	 * as slack.
	 */
	private int mSpaceWidth;
	private static final int DEFAULT_LINE_WIDTH = 5;
	private static final int MARGIN_LEFT = 22;// 距离左右两端总间距，人为规定
	private OnItemClickListener mItemClickListener;
	/**
	 * Set by setDatas, which also groups the list only when this is true.
	 */
	private boolean mIsShowIco = false;//是否显示接受、拒绝的状态icon

	public CalendarPUserTagView(Context context) {
		super(context, null);
		initialize(context);
	}

	public CalendarPUserTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public CalendarPUserTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_vto = this.getViewTreeObserver();
		// The listener removes itself after the first layout and the flag limits it to one draw.
		// Until the first layout, drawUserTags returns early, so data set before then is only stored.
		m_vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (!mInitialized) {
					mInitialized = true;
					drawUserTags();
				}
			}
		});

		mSpaceWidth = dipToPx(context, DEFAULT_LINE_WIDTH);
		// 屏幕宽度减去左右两端总间距
		mWidth = context.getResources().getDisplayMetrics().widthPixels - dipToPx(context, MARGIN_LEFT);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// The real size replaces the screen-based estimate from initialize.
		mWidth = w;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// A zero measured width keeps the previous value, so wrapping never divides a zero-width
		// row.
		if(width <= 0) {
			return;
		}
		mWidth = width;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each draw rebuilds all child views from mData and the current mWidth.
		drawUserTags();
	}

	private void drawUserTags() {
		if (!mInitialized) return;
		
		// IDs restart at 1 on every rebuild, so RIGHT_OF and BELOW rules can refer to earlier
		// chips by ID.
		this.removeAllViews();
		float countWidth = getPaddingLeft() + getPaddingRight();// 当前已占用宽度
		int currentId = 1; // 当前view的ID
		int previousId = 1; // 行首view的ID
		int i = 0;// 当前序号
		T_ZM_ContactInfo prevContactInfo = null;
		
		for (final T_ZM_ContactInfo mItem : mData) {
			final int position = i ++;
			View view = mInflater.inflate(R.layout.item_gridview_user_show, null);
			ImageView recStatusIcoIv = (ImageView) view.findViewById(R.id.image);
			TextView tv = (TextView) view.findViewById(R.id.text_name);
			// IDs run from 1 to n in list order, so currentId - 1 is always the chip just before
			// this one.
			view.setId(currentId);
			setColorAndIcons(mItem, recStatusIcoIv, tv);
			// This runs after setColorAndIcons and can hide the icon it just showed when the
			// contact has no name with a user ID and no email.
			setTextContent(mItem, recStatusIcoIv, tv);
			String text = tv.getText().toString();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(v, mItem, position);
					}
				}
			});
			//如果接受/拒绝icon显示了，那么距离左侧距离就是9dp，间隙比较大
			int leftPadding = 5;
			if(recStatusIcoIv.getVisibility() == View.VISIBLE){
				leftPadding = 9;
			}
			// Example: 100px of text with the icon shown at density 2 gives 100 + 18 = 118px.
			float viewWidth = tv.getPaint().measureText(text)
					+ ViewsUtil.dip2px(getContext(), leftPadding);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dipToPx(getContext(), ITEM_HEIGHT));
			lp.bottomMargin = mSpaceWidth;
			// 两列：较窄的标签占半行宽度，较宽的标签按文字宽度加间距
			float theWidth = mWidth / COLUMN - mSpaceWidth * 2;
			// Example with mWidth 1000 and a 10px gap: the half-row width is 480, so a 118px chip
			// is widened to 480, while a 600px chip becomes 620.
			if(!(viewWidth < theWidth)) {
				theWidth = viewWidth + mSpaceWidth * 2;
			}
			lp.width = (int) theWidth;
			// Trace with mWidth 1000, a 10px gap and no padding: chip 1 gives 0 + 480 < 1000 and
			// stays; chip 2 goes right of chip 1 with a 10px margin, bringing countWidth to 970;
			// chip 3 gives 970 + 480 >= 1000 and wraps below chip 1.
			if (mWidth <= countWidth + theWidth) {
				// The first chip reaches this branch only when it alone is as wide as the row; it
				// then gets no BELOW rule and stays at the top.
				if (prevContactInfo != null) {
					// Each row anchors below the previous row's first chip, which lines rows up
					// because every chip has the same fixed height.
					lp.addRule(RelativeLayout.BELOW, previousId);
					// 如果换行，则计算的宽度归零，并将当前ID设置成行首的View
					// set previous id
				}
				// This chip becomes the ALIGN_TOP anchor for its own row and the BELOW anchor for
				// the next row.
				previousId = currentId;
				// 新一行从内边距开始计算
				countWidth = getPaddingLeft() + getPaddingRight();
			} else {
				lp.addRule(RelativeLayout.ALIGN_TOP, previousId);
				// For the very first chip currentId equals previousId, so it gets no RIGHT_OF rule
				// and no margin.
				if (currentId != previousId) {
					lp.addRule(RelativeLayout.RIGHT_OF, (currentId - 1));
					lp.leftMargin = mSpaceWidth;
					// 如果当前不是换行的View
					// 则记录下当前view距离上一个View的间隙
					countWidth += lp.leftMargin;
					// add gap pixels
				}
			}

			// 计算当前总长度，用来确定是否要换行
			countWidth += theWidth;
			this.addView(view, lp);
			currentId++;
			prevContactInfo = mItem;
		}
	}

	/**
	 * 设置item显示的名称、邮箱
	 */
	private void setTextContent(T_ZM_ContactInfo contactInfo, ImageView recStatusIcoIv, TextView nameTv) {
		//邮件列表显示：名称+用户名
		String name = contactInfo.getDisplayNameInListWithLanuage();
		String userId = contactInfo.getUserID();
		String email = contactInfo.getEmail();
		// A name with a user ID wins over email. The ID is appended unless the name already ends
		// with it: name "Ann" with ID "ann01" gives "Annann01", while "Ann ann01" is kept as is.
		if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(name)){
			if(name.endsWith(userId)){
				nameTv.setText(name);
			}else{
				nameTv.setText(name + userId);
			}
		}else if(!TextUtils.isEmpty(email)){
			nameTv.setText(email);
		}else{
			// With no text available, the chip keeps the layout's default text and shows no icon.
			recStatusIcoIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据冲突状态 设置颜色
	 */
	private void setColorAndIcons(T_ZM_ContactInfo contactInfo, ImageView recStatusIcoIv, TextView nameTv) {
		//字体
		if (contactInfo.isScheduleConflict()) {
			// A schedule conflict takes precedence when both conflict flags are set.
			nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.schedule_conflict_color));
		} else if (contactInfo.isDisturbConflict()) {
			nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.disturb_conflict_color));
		} else {
			nameTv.setTextColor(ContextCompat.getColor(getContext(), R.color.no_conflict_color));
		}
		//icon(会议邀请才有邀请的接受状态，普通日程没有接受状态)
		if(mIsShowIco){
			// Any other value, including null, hides the icon; calling equals on the literal
			// avoids a null check.
			String eventReceiveStatue = contactInfo.getEventReceiveStatue();
			if("1".equals(eventReceiveStatue)){//接受
				recStatusIcoIv.setImageResource(R.drawable.ic_receive);
				recStatusIcoIv.setVisibility(View.VISIBLE);
			}else if("2".equals(eventReceiveStatue)){//拒绝
				recStatusIcoIv.setImageResource(R.drawable.ic_refuse);
				recStatusIcoIv.setVisibility(View.VISIBLE);
			}else if("0".equals(eventReceiveStatue)){//待定
				recStatusIcoIv.setImageResource(R.drawable.ic_unhandle);
				recStatusIcoIv.setVisibility(View.VISIBLE);
			}else{//未知状态，非法状态
				recStatusIcoIv.setVisibility(GONE);
			}
		}else{
			recStatusIcoIv.setVisibility(GONE);
		}
	}

	public void setDatas(List<T_ZM_ContactInfo> data, boolean isShowIco) {
		// A null list leaves the current data and chips untouched.
		if (data == null) {
			return;
		}
		// The stored list is replaced, so a list returned by an earlier getDatas call is no longer
		// updated; an empty input leaves the new list empty.
		mData = new ArrayList<>();
		if(isShowIco){
			data = sortList(data);
		}
		if (!data.isEmpty()) {
			mData.clear();
			mData.addAll(data);
		}
		// Stored before drawing so that setColorAndIcons reads the new value.
		this.mIsShowIco = isShowIco;
		drawUserTags();
	}


	/**
	 * 对联系人列表进行重新排序,接受的、拒绝的、待定的，依次排列
	 */
	private List<T_ZM_ContactInfo> sortList(List<T_ZM_ContactInfo> contactList){
		// The groups keep the input order within each status; contacts whose status is not "0",
		// "1" or "2" are left out of the result.
		String language = ZMAppConfigUtil.getLanguage();
		List<T_ZM_ContactInfo> receivedList = new ArrayList<>();//接受邀请的联系人集合
		List<T_ZM_ContactInfo> refuseList = new ArrayList<>();//拒绝的邀请的联系人集合
		List<T_ZM_ContactInfo> unHandleList = new ArrayList<>();//待定的联系人集合
		List<T_ZM_ContactInfo>	sortList = new ArrayList<>();
		for(T_ZM_ContactInfo contact : contactList){
			String eventReceiveStatue = contact.getEventReceiveStatue();
			if("1".equals(eventReceiveStatue)){//接受
				receivedList.add(contact);
			}else if("2".equals(eventReceiveStatue)){//拒绝
				refuseList.add(contact);
			}else if("0".equals(eventReceiveStatue)){//待定
				unHandleList.add(contact);
			}
		}
		//中文归属地时，如果集合size为单数时，额外增加一条空的联系人，解决集合size为单数时候，显示不全问题
		if(LanguageType.CHINA.toString().equals(language)){
			// Each odd, non-empty group gets the same new blank contact appended: 3 accepted and 2
			// refused become 4 + 2 entries, so each group fills whole two-column rows.
			int receivedListSize = receivedList.size();
			int refuseListSize = refuseList.size();
			int unhandleListSize = unHandleList.size();
			T_ZM_ContactInfo contact = new T_ZM_ContactInfo();
			if(receivedListSize > 0 && receivedListSize % 2 != 0){
				receivedList.add(contact);
			}
			if(refuseListSize > 0 && refuseListSize % 2 != 0){
				refuseList.add(contact);
			}
			if(unhandleListSize > 0 && unhandleListSize % 2 != 0){
				unHandleList.add(contact);
			}
		}
		sortList.addAll(receivedList);
		sortList.addAll(refuseList);
		sortList.addAll(unHandleList);
		return sortList;
	}
	
	public List<T_ZM_ContactInfo> getDatas() {
		// Returns the live list, so changes made by the caller show up on the next rebuild.
		return mData;
	}

	public void remove(int position) {
		// The index refers to the stored list, which may be sorted and padded, matching what the
		// click listener reports.
		if (position < mData.size()) {
			mData.remove(position);
			drawUserTags();
		}
	}

	public void removeAll() {
		// Children are removed directly; no rebuild is triggered.
		mData.clear();
		this.removeAllViews();
	}

	/**
	 * 把dip值转换成px
	 */
	private int dipToPx(Context context, float dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The cast truncates, e.g. 5dp at density 1.5 gives 7px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}
	
	/**
	 * item点击回调
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, T_ZM_ContactInfo contactInfo, int position);
	}
	
	public void setOnItemListener(OnItemClickListener listener) {
		// Chips read this field at click time, so a new listener takes effect without a rebuild.
		mItemClickListener = listener;
	}
	
}
