/*
 * Runs a contact picker that keeps three selection lists, cilist, copyCIList and carbonCopyCIList,
 * and shows one of them at a time according to flagTabView (1, 2 or 3). initData fills those lists
 * and the mode flags from the launching Intent, so it must run before the other calls. Search
 * hits, group picks, typed addresses, child-screen results and deletions change the list of the
 * active tab, then refresh the counter and the chip view through presenterView. onCompleteChoose
 * and onBackPressed return the lists in an Intent handed to the view; in group mode the members
 * are sent to a group-creation action instead.
 */
package cn.com.talletia.zmail.lib.calendar.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;
import cn.com.talletia.lib.zm.module.contact.enums.ContactsType;
import cn.com.talletia.lib.zm.module.contact.group.GroupRestrictionUtil;
import cn.com.talletia.lib.zm.module.contact.group.IGroupRestrictionManeger;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.IPermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.PermissionDialog;
import cn.com.talletia.lib.zm.module.contact.utils.ContactUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChooseContactsPresenter extends BaseCalendarAccountCommonPresenter<IChooseContract.View> implements IChooseContract.Presenter{

    /**
     * Set by initData to true when the active tab's list is null or empty. When it is false,
     * onContactChange asks the view to wrap its content.
     */
    protected boolean generalContactsBottomIsopenFlag = false;
    /**
     * Cleared, along with isEnableTopTitleCount, when the launching Intent carries a "type" extra.
     * It is passed to the view with every chip refresh.
     */
    protected boolean isEnableDelete = true;
    protected boolean isEnableTopTitleCount = true;
    /**
     * Selects the active list: 1 for cilist, 2 for copyCIList, 3 for carbonCopyCIList. For any
     * other value, getCurrentCIList returns a new empty list that the presenter does not keep.
     */
    private int flagTabView = 1;
    private boolean isVip = false;
    private boolean isGroup = false;
    private boolean isPerson = false;
    /**
     * The value 7 turns off the top counter, free-typed addresses and public-group picks.
     */
    private int chooseType;
    private List<T_ZM_ContactInfo> cilist;
    private List<T_ZM_ContactInfo> copyCIList;
    private List<T_ZM_ContactInfo>carbonCopyCIList;
    private String groupName;
    ArrayList<String> filterAccNos;
    /**
     * Parses the JSON contact strings in convertString2Contact.
     */
    final TypeToken typeToken = new TypeToken<List<T_ZM_ContactInfo>>() {
    };
    /**
     * Cleared by initTabView when chooseType is 7, and checked when a public-group search hit is
     * clicked.
     */
    private boolean isSupportPubGroup = true;

    public ChooseContactsPresenter(IChooseContract.View presenterView) {
        super(presenterView);
    }


    /**
     * initData reads the filter list from the extras Bundle under "filterAccNo". The presenter
     * class name is added only when it is non-empty.
     */
    public static Intent launchIntent(Activity context, boolean isAddPerson, int chooseType, ArrayList<String> filterAccNo, String presenterName) {
        Intent intent = new Intent(context, ChooseContactsActivity.class);
        intent.putExtra("isAddPerson", isAddPerson);
        intent.putExtra("chooseType", chooseType);
        Bundle b1 = new Bundle();
        b1.putStringArrayList("filterAccNo", filterAccNo);
        intent.putExtras(b1);
        if (!TextUtils.isEmpty(presenterName)){
            intent.putExtra("extra_presenter", presenterName);
        }
        return intent;
    }

    /**
     * Defaults to adding people with chooseType 6.
     */
    public static void launchForResult(Activity context, ArrayList<String> filterAccNo) {
        launchForResult(context, true, 6, filterAccNo);
    }

    public static void launchForResult(Activity context, boolean isAddPerson, int chooseType, ArrayList<String> filterAccNo) {
        launchForResult(context, isAddPerson, chooseType, filterAccNo, null);
    }

    public static void launchForResult(Activity context, boolean isAddPerson, int chooseType, ArrayList<String> filterAccNo, Class presenter) {
        Intent intent = launchIntent(context, isAddPerson, chooseType, filterAccNo, presenter == null ? null : presenter.getName());
        // Callers must match request code 505 in their own onActivityResult.
        context.startActivityForResult(intent, 505);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Intent intent) {
        // Resets state, so cilist and filterAccNos are non-null even when the Intent is null.
        generalContactsBottomIsopenFlag = false;
        filterAccNos = new ArrayList<String>(0);
        cilist = new ArrayList<>();
        if (null != intent) {
            isVip = intent.getBooleanExtra("vip", false);
            isGroup = intent.getBooleanExtra("Group", false);
            isPerson = intent.getBooleanExtra("isAddPerson", false);
            // chooseType defaults to 4 and the tab defaults to 1 when the extras are absent.
            chooseType = intent.getIntExtra("chooseType", 4);
            flagTabView = intent.getIntExtra("Flag", 1);
            if (isGroup) {
                groupName = intent.getStringExtra("groupName");
            }
            Bundle bundle = intent.getExtras();
            if (null != bundle){
                if (bundle.containsKey("filterAccNo")) {
                    filterAccNos = bundle.getStringArrayList("filterAccNo");
                }
                if (bundle.containsKey("ciList")) {
                    // These casts are unchecked; whatever list the caller stored is used as-is and
                    // later changed in place.
                    cilist = (List<T_ZM_ContactInfo>) bundle.getSerializable("ciList");
                }
                if (bundle.containsKey("copyciList")) {
                    copyCIList = (List<T_ZM_ContactInfo>) bundle.getSerializable("copyciList");
                }
                if (bundle.containsKey("carbon_copy_ciList")) {
                    carbonCopyCIList = (List<T_ZM_ContactInfo>) bundle.getSerializable(
                                    "carbon_copy_ciList");
                }
                // Replaces null lists with empty ones so that the addAll calls below and later
                // additions do not hit null.
                initContactList();
                String type = intent.getStringExtra("type");
                // With a "type" extra, JSON strings stored under the INBOX, COPY and SECRET keys
                // are appended to the three lists, and the active tab follows the type. An unknown
                // type keeps the "Flag" value. Deletion and the title count are then turned off.
                if (!StringUtil.isEmpty(type)){
                    cilist.addAll(convertString2Contact(bundle, ContactsType.INBOX.toString()));
                    copyCIList.addAll(convertString2Contact(bundle, ContactsType.COPY.toString()));
                    carbonCopyCIList.addAll(convertString2Contact(bundle, ContactsType.SECRET.toString()));
                    if (ContactsType.INBOX.toString().equals(type)){
                        flagTabView = 1;
                    }else if(ContactsType.COPY.toString().equals(type)){
                        flagTabView = 2;
                    }else if(ContactsType.SECRET.toString().equals(type)){
                        flagTabView = 3;
                    }
                    isEnableDelete = false;
                    isEnableTopTitleCount = false;

                }
                presenterView.initViewWithType(isVip, isPerson, isGroup, type);
            }
            // Example: opening on tab 2 with an empty copy list sets the bottom flag to true.
            List<T_ZM_ContactInfo> currCIList = getCurrentCIList();
            generalContactsBottomIsopenFlag = currCIList == null || currCIList.isEmpty();
            presenterView.initGeneralContactsList(generalContactsBottomIsopenFlag);
        }
    }

    /**
     * Returns the presenter's own list, so removing or adding through the result changes the
     * stored selection.
     */
    private List<T_ZM_ContactInfo> getCurrentCIList(){
        List<T_ZM_ContactInfo> currList = new ArrayList<>();
        switch (flagTabView) {
            case 1:
                currList = cilist;
                break;
            case 2:
                currList = copyCIList;
                break;
            case 3:
                currList = carbonCopyCIList;
                break;
        }
        return currList;
    }

    private void initContactList() {
        if (cilist == null) {
            cilist = new ArrayList<>();
        }
        if (copyCIList == null) {
            copyCIList = new ArrayList<>();
        }
        if (carbonCopyCIList == null) {
            carbonCopyCIList = new ArrayList<>();
        }
    }

    /**
     * Returns the parsed list, or an empty LinkedList when the key is missing, the string is empty
     * or parsing yields nothing.
     */
    private List<T_ZM_ContactInfo> convertString2Contact(Bundle bundle, String key) {
        List<T_ZM_ContactInfo> contacts = new LinkedList<>();
        if (bundle.containsKey(key)) {
            String ret = bundle.getString(key);
            if (!StringUtil.isEmpty(ret)) {
                List<T_ZM_ContactInfo> list = ViewsUtil.parseStringToList(ret, typeToken, new Gson());
                if (!ViewsUtil.isEmpty(list)) {
                    contacts = list;
                }
            }
        }
        return contacts;
    }

    /**
     * 返回所选联系人
     */
    @Override
    public void onBackPressed() {
        // Uses the same keys as a plain completion, with the active tab number as the result code.
        Intent ret = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cilist", (Serializable) cilist);
        bundle.putSerializable("copyCIList", (Serializable) copyCIList);
        bundle.putSerializable("carbonCopyCIList",
                (Serializable) carbonCopyCIList);
        ret.putExtras(bundle);
        presenterView.onChooseResult(flagTabView, ret);
    }

    /**
     * 选择返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child screen returns its list under "CIlist", and resultCode 1–3 picks the list it
        // replaces wholesale, not merged. A missing list replaces the selection with an empty one.
        // Other result codes leave the lists as they are but still redraw.
        if (null != data) {
            List<T_ZM_ContactInfo> cilistTemp = new ArrayList<>();
            Bundle bundle = data.getExtras();
            if (null != bundle && null != bundle.getSerializable("CIlist")) {
                cilistTemp = (List<T_ZM_ContactInfo>) bundle.getSerializable("CIlist");
            }
            switch (resultCode) {
                case 1:
                    flagTabView = 1;
                    cilist = cilistTemp;
                    break;
                case 2:
                    flagTabView = 2;
                    copyCIList = cilistTemp;
                    break;
                case 3:
                    flagTabView = 3;
                    carbonCopyCIList = cilistTemp;
                    break;
                default:
                    break;
            }
            initTabView();
        }

        // Request code 5 restarts the search whether or not data came back.
        if (requestCode == 5){
            presenterView.onSearchTrigger();
        }
    }

    /**
     * 删除联系人
     * @param contactData
     */
    @Override
    public void doDelContact(T_ZM_ContactInfo contactData) {
        // List.remove(Object) matches by equals and removes only the first match. Unlike an
        // addition, this does not clear the search input or close the popup.
        List<T_ZM_ContactInfo> currCIList = getCurrentCIList();
        currCIList.remove(contactData);
        setChooseNumText();
        addFriendView(currCIList);
    }

    /**
     * 设置所添加联系人个数
     */
    private void setChooseNumText() {
        // Example: 2 recipients, 1 copy and 0 secret copies give initTopChooseText(flag, tab, 2,
        // 1, 0). A null list counts as 0.
        if (7 == chooseType){
            return;
        }
        int num1 = 0;
        if (null != cilist && !cilist.isEmpty()) {
            num1 = cilist.size();
        }
        int num2 = 0;
        if (null != copyCIList && !copyCIList.isEmpty()) {
            num2 = copyCIList.size();
        }
        int num3 = 0;
        if (null != carbonCopyCIList && !carbonCopyCIList.isEmpty()) {
            num3 = carbonCopyCIList.size();
        }

        presenterView.initTopChooseText(isEnableTopTitleCount, flagTabView, num1, num2, num3);
    }

    /**
     * 动态添加选中联系人
     * @param contactInfos 联系人列表
     */
    @Override
    public void doAddContactInfos(List<T_ZM_ContactInfo> contactInfos) {
        // ContactUtil merges the new contacts while dropping duplicates. A null argument adds
        // nothing but still refreshes the view.
        if (null != contactInfos) {
            List<T_ZM_ContactInfo> addInfos = contactInfos;
            switch (flagTabView) {
                case 1:
                    new ContactUtil().addContactsInfoAndRemoveSame(cilist, addInfos);
                    break;
                case 2:
                    new ContactUtil().addContactsInfoAndRemoveSame(copyCIList, addInfos);
                    break;
                case 3:
                    new ContactUtil().addContactsInfoAndRemoveSame(carbonCopyCIList, addInfos);
                    break;
                default:
                    break;
            }
        }
        onContactChange(generalContactsBottomIsopenFlag, getCurrentCIList());
    }


    /**
     * 搜索结果
     */
    @Override
    public void onSearchRsult(String query, List<T_ZM_ContactInfo> rstSearchList) {
        // Only when nothing matched, and only outside VIP mode and chooseType 7, is the query
        // tried as a free-typed email address.
        if (!isVip && 7 != chooseType) {
            if (ViewsUtil.isEmpty(rstSearchList)) {
                if (addOtherMailAddress(query)) {
                    presenterView.dismissPopwindow();
                }
            }
        }
    }

    /**
     * Builds a contact whose name and user ID are both the email address. The view is refreshed
     * only if the list grew, but the method returns true for tabs 1–3 even when the address was
     * already there, so the popup still closes. Example: entering the same address twice adds it
     * once, and both calls return true.
     */
    private boolean addOtherMailAddress(String query) {
        boolean ret = false;
        // String.valueOf turns a null query into the text "null", so a null query goes through the
        // email check as that text instead of throwing.
        if (CheckEmail.isValidEmail(String.valueOf(query))) {
            T_ZM_ContactInfo ci = new T_ZM_ContactInfo();
            ci.setEmail(query);
            ci.setName(ci.getEmail());
            ci.setUserID(ci.getEmail());
            List<T_ZM_ContactInfo> toList = null;
            initContactList();
            switch (flagTabView) {
                case 1:
                    toList = cilist;
                    int size = cilist.size();
                    addContactInfoAndRemoveSame(toList, ci);
                    if (size != cilist.size()) {
                        setChooseNumText();
                        addFriendView(cilist);
                    }
                    ret = true;
                    break;
                case 2:
                    toList = copyCIList;
                    int size1 = copyCIList.size();
                    addContactInfoAndRemoveSame(toList, ci);
                    if (size1 != copyCIList.size()) {
                        setChooseNumText();
                        addFriendView(copyCIList);
                    }
                    ret = true;
                    break;
                case 3:
                    toList = carbonCopyCIList;
                    int size2 = carbonCopyCIList.size();
                    addContactInfoAndRemoveSame(toList, ci);
                    if (size2 != carbonCopyCIList.size()) {
                        setChooseNumText();
                        addFriendView(carbonCopyCIList);
                    }
                    ret = true;
                    break;
                default:
                    break;
            }
            presenterView.clearSearchInput();
        }
        return ret;
    }


    /**
     * 添加联系人结果展示到指定pane
     * @param cilist 联系人列表
     */
    private void addFriendView(List<T_ZM_ContactInfo> cilist) {
        ((IChooseContract.View) presenterView).addFriendView(isEnableDelete, cilist);
    }

    /**
     * 完成选择
     */
    @Override
    public void onCompleteChoose() {
        // Modes are checked in the order VIP, group, person, then the default, so only the first
        // matching mode acts.
        LogTools.i("ChooseVip", "点击完成了" + isVip);
        if (isVip) {
            // VIP mode needs a network connection. Without one it stops after telling the view.
            if (!NetWorkUtil.netIsConnect(getContext())) {
                presenterView.handleNetworkResult();
                return;
            }
            presenterView.hideLoadingView();

            postAsync(new Runnable() {
                @Override
                public void run() {
                    List<T_ZM_ContactInfo_VIP> list = JsonUtil.fromJson(JsonUtil.toJson(cilist)
                            , new TypeToken<List<T_ZM_ContactInfo_VIP>>() {
                            });

                    List<T_ZM_ContactInfo_VIP> vipList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        T_ZM_ContactInfo_VIP ci = list.get(i);
                        if (ci.isVIP()) {
                            continue;
                        }
                        ci.setVIP(true);
                        ci.setEnabledFlag("Y");
                        vipList.add(ci);
                    }
                }
            });
        } else if (isGroup) {
            // Group mode passes the selected user IDs, minus the user's own account, to the
            // group-creation action as one comma-separated string.
            postAsync(new Runnable() {
                /**
                 * 新建讨论群部分，在群主界面的群成员管理里，点击新增成员
                 * 通过moa-UC组件提供好的接口
                 */
                @Override
                public void run() {
                    //群聊
                    Intent intent = new Intent("com.talletia.moa.action.CREATE_GROUP");

                    // The current time in milliseconds, sent as text, serves as the message ID.
                    long msgId = System.currentTimeMillis();
                    intent.putExtra("MSG_ID", msgId + "");
                    String selfAccountNo = getCurrMailAccount().getUserInfo().getUserNO();
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < cilist.size(); j++) {
                        String accountNo = cilist.get(j).getUserID();
                        if (!selfAccountNo.equals(accountNo)) {
                            list.add(accountNo.trim());
                        }
                    }
                    // Example: IDs ["u1", "u 2"] print as "[u1, u 2]", removing spaces gives
                    // "[u1,u2]", and cutting the brackets gives "u1,u2". Spaces inside an ID are
                    // removed as well.
                    String string = list.toString();
                    string = string.replace(" ", "");
                    string = string.substring(1, string.length() - 1);
                    LogTools.i("ChooseGroup", "替换后的String--->string::" + string);
                    intent.putExtra("GROUP_MEMBER_LIST", string.trim());
                    intent.putExtra("groupName", groupName);
                    getContext().startActivity(intent);
                }

            });
            // The screen finishes as soon as the work is posted, without waiting for it to run.
            presenterView.finish();
        } else if (isPerson) {
            // Person mode returns only cilist, under "person", with chooseType as the result code.
            LogTools.i(TAG, "添加人员操作");
            Intent ret = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("person",(Serializable)  cilist);
            ret.putExtras(bundle);
            presenterView.onChooseResult(chooseType, ret);
        } else {
            Intent ret = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cilist", (Serializable) cilist);
            bundle.putSerializable("copyCIList", (Serializable) copyCIList);
            bundle.putSerializable("carbonCopyCIList",
                    (Serializable) carbonCopyCIList);
            ret.putExtras(bundle);
            presenterView.onChooseResult(flagTabView, ret);
        }

    }

    /**
     * Shows a toast and returns false when public groups are not supported.
     */
    protected boolean checkSupportPubGroup(){
        if (!isSupportPubGroup){
            presenterView.showToast(R.string.not_support_pu_group);
            return false;
        }
        return true;
    }

    /**
     * 搜索结果点击
     * @param item
     */
    @Override
    public void searchItemOnClick(T_ZM_ContactInfo item) {
        // A public-group contact is added directly only when the account's group-restriction
        // module grants permission. Otherwise a dialog explains why, both of its buttons only
        // close the popup, and nothing is added.
        if(null != item){
            LogTools.jsonI("GroupRestrictionInfo","搜索点击数据::",JsonUtil.toJson(item));
	    	/*先判断是否有群权限，如果有群权限则直接添加
	    	 * 如果无群权限则弹出无群权限提示*/
            if(ConfigList.isGroupPermissionUsed() && GroupRestrictionUtil.isPulGroupContactInfo(item)){
                if (!checkSupportPubGroup()){
                    return;
                }
                if(ModuleManager.get(getCurrMailAccount(), IGroupRestrictionManeger.class)
                        .isHasGroupPermissionContactInfo(item)){
                    addContactAddress(item);
                } else {
                    String message = String.format(
                            getString(R.string.group_permission_one_msg), item.getDisplayNameInListWithLanuage());
                    IPermissionDialog iPermissionDialog = new IPermissionDialog() {
                        @Override
                        public void cancleOnClick() {
                            dismissPopwindow();
                        }

                        @Override
                        public void sureOnClick() {
                            dismissPopwindow();
                        }
                    };
                    PermissionDialog.showNoGroupPermissionDialog(
                            (Activity) getContext(),
                            message,
                            iPermissionDialog);
                }
            }else{
                addContactAddress(item);
            }
        }

    }

    /**
     * The parameters hide the fields of the same name. Refreshes the counter and the chips, wraps
     * content only when the bottom panel is closed, then clears the search input and closes the
     * popup.
     */
    public void onContactChange(boolean generalContactsBottomIsopenFlag,
                                List<T_ZM_ContactInfo> cilist) {
        setChooseNumText();
        addFriendView(cilist);
        if (!generalContactsBottomIsopenFlag) {
            ((IChooseContract.View) presenterView).onSetWrapContent(generalContactsBottomIsopenFlag, cilist);
        }
        presenterView.clearSearchInput();
        dismissPopwindow();
    }



    @Override
    public void clickContactBottomOpen(boolean generalContactsBottomIsopenFlag) {
        // Stores the new panel state before the view re-lays out the current tab's list.
        this.generalContactsBottomIsopenFlag = generalContactsBottomIsopenFlag;
        ((IChooseContract.View) presenterView).onSetWrapContent(
                this.generalContactsBottomIsopenFlag,
                getCurrentCIList());
    }

    @Override
    public void searchMyGroupItemOnClick(List<T_ZM_ContactInfo> cilist) {
        // Contacts picked from a group are merged like any multi-selection.
        doAddContactInfos(cilist);
    }

    @Override
    public void searchNetError() {
        presenterView.handleNetworkResult();
    }

    @Override
    public void removeContactForJoinList(int position) {

    }

    @Override
    public void onChangeMember(String authType, T_Auth_MemberInfo memberInfo) {

    }

    @Override
    public void onAddMember(String authType, T_Auth_MemberInfo memberInfo) {

    }

    @Override
    public void onDelete(String authType, T_Auth_MemberInfo memberInfo) {

    }

    private List<T_ZM_ContactInfo> addContactInfoAndRemoveSame(List<T_ZM_ContactInfo> dstToList,
                                                               T_ZM_ContactInfo addCi) {
        if (StringUtil.isEmpty(addCi.getEmail())) {
            return dstToList;
        }
        if (dstToList != null) {
            boolean isExist = false;
            for (int i = 0; i < dstToList.size(); i++) {
                if (StringUtil.isEmpty(dstToList.get(i).getEmail())){
                    continue;
                }
                if (dstToList.get(i).getEmail().equals(addCi.getEmail())) {
                    isExist = true;
                }
            }
            if (!isExist) {
                dstToList.add(addCi);
            }
        }
        return dstToList;
    }


    /**
     * When flagTabView is outside 1–3, nothing is added, but the view is still refreshed with an
     * empty list.
     */
    private void addContactAddress(T_ZM_ContactInfo item) {
        if (null != item){
            switch (flagTabView) {
                case 1:
                    addContactInfoAndRemoveSame(cilist, item);
                    break;
                case 2:
                    addContactInfoAndRemoveSame(copyCIList, item);
                    break;
                case 3:
                    addContactInfoAndRemoveSame(carbonCopyCIList, item);
                    break;
            }
            onContactChange(generalContactsBottomIsopenFlag, getCurrentCIList());
        }
    }

    /**
     * 关闭弹窗
     */
    void dismissPopwindow() {
        presenterView.dismissPopwindow();
    }

    /**
     * Redraws the whole tab: counter, chips and the view model built from the active list. With
     * chooseType 7 it also turns off public-group support for the rest of the session.
     */
    void initTabView(){
        if (7 == chooseType) {
            this.isSupportPubGroup = false;
        }
        setChooseNumText();
        addFriendView(getCurrentCIList());
        presenterView.initViewWith(IChooseContract.ViewDataModel.from(getCurrentCIList(),
                chooseType,
                flagTabView,
                generalContactsBottomIsopenFlag));
    }

    @Override
    public ArrayList<String> getFitlerAccNo() {
        return filterAccNos;
    }

    @Override
    public int getChooseType() {
        return chooseType;
    }

    @Override
    public void clickContactReceive() {
        // Does nothing when tab 1 is already active. Switching tabs redraws through initTabView,
        // and the other two tab handlers work the same way.
        if (flagTabView != 1){
            flagTabView = 1;
            initTabView();
        }
    }

    @Override
    public void clickContactCopy() {
        if (flagTabView != 2){
            flagTabView = 2;
            initTabView();
        }
    }

    @Override
    public void clickContactCarbon() {
        if (flagTabView != 3){
            flagTabView = 3;
            initTabView();
        }
    }

    @Override
    public void calendarAuthPermission(boolean handlerSuccess, T_ZM_ContactInfo contactInfo) {
    }

}
