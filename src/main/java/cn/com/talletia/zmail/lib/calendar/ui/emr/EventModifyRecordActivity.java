/*
 * Shows the change history of one calendar event. The screen starts from an event ID passed as an
 * intent extra, and closes at once if that ID is missing or empty. On a background task it starts
 * a network request and also reads an encrypted, cached copy of the list. The key for that copy is
 * made from the account number and the event ID. Both paths hand their list to the main thread
 * through post, and both share the isHandleNetData flag. Cached data is shown only if no network
 * result has been handled yet and the adapter is still empty. A successful network list is shown
 * and then written back, encrypted, to the persistent cache. The posted runnables use
 * recordAdapter and the views that initViews assigns, so these must already exist when the
 * runnables run.
 */
package cn.com.talletia.zmail.lib.calendar.ui.emr;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.DesUtils;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.cache.ACache;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.business.cache.CalPersistCache;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalModRecInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Description: 日程变更记录
 */
public class EventModifyRecordActivity extends CalendarAccountCommonActivity {
    public static final String TAG = "EventModifyRecord";
    /**
     * Gson type token for List<CalModRecInfo>. It is used both to serialize the network result and
     * to parse the cached JSON, so both sides agree on the element type.
     */
    static final TypeToken<List<CalModRecInfo>> TYPE_NF = new TypeToken<List<CalModRecInfo>>() {
    };
    static String EXTRA_EVENT_ID = "eventID";
    /**
     * Group key passed with the account to CalPersistCache. Inside that group, each event's list
     * is stored under "<accountNo>_<eventId>".
     */
    static String CACHE_GROUP_KEY = "/cal/emr";

    View mEmptyView;
    RecyclerView mRecyclerView;
    CalendarTopBar mTopbar;
    EventModifyRecordAdapter recordAdapter;
    String eventId;


    /**
     * The event ID travels as the EXTRA_EVENT_ID extra. If it is null or empty, initData finishes
     * the screen.
     */
    public static void launch(Context context, String eventId) {
        Intent intent = new Intent(context, EventModifyRecordActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_event_modify_record);
    }

    /**
     * Set on the main thread once a successful network list has been shown. The cache path checks
     * it so that older cached records cannot replace network data that is already on screen.
     */
    boolean isHandleNetData = false;

    @Override
    protected void initData() {
        super.initData();
        eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        // Without an event ID there is nothing to request and no cache key to build, so the screen
        // closes before any work is posted.
        if (TextUtils.isEmpty(eventId)) {
            finish();
            return;
        }
        postAsync(new Runnable() {
            @Override
            public void run() {
                // The network request starts before the cache read, but the cache may still answer
                // first. Either result reaches the UI only through post.
                fetchDatas();
                try {
                    // The stored string is DES-decrypted with DesUtils and then parsed with
                    // TYPE_NF. Any failure in either step is caught and logged, and the screen
                    // keeps waiting for the network answer.
                    if (getCache(accountNo).getAsString(getAccountNo() + "_" + eventId) != null) {
                        final List<CalModRecInfo> records = JsonUtil.fromJson(DesUtils.getInstance().decrypt(getCache(accountNo).getAsString(getAccountNo() + "_" + eventId)), TYPE_NF);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // A cache hit ends the loading spinner early, but only while no
                                // network data has been handled and the list is still empty.
                                if (!isHandleNetData && recordAdapter.isEmpty()) {
                                    onResult(records);
                                    hideProgress();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 60 * 60 * 24 * 15 = 1,296,000 seconds, so each cached record list lives 15 days.
     */
    final int persistCacheSeconds = 60 * 60 * 24 * 15;

    ACache getCache(String account) {
        return CalPersistCache.get(account, CACHE_GROUP_KEY);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initLoadingDialog();
        // The progress stays visible until the cache path or the network callback calls
        // hideProgress.
        showProgress();

        mTopbar = (CalendarTopBar) findById(R.id.id_topbar);
        mRecyclerView = (RecyclerView) findById(R.id.id_recyclerView);
        mEmptyView = findById(R.id.rl_empty);

        mTopbar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);

        // The adapter starts with an empty list, so isEmpty() is true until onResult supplies
        // records.
        recordAdapter = new EventModifyRecordAdapter(getCalendarAccount(), Collections.EMPTY_LIST);
        mRecyclerView.setAdapter(recordAdapter);

    }


    private void fetchDatas() {
        // The callback casts info.getObject() to the record list. It posts the UI update first and
        // then writes the cache on the callback's own thread.
        ModuleManager.get(getCurrMailAccount(), ICalendarManager.class).calendarModifyRecord(eventId, new ICommonCallBack() {
            @Override
            public void callback(final ResponseInfo info) {
                final List<CalModRecInfo> records = (List<CalModRecInfo>) info.getObject();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty but non-null list still counts as success and shows the empty
                        // view. On failure, a toast appears unless
                        // CalendarPermissionUtil.isMissionAccess(info) returns true. Progress is
                        // hidden in both cases.
                        if (info.isSuccess() && records != null) {
                            isHandleNetData = true;
                            onResult(records);
                        } else {
                            if (!CalendarPermissionUtil.isMissionAccess(info)) {
                                showToast(R.string.connect_server_fail);
                            }
                        }
                        hideProgress();

                    }
                });


                // Only successful, non-null results are cached. Encryption or storage errors are
                // only logged and do not affect what is displayed.
                if (info.isSuccess() && records != null) {
                    String json = JsonUtil.toJson(records, TYPE_NF.getType());
                    try {
                        String enJson = DesUtils.getInstance().encrypt(json);
                        getCache(accountNo).put(getAccountNo() + "_" + eventId, enJson, persistCacheSeconds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * A null or empty list shows the empty view and hides the list without clearing the adapter.
     * Otherwise the records replace the adapter's data. For example, an empty list hides the list
     * and shows the empty view.
     */
    private void onResult(List<CalModRecInfo> records) {
        if (records == null || records.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            recordAdapter.setNewData(records);
        }

    }

}
