/*
 * Presenter for choosing calendar authorization members. It changes the base picker only by
 * refusing search hits whose user ID already appears in the account's own list of members it has
 * granted access to, showing a toast instead of adding them.
 */
package cn.com.talletia.zmail.lib.calendar.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;

import java.util.List;

public class ChooseContactsWithAuthCheckPresenter extends ChooseContactsPresenter {
    static final String EXTRA_AUTH_TYPE = "extra_auth_type";
    String authType;

    public ChooseContactsWithAuthCheckPresenter(IChooseContract.View view) {
        super(view);
        LogTools.i("ChooseContactsWithAuthCheckPresenter", "constructor: "+presenterView);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        authType = intent.getStringExtra(EXTRA_AUTH_TYPE);
    }

    public static void startCalendarMemberSearchActivity(Context activity, String authType){
        final Intent intent = new Intent(activity, ChooseContactsActivity.class);
        intent.putExtra("extra_presenter", ChooseContactsWithAuthCheckPresenter.class.getName());
        // chooseType 7 turns off counters, typed addresses and public-group picks in the base
        // presenter, and isAddPerson makes completion return the list under "person".
        intent.putExtra("chooseType", 7);

        intent.putExtra("isAddPerson", true);
        activity.startActivity(AppTracker.injectTransId(intent, authType));
    }

    //校验所选联系人是否已经存在
    @Override
    public void searchItemOnClick(T_ZM_ContactInfo item) {
        // Contacts without a user ID skip the duplicate check and go straight to the base
        // handling.
        if (null == item || TextUtils.isEmpty(item.getUserID())){
            super.searchItemOnClick(item);
            return;
        }
        List<T_Auth_MemberInfo> memberInfoList = CalAuthMemberProvider.get(getAccountNo())
                .getMembersMe2Other();
        String account = item.getUserID();
        LogTools.i("ChooseContactsWithAuthCheckPresenter", "searchItemOnClick: "+item.Name);
        // A linear scan with an exact user ID match; the first hit stops the addition.
        for (T_Auth_MemberInfo member : memberInfoList) {
            if (account.equals(member.getUserID())){
                presenterView.showToast(R.string.toast_contact_exsits);
                return;
            }
        }
        super.searchItemOnClick(item);
    }


}
