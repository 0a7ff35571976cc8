/*
 * Base activity that logs its lifecycle callbacks and holds selection state shared by subclasses:
 * a list of chosen friends, a limit of 250, a current tab index and a group URI. Each override
 * logs first, then calls the superclass.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.os.Bundle;

import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

/** 
 * Controller的处理基类
 * 
 */
public class BaseFragmentActivity extends UcsActivity
{
    public final static String TAG = "BaseFragmentActivity";
    /**
     * Stays null until onCreate assigns the activity itself.
     */
    private Context mContext = null;
    protected boolean isIntercepter = true;
    public ArrayList<FriendItem> selectUserList = new ArrayList<FriendItem>();
    public int maxCount = 250;
    public int currentTab = 0;
    /**
     * Starts as an empty string, not null.
     */
    public  String groupUri = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Dashed banners set creation and destruction apart from the other callbacks in the log.
        UcsLog.d(TAG, "--------------- onCreate---------------");
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    @Override
    protected void onResume()
    {
        UcsLog.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        UcsLog.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        UcsLog.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.d(TAG, "--------------- onDestroy---------------");
        super.onDestroy();
    }
}
