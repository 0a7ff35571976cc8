/*
 * Probes a list of mail servers in parallel and reports the first one that answers, or a single
 * failure when all of them fail. checkNet starts one long-running background task per server. Each
 * task sends a NetCheckRequest whose handler shares isFinish and failureCount with the others. The
 * first successful response sets isFinish, cancels outstanding requests by tag and calls
 * onSuccess. Every failed or errored response counts toward serverCount, and the last one calls
 * onFailure. The counters are only set in the constructor and when serverCount is assigned, so
 * each check uses a new instance.
 */
package cn.com.talletia.lib.zm.module.account.checknet;

import androidx.annotation.NonNull;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.core.LogTools;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.checknet.ifs.INetCheck;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.account.serverproxy.NetCheckRequest;
import cn.com.talletia.lib.zm.module.basedata.http.GetServerDateTimeResponse;

import java.util.List;

/**
 * 网络检测Manager
 */
public class NetCheckManager extends AppManager {

    private static final String TAG = "NetCheckManager";

    private List<ZMailServerInfo> serverInfos;

    private INetCheck mNetCheck;

    /**
     * Set once either outcome has been reported. Later responses, and tasks that have not yet sent
     * their request, check it and do nothing.
     */
    private boolean isFinish = false;

    /**
     * Counts failed responses. It is compared with serverCount to detect that every server failed.
     */
    private int failureCount = 0;

    /**
     * Number of servers in the current check. It is assigned before any task starts, so an early
     * failure is compared against the full count.
     */
    private int serverCount = 0;

    public NetCheckManager() {
        failureCount = 0;
        serverCount = 0;
        isFinish = false;
    }

    /**
     * Stores a list and a callback for the no-argument checkNet().
     */
    public NetCheckManager(INetCheck iNetCheck, List<ZMailServerInfo> serverInfos) {
        this();
        this.mNetCheck = iNetCheck;
        this.serverInfos = serverInfos;
    }

    public void checkNet() {
        checkNet(serverInfos, mNetCheck);
    }

    /**
     * 服务器网络检测
     *
     * @param serverInfos 服务器列表
     * @param iNetCheck   回调接口
     */
    public void checkNet(@NonNull List<ZMailServerInfo> serverInfos, INetCheck iNetCheck) {

        // An empty list reports failure at once, and here a null callback is tolerated.
        if (serverInfos.isEmpty()) {
            LogTools.e(TAG, "服务器列表不能为空");
            if (iNetCheck != null) {
                iNetCheck.onFailure();
            }
            return;
        }

        // With exactly one server there is nothing to choose between, so it is reported as the
        // success without sending any request.
        if (hasOneServerInfo(serverInfos, iNetCheck)) {
            return;
        }

        // Example: with three servers, the third failure makes failureCount equal 3, which
        // triggers onFailure.
        serverCount = serverInfos.size();
        for (ZMailServerInfo serverInfo : serverInfos) {
            ThreadUtil.executeLongRunnable(new Runnable() {
                @Override
                public void run() {
                    executeHttp(serverInfo, iNetCheck);
                }
            });
        }
    }

    /**
     * 检测列表中是否只有一条数据，是则直接回调成功
     *
     * @param serverInfos 服务器列表
     * @param iNetCheck   回调操作
     * @return true | false
     */
    private boolean hasOneServerInfo(@NonNull List<ZMailServerInfo> serverInfos, INetCheck iNetCheck) {
        // The callback is called without a null check, so this path requires a non-null callback.
        if (serverInfos.size() == 1) {
            LogTools.w(TAG, "只有一个服务器传入，因此直接返回 :" + serverInfos.get(0).getMainServerAddress());
            iNetCheck.onSuccess(serverInfos.get(0));
            return true;
        }
        return false;
    }

    /**
     * http 执行操作
     */
    private void executeHttp(ZMailServerInfo serverInfo, INetCheck iNetCheck) {

        LogTools.w(TAG, "ZMailServerInfo " + serverInfo.getMainServerAddress() + " isFinish:" + isFinish);

        BaseAsyncHttpResponseHandler<GetServerDateTimeResponse> handler = new BaseAsyncHttpResponseHandler<GetServerDateTimeResponse>() {
            @Override
            public void onSuccessTrans(GetServerDateTimeResponse getServerDateTimeResponse) {
                LogTools.d("ResponseHandler", "onSuccessTrans  ZMailServerInfo " + serverInfo.getMainServerAddress() + " isFinish:" + isFinish);
                // A response that arrives after another server has already succeeded, or after all
                // servers failed, is ignored.
                if (isFinish) return;
                // Only a body whose successful flag is true counts. A null or unsuccessful body is
                // handled as a failure.
                if (getServerDateTimeResponse != null && getServerDateTimeResponse.getSuccessful()) {
                    isFinish = true;
                    // Cancels outstanding requests that carry requestTag before reporting the
                    // successful server.
                    OkHttpUtils.getInstance().cancelTag(requestTag);
                    LogTools.i("ResponseHandler", "onSuccessTrans :" + serverInfo.getBasisInterfaceUrl("basedata/services.jssm"));
                    iNetCheck.onSuccess(serverInfo);
                } else {
                    failure();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }

            @Override
            public void onFailureTrans(GetServerDateTimeResponse getServerDateTimeResponse) {
                LogTools.d("ResponseHandler", "onFailureTrans  ZMailServerInfo " + serverInfo.getMainServerAddress() + " isFinish:" + isFinish);
                if (isFinish) return;
                failure();
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String errorMonitorRequest, String httpErrorJson, String exceptionMsg) {
                LogTools.d("ResponseHandler", "onPopUpTransErrorDialogPre  ZMailServerInfo " + serverInfo.getMainServerAddress() + " isFinish:" + isFinish);
                // HTTP errors that would raise an error dialog count as a failure for this server.
                if (isFinish) return;
                failure();
            }

            /**
             * 请求失败
             */
            private void failure() {
                failureCount++;
                // Failure is reported only when every server has failed. With two servers, the
                // first failure leaves the count at 1 of 2 and nothing is reported; the second
                // makes it 2 == 2.
                if (failureCount == serverCount) {
                    isFinish = true;
                    iNetCheck.onFailure();
                }
            }


        };
        // Tasks that start after the check has finished only log and send no request.
        if (!isFinish) {
            NetCheckRequest checkRequest = new NetCheckRequest(ContextProviderKt.context(), serverInfo);
            checkRequest.execute(handler);
        } else {
            LogTools.e(TAG, "过滤不请求  ZMailServerInfo " + serverInfo.getMainServerAddress());
        }
    }

}
