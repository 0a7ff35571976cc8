/*
 * Resolves a reachable mail server and logs the current user in with a token, reporting one result
 * through InitCallBack. loginInit first tries the DNS-based server check and falls back to
 * checking all servers. updateInit falls back to the servers of a given area and alpha flag, then
 * to all servers. Once a server is found, the public loginWithToken sends GetCalTokenLoginRequest
 * and passes a ResponseInfo to IGetUser. loginWithTokenByHttp turns that into success or, through
 * handlerTokenLoginFailure, into a specific error entity. A node error carrying a ServerInfo entry
 * retries the login once, either on the same DNS host with a new context or through an area lookup
 * that does not fall back further.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.commonutils.AccountJudgeUtils;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.net.FDEntity;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.IGetUser;
import cn.com.talletia.lib.zm.module.account.checknet.NetSrvCheckManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.LoginInitEntity;
import cn.com.talletia.lib.zm.module.account.entity.net.LoginReturnInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserServerInfo;
import cn.com.talletia.lib.zm.module.account.init.ifs.ICurrUserSrv;
import cn.com.talletia.lib.zm.module.account.init.ifs.InitCallBack;
import cn.com.talletia.lib.zm.module.basedata.server.CheckNetCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：邮箱个人用户信息服务
 *
 */
public class ZMailCurrUserSrv extends AppSrv implements ICurrUserSrv {

    private static final String TAG = "ZMailCurrUserSrv";

    @Override
    public void loginInit(final InitCallBack initCallBack, String userNo, String moaToken) {
        // The argument order is swapped on purpose: initNewUserInfo takes the token before userNo.
        initNewUserInfo(initCallBack, moaToken,userNo);
    }

    @Override
    public void updateInit(final InitCallBack initCallBack, String moaToken, String userNo, final String area, final boolean isAlpha) {
        LogTools.d(TAG, "updateInit userNo:" + userNo  + "  area:" + area + "  isAlpha:" + isAlpha + "  moaToken:" + moaToken);
        // Unlike loginInit, this path has no empty-token check. When a server is found it calls
        // loginWithTokenByHttp directly, without the ThreadUtil hop that the private
        // loginWithToken adds.
        loginFromAreaServerList(initCallBack, area, isAlpha, moaToken,userNo);
    }

    @Override
    public void nodeError(InitCallBack initCallBack, String userNo) {
        // Only logs; initCallBack and userNo are not used here.
        LogTools.d(TAG, "无账号，创建新账号");
    }

    @Override
    public boolean isEquals(EMailAccountInfo.enumMailServerType mailServerType) {
        // Selects this implementation only for the ZMail server type.
        return mailServerType == EMailAccountInfo.enumMailServerType.ZMail;
    }


    /**
     * 获取配置的所有服务器的服务器信息.
     *
     * @param initCallBack 返回初始化结果
     * @param token        令牌
     */
    private void loginFromAllServerList(final InitCallBack initCallBack, final String token, final String userNo) {
        // Tries the DNS-resolved server first. A null result moves on to the full server list
        // instead of failing.
        NetSrvCheckManager.getIns().checkNetWithDNSServerInfo(new CheckNetCallBack() {

            @Override
            public void onNetCheckFinish(ZMailServerInfo zMailServerInfo) {
                if (zMailServerInfo == null) {
                    loginFromAllServer(initCallBack, token, userNo);
                } else {
                    // The private loginWithToken posts the HTTP call through ThreadUtil rather
                    // than running it in this callback.
                    loginWithToken(initCallBack, zMailServerInfo, token,userNo);
                }
            }
        });

    }

    /**
     * 获取所有的服务器信息.
     *
     * @param initCallBack 返回初始化结果
     * @param token        令牌
     */
    private void loginFromAllServer(final InitCallBack initCallBack, final String token,final String userNo) {
        NetSrvCheckManager.getIns().checkNetWithAllServerInfo(new CheckNetCallBack() {

            @Override
            public void onNetCheckFinish(ZMailServerInfo zMailServerInfo) {
                if (zMailServerInfo == null) {
                    // Last fallback: with no reachable server, the caller gets the net-check error
                    // entity and a null server and user.
                    initCallBack.callback(LoginInitEntity.getNetCheckErrorEntity(), null, null);
                } else {
                    loginWithToken(initCallBack, zMailServerInfo, token,userNo);
                }
            }
        });

    }

    /**
     * 获取配置的所有服务器的服务器信息.
     *
     * @param token        令牌
     */
    private void loginFromAreaServerList(final InitCallBack initCallBack, final String area,
                                         final boolean isAlpha, final String token,final String userNo) {
        // Uses the same DNS check as loginFromAllServerList, but the fallback chain is area
        // servers first, then all servers.
        NetSrvCheckManager.getIns().checkNetWithDNSServerInfo(new CheckNetCallBack() {

            @Override
            public void onNetCheckFinish(ZMailServerInfo zMailServerInfo) {
                if (zMailServerInfo == null) {
                    loginFromAreaServerIpList(initCallBack, area, isAlpha, token,userNo);
                } else {
                    loginWithTokenByHttp(initCallBack, zMailServerInfo, token,userNo);
                }
            }
        });

    }

    private void loginFromAreaServerIpList(final InitCallBack initCallBack, final String area,
                                           final boolean isAlpha, final String token,final String userNo) {
        NetSrvCheckManager.getIns().checkNetWithAreaAndAlphaServerInfo(area, isAlpha, new CheckNetCallBack() {

            @Override
            public void onNetCheckFinish(ZMailServerInfo zMailServerInfo) {
                if (zMailServerInfo == null) {
                    // The area lookup found nothing, so the search widens to every server. That
                    // step reports the net-check error if it also finds nothing.
                    loginFromAllServer(initCallBack, token,userNo);
                } else {
                    loginWithTokenByHttp(initCallBack, zMailServerInfo, token,userNo);
                }
            }
        });
    }

    /**
     * 获取指定区域的服务器信息，只尝试一次.
     *
     * @param token        令牌
     */
    private void loginFromAreaServerListOnce(final InitCallBack initCallBack, final String area,
                                             final boolean isAlpha, final String token,final String userNo) {
        // Used after a node-error redirect. Unlike loginFromAreaServerIpList, it has no wider
        // fallback, so a failed redirect ends here with the net-check error.
        NetSrvCheckManager.getIns().checkNetWithAreaAndAlphaServerInfo(area, isAlpha, new CheckNetCallBack() {

            @Override
            public void onNetCheckFinish(ZMailServerInfo zMailServerInfo) {
                if (zMailServerInfo == null) {
                    initCallBack.callback(LoginInitEntity.getNetCheckErrorEntity(), null, null);
                } else {
                    loginWithTokenByHttp(initCallBack, zMailServerInfo, token,userNo);
                }
            }
        });
    }

    /**
     * @param token moa令牌
     * @description 初始化新用户(没有获取到服务器IP列表)
     */
    private void initNewUserInfo(final InitCallBack initCallBack, String token,final String userNo) {
        LogTools.d(TAG, "initNewUserInfo loginInit(" + token + ")");
        // A null or empty token skips every network check. The callback gets an other-error entity
        // whose message records both the token and userNo.
        if (!TextUtils.isEmpty(token)) {
            LogTools.d(TAG, "initNewUserInfo getMOAUserInfo != null");
            loginFromAllServerList(initCallBack, token,userNo);
        } else {
            String msg = String.format("initNewUserInfo  moatoken=%s,  userNo=%s",
                    token, userNo);
            initCallBack.callback(LoginInitEntity.getOtherErrorEntity(msg), null, null);
        }
    }


    /**
     * @description 通过MOA令牌获取邮箱服务器的用户信息，在子线程中执行
     */
    private boolean loginWithToken(final InitCallBack initCallBack, final ZMailServerInfo serverInfoVO, final String token,final String userNo) {
        // Posts the request to ThreadUtil and returns true regardless of the outcome. The login
        // result arrives later through initCallBack.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                loginWithTokenByHttp(initCallBack, serverInfoVO, token,userNo);
            }
        });
        return true;
    }

    /**
     * @description 通过MOA令牌获取邮箱服务器的用户信息
     */
    private void loginWithTokenByHttp(final InitCallBack initCallBack, final ZMailServerInfo serverInfoVO, final String token, String userNo) {
        try {
            // Calls the public overload with an IGetUser that turns each ResponseInfo into a
            // single InitCallBack call.
            loginWithToken(new IGetUser() {
                @Override
                public void callback(ResponseInfo info, LoginReturnInfo userInfo) {
                    LogTools.e(TAG, "loginWithToken  callback ");
                    // Success passes the server that was actually used along with the
                    // LoginReturnInfo, so after a redirect the caller learns which server
                    // answered.
                    if (info != null && info.isSuccess()) {
                        LogTools.e(TAG, "loginWithToken  callback success");
                        initCallBack.callback(LoginInitEntity.getSuccessEntity(), serverInfoVO, userInfo);
                    } else if (info == null || !handlerTokenLoginFailure(initCallBack, serverInfoVO, token, userNo, info)) {
                        LogTools.d(TAG, "loginWithToken( 超时处理，所有服务器都不能返回数据 )");
                        initCallBack.callback(LoginInitEntity.getOtherErrorEntity(String.format("超时处理，所有服务器都不能返回数据 info=%s, userInfo=%s",
                                JsonUtil.toJson(info), JsonUtil.toJson(userInfo))), null, null);
                    }
                }
            }, serverInfoVO, token, userNo);
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.d(TAG, "loginWithToken  Exception :" + e.getMessage());
        }

    }

    /**
     * 处理token登录失败情况
     *
     * @param initCallBack 回调
     * @param serverInfoVO 服务信息
     * @param token        tocken
     * @param userNo       账号
     * @param info         失败信息
     * @return 是否已处理该错误
     */
    private boolean handlerTokenLoginFailure(InitCallBack initCallBack, ZMailServerInfo serverInfoVO, String token, String userNo, ResponseInfo info) {
        // C holds the error code string that failureResponse copied from the response; a response
        // built without it leaves C unset and matches no branch.
        String codeError = info.C;
        // Each matched code reports to initCallBack itself and leads to a true return. The first
        // two codes also show their resource string as a toast.
        if ("1100006".equals(codeError)){
            String string = ContextProviderKt.getString(R.string.st_userinfo_empty);
            LogTools.d(TAG, "loginWithToken " + string);
            MyToast.show(ContextProviderKt.context(), string);
            initCallBack.callback(LoginInitEntity.getUserinfoErrorEntity(string), null, null);
        } else if ("1100032".equals(codeError)) {
            String string = ContextProviderKt.getString(R.string.dialog_account_permission);
            LogTools.d(TAG, "loginWithToken( " + string + " )");
            MyToast.show(ContextProviderKt.context(), string);
            initCallBack.callback(LoginInitEntity.getUserinfoErrorEntity(string), null, null);
        }
        else if ("1300057".equals(codeError) || "1300058".equals(codeError)) {
            LogTools.d(TAG, "loginWithToken( 节点错误 或者 灰度访问错误)");
            handlerNodeError(initCallBack, serverInfoVO, token, userNo, info);
        }
        //token失败
        else if ("1100005".equals(codeError)) {
            String msg = "MOA TOKEN 校验失败 token：" + token;
            LogTools.jsonE(TAG, msg);
            initCallBack.callback(LoginInitEntity.getMoaTokenErrorEntity(), null, null);
        } else {
            // No callback has been sent yet for an unmatched code, so the caller sends its own
            // error.
            return false;
        }
        return true;
    }




    /**
     * 处理节点错误的情况
     *
     * @param initCallBack 回调
     * @param serverInfoVO 服务信息
     * @param token        tocken
     * @param userNo       账号
     * @param info         失败信息
     */
    private void handlerNodeError(InitCallBack initCallBack, ZMailServerInfo serverInfoVO, String token, String userNo, ResponseInfo info) {
        // The response object holds the FD list that failureResponse stored. A missing or empty
        // list falls through and reports a node error with the whole info serialised.
        if (info.getObject() != null) {
            List<FDEntity> fd = (List<FDEntity>) info.getObject();
            if (fd != null && fd.size() > 0) {
                UserServerInfo userServerInfo = parseUserServerInfo(fd);
                if (userServerInfo != null) {
                    handleNodeError(initCallBack, serverInfoVO, token, userNo, fd, userServerInfo);
                } else {
                    initCallBack.callback(LoginInitEntity.getNodeErrorEntity(JsonUtil.toJson(fd)), null, null);
                }
                // Returning here stops the fallback node error below from sending a second
                // callback.
                return;
            }
        }
        initCallBack.callback(LoginInitEntity.getNodeErrorEntity(JsonUtil.toJson(info)), null, null);
    }

    /**
     * 处理节点服务信息
     * @param initCallBack 回调
     * @param serverInfoVO 服务信息
     * @param token token信息
     * @param userNo 账号
     * @param fd 返回信息
     * @param userServerInfo 服务信息
     */
    private void handleNodeError(InitCallBack initCallBack, ZMailServerInfo serverInfoVO, String token, String userNo, List<FDEntity> fd, UserServerInfo userServerInfo) {
        // The empty defaults send the flow to a node error when no aid is available.
        String aid = "", resContext = "", mainServerAddres = "";
        boolean isAlpha = false;
        if (userServerInfo != null) {
            aid = userServerInfo.getAID();
            isAlpha = userServerInfo.isAlpha();
            resContext = userServerInfo.getResContext();
            mainServerAddres = serverInfoVO.getMainServerAddress();
        }
        if (!TextUtils.isEmpty(aid)) {
            //如果当前是域名请求结果，那么直接使用域名+上下文请求
            if (!TextUtils.isEmpty(resContext) && serverInfoVO != null && serverInfoVO.isDns() && !TextUtils.isEmpty(mainServerAddres)) {
                LogTools.jsonI(TAG, "如果当前是域名请求结果，那么直接使用域名+上下文请求 ", userServerInfo);
                ZMailServerInfo zMailServerInfo = serverInfoVO.copyWith(resContext, mainServerAddres);
                loginWithTokenByHttp(initCallBack, zMailServerInfo, token, userNo);
            } else {
                // The aid becomes the area argument, paired with the alpha flag read from
                // ServerInfo.
                loginFromAreaServerListOnce(initCallBack, aid, isAlpha, token, userNo);
            }
        } else {
            initCallBack.callback(LoginInitEntity.getNodeErrorEntity(JsonUtil.toJson(fd)), null, null);
        }
    }

    /**
     * 查找可用的http ip
     *
     * @param iPListBeans ip列表
     * @return 包含ip和上下文的map，没有找到时为null
     */
    private Map<String, String> getDNZFromIpList(List<UserServerInfo.IPListBean> iPListBeans) {
        // Returns the first entry that is HTTPS with NT equal to "0", as a two-key map under
        // DNS_NAME and DNS_CONTEXT. Returns null for a null, empty or non-matching list.
        if (iPListBeans == null || iPListBeans.isEmpty()) {
            return null;
        }
        for (UserServerInfo.IPListBean ipListBean : iPListBeans) {
            if (ipListBean.isHttps() && "0".equals(ipListBean.getNT())) {
                Map<String, String> dzMap = new HashMap<>(2);
                dzMap.put(DNS_NAME, ipListBean.getIP());
                dzMap.put(DNS_CONTEXT, ipListBean.getCT());
                return dzMap;
            }
        }
        return null;
    }

    /**
     * Keys of the map built by getDNZFromIpList.
     */
    private static final String DNS_NAME = "ip";
    private static final String DNS_CONTEXT = "ct";

    @Nullable
    private UserServerInfo parseUserServerInfo(List<FDEntity> fd) {
        // Parses only the first FD entry whose key is ServerInfo, reading its value as JSON.
        // Returns null when no such entry exists.
        UserServerInfo releaseAddressList = null;
        for (FDEntity entity : fd) {
            if ("ServerInfo".equals(entity.getK())) {
                releaseAddressList = JsonUtil.fromJson(entity.getV(), UserServerInfo.class);
                break;
            }
        }
        return releaseAddressList;
    }

    /**
     * @description 通过MOA令牌获取邮箱服务器的用户信息
     */
    public void loginWithToken(final IGetUser callback, final ZMailServerInfo serverInfoVO, String token, String userNo) {
        // Each handler branch below builds a ResponseInfo for callback. startTime feeds the
        // elapsed-time log written in each branch.
        final GetCalTokenLoginRequest request = new GetCalTokenLoginRequest(ContextProviderKt.context(), serverInfoVO, token,userNo);
        final long startTime = System.currentTimeMillis();
        request.execute(new BaseAsyncHttpResponseHandler<GetCalTokenLoginResponse>() {

            @Override
            public void onSuccessTrans(GetCalTokenLoginResponse loginResponse) {
                // A null parsed body is handled as a failure with no code, so callers see FAILURE
                // with C unset.
                if (loginResponse == null) {
                    failureResponse(null);
                    return;
                }
                LoginReturnInfo getMoaUserInfoVO = loginResponse.getD();
                LogTools.jsonD("loginWithToken.onSuccessTrans(", getMoaUserInfoVO);

                // The SUCCESS info carries no code, so callers check isSuccess before reading C.
                callback.callback(new ResponseInfo<>(ResponseInfo.enumResponseCode.SUCCESS), getMoaUserInfoVO);
                // Cancels the OkHttp calls under requestTag once the user info has been delivered.
                OkHttpUtils.getInstance().cancelTag(requestTag);
                long time = System.currentTimeMillis();
                LogTools.e("ResponseHandler", "GetMOATokenLoginRequest time " + (time - startTime) + " " + request.getUrl());
                return;
            }

            @Override
            public void onFailureTrans(GetCalTokenLoginResponse resultResponse) {
                // When the permission check returns true, the response counts as handled there,
                // and callback is not invoked from this branch.
                if(AccountJudgeUtils.checkZmailPermission(getHttpRequest(), resultResponse)){
                    return;
                }

                ResponseInfo info = failureResponse(resultResponse);
                LogTools.e("loginWithToken(" + "onFailureTrans::" + info.C + ")");

                long time = System.currentTimeMillis();
                LogTools.e("ResponseHandler", "GetMOATokenLoginRequest time " + (time - startTime) + " " + request.getUrl());

                return;
            }

            @NonNull
            private ResponseInfo failureResponse(GetCalTokenLoginResponse resultResponse) {
                // Copies the code, message and FD list. handlerTokenLoginFailure and
                // handlerNodeError read exactly these fields.
                ResponseInfo response = new ResponseInfo(ResponseInfo.enumResponseCode.FAILURE);
                if (resultResponse != null) {
                    response.C = resultResponse.getC();
                    response.M = resultResponse.getM();
                    response.object = resultResponse.getFD();
                }

                // Notifies callback before returning, so onFailureTrans only logs after this.
                callback.callback(response, null);

                return response;
            }


			/* 服务器端错误 */
			@Override
			public void onPopUpHttpErrorDialogPre(String title, String msg,
					String code) {
				LogTools.e("loginWithToken(" + "onPopUpHttpErrorDialogPre::");
			    // With C unset, handlerTokenLoginFailure matches no code, so this path ends in
			    // loginWithTokenByHttp's generic error.
			    callback.callback(new ResponseInfo(ResponseInfo.enumResponseCode.PopUpHttpError), null);
			    long time = System.currentTimeMillis();
			    LogTools.e("ResponseHandler", "GetMOATokenLoginRequest time " + (time - startTime) + " " + request.getUrl());
			}


        });
    }
}
