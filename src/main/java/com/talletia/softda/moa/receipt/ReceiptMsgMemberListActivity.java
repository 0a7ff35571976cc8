/*
 * Shows which group members have and have not read a message (or, for messageType 31, downloaded a
 * file) on two ViewPager pages, and opens the search screen over the full member list. onResume
 * calls getData, which makes a fresh request id and asks ReceiptDetailPresenter to load the
 * receipt for groupUri and messageID; the IReceiptDetailView callbacks then drive the loading
 * dialog, the two counts and the page contents. Result events arrive over EventBus on the main
 * thread, and only those matching both the latest reqId and messageID are passed to
 * ReceiptDetailModel according to their result code. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.talletia.softda.moa.receipt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.receipt.adapter.ReceiptFragmentAdapter;
import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.moa.receipt.model.ReceiptDetailModel;
import com.talletia.softda.moa.receipt.presenter.ReceiptDetailPresenter;
import com.talletia.softda.moa.receipt.view.IReceiptDetailView;
import com.talletia.softda.modules.message.event.ReceiptDetailResultEvent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptMsgMemberListActivity extends UcsActivity implements View.OnClickListener, IReceiptDetailView {
    private static final String TAG = ReceiptMsgMemberListActivity.class.getSimpleName().toString();
    /**
     * Page indexes must match the order fragments are added in initData and the casts in setData:
     * unread at 0, read at 1.
     */
    private static final int PAGE_UNREAD = 0;
    private static final int PAGE_READED = 1;

    private static final int MSG_RECEIPT_CHAT_MESSAGE_UPDATE = 10003;

    private TextView tvTitleName;

    private TextView btnReaded =  null;
    private TextView btnUnread = null;
    private ViewPager viewPager = null;
    private Context mContext = null;
    private ImageButton ibtnSearch = null;

    private ProgressDialog progressDialog = null;

    private ReceiptFragmentAdapter fragmentAdapter = null;
    private List<Fragment> fragments= new ArrayList<Fragment>();
    //入参
    private String groupUri = null;
    private String messageID = null;
    //出参
    private int unreadCount = 0;
    private int readedCount = 0;
    /**
     * Last full list received in setData, passed to the search screen; it stays empty until
     * setData is called.
     */
    private List<ReceiptDetailItem> detailItems = new ArrayList<ReceiptDetailItem>();

    /**
     * Regenerated by each getData; events carrying an older id are ignored.
     */
    private String reqId;

    private ReceiptDetailPresenter detailPresenter;

    private int messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_msg_list);
        mContext = this;
        EventBus.getDefault().register(this);
        initWidget();
        initData();
    }

    private void initWidget() {
        UcsLog.d(TAG, "initWidget start.");
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        
        btnReaded =  (TextView) findViewById(R.id.bt_readed);
        btnUnread =  (TextView)findViewById(R.id.bt_unread);
        viewPager =  (ViewPager)findViewById(R.id.vp_receipt);
        ibtnSearch = (ImageButton)findViewById(R.id.btn_sumbit);
        
        btnReaded.setOnClickListener(this);
        btnUnread.setOnClickListener(this);
        ibtnSearch.setOnClickListener(this);
        
        UcsLog.d(TAG, "initWidget end.");
    }

    private void initData() {
        UcsLog.d(TAG, "initData start.");
        tvTitleName.setText(R.string.message_receive_list);
        ibtnSearch.setImageResource(R.drawable.icon_search);
        ReceiptMsgReadedListFragment readedListFragment = new ReceiptMsgReadedListFragment();
        ReceiptMsgUnreadListFragment unreadListFragment = new ReceiptMsgUnreadListFragment();

        // Adding order fixes which page each fragment occupies; swapping it would break the casts
        // in setData.
        fragments.add(unreadListFragment);
        fragments.add(readedListFragment);
        fragmentAdapter = new ReceiptFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);

        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        pageSelected(PAGE_UNREAD);

        Intent intent = getIntent();
        if (intent != null){
            groupUri = intent.getStringExtra("groupUri");
            messageID = intent.getStringExtra("messageID");
            messageType = intent.getIntExtra("messageType", 0);
        }

        // Shows zero counts until loadDataSuccess supplies real values.
        showCount();
        // Created here so that getData in onResume, which always follows onCreate, finds it.
        detailPresenter = new ReceiptDetailPresenter(this);
        UcsLog.d(TAG, "initData end.");
    }

    @Override
    protected void onStart() {
        UcsLog.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        UcsLog.d(TAG, "onResume");
        super.onResume();
        // Reloads every time the screen returns to the foreground, e.g. after coming back from the
        // search screen.
        getData();
    }

    @Override
    protected void onPause() {
        UcsLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        UcsLog.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        UcsLog.d(TAG, "onDestroy");
        super.onDestroy();
        // The presenter is torn down before the EventBus unregister, so events may still arrive
        // briefly while detailPresenter is null.
        detailPresenter.presenterDestroy();
        detailPresenter = null;
        fragmentAdapter = null;
        cancelProgressDialog();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        UcsLog.d(TAG, "onBackPressed");
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            return;
        } else
        if (id == R.id.bt_readed) {
            // Moving the pager also fires onPageSelected, which calls pageSelected again for the
            // same page and reapplies the same state.
            pageSelected(PAGE_READED);
            return;
        } else if (id == R.id.bt_unread) {
            pageSelected(PAGE_UNREAD);
        } else if (id == R.id.btn_sumbit) {
            Intent intent = new Intent();
            intent.setClass(this, ReceiptDetailSearchActivity.class);
            // The search screen filters this list locally and makes no new request.
            intent.putExtra("LIST_ITEM", (Serializable) detailItems);
            // Only type 31 is forwarded; for any other type the search screen falls back to its
            // default of 0.
            if (messageType == 31) {
                intent.putExtra("messageType", messageType);
            }
            startActivity(intent);
            return;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position);
        }
    }
    
    /**
     * Sets the selected and normal backgrounds and text colours of the two tab buttons and moves
     * the pager; positions other than 0 and 1 are ignored.
     */
    private void pageSelected(int position)
    {
        UcsLog.d(TAG, "pageSelected position[" + position + "]");
        int iSelectIcon;
        switch (position) {
        case PAGE_UNREAD:
        	iSelectIcon = R.drawable.bg_receipt_left_press_new;
            btnUnread.setBackgroundResource(iSelectIcon);
            btnReaded.setBackgroundResource(R.drawable.bg_receipt_right_normal_new);
            btnUnread.setTextColor(ContextCompat.getColor(this, R.color.white));
        	btnReaded.setTextColor(ContextCompat.getColor(this, R.color.receipt_state_normal_color));
        	viewPager.setCurrentItem(PAGE_UNREAD);
            break;
        case PAGE_READED:
        	iSelectIcon = R.drawable.bg_receipt_right_press_new;
        	btnReaded.setBackgroundResource(iSelectIcon);
        	btnUnread.setBackgroundResource(R.drawable.bg_receipt_left_normal_new);
        	btnUnread.setTextColor(ContextCompat.getColor(this,R.color.receipt_state_normal_color));
        	btnReaded.setTextColor(ContextCompat.getColor(this, R.color.white));
        	viewPager.setCurrentItem(PAGE_READED);
            break;
        default:
            break;
        }
    }

    private void showCount() {
        // Type 31 uses the downloaded and undownloaded labels; e.g. counts 3 and 5 are filled into
        // the two format strings as the unread and read labels.
        if (messageType == 31) {//文件消息回执显示下载未读
            String unDownload =  getString(R.string.str_receipt_state_undownloaded);
            btnUnread.setText(String.format(unDownload , unreadCount));
            String downloaded =  getString(R.string.str_receipt_state_downloaded);
            btnReaded.setText(String.format(downloaded,readedCount));
        } else {
            String unReadState =  getString(R.string.str_receipt_state_unread);
            btnUnread.setText(String.format(unReadState , unreadCount));
            String readedState =  getString(R.string.str_receipt_state_readed);
            btnReaded.setText(String.format(readedState,readedCount));
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this activity goes through SystemUtil.keepAppFontSize.
        return SystemUtil.keepAppFontSize(super.getResources(),this);
    }

    /**
     * Builds the dialog once and reuses it while it is kept; it can't be cancelled by touch or by
     * default, but the back key inside it calls onBackPressed, which finishes the activity.
     */
    private void creatProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.str_loading));
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.7f;
            lp.dimAmount = 0.7f;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Nulls the dialog only after dismissing a showing one, so the next showLoading builds a fresh
     * dialog.
     */
    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void showLoading() {
        creatProgressDialog();
    }

    @Override
    public void loadDataSuccess(int unreadCount, int readedCount) {
        cancelProgressDialog();
        this.unreadCount = unreadCount;
        this.readedCount = readedCount;
        showCount();
    }

    @Override
    public void loadDataFailed(int code) {
        cancelProgressDialog();
        // Codes 2 and 408 get the timeout text; any other code gets the generic load-failure text,
        // both with the code filled in.
        if(code == 2 || code == 408){
            Toast.makeText(this,String.format(getString(R.string.str_request_timeout_code),code), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, String.format(getString(R.string.toast_load_group_receipt_fail),code), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getData() {
        UcsLog.d(TAG,"getData");
        // A new id per request lets dealReceiptDetailResultEvent drop replies to earlier requests.
        reqId = StringUtils.getUniqueStrId();
        detailPresenter.getDataFromModel(reqId, groupUri,messageID);
    }

    @Override
    public void setData(List<ReceiptDetailItem> itemList) {
        UcsLog.d(TAG,"setData itemList["+itemList+"]");
        // Items whose isReaded is 0 go to the unread page and any other value to the read page;
        // e.g. values 0, 1, 0 give two unread and one read. itemList must be non-null, since its
        // size is read directly.
        List<ReceiptDetailItem> unreadMemberList = new ArrayList<ReceiptDetailItem>();
        List<ReceiptDetailItem> readedMemberList = new ArrayList<ReceiptDetailItem>();
        detailItems = itemList;
        for (int i = 0; i < itemList.size(); i++){
            ReceiptDetailItem item = itemList.get(i);
            if (item.isReaded == 0){
                unreadMemberList.add(item);
            } else {
                readedMemberList.add(item);
            }
        }
        ((ReceiptMsgUnreadListFragment)(fragments.get(0))).setData(unreadMemberList);
        ((ReceiptMsgReadedListFragment)(fragments.get(1))).setData(readedMemberList);
        // Called after both fragments have their lists so the pager refreshes its pages.
        fragmentAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReceiptDetailResultEvent(ReceiptDetailResultEvent event){
        UcsLog.i(TAG, "dealReceiptDetailResultEvent reqId="+reqId+",messageID="+messageID+",event=" + event);
        // The dialog closes before the id checks, so even a stale event dismisses it.
        cancelProgressDialog();
        if (!event.getReqId().equals(reqId)){
            return;
        }
        if (!messageID.equals(event.getMsgId())){
            return;
        }
        Map<String, Integer> resultMap = event.getMap();
        // A 200 code with a map is processed with its counts, 404 marks the receipt as expired and
        // any other non-200 code is reported as a server error; e.g. code 200 with a null map
        // reaches the else branch but matches neither check, so nothing happens.
        if (resultMap != null && event.getResultCode() == 200){
            ReceiptDetailModel.getInstance().dealReceiptDetailMap(resultMap,event.getReqId(),event.getUnreadCount(),event.getReadedCount());
        } else {
            int resultCode = event.getResultCode();
            if (resultCode == 404) {
                ReceiptDetailModel.getInstance().dealReceiptDetailExpire();
            } else {
                if (resultCode != 200){
                    ReceiptDetailModel.getInstance().dealReceiptDetailServerError(resultCode);
                }
            }
        }
    }


}
