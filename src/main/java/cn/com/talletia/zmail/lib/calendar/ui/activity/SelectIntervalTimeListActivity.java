/*
 * Shows a list of repeat intervals built from the preset integer array interval_time_value and
 * returns the tapped one. initData reads an optional EventTime under "current_select_intervaltime"
 * and falls back to EventTime.defaultVal() when it is absent. It then flags the first preset whose
 * minute() matches that value. The click handler is registered in initContentView, so findViews
 * must already have set listView by then. A tap puts the row's calculated interval under
 * "extra_interval_time", sets EXTRA_RESULT_CODE and finishes.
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
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.information.IntervalTimeInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.IntervalTimeListAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :  选择间隔时间列表窗口
 */
public class SelectIntervalTimeListActivity extends BaseAppActivity{
    private ListView listView;
    private IntervalTimeListAdapter intervalTimeListAdapter;
    private ZMailTopBar chooseIntervalTopBar;


    public final static int EXTRA_RESULT_CODE = 2456;

    /**
     * Created at declaration and only appended to by buildIntervalTimeInfo; the adapter and the
     * click handler share this object.
     */
    private List<IntervalTimeInfo> intervalTimeLists = new ArrayList<>();

    @Override
    protected void findViews() {
        listView = (ListView)ViewHelper.findById(this, R.id.interval_time_listView);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // mContext is not declared in this class, so this assigns the inherited field.
        mContext = this;
        setContentView(R.layout.activity_select_interval_time_list);
        // Registering here dereferences listView, so this depends on findViews having run before
        // initContentView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes the list directly with no range check, so it must lie
                // within intervalTimeLists.
                IntervalTimeInfo intervalTimeInfo = intervalTimeLists.get(position);
                if (null != intervalTimeInfo){
                    Intent intent = new Intent();
                    // The component set here does not route the result; it reaches the caller
                    // through setResult.
                    intent.setClass(SelectIntervalTimeListActivity.this, EventCreateActivity.class);
                    intent.putExtra("extra_interval_time", intervalTimeInfo.getIntervalTimeCalc());
                    setResult(EXTRA_RESULT_CODE, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the click listener along with the top bar, so the anonymous listener no longer
        // holds onto this activity through the list view.
        chooseIntervalTopBar.onDestory();
        listView.setOnItemClickListener(null);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        chooseIntervalTopBar = (ZMailTopBar) findViewById(R.id.choose_interval_list_top_bar);
        chooseIntervalTopBar.setViewText(ZMailTopBar.TITLE_LOGO, getString(R.string.cita_choose_interval_time));
        chooseIntervalTopBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO, R.drawable.ico_closees);
        chooseIntervalTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                SelectIntervalTimeListActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra yields null, which buildIntervalTimeInfo replaces with the default
        // value.
        EventTime currentSelect = (EventTime) getIntent().getSerializableExtra("current_select_intervaltime");
        intervalTimeListAdapter = new IntervalTimeListAdapter(this, buildIntervalTimeInfo(currentSelect,false));
        listView.setAdapter(intervalTimeListAdapter);
    }

    private List<IntervalTimeInfo> buildIntervalTimeInfo(EventTime inputTime,  boolean isAppend) {
        if (null == inputTime){
            inputTime = EventTime.defaultVal();
        }
        // Unlike the reminder list, presets here are compared without an initUnit call.
        int timeArray[] = getResources().getIntArray(R.array.interval_time_value);
        int number = timeArray.length;
        IntervalTimeInfo headTimeInfo = null;
        boolean findEq = false;
        int current = inputTime.minute();
        for (int idx = 0; idx < number; idx++) {
            EventTime eventTime = new EventTime(timeArray[idx]);
            boolean isSelect;
            // Only the first preset with an equal minute() is selected; any later duplicates stay
            // unselected.
            if (!findEq && eventTime.minute() == current) {
                isSelect = true;
                findEq = true;
            }else{
                isSelect = false;
            }
            headTimeInfo = new IntervalTimeInfo(isSelect);
            headTimeInfo.setIntervalTimeCalc(this, eventTime);
            intervalTimeLists.add(headTimeInfo);
        }

        // The only caller passes false, so an unmatched input never adds its own row.
        if (isAppend && !findEq) {
            headTimeInfo = new IntervalTimeInfo(true);
            headTimeInfo.setIntervalTimeCalc(this, inputTime);
            intervalTimeLists.add(headTimeInfo);
        }
        return intervalTimeLists;
    }
}
