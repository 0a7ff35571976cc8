/*
 * Holds the list of AP servers, decides which one is current, tests a server's reachability and
 * speed, and reads or sets the SIP signalling encryption through JniNative. initApInfo loads the
 * list that getCurrentAp and checkApServerSpeed read. getCurrentAp matches the native current id
 * against each entry's serverID and caches the match in currentAP. A speed check resolves the SIP
 * domain, times HTTP and SIP probes natively, and posts the outcome as an APCheckResultEvent on
 * the default EventBus, so results reach subscribers rather than the caller.
 */
package com.talletia.softda.sdk_login;

import android.text.TextUtils;

import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.util.SocketUtil;
import com.talletia.softda.sdk_login.bean.APServerResult;
import com.talletia.softda.sdk_login.event.APCheckResultEvent;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :web 服务器 业务管理器
 * 功能包括： 获取current AP id、逻辑组可选AP信息、APs检测信息上报
 */

public class APServerManager {
    public static final String TAG = "APServerManager";
    /*
        检测方式：
            sip信令检测：1
            http请求检测: 2
            domain解析: 3
     */
    public static final int CHECKTYPEA_SIP = 1;
    public static final int CHECKTYPEA_HTTP = 2;
    public static final int CHECKTYPEA_DOMAIN = 3;

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    private volatile static APServerManager instance;

    private APInfo currentAP;

    /**
     * Starts empty, so a getCurrentAp call before initApInfo matches nothing and returns whatever
     * currentAP already holds.
     */
    private List<APInfo> apInfoList = new ArrayList<>();

    // 检测时最大超时时间：10秒
    private int checkMaxTimeout =  10 * 1000;
    private String timeoutHint = ">" + checkMaxTimeout / 1000 + "s";

    private APServerManager() {

    }

    public  static APServerManager getInstance() {
        if (instance == null) {
            synchronized (APServerManager.class) {
                if (instance == null) {
                    instance = new APServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in getCurrentAp and getApInfoList.
     */
    public  void initApInfo(List<APInfo> apinfoList) {
        this.apInfoList = apinfoList;
        UcsLog.d( TAG ,"initApInfo apinfoMap" + this.apInfoList.toString());
    }


    /**
     * Falls back to the previously cached currentAP, null on first use, when no entry matches.
     * Example: with entries "1" and "2" and an empty native id, the id becomes "1" and the entry
     * with serverID "1" is cached and returned.
     */
    public  APInfo getCurrentAp() {
        int position;
        // 只有一个AP时直接使用该AP
        if (apInfoList != null && apInfoList.size() == 1) {
            currentAP = apInfoList.get(0);
            return currentAP;
        }
        String id = JniNative.jniGetCurrentAP();
        if (TextUtils.isEmpty(id)) {
            id = "1";
        }
        UcsLog.i( TAG ,"[getCurrentAp] id=" + id);
        // A null list leaves the cache untouched and returns it as is.
        if(apInfoList == null){
            return currentAP;
        }
        for (position = 0; position < apInfoList.size(); position++) {
            if (apInfoList.get(position).serverID.equals(id)) {
                currentAP = apInfoList.get(position);
                break;
            }
        }
        return currentAP;
    }

    public  List<APInfo> getApInfoList() {
        return apInfoList;
    }

    /**
     * 检测AP服务连通性
     * @param apInfo
     */
    public void checkApServerSpeed(APInfo apInfo) {
        // In both branches apInfo and domainEnable are set; isSelected is only computed when the
        // domain resolves.
        APServerResult result = new APServerResult();
        String domain = apInfo.sipDomain;
        String ip = SocketUtil.getIpByDomain(domain);
        UcsLog.d( TAG ,"[checkApServerSpeed] domain=" + domain + ",ip=" + ip);

        if (!SystemUtil.isNullOrEmpty(ip)) {
            result.apInfo = apInfo;
            result.domainEnable = true;

            // Each probe is bounded by checkMaxTimeout.
            result.httpSpeed = JniNative.jniCheckHttpServer(ip, apInfo.xcapPort, checkMaxTimeout);
            result.sipSpeed = JniNative.jniCheckSipServer(ip, apInfo.sipPort, apInfo.sipUDPPort, apInfo.sipTcpTeaPort, checkMaxTimeout);

            // Calling getCurrentAp here may also refresh currentAP as a side effect before the
            // serverIDs are compared.
            APInfo current = getInstance().getCurrentAp();
            result.isSelected = current != null && result.apInfo.serverID.equals(current.serverID);
        } else {
            result.apInfo = apInfo;
            result.domainEnable = false;
            // An unresolved domain is reported with both speeds at the 10000 ms ceiling.
            result.sipSpeed = result.httpSpeed = checkMaxTimeout;
        }
        UcsLog.d( TAG ,"[checkApServerSpeed] result=" + result);


        EventBus.getDefault().post(new APCheckResultEvent(result.domainEnable, result));
    }

    /**
     * 获取当前配置的sip信令加密等级
     *@return
     */
    public int getSipEncryptType(){
        int encryptType = JniNative.jniGetServerAlgorithm();
        return encryptType;
    }

    /**
     * 设置sip信令加密策略
     *@param encryptType 加密等级
     * @param  isEnableEncrypt true：使能加密 false：不使能加密
     */
    public void setSipEncryptType(int encryptType,boolean isEnableEncrypt){
        JniNative.jniSetServerAlgorithm(encryptType,isEnableEncrypt);
    }

}
