/*
 * Singleton helper that opens the contact picker and turns the picker's selection into an action.
 * Each public launcher first stores request context in instance fields: the session URI, the
 * payload, the users to grey out and the meeting request id. It then starts ChoseActivity with a
 * type code. When the picker reports back through onResultGOS with that code, a handler normalizes
 * the selected ids into SIP URIs with a domain. Depending on the type, it then opens a chat, calls
 * the group service, or posts an EventBus event. The handlers read the fields the launcher wrote,
 * so a launcher must run before its result arrives; clearData wipes that context.
 */
package com.talletia.softda.util.chose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.router.election.bean.ElectionInitParcelable;

import com.talletia.softda.appservice.ChoseActivity;
import com.talletia.softda.callback.GroupOperateListener;
import com.talletia.softda.edit_image.imaging.core.util.EditImageDataCache;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.EditImageEvent;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.MoaGroupService;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.event.AddContactsChoseResultEvent;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.util.DepartmentUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoseUtil {
    private static final String TAG = "ChoseUtil";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile ChoseUtil instance;
    /**
     * Context shared between a launcher and the later result handler. Each launcher overwrites
     * only the fields it needs, so values left over from an earlier request stay until clearData
     * or postResult resets them.
     */
    private String sessionUri = "";
    private String data = "";
    private String chatTag = "";
    private String addMettingMemberReqId = "";
    /**
     * Read by getSelected to grey out these users in the picker. onCreateGroupFromSingle also adds
     * them to the new group.
     */
    public ArrayList<String> unSelList = null;//需要置灰的成员,用此变量存储
    /**
     * Holds the same key string that startChose uses for the intent extra.
     */
    public final String CHOSE_TYPE;

    private ChoseUtil() {
        CHOSE_TYPE = "CHOSE_TYPE";
    }

    /**
     * Resets all request context; afterwards getSelected returns null because unSelList is null.
     */
    public void clearData() {
        sessionUri = "";
        data = "";
        unSelList = null;
        chatTag = "";
        addMettingMemberReqId = "";
    }

    /**
     * 获取实例
     */
    public static ChoseUtil getInstance() {

        // The first unlocked check skips synchronization once the instance exists; the second
        // check inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ChoseUtil.class) {
                if (instance == null) {
                    instance = new ChoseUtil();
                }
            }
        }

        return instance;
    }

    /**
     * 启动选人界面
     */
    private void startChose(int choseType) {

        Context appContext = MoaGlobalVarManager.getAppContext();
        Intent intent = new Intent(appContext, ChoseActivity.class);
        intent.putExtra("CHOSE_TYPE", choseType);
        // The application context is normally not an Activity, and Android refuses startActivity
        // from a non-Activity context unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(appContext instanceof Activity)) {// 添加新任务栈标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        appContext.startActivity(intent);

    }

    /**
     * 启动选人界面
     */
    private void startChose(int choseType, Activity activity) {

        Intent intent = new Intent(activity, ChoseActivity.class);
        intent.putExtra("CHOSE_TYPE", choseType);
        // Request code 0 sends the picker's result to the calling activity's onActivityResult, not
        // only through onResultGOS.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 添加群成员
     */
    public void addGroupMember(String groupUri, ArrayList<String> unSelectUsers) {
        this.unSelList = unSelectUsers;
        // onAddGroupMember later uses this URI as the group that receives the selected members.
        this.sessionUri = groupUri;

        startChose(ChoseType.ADD_GROUP_MEMBER);

    }

    /**
     * 添加联系人
     */
    public void addContacts(ArrayList<String> unSelectUsers) {
        this.unSelList = unSelectUsers;

        startChose(ChoseType.ADD_FRIEND);

    }

    /**
     * 单聊变群聊
     */
    public void createGroupFromSingle(ArrayList<String> unSelectUsers) {
        this.unSelList = unSelectUsers;

        startChose(ChoseType.CREATE_GROUP_FROM_SINGLE);

    }

    /**
     * 发送名片
     */
    public void sendNameCard(String curSessionUri) {
        this.sessionUri = curSessionUri;

        startChose(ChoseType.NAME_CARD);
    }

    /**
     * 转发消息
     */
    public void forwardMsg(String sessionUri, String data) {
        // The payload is kept in the field; postResult later attaches this field, not the
        // selection list, to the ChoseResultEvent.
        this.data = data;
        this.sessionUri = sessionUri;

        startChose(ChoseType.FORWARD_MEESSAGE);
    }

    /**
     * 发送公众号名片
     */
    public void sendPubAccountCard(String sessionUri) {
        this.sessionUri = sessionUri;

        startChose(ChoseType.PUBACCOUNT_CARD);
    }

    public void share() {
        startChose(ChoseType.SHARE_MEESSAGE);
    }

    /**
     * 发起呼叫成员
     */
    public void orderMeeting(String reqId, ArrayList<String> unSelectUsers) {
        this.unSelList = unSelectUsers;
        // onOrderMeeting copies this id into the posted MeetingMemberEvent so the receiver can
        // match the result to this call.
        this.addMettingMemberReqId = reqId;

        startChose(ChoseType.CONF_ADD_MEMBRE);
    }

    public void orderMeeting(String reqId, ArrayList<String> unSelectUsers, Activity activity) {
        this.unSelList = unSelectUsers;
        this.addMettingMemberReqId = reqId;

        startChose(ChoseType.CONF_ADD_MEMBRE, activity);
    }

    /**
     * 编辑图片转发
     */
    public void forwardEditImage(String editImageInfo, String curSessionUri) {
        // cancelResult uses this same string to delete the edited image and its cached info if the
        // picker is dismissed.
        this.data = editImageInfo;
        // The "image" suffix travels unchanged in the ChoseResultEvent that onForwardEditImage
        // builds.
        this.sessionUri = curSessionUri + "image";

        startChose(ChoseType.FORWARD_EDIT_MESSAGE);
    }

    /**
     * 预约会议选择人员
     */
    public void addBookMember(ArrayList<String> unSelectUsers) {
        this.unSelList = unSelectUsers;

        startChose(ChoseType.ADD_MEETING_MEMBER);
    }

    /**
     * 创建聊天
     */
    public void createChat() {
        startChose(ChoseType.CREATE_CHAT);
    }

    /**
     * Dispatches the picker's result by the type code it was launched with; codes not listed are
     * ignored. Share and public-account card selections go straight to postResult without extra
     * handling.
     */
    public void onResultGOS(int type, ArrayList<ElectionResultParcelable> data) {
        switch (type) {
            case ChoseType.CREATE_CHAT:
                onCreateChat(data);
                break;
            case ChoseType.CREATE_GROUP_FROM_SINGLE:
                onCreateGroupFromSingle(data);
                break;
            case ChoseType.ADD_GROUP_MEMBER:
                onAddGroupMember(data);
                break;
            case ChoseType.NAME_CARD:
                onSendNameCard(data);
                break;
            case ChoseType.FORWARD_MEESSAGE:
                onForwardMessage(data);
                break;
            case ChoseType.SHARE_MEESSAGE:
                postResult(ChoseType.SHARE_MEESSAGE, data);
                break;
            case ChoseType.PUBACCOUNT_CARD:
                postResult(ChoseType.PUBACCOUNT_CARD, data);
                break;
            case ChoseType.CONF_ADD_MEMBRE:
                onOrderMeeting(data);
                break;
            case ChoseType.ADD_FRIEND:
                onAddContacts(data);
                break;
            case ChoseType.FORWARD_EDIT_MESSAGE:
                onForwardEditImage(data);
                break;
            case ChoseType.ADD_MEETING_MEMBER:
                onAddMeetingMember(data);
                break;
        }
    }

    private void onCreateGroupFromSingle(ArrayList<ElectionResultParcelable> data) {

        // The map is keyed by URI, so a greyed user who was also picked is stored once, with the
        // looked-up display name replacing the picker's name.
        Map<String, String> uriNames = dataChange(data);
        if (null != unSelList) {
            for (String uri : unSelList) {
                uriNames.put(uri, SystemUtil.searchDisplayName("", uri));
            }
        }

        createGroup(uriNames);

    }

    private void onCreateChat(ArrayList<ElectionResultParcelable> datas) {

        final Context context = MoaGlobalVarManager.getAppContext();
        UcsLog.d(TAG, "postResult onCreateChat list=" + datas);

        // A single pick opens a chat directly. A group id opens as chat type 1; any other id is
        // completed, e.g. "abc" becomes "sip:abc" and then gets SystemUtil.DOMAIN appended.
        if (datas.size() == 1) {
            ElectionResultParcelable p = datas.get(0);
            String chatName = p.getName();
            String chatUri = p.getId();
            int chatType = 0;
            if (chatUri.contains(SystemUtil.GROUP_DOMAIN)) {
                chatType = 1;
            } else {
                if (!chatUri.contains("sip:")) {// 不包含sip
                    chatUri = "sip:" + chatUri;
                }
                if (!chatUri.contains(SystemUtil.DOMAIN)
                        && !chatUri.contains(SystemUtil.GROUP_DOMAIN)) {// 不包含域名
                    chatUri += SystemUtil.DOMAIN;
                }
            }
            MessageHelper.startChatActivity(context, new ChatActivityIntent(chatUri, chatType, chatName));

        } else {
            // With several picks, the login user is removed first. For example, picking yourself
            // and one colleague leaves one entry, which opens a single chat instead of creating a
            // two-person group.
            Map<String, String> uriNames = dataChange(datas);
            if (uriNames.containsKey(LoginUtil.getLoginUserUri())) {//去除自己
                uriNames.remove(LoginUtil.getLoginUserUri());
            }
            if (uriNames.size() == 1) {//经过对自己的去除,然后如果只有一个成员,就会产生单聊
                Set<Map.Entry<String, String>> entrySet = uriNames.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    int chatType = 0;//单聊
                    String chatUri = entry.getKey();
                    String chatName = entry.getValue();

                    ChatActivityIntent intent = new ChatActivityIntent(chatUri, chatType, chatName);

                    MessageHelper.startChatActivity(context, intent);

                    break;
                }
            } else {// 否则调用创建群方法
                //数量大于1,都是产生群聊
                uriNames.put(LoginUtil.getLoginUserUri(), LoginUtil.getLoginUserName());
                createGroup(uriNames);
            }
        }

    }

    /**
     * Asks the group service to create the group. On success, opens the new group chat using the
     * "groupUri" bundle value with an empty name; a null bundle or a failure opens nothing.
     */
    private void createGroup(Map<String, String> uriNames) {
        final Context context = MoaGlobalVarManager.getAppContext();

        GroupOperateListener listener = new GroupOperateListener() {

            @Override
            public void onSuccess(Bundle bundle) {

                if (null != bundle) {
                    String chatUri = bundle.getString("groupUri");
                    int chatType = 1;//群聊
                    String chatName = "";

                    ChatActivityIntent intent = new ChatActivityIntent(chatUri, chatType, chatName);

                    MessageHelper.startChatActivity(context, intent);

                }
            }

            @Override
            public void onFailure(Bundle bundle) {

            }
        };

        MoaGroupService.getInstance().createGroup(uriNames, listener);
    }

    /**
     * Converts picker entries into a URI-to-name map and skips null entries. Group ids keep their
     * id and picker name. Bare ids get "sip:" and, if missing, the domain; their name is the
     * extras "nameCh" value, falling back to the picker name when empty or unparsable. Ids that
     * already contain "sip:" and are not groups keep their id with an empty name. When two entries
     * give the same URI, the later one wins.
     */
    private Map<String, String> dataChange(ArrayList<ElectionResultParcelable> datas) {

        Map<String, String> map = new HashMap<>(datas.size());

        for (ElectionResultParcelable data : datas) {

            String name = "";

            if (null == data) {
                continue;
            }

            String uri = data.getId();

            if (uri.contains(SystemUtil.GROUP_DOMAIN)) {
                name = data.getName();
            } else if (!uri.contains("sip:")) {// 不包含sip
                uri = "sip:" + uri;
                if (!uri.contains(SystemUtil.DOMAIN)) {// 不包含域名
                    uri += SystemUtil.DOMAIN;
                }

                JSONObject jsonObject;

                if (!TextUtils.isEmpty(data.getExtrasJson())) {
                    try {
                        jsonObject = new JSONObject(data.getExtrasJson());
                        name = jsonObject.optString(NAME_CH);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(name)) {
                    name = data.getName();
                }
            }

            map.put(uri, name);
        }

        return map;
    }

    private static final String NEW_DEPT_FULL_NAME = "newDeptFullName";
    private static final String NEW_DEPT_FULL_NAME_EN = "newDeptFullNameEn";

    /**
     * Mirrors dataChange's URI rules but builds department details. It prefers newDeptFullName
     * over deptFullName in each language and stores the "dept" value. When both the Chinese and
     * English names are empty, the picker name fills both.
     */
    private Map<String, DepartmentUtil> getDeptDataFromElectionResultParcelable(ArrayList<ElectionResultParcelable> datas) {

        Map<String, DepartmentUtil> map = new HashMap<>(datas.size());

        for (ElectionResultParcelable data : datas) {

            DepartmentUtil deptData = new DepartmentUtil();

            if (null == data) {
                continue;
            }

            String uri = data.getId();

            if (uri.contains(SystemUtil.GROUP_DOMAIN)) {
                deptData.setName(data.getName());
            } else if (!uri.contains("sip:")) {// 不包含sip
                uri = "sip:" + uri;
                if (!uri.contains(SystemUtil.DOMAIN)) {// 不包含域名
                    uri += SystemUtil.DOMAIN;
                }

                JSONObject jsonObject;

                if (!TextUtils.isEmpty(data.getExtrasJson())) {
                    try {
                        jsonObject = new JSONObject(data.getExtrasJson());
                        String name = jsonObject.optString(NAME_CH);
                        deptData.setName(name);
                        String nameEn = jsonObject.optString(NAME_EN);
                        deptData.setNameEn(nameEn);

                        String newDeptFullName = jsonObject.optString(NEW_DEPT_FULL_NAME);
                        String newDeptFullNameEn = jsonObject.optString(NEW_DEPT_FULL_NAME_EN);
                        String deptFullName = jsonObject.optString(DEPT_FULL_NAME);
                        String deptFullNameEn = jsonObject.optString(DEPT_FULL_NAME_EN);
                        if (TextUtils.isEmpty(newDeptFullName)) {
                            newDeptFullName = deptFullName;
                        }
                        deptData.setDeptName(newDeptFullName);
                        if (TextUtils.isEmpty(newDeptFullNameEn)) {
                            newDeptFullNameEn = deptFullNameEn;
                        }
                        deptData.setDeptNameEn(newDeptFullNameEn);
                        String dept = jsonObject.optString(DEPT_NAME);
                        deptData.setDept(dept);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(deptData.getName()) && TextUtils.isEmpty(deptData.getNameEn())) {//姓名如果都空了
                    deptData.setName(data.getName());
                    deptData.setNameEn(data.getName());
                }
            }

            map.put(uri, deptData);
        }

        return map;
    }

    /**
     * Normalizes each id into a SIP URI with a domain and builds a Roster entry with flag 0.
     * Unlike dataChange, ids already containing "sip:" still get the domain appended when no
     * domain is present.
     */
    private void onAddContacts(ArrayList<ElectionResultParcelable> datas) {
        List<Roster> list = new ArrayList<>();

        for (ElectionResultParcelable data : datas) {

            if (null == data) {
                continue;
            }

            String uri = data.getId();
            if (!uri.contains("sip:")) {// 不包含sip
                uri = "sip:" + uri;
            }
            if (!uri.contains(SystemUtil.DOMAIN)
                    && !uri.contains(SystemUtil.GROUP_DOMAIN)) {// 不包含域名
                uri += SystemUtil.DOMAIN;
            }

            String name = "";
            String nameEn = "";
            JSONObject jsonObject;

            if (!TextUtils.isEmpty(data.getExtrasJson())) {
                try {
                    jsonObject = new JSONObject(data.getExtrasJson());
                    name = jsonObject.optString(NAME_CH);
                    nameEn = jsonObject.optString(NAME_EN);

                    // Added inside the try, so an entry whose extras JSON fails to parse is left
                    // out of the contact list entirely.
                    list.add(new Roster(uri, name, nameEn, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                name = data.getName();

                list.add(new Roster(uri, name, nameEn, 0));
            }
        }

        // Posted even when the list is empty, e.g. when every selected entry was null.
        AddContactsChoseResultEvent event = new AddContactsChoseResultEvent(ChoseType.ADD_FRIEND, list);
        EventBus.getDefault().post(event);

        UcsLog.d(TAG, "postResult onAddContacts event =" + event);

    }

    private void onAddGroupMember(ArrayList<ElectionResultParcelable> data) {

        Map<String, String> uriNames = dataChange(data);

        // Adds the members to the group stored by addGroupMember; success and failure are only
        // logged.
        MoaGroupService.getInstance().addGroupMember(uriNames, sessionUri, new GroupOperateListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                UcsLog.i(TAG, "addGroupMember success");
            }

            @Override
            public void onFailure(Bundle bundle) {
                UcsLog.i(TAG, "addGroupMember failure");
            }
        });
    }

    private void onForwardMessage(ArrayList<ElectionResultParcelable> data) {

        postResult(ChoseType.FORWARD_MEESSAGE, data);

    }

    private void onSendNameCard(ArrayList<ElectionResultParcelable> data) {

        postResult(ChoseType.NAME_CARD, data);

    }

    private void onOrderMeeting(ArrayList<ElectionResultParcelable> data) {
        // Only entries with extras JSON become meeting members. userId keeps the raw picker id,
        // while userUri gets the normalized form from toUri.
        if (null != data && !data.isEmpty()) {
            //回传会议运营增员时使用
            String userId;
            String userName;
            String userNameEn;
            String userdeptName;
            String userdeptNameEn;
            String userUri;
            ArrayList<BookMeetingMember> bookMembers = new ArrayList<BookMeetingMember>();
            for (ElectionResultParcelable electionResultParcelable : data) {
                if (null == electionResultParcelable) {
                    continue;
                }

                if (!TextUtils.isEmpty(electionResultParcelable.getExtrasJson())) {
                    try {
                        JSONObject jsonObject = new JSONObject(electionResultParcelable.getExtrasJson());
                        userId = electionResultParcelable.getId();

                        userName = jsonObject.optString(NAME_CH);
                        userNameEn = jsonObject.optString(NAME_EN);
                        String newDeptFullName = jsonObject.optString(NEW_DEPT_FULL_NAME);
                        String newDeptFullNameEn = jsonObject.optString(NEW_DEPT_FULL_NAME_EN);
                        String deptFullName = jsonObject.optString(DEPT_FULL_NAME);
                        String deptFullNameEn = jsonObject.optString(DEPT_FULL_NAME_EN);
                        if (TextUtils.isEmpty(newDeptFullName)) {
                            newDeptFullName = deptFullName;
                        }
                        userdeptName = newDeptFullName;
                        if (TextUtils.isEmpty(newDeptFullNameEn)) {
                            newDeptFullNameEn = deptFullNameEn;
                        }
                        userdeptNameEn = newDeptFullNameEn;

                        BookMeetingMember bookMember = new BookMeetingMember(userId,
                                userName, userNameEn, userdeptName, userdeptNameEn);
                        userUri = toUri(electionResultParcelable);
                        bookMember.userUri = userUri;
                        bookMembers.add(bookMember);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // No event is posted when no entry had parsable extras, so the meeting screen then
            // receives nothing.
            if (bookMembers.size() > 0) {
                MeetingMemberEvent meetingMemberEvent = new MeetingMemberEvent(bookMembers, MeetingMemberEvent.TYPE.ADD_MEMBER);
                meetingMemberEvent.reqId = this.addMettingMemberReqId;
                EventBus.getDefault().post(meetingMemberEvent);
            }
        }
    }

    /**
     * Reuses dataChange on a one-element list to get the same normalized URI as the other
     * handlers. The caller has already skipped null entries, because a null would leave the map
     * empty and next() would throw.
     */
    private String toUri(ElectionResultParcelable p) {
        ArrayList<ElectionResultParcelable> one = new ArrayList<>();
        one.add(p);
        return dataChange(one).keySet().iterator().next();
    }

    private void onAddMeetingMember(ArrayList<ElectionResultParcelable> data) {

        Map<String, String> uriNames = dataChange(data);

        if (uriNames != null) {
            // Passes the normalized URI-to-name map to the group controller; the outcome is only
            // logged.
            GroupModuleController.getInstance().addMeetingMember(uriNames, new GroupOperateListener() {

                @Override
                public void onSuccess(Bundle bundle) {
                    UcsLog.i(TAG, "onAddMeetingMember success");
                }

                @Override
                public void onFailure(Bundle bundle) {
                    UcsLog.i(TAG, "onAddMeetingMember failure");
                }
            });

        }
    }

    /**
     * Builds the same event as postResult but wraps it in an EditImageEvent with the flag true.
     * Unlike postResult, it leaves sessionUri set afterwards.
     */
    public void onForwardEditImage(ArrayList<ElectionResultParcelable> datas) {

        Map<String, String> uriNames = dataChange(datas);
        Map<String, DepartmentUtil> deptData = getDeptDataFromElectionResultParcelable(datas);

        ChoseResultEvent event = new ChoseResultEvent(sessionUri);
        event.setType(ChoseType.FORWARD_EDIT_MESSAGE);
        event.setUriNames(uriNames);
        event.setData(data);
        event.setDeptData(deptData);

        EditImageEvent editImageEvent = new EditImageEvent(true, event);
        EventBus.getDefault().post(editImageEvent);
    }

    /**
     * Packs the normalized names, department details, stored session URI and stored payload into
     * one ChoseResultEvent for subscribers.
     */
    private void postResult(int type, ArrayList<ElectionResultParcelable> datas) {

        Map<String, String> uriNames = dataChange(datas);
        Map<String, DepartmentUtil> deptData = getDeptDataFromElectionResultParcelable(datas);

        ChoseResultEvent event = new ChoseResultEvent(sessionUri);
        event.setType(type);
        event.setUriNames(uriNames);
        // data here is the String field set by forwardMsg or forwardEditImage; the selection list
        // is the parameter datas.
        event.setData(data);
        event.setDeptData(deptData);

        EventBus.getDefault().post(event);

        UcsLog.d(TAG, "postResult event=" + event);

        // Clears only the session URI, so a later launcher that sets no session URI does not reuse
        // this one. The payload and greyed list stay until clearData.
        sessionUri = "";
    }

    /**
     * 选择界面,选过的东东,需要设置成灰色状态
     */
    public ArrayList<ElectionInitParcelable> getSelected() {
        UcsLog.d(TAG, "getSelected unSelList" + unSelList);

        if (null == unSelList || unSelList.isEmpty()) {
            return null;
        }

        ArrayList<ElectionInitParcelable> list = new ArrayList<>();

        for (String nullItem : unSelList) {
            ElectionInitParcelable ego = new ElectionInitParcelable(1, SystemUtil.getIdFromUri(nullItem), "");
            list.add(ego);
        }

        return list;
    }

    /**
     * Keys read from each picker entry's extras JSON; optString returns "" for any key that is
     * absent.
     */
    private static final String NAME_CH = "nameCh";
    private static final String NAME_EN = "nameEn";
    private static final String DEPT_FULL_NAME = "deptFullName";
    private static final String DEPT_FULL_NAME_CH = "deptFullNameCh";
    private static final String DEPT_FULL_NAME_EN = "deptFullNameEn";
    private static final String DEPT_NAME = "dept";

    /**
     * Undoes the side effects of a dismissed picker. A share clears the pending share bean; an
     * image-edit forward deletes the edited image file and its cached info, both identified by the
     * stored data string. Other types need no cleanup.
     */
    public void cancelResult(int type) {
        switch (type) {
            case ChoseType.SHARE_MEESSAGE:
                MessageHelper.setShareBean(null);
                break;
            case ChoseType.FORWARD_EDIT_MESSAGE:
                FileUtil.deleteEditImage(data);
                EditImageDataCache.deletEditImageInfo(data);
                break;
        }
    }
}
