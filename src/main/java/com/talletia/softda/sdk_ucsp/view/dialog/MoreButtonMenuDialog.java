/*
 * Shows a bottom-anchored, full-width menu of meeting actions and lets the caller set which items
 * and divider lines are visible. The caller supplies each item's click action through the setters.
 * A Boolean tag on the video/audio icon records the current mode, starts as true, and is flipped
 * by changeSwitchToAudioButtonTag, which also swaps the icon and label. Two first-use badges read
 * and clear flags held in PreferenceUtil, so a cleared badge stays hidden on later openings.
 * Several methods set whole groups of items for a given case, such as closeControl,
 * hideInGAFragment and isInGAFragment. Each of these leaves untouched any item it does not name,
 * so the result depends on the order of calls. Dismissing tells a UcspConferenceActivity host to
 * begin hiding its views.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;

public class MoreButtonMenuDialog extends Dialog {

    /**
     * Kept only so dismiss can reach the host activity.
     */
    private Context context;

    private LinearLayout chatButton;
    private LinearLayout applicationDelayButton;
    private LinearLayout applicationHostButton;
    private LinearLayout transferHostButton;
    /**
     * The obstacleFeedLine fields are filler views shown or hidden opposite to some buttons; the
     * caller keeps each pair in step through the methods below.
     */
    private LinearLayout dividingLine;
    private ImageView vidoeAudioChangeButton;
    private LinearLayout firstFunMenu;
    private LinearLayout secondFunMenu;
    private TextView videoAudioChangeText;
    private LinearLayout settingButton;
    private LinearLayout switchToAudioButton;
    private LinearLayout obstacleFeedLineFirst;
    private LinearLayout obstacleFeedLineScond;
    private LinearLayout obstacleFeedLineThird;
    private LinearLayout obstacleFeedLineFourth;
    private TextView settingNewTips;
    private TextView delayTimeNewTips;
    private LinearLayout shareTochatButton;
    private LinearLayout addParticButton;

    public MoreButtonMenuDialog(@NonNull Context context) {
        super(context, R.style.meeting_more_dialog);
        Window window = this.getWindow();
        window.setContentView(R.layout.video_meeting_more_button_dialog);//设置弹出框加载的布局
        // The height wraps the content, so the menu covers only the bottom of the screen and not
        // the whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);//设置弹出框大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);//设置弹出框位置
        window.setWindowAnimations(R.style.AnimBottom);

        this.context = context;

        chatButton = findViewById(R.id.btn_chant_in_meeting);
        switchToAudioButton = findViewById(R.id.iv_switch_to_audio);
        applicationDelayButton = findViewById(R.id.application_delay_btn);
        applicationHostButton = findViewById(R.id.application_host_btn);
        transferHostButton = findViewById(R.id.transfer_host_btn);
        dividingLine = findViewById(R.id.dividing_line);
        vidoeAudioChangeButton = findViewById(R.id.video_audio_btn);
        // The tag starts as true; checkSwitchToAudioButton casts it straight to boolean, so it
        // must always hold a Boolean.
        vidoeAudioChangeButton.setTag(true);
        firstFunMenu = findViewById(R.id.first_fun_menu);
        secondFunMenu = findViewById(R.id.second_fun_menu);
        videoAudioChangeText = findViewById(R.id.video_audio_change_text);
        settingButton = findViewById(R.id.setting_btn);
        obstacleFeedLineFirst = findViewById(R.id.obstacle_feed_line_first);
        obstacleFeedLineScond = findViewById(R.id.obstacle_feed_line_second);
        settingNewTips = findViewById(R.id.setting_new_tips);
        delayTimeNewTips = findViewById(R.id.delay_time_new_tips);
        shareTochatButton = findViewById(R.id.shareTochat);
        addParticButton = findViewById(R.id.addPartic);
        obstacleFeedLineThird = findViewById(R.id.obstacle_feed_line_third);
        obstacleFeedLineFourth = findViewById(R.id.obstacle_feed_line_fourth);
    }

    public void setAddParticButtonClickListener(View.OnClickListener listener) {
        addParticButton.setOnClickListener(listener);
    }

    /**
     * Sets only the click action; whether the share item shows is decided by isInGAFragment.
     */
    public void setShareTochatButtonClickListener(View.OnClickListener listener) {
        shareTochatButton.setOnClickListener(listener);
    }

    public void setChatButtonClickListener(View.OnClickListener listener) {
        chatButton.setOnClickListener(listener);
    }

    public void setSwitchToAudioButtonClickListener(View.OnClickListener listener) {
        switchToAudioButton.setOnClickListener(listener);
    }

    public void setApplicationDelayButtonClickListener(View.OnClickListener listener) {
        applicationDelayButton.setOnClickListener(listener);
    }

    public void setApplicationHostButtonClickListener(View.OnClickListener listener) {
        applicationHostButton.setOnClickListener(listener);
    }

    public void setTransferHostButtonClickListener(View.OnClickListener listener) {
        transferHostButton.setOnClickListener(listener);
    }

    public void  setSettingButtonClickListener(View.OnClickListener listener) {
        settingButton.setOnClickListener(listener);
    }

    /**
     * Returns the mode tag as it stands: true until the first call to
     * changeSwitchToAudioButtonTag, then it alternates.
     */
    public boolean checkSwitchToAudioButton() {
        if ((boolean) vidoeAudioChangeButton.getTag()) {
            return true;
        }
        return false;
    }

    /**
     * Flips the tag and sets the icon and label to match. Starting from true, the first call sets
     * false with the audio-to-video icon, and the second call sets true with the video-to-audio
     * icon. The tag lives on the icon, while the click listener sits on switchToAudioButton, so
     * the caller must call this from that listener.
     */
    public void changeSwitchToAudioButtonTag() {
        if (!(boolean) vidoeAudioChangeButton.getTag()) {
            vidoeAudioChangeButton.setImageResource(R.drawable.ic_switch_video_to_audio);
            videoAudioChangeText.setText(R.string.ucsp_switching_audio);
            vidoeAudioChangeButton.setTag(true);
        } else {
            vidoeAudioChangeButton.setImageResource(R.drawable.ic_switch_audio_to_video);
            videoAudioChangeText.setText(R.string.ucsp_switching_video);
            vidoeAudioChangeButton.setTag(false);
        }
    }

    /**
     * The delay item and the fourth filler line swap visibility, so one of the two always takes
     * that slot.
     */
    public void showApplicationDelayButton() {
        applicationDelayButton.setVisibility(View.VISIBLE);
        obstacleFeedLineFourth.setVisibility(View.GONE);
    }

    public void hideApplicationDelayButton() {
        applicationDelayButton.setVisibility(View.GONE);
        obstacleFeedLineFourth.setVisibility(View.VISIBLE);
    }

    public void showTransferHostButton() {
        transferHostButton.setVisibility(View.VISIBLE);
    }

    public void hideTransferHostButton() {
        transferHostButton.setVisibility(View.GONE);
    }

    public void showApplicationHostButton() {
        applicationHostButton.setVisibility(View.VISIBLE);
    }

    public void hideApplicationHostButton() {
        applicationHostButton.setVisibility(View.GONE);
    }

    public void hideVideoAudioChangeButton() {
        switchToAudioButton.setVisibility(View.GONE);
    }

    public void showVideoAudioChangeButton() {
        switchToAudioButton.setVisibility(View.VISIBLE);
    }

    public void showDividingLine() {
        dividingLine.setVisibility(View.VISIBLE);
    }

    public void hideDividingLine() {
        dividingLine.setVisibility(View.GONE);
    }

    public void showObstacleFeedLine() {
        obstacleFeedLineFirst.setVisibility(View.VISIBLE);
    }

    public void hideObstacleFeedLine() {
        obstacleFeedLineFirst.setVisibility(View.GONE);
    }

    public void showSecondFunMenu() {
        secondFunMenu.setVisibility(View.VISIBLE);
    }

    public void hideSecondFunMenu() {
        secondFunMenu.setVisibility(View.GONE);
    }

    public void changeLandscape() {
        // Both menus' parents must give them MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams firstMp = (ViewGroup.MarginLayoutParams) firstFunMenu.getLayoutParams();
        // Landscape gives both menus one fixed width, the value DisplayUtil.dip2px(515) returns,
        // instead of the full screen width.
        firstMp.width = DisplayUtil.dip2px(515);
        firstFunMenu.setLayoutParams(firstMp);

        ViewGroup.MarginLayoutParams secondMp = (ViewGroup.MarginLayoutParams) secondFunMenu.getLayoutParams();
        secondMp.width = DisplayUtil.dip2px(515);
        secondFunMenu.setLayoutParams(secondMp);
    }

    /**
     * Undoes changeLandscape by setting both menus back to full width.
     */
    public void changePortrait() {
        ViewGroup.MarginLayoutParams firstMp = (ViewGroup.MarginLayoutParams) firstFunMenu.getLayoutParams();
        firstMp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        firstFunMenu.setLayoutParams(firstMp);

        ViewGroup.MarginLayoutParams secondMp = (ViewGroup.MarginLayoutParams) secondFunMenu.getLayoutParams();
        secondMp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        secondFunMenu.setLayoutParams(secondMp);
    }

    /**
     * The badge shows while the stored flag is still true; hadClickSettingButton clears the flag.
     */
    public void checkFirstClickSetting() {
        if (!PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
            settingNewTips.setVisibility(View.GONE);
        } else {
            settingNewTips.setVisibility(View.VISIBLE);
        }
    }

    public void checkFirstClickDelayTime() {
        if (!PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
            delayTimeNewTips.setVisibility(View.GONE);
        } else {
            delayTimeNewTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag only while it is still true, so the write to preferences happens at most
     * once; later calls do nothing.
     */
    public void hadClickSettingButton() {
        if (PreferenceUtil.getMeetingNotifySettingButtonFirstTag()) {
            PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
            settingNewTips.setVisibility(View.GONE);
        }
    }

    public void hadClickDelayTimeButton() {
        if (PreferenceUtil.getMeetingDelayTimeButtonFirstTag()) {
            PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
            delayTimeNewTips.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog closes first, then the host gets the call; any other context skips it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if ( null != context && context instanceof UcspConferenceActivity) {
            ((UcspConferenceActivity) context).beginHideView();
        }
    }


    /**
     * Hides the switch item and shows the second filler line in its slot; the isHost argument is
     * not read.
     */
    public void videoToAudio(boolean isHost){
        switchToAudioButton.setVisibility(View.GONE);
        obstacleFeedLineScond.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the switch item and hides the filler line, the reverse of videoToAudio.
     */
    public void audioTovideo(boolean isHost){
        switchToAudioButton.setVisibility(View.VISIBLE);
        obstacleFeedLineScond.setVisibility(View.GONE);
    }

    public void showObstacle(){
        obstacleFeedLineFirst.setVisibility(View.VISIBLE);
        obstacleFeedLineScond.setVisibility(View.VISIBLE);
    }
    /**
     * The switch item's visibility is read but never changed here, so the second filler line fills
     * its slot only when an earlier call has already hidden it. The method hides the settings,
     * add-participant, host-request and second-menu items without restoring them.
     */
    public void closeControl(){
        obstacleFeedLineThird.setVisibility(View.VISIBLE);
        obstacleFeedLineFirst.setVisibility(View.VISIBLE);
        if(switchToAudioButton.getVisibility() == View.GONE){
            obstacleFeedLineScond.setVisibility(View.VISIBLE);
        }else{
            obstacleFeedLineScond.setVisibility(View.GONE);
        }
        dividingLine.setVisibility(View.GONE);
        secondFunMenu.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        addParticButton.setVisibility(View.GONE);
        applicationHostButton.setVisibility(View.GONE);
    }
    /**
     * Returns true only when all five items checked here are GONE, which means none of those items
     * is on show.
     */
    public boolean isOpenMenu(){
        if(switchToAudioButton.getVisibility() == View.GONE
                && applicationHostButton.getVisibility() == View.GONE
                && settingButton.getVisibility() == View.GONE
                && shareTochatButton.getVisibility() == View.GONE
                && addParticButton.getVisibility() == View.GONE
        ){
            return true;
        }
        return false;
    }


    /**
     * Shows the add-participant and host-request items and hides the switch item along with its
     * filler line; items this method does not name keep their visibility.
     */
    public void hideInGAFragment(){
        switchToAudioButton.setVisibility(View.GONE);
        addParticButton.setVisibility(View.VISIBLE);
        applicationHostButton.setVisibility(View.VISIBLE);
        obstacleFeedLineScond.setVisibility(View.GONE);
    }

    /**
     * Hides five action items and shows all four filler lines in their slots; the chat,
     * transfer-host and add-participant items keep their visibility.
     */
    public void isInGAFragment(){
        applicationDelayButton.setVisibility(View.GONE);
        switchToAudioButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        shareTochatButton.setVisibility(View.GONE);
        applicationHostButton.setVisibility(View.GONE);
        obstacleFeedLineThird.setVisibility(View.VISIBLE);
        obstacleFeedLineFirst.setVisibility(View.VISIBLE);
        obstacleFeedLineScond.setVisibility(View.VISIBLE);
        obstacleFeedLineFourth.setVisibility(View.VISIBLE);

    }





}
