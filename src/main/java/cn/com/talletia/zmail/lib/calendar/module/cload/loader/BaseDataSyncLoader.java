/*
 * Base for one paged sync step that joins a singly linked chain of loaders. load resets paging and
 * the collected list, then the subclass's startSyncCalendarDifferentData fetches a page. Each page
 * is appended to caches and is followed either by another request or by onSyncCalendarDataFinish.
 * The next loader starts right after the first request when isSyncNextAfterCompleted is false, and
 * otherwise only after this loader finishes successfully. Finishing reports to mCallback, or posts
 * a failure event when none is set. cacheDatas and cacheDataTotal walk the chain recursively.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.loader;

import android.util.Log;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.IMonthSyncLoader;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ISyncCalendarCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseDataSyncLoader<T> implements IMonthSyncLoader<T> {

    /**
     * The runtime subclass name, also returned by key(), so loaders of the same class share a key.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Page size requested from the pager. A page with fewer items than this is treated as the
     * last.
     */
    protected static final int PSIZE = 50;
    protected PageInput pageInput;
    protected boolean isSyncNextAfterCompleted = true;
    private BaseDataSyncLoader nextLoader;
    cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.Callback mCallback;
    protected ITaskBean taskBean;

    /**
     * Starts as the immutable empty list, which rejects additions, so cacheData relies on load
     * having replaced it with an ArrayList.
     */
    private List<T> caches = Collections.emptyList();
    protected EMailAccountInfo accountInfo;

    private String accountNo;


    public BaseDataSyncLoader(EMailAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // Computed once from the account given to the constructor.
        this.accountNo = CalUtils.getRoleAccountNo(accountInfo);
    }

    protected EMailAccountInfo geteMailAccountInfo() {
        return accountInfo;
    }

    protected String getAccountNo() {
        return accountNo;
    }

    public BaseDataSyncLoader<T> syncNextAfterCompleted(boolean isSyncNextAfterCompleted) {
        this.isSyncNextAfterCompleted = isSyncNextAfterCompleted;
        return this;
    }

    public BaseDataSyncLoader next() {
        return nextLoader;
    }

    public final void addNext(BaseDataSyncLoader next) {
        this.nextLoader = next;
    }

    public String key() {
        return TAG;
    }

    /**
     * Does nothing at the end of the chain, when nextLoader is null.
     */
    protected final void startNextLoader(ITaskBean taskBean) {
        if (nextLoader != null) {

            LogTools.d(TAG, "startNextLoader:  " + nextLoader.getClass().getSimpleName());
            nextLoader.load(taskBean);
        }
    }

    /**
     * A successful response is cached first. If isFinished is true the loader finishes
     * successfully, otherwise the next page is requested. A null or unsuccessful response finishes
     * it as failed. The cast of getObject to List<T> is unchecked.
     */
    protected final ISyncCalendarCallBack getSyncCallback() {
        return new ISyncCalendarCallBack() {

            @Override
            public void syncCalendarFinish(ResponseInfo responseInfo, boolean isFinished) {
                LogTools.jsonD(TAG, "同步日历数据的回调， isFinished = " + (isFinished) + " ,info = ", responseInfo);
                if (responseInfo != null && responseInfo.isSuccess()) {
                    List<T> dataList = (List<T>) responseInfo.getObject();

                    cacheData(dataList);
                    if (isFinished) {
                        onSyncCalendarDataFinish(true);
                    } else {
                        startSyncCalendarDifferentData();
                    }
                } else {
                    onSyncCalendarDataFinish(false);
                }
            }
        };
    }

    /**
     * The pager and list are reset before the first request so a reused loader starts at its first
     * page with no old data. When not chaining after completion, the next loader starts right
     * after this loader's first request is issued, without waiting for its result.
     */
    public final void load(ITaskBean taskBean) {
        this.taskBean = taskBean;
        pageInput = initPager(taskBean);
        caches = new ArrayList<>();
        startSyncCalendarDifferentData();

        if (!isSyncNextAfterCompleted) {
            startNextLoader(taskBean);
        }
    }


    /**
     * The next loader starts only on success and only in after-completion mode, so a failure stops
     * the chain here.
     */
    protected void onSyncCalendarDataFinish(boolean isFinished) {
        LogTools.d(TAG, "onSyncCalendarDataFinish， isFinished = " + (getAccountNo()) + ", " + isFinished);
        if (isFinished && isSyncNextAfterCompleted) {
            startNextLoader(taskBean);
        }

        if (null != mCallback) {
            mCallback.onResult(key(), isFinished, caches.size());
        } else {
            // With no callback set, a SYNCDATA_FAIL CalendarSyncDataEvent tagged with the task key
            // is posted instead.
            EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_FAIL, geteMailAccountInfo())
                    .monthKey(taskBean.taskKey()));
        }
    }

    protected final void cacheData(List<T> dataList) {
        // A null page counts as empty, so nothing is added but the count is still logged.
        if (dataList == null) {
            dataList = Collections.emptyList();
        }
        LogTools.i(TAG, "(%s)start cacheData: %d", taskBean.taskKey(), dataList.size());
        this.caches.addAll(dataList);

    }

    /**
     * Writes this loader's list, then recurses into the next loader. The first failed write
     * returns false and skips the rest, while lists written earlier in the chain stay written.
     */
    public final boolean cacheDatas() {
        LogTools.d(TAG, "(%s)cacheDatas= %d, next: %s", taskBean.taskKey(), caches.size(), info(nextLoader));
        if (cacheData2Local(caches)) {
            if (nextLoader == null) {
                return true;
            }
            return nextLoader.cacheDatas();
        }
        return false;
    }

    protected String info(BaseDataSyncLoader loader) {
        if (loader == null) {
            return "Null";
        }
        return loader.getClass().getSimpleName();
    }

    /**
     * Sums over the chain, so a head with 120 items and a next loader with 30 gives 150.
     */
    public int cacheDataTotal() {
        int size = 0;
        if (caches != null) {
            size = caches.size();
        }
        if (nextLoader != null) {
            size += nextLoader.cacheDataTotal();
        }
        return size;
    }

    /**
     * Mutates and returns the same PageInput, so "3" becomes "4". A page number that is not a
     * valid integer is left unchanged.
     */
    protected PageInput pageNoIncrease(PageInput pageInput) {
        if (RegexUtil.isValidInteger(pageInput.getPNO())) {
            pageInput.setPNO(String.valueOf((Integer.parseInt(pageInput.getPNO()) + 1)));
        }
        LogTools.d(TAG, "(%s)load by page: %s", taskBean.taskKey(), pageInput.getPNO());
        return pageInput;
    }

    protected PageInput initPager(ITaskBean taskBean) {
        return taskBean.initPager(PSIZE);
    }

    public void setCallback(cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 获取数据分页回调
     */
    protected <D extends AppReturnData<List<T>>> CalendarHttpResponseHandler<D> getListResponseHandler(final ICommonCallBack callBack) {
        // Turns the server reply into a ResponseInfo for callBack: a null or unsuccessful reply
        // becomes failure(), and any other reply becomes success(getD()), even when getD() is
        // null.
        return new CalendarHttpResponseHandler<D>() {

            public void onSuccessTransTo(D responseModelVO) {
                LogTools.jsonD("ResponseHandler", "获取到的数据为  responseModelVO = ", responseModelVO);
                if (responseModelVO == null || !responseModelVO.getSuccessful()) {
                    callBack.callback(ResponseInfo.failure());
                } else {
                    if (responseModelVO.getD() != null) {
                        List<T> dataList = responseModelVO.getD();
                        callBack.callback(ResponseInfo.success(dataList));
                    } else {
                        callBack.callback(ResponseInfo.success(responseModelVO.getD()));
                    }
                }
            }

            // Network or transport failures become httpError carrying errorCode.
            public void onFailureTo(Throwable error, String errorCode, String errorText) {
                LogTools.d("ResponseHandler", "获取数据失败了 onFailure content = " + errorText + " , " + Log.getStackTraceString(error));
                callBack.callback(ResponseInfo.httpError(errorCode));
            }
        };
    }


    /**
     * With PSIZE 50, a page of 50 items triggers another fetch and a page of 49 ends the sync
     * successfully. A null list also ends it successfully.
     */
    protected void onFetchDataResult(List<T> dataList) {
        if (dataList != null) {
            boolean isLastPage = dataList == null || dataList.size() < PSIZE ? true : false;
            cacheData(dataList);

            if (isLastPage) {
                onSyncCalendarDataFinish(true);
            } else {
                startSyncCalendarDifferentData();
            }
        } else {
            onSyncCalendarDataFinish(true);
        }

    }

    /**
     * A null or unsuccessful reply ends the sync as failed, and any other reply hands its list to
     * the paging overload.
     */
    protected <D extends AppReturnData<List<T>>> void onFetchDataResult(D appReturnData) {
        if (appReturnData == null || !appReturnData.getSuccessful()) {
            onSyncCalendarDataFinish(false);
        } else {
            LogTools.d(TAG, "%s > 获取到的数据为  onFetchDataResult = %d", TAG, appReturnData.getD() != null ? appReturnData.getD().size() : 0);
            onFetchDataResult(appReturnData.getD());
        }
    }
}
