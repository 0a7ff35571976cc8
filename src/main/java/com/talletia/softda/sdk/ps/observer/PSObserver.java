/*
 * Listener through which the SDK reports contact, roster, public-account, QR code, search and
 * chat-room setting results to the application. No method has a default body, so an implementer
 * must define every one of them. Several callbacks share one parameter type, so the method being
 * called, not the object, tells which operation a result belongs to. For example, set and cancel
 * both receive the same MuteSetResult, StarSetResult or TopSetResult.
 */
package com.talletia.softda.sdk.ps.observer;

import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.IsMOA;
import com.talletia.softda.sdk.ps.bean.MuteSetResult;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.StarSetResult;
import com.talletia.softda.sdk.ps.bean.TopSetResult;
import java.util.ArrayList;
import java.util.Map;


public interface PSObserver
{
    /**
     * The mute, star, top and auto-translate list notifications all pass the whole state as a
     * String-to-String map, not as result objects.
     */
    void onChatRoomMuteListNotify(Map<String, String> uris);

    /**
     * Set and cancel arrive with the same MuteSetResult type, so keep the two handlers apart to
     * tell the operations apart.
     */
    void onMuteSetCallback(MuteSetResult pMuteSetResult);

    void onMuteCancelCallback(MuteSetResult pMuteSetResult);

    void onChatRoomStarListNotify(Map<String, String> uris);

    void onStarSetCallback(StarSetResult pStarSetResult);

    void onStarCancelCallback(StarSetResult pStarSetResult);

    void onChatRoomTopListNotify(Map<String, String> uris);

    void onTopSetCallback(TopSetResult pTopSetResult);

    void onTopCancelCallback(TopSetResult pTopSetResult);

    /**
     * Translate set and cancel reuse TopSetResult, so its chatUriMap and callbackType also
     * describe translation changes.
     */
    void onTranslateCancelCallback(TopSetResult pTopSetResult);

    void onTranslateSetCallback(TopSetResult pTopSetResult);

    void onAudioToTextOperateNotify(MuteStarTopResult muteStarTopResult);

    void onChatRoomAutoTranslateListNotify(Map<String, String> autoTranslateSetting);

    void onGetQRCodeResultNotify(QRCodeResult pQRCodeResult);

    void onPersonalConfigNotify(int type, String version);

    void onSearchAddressBookFromITPResult(String reqId, int resultCode, String result);

    void onQueryQRCodeResultNotify(QRCodeResult pQRCodeResult);

    void onRosterLoadCacheNotify(RosterCacheNotifyResult pRosterCacheNotifyResult);

    void onSingleContactInfoArrived(Roster roster);

    void onSingleLogoPathArrived(Roster roster);

    void onContactListArrived(String userUri, ArrayList<String> uriList, ArrayList<Roster> rosters);

    /**
     * Add and remove share ContactNotifyResult, whose isMyOperate separates changes made on this
     * device from reported ones.
     */
    void onAddSingleContactResult(ContactNotifyResult pContactNotifyResult);

    void onRemoveSingleContactResult(ContactNotifyResult pContactNotifyResult);

    void onModifyMyPhotoResult(int resultCode, Roster roster);

    void onModifyMySignResult(int resultCode, Roster roster);

    void onAddOnePubAccountResult(boolean success, int result, PubAccount pubAccount);

    void onDeleteOnePubAccountResult(boolean success, int result, String pubAccId);

    void onSearchPubAccountResult(int beginPos, int count, ArrayList<PubAccount> pubAccountList);

    void onPubAccountMenuResultArrived(int resultCode, PubAccount pubAccount);

    void onPubAccountDetailResultArrived(int resultCode, PubAccount pubAccount);

    void onPubAccountListArrived(int resultCode, ArrayList<String> uriList, ArrayList<PubAccount> pubAccountList);

    /**
     * The three search callbacks take the same RosterQueryMattersNotifyPara, and each reads the
     * result list that matches its kind.
     */
    void onSearchGroup(RosterQueryMattersNotifyPara para);

    void onSearchPubacc(RosterQueryMattersNotifyPara para);

    void onSearchBusinessAcc(RosterQueryMattersNotifyPara para);

    void onCheckURIIsMOAResult(String reqId, int resultCode, ArrayList<IsMOA> isMOAArrayList);

    void onQueryVersionResult(int retcode, String jsonVersionStr);

}
