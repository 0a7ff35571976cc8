/*
 * Lazily created singleton that serves message helpers. It builds maps and lists from the session
 * cache in MessageHelper, turns an ACTION_SEND image share into a ShareBean holding a file path,
 * posts a portrait refresh event, and forwards session page timing to MonitorManager. It keeps no
 * per-call state, so each method reads current caches afresh.
 */
package com.talletia.softda.modules.message.service;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.talletia.router.message.bean.ChatInfo;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.bean.ShareBean;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.PortaritChangeEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ShowChatBgImageUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class MoaMsgService{
    protected final String TAG = "MoaMsgServiceImp";


    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile MoaMsgService instance=null;

    public static MoaMsgService getInstance() {
        if(instance == null) {
            synchronized (MoaMsgService.class) {
                if(instance == null) {
                    instance = new MoaMsgService();
                }
            }
        }
        return instance;
    }

    private MoaMsgService()
    {
    }

    private ConcurrentHashMap<String, CharSequence> sessionContentMap = new ConcurrentHashMap<String, CharSequence>();



    /**
     * Keys group URIs, those containing GROUP_DOMAIN, by the full URI, but only when the group is
     * in GroupModuleDataCache; other non-empty URIs are keyed by the account from
     * GroupModuleNameUtil.getAccount. A later session with the same key overwrites the earlier
     * name.
     */
    public Map<String, String> getSession() {
        Map<String, String> result = new HashMap<>();
        List<SessionSnapShot> aall = MessageHelper.getSessionListCache();
        for (SessionSnapShot sessionSnapShot : aall) {
            String t = sessionSnapShot.sessionUri;
            String name = GroupModuleNameUtil.getName(t);
            if (t != null && t.contains(SystemUtil.GROUP_DOMAIN)) {
                if (GroupModuleDataCache.get(t) != null) {
                    result.put(t, name);
                }
            } else {
                if(!TextUtils.isEmpty(t)){
                    t = GroupModuleNameUtil.getAccount(t);
                    result.put(t, name);
                }

            }
        }
        return result;
    }

    /**
     * Returns sessions newest-first by the reverse of SessionSnapShot's natural order. It drops
     * null or empty URIs and types 6, 5 and 2, keeps type 1 only when the group is cached, keeps
     * type 0, and drops all other types.
     */
    public ArrayList<ChatInfo> getRecentChat() {
        long startTime = System.currentTimeMillis();

        ArrayList<ChatInfo> chatInfos = new ArrayList<>();
        // Sorts a copy so the shared cache list keeps its own order.
        List<SessionSnapShot> all = new ArrayList<>(MessageHelper.getSessionListCache());
        synchronized (all) {
            // 排序
            Collections.sort(all, Collections.reverseOrder());
            for (SessionSnapShot sessionSnapShot : all) {
                if(sessionSnapShot != null && !TextUtils.isEmpty(sessionSnapShot.sessionUri) && sessionSnapShot.sessionType != 6){
                    int type=sessionSnapShot.sessionType;
                    if(type==5 || type==2)
                    {
                        continue;
                    }
                    String t = sessionSnapShot.sessionUri;
                    String name = GroupModuleNameUtil.getName(t);
                    String nullTitle = MoaGlobalVarManager.getAppContext().getString(R.string.str_group_chat_title);
                    //群名称为空时显示默认标题
                    name = TextUtils.isEmpty(name) ? nullTitle : name;
                    //群会话
                    if(type == 1){
                        if (GroupModuleDataCache.get(t)!=null) {

                            // Group entries use the session URI as both URI and account.
                            ChatInfo chatInfo = new ChatInfo(t, t, name, sessionSnapShot.sessionType, "", 0, sessionSnapShot.getShowTime(),sessionSnapShot.getStickSession());
                            chatInfos.add(chatInfo);
                        }
                    }else if(type == 0){
                        // Person sessions take the name from searchLocaleName and an account
                        // parsed from the URI, e.g. the id part of the session URI.
                        name = SystemUtil.searchLocaleName("",t);
                        String account = SystemUtil.getIdFromUri(t);
                        ChatInfo chatInfo = new ChatInfo(sessionSnapShot.sessionUri, account, name, sessionSnapShot.sessionType, "", 0, sessionSnapShot.getShowTime(),sessionSnapShot.getStickSession());
                        chatInfos.add(chatInfo);
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        UcsLog.d(TAG, "getRecentChat() took time= " + time + " ms");

        return chatInfos;
    }

    /**
     * Acts only on ACTION_SEND with a MIME type starting with "image/"; other actions and types do
     * nothing, and a missing type is only logged.
     */
    public void dealShareContent(Intent intent)
    {
        if (null == intent)
        {
            return ;
        }
        String action = intent.getAction();
        String type = intent.getType();
        String urlType = intent.getStringExtra("urlType");

        UcsLog.d(TAG, "dealShareContent action[" + action + "] type[" + type + "]");
        if (Intent.ACTION_SEND.equals(action)) {
            if(!SystemUtil.isNullOrEmpty(type)){
                ShareBean shareBean = new ShareBean();
                if (type.startsWith("image/")) {

                    // 2：图片消息
                    shareBean.setType(2);

                    // The content is a local path and may be an empty string when the image URI
                    // could not be resolved.
                    shareBean.setContent(handleSendImage(intent));
                    MessageHelper.setShareBean(shareBean);

                    UcsLog.d(TAG, " dealShareContent shareBean:" + shareBean);
                }
            } else {

                UcsLog.e(TAG, " dealShareContent : intent.getType() is null !");
            }

        }
    }


    /**
     * 获取群未读数
     * @param uriList
     * @return
     */
    public Map<String, Integer> getGroupsMsgUnReadCount(String[] uriList) {
        Map<String, Integer> resMap = new HashMap<>();
        if (uriList == null || uriList.length <= 0) {
            return resMap;
        }
        return resMap;
    }


    /**
     * 处理分享图片
     * @param intent
     * @return
     */
    private String handleSendImage(Intent intent)
    {
        String cachePath = "";
        // The shared image arrives as a Uri in the EXTRA_STREAM extra; without it the path stays
        // "".
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        UcsLog.d(TAG, "handleSendImage imageUri:" + imageUri);

        if(imageUri != null)
        {
            String strImgUri = imageUri.toString();

            if (strImgUri.startsWith("content://"))
            {
                // A content URI is resolved through MainService; a null result leaves the path "".
                if (null != MainService.getRealPathFromURI(imageUri)) {
                    cachePath = MainService.getRealPathFromURI(imageUri);
                }
            }
            else if (strImgUri.startsWith("file://"))
            {
                cachePath = strImgUri.substring(7);
            }
            else
            {
                UcsLog.d(TAG, "Error: unknown pic uri-" + strImgUri);
            }
        }

        // Runs on whatever path was resolved, including "", before that path is returned.
        ShowChatBgImageUtil.saveRotateBitmapToSd(cachePath);

        return cachePath;
    }


    public void updateSessionFragmentPortrait()
    {
        UcsLog.d(TAG, " updateSessionFragmentPortrait()");
        // Subscribers to PortaritChangeEvent refresh session portraits; the text is a fixed label.
        EventBus.getDefault().post(new PortaritChangeEvent("update portrait"));
    }

    /**
     * 会话Tracedata记录
     * @param enter 是否是开始
     */
    public void postSessionTraceData(boolean enter)
    {

        // Call with true when a session page starts, to record the time, and with false when it
        // ends, so MonitorManager can trace the span.
        if(enter)
        {
            MonitorManager.getInstance().setSessionPvStartTime(System.currentTimeMillis());
        }
        else
        {
            MonitorManager.getInstance().traceSessionPvEnd();
        }
    }





}
