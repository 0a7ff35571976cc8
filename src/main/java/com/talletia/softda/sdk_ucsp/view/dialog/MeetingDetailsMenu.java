/*
 * Draws a full-screen overlay view, used in place of a dialog, holding the meeting details card
 * plus a start and end time line. A finger lifted on the overlay outside the card, or the close
 * button, hides the overlay. That path runs the host hooks and posts MeetingTitleEvent(1) on the
 * default EventBus. The setters display values and cache them for copyDetail. copyDetail builds a
 * multi-line summary only when the subject, number and time are all set.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.event.MeetingTitleEvent;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MeetingDetailsMenu extends FrameLayout implements View.OnTouchListener {

    private Context context;
    private TextView meetingInitiator, conferenceNumberTextView, conferencePasswordTextView;
    private ImageView copyDetailsButton, closeDetailsButton;
    /**
     * confNameShow is filled by setMeetingInitiatorContent and used as the subject line when
     * copying.
     */
    private String conferenceNumber, conferencePassword ,meetingStartAndEndTime, confNameShow;
    private RelativeLayout detailMenu;
    private TextView startAndEndTime;
    public MeetingDetailsMenu(Context context) {
        this(context, null);
    }

    public MeetingDetailsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MeetingDetailsMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //整个View占满屏
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //消费事件防止穿透, 默认为false,当为false时, 手指触摸到该View, 事件会穿透到下一层的View
        setClickable(true);
        //对该View设置触摸监听
        setOnTouchListener(this);
        // createView must run before setOnClick, because setOnClick uses the button fields that
        // createView binds.
        addView(createView());
        setOnClick();
    }

    private View createView() {
        // Inflating with this as parent but not attached gives the root FrameLayout params from
        // the XML; it is added just below.
        View view = LayoutInflater.from(context).inflate(R.layout.video_meeting_details, this, false);
        view.setVisibility(View.VISIBLE);
        detailMenu = view.findViewById(R.id.detail_menu);
        // The cast needs FrameLayout params on detail_menu; the top margin places the card 46dp
        // below the top.
        LayoutParams lp = (LayoutParams) detailMenu.getLayoutParams();
        lp.setMargins(0, DisplayUtil.dip2px(46.0f), 0, 0);
        detailMenu.setLayoutParams(lp);
        //消费事件防止contentView穿透, 触摸控件外层的View, menu会消失.触摸control时, view不消费事件,事件继续传递给父节点控件
        detailMenu.setClickable(true);
        meetingInitiator = view.findViewById(R.id.meeting_initiator);
        conferenceNumberTextView = view.findViewById(R.id.conference_number_text);
        conferencePasswordTextView = view.findViewById(R.id.conference_password_text);
        copyDetailsButton = view.findViewById(R.id.copy_details_btn);
        closeDetailsButton = view.findViewById(R.id.close_details_btn);
        startAndEndTime = view.findViewById(R.id.conference_start_end_time);
        return view;
    }

    private void setOnClick() {
        copyDetailsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDetail();
            }
        });
        closeDetailsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close runs the same three steps as lifting a finger on the overlay.
                setVisibility(View.GONE);
                afterGoneBehavior();
                EventBus.getDefault().post(new MeetingTitleEvent(1));
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The clickable card consumes its own touches, so only an ACTION_UP on the overlay outside
        // the card hides it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setVisibility(View.GONE);
            afterGoneBehavior();
            EventBus.getDefault().post(new MeetingTitleEvent(1));
        }
        //继续分发事件
        return false;
    }

    public void copyDetail() {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Subject, number and time must all be non-empty, or nothing is copied and no toast shows.
        // For example, subject "Weekly", number "123", password "456" and time "10:00-11:00" copy
        // the subject prefix plus "Weekly", then "123*456" and "10:00-11:00" on separate lines.
        if (clipboardManager != null && (!TextUtils.isEmpty(conferenceNumber)) & (!TextUtils.isEmpty(confNameShow)&(!TextUtils.isEmpty(meetingStartAndEndTime)))) {
            if (!TextUtils.isEmpty(conferencePassword)) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                        context.getString(R.string.conf_meeting_detail_meeting_subject) + confNameShow + "\n" + conferenceNumber + "*" + conferencePassword + "\n" + meetingStartAndEndTime));
            } else {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, context.getString(R.string.conf_meeting_detail_meeting_subject) + confNameShow + "\n" + conferenceNumber + "\n" + meetingStartAndEndTime));
            }
            // Unlike MeetingDetailsDialog, the toast appears only after something was actually
            // copied.
            ToastUtil.showToast(context, R.string.chat_text_copied);
        }
    }

    public void setMeetingInitiatorContent(String content) {
        meetingInitiator.setText(content);
        // The initiator text also serves as the subject name that copyDetail requires.
        confNameShow = content;
    }

    public void setConferenceNumberTextViewContent(String content) {
        conferenceNumberTextView.setText(content);
        this.conferenceNumber = content;
    }

    public void setConferencePasswordTextViewContent(String content) {
        conferencePasswordTextView.setText(context.getString(R.string.str_meeting_uscp_details_password) + content);
        // The shown text gets a prefix, while the cached password stays raw for the copied
        // "number*password" line.
        this.conferencePassword = content;
    }

    public void setStartAndEndTimeContent(String time) {
        startAndEndTime.setText(time);
        this.meetingStartAndEndTime = time;
    }
    /**
     * Public, so code that hides the overlay another way can run the same host hooks.
     */
    public void afterGoneBehavior(){
        if (context != null && context instanceof UcspConferenceActivity) {
            ((UcspConferenceActivity) context).setIconToTvVideoTitle();
            ((UcspConferenceActivity) context).beginHideView();
        }
    }
}
