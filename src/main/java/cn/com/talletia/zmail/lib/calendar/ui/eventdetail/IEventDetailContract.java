/*
 * Declares the contract between the event detail screen's model, view and presenter, plus int
 * constants they share. The Model, implemented by EventDetailModel, fetches and changes event
 * data. The View renders an event and reads edited values back from its widgets. The Presenter
 * receives the Intent, clicks and activity results and drives both. The View's
 * getEventInfoFromView and getRemindInfoFromView return the same types that Model.editEvent takes,
 * so an edit can flow from the widgets to the model.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventdetail;

import android.content.Context;
import android.content.Intent;

import cn.com.talletia.app.base.mvp.AppBasePresenter;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.IEventBasePresenterView;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetInviteInfoCallBack;

import java.util.List;

public interface IEventDetailContract {

    interface Model extends AppBasePresenter.Model{

        /**
         * Returns the invite list directly, while getEventInviteInfo delivers its result through a
         * callback. Both take the same event ID.
         */
        List<InviteInfo> getInviteInfoList(String eventID);

        void getEventInviteInfo(String eventID, IGetInviteInfoCallBack callBack);

        void getEventDetail(String eventID, IGetEventDetailCallBack iGetEventDetailCallBack);

        void deleteEvent(Context context,T_CAL_EventInfo eventInfo);

        void editEvent(T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo, String id, ICalendarOperateCallBack callBack);

        void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> info, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo);

        /**
         * Implementations may do nothing here. EventDetailModel writes only when the account role
         * is offline.
         */
        void updateSystemCalendar(T_CAL_EventInfo localEventInfo);

        T_CAL_EventInfo selectEventInfoForID(String id);

        T_CAL_RemindInfo selectRemindInfoForEID(String eID);
    }


    interface View extends IEventBasePresenterView {

        void initViewForEventInfo(T_CAL_EventInfo eventInfo);

        void showPermissionDialog(int permission, boolean sync);

        void showMoreOpearte();

        void setTextJoinContact(boolean isEdit, List<T_ZM_ContactInfo> favoriteList);

        void setTextNotifyContact(boolean isEdit,List<T_ZM_ContactInfo> favoriteList);

        int checkOutCodeCanCreative(String eventID);

        void setJoinContact(boolean hash,List<T_ZM_ContactInfo> list);

        void initReceiveBtn(T_CAL_EventInfo eventInfo, int type);

        void setConflictCountText(int conflictCount, int accountIndex);

        void showUiByType(T_CAL_EventInfo eventInfo, int type);

        void showEventTags(List<NoteTagInfo> eventInfo);

        void showOrHideReceiveOrRefuse(boolean b, int currentAccountIndex);

        void showViewForEditState(boolean editState, String eventID);


        void onViewTimeZone(T_CAL_EventInfo eventInfo,boolean sync);

        /**
         * 根据会议状态设置会议对应上下午的时间及信息。
         * @param editEventStart 编辑会议的开始时间
         * @param editEventEnd 编辑会议的结束时间
         */
        void initViewsForEventTime(EventTime editEventStart,EventTime editEventEnd);

        void initViewForMail(String mail);

        void trackEventView(IEventViewTracker eventViewTracker);

        void setBtnstatus(String status, int currentAccountIndex);

        boolean isForground();

        /**
         * Takes the prior event, both contact lists and the edit-state flag so the view can
         * produce a complete T_CAL_EventInfo from its widgets. It pairs with
         * getRemindInfoFromView, which needs the resulting event and the start and end EventTime.
         */
        T_CAL_EventInfo getEventInfoFromView(T_CAL_EventInfo oldEventInfo, List<T_ZM_ContactInfo> members, List<T_ZM_ContactInfo> notifyMembers, boolean isEditState);

        T_CAL_RemindInfo getRemindInfoFromView(T_CAL_EventInfo eventInfo,T_CAL_RemindInfo editRemindInfo,EventTime startTime,EventTime endTime);

        void showRefuseDialog();
    }

    interface Presenter extends IAccountInject {

         /**
          * Three distinct codes for the user's relation to an event. They sit outside the 5xx
          * range of the message codes below, so the two sets cannot collide.
          */
         int RELATION_CREATOR = 1001;
         int RELATION_JOIN = 1002;
         int RELATION_NOTIFY = 1003;

         void initData(Intent intent);

         T_CAL_EventInfo getEventInfo();

         void onActivityResult(int requestCode, int resultCode, Intent data);

         boolean onClickView(int id);

         void onClickCancelEvent();

         void onClickModifyRecord();

         boolean onCancelProgress();

         void handleConflictContact(final String TAG, final String mail, T_ZM_TimeZone currentTimeZone);

         void onClickCancel();

         void onToggleEditState();

         boolean isSyncWithParticipant();

         void receiveInvite();

         void refuseInvite();

         void onClickRefuse(String refuseReason);

         void clickJoinItem(android.view.View view, int position);

        /**
         * Has no parameters, while Model.deleteEvent needs a Context and an event, so both have to
         * come from the presenter's own state.
         */
        void deleteEvent();


        void onDestroy();
    }



    /**
     * Int codes shared across the screen. 540 to 549 form one block and TAKEUP_EVENT_ERROR sits
     * apart at 510, so check both before adding a new value to keep every code unique.
     */
    int CAN_EDIT_EVENT = 540;
    int CANNOT_EDIT_EVENT = 541;
    int CALENDAR_DATA_HAS_CHANGE = 542;
    int TAKEUP_EVENT_ERROR = 510;

    //接受会议成功
    int TAKEUP_EVENT_SUCCESS = 549;

    //查询出冲突与邀请函信息
    int SELECT_INVITEINFO_FINISH = 547;
    //从服务器获取冲突与邀请函信息
    int GET_INVITEINFO_FINISH = 546;


}
