/*
 * Shows the calendar permission switch with two rows beneath it and hands every user action to a
 * presenter that is created on first use. initData asks the presenter to query the current
 * setting, and the presenter answers through updateUI, which decides which rows and arrows are
 * visible. The screen closes itself if no calendar account or role is available.
 */
package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.SetSwitchItemView;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

/**
 * 日历授权管理界面
 * 
 */
public class CalendarAuthSetActivity extends CalendarAccountCommonActivity implements
		ICalPermissionAuthSet.View {

	private CalendarTopBar zMailTopBar;
	private SetSwitchItemView mAuthSwitchView;
	private RelativeLayout mAuthTakeUpRl;
	private RelativeLayout mAuthDetailRl;
	private ImageView mAuthTakeUpArrowIv;
	private ImageView mAuthDetailArrowIv;

	/**
	 * Created lazily by getPresenter, so whichever of initData or initViewEvents runs first
	 * creates it. The field can be null until then, so access goes through getPresenter.
	 */
	ICalPermissionAuthSet.Presenter presenter;

	/**
	 * 跳转到日历授权管理界面
	 *
	 * @param context
	 */
	public static void startAuthSetting(Context context) {
		context.startActivity(new Intent(context, CalendarAuthSetActivity.class));
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_calendar_auth_setting);
	}

	private ICalPermissionAuthSet.Presenter getPresenter(){
		if (presenter==null){
			presenter = new CalAuthSetPresenter(this);
		}
		return presenter;
	}

	@SuppressLint("StringFormatInvalid")
	@Override
	protected void findViews() {
		zMailTopBar = ViewHelper.findById(this, R.id.auth_setting_topbar);
		mAuthSwitchView = ViewHelper.findById(this, R.id.auth_setting_switch);
		mAuthTakeUpRl = ViewHelper.findById(this, R.id.auth_setting_takeup);
		mAuthDetailRl = ViewHelper.findById(this, R.id.auth_setting_detail);
		mAuthTakeUpArrowIv = ViewHelper.findById(this, R.id.auth_setting_takeup_arrow);
		mAuthDetailArrowIv = ViewHelper.findById(this, R.id.auth_setting_detail_arrow);
		initLoadingDialog();
	}

	@Override
	protected void initData() {
		super.initData();
		getPresenter().queryAuth();
	}

	@Override
	protected void initViews() {
		// Without an account or role the screen cannot work, so it finishes before touching any
		// view. Otherwise the switch starts off and both rows hidden until updateUI reports the
		// real state.
		if (getCalendarAccount()==null || getRole()==null) {
			finish();
			return;
		}
		// 左上角返回按钮离开此界面
		zMailTopBar.setLeftImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAuthSwitchView.setSwitchNoAnimate(false);
		mAuthTakeUpRl.setVisibility(View.GONE);
		mAuthDetailRl.setVisibility(View.GONE);
	}

	@Override
	protected void initViewEvents() {
		super.initViewEvents();
		// Each switch flip goes straight to the presenter, which replies through updateUI.
		mAuthSwitchView.setOnTriggerListener(new SetSwitchItemView.TriggerSimpleListener() {
			@Override
			public void onTrigger(boolean on) {
				getPresenter().switchAuth(on);
			}
		});
		mAuthTakeUpRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresenter().addTakeUpAuth();
			}
		});
		mAuthDetailRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresenter().addDetailAuth();
			}
		});
	}

	/**
	 * 无网络弹出错误
	 * 
	 */
	public boolean showNetError() {
		// Returns true, after showing a no-network toast, when there is no connection; false means
		// the caller may go on.
		boolean isConnec = NetWorkUtil.netIsConnect(this);
		if (!isConnec) {
			MyToast.show(this, R.string.no_network_prompt_str);
			return true;
		}
		return false;
	}

	// 更新UI
	@Override
	public void updateUI(boolean isSwitchOn, boolean isTakeUpEnabled) {

		// With the switch off, both rows are hidden. With it on, both rows are shown and
		// isTakeUpEnabled picks which row shows its arrow: the take-up row when true, the detail
		// row when false.
		if (!isSwitchOn) {
			// 开关关闭时隐藏两个授权项
			mAuthSwitchView.setSwitchNoAnimate(false);
			mAuthDetailRl.setVisibility(View.GONE);
			mAuthTakeUpRl.setVisibility(View.GONE);
		} else {
			mAuthSwitchView.setSwitchNoAnimate(true);
			if (isTakeUpEnabled) {
				// 占用可用状态
				mAuthDetailRl.setVisibility(View.VISIBLE);
				mAuthDetailArrowIv.setVisibility(View.GONE);
				mAuthTakeUpRl.setVisibility(View.VISIBLE);
				mAuthTakeUpArrowIv.setVisibility(View.VISIBLE);
			} else {
				// 可见可用状态
				mAuthTakeUpRl.setVisibility(View.VISIBLE);
				mAuthTakeUpArrowIv.setVisibility(View.GONE);
				mAuthDetailRl.setVisibility(View.VISIBLE);
				mAuthDetailArrowIv.setVisibility(View.VISIBLE);
			}
		}
	}
}
