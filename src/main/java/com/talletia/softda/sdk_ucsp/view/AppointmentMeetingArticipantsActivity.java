/*
 * Shows the participants of a meeting being booked as a searchable list, either read-only or with
 * checkboxes for choosing members. Callers launch it through the static startArticipantsActivity,
 * which fills the shared static mData that initData then hands to the adapter and the search view.
 * All coordination with the rest of the app goes through EventBus MeetingMemberEvent: ADD_MEMBER
 * events append members, OK posts SELECT_MEMBER with the chosen list, and cancel or back posts
 * DEL_MEMBER for the members added on this screen. Registration in onCreate must come before
 * initData so that the screen's own SELECT_ACTION post reaches it, and onDestroy unregisters it.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk_ucsp.adapter.MeetingParticipantAdapter;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.sdk_ucsp.view.customview.ArticipantsSearchView;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.chose.ChoseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentMeetingArticipantsActivity extends UcsActivity implements View.OnClickListener {
    private ListView mRecyclerView;
    private TextView tvCancel;
    private TextView tvOk;
    private ArticipantsSearchView searchView;
    /**
     * Shared by the static launcher and the instance; it is cleared and refilled on every launch,
     * so a second launch replaces the list under any instance still open.
     */
    private static List<BookMeetingMember> mData = new ArrayList<>();
    /**
     * Members that arrived through ADD_MEMBER on this screen, kept so that cancel or back can post
     * them as DEL_MEMBER.
     */
    private List<BookMeetingMember> doNewAddList = new ArrayList<>();
    private ImageView btnBack;
    private ImageView ivSearchClear;
    /**
     * False means read-only mode, which is also the default when the extra is missing.
     */
    private boolean showCheckBox;
    private MeetingParticipantAdapter itemAdapter;
    public static final String SHOW_CHECK_BOX = "SHOW_CHECK_BOX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_participants);
        EventBus.getDefault().register(this);
        initWidget();
        initData();
    }

    /**
     * The members are copied into mData with addAll, so later changes to the caller's list do not
     * reach it, but the member objects are shared; result must not be null.
     */
    public static void startArticipantsActivity(Activity context, List<BookMeetingMember> result, boolean isShowCheckBox) {
        mData.clear();
        mData.addAll(result);
        Intent intent = new Intent(context, AppointmentMeetingArticipantsActivity.class);
        intent.putExtra(SHOW_CHECK_BOX, isShowCheckBox);
        context.startActivity(intent);
    }

    /**
     * Opens the list in read-only mode.
     */
    public static void startArticipantsActivity(Activity context, List<BookMeetingMember> result) {
        startArticipantsActivity(context, result, false);
    }

    private void initWidget() {
        TextView textView = findViewById(R.id.tv_title_name);
        textView.setText(R.string.conf_appointment_meeting_participants);
        mRecyclerView = findViewById(R.id.lv_participants);
        showCheckBox = getIntent().getBooleanExtra(SHOW_CHECK_BOX, false);
        tvOk = findViewById(R.id.btn_ok);
        btnBack = findViewById(R.id.btn_back);
        tvCancel = findViewById(R.id.btn_cancel);
        ivSearchClear = findViewById(R.id.search_celar);
        ivSearchClear.setOnClickListener(this);
        ivAddMember = findViewById(R.id.iv_add_member);
        ivAddMember.setOnClickListener(this);
        // OK starts disabled and is enabled only by dealEvent.
        tvOk.setEnabled(false);
        // Read-only mode shows only the back button, hiding OK, add and cancel.
        if (!showCheckBox) {
            tvOk.setVisibility(View.GONE);
            ivAddMember.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        searchView = findViewById(R.id.search);
        findViewById(R.id.rl_search_member).setOnClickListener(view -> searchView.showEditText());
    }

    private void initData() {
        itemAdapter = new MeetingParticipantAdapter(this, showCheckBox);
        mRecyclerView.setAdapter(itemAdapter);
        itemAdapter.setData(mData, true);
        // The callback receives the filtered list and the keyword; the clear icon is visible only
        // while the keyword is non-empty.
        searchView.setSearchData(mData, (list, keyword) -> {
            itemAdapter.setSearchWork(keyword);
            itemAdapter.setData(list, false);
            if (TextUtils.isEmpty(keyword)) {
                ivSearchClear.setVisibility(View.GONE);
            } else {
                ivSearchClear.setVisibility(View.VISIBLE);
            }
        });
        // The subscriber runs on the main thread and is already registered, so this post reaches
        // dealEvent at once, after itemAdapter exists, and sets the OK label to the current chosen
        // count.
        EventBus.getDefault().post(new MeetingMemberEvent(null, MeetingMemberEvent.TYPE.SELECT_ACTION));
    }
    private ImageView ivAddMember;
    @Override
    public void onClick(View view) {
        // Cancel asks other subscribers to drop the members added here before closing.
        if (view.getId() == R.id.btn_cancel) {
            if (doNewAddList.size() > 0) {
                EventBus.getDefault().post(new MeetingMemberEvent(doNewAddList, MeetingMemberEvent.TYPE.DEL_MEMBER));
            }
            AppointmentMeetingArticipantsActivity.this.finish();
        } else if (view.getId() == R.id.btn_back) {
            AppointmentMeetingArticipantsActivity.this.finish();
        } else if (view.getId() == R.id.btn_ok) {
            TimePickerUtils.setViewClickableDelayed(tvOk, false);
            // The adapter's chosen members go out as SELECT_MEMBER, then the screen closes.
            List<BookMeetingMember> result = itemAdapter.getChooseList();
            EventBus.getDefault().post(new MeetingMemberEvent(result, MeetingMemberEvent.TYPE.SELECT_MEMBER));
            AppointmentMeetingArticipantsActivity.this.finish();
        } else if (view.getId() == R.id.iv_add_member) {
            ArrayList<String> configUseridList = new ArrayList<>();
            // At 192 members or more the add action does nothing, and the early return also skips
            // hiding the keyboard.
            if (mData.size() >= 192) {
                return;
            }
            // The user ids of everyone already listed are passed to orderMeeting together with an
            // empty string.
            for (BookMeetingMember member : mData) {
                configUseridList.add(member.userId);
            }
            ChoseUtil.getInstance().orderMeeting("", configUseridList);
        } else if (view.getId() == R.id.search_celar) {
            // Clearing the text returns early, so the keyboard is not hidden for this tap.
            searchView.inputText.setText("");
            return;
        }
        // Every other branch ends by hiding the soft keyboard.
        toggleSoftInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(MeetingMemberEvent event) {
        // Ignores events that arrive before initData has built the adapter.
        if (itemAdapter == null) {
            return;
        }
        if (event.mType == MeetingMemberEvent.TYPE.ADD_MEMBER) {
            // A batch is rejected whole if it would pass 192: with 190 members, 3 more give 193
            // and none are added, while 2 more give exactly 192 and are accepted.
            if (mData.size() + event.list.size() > 192) {
                return;
            }
            mData.addAll(event.list);
            // New members are marked as chosen, the list is redrawn, and they are recorded in
            // doNewAddList so cancel or back can undo them.
            itemAdapter.addChoseList(event.list);
            itemAdapter.setData(mData, false);
            doNewAddList.addAll(event.list);
            List<BookMeetingMember> result = itemAdapter.getChooseList();
            tvOk.setEnabled(true);
            // The label shows the adapter's chosen count through the conf_common_ok_count format.
            tvOk.setText(String.format(getString(R.string.conf_common_ok_count), result.size()));
        } else if (event.mType == MeetingMemberEvent.TYPE.SELECT_ACTION) {
            List<BookMeetingMember> result = itemAdapter.getChooseList();
            tvOk.setEnabled(true);
            tvOk.setText(String.format(getString(R.string.conf_common_ok_count), result.size()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also undoes the additions; the super call still lets back close
        // the screen.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && doNewAddList.size() > 0) {
            EventBus.getDefault().post(new MeetingMemberEvent(doNewAddList, MeetingMemberEvent.TYPE.DEL_MEMBER));
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Only hides the keyboard from the search field's window; it never shows it.
     */
    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) searchView.inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.inputText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
