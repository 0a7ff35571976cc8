/*
 * Acts as a blank dispatcher for choosing people: on its first start it reads the integer
 * CHOSE_TYPE extra and hands off to one of the GosUtil selection screens, passing itself and the
 * type, and for types 99–101 and 106–108 also the current selection held by the ChoseUtil
 * singleton. The chosen list comes back through onActivityResult, which passes it (or a cancel) to
 * ChoseUtil, then finishes the activity and calls ChoseUtil's clearData. ChoseUtil is thus state
 * shared across the hand-off and should hold any prior selection before this activity starts.
 */
package com.talletia.softda.appservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talletia.softda.R;
import com.talletia.softda.appservice.util.GosUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseUtil;

import java.util.ArrayList;

/**
 * description:选择控制器
 */

public class ChoseActivity extends Activity
{

    private Context          mContext;
    private static final String TAG ="ChoseActivity";
    private int               choseType;
    /**
     * Set on the first onStart, so coming back to this activity from the selection screen does not
     * launch that screen a second time.
     */
    private boolean           launched;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the selection screen is launched from onStart.
        setContentView(R.layout.activity_chose);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        UcsLog.d(TAG, "onResume");
        // onStart runs each time the activity becomes visible, but the selection screen is launched
        // only on the first start. A missing or unknown CHOSE_TYPE (default 0) goes
        // to the default branch and the activity finishes without showing anything.
        if (launched)
        {
            return;
        }
        launched = true;
        // Example: CHOSE_TYPE 107 and 100 both reach goAddMemberElection with the current
        // selection, while 102 and the forward types 103–105 and 109 are launched without any
        // prior selection.
        choseType = getIntent().getIntExtra("CHOSE_TYPE", 0);
        switch (choseType)
        {
            case 100:
            case 101:
                UcsLog.d(TAG, "onStart CREATE_GROUP_FROM_SINGLE");
                GosUtil.INSTANCE.goAddMemberElection(this, choseType, ChoseUtil.getInstance().getSelected());
                break;
            case 99:
                UcsLog.d(TAG, "onStart CREATE_CHAT");
                GosUtil.INSTANCE.goCreateChatElection(this, choseType, ChoseUtil.getInstance().getSelected());
                break;

            case 102:
                // 选择要分享的人
                GosUtil.INSTANCE.goSendNameCardElection(this, choseType);
                break;
            case 103:
            case 104:
            case 105:
            case 109:
                GosUtil.INSTANCE.goForwardElection(this, choseType);
                break;
            case 106:
            case 108:
                // 在会议中添加成员
                UcsLog.d(TAG, "onStart ADD_MEETING_MEMBER");
                GosUtil.INSTANCE.goAddMeetingMemberElection(this, choseType, ChoseUtil.getInstance().getSelected());
                break;
            case 107:
                // 添加联系人
                UcsLog.d(TAG, "onStart ADD_FRIEND");
                GosUtil.INSTANCE.goAddMemberElection(this, choseType, ChoseUtil.getInstance().getSelected());
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        UcsLog.d(TAG, "onStop");
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        UcsLog.d(TAG, "onRestart");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // A successful result that carries no intent skips this block and reaches only the finish
        // and clearData calls at the end.
        if (resultCode == Activity.RESULT_OK && intent != null)
        {
            ArrayList list = intent.getParcelableArrayListExtra("ELECTION_RESULTS");
            // A null or empty ELECTION_RESULTS list finishes at once and returns, so ChoseUtil is
            // not given a result and clearData is not reached on this path.
            if (list == null || list.isEmpty()){
                finish();
                return;
            }
            UcsLog.d(TAG,"onActivityResult list="+list);
            ChoseUtil.getInstance().onResultGOS(requestCode, list);
        }

        // A result code other than OK or CANCELED reaches neither ChoseUtil callback and only
        // finishes and clears below.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            ChoseUtil.getInstance().cancelResult(requestCode);
        }
        finish();
        ChoseUtil.getInstance().clearData();
    }

}
