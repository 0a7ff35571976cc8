/*
 * Builds a full-width dialog pinned to the bottom of the screen that shows two five-column grids
 * of integer menu ids: an upper grid fed by basicData and a lower grid fed by hostData, split by a
 * divider row. The constructor sets up the window, fills the default ids, and then binds each list
 * to its adapter. Every public menu method edits one or both lists, hands them back through
 * setmData, and calls notifyDataSetChanged. Many of them also show or hide the lower grid and
 * divider together. Some methods patch the current lists, so their result depends on what ran
 * before; others clear the lists and rebuild a fixed set.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.adapter.MoreButtonHostMenuAdapter;
import com.talletia.softda.sdk_ucsp.adapter.MoreButtonMenuAdapter;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.sdk_ucsp.view.customview.StaticSlidingGridLayoutManager;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Methods that insert at fixed indexes rely on the list's current contents. Running one after a
 * method that shrank the list can change where the id lands, or make the insert fail.
 */
public class MoreButtonMenuSecondDialog extends Dialog{

    /**
     * Ids shown in the upper grid. The same list instance goes to the adapter constructor and to
     * every later setmData call, so the list order is the grid order.
     */
    ArrayList<Integer> basicData = new ArrayList<>();
    /**
     * Ids shown in the lower grid, handled the same way as basicData.
     */
    ArrayList<Integer> hostData = new ArrayList<>();

    RecyclerView basicMenuRecyclerView;
    RecyclerView hostMenuRecyclerView;
    MoreButtonMenuAdapter moreButtonMenuAdapter;
    MoreButtonHostMenuAdapter moreButtonHostMenuAdapter;

    /**
     * Kept for building the layout managers and adapters in initView, and for the activity check
     * in dismiss.
     */
    private Context context;

    /**
     * Divider between the two grids; every method that changes the lower grid's visibility gives
     * the divider the same visibility.
     */
    LinearLayout line;

    public MoreButtonMenuSecondDialog(@NonNull Context context) {
        super(context, R.style.meeting_more_dialog);
        // The content view is set before sizing. Width MATCH_PARENT, height WRAP_CONTENT and
        // bottom gravity make the dialog a full-width sheet whose height follows the grids.
        Window window = getWindow();
        window.setContentView(R.layout.video_meeting_more_button_second_dialog);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.AnimBottomLongTime);  //添加动画

        this.context = context;
        // initDate must run before initView, because the adapters are built around basicData and
        // hostData. context must be assigned first, because initView passes it to the layout
        // managers and adapters.
        initDate();
        initView();
    }

    private void initDate(){
        // Default upper ids run 0 to 5 in ascending order. notHostStyle rebuilds exactly this
        // sequence.
        basicData.add(0);
        basicData.add(1);
        basicData.add(2);
        basicData.add(3);
        basicData.add(4);
        basicData.add(5);

        hostData.add(6);
        hostData.add(7);
    }

    private void initView(){
        basicMenuRecyclerView = findViewById(R.id.first_fun_menu);
        hostMenuRecyclerView = findViewById(R.id.second_fun_menu);
        line = findViewById(R.id.dividing_line);

        // Five columns per row, so the six default ids fill one full row of five plus a second row
        // holding only id 5. setScrollEnabled(false) is applied to both grid managers.
        StaticSlidingGridLayoutManager layoutManager = new StaticSlidingGridLayoutManager(context,5);
        layoutManager.setScrollEnabled(false);
        basicMenuRecyclerView.setLayoutManager(layoutManager);
        moreButtonMenuAdapter = new MoreButtonMenuAdapter(context,basicData);
        basicMenuRecyclerView.setAdapter(moreButtonMenuAdapter);
        // One map is shared by both decorations and holds only a top offset of 20dp converted to
        // pixels. getItemOffsets therefore sets only outRect.top for each item in both grids.
        HashMap<String, Integer> spaceValueMap = new HashMap<>();
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, DisplayUtil.dip2px(20));
        basicMenuRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValueMap));

        StaticSlidingGridLayoutManager secondLayoutManager = new StaticSlidingGridLayoutManager(context,5);
        secondLayoutManager.setScrollEnabled(false);
        hostMenuRecyclerView.setLayoutManager(secondLayoutManager);
        moreButtonHostMenuAdapter = new MoreButtonHostMenuAdapter(context,hostData);
        hostMenuRecyclerView.setAdapter(moreButtonHostMenuAdapter);
        hostMenuRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValueMap));

    }
    /**
     * Fixes both grids at 515dp wide. The cast needs the grids' layout params to be
     * MarginLayoutParams, or it throws ClassCastException. It must run after initView, because it
     * reads the RecyclerView fields.
     */
    public void changeLandscape(){
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) basicMenuRecyclerView.getLayoutParams();
        marginLayoutParams.width = DisplayUtil.dip2px(515);
        basicMenuRecyclerView.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) hostMenuRecyclerView.getLayoutParams();
        marginLayoutParams.width = DisplayUtil.dip2px(515);
        hostMenuRecyclerView.setLayoutParams(marginLayoutParams);
    }
    /**
     * Undoes changeLandscape by setting both grids back to MATCH_PARENT width.
     */
    public void changePortrait(){
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) basicMenuRecyclerView.getLayoutParams();
        marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        basicMenuRecyclerView.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) hostMenuRecyclerView.getLayoutParams();
        marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        hostMenuRecyclerView.setLayoutParams(marginLayoutParams);
    }

    /*已点击设置按钮*/
    public void hadClickSettingButton() {
        // One-shot: only the first call while the stored flag is true clears it and redraws the
        // upper grid. Every later call finds the flag false and does nothing.
        if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
            PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            moreButtonMenuAdapter.notifyDataSetChanged();
        }
    }

    public void hadClickDelayTimeButton() {
        // Same one-shot pattern as hadClickSettingButton, but it redraws the lower grid instead of
        // the upper one.
        if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()){
            PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            moreButtonHostMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        // Closes the dialog first. beginHideView is called only when the dialog was built with a
        // UcspConferenceActivity; the instanceof test is already false for null.
        super.dismiss();
        if (context!=null && context instanceof UcspConferenceActivity){
            ((UcspConferenceActivity)context).beginHideView();
        }
    }

    public void videoToAudio(boolean isHost) {
        // The Integer cast makes ArrayList remove the value 3 rather than the item at index 3. If
        // 3 is absent, the list is unchanged.
        basicData.remove((Integer)3);
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    public void audioTovideo(boolean isHost) {
        // Puts 3 back at index 3, which needs at least three items already in the list. For
        // example, [0,1,2,4,5] becomes [0,1,2,3,4,5]. If 3 is already present, only the refresh
        // runs.
        if (basicData.contains(3)==false){
            basicData.add(3,3);
        }
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    //隐藏主持人菜单，并移除部分基础菜单项
    public void closeControl() {
        // The lower grid and divider are hidden, but hostData itself is left as it is.
        line.setVisibility(View.GONE);
        hostMenuRecyclerView.setVisibility(View.GONE);

        // Removes by value. From the defaults [0,1,2,3,4,5] this leaves [1,2,3]; any id already
        // missing is skipped without error.
        basicData.remove((Integer)4);
        basicData.remove((Integer)0);
        basicData.remove((Integer)5);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    //主持人样式：显示主持人菜单
    public void hostStyle() {
        // From the defaults this gives [0,1,2,3,4]. Unlike the preset methods, ids other than 5
        // are kept as they were.
        basicData.remove((Integer)5 );

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    //非主持人样式：还原基础菜单，隐藏主持人菜单
    public void notHostStyle() {
        // Clears first so repeated calls never duplicate ids, leaving exactly the default
        // sequence.
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(2);
        basicData.add(3);
        basicData.add(4);
        basicData.add(5);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    //从GAFragment进入时精简菜单
    public void isFromGAFragment() {
        // From the defaults the upper grid keeps only [0], and the lower list goes from [6,7] to
        // [7]. Visibility of the lower grid and divider is not changed.
        basicData.remove((Integer)3);
        basicData.remove((Integer)1);
        basicData.remove((Integer)2);
        basicData.remove((Integer)4);
        basicData.remove((Integer)5);
        hostData.remove((Integer)6);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();
    }
    //恢复菜单项3和6
    public void isNotFromGAFragment() {
        if (basicData.contains(3) == false){
            // 3 goes in at position 3, or at the end when the list holds fewer than three items.
            // For example, [0] becomes [0,3].
            basicData.add(Math.min(3, basicData.size()),3);
        }

        // 6 goes back at the front, so [7] becomes [6,7]. Index 0 is valid even when the list is
        // empty.
        if (hostData.contains(6) == false){
            hostData.add(0,6);
        }

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();
    }

    //预约会议才有的设置
    public void isAppintMentMeeting() {
        // Same front insertion as isNotFromGAFragment, but only the lower list is touched.
        if (hostData.contains(6) == false){
            hostData.add(0,6);
        }

        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();
    }

    //即时会议没有的设置
    public void isInstantMeeting() {
        // Removes the value 6, not index 6; the list is unchanged when 6 is absent.
        hostData.remove((Integer) 6);

        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();
    }

    //在禁视的时候切成视频，菜单项3放在第二位
    public void audioTovideoInShield(boolean isHost) {
        // Puts 3 second instead of fourth, so it needs at least one item present. For example, [1]
        // becomes [1,3] and [0] becomes [0,3].
        if (basicData.contains(3)==false){
            basicData.add(1,3);
        }
        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
    }

    //主持人语音界面
    public void groupHostAudio() {
        // This and the following methods clear both lists before filling them, so the result does
        // not depend on earlier calls. Checked across them: names containing Video or Vidoe
        // include id 3 and Audio names do not. Unshielded names include id 4 and Shielded ones do
        // not. appintment names give the lower list [6,7], and all others give [7].
        basicData.clear();
        basicData.add(0);
        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the same lists as groupHostAudio, [0] and [7]; the only difference is that the lower
     * grid and divider are hidden.
     */
    public void groupNotHostAudio() {

        basicData.clear();
        basicData.add(0);
        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();


        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    //主持人视频未禁视
    public void groupHostVideoUnshielded() {
        // Gives the upper grid [0,3,4] with the lower grid shown. Dropping 3 gives the matching
        // audio preset.
        basicData.clear();
        basicData.add(0);
        basicData.add(3);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    //主持人视频转语音未视禁
    public void groupHostVideoToAudioUnshielded() {
        // Gives [0,4], which is groupHostVideoUnshielded without 3.
        basicData.clear();
        basicData.add(0);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Gives upper [0,1,3,4] and lower [6,7], with the lower grid shown.
     */
    public void appintmentHostVidoeUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(3);
        basicData.add(4);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Gives [0,1,4] with lower [6,7].
     */
    public void appintmentHostAudioUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(4);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Same upper list as the appintment video preset, [0,1,3,4], but the lower list is only [7].
     */
    public void instantHostVidoeUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(3);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Gives [0,1,4] and [7].
     */
    public void instantHostAudioUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * Gives [0,3,4] and [7], the same lists as the host variant, but with the lower grid hidden.
     */
    public void groupNotHostVideoUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(3);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Gives [0,4] and [7], with the lower grid hidden.
     */
    public void groupNotHostVideoToAudioUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Only the non-host appintment presets end with 5: [0,1,3,4,5]. The lower list [6,7] is filled
     * even though it stays hidden.
     */
    public void appintmentNotHostVidoeUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(3);
        basicData.add(4);
        basicData.add(5);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [0,1,4,5] and [6,7], with the lower grid hidden.
     */
    public void appintmentNotHostAudioUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(4);
        basicData.add(5);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [0,1,3,4] and [7], with the lower grid hidden.
     */
    public void instantNotHostVidoeUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(3);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [0,1,4] and [7], with the lower grid hidden.
     */
    public void instantNotHostAudioUnshielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(1);
        basicData.add(4);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }



    /**
     * Gives [0,3] and [7] with the lower grid shown. Among the shielded presets, only the group
     * host ones show it.
     */
    public void groupHostVideoShielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(3);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Leaves the upper grid with the single id 0.
     */
    public void groupHostVideoToAudioShielded() {
        basicData.clear();
        basicData.add(0);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }
    /**
     * Starts with 1 instead of 0, giving [1,3] and [6,7]. The lower grid is hidden here even
     * though the name contains Host.
     */
    public void appintmentHostVidoeShielded() {
        basicData.clear();
        basicData.add(1);
        basicData.add(3);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1] and [6,7], with the lower grid hidden.
     */
    public void appintmentHostAudioShielded() {
        basicData.clear();
        basicData.add(1);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1,3] and [7], with the lower grid hidden.
     */
    public void instantHostVidoeShielded() {
        basicData.clear();
        basicData.add(1);
        basicData.add(3);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1] and [7], with the lower grid hidden.
     */
    public void instantHostAudioShielded() {
        basicData.clear();
        basicData.add(1);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Same lists as groupHostVideoShielded, [0,3] and [7], but the lower grid is hidden.
     */
    public void groupNotHostVideoShielded() {
        basicData.clear();
        basicData.add(0);
        basicData.add(3);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [0] and [7], with the lower grid hidden.
     */
    public void groupNotHostVideoToAudioShielded() {
        basicData.clear();
        basicData.add(0);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1,3] and [6,7], the same as the host variant.
     */
    public void appintmentNotHostVidoeShielded() {
        basicData.clear();
        basicData.add(1);
        basicData.add(3);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1] and [6,7], with the lower grid hidden.
     */
    public void appintmentNotHostAudioShielded() {
        basicData.clear();
        basicData.add(1);

        hostData.clear();
        hostData.add(6);
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1,3] and [7], with the lower grid hidden.
     */
    public void instantNotHostVidoeShielded() {
        basicData.clear();
        basicData.add(1);
        basicData.add(3);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Gives [1] and [7], with the lower grid hidden.
     */
    public void instantNotHostAudioShielded() {
        basicData.clear();
        basicData.add(1);

        hostData.clear();
        hostData.add(7);

        moreButtonMenuAdapter.setmData(basicData);
        moreButtonMenuAdapter.notifyDataSetChanged();
        moreButtonHostMenuAdapter.setmData(hostData);
        moreButtonHostMenuAdapter.notifyDataSetChanged();

        hostMenuRecyclerView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }



    /**
     * RecyclerView 通过代码设置条目间距
     */
    public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Holds the caller's map reference, not a copy, so changes made to the map later affect
         * offsets computed afterwards. A null map would throw on the first getItemOffsets call.
         */
        private HashMap<String,Integer> mSpaceValueMap = null;
        /**
         * The keys are compile-time constants, which lets initView read them through the class
         * name even though this is an inner class.
         */
        public static final String TOP_DECORATION = "top_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";
        public static final String RIGHT_DECORATION = "right_decoration";
        public RecyclerViewSpacesItemDecoration(HashMap<String,Integer> spaceValueMap) {
            this.mSpaceValueMap = spaceValueMap;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Each side is assigned only when its key maps to a non-null Integer, which is then
            // unboxed to int. For example, the map from initView sets top to the 20dp value and
            // never writes left, right or bottom.
            if (mSpaceValueMap.get(TOP_DECORATION) != null) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
            if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }
            if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }
            if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }
    }
}
