/*
 * Feeds an IEventView the event list in two stages: the locally cached list is shown first, then,
 * when asked, a remote list fetched for the server's current version id replaces it. Each remote
 * event that carries a red-point URL gets its own follow-up lookup, whose Boolean result is stored
 * on that event before the whole list is pushed to the view again. All requests go through the
 * inherited perform call, and every step reaches the manager and the view through
 * attachView.getContext(), so the view must be present when these methods run.
 */
package com.talletia.app.android.event.mvp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.talletia.app.AppConfigApiUtils;

import com.talletia.app.android.event.impl.EventInfo;
import com.talletia.app.android.event.impl.EventMangerImpl;
import com.talletia.app.android.event.utils.EventLogger;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class EventPresenter extends BasePresenter<IEventView> {

    private static final String TAG = "EventPresenter";
    /**
     * Same view that is passed to the base class, kept here for direct calls to setEventList and
     * getContext.
     */
    final IEventView attachView;

    public EventPresenter(@Nullable IEventView iView) {
        super(iView);
        this.attachView = iView;
    }

    /**
     * 查询所有topic列表
     */
    public void getAllTopicsList() {
        // Always asks for the remote refresh after the cache step.
        getCacheTopicsList(true);
    }

    /**
     * 从服务端拉取 Event 内容
     */
    private void loadRemoteEventList() {
        EventLogger.i(TAG, "Start load remote event.");
        String versionId = AppConfigApiUtils.getServer().getVersionId();
        EventLogger.i(TAG, "[loadRemoteEventList] versionId：" + versionId);
        // doOnSuccess runs before the outer observer, so the view first gets the list without
        // red-point flags. Each successful lookup later sets one event's flag and resends the same
        // whole list, so setEventList can be called once plus once more per event that has a
        // red-point URL.
        perform(EventMangerImpl.getInstance(attachView.getContext()).loadRemoteEventList(versionId)
                .doOnSuccess(eventInfos -> {
                              for (EventInfo info : eventInfos) {
                                  if (info != null && info.getData() != null) {
                                      String url = info.getData().getRedPointUrl();
                                      if (!TextUtils.isEmpty(url)) {
                                          loadEventPoint(url, info, new DisposableSingleObserver<Boolean>() {
                                              @Override
                                              public void onSuccess(Boolean result) {
                                                  EventLogger.i(TAG, "Red point result " + result + ".event id : " + info.getId());
                                                  info.setRedPoint(result);
                                                  attachView.setEventList(eventInfos);
                                              }

                                              @Override
                                              public void onError(Throwable t) {
                                                  // A failed lookup leaves that event's red-point
                                                  // value untouched and does not resend the list.
                                                  EventLogger.e(TAG, "Load event red point fail. url : " + url, t);
                                              }

                                          });
                                      }
                                  }
                              }
                          }
                ),
                new DisposableSingleObserver<List<EventInfo>>() {

                    @Override
                    public void onSuccess(List<EventInfo> eventInfos) {
                        attachView.setEventList(eventInfos);
                    }

                    @Override
                    public void onError(Throwable t) {
                        EventLogger.e(TAG, "Event load fail.", t);
                    }
                }
        );
    }

    private void loadEventPoint(String url, EventInfo info, DisposableSingleObserver<Boolean> oberver) {
        EventLogger.i(TAG, "Start load event red point. url : " + url);
        perform(EventMangerImpl.getInstance(attachView.getContext()).loadRedPoint(url), oberver);
    }

    /**
     * @param remote 是否查询远端
     */
    public void getCacheTopicsList(boolean remote) {
        perform(EventMangerImpl.getInstance(attachView.getContext()).loadEventListCache(),
                new DisposableSingleObserver<List<EventInfo>>() {

                    @Override
                    public void onSuccess(List<EventInfo> eventInfos) {
                        EventLogger.i(TAG, "Event cache load success. list: " + eventInfos);
                        attachView.setEventList(eventInfos);
                        // When remote is true, the remote load starts after both cache success and
                        // cache failure, so a missing or broken cache does not block fresh data.
                        if (remote) {
                            loadRemoteEventList();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (remote) {
                            loadRemoteEventList();
                        }
                        EventLogger.e(TAG, "Event cache load fail.", t);
                    }
                });
    }

}
