/*
 * Lets the user pick a time zone in one of two modes chosen by the launcher. In picker mode the
 * list holds every stored zone and the chosen ID goes back through setResult. In settings mode the
 * list holds only a Beijing entry, and the choice is saved to app config and a TimeZoneChangeEvent
 * is posted. Either mode can put the device's local zone at index 0. initData fills mTimeZones,
 * initListView binds that same list, and onSelectSure reads it by clicked position.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.dao.shared.TimeZoneDBDao;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.timezone.domain.TimeZoneDataLogic;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.TimeZoneListAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.event.TimeZoneChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：选择时区
 */
public class TimeZoneSelectActivity extends BaseAppActivity {

    /**
     * 展示相关的配置
     */
    private ListView mListView;
    private TimeZoneListAdapter mAdapter;
    private ZMailTopBar topBar;
    /**
     * 装有时区的 数据模型
     */
    List<T_ZM_TimeZone> mTimeZones;
    /**
     * 是否在列表首位加入本地时区
     */
    boolean mContainsLocalTimeZone;
    /**
     * True in picker mode (return the chosen ID), false in settings mode (save it); initData
     * replaces this default from the launch extra.
     */
    boolean mStartForGetTimeZone = false;
    private View mProgressLoading;

    /**
     * Passed to setResult in picker mode instead of RESULT_OK, so this is the code the caller's
     * onActivityResult receives.
     */
    public static final int EXTRA_RESULT_CODE = 0x11000011;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_select_time_zone);
    }

    @Override
    protected void findViews() {
        //标题栏
        topBar = ViewHelper.findById(this, R.id.topbar);

        //列表view
        mListView = ViewHelper.findById(this, R.id.lv_time_zone_list);

        mProgressLoading = ViewHelper.findById(this, R.id.rl_progressBar);

        initTopBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initListView();
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra counts as picker mode, so a plain intent lists every stored zone.
            mStartForGetTimeZone = intent.getBooleanExtra("start_for_data",true);
            if(mStartForGetTimeZone) {
                // A null query result becomes an empty list so the later add, size and get calls
                // still work.
                mTimeZones = TimeZoneDBDao.getInstance().selectAllData();
                //端侧库还没有时候处理。。。。
                if (null == mTimeZones) {
                    mTimeZones = new ArrayList<>(1);
                }
            }else{
                mTimeZones = new ArrayList<>(2);

                T_ZM_TimeZone zmail = TimeZoneDataLogic.createBeijingForUserSetting(this);
                mTimeZones.add(zmail);

            }

            // The "data" key carries a boolean on the way in but the chosen zone ID on the way
            // back. Example: startActivity(ctx, true) yields [local, Beijing], so position 0
            // selects the local zone.
            mContainsLocalTimeZone = intent.getBooleanExtra("data",true);
            if ( mContainsLocalTimeZone ) {
                T_ZM_TimeZone local = TimeZoneDataLogic.createLocalForUserSetting(this);

                mTimeZones.add(0, local);
            }
        }
    }


    /**
     * Picker mode; the result comes back with EXTRA_RESULT_CODE and the zone ID under "data".
     */
    public static void startActivityForResult(Activity activity,boolean containsLocalTz){
            Intent intent = new Intent(activity,TimeZoneSelectActivity.class);
            intent.putExtra("data", containsLocalTz);
            intent.putExtra("start_for_data" ,true);

            activity.startActivityForResult(intent, 4229);
    }

    public static void startActivity(Context context,boolean containsLocalTz){
        Intent intent = new Intent(context,TimeZoneSelectActivity.class);
        intent.putExtra("data", containsLocalTz);
        intent.putExtra("start_for_data" ,false);

        context.startActivity(intent);
    }


    @Override
    protected void initViewEvents() {
        super.initViewEvents();

        topBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                //左侧按钮，返回
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelectSure( position );
            }
        });

    }

 /**
  * Out-of-range positions and rows without a zone ID stop here; otherwise picker mode returns the
  * ID and closes, while settings mode writes config only when the ID differs from the stored one.
  */
 private void onSelectSure(int pos){
    if (pos >= mTimeZones.size()){
        return;
    }

    final T_ZM_TimeZone timeZone = mTimeZones.get(pos);

        String timeZoneID = timeZone.getTzId();
        //时区id为空，提示当前时区暂不支持
        if(TextUtils.isEmpty(timeZoneID)){
            showToast(getString(R.string.time_zone_not_support));
            return;
        }

        if(mStartForGetTimeZone) {
            Intent intent = new Intent();
            intent.putExtra("data",timeZoneID);
            setResult(EXTRA_RESULT_CODE,intent);
            finish();
        }else{

            // Reselecting the stored zone closes the screen without rewriting config or posting an
            // event.
            boolean noChange = ZMAppConfigUtil.getTimeZone().equals(timeZoneID);

            //时区没有修改
            if(noChange){
                finish();
                return;
            }

            //保存本地时区配置
            ZMAppConfigUtil.setTimeZone(timeZoneID);
            // The zone's code is stored as the UTC setting next to the ID saved just above.
            ZMAppConfigUtil.setTimeZoneUTC(timeZone.getCode());

            editUserConfig(timeZoneID,timeZone.getCode());

            // The event carries the current server time and is posted only after the new zone is
            // already in config.
            postEvent(new TimeZoneChangeEvent(TimeZoneUtil.getCurrentServerTime()));

            finish();
        }
 }

    /**
     * 初始化topbar
     */
    private void initTopBar() {
        topBar.setViewText(ZMailTopBar.TITLE_LOGO, getString(R.string.fc_text_time_zone));
        topBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO, R.drawable.ico_back);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The adapter is given mTimeZones, so initData must have filled the list before this runs.
        mAdapter = new TimeZoneListAdapter(mContext, mTimeZones, mListView);
        mListView.setAdapter(mAdapter);

    }


    private void editUserConfig(String preConfig,String timeZoneUTC){
        ConfigList.isUserCfgUsed();
    }

    @Override
    protected void onDestroy() {
        onTopBarDestory(topBar);
        super.onDestroy();
    }
}
