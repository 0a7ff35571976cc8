/*
 * Shows a list of ReceiptDetailItem entries through ReceiptMemberListItemAdapter and opens a
 * person's name card when a row is tapped. The list comes from outside through setData, which may
 * run before or after the view exists. A static Handler that holds the fragment weakly is
 * registered under TAG with MainService and ImUiCallbackInterfaceImpl when the view is created. It
 * is unregistered in onDestroy, and message code 9992 makes it redraw the rows.
 */
package com.talletia.softda.moa.receipt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.receipt.adapter.ReceiptMemberListItemAdapter;
import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReceiptMsgReadedListFragment extends Fragment implements AdapterView.OnItemClickListener
{

    /**
     * Serves as the log tag and as the key for both registering and unregistering the handler, so
     * the two calls must use the same value.
     */
    private static final String TAG = ReceiptMsgReadedListFragment.class.getSimpleName().toString();
    
    private ListView listView = null;
    
    private Context mContext = null;
    
    /**
     * Starts empty so initWidget can build the adapter even if setData has not run yet;
     * onItemClick indexes this same list.
     */
    private List<ReceiptDetailItem> mItemList = new ArrayList<ReceiptDetailItem>();
    
    private ReceiptMemberListItemAdapter memberListItemAdapter = null;
    
    @Override
    public void onAttach(Context context)
    {
        UcsLog.d(TAG, "onAttach");
        super.onAttach(context);
        mContext = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.receipt_msg_list_fragment, null);
        registerHandler();
        initWidget(view);
        return view;
    }
    
    private Handler mHandler;

    /**
     * Holds the fragment through a WeakReference so the registries keeping this handler do not
     * keep the fragment reachable; once it is collected, messages are only logged.
     */
    private static class ReceiptMsgReadedHandler extends Handler
    {
        private WeakReference<ReceiptMsgReadedListFragment> mActivity;

        private ReceiptMsgReadedHandler(ReceiptMsgReadedListFragment activity)
        {
            mActivity = new WeakReference<ReceiptMsgReadedListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg == null)
            {
                UcsLog.e(TAG, TAG + " handleMessage(msg= " + msg + "), param msg is null so return. ");
                return;
            }
            UcsLog.d(TAG, TAG + " Enter into handleMessage(msg.what=" + msg.what + ", msg.obj=" + msg.obj
                    + ", msg.arg1=" + msg.arg1 + ", msg.arg2=" + msg.arg2 + ")... ");
            ReceiptMsgReadedListFragment theActivity = mActivity.get();
            if (theActivity == null)
            {
                UcsLog.d(TAG, TAG + " because theActivity is null, so return.");
                return;
            }
            // Only code 9992 does anything: it redraws the current rows without changing the list,
            // and any other code is logged and ignored.
            switch (msg.what)
            {
            case 9992:
                if (theActivity.memberListItemAdapter != null)
                {
                    theActivity.memberListItemAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }
    
    private void registerHandler()
    {
        // If onCreateView runs again on the same instance, the existing handler is reused, so the
        // same object is registered under TAG each time.
        mHandler = mHandler == null ?new ReceiptMsgReadedHandler(this) : mHandler;
        MainService.registerHandler(TAG, mHandler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG,mHandler);
    }
    
    private void unregisterHandler()
    {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }
    
    private void initWidget(View view)
    {
        listView = (ListView)view.findViewById(R.id.lv_member_list);
        listView.setOnItemClickListener(this);
        memberListItemAdapter =
                new ReceiptMemberListItemAdapter(mContext, mItemList);
        listView.setAdapter(memberListItemAdapter);
    }

    @Override
    public void onResume()
    {
        UcsLog.d(TAG, "onResume");
        super.onResume();
    }
    
    @Override
    public void onStart()
    {
        UcsLog.d(TAG, "onStart");
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        UcsLog.d(TAG, "onStop");
        super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
        UcsLog.d(TAG, "onDestroy");
        if (memberListItemAdapter != null)
        {
            memberListItemAdapter = null;
        }
        // After this, neither registry routes messages here, and a message still queued finds
        // memberListItemAdapter null and does nothing.
        unregisterHandler();
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView()
    {
        UcsLog.d(TAG, "onDestroyView");
        super.onDestroyView();
    }
    
    @Override
    public void onDetach()
    {
        UcsLog.d(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes mItemList, which matches the adapter's rows because both get the same
        // list through initWidget or setData; the account comes from the item's personUri.
        String pnum = GroupModuleNameUtil.getAccount(mItemList.get(position).personUri);
        PortraitUtil.openNameCard(mContext,pnum);
    }
    
    public void setData(List<ReceiptDetailItem> mList)
    {
        // A list that arrives before onCreateView is only stored here and picked up by initWidget.
        // The reference is shared, not copied, so later changes the caller makes to mList appear
        // on the next redraw, such as one triggered by message 9992.
        mItemList = mList;
        if (null != memberListItemAdapter)
        {
            memberListItemAdapter.setMemberData(mItemList);
            memberListItemAdapter.notifyDataSetChanged();
        }
    }

}
