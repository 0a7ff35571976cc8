/*
 * Lists ReceiptDetailItem rows with ReceiptMemberListItemAdapter and opens a name card for the
 * tapped row's account. Rows arrive through setData at any time. Before the view exists the list
 * is only kept, and initWidget hands it to the adapter; after that the adapter receives it and
 * redraws. A weakly held static Handler is registered under TAG with MainService and
 * ImUiCallbackInterfaceImpl in onCreateView and removed in onDestroy, and it refreshes the rows on
 * message code 9992.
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

public class ReceiptMsgUnreadListFragment extends Fragment implements AdapterView.OnItemClickListener
{

    /**
     * Also the registration key: registerHandler and unregisterHandler must both use this value.
     */
    private static final String TAG = ReceiptMsgUnreadListFragment.class.getSimpleName().toString();
    
    private ListView listView = null;
    
    private Context mContext = null;
    
    /**
     * Non-null from the start so the adapter always gets a list; it is the list onItemClick reads
     * positions from.
     */
    private List<ReceiptDetailItem> mItemList = new ArrayList<ReceiptDetailItem>();
    
    private ReceiptMemberListItemAdapter memberListItemAdapter = null;
    
    private Handler mHandler;
    
    @Override
    public void onAttach(Context context)
    {
        UcsLog.d(TAG, "onAttach");
        mContext = getActivity();
        super.onAttach(mContext);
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
    
    private void registerHandler()
    {
        // Creates the handler only once per fragment instance, so a rebuilt view registers the
        // same handler object again.
        mHandler = mHandler == null ?new ReceiptMsgUnReadedHandler(this) : mHandler;
        MainService.registerHandler(TAG, mHandler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG,mHandler);
    }
    
    /**
     * The WeakReference lets the fragment be collected while the registries still hold this
     * handler; after that, incoming messages are logged and dropped.
     */
    private static class ReceiptMsgUnReadedHandler extends Handler
    {
        private WeakReference<ReceiptMsgUnreadListFragment> mActivity;

        private ReceiptMsgUnReadedHandler(ReceiptMsgUnreadListFragment activity)
        {
            mActivity = new WeakReference<ReceiptMsgUnreadListFragment>(activity);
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
            ReceiptMsgUnreadListFragment theActivity = mActivity.get();
            if (theActivity == null)
            {
                UcsLog.d(TAG, TAG + " because theActivity is null, so return.");
                return;
            }
            // Code 9992 only calls notifyDataSetChanged on the rows already held; every other code
            // falls through with nothing done.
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
    
    private void unregisterHandler()
    {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }
    
    private void initWidget(View view)
    {
        listView =(ListView)view.findViewById(R.id.lv_member_list);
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
        // Runs after the adapter field is cleared, so any message still queued reaches the
        // handler's null check and is ignored.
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
        // The item is read from mItemList by position; this stays in step with the adapter because
        // setData gives both the same reference.
        String pnum = GroupModuleNameUtil.getAccount(mItemList.get(position).personUri);
        PortraitUtil.openNameCard(mContext,pnum);
    }
    
    public void setData(List<ReceiptDetailItem> mList)
    {
        // The caller's list is kept as is, not copied. If the adapter is not built yet, initWidget
        // uses this list later; otherwise the adapter switches to it and redraws.
        mItemList = mList;
        if (null != memberListItemAdapter)
        {
            memberListItemAdapter.setMemberData(mItemList);
            memberListItemAdapter.notifyDataSetChanged();
        }
    }

}
