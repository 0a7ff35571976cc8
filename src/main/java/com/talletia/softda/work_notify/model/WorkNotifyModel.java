/*
 * Model that loads and caches work notifications for one session uri. load asks MsgManager to
 * enter the chat room. The SDK's answer then arrives as a DidEnterChatRoomEvent on EventBus, and
 * later updates arrive as NotifyMsgDataChangeEvent. Both feed dealMessageList, which parses
 * type-21 messages on an io thread into notifyMap keyed by msgId and hands the sorted cache to the
 * presenter on the main thread. Read-sync events clear the unread flag of cached beans. Because
 * the constructor registers with EventBus, destroy must be called to stop delivery.
 */
package com.talletia.softda.work_notify.model;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.modules.message.event.LanguageChangeEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.work_notify.WorkNotifyReadSyncEvent;
import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;
import com.talletia.softda.work_notify.preseter.IWorkNotifyPresenter;
import com.talletia.softda.work_notify.util.WorkNotifyUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * 通知页面逻辑实现 model 层
 */

public class WorkNotifyModel implements IWorkNotifyModel {
    private static final String TAG = "WorkNotifyModel";
    /**
     * Receives sorted lists, reload signals and read-state updates, always from main-thread
     * handlers.
     */
    private IWorkNotifyPresenter presenter;
    /**
     * 底部加载每页需要加载的条数
     */
    private static final int MAXNUM = 18;
    private int pageNum = 1;//当前页  1 表示首页
    /**
     * Per model, so each session keeps its own cache; the constructor creates a new map.
     */
    private Map<String, WorkNotifyBean> notifyMap;//缓存已加载的通知
    /**
     * Events whose session uri differs from this value are ignored, and it is the room passed to
     * didEnterChatRoom.
     */
    private String recipientUri;
    /**
     * 缓存中最小的id，表示底部的位置
     */
    private int lastMsgNum = 0;
    /**
     * 当前是否为中文环境，默认中文
     */
    private boolean isCh = true;

    /**
     * 多线程 请求并发 通过锁控制: one lock shared by all models
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * EventBus registration happens before notifyMap is created, and the starting language is read
     * from MainService and pushed into WorkNotifyUtil.
     */
    public WorkNotifyModel(IWorkNotifyPresenter presenter, String recipientUri) {
        this.presenter = presenter;
        this.recipientUri = recipientUri;
        EventBus.getDefault().register(this);
        notifyMap = new HashMap<>();
        isCh = MainService.isShowCNNameByLocaleAndVersionType();
        WorkNotifyUtil.setCh(isCh);
        UcsLog.i(TAG, "recipientUri=" + recipientUri);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangeEvent languageChangeEvent) {
        UcsLog.d(TAG, "onLanguageChanged " + languageChangeEvent);
        // A null event falls back to Chinese, which is the field's default.
        if (languageChangeEvent != null) {
            isCh = languageChangeEvent.isCh();
        } else {
            isCh = true;
        }
        //语言切换重新设置当前语言环境
        WorkNotifyUtil.setCh(isCh);
        //语言切换 会话列表重新加载
        presenter.onLoaded(null);
    }

    @Override
    public void load(boolean hasReadFlag) {
        try {
            // The page is post-incremented, so the requested count grows by MAXNUM per paging
            // call. After a reset, the calls go false → 18, true → 18 (pageNum becomes 2), then
            // true → 36.
            if (hasReadFlag) {
                MsgManager.getInstance().didEnterChatRoom(StringUtils.getUniqueStrId(), recipientUri, "", 4, 0, MAXNUM * pageNum++, 0);
            } else {
                pageNum = 1;
                MsgManager.getInstance().didEnterChatRoom(StringUtils.getUniqueStrId(), recipientUri, "", 4, 0, MAXNUM * pageNum, 0);
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void read(WorkNotifyBean bean) {
        UcsLog.i(TAG, "read:" + bean);
        // A bean that is already read skips the SDK update. unread is cleared only if
        // updateMultiMsgReadStatus did not throw.
        if (bean.unread) {
            //改为已读状态
            try {
                UpdateMsgInfo msgInfo = new UpdateMsgInfo();
                msgInfo.msgId = bean.msgId;
                msgInfo.readStatus = 1;
                ArrayList<UpdateMsgInfo> msgInfoArrayList = new ArrayList<>();
                msgInfoArrayList.add(msgInfo);
                MsgManager.getInstance().updateMultiMsgReadStatus(StringUtils.getUniqueStrId(),
                        msgInfoArrayList);
                bean.unread = false;
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
        // The notification is opened whether or not the read update succeeded.
        String jsonString = bean.getJsonData();
        //应用中心打开通知
        KotlinServiceUtils.openWorkNotify(WorkNotifyUtil.getMsgBody(jsonString));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReadSyn(WorkNotifyReadSyncEvent workNotifyReadSyncEvent) {

        UcsLog.d(TAG, " dealReadSyn  " + workNotifyReadSyncEvent);
        // An event with no accepted ids is dropped before any cache lookup.
        if (workNotifyReadSyncEvent == null || workNotifyReadSyncEvent.getHasReadedMsgIds().isEmpty()) {
            return;
        }
        for (String msgId : workNotifyReadSyncEvent.getHasReadedMsgIds()) {
            if (presenter == null) {
                return;
            }
            if (!TextUtils.isEmpty(msgId)) {
                WorkNotifyBean bean;
                // The lock covers only the map read, because dealMessageList writes notifyMap on
                // an io thread. The bean itself is changed here on the main thread.
                lock.lock();
                try {
                    bean = notifyMap.get(msgId);
                } finally {
                    lock.unlock();
                }
                if (bean != null) {
                    bean.unread = false;
                    presenter.setReaded(bean);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoadDataFinished(DidEnterChatRoomEvent didEnterChatRoomEvent) {
        UcsLog.i(TAG, "dealLoadDataFinished event:" + didEnterChatRoomEvent);
        String sUri = didEnterChatRoomEvent.getSessionUri();
        // An exact, non-empty uri match is required, so events for other sessions are ignored.
        if (TextUtils.isEmpty(sUri) || !sUri.equals(recipientUri)) {
            return;
        }
        List<ImMessage> delDatas = didEnterChatRoomEvent.getDelDatas();
        if (delDatas != null) {
            // Only this path can clear the cache, and only when the SDK marks the result as a
            // first load.
            dealMessageList(delDatas, didEnterChatRoomEvent.isFirstLoad());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifyMsgDataChangeEvent(NotifyMsgDataChangeEvent notifyMsgDataChangeEvent) {
        UcsLog.d(TAG, "dealNotifyMsgDataChangeEvent event:" + notifyMsgDataChangeEvent);
        if (notifyMsgDataChangeEvent == null) {
            return;
        }
        String sUri = notifyMsgDataChangeEvent.getSessionUri();
        if (TextUtils.isEmpty(sUri) || !sUri.equals(recipientUri)) {
            return;
        }
        List<ImMessage> delDatas = notifyMsgDataChangeEvent.getDatas();
        if (delDatas != null && recipientUri.equals(sUri)) {
            // Change events always pass false, so their messages are merged into the existing
            // cache instead of replacing it.
            dealMessageList(delDatas, false);
        }
    }

    private void dealMessageList(List<ImMessage> datas, boolean firstLoad) {
        // Parsing and sorting run on an io thread, and the result is delivered to the presenter on
        // the main thread.
        Disposable disposable = Single.just(datas).map(new Function<List<ImMessage>, ArrayList<WorkNotifyBean>>() {
            @Override
            public ArrayList<WorkNotifyBean> apply(List<ImMessage> sdkMsgs) {
                //加锁 防止多线程并发问题
                lock.lock();
                ArrayList<WorkNotifyBean> sortList = new ArrayList<>();
                //防止重复页面的插入数据异常，首次加载重新清除原有数据
                if (firstLoad) {
                    // Clearing on a first load drops beans from earlier pages, so a reloaded page
                    // does not mix with stale entries.
                    notifyMap.clear();
                }
                try {
                    if (!sdkMsgs.isEmpty()) {
                        for (ImMessage itdd : sdkMsgs) {
                            // 21: 工作通知消息类型
                            if (itdd != null && itdd.sdkMsgType == 21) {
                                lastMsgNum = itdd.mid < lastMsgNum ? itdd.mid : lastMsgNum;
                                WorkNotifyBean sdkMsgBean = WorkNotifyUtil.parseWorkNotifyMsg(itdd);
                                UcsLog.d(TAG, "  parseWorkNotifyMsg result:" + sdkMsgBean);
                                if (sdkMsgBean != null && !TextUtils.isEmpty(sdkMsgBean.msgId)) {
                                    // A later message with the same msgId replaces the cached
                                    // bean, so a re-delivered notification updates in place rather
                                    // than duplicating.
                                    notifyMap.put(sdkMsgBean.msgId, sdkMsgBean);
                                }
                            }
                        }
                    }
                    if (!notifyMap.isEmpty()) {
                        // The whole cache is sorted and returned, not just this batch, so the
                        // presenter always gets the complete list in the bean's natural order.
                        sortList.addAll(notifyMap.values());
                        Collections.sort(sortList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //解锁
                    lock.unlock();
                }

                return sortList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<WorkNotifyBean>>() {
                    @Override
                    public void accept(ArrayList<WorkNotifyBean> workNotifyBeans) throws Exception {
                        presenter.onLoaded(workNotifyBeans);
                        if (workNotifyBeans != null) {
                            UcsLog.d(TAG, "result largeMid=" + lastMsgNum + " workNotifyBeans.size:" + workNotifyBeans.size());
                        }
                    }
                });

        UcsLog.d(TAG, "disposable " + disposable.isDisposed());
    }
}
