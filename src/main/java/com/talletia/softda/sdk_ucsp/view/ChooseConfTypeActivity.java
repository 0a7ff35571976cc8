/*
 * Shows a translucent dialog for starting an audio or a video call from a chat whose room URI and
 * chat type come from the intent. Each option appears only when the current roster grants it, and
 * the labels switch between group-conference and single-call wording. A tap checks the permissions
 * for the chosen mode and then either opens group member selection or places a single call
 * directly.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

public class ChooseConfTypeActivity extends PermissionDialogActivity {
    private static final String TAG = "ChooseConfTypeActivity";
    private LinearLayout layoutMainBg;
    private LinearLayout llvConfVideo;
    private LinearLayout llvConfAudio;
    private TextView tvConfAudio, tvConfVideo;
    private String chatRoomUri;
    private int chatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_conf_type);
        layoutMainBg = findViewById(R.id.layout_main_bg);
        llvConfVideo = findViewById(R.id.llv_conf_video);
        llvConfAudio = findViewById(R.id.llv_conf_audio);
        tvConfAudio = findViewById(R.id.tv_conf_audio);
        tvConfVideo = findViewById(R.id.tv_conf_video);
        // Semi-transparent black backdrop behind the choice panel.
        layoutMainBg.setBackground(new ColorDrawable(Color.parseColor("#9c000000")));
        if (getIntent() != null) {
            chatRoomUri = getIntent().getStringExtra("key_chat_room_uri");
            chatType = getIntent().getIntExtra("key_chat_type", 0);
        }
        // This code only ever sets the options to VISIBLE, so with no roster, or a missing
        // capability, the layout's own visibility stands.
        Roster roster = PsModuleDatacache.getCurrentRoster();
        if (roster != null) {
            if (roster.isHasMobileCall()) {
                llvConfVideo.setVisibility(View.VISIBLE);
            }
            if (roster.isHasAudioCall()) {
                llvConfAudio.setVisibility(View.VISIBLE);
            }
        }
        // A chat type of 1 gets group labels; any other value, including the default 0, gets
        // single-call labels.
        if (chatType == 1) {
            tvConfAudio.setText(R.string.ucsp_group_conf);
            tvConfVideo.setText(R.string.ucsp_group_conf_video);
        } else {
            tvConfAudio.setText(R.string.start_audio_call);
            tvConfVideo.setText(R.string.start_video_call);
        }
    }

    public void confOnClick(View view) {
        // Nothing is started without a room URI; the tap then only dismisses the dialog.
        if ((view.getId() == R.id.llv_conf_video || view.getId() == R.id.llv_conf_audio) && !TextUtils.isEmpty(chatRoomUri)) {
            // Video maps to mode 2 and audio to mode 1, and the same value drives both the
            // permission check and the call.
            int mode = view.getId() == R.id.llv_conf_video ? 2 : 1;
            if (!checkConfPermissions(mode)) {
                return;
            }
            // Group rooms first go to member selection; any other URI gets a direct call.
            if (GroupModuleNameUtil.isMoaGroup(chatRoomUri)) {
                UcspManager.getInstance().chooseGroupCallMember(this, mode, chatRoomUri);
            } else {
                UcspManager.getInstance().createSingleCall(mode, chatRoomUri);
            }
            finish();
        }
        // Reached after every tap, including one that already called finish, and it also applies
        // the fade-out.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade-out.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
