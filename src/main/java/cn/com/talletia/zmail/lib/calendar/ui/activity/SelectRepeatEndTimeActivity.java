/*
 * Lets the user pick how a repeating event ends and returns that choice as a string. Rows come
 * from the string array repeat_end_time, and the row whose index equals the
 * "current_selected_time" extra (default 0) starts selected. Tapping row 0 returns that row's
 * label at once. Tapping any other row opens SelectEndTimePickDialog seeded with the caller's
 * date, and the result is only sent when the dialog calls back through setOnTimeSelectedListener.
 * Both paths end in confirm, which puts endTime under "extra_repeat_endt_time" with
 * EXTRA_RESULT_CODE and finishes.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;
import cn.com.talletia.zmail.lib.calendar.entity.information.AheadTimeInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.RepeatEndTimeListAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.SelectEndTimePickDialog;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 选择重复结束时间窗口
 */
public class SelectRepeatEndTimeActivity extends BaseAppActivity implements AdapterView.OnItemClickListener, SelectEndTimePickDialog.OnTimeSelectedListener{
    public final static int EXTRA_RESULT_CODE = 2454;

    private ListView mListView;
    private ZMailTopBar chooseReminderTopBar;
    private RepeatEndTimeListAdapter mAdapter;
    private List<AheadTimeInfo> endTimeLists;
    /**
     * Set in initContentView and used as the adapter's context in initData, so initContentView has
     * to run first.
     */
    private Context mContext;

	/**
	 * Date string from the caller. It is used as the dialog's starting value and is also passed to
	 * the adapter.
	 */
	private String time;
    /**
     * The value sent back by confirm; it is either row 0's label or the dialog's chosen string.
     */
    private String endTime;
    /**
     * Index of the row that starts selected. If it falls outside the array, no row is marked.
     */
    private int mType;

	@Override
	protected void initContentView() {
        super.initContentView();
		setContentView(R.layout.activity_calendar_repeat_end_time);
        mContext = this;
	}

	@Override
	protected void findViews() {
		mListView = ViewHelper.findById(this, R.id.repeat_end_time_listview);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		chooseReminderTopBar = (ZMailTopBar) findViewById(R.id.choose_reminder_list_top_bar);
        chooseReminderTopBar.setViewText(ZMailTopBar.TITLE_LOGO, getString(R.string.crpta_choose_repeat_end_time));
        chooseReminderTopBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO, R.drawable.ico_closees);
        chooseReminderTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                SelectRepeatEndTimeActivity.this.finish();
            }
        });
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		time = intent.getStringExtra("current_select_repeatendttime");
		mType = intent.getIntExtra("current_selected_time", 0);
        endTimeLists = new ArrayList<>();
		String[] array = getResources().getStringArray(R.array.repeat_end_time);
		for (int i=0; i<array.length;i++) {
			AheadTimeInfo timeInfo;
			if (i==mType){
			    timeInfo = new AheadTimeInfo(true);
			}else{
                timeInfo = new AheadTimeInfo(false);
            }
			timeInfo.setAHeadTime(array[i]);
			endTimeLists.add(timeInfo);
		}
		// The adapter receives the same endTimeLists object, so onItemClick can reach each entry
		// through mAdapter.getItem(i).
		mAdapter = new RepeatEndTimeListAdapter(mContext, endTimeLists, time);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void initViewEvents() {
		super.initViewEvents();
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears every flag except the tapped row's, so exactly one row shows as selected before
		// the list redraws.
		for (int i=0; i<endTimeLists.size(); i++){
            AheadTimeInfo headTimeInfo = (AheadTimeInfo) mAdapter.getItem(i);
            if (null != headTimeInfo){
                headTimeInfo.setIsSelect(i==position);
            }
        }
		mAdapter.notifyDataSetChanged();

		// Row 0 finishes at once with its own label as the end value; every other row needs a date
		// from the dialog.
		if(position == 0){
			AheadTimeInfo timeInfo = (AheadTimeInfo) mAdapter.getItem(position);
			if (null != timeInfo){
			    endTime = timeInfo.getAHeadTime();
            }
			confirm();
		} else {
			// This provisional value is only sent if the dialog later calls back, and that
			// callback overwrites it first.
			endTime = time;
			// The caller's date gets a midnight time part appended, so the picker opens at the
			// start of that day.
			SelectEndTimePickDialog dialog = new SelectEndTimePickDialog(this, time + " 00:00:00");
			dialog.reminderDateTimePicKDialog();
			// The listener is attached right after the dialog is shown; the callback fires only on
			// a later user choice, and until then the screen stays open.
			dialog.setOnTimeSelectedListener(this);
		}
	}

	@Override
	public void setOnTimeSelectedListener(String endtimeString) {
		endTime = endtimeString;
		confirm();
	}
	
	/**
	 * Every result path ends here, so the extra key and result code are set in one place.
	 */
	private void confirm() {
		Intent intent = new Intent();
		intent.setClass(SelectRepeatEndTimeActivity.this, EventCreateActivity.class);
		intent.putExtra("extra_repeat_endt_time", endTime);
		setResult(EXTRA_RESULT_CODE, intent);
		finish();
	}

    @Override
    protected void onDestroy() {
        onTopBarDestory(chooseReminderTopBar);
        super.onDestroy();
    }
}
