/*
 * Shows a list of reminder lead times built from the preset integer array ahead_time_value and
 * returns the tapped one to the caller. initData turns an optional EventTime extra into the
 * current value and passes it to buildIntervalTimeInfo. That method fills the shared
 * aheadTimeLists field and flags the first preset whose minute() equals the input. The adapter and
 * the click listener both read that same list. A tap on a row inside the list calls setResult with
 * EXTRA_RESULT_CODE and the row's calculated value under "extra_before_time", then closes the
 * screen.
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
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.information.AheadTimeInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.AheadTimeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 选择提醒时间列表窗口
 */
public class SelectAheadTimeListActivity extends BaseAppActivity{
    private ListView listView;
    private AheadTimeListAdapter aheadTimeListAdapter;
    private ZMailTopBar chooseReminderTopBar;
    /**
     * Filled by buildIntervalTimeInfo and handed to the adapter as the same object, so a row
     * position in the ListView indexes straight into this list in the click listener.
     */
    private List<AheadTimeInfo> aheadTimeLists;

    /**
     * Result code passed to setResult when a row is chosen; the calling screen compares it to tell
     * this picker's result from the other pickers' (2454 to 2456).
     */
    public final static int EXTRA_RESULT_CODE = 2457;

    /**
     * 启动页面
     */
    public static void startActivity(Context context, String currentSelectAheadtime){
        Intent intent = new Intent(context, SelectAheadTimeListActivity.class);
        // The value stored here is a String, while initData reads this key with
        // getSerializableExtra and only uses it when it is an EventTime instance.
        intent.putExtra("select_ahead_time_extra", currentSelectAheadtime);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        listView = ViewHelper.findById(this, R.id.reminder_time_listView);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_select_ahead_time_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        chooseReminderTopBar = (ZMailTopBar) findViewById(R.id.choose_reminder_list_top_bar);
        chooseReminderTopBar.setViewText(ZMailTopBar.TITLE_LOGO, getString(R.string.crta_choose_reminder_time));
        chooseReminderTopBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO, R.drawable.ico_closees);
        chooseReminderTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                SelectAheadTimeListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps whose position falls outside aheadTimeLists do nothing, so no result is set
                // and the screen stays open.
                if (position>=0 && position < aheadTimeLists.size()) {
                    Intent intent = new Intent();
                    // The result is the calculated value that setAHeadTimeCalc stored on the
                    // tapped row, not the row position.
                    intent.putExtra("extra_before_time", aheadTimeLists.get(position).getAHeadTimeCalc());
                    setResult(EXTRA_RESULT_CODE, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // A fresh list is created before building, because buildIntervalTimeInfo appends to this
        // field rather than to a local list.
        aheadTimeLists = new ArrayList<>();
        Intent intent = getIntent();
        // This default is replaced only when the intent carries an EventTime extra;
        // buildIntervalTimeInfo also falls back to defaultBefore on null.
        EventTime eventTime = EventTime.defaultBefore();
        if (intent != null){
            Object extra = intent.getSerializableExtra("select_ahead_time_extra");
            if (extra instanceof EventTime) {
                eventTime = (EventTime) extra;
            }
        }
        // isAppend is false, so if no preset matches the input time, every row is unselected and
        // nothing is added.
        aheadTimeListAdapter = new AheadTimeListAdapter(this, buildIntervalTimeInfo(eventTime, false));
        listView.setAdapter(aheadTimeListAdapter);
    }

    // 只选中第一个与输入时间相同的项；未匹配且 isAppend 时追加输入时间
    private List<AheadTimeInfo> buildIntervalTimeInfo(EventTime inputTime, boolean isAppend) {
        if (null == inputTime){
            inputTime = EventTime.defaultBefore();
        }
        // Each preset integer is wrapped in an EventTime, and the list keeps the resource array's
        // order.
        int timeArray[] = getResources().getIntArray(R.array.ahead_time_value);
        int number = timeArray.length;
        AheadTimeInfo headTimeInfo = null;
        boolean findEq = false;
        // Matching compares minute() only. For example, if the input's minute() is 15 and two
        // presets both give 15, only the first of them is marked selected.
        int current = inputTime.minute();
        for (int idx = 0; idx < number; idx++) {
            EventTime eventTime = new EventTime(timeArray[idx]);
            // initUnit runs on each preset before its minute() is compared; the input time is
            // compared without this call.
            eventTime.initUnit();
            boolean isSelect;
            if (!findEq && eventTime.minute() == current) {
                isSelect = true;
                findEq = true;
            }else{
                isSelect = false;
            }
            headTimeInfo = new AheadTimeInfo(isSelect);
            headTimeInfo.setAHeadTimeCalc(this, eventTime);
            aheadTimeLists.add(headTimeInfo);
        }

        if (isAppend && !findEq) {
            headTimeInfo = new AheadTimeInfo(true);
            headTimeInfo.setAHeadTimeCalc(this, inputTime);
            aheadTimeLists.add(headTimeInfo);
        }
        // Returns the aheadTimeLists field itself, which the click listener later indexes.
        return aheadTimeLists;
    }

    @Override
    protected void onDestroy() {
        // Releases the top bar before the base class tears the activity down.
        onTopBarDestory(chooseReminderTopBar);
        super.onDestroy();
    }
}
