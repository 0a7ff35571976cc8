/*
 * Shows a grid of image messages from one chat session, named by the DialogueURI and ChatType
 * extras, loaded through MsgManager queries whose results come back as EventBus events. The first
 * result is trimmed to its last loadSize entries, and each pull-down asks for older messages
 * anchored on the first shown entry and inserts them at the front. Select mode lets the user
 * delete, collect or forward the chosen images; forwarding goes through MessageHelper's contact
 * chooser, whose answer returns as a ChoseResultEvent and opens a confirm dialog. A background
 * scan records entries without a usable big-image URL so later change events can replace them in
 * place. An ImagePreviewHandler registered under TAG carries worker-thread results to the main
 * thread; onCreate registers it and EventBus, and onDestroy undoes both.
 */
package com.talletia.softda.moa.folder.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.NewImageViewActivity;
import com.talletia.softda.moa.folder.ui.adapter.ImageListAdapter;
import com.talletia.softda.moa.folder.utils.FolderUtil;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.pulltorefresh.BasePullToRefresh;
import com.talletia.softda.moa.pulltorefresh.PullToRefreshGridView;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.LoadImgMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.OriginalFilePercentResultEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 从文件夹进入图片列表界面
 */
public class ImageListActivity extends UcsActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Besides logging, TAG is the key under which registerHandler and unRegisterHandler add and
     * remove the handler in MainService and ImUiCallbackInterfaceImpl.
     */
    public static final String TAG = "ImageListActivity";
    private static int firstImageSize = 48;
    private Context mContext;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private TextView tvTitleName;
    private TextView tvTitleRight;
    private TextView tvFolderNoSounce;
    private TextView tvLoading;
    private RelativeLayout rlLoading;

    /**
     * Sent by the forwardImageFiles worker when a selected message has neither its file nor its
     * big picture; the handler only shows a toast.
     */
    private static final int MSG_FOLDER_SELECTED_NO_PATH = 100005; // 缺少源文件
    private static final int MSG_BIG_PIC_LOADING = 100006; // 大图正在加载中...
    /**
     * Sent by the forwardImageFiles worker when no selected message lacks its big picture; the
     * handler then calls forwardMessage.
     */
    private static final int MSG_RECENT_MESSAGE = 100003;
    /**
     * The handler expects a List in obj and passes it to refreshView; loadDataFinished is the
     * sender in this class.
     */
    private static final int MSG_GET_DATA_FINISHED = 100004;
    private static final int CODE_SUCESS = 100001;
    private static final int CODE_DEL_SUCESS = 100002;
    /**
     * Sent with a 3 second delay for each change event queued while an opened image is showing;
     * the handler clears isClickItem and reposts the queued events.
     */
    private static final int MSG_SEND_IM_FILE_UPDATA = 500;
    /**
     * Backing list for the grid, passed to the adapter's constructor and stored in ImageViewModel
     * under dialogueuri. Newly loaded pages go in at index 0, and index 0 gives the anchor id for
     * the next pull-down query.
     */
    private ArrayList<ImMessage> mImages = new ArrayList<ImMessage>();
    private ImageListAdapter mImageAdapter;
    /**
     * Toggled only in switchSelect; refreshView hands it to the adapter on every later refresh so
     * a new page keeps the current mode.
     */
    private boolean isInSelect = false;


    //底部布局
    private LinearLayout mBottomLayout;
    private TextView btnDelete;
    private TextView btnForward;
    private TextView btnCollect;

    private Dialog moreForwardDialog;

    private AlertDialog alertDialog;

    /**
     * Every incoming event is matched against this session URI, and the forwarding flow uses it
     * with an "imgList" suffix as its key.
     */
    private String dialogueuri;
    private int chatType;

    /**
     * Compared with loadBigImgCount in refreshView; the progress stops and forwarding resumes only
     * when both are equal and non-zero.
     */
    private int areadyLoadPic = 0;
    private int loadBigImgCount = 0;

    /**
     * Gates pull-down. It goes false when the first result fits within loadSize, when a later page
     * is shorter than LOAD_MORE_SIZE, or when the first query throws.
     */
    private boolean canLoadMore;
    /**
     * Created once in onCreate and used by every initData call, including the reload on a recall
     * message.
     */
    private String firstLoadReqId;
    private int loadNum;
    /**
     * Stays false until a first result is longer than loadSize; from then on every result,
     * including a reload after recall, is handled as a load-more page and shown whole.
     */
    private boolean isLoadMore;
    private String postMsgId;


    /**
     * Created in registerHandler; worker threads, the adapter and the registered services post to
     * it.
     */
    public Handler handler = null;

    private boolean hasPullDown = false;

    /**
     * Number of entries kept from the first result. With 60 results, subList(12, 60) keeps the
     * last 48 and paging is enabled; with 30 results all 30 are shown and paging is off.
     */
    private int loadSize = 48;
    /**
     * Page size for pull-down queries. A page of 70 (below 100) ends paging; a full page of 100
     * keeps it on, so the next pull may come back empty.
     */
    private int LOAD_MORE_SIZE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run first because initData's failure path hides
        // rlLoading, and registerHandler runs before initData so the EventBus subscription exists
        // before the query that yields LoadImgMsgsFinishedEvent is made.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_list);

        mContext = this;

        Intent intent = getIntent();
        // ChatType falls back to 0 when the extra is missing.
        chatType = intent.getIntExtra("ChatType", 0);
        dialogueuri = intent.getStringExtra("DialogueURI");

        firstLoadReqId = StringUtils.getUniqueStrId();

        initView();

        registerHandler();

        initData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initData() {
        UcsLog.i(TAG, "Enter into initData..dialogueuri[" + dialogueuri + "]chatType[" + chatType + "]");

        try {
            // The numeric arguments are passed as given; the result is not returned here but
            // arrives later through dealLoadImgMsgsFinishedEvent.
            MsgManager.getInstance().queryMessageAtChatRoom(firstLoadReqId,
                    4, "", 0, dialogueuri);
        } catch (SdkException e) {
            e.printStackTrace();
            // On failure paging is turned off and the loading overlay hidden, so the screen does
            // not stay on the spinner; no retry is made.
            canLoadMore = false;
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoadImgMsgsFinishedEvent(LoadImgMsgsFinishedEvent event) {
        UcsLog.d(TAG, "dealLoadImgMsgsFinishedEvent event " + event);
        if (event == null) {
            return;
        }
        List<ImMessage> msgs = event.getDescImgMsgList();

        ArrayList<ImMessage> tempListMsg = new ArrayList<>();

        if (msgs != null) {
            tempListMsg.addAll(msgs);
        }

        if (!isLoadMore) { // 只首次加载进行数据处理，后面每次展示全部数据
            if (tempListMsg.size() > loadSize) {
                // Keeps the tail of the result, from size - loadSize to size, and copies it into a
                // new ArrayList so the kept part no longer depends on tempListMsg.
                refreshView(new ArrayList<>(tempListMsg.subList(tempListMsg.size() - loadSize, tempListMsg.size()))); // 倒序查出的数据，需要再次进行处理
                isLoadMore = true;
                canLoadMore = true;
            } else {
                canLoadMore = false;
                refreshView(tempListMsg);
            }
        } else {
            // Any page shorter than LOAD_MORE_SIZE is taken as the last one, including an empty
            // page.
            if (tempListMsg.size() < LOAD_MORE_SIZE) {
                canLoadMore = false;
            }
            refreshView(tempListMsg);
        }

    }

    /**
     * On the first load, resets the title texts, then hands the list to the handler as
     * MSG_GET_DATA_FINISHED so refreshView runs on the main thread.
     */
    private void loadDataFinished(List<ImMessage> tempListMsg) {

        if (!isLoadMore) {
            tvTitleName.setText(R.string.title_center);
            tvTitleRight.setText(R.string.title_right_select);
        }

        if (handler != null) {
            Message message = Message.obtain();
            message.what = MSG_GET_DATA_FINISHED;
            message.obj = tempListMsg;
            handler.sendMessage(message);
        }
    }


    private void initView() {
        tvTitleName = findViewById(R.id.tv_title_name);
        mPullRefreshGridView = findViewById(R.id.images_gv);
        // Removes the loading drawable from the pull-down header only; the pull-up side is left as
        // it is.
        mPullRefreshGridView.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
        mGridView = mPullRefreshGridView.getRefreshableView();

        tvTitleRight = findViewById(R.id.btn_sumbit);
        tvTitleRight.setText(R.string.title_right_select);

        tvFolderNoSounce = findViewById(R.id.tv_folder_no_sounce);
        tvLoading = findViewById(R.id.tv_loading);
        rlLoading = findViewById(R.id.rl_loading);

        mBottomLayout = findViewById(R.id.rl_bottom);
        btnDelete = findViewById(R.id.btn_delete);
        btnForward = findViewById(R.id.btn_forward);
        btnCollect = findViewById(R.id.btn_collect);

        // Collecting is hidden when PropertiesUtil reports chat as forbidden, so the collect
        // branch of onClick cannot be reached then.
        if (PropertiesUtil.isForbiddenChat()) {
            btnCollect.setVisibility(View.GONE);
        }

        tvTitleRight.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btnCollect.setOnClickListener(this);

        // The overlay stays until refreshView or a failed first query hides it.
        rlLoading.setVisibility(View.VISIBLE);

        mPullRefreshGridView.setOnRefreshListener(new BasePullToRefresh.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(BasePullToRefresh<GridView> refreshView) {
                // A page is requested only while more data is expected and the scan from the
                // latest findNoShowImageUriMessage call has finished. Otherwise the header must
                // still be closed with onRefreshComplete, or it stays open.
                if (canLoadMore && delneedToUpdatePicImessageFinished) {
                    // The first entry's mid anchors the query, and LOAD_MORE_SIZE caps the page;
                    // the result comes back through dealLoadImgMsgsFinishedEvent.
                    ImMessage imMsg = mImages.get(0);

                    try {
                        String searchId = StringUtils.getUniqueStrId();
                        MsgManager.getInstance().queryMessageAtChatRoom(searchId,
                                6, "", LOAD_MORE_SIZE, dialogueuri, 1, imMsg.mid);
                        hasPullDown = true;
                    } catch (SdkException e) {
                        e.printStackTrace();
                        // On success the header is closed later by refreshView; here the query
                        // failed, so it is closed at once.
                        mPullRefreshGridView.onRefreshComplete();
                    }
                } else {
                    mPullRefreshGridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(BasePullToRefresh<GridView> refreshView) {
            }
        });

    }


    /**
     * Merges a result into mImages, starts a new scan, publishes the list, updates or creates the
     * adapter, and sets the empty-folder text. Every path past the null check hides the loading
     * overlay and closes the pull header.
     */
    private void refreshView(ArrayList<ImMessage> tempListMsg) {
        UcsLog.d(TAG, "refreshView isInSelect[" + isInSelect + "]");

        rlLoading.setVisibility(View.GONE);

        if (mImages == null) {
            return ;
        }

        // Before the adapter exists the list is replaced. After that, incoming entries are first
        // removed by equals and then inserted at index 0, so a repeated entry moves to the front
        // instead of appearing twice. deleteMsgs passes a copy of mImages itself, which removes
        // every entry and puts them back in the same order.
        if (mImageAdapter == null) {
            mImages.clear();
            mImages.addAll(tempListMsg);
        } else {
            mImages.removeAll(tempListMsg);
            mImages.addAll(0, tempListMsg);
        }

        // Rescans after every merge because positions in mImages shift when a page is inserted at
        // the front.
        findNoShowImageUriMessage();

        ImageViewModel.getIns().putFilesMsgs(dialogueuri, mImages);

        if (mImageAdapter == null) {
            mImageAdapter = new ImageListAdapter(this, mImages, handler);
            mGridView.setAdapter(mImageAdapter);
            mGridView.setOnItemClickListener(this);
            // The first display scrolls to the last entry.
            mGridView.smoothScrollToPosition(mImages.size() - 1);
        } else {
            mImageAdapter.addData(tempListMsg);
            // Later pages scroll to the index just past the inserted block; with 100 new entries
            // that is position 100, the first entry shown before the load.
            mGridView.smoothScrollToPosition(tempListMsg.size());
            mImageAdapter.refreshViewsNoClear(isInSelect);
            mImageAdapter.setInSelected(isInSelect);
            mImageAdapter.notifyDataSetChanged();
        }

        if (!mImages.isEmpty()) {
            tvFolderNoSounce.setVisibility(View.GONE);
        } else {
            tvFolderNoSounce.setVisibility(View.VISIBLE);
        }

        UcsLog.d(TAG, "refreshView areadyLoadPic:" + areadyLoadPic);
        // 如果返回的数据中都带有大图的URL，则需要停止加载中的弹框
        if (areadyLoadPic != 0 && areadyLoadPic == loadBigImgCount) {
            stopDealingProgress();
            forwardMessage();
        }

        // Restores the text that delFiles hides while a delete is running.
        tvLoading.setVisibility(View.VISIBLE);

        mPullRefreshGridView.onRefreshComplete();
    }


    /**
     * Keys are positions in the snapshot taken by the scan, values the messages lacking a usable
     * big-image URL. Scans only add or overwrite keys; entries leave only in
     * dealNotifyMsgDataChangeEvent once a big-image URL arrives.
     */
    private ConcurrentHashMap<Integer, ImMessage> needToUpdatePicImessage = new ConcurrentHashMap<>();


    /**
     * Cleared at the start of each scan and set only by the worker of the newest scan; pull-down
     * checks it before asking for a page.
     */
    private volatile boolean delneedToUpdatePicImessageFinished = false;

    /**
     * Each call bumps this counter and its worker keeps the value it started with. If scans 1 and
     * 2 overlap, scan 1 ends seeing 2, so the flag stays false until scan 2 ends.
     */
    private volatile int scanGeneration = 0;

    private void findNoShowImageUriMessage() {
        delneedToUpdatePicImessageFinished = false;
        final int generation = ++scanGeneration;

        // With no entries no worker runs, so the flag stays false and pull-down remains blocked
        // until a later non-empty scan ends.
        if (mImages.isEmpty()) {
            return;
        }

        // The worker reads this snapshot rather than mImages, which the main thread keeps
        // changing.
        final ArrayList<ImMessage> tempListMsg = new ArrayList<>(mImages);


        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tempListMsg.size(); i++) {
                    ImMessage imMsg = tempListMsg.get(i);
                    if (imMsg != null) {
                        String urlObs = imMsg.getImgBigDecryptUrl();
                        // An entry qualifies when its big decrypt URL is empty or ends with
                        // "_enc"; its key is its index in the snapshot.
                        if (TextUtils.isEmpty(urlObs) || urlObs.endsWith("_enc")) {
                            needToUpdatePicImessage.put(i, imMsg);
                        }
                    }
                }
                if (generation == scanGeneration) {
                    delneedToUpdatePicImessageFinished = true;
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == mImages) {
            return;
        }
        ImMessage imMsg = mImages.get(position);
        String filePath = imMsg.filePath;
        if (FolderUtil.bigPicIsExist(filePath)) {
            // When a big picture exists, every "_s" is removed from the path to reach it; for
            // example /x/a_s.jpg becomes /x/a.jpg. Only the existence check and the size extra use
            // this path; the "path" extra keeps the original filePath.
            filePath = filePath.replace("_s", "");
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, NewImageViewActivity.class);
            intent.putExtra("ImMessage", imMsg);
            intent.putExtra("DialogueURI", dialogueuri);
            intent.putExtra("ChatType", chatType);
            intent.putExtra("path", imMsg.filePath);

            intent.putExtra("size", file.length());
            intent.putExtra("isFromChatFiles", true);

            // ChatTag is passed on only when the incoming intent carried a non-empty one.
            String extraChatTagL = getIntent().getStringExtra("ChatTag");

            if (!TextUtils.isEmpty(extraChatTagL)) {
                intent.putExtra("ChatTag", extraChatTagL);
            }

            // Set before the viewer opens, so change events for this session are queued and
            // replayed through MSG_SEND_IM_FILE_UPDATA.
            isClickItem = true;

            startActivity(intent);
        }
    }


    private void switchSelect() {
        // The flag flips even when no adapter exists; the views only change when the adapter, the
        // title and the bottom bar are all present. Selections are cleared on every toggle.
        isInSelect = !isInSelect;
        if (mImageAdapter != null) {
            if (tvTitleRight == null || mBottomLayout == null) {
                return;
            }
            mImageAdapter.clearSelectedData();
            mImageAdapter.setInSelected(isInSelect);
            mImageAdapter.notifyDataSetChanged();
            if (isInSelect) {
                tvTitleRight.setText(getString(R.string.title_right_cancle));
                tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.font_main_tab));
                if (mImages != null && !mImages.isEmpty()) {
                    // The action bar appears only when there is at least one image to act on.
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                tvTitleRight.setText(getString(R.string.title_right_select));
                tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.combine_msg_title));
                mBottomLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();

        } else if (i == R.id.btn_sumbit) {
            switchSelect();

        } else if (i == R.id.btn_forward) {
            forwardImageFiles();

        } else if (i == R.id.btn_delete) {
            deleteMsg();

        } else if (i == R.id.btn_collect) {
            // Needs at least one selected message; the other arguments are passed to MessageHelper
            // as given.
            ArrayList<ImMessage> collectMsgs = mImageAdapter.getSelectedDatas();
            if (collectMsgs != null && !collectMsgs.isEmpty()) {
                MessageHelper.addFavoriteMsg(mContext, 2, chatType, dialogueuri, collectMsgs);
            } else {
                ToastUtil.showToast(this, R.string.strt_at_least_one_msg);
            }
        }
    }

    private void forwardImageFiles() {
        // A worker checks each selected message. One with its file but no big picture adds to
        // noBigPicCount; one with neither file nor big picture sends MSG_FOLDER_SELECTED_NO_PATH
        // and stops the loop. Forwarding starts only when the count stays 0. For example, three
        // selections all with big pictures lead to MSG_RECENT_MESSAGE; if one has only its small
        // file the count is 1 and nothing is sent.
        final ArrayList<ImMessage> selectedImMessages = mImageAdapter.getSelectedDatas();
        if (!selectedImMessages.isEmpty()) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    int noBigPicCount = 0;
                    for (int i = 0; i < selectedImMessages.size(); i++) {
                        ImMessage imMsg = selectedImMessages.get(i);
                        String filePath = imMsg.filePath;
                        if (FolderUtil.fileIsExists(filePath)) {
                            if (!FolderUtil.bigPicIsExist(filePath)) {
                                noBigPicCount++;
                            }
                        } else {
                            if (!FolderUtil.bigPicIsExist(filePath)) {
                                //没有大图并且没有小图，则无法转发
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_FOLDER_SELECTED_NO_PATH);
                                    return;
                                }
                            }
                        }
                    }

                    UcsLog.d(TAG, "transpontImageFiles noBigPicCount:" + noBigPicCount);
                    if (noBigPicCount == 0) {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_RECENT_MESSAGE);
                        }
                    }

                }
            });

        } else {
            ToastUtil.showToast(this, R.string.strt_at_least_one_msg);
        }
    }


    private void deleteMsg() {
        // A null adapter or an empty selection stops here with a toast.
        if (mImageAdapter == null || mImageAdapter.getSelectedDatas().isEmpty()) {
            ToastUtil.showToast(this, R.string.strt_at_least_one_msg);
            return;
        }

        // The menu shows only its first item, and its listener reads the selection again when
        // tapped, so it acts on whatever is selected at that moment.
        final CommonBottomMenu menu = new CommonBottomMenu(this);
        menu.setMenuTitleText(R.string.str_batch_delete_tips_title);
        menu.setMenuTwoVisible(false);
        menu.setMenuThreeVisible(false);
        menu.setMenuOneText(R.string.str_delete_msg);
        menu.setMenuOneTextColor(R.color.font_btn_tip);
        menu.setMenuOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                delFiles(mImageAdapter.getSelectedDatas());
            }
        });
    }

    /**
     * Each deletion is reported to the monitor one message at a time, then all ids go in one
     * delMsg call. Null entries are skipped. The loading overlay stays until refreshView hides it,
     * or until the delete call fails.
     */
    private void delFiles(ArrayList<ImMessage> srcMsgs) {

        tvLoading.setVisibility(View.INVISIBLE);

        rlLoading.setVisibility(View.VISIBLE);

        ArrayList<String> mids = new ArrayList<String>();

        for (ImMessage imMessage : srcMsgs) {

            if (imMessage == null) {
                continue;
            }

            mids.add(imMessage.messageId);

            String reqId = StringUtils.getUniqueStrId();

            // Each message is reported on its own with its own request id, before the single
            // delMsg call below.
            MonitorManager.getInstance().deleteMsg(reqId, String.valueOf(chatType), dialogueuri, MessageHelper.getChatMode(imMessage.isSnapChatMsg(), imMessage.isReceiptMsg()), MessageHelper.getChatName(chatType, dialogueuri), //联系人名称或组名称
                    imMessage.sdkMsgType, imMessage.messageId);

        }

        try {
            String reqId = StringUtils.getUniqueStrId();
            MsgManager.getInstance().delMsg(reqId, mids, dialogueuri);
        } catch (SdkException e) {
            e.printStackTrace();
            // delMsg接口有可能抛出异常
            rlLoading.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterHandler();
    }


    /**
     * Runs the activity's work on the main thread for messages posted from workers, the adapter
     * and the registered services. It reaches the activity only through a WeakReference and drops
     * messages once the activity is gone.
     */
    private static class ImagePreviewHandler extends Handler {
        private static WeakReference<ImageListActivity> mActivity;

        public ImagePreviewHandler(ImageListActivity activity) {
            mActivity = new WeakReference<ImageListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ImageListActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            UcsLog.d(TAG, "[ImageViewHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what) {
                case MSG_GET_DATA_FINISHED:
                    if (msg.obj != null) {

                        // Only a List in obj reaches refreshView.
                        if (msg.obj instanceof List) {
                            activity.refreshView((ArrayList<ImMessage>) msg.obj);
                        }
                    }
                    break;
                case MSG_RECENT_MESSAGE:
                    activity.forwardMessage();
                    break;
                case MSG_FOLDER_SELECTED_NO_PATH:
                    ToastUtil.showToast(R.string.folder_selected_no_path);
                    break;
                case MSG_SEND_IM_FILE_UPDATA:
                    // isClickItem is cleared first, so each reposted event, delivered again to
                    // dealNotifyMsgDataChangeEvent, is handled at once instead of being queued
                    // again.
                    activity.isClickItem = false;
                    if (activity.events.size() > 0) {
                        Iterator<NotifyMsgDataChangeEvent> events = activity.events.iterator();
                        while (events.hasNext()) {
                            NotifyMsgDataChangeEvent next = events.next();
                            activity.postEvents(next);
                            events.remove();
                        }
                    }

                    break;
                case MSG_BIG_PIC_LOADING:
                    activity.showDealingProgress();
                    break;

                case ConstMsgType.MSG_RECALL:
                    // Reloads through initData only when arg1 is 200 or 202 and obj is present.
                    if (msg.arg1 == 200 || msg.arg1 == 202) {
                        if (msg.obj != null) {
                            activity.initData();
                        }
                    }
                    break;
                // This message only triggers a throttled grid refresh, and only once an adapter
                // exists.
                case 160634:
                    if (activity.mImageAdapter != null) {
                        activity.delayReflesh();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Throttles adapter refreshes. The first call schedules notifyDataSetChanged 200 ms later and
     * sets isDoing, and calls during that window are dropped. Calls at 0, 50 and 150 ms give one
     * refresh at 200 ms; a call at 250 ms schedules the next one.
     */
    public void delayReflesh() {
        if (!isDoing && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mImageAdapter != null) {
                        mImageAdapter.notifyDataSetChanged();
                    }
                    isDoing = false;
                }
            }, 200L);
            isDoing = true;
        }
    }


    private void registerHandler() {
        // Reuses an existing handler, so registering twice keeps the same instance.
        handler = null == handler ? new ImagePreviewHandler(this) : handler;
        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        EventBus.getDefault().register(this);
    }

    private void unRegisterHandler() {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMsgs(DeleteMsgEvent deleteMsgEvent) {
        UcsLog.d(TAG, "deleteMsgs deleteMsgEvent:" + deleteMsgEvent);
        if (deleteMsgEvent == null) {
            return;
        }
        String uri = deleteMsgEvent.getSessionUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        if (uri.equals(dialogueuri)) {

            List<String> data = deleteMsgEvent.getDelDatas();
            if (data == null) {
                UcsLog.e(TAG, "deleteOneMsg imMsg = NULL");
                return;
            }

            List<ImMessage> delMessages = new ArrayList<>();

            for (String mid : data) {

                if (TextUtils.isEmpty(mid)) {
                    continue;
                }

                for (ImMessage imMessage : mImages) {
                    if (mid.equals(imMessage.messageId)) {
                        delMessages.add(imMessage);
                    }
                }
            }

            if (!delMessages.isEmpty()) {
                mImages.removeAll(delMessages);
            }
            if (isInSelect) {
                switchSelect();
            }

            // A copy is passed because refreshView removes the passed entries from mImages before
            // adding them back.
            refreshView(new ArrayList<>(mImages));
        }

    }

    /**
     * Change events held back while an opened image is showing; filled by
     * dealNotifyMsgDataChangeEvent and emptied by the handler on MSG_SEND_IM_FILE_UPDATA.
     */
    private List<NotifyMsgDataChangeEvent> events = new ArrayList<>();

    /**
     * Posts from a worker thread; subscribers marked ThreadMode.MAIN still receive it on the main
     * thread.
     */
    private void postEvents(final NotifyMsgDataChangeEvent event) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Set by onItemClick and cleared by the handler on MSG_SEND_IM_FILE_UPDATA; while set, change
     * events for this session are also queued.
     */
    private boolean isClickItem = false;

    /**
     * Set while a delayReflesh run is pending, and cleared by that run.
     */
    boolean isDoing = false;


    /**
     * 选择联系人以转发选中的图片消息
     */

    public void forwardMessage() {
        // The chooser is keyed by dialogueuri plus "imgList", which dealChoseContactEvent needs to
        // recognise the answer as this screen's.
        if (mImageAdapter == null) {
            return;
        }
        ArrayList<ImMessage> imMessagesList = mImageAdapter.getSelectedDatas();
        if (imMessagesList != null && imMessagesList.size() > 0) {
            MessageHelper.choseContact(dialogueuri + "imgList", imMessagesList);
        }
    }


    /**
     * 处理选择联系人返回结果
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        UcsLog.d(TAG, "dealChoseContactEvent event:" + event);
        if (event == null) {
            return;
        }
        String sessionUri = event.getSessionUri();

        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }

        if (!sessionUri.contains("imgList")) {
            return;
        }

        if (event.getType() != 103) {
            return;
        }

        if (sessionUri.equals(dialogueuri + "imgList")) {
            showForwardSubmitDialog(event.getData(), event.getUriNames());
        }
    }

    /**
     * The dialog is created once and reused, and its content view is set again each time it is
     * shown, which drops the old listeners and text.
     */
    private void showForwardSubmitDialog(final String data, final Map<String, String> uriNameMap) {
        UcsLog.i(TAG, "showForwardSubmitDialog ");

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        if (moreForwardDialog == null) {
            moreForwardDialog = builder.create();
        }
        final Window window = moreForwardDialog.getWindow();
        moreForwardDialog.show();
        moreForwardDialog.setCancelable(false);
        window.setContentView(R.layout.dlg_forward_submit);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        RelativeLayout oneHeaderLayout = window.findViewById(R.id.rl_one_header);
        HorizontalScrollView moreHeaderScroll = window.findViewById(R.id.rl_more_header);
        TextView titleView = window.findViewById(R.id.tv_title);
        LinearLayout headerListLayout = window.findViewById(R.id.ll_header_list);
        ImageView headerImage = window.findViewById(R.id.iv_header);
        TextView nameView = window.findViewById(R.id.tv_name);
        final TextView forwardTextView = window.findViewById(R.id.tv_forward_txt);
        final EditText etLeaveMessage = window.findViewById(R.id.et_forward_leave_message);
        TextView cancelButton = window.findViewById(R.id.btn_cancel);
        TextView okButton = window.findViewById(R.id.btn_ok);

        List<String> keySet = new ArrayList<>();
        for (Map.Entry<String, ?> ele : uriNameMap.entrySet()) {
            keySet.add(ele.getKey());
        }

        // One recipient shows a single avatar and name; any other count, zero included, shows a
        // row of avatars built fresh each time.
        if (keySet.size() == 1) {
            oneHeaderLayout.setVisibility(View.VISIBLE);
            moreHeaderScroll.setVisibility(View.GONE);
            String targetUri = keySet.get(0);
            PortraitUtil.fillIcenterPortrait(mContext, targetUri, headerImage);
            nameView.setText(uriNameMap.get(targetUri));
            titleView.setText(R.string.str_send_to);
        } else {
            titleView.setText(R.string.str_send_to_more);
            oneHeaderLayout.setVisibility(View.GONE);
            moreHeaderScroll.setVisibility(View.VISIBLE);
            headerListLayout.removeAllViews();
            LinearLayout.LayoutParams lp = generateLp();
            lp.rightMargin = 5;

            for (String uri : keySet) {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setLayoutParams(lp);
                imageView.setMaxHeight(40);
                imageView.setMaxWidth(40);

                PortraitUtil.fillIcenterPortrait(mContext, uri, imageView);

                headerListLayout.addView(imageView);
            }
        }

        // The count comes from MessageHelper's forward map, not from the recipients; an empty map
        // closes the dialog before any listener is set.
        final int forwardMsgCount = MessageHelper.getForwardMsgMap().size();
        if (forwardMsgCount <= 0) {
            moreForwardDialog.dismiss();
            return;
        }

        final int ONE_BY_ONE = 0;
        final int ONE_PIC = 2;
        // A single message appends the picture label to the text; several show the count, for
        // example 5 through the one-by-one format string.
        int type = forwardMsgCount == 1 ? ONE_PIC : ONE_BY_ONE;
        switch (type) {

            case ONE_PIC:
                forwardTextView.append(mContext.getString(R.string.pic));
                break;
            case ONE_BY_ONE:
                forwardTextView.setText(String.format(getString(R.string.forward_content_one_bye_one), forwardMsgCount));
                break;
            default:
                break;
        }


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the forward map so that stale messages are not sent with a later
                // forward.
                moreForwardDialog.dismiss();
                MessageHelper.clearForwardMsgMap();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK leaves select mode and, on a worker, sends with an optional text message
                // built from the note field; an empty note sends null instead.
                moreForwardDialog.dismiss();

                switchSelect();

                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        String content = etLeaveMessage.getText().toString();
                        ImMessage leaveMessage = new ImMessage();
                        if (!TextUtils.isEmpty(content)) {
                            leaveMessage.messageType = 0;
                            leaveMessage.sdkMsgType = 1;
                            leaveMessage.content = content;
                            leaveMessage.messageId = StringUtils.getUniqueStrId();

                        } else {
                            leaveMessage = null;
                        }

                        MessageHelper.forwardMessage(dialogueuri, data, uriNameMap, leaveMessage);
                    }
                });
            }
        });

    }


    private LinearLayout.LayoutParams generateLp() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifyMsgDataChangeEvent(NotifyMsgDataChangeEvent event) {
        UcsLog.d(TAG, "dealNotifyMsgDataChangeEvent event:" + event);
        if (event == null) {
            return;
        }

        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }

        if (sessionUri.equals(dialogueuri)) {
            // Each queued event schedules its own delayed replay message.
            if (isClickItem) {
                events.add(event);
                handler.sendEmptyMessageDelayed(MSG_SEND_IM_FILE_UPDATA, 3 * 1000);
            }
            List<ImMessage> msgs = event.getDatas();
            // Entries are matched by messageId and replaced at their current position in the list,
            // the view model and the adapter. An entry stays pending until an
            // update brings a non-empty big-image URL, so later events can still fill it. The map
            // is concurrent because a background scan writes it while this loop iterates and
            // removes on the main thread.
            if (needToUpdatePicImessage.size() > 0) {
                for (ImMessage imMsg : msgs) {
                    Set<Integer> keySet = needToUpdatePicImessage.keySet();
                    Iterator<Integer> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        int location = iterator.next();
                        // The key is a snapshot index that may be out of date, so the position is
                        // looked up again in mImages by messageId before replacing.
                        if (needToUpdatePicImessage.get(location).messageId.equals(imMsg.messageId)) {
                            int position = indexOfMessage(imMsg.messageId);
                            if (position < 0) {
                                continue;
                            }
                            mImages.remove(position);
                            mImages.add(position, imMsg);
                            ImageViewModel.getIns().updateFileMsg(dialogueuri, imMsg, position);
                            if (mImageAdapter != null) {
                                mImageAdapter.updataMsg(position, imMsg);
                            }
                            if (!TextUtils.isEmpty(imMsg.getImgBigDecryptUrl())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            // Runs even when no pending entry matched, so every matching-session event ends in a
            // refresh.
            delayReflesh();

        }
    }

    /**
     * Linear scan returning the first index whose messageId matches, or -1 when none does.
     */
    private int indexOfMessage(String messageId) {
        for (int i = 0; i < mImages.size(); i++) {
            if (messageId.equals(mImages.get(i).messageId)) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOriginalFilePercentResult(OriginalFilePercentResultEvent event) {
        UcsLog.d(TAG, "dealOriginalFilePercentResult event=" + event);

        if (mImages == null || mImages.isEmpty()) {
            return;
        }
        ImMessage imMsg = event.getMessage();

        int size = mImages.size();
        if (imMsg == null) {
            return;
        }

        for (int i = 0; i < size; i++) {
            ImMessage imMessage = mImages.get(i);
            if (imMessage.messageId.equals(imMsg.messageId)) {
                imMessage.originalFilePercent = imMsg.originalFilePercent;
                imMessage.originalFilePath = imMsg.originalFilePath;
                imMessage.bigImgPercent = imMsg.bigImgPercent;
                imMessage.fileSendingPercent = imMsg.fileSendingPercent;
                imMessage.setImgOriginalDecryptUrl(imMsg.getImgOriginalDecryptUrl());
                return;
            }
        }

    }

}
