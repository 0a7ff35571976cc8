/*
 * Pushes locally changed calendar data for one mail account to the server as one batch of
 * independent operations, then starts a calendar data sync once all of them have reported back.
 * commitCalendarDataToServer uses isRunningCommit to keep batches from overlapping, resets a
 * per-type completion map, and hands off to a background thread that walks every
 * enumSyncSrvCommitCalendarDataType value. Each type either sends its pending data to
 * ISYNCCommitDataSrv with a callback, or is marked done at once when there is nothing to send, no
 * network, or an error. Callbacks apply server results to the local store and the system calendar
 * while holding a lock on the manager. Every path ends in onLocalCalendarDataCommitFinish, which
 * releases the guard and triggers the sync after the last type.
 */
package cn.com.talletia.zmail.lib.calendar.business.synccommit;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.enumSyncSrvCommitCalendarDataType;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.ISYNCCalendarDataManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.ICommitCalendarDataOperateFlag;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventAllInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventTypeInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ISYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;

import java.util.ArrayList;
import java.util.List;

public class CalendarCommitManager extends AppEMailAccountManager implements ICalendarCommitManager {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Application context, used here only for the network check before each type is sent.
     */
    private Context mContext = ContextProviderKt.context();
    /**
     * True while a batch is in flight and blocks new batches. It is cleared when
     * onLocalCalendarDataCommitFinish sees every type done, when setup throws, or when the
     * two-minute timeout in commitCalendarDataToServer overrides it.
     */
    private boolean isRunningCommit;
    /**
     * Wall-clock start of the current batch, compared with RUNNING_COMMIT_INVALID_TIME to detect a
     * batch that never finished.
     */
    private long lastRunningCommitTime;
    /**
     * Per-type completion map keyed by enumSyncSrvCommitCalendarDataType values; it is rebuilt for
     * each batch and read through isAllDone.
     */
    private ICommitCalendarDataOperateFlag mICommitCalendarDataOperateFlag;

    //标识开始提交日历到服务器的时间点，如果超过2分钟还没提交完成则手动设置停止提交标志
    private final int RUNNING_COMMIT_INVALID_TIME = 2 * 60 * 1000;

    /**
     * IDs of the events sent in the add request, kept so the add callback mirrors exactly those
     * events into the system calendar.
     */
    private List<String> addEventIds;
    /**
     * IDs of the events sent in the edit request, used the same way by the edit callback.
     */
    private List<String> editEventIds;
    /**
     * Local IDs queued for deletion, used to remove the matching system calendar entries after the
     * server replies with success.
     */
    private List<String> deleteEventIds;
    /**
     * SyncFlag of the batch in progress; a clone goes to the follow-up sync and the field is then
     * cleared.
     */
    private SyncFlag flag;

    /**
     * Binds the manager to one mail account through the base class; no batch is running at
     * creation.
     */
    public CalendarCommitManager(EMailAccountInfo mEMailAccountInfo) {
        super(mEMailAccountInfo);
        isRunningCommit = false;
    }


    /**
     * Builds a fresh completion map and sets each type to not done, so isAllDone stays false until
     * every type of this batch reports in; flags from an earlier batch are discarded.
     */
    private void initCalendarDataConfig() {
        mICommitCalendarDataOperateFlag = new ICommitCalendarDataOperateFlag();
        mICommitCalendarDataOperateFlag.clear();

        for (enumSyncSrvCommitCalendarDataType suservType : mICommitCalendarDataOperateFlag.values()) {
            mICommitCalendarDataOperateFlag.put(suservType.getValue(), false);
        }
    }

    /**
     * Starts a batch unless the calendar feature is off, there is no account, or a batch started
     * less than two minutes ago is still running. Calls made during a running batch are ignored,
     * and their flag is dropped.
     */
    @Override
    public void commitCalendarDataToServer(SyncFlag flag) {
        //判断日历组件是否打开
        if (!ConfigList.isCalendarUsed()) {
            return;
        }
        try {
            LogTools.d(TAG, "commitCalendarDataToServer --- geteMailAccountInfo()() = isRunningCommit = " + isRunningCommit, new Object[0]);
            if (geteMailAccountInfo() == null) {
                return;
            }
            long presentTime = System.currentTimeMillis();
            // A batch older than RUNNING_COMMIT_INVALID_TIME is treated as abandoned. Started at
            // t=0 and called again at t=130000 ms, 130000 > 120000 clears the guard and a new
            // batch starts; called at t=60000 ms, the request is ignored.
            if (isRunningCommit && presentTime - lastRunningCommitTime > RUNNING_COMMIT_INVALID_TIME) {
                isRunningCommit = false;
                LogTools.d(TAG, "手动设置isRunningCommit=false;", new Object[0]);
            }

            if (!isRunningCommit) {
                // Guard, flag, timestamp and completion map are all set before the worker thread
                // starts, so callbacks from this batch find them in place.
                isRunningCommit = true;
                this.flag = flag;
                lastRunningCommitTime = System.currentTimeMillis();
                //初始化同步日历到服务器全局变量
                initCalendarDataConfig();
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        startRequestSyncCalendar();
                    }
                });
            }
        } catch (Exception e) {
            // If setup throws, the guard is cleared so the next call can start a batch.
            e.printStackTrace();
            isRunningCommit = false;
        }
    }

    /**
     * 批量同步日历信息到服务器组件
     */
    private void startRequestSyncCalendar() {
        // Runs on a worker thread. Each type is sent in enum order without waiting for earlier
        // server replies, so types finish in any order, and only the completion map decides when
        // the batch is over.
        try {
            ISYNCCommitDataSrv mICommitCalendarDataSrv = ModuleServer.get(ISYNCCommitDataSrv.class);

            enumSyncSrvCommitCalendarDataType[] suservTypes = enumSyncSrvCommitCalendarDataType.values();
            for (enumSyncSrvCommitCalendarDataType suservType : suservTypes) {
                syncCalendarData(suservType, mICommitCalendarDataSrv);
            }
            // Cleared by onLocalCalendarDataCommitFinish once every type is done.
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here, such as one from the server proxy lookup, clears the guard but
            // does not start the follow-up sync.
            isRunningCommit = false;
        }
    }

    /**
     * 批量同步日历信息
     */
    private void syncCalendarData(enumSyncSrvCommitCalendarDataType suservType, ISYNCCommitDataSrv mICommitCalendarDataSrv) {
        // When noNetworkPromptProcessing returns true the type is sent. Otherwise, or if building
        // or sending the request throws, the type is marked done at once, so the batch can still
        // finish without a server reply.
        if (NetWorkUtil.noNetworkPromptProcessing(mContext)) {
            try {
                startSyncCalendarDifferentData(suservType, mICommitCalendarDataSrv);
            } catch (Exception e) {
                onLocalCalendarDataCommitFinish(suservType);
            }

        } else {
            onLocalCalendarDataCommitFinish(suservType);
        }
    }


    /**
     * For each type, reads the pending local changes from ICalendarManager and sends them in one
     * request with a type-specific callback. When the list is null or empty, the type is marked
     * done straight away.
     */
    private void startSyncCalendarDifferentData(enumSyncSrvCommitCalendarDataType suservType, ISYNCCommitDataSrv mICommitCalendarDataSrv) {
        List<CALEventAllInfo> eventAllInfos;
        List<CALEventTypeInfo> eventTypeInfos;
        switch (suservType) {
            case ADD_EVENT:
                eventAllInfos = getAddEventData();
                // Stored before sending so the add callback can sync exactly these events to the
                // system calendar; an empty list is stored when nothing is pending.
                addEventIds = getEventIds(eventAllInfos);
                if (eventAllInfos != null && !eventAllInfos.isEmpty()) {
                    mICommitCalendarDataSrv.addEvent(eventAllInfos, getAddEventCallBack());
                } else {
                    onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.ADD_EVENT);
                }
                break;

            case EDIT_EVENT:
                eventAllInfos = getEditEventData();
                editEventIds = getEventIds(eventAllInfos);
                if (eventAllInfos != null && !eventAllInfos.isEmpty()) {
                    mICommitCalendarDataSrv.editEvent(eventAllInfos, getEditEventCallBack());
                } else {
                    onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.EDIT_EVENT);
                }
                break;

            case DELETE_EVENT:
                List<String> eventIDs = getDeleteEventData();
                // The delete request sends the local event IDs themselves, and the callback
                // captures the same list for the local delete update.
                deleteEventIds = eventIDs;
                if (eventIDs != null && !eventIDs.isEmpty()) {
                    mICommitCalendarDataSrv.deleteEvent(eventIDs, getDeleteEventCallBack(eventIDs));
                } else {
                    onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.DELETE_EVENT);
                }
                break;

            // Event type changes only update the local store on success; they have no system
            // calendar step.
            case ADD_EVENT_TYPE:
                eventTypeInfos = getAddEventTypeData();
                if (eventTypeInfos != null && eventTypeInfos.size() > 0) {
                    mICommitCalendarDataSrv.addEventType(eventTypeInfos, getAddEventTypeCallBack());
                } else {
                    onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.ADD_EVENT_TYPE);
                }

                break;

            case EDIT_EVENT_TYPE:
                eventTypeInfos = getEditEventTypeData();
                if (eventTypeInfos != null && !eventTypeInfos.isEmpty()) {
                    mICommitCalendarDataSrv.editEventType(eventTypeInfos, getEditEventTypeCallBack());
                } else {
                    onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.EDIT_EVENT_TYPE);
                }
                break;
        }
    }

    /**
     * Collects the BID of each event whose BID is non-empty and skips null entries; null or empty
     * input gives an empty list.
     */
    private List<String> getDeleteEventBids(List<T_CAL_EventInfo> dbEventInfos) {
        List<String> eventBids = new ArrayList<>();
        if (dbEventInfos != null && !dbEventInfos.isEmpty()) {
            for (T_CAL_EventInfo eventInfo : dbEventInfos) {
                if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getBID())) {
                    eventBids.add(eventInfo.getBID());
                }
            }
        }
        return eventBids;
    }

    /**
     * Keeps the same events as getDeleteEventBids, those with a non-empty BID, but returns their
     * ID values instead.
     */
    private List<String> getDeleteEventIds(List<T_CAL_EventInfo> dbEventInfos) {
        List<String> eventIDs = new ArrayList<>();
        if (dbEventInfos != null && !dbEventInfos.isEmpty()) {
            for (T_CAL_EventInfo eventInfo : dbEventInfos) {
                if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getBID())) {
                    eventIDs.add(eventInfo.getID());
                }
            }
        }
        return eventIDs;
    }

    /**
     * Takes the ID from each event's EI part and skips entries whose EI is null; null or empty
     * input gives an empty list, not null.
     */
    private List<String> getEventIds(List<CALEventAllInfo> eventAllInfos) {
        List<String> eventAllInfoIds = new ArrayList<>();
        if (eventAllInfos != null && !eventAllInfos.isEmpty()) {
            for (CALEventAllInfo eventInfo : eventAllInfos) {
                CALEventInfo ei = eventInfo.getEI();
                if (ei != null) {
                    eventAllInfoIds.add(ei.getID());
                }
            }
        }
        return eventAllInfoIds;
    }


    /**
     * Each of these getters looks up this account's ICalendarManager on every call and returns its
     * pending data unchanged, which may be null.
     */
    private List<CALEventTypeInfo> getEditEventTypeData() {
        return ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getEditEventTypeData();
    }

    private List<CALEventTypeInfo> getAddEventTypeData() {
        return ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getAddEventTypeData();
    }

    private List<String> getDeleteEventData() {
        return ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getDeleteEventIds();
    }

    private List<T_CAL_EventInfo> getDeleteEvent() {
        return ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getDeleteEvent();
    }

    private List<CALEventAllInfo> getEditEventData() {
        return ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getEditEvent();
    }

    private List<CALEventAllInfo> getAddEventData() {
        return ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getAddEvent();
    }

    /**
     * Marks one type done and returns early until all types of the batch are done. The last caller
     * clears the guard and starts this account's calendar data sync with a clone of the batch
     * flag, or null if none was set. If marking throws, the guard is still cleared and the sync
     * still starts.
     */
    public void onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType suservType) {
        try {
            mICommitCalendarDataOperateFlag.put(suservType.getValue(), true);
            if (!mICommitCalendarDataOperateFlag.isAllDone()) {
                return;
            }

            LogTools.i(TAG, "日历数据已提交完成，开始更新日历数据", new Object[0]);
        } catch (Exception e) {
            LogTools.i(TAG, "Catch 到了Exception == " + e.toString() + "type = " + suservType.toString(), new Object[0]);
            e.printStackTrace();
        }
        isRunningCommit = false;

        //同步日历数据
        ModuleManager.get(geteMailAccountInfo(), ISYNCCalendarDataManager.class).syncCalendarData(flag!=null?flag.clone():null);
        flag = null;
    }

    /**
     * Each callback returns at once and does its work on a worker thread. Synchronizing on the
     * manager makes the callbacks of a batch run one at a time.
     */
    private ICalendarOperateCallBack getAddEventCallBack() {
        return new ICalendarOperateCallBack() {
            @Override
            public void callback(ResponseInfo info) {
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CalendarCommitManager.this) {

                            // Local data and the system calendar change only on SUCCESS with a
                            // result object. Any other reply, or an exception while applying it,
                            // still marks the type done so the batch can end.
                            if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS && info.getObject() != null) {
                                try {
                                    // The result list is applied to local data first; then the
                                    // events in addEventIds are synced to the system calendar.
                                    ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).updateLocalAddOrEditAllEventDataByServerData((List<CALAddEventCallbackInfo>) info.getObject());
                                    insertSystemCalendar();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.ADD_EVENT);
                        }
                    }
                });
            }
        };
    }

    private ICalendarOperateCallBack getEditEventCallBack() {
        return new ICalendarOperateCallBack() {
            @Override
            public void callback(ResponseInfo info) {
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CalendarCommitManager.this) {

                            LogTools.jsonD(TAG, "getEditEventCallBack -- info = ", info);
                            if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS && info.getObject() != null) {
                                try {
                                    // Edit replies go through the same server-to-local update as
                                    // adds, then editEventIds are re-synced into the system
                                    // calendar.
                                    ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).updateLocalAddOrEditAllEventDataByServerData((List<CALAddEventCallbackInfo>) info.getObject());
                                    updateSystemCalendar();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.EDIT_EVENT);
                        }
                    }
                });
            }
        };
    }

    /**
     * deleteEventIDs is the list that was sent, so the local update removes exactly what the
     * server was asked to delete.
     */
    private ICalendarOperateCallBack getDeleteEventCallBack(List<String> deleteEventIDs) {
        return new ICalendarOperateCallBack() {
            @Override
            public void callback(ResponseInfo info) {
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CalendarCommitManager.this) {

                            if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS && info.getObject() != null) {
                                try {
                                    ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).updateLocalDeleteEventDataByServerData(deleteEventIDs);
                                    deleteSystemCalendar();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.DELETE_EVENT);
                        }
                    }
                });
            }
        };
    }

    /**
     * The event type callbacks follow the same pattern but update only the local event type data.
     */
    private ICalendarOperateCallBack getAddEventTypeCallBack() {
        return new ICalendarOperateCallBack() {
            @Override
            public void callback(final ResponseInfo info) {
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CalendarCommitManager.this) {
                            if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS && info.getObject() != null) {
                                try {
                                    ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).updateLocalAddEventTypeDataByServerData((List<CALEventTypeInfo>) info.getObject());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.ADD_EVENT_TYPE);
                        }
                    }
                });
            }
        };
    }

    private ICalendarOperateCallBack getEditEventTypeCallBack() {
        return new ICalendarOperateCallBack() {
            @Override
            public void callback(final ResponseInfo info) {
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CalendarCommitManager.this) {
                            // Applies server data only on SUCCESS with a non-null object.
                            if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS && info.getObject() != null) {
                                try {
                                    ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).updateLocalEditEventTypeDataByServerData((List<CALEventTypeInfo>) info.getObject());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            onLocalCalendarDataCommitFinish(enumSyncSrvCommitCalendarDataType.EDIT_EVENT_TYPE);
                        }
                    }
                });
            }
        };
    }


    /**
     * Uses the account returned by UserInfoUtil.getCurrMailAccount(), not this manager's account;
     * addEventIds is the list set during the current batch.
     */
    private void insertSystemCalendar() {
        LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(UserInfoUtil.getCurrMailAccount() , addEventIds);
    }

    /**
     * Uses the same current account, with editEventIds from the current batch.
     */
    private void updateSystemCalendar() {
        LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(UserInfoUtil.getCurrMailAccount() , editEventIds);
    }

    /**
     * Removes the system calendar entries for deleteEventIds from the current batch.
     */
    private void deleteSystemCalendar() {
        LocalCalendarSyncSystemCalendarManager.deleteSystemCalendar(deleteEventIds);
    }

}
