/*
 * Builds the calendar summary list's top bar for the current role and wires its buttons: settings,
 * memo list, visiting other calendars, a filter popup and a refresh spinner. init picks a layout
 * from the role, then sets up the refresh button and any activity-supplied left icon, and shows
 * the presenter's filter code as an icon. The refresh tap, startSyncAnimation and onSyncDataEvent
 * share isAnimation, isAutoRefresh and lastAnimationTime. A tap starts a rotating spinner and asks
 * the fragment to refresh, and a later sync event either stops the spinner or, on invalid data,
 * restarts it. init must run before startSyncAnimation or clickRefresh, because it is what assigns
 * rightSecondImage.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.ICalToolBarInit;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUnitTools;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.DatePickerPopWin;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.memo.MemoListActivity;

public class EventSummaryTopBarComponent {

    EventSummaryListFragment fragment ;
    /**
     * Taken from the fragment once, at construction. Fragment.getContext returns null while the
     * fragment is detached, and init's colour lookup would then fail, so build this only while the
     * fragment is attached.
     */
    Context mContext ;
    ZMailTopBar mTopBar ;
    ICalendarRole role ;
    final String TAG = "CalendarController";

    public EventSummaryTopBarComponent(EventSummaryListFragment fragment, ZMailTopBar topBar, ICalendarRole role) {
        this.fragment = fragment ;
        this.mContext = fragment.getContext() ;
        this.mTopBar = topBar ;
        this.role = role ;
    }

    public void init() {
        mTopBar.setViewTextColor(ZMailTopBar.TITLE_LOGO, ContextCompat.getColor(mContext,R.color.calendar_info));
        // Roles are tested in a fixed order: main, then visitor, then visitor-detail. Any other
        // role gets the admin layout.
        if(role.isMain()) {
            initTopBarByMainAccount();
        }  else if (role.isVisitor()) {
            initTopBarByVisitor();
        }  else if (role.isVisitorDetail()) {
            initTopBarByVisitorDetail();
        }else {
           initTopBarByAdmin();
        }

        // The refresh button is set up for every role, after the role layout.
        initTopBarRightSecondLogo(this.fragment, this.mTopBar);
        setCustomTopBar(this.mTopBar, this.fragment.getActivity());

        // For visitor and visitor-detail roles, setFilterType returns without touching the filter
        // icon.
        setFilterType(fragment.getPresenter().getEventFilterCode());
    }

    /**
     * False only between a refresh started here and the next sync result that is not HAS_INVALID.
     * While it is false, FAIL and NO_CHANGE results are logged.
     */
    protected boolean isAutoRefresh = true;
    /**
     * True while the spinner is considered running. Refresh taps are ignored until it clears or
     * the 30 s deadline passes.
     */
    protected boolean isAnimation = false;
    /**
     * HAS_INVALID starts a new spinner and refresh and returns early, so the spinner keeps going.
     * Every other code stops the spinner and sets isAutoRefresh back to true. Example: after a
     * tap, a FAIL result is logged because isAutoRefresh is false, then the spinner clears and the
     * flag resets.
     */
    public void onSyncDataEvent(CalendarSyncDataEvent dataEvent) {
        switch (dataEvent.getCode()) {
            case CalendarSyncDataEvent.SYNCDATA_FAIL:
                if (!isAutoRefresh) {
                    LogTools.i(TAG,"CalendarSyncDataEvent.SYNCDATA_FAIL");
                }
                break;
            case CalendarSyncDataEvent.SYNCDATA_NO_CHANGE:
                if (!isAutoRefresh) {
                    LogTools.i(TAG," CalendarSyncDataEvent.SYNCDATA_NO_CHANGE");
                }
                break;
            case CalendarSyncDataEvent.SYNCDATA_HAS_INVALID:
                isAnimation = true;
                startSyncAnimation();
                return;
            default:
                break;
        }

        cancelSyncAnimation();
        isAutoRefresh = true;
    }

    /**
     * Goes through the button's own listener, so the deadline, spinner and network checks apply
     * just as they do for a real tap.
     */
    void clickRefresh() {
        mTopBar.getView(ZMailTopBar.RIGHT_FIRST_LOGO).performClick();
    }
    
    /**
     * The null check lets sync events arrive before init without failing.
     */
    void cancelSyncAnimation(){
    	if(rightSecondImage!=null)rightSecondImage.clearAnimation() ;
    	isAnimation = false;
    }
    /**
     * Holds the view at the RIGHT_FIRST_LOGO slot, which is the refresh button. It is the view the
     * spinner rotates.
     */
    protected ImageView rightSecondImage;
    private void initTopBarRightSecondLogo(EventSummaryListFragment fragment, ZMailTopBar topbar) {
        topbar.setViewImageAndParameter(ZMailTopBar.RIGHT_FIRST_LOGO, R.drawable.bg_calendar_refresh,32,20);
        rightSecondImage = (ImageView) topbar.getView(ZMailTopBar.RIGHT_FIRST_LOGO) ;
        topbar.setViewOnClickListener(ZMailTopBar.RIGHT_FIRST_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {


                // lastAnimationTime holds a deadline 30 s after the last spinner start or reset.
                // Once the clock passes it, isAnimation is cleared so that a spinner
                // whose end was never reported cannot block refresh, and the deadline moves 30 s
                // ahead.
                long now = System.currentTimeMillis();
                // lastAnimationTime starts at 0, so the first tap always passes this check. It
                // clears isAnimation and sets the deadline to now + 30000 ms.
                if (now > lastAnimationTime) {
                    isAnimation = false;
                    LogTools.d(TAG, "手动设置isAnimation=false;");
                    lastAnimationTime = now + ANIMATION_INVALID_TIME;
                }
                if (isAnimation) {
                    return;
                }

                // When there is no connection, the tap stops here and no spinner or refresh
                // starts.
                if (!NetWorkUtil.netIsConnectWithToast(mContext)) {
                    LogTools.d(TAG, "没有网络");
                    return;
                }

                startSyncAnimation();
            }
        });
    }

    /**
     * 发起刷新，播放滚动动画
     * 动画结束后，isAnimatin = false
     * 如果一直没有收到同步数据消息，则30秒后手动isAnimatin = false
     */
    void startSyncAnimation(){
        // Requires init to have run, since the spinner is started on rightSecondImage without a
        // null check. A deadline 30 s after the returned start time replaces any pending one in
        // lastAnimationTime.
        lastAnimationTime = startViewAnimation(rightSecondImage, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
            }
        }) + ANIMATION_INVALID_TIME;
        // Marks this sync as started from here, so a FAIL or NO_CHANGE reply is logged by
        // onSyncDataEvent.
        isAutoRefresh = false;
        CalendarViewTracker.refresh(fragment.getRole());
        // The spinner starts before the fragment is asked to refresh, so a quick reply can still
        // stop it.
        fragment.onClickRefresh();
    }

    /**
     * Wall-clock deadline in milliseconds. It is written by startSyncAnimation and moved forward
     * by a tap that finds it already past.
     */
    private long lastAnimationTime;
    /**
     * 30 000 ms. This is the time after a spinner start before a tap may override a stale
     * isAnimation.
     */
    private final long ANIMATION_INVALID_TIME = 30 *  1000;

    /**
     * Visitors get only the back icon and title, plus the fragment's tip view. There are no
     * settings, memo or filter buttons.
     */
    private void initTopBarByVisitor() {
        fragment.visibleTipView();
        mTopBar.bulidBaseView(ZMailTopBar.LEFT_IMAGE_LOGO,ZMailTopBar.TITLE_LOGO);
        setEventRoleName( role.getDisplayName());
    }

    private void initTopBarByVisitorDetail() {
        mTopBar.bulidBaseView(ZMailTopBar.LEFT_IMAGE_LOGO,ZMailTopBar.TITLE_LOGO);
        setEventRoleName( role.getDisplayName());
    }

    /**
     * Unlike the main account, the admin layout puts the memo button in the RIGHT_THIRDLY slot and
     * has no visit-others button. The settings button and filter button are wired the same way.
     */
    private void initTopBarByAdmin(){
        mTopBar.bulidBaseView(ZMailTopBar.LEFT_IMAGE_LOGO,ZMailTopBar.TITLE_LOGO);
        initTopBarRightFirstLogo(mTopBar,fragment.getActivity());
        setEventRoleName( role.getDisplayName());

        mTopBar.setViewImageAndParameter(ZMailTopBar.RIGHT_THIRDLY_LOGO, R.drawable.ico_memo_enter, 32,21 );
        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_THIRDLY_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                CalendarViewTracker.enterMemo(fragment.getRole());
                MemoListActivity.launch(fragment.getContext());
            }
        });

        setFilterType(fragment.getPresenter().getEventFilterCode());

        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_FOURTHLY_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                fragment.showOrDismissPopFilter(v);
            }
        });
    }

    /**
     * The name is placed into the calendar_event_someone format string. The main account passes
     * its calendar_event_mine text through this same format.
     */
    void setEventRoleName(String roleName) {
        fragment.setEventRoleName(mContext.getString(R.string.calendar_event_someone, roleName));
    }

    private void initTopBarByMainAccount() {
        setEventRoleName(mContext.getString(R.string.calendar_event_mine));

        mTopBar.bulidBaseView(ZMailTopBar.LEFT_IMAGE_LOGO,ZMailTopBar.TITLE_LOGO);
        initTopBarRightFirstLogo(mTopBar, fragment.getActivity());
        initTopBarRightVisitOthers(mTopBar, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                fragment.dump2VisitOtherCalendar(v) ;
            }
        });
        // For the main account, the memo button sits in RIGHT_SECOND_LOGO, because
        // RIGHT_THIRDLY_LOGO holds the visit-others button.
        mTopBar.setViewImageAndParameter(ZMailTopBar.RIGHT_SECOND_LOGO, R.drawable.ico_memo_enter, 32,21);
        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_SECOND_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                CalendarViewTracker.enterMemo(fragment.getRole());
                MemoListActivity.launch(fragment.getContext());
            }
        });

        setFilterType(fragment.getPresenter().getEventFilterCode());

        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_FOURTHLY_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                fragment.showOrDismissPopFilter(v);
            }
        });

    }

    /**
     * Visitor and visitor-detail roles keep whatever icon is there. Codes other than UNHANDLE and
     * HANDLED, including unknown ones, show the "all" icon.
     */
    public void setFilterType(int filterType) {
        if(role.isVisitorDetail()){
            return ;
        }

        if(role.isVisitor()){
            return ;
        }

        switch (filterType) {
            case EventConsts.EVENT_FILTER_UNHANDLE:
                setFilterTypeWith(R.drawable.ic_calendar_top_filter_unhandle);
                break;
            case EventConsts.EVENT_FILTER_HANDLED:
                setFilterTypeWith(R.drawable.ic_calendar_top_filter_handled);
                break;
            default:
                setFilterTypeWith(R.drawable.ic_calendar_top_filter_all);
                break;
        }
    }

    /**
     * RIGHT_FOURTHLY_LOGO is the filter button, whose click toggles the filter popup.
     */
    void setFilterTypeWith(int resId){
        mTopBar.setViewImageAndParameter(ZMailTopBar.RIGHT_FOURTHLY_LOGO,resId,32,22);
    }

 /**
  * actionBar自定义标题
  *
  * @param mTopBar
  * @param activity
  */
public void setCustomTopBar(ZMailTopBar mTopBar,Activity activity) {
    // Only activities that implement ICalToolBarInit change the left side. A resource id of 0
    // keeps the current icon, and a null listener keeps the current handler.
    if (activity != null && activity instanceof ICalToolBarInit) {
        ICalToolBarInit iActionBar = (ICalToolBarInit) activity;
        if (iActionBar.toolBarLeftResId() != 0) {
            setActionBarLeftIcon(mTopBar, iActionBar.toolBarLeftResId());
        }
        if (iActionBar.toolBarLeftListener() != null) {
            setActionBarLeftListener(mTopBar,iActionBar.toolBarLeftListener());
        }
    }
}

    /**
     * 右侧显示其他人日程
     * @param mTopBar
     * @param onClick
     */
 public void initTopBarRightVisitOthers(ZMailTopBar mTopBar, ZMailTopBar.ButtonOnClick onClick) {
     // The visit-others button lives in the RIGHT_THIRDLY_LOGO slot. In the main-account layout,
     // the caller's click handler opens the fragment's visit-other-calendar flow.
     mTopBar.setViewImageAndParameter(ZMailTopBar.RIGHT_THIRDLY_LOGO, R.drawable.ico_top_visit_others, 32,22);
     mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_THIRDLY_LOGO,onClick);
   }

    /**
     * 初始化topBar标题
     * @param mTopBar, activity
     */
public void initTopBarTitleLogo(ZMailTopBar mTopBar, Activity activity,DatePickerPopWin.OnDatePickedListener onDatePickedListener) {
    // On a title tap, the date picker opens limited to CalendarUnitTools' min and max dates. Its
    // preselected date is the current title text with "-01" appended, so the title is expected to
    // read as a year and month.
    mTopBar.setViewOnClickListener(ZMailTopBar.TITLE_LOGO, new ZMailTopBar.ButtonOnClick() {
        @Override
        public void onClick(View v) {
            LogTools.d(TAG,"点击了title" + CalendarUnitTools.getMinDate().getYear() +"-->"+ CalendarUnitTools.getMaxDate().getYear());
            new DatePickerPopWin.Builder(activity, onDatePickedListener)
                    .viewTextSize(18)
                    .colorCancel(ContextCompat.getColor(activity, R.color.pop_cancle_color))
                    .colorConfirm(ContextCompat.getColor(activity, R.color.pop_confirm_color))
                    .minDate(CalendarUnitTools.getMinDate())
                    .maxDate(CalendarUnitTools.getMaxDate())
                    .dateChose(mTopBar.getViewText(ZMailTopBar.TITLE_LOGO) + "-01")
                    .build().showPopWin(activity);
        }
    });
}

    /**
     * 设置topBar左侧图标
     * @param mTopBar, iconId
     */
    void setActionBarLeftIcon(ZMailTopBar mTopBar, @DrawableRes int iconId) {

       if (mTopBar != null) {
           mTopBar.setViewImageAndParameter(ZMailTopBar.LEFT_IMAGE_LOGO, iconId,32,32);
       }
    }

    /**
     * 左侧返回键监听
     * @param mTopBar onClickListener
     */
    void setActionBarLeftListener(ZMailTopBar mTopBar, View.OnClickListener onClickListener) {
            if (mTopBar != null) {
                // The icon is set on LEFT_IMAGE_LOGO, but the click is registered on
                // LEFT_LAYOUT_LOGO. The wrapper skips the call when the listener is null.
                mTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO,new ZMailTopBar.ButtonOnClick() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
            }
    }


    // 右侧更多按钮，点击进入日历设置
    void initTopBarRightFirstLogo(ZMailTopBar mTopBar, Context context) {
        // The settings button uses the RIGHT_FIFTH_LOGO slot, not the first one.
        mTopBar.setViewImageAndParameter(ZMailTopBar.RIGHT_FIFTH_LOGO, R.drawable.bg_calendar_more, 32,22);
        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_FIFTH_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                CalendarSetActivity.startCalendarSetting(context);
            }
        });

    }

    /**
     * Rotates the view from 360 to 0 degrees about its centre. Each turn takes 600 ms, and 50
     * repeats give 51 turns, about 30.6 s, close to the 30 s deadline. Returns the wall-clock time
     * just after starting, which the caller turns into a deadline.
     */
    long startViewAnimation(ImageView imageView ,Animation.AnimationListener animationListener){
        RotateAnimation ra = new RotateAnimation(360, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        //spinner动画的过程
        ra.setDuration(600);
        ra.setRepeatCount(50);
        ra.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(ra);
        ra.setAnimationListener(animationListener);
        return System.currentTimeMillis() ;
    }
}
