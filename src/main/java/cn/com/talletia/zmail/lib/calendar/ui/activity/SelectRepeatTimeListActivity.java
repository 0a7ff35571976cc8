/*
 * Shows the repeat options from the string array repeat_time and returns the tapped row's index,
 * not its text. initContentView registers the click handler and reads the caller's current choice
 * from "current_select_repeattime". initData then builds the rows and hands that choice to the
 * adapter. Unlike the sibling pickers, the top bar is configured in initData.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;
import cn.com.talletia.zmail.lib.calendar.entity.information.RepeatTimeInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.RepeatTimeListAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 选择重复方式列表窗口
 */
public class SelectRepeatTimeListActivity extends BaseAppActivity {
	private ListView listView;
	private RepeatTimeListAdapter repeatTimeListAdapter;
	private ZMailTopBar chooseRepeatTopBar;
	private String mCurrentSelectRepeattime;
	private List<RepeatTimeInfo> repeatTimeLists = new ArrayList<RepeatTimeInfo>();
	public final static int EXTRA_RESULT_CODE = 2455;

	@Override
	protected void findViews() {
		listView = ViewHelper.findById(this, R.id.repeat_time_listView);
	}

	@Override
	protected void initContentView() {
		super.initContentView();

		// Assigns the inherited mContext field, since this class declares none.
		mContext = this;
		setContentView(R.layout.activity_select_repeat_time_list);
		// Uses listView, so findViews must have run before initContentView.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SelectRepeatTimeListActivity.this,
						EventCreateActivity.class);
				// The result is the row index, so its meaning depends on the order of repeat_time.
				// For example, tapping the third row returns 2.
				intent.putExtra("extra_repeat_time", position);
				setResult(EXTRA_RESULT_CODE, intent);
				finish();
			}
		});
		// Read here so that it is set before initData passes it to the adapter.
		mCurrentSelectRepeattime = getIntent().getStringExtra(
				"current_select_repeattime");
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void initViewEvents() {
		super.initViewEvents();
	}

	@Override
	protected void initData() {
		super.initData();
		// Top bar setup happens in initData for this screen; onDestroy releases it, so initData
		// must have run by then.
		chooseRepeatTopBar = (ZMailTopBar) findViewById(R.id.choose_repeat_list_top_bar);
		chooseRepeatTopBar.setViewText(ZMailTopBar.TITLE_LOGO,
                getString(R.string.crpta_choose_repeat_time));
		chooseRepeatTopBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO,
                R.drawable.ico_closees);
		chooseRepeatTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO,
				new ZMailTopBar.ButtonOnClick() {
					@Override
					public void onClick(View view) {
						// Closing through the top bar finishes without calling setResult.
						finish();
					}
				});
		String[] array = getResources().getStringArray(R.array.repeat_time);
		for (String typeString : array) {
			RepeatTimeInfo timeInfo = new RepeatTimeInfo();
			timeInfo.setRepeatTime(typeString);
			// Every row starts with the visible flag off; the current choice reaches the adapter
			// only as the separate string argument.
			timeInfo.setIsvisible(false);
			repeatTimeLists.add(timeInfo);
		}
		repeatTimeListAdapter = new RepeatTimeListAdapter(this,
				repeatTimeLists, mCurrentSelectRepeattime);
		listView.setAdapter(repeatTimeListAdapter);
	}

    @Override
    protected void onDestroy() {
        // Releases the top bar created in initData before the base class cleanup runs.
        onTopBarDestory(chooseRepeatTopBar);
        super.onDestroy();
    }
}
