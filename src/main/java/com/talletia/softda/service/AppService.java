/*
 * Runs the pending request stored in MainService.actionIntent once the user is logged in.
 * Depending on the action it opens a chat, asks the group module to delete a group, or ignores
 * group create and member requests, and it reports results back by broadcast. onCreate registers
 * an AppServiceHandler with ImUiCallbackInterfaceImpl and MainService, so group results arrive as
 * messages that handleMessage routes to the deal* methods. The per-request state (msgId,
 * pGroupUri, memberList, memberAddSuccessList, the timeout timer) lives between a request and its
 * result. clearData resets that state and stops the service, whose onDestroy then drops every
 * queued callback.
 */
package com.talletia.softda.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppService extends Service
{
    private static final String TAG = "AppService";
    
    /**
     * Ten seconds, in milliseconds, that the service waits after a create result or a member
     * result before treating the member additions as finished.
     */
    private static final int TIME_OUT = 1000 * 10;
    
    /**
     * Message code the timeout posts to handler; handleMessage maps it to addMemberCallBack.
     */
    private static final int MSG_TYPE_TIME_OUT = 999;
    
    /**
     * Uris of members still awaiting an invite result; dealAddGroupMember removes each as its
     * result arrives, and an empty list ends the batch.
     */
    private ArrayList<String> memberList = new ArrayList<String>();
    
    /**
     * User names, taken from the uris by SystemUtil, of members whose invite succeeded; joined
     * with commas in the ADD_GROUP_MEMBER_CALLBACK broadcast.
     */
    private ArrayList<String> memberAddSuccessList = new ArrayList<String>();
    
    private Intent actIntent = null;
    
    /**
     * Caller's MSG_ID from the action intent, echoed in each callback broadcast so replies can be
     * matched to requests; clearData resets it to an empty string.
     */
    private String msgId = "-1";
    
    /**
     * Group uri from the last successful create result; dealAddGroupMember ignores results for any
     * other group.
     */
    private String pGroupUri = "";
    
    /**
     * Pending timeout runnable, kept so it can be removed before a new one is posted, which leaves
     * at most one queued.
     */
    private TimeOutThread timer;
    
    AppServiceHandler handler;
    
    /**
     * Remaining login waits; each start request sets it to 12, and each posted retry decrements
     * it.
     */
    private int loginRetries = 0;
    
    /**
     * Re-enters dealAppAction after a login wait. Because it is a single field instance,
     * onStartCommand can cancel it with removeCallbacks.
     */
    private final Runnable loginRetry = new Runnable()
    {
        @Override
        public void run()
        {
            dealAppAction();
        }
    };
    
    /**
     * Posted with a TIME_OUT delay. When it runs, it turns the timeout into a handler message, so
     * addMemberCallBack runs from handleMessage.
     */
    public class TimeOutThread implements Runnable
    {
        @Override
        public void run()
        {
            if (null != handler)
            {
                UcsLog.d(TAG, "add member time out");
                Message msg = new Message();
                msg.what = MSG_TYPE_TIME_OUT;
                msg.arg1 = 999;
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Returns null, so clients can start this service but cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        registerHandler();
        UcsLog.d(TAG, "onCreate");
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unRegisterHandler();
        UcsLog.d(TAG, "onDestroy");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        UcsLog.d(TAG, "onStartCommand intent[" + intent + "] flags[" + flags + "] startId[" + startId + "]");
        // Each start restarts the login wait budget and cancels any wait already queued, so only
        // one retry chain runs at a time; handler is set because onCreate runs first.
        loginRetries = 12;
        handler.removeCallbacks(loginRetry);
        dealAppAction();
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void dealAppAction()
    {
        UcsLog.d(TAG, "dealAppAction");
        // Nothing happens without a pending action; MainService.actionIntent is shared static
        // state that clearData and dealDeleteGroupResult set back to null.
        if (null != MainService.actionIntent)
        {
            actIntent = MainService.actionIntent;
            String intentAction;
            // Up to 12 waits of 5 s, about 60 s, before going on whether logged in or not. Each
            // wait is posted to handler, so the main thread is not blocked.
            if (LoginManager.getInstance().getLoginStatus() == 0 // retries while the login status is 0 (logged out)
                    && loginRetries > 0)
            {
                loginRetries--;
                handler.postDelayed(loginRetry, 5 * 1000);
                return;
            }
            
            // Reached either when logged in or after the waits have run out; the action is read
            // only now, from the intent captured above.
            intentAction = actIntent.getAction();
            msgId = actIntent.getStringExtra("MSG_ID");
            UcsLog.d(TAG, "dealAppAction msgId[" + msgId + "] intentAction[" + intentAction + "]");
            if ("com.talletia.moa.action.CREATE_GROUP".equals(intentAction)
                    || "com.talletia.moa.action.ADD_GROUP_MEMBER".equals(intentAction)
                    || "com.talletia.moa.action.REMOVE_GROUP_MEMBER".equals(intentAction))
            {
                // group create / add / remove requests are not handled here
            }
            else if ("com.talletia.moa.action.GO_TO_CHAT".equals(intentAction))
            {
                goToChat(actIntent);
                // clearData also stops the service, since chat navigation needs no result.
                clearData();
            }
            else if ("com.talletia.moa.action.GO_TO_GROUPCHAT".equals(intentAction))
            {
                goToGroupChat(actIntent);
                clearData();
            }
            else if ("com.talletia.moa.action.DELETE_GROUP".equals(intentAction))
            {
                // The service stays alive here; the delete result arrives later as message 61 and
                // is finished in dealDeleteGroupResult.
                deleteGroup(actIntent);
            }
        }
    }
    
    /**
     * Handles a create-group result, where "0" is success and "1" comes from the failure codes in
     * handleMessage. On success it remembers the group uri and opens the group chat with the
     * current member list. In both cases it broadcasts the result and starts the timeout, after
     * which addMemberCallBack reports whatever members succeeded.
     */
    @SuppressLint("WrongConstant")
    private void dealCreateGroupResult(String result, String groupUri)
    {
        UcsLog.d(TAG, "dealCreateGroupResult result[" + result + "] groupUri[" + groupUri + "] ");
        if (null != MainService.actionIntent)
        {
            if ("0".equals(result))
            {
                pGroupUri = groupUri;
                Intent intent = new Intent(AppService.this, ChatActivity.class);
                intent.putExtra("DialogueURI", groupUri);
                // Whether the one-to-one chat is group chat: 0(not) or 1(yes)
                intent.putExtra("ChatType", 1);
                intent.putExtra("GroupSelectedUriList", memberList);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            try
            {
                Intent intent = new Intent("com.talletia.moa.action.CREATE_GROUP_CALLBACK");
                intent.putExtra("MSG_ID", msgId);
                intent.putExtra("RESULT", result);
                intent.putExtra("GROUP_URI", groupUri);
                sendBroadcast(intent);
                // Cancel the old timer before posting a new one so only the latest timeout fires.
                if (null != timer)
                {
                    handler.removeCallbacks(timer);
                }
                timer = new TimeOutThread();
                handler.postDelayed(timer, TIME_OUT);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Counts down one invite result for the tracked group. For example, with memberList [a, b]: a
     * succeeds, so a's user name joins the success list, a leaves memberList and the timeout
     * restarts. Then b fails, so b just leaves, and the now empty list triggers addMemberCallBack
     * and cancels the timer. A uri not in memberList still restarts the timer.
     */
    private void dealAddGroupMember(int result, String groupUri, String someoneUri)
    {
        UcsLog.d(TAG, "dealAddGroupMember pGroupUri[" + pGroupUri + "] result[" + result + "] groupUri[" + groupUri
                + "] someoneUri[" + someoneUri + "]");
        if (null == groupUri || !groupUri.equals(pGroupUri))
        { // not a callback for the group this service is tracking
            return;
        }
        boolean isContainUser = false;
        for (String unm : memberList)
        {
            if (unm.equals(someoneUri))
            {
                isContainUser = true;
                break;
            }
        }
        if (isContainUser)
        {
            if (result == 0)
            {
                String usrname = SystemUtil.getUsernameFromUriNumber(someoneUri);
                memberAddSuccessList.add(usrname);
            }
            memberList.remove(someoneUri);
        }
        if (memberList.isEmpty())
        {
            addMemberCallBack();
            if (null != timer)
            {
                handler.removeCallbacks(timer);
            }
        }
        else
        {
            if (null != timer)
            {
                handler.removeCallbacks(timer);
            }
            timer = new TimeOutThread();
            handler.postDelayed(timer, TIME_OUT);
        }
    }
    
    // Called when all members have been processed or on time out
    private void addMemberCallBack()
    {
        UcsLog.d(TAG, "addMemberCallBack msgId[" + msgId + "] pGroupUri[" + pGroupUri + "]");
        try
        {
            Intent intent = new Intent("com.talletia.moa.action.ADD_GROUP_MEMBER_CALLBACK");
            intent.putExtra("MSG_ID", msgId);
            intent.putExtra("GROUP_URI", pGroupUri);
            StringBuilder sb = new StringBuilder();
            // Joins with commas and no trailing separator: [x, y] gives "x,y", and an empty list
            // gives an empty string.
            for (int i = 0; i < memberAddSuccessList.size(); i++)
            {
                if (0 == i)
                {
                    sb.append(memberAddSuccessList.get(i));
                }
                else
                {
                    sb.append("," + memberAddSuccessList.get(i));
                }
            }
            intent.putExtra("ADD_GROUP_MEMBER_SUCCESS_LIST", sb.toString());
            sendBroadcast(intent);
            UcsLog.d(TAG, "addMemberCallBack memberList[" + sb.toString() + "]");
            // Ends the request: pGroupUri is reset, so later member results for this group no
            // longer match, and the service stops.
            clearData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens a one-to-one chat for the ACCOUNT extra, which SystemUtil.constructSipAccountIfNeed
     * turns into the dialogue uri passed to ChatActivity.
     */
    private void goToChat(Intent intent)
    {
        String account = intent.getStringExtra("ACCOUNT");
        UcsLog.d(TAG, "goToChat account[" + account + "]");
        String toContact = SystemUtil.constructSipAccountIfNeed(account);
        Intent toIntent = new Intent(AppService.this, ChatActivity.class);
        toIntent.putExtra("DialogueURI", toContact);
        // Whether the one-to-one chat is group chat: 0(not) or 1(yes)
        toIntent.putExtra("ChatType", 0);
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toIntent);
    }
    
    private void goToGroupChat(Intent intent)
    {
        String groupUri = intent.getStringExtra("GROUP_URI");
        UcsLog.d(TAG, "goToGroupChat groupUri[" + groupUri + "]");
        Intent toIntent = new Intent(AppService.this, ChatActivity.class);
        toIntent.putExtra("DialogueURI", groupUri);
        // Whether the one-to-one chat is group chat: 0(not) or 1(yes)
        toIntent.putExtra("ChatType", 1);
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toIntent);
    }
    
    /**
     * Only sends the request; dealDeleteGroupResult matches the result message back to this
     * request by GROUP_URI.
     */
    private void deleteGroup(Intent intent)
    {
        String groupUri = intent.getStringExtra("GROUP_URI");
        UcsLog.d(TAG, "deleteGroup groupUri[" + groupUri + "]");
        GroupModuleController.getInstance().deleteOnePublicGroup(groupUri);
    }
    
    /**
     * Acts only on results for the group named in the pending action intent, so other deletions
     * are ignored. It clears the action first, broadcasts the result with the caller's MSG_ID,
     * stops the service through clearData, then broadcasts EXIT_APP.
     */
    private void dealDeleteGroupResult(String result, String groupUri)
    {
        UcsLog.d(TAG, "dealDeleteGroupResult result[" + result + "] groupUri[" + groupUri + "] ");
        
        if (null != MainService.actionIntent)
        {
            String pGroupUri2 = MainService.actionIntent.getStringExtra("GROUP_URI");
            if (null != pGroupUri2 && pGroupUri2.equals(groupUri))
            {
                MainService.actionIntent = null;
                try
                {
                    Intent intent = new Intent("com.talletia.moa.action.DELETE_GROUP_CALLBACK");
                    intent.putExtra("MSG_ID", msgId);
                    intent.putExtra("RESULT", result);
                    intent.putExtra("GROUP_URI", groupUri);
                    sendBroadcast(intent);
                    clearData();
                    Intent appIntent = new Intent("com.talletia.moa.action.EXIT_APP");
                    sendBroadcast(appIntent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Resets all per-request state and stops the service; onDestroy then removes any queued
     * retries and timeouts.
     */
    private void clearData()
    {
        UcsLog.d(TAG, "clearData");
        MainService.actionIntent = null;
        pGroupUri = "";
        msgId = "";
        memberAddSuccessList.clear();
        memberList.clear();
        AppService.this.stopSelf();
    }
    
    /**
     * Creates the handler once and registers it under TAG with both result sources that feed
     * handleMessage.
     */
    private void registerHandler()
    {
        UcsLog.d(TAG, " AppService registerHandler");
        if (null == handler)
        {
            handler = new AppServiceHandler(this);
        }
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        MainService.registerHandler(TAG, handler);
    }
    
    private void unRegisterHandler()
    {
        UcsLog.d(TAG, "AppService unRegisterHandler");
        // Removing all callbacks and messages drops a pending login retry or timeout, so neither
        // runs after destroy.
        handler.removeCallbacksAndMessages(null);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        MainService.unregisterHandler(TAG);
    }
    
    /**
     * Created in onCreate, so it handles messages on the main thread's looper and calls the
     * service's deal* methods there.
     */
    public static class AppServiceHandler extends Handler
    {
        /**
         * Each handler refers only to the service that constructed it. The weak reference lets the
         * service be collected while messages are queued.
         */
        private WeakReference<AppService> mActivity = null;
        
        public AppServiceHandler(AppService appService)
        {
            mActivity = new WeakReference<AppService>(appService);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            UcsLog.d(TAG, "AppServiceHandler.java handleMessage(msg.what=" + msg.what + ") begin ...");
            super.handleMessage(msg);
            // Messages that arrive after the service has been collected are dropped.
            AppService mAppService = mActivity.get();
            if (null == mAppService)
            {
                UcsLog.d(TAG, "[AppServiceHandler handleMessage] AppService is null : " + msg.what);
                return;
            }
            switch (msg.what)
            {
            // These codes all report a failed create and are handled as result "1" with no group
            // uri.
            case 32:
            case 412:
            case 4131:
            case ConstMsgType.MSG_GROUP_INVITE_MEMBER_NOT_ALLOWED:
            case 64:
                mAppService.dealCreateGroupResult("1", "");
            break;
            case 61:
                int result = (msg.arg1 == 200) ? 0 : 1; // 200 means success
                Bundle bundle = msg.getData();
                // A missing bundle yields an empty uri rather than null.
                String groupUuri = (null != bundle ? bundle.getString("uri") : "");
                mAppService.dealDeleteGroupResult(result + "", groupUuri);
            break;
            case 63:
                // Create success carries the new group uri in obj rather than in a bundle.
                String groupUuri2 = (String)msg.obj;
                mAppService.dealCreateGroupResult("0", groupUuri2);
            break;
            case ConstMsgType.MSG_GROUP_INVITED_MENBER_RESULT:
                // Without a bundle, both uris stay empty strings instead of null.
                int result2 = (msg.arg1 == 202) ? 0 : 1; // 202 means success
                Bundle bundle2 = msg.getData();
                String uri = "";
                String someoneUri = "";
                if (null != bundle2)
                {
                    uri = bundle2.getString("GROUP_URI");
                    someoneUri = bundle2.getString("SOME_ONE_URI");
                }
                mAppService.dealAddGroupMember(result2, uri, someoneUri);
            break;
            // The timeout fired: report the members that succeeded so far, even if some results
            // never came.
            case MSG_TYPE_TIME_OUT:
                mAppService.addMemberCallBack();
            break;
            
            default:
                break;
            }
        }
    }
}
