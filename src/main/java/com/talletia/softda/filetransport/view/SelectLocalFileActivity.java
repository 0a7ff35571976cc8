/*
 * Lets the user pick local files to send, either by browsing phone storage or an all-documents
 * list, or by reviewing a set chosen earlier that arrives through the intent. The chosen list, its
 * count and its total byte size go back to the caller through setResult. Listings are built on
 * background threads or inside FileManagerUtil and come back as EventBus events, which the
 * main-thread handlers use to create or refill the single SelectFileAdapter. The request ids
 * allDocumentsReq and searchReqId let those handlers drop results from loads or searches that have
 * since been replaced. The activity must be registered with EventBus before any load starts, and
 * it is unregistered in onDestroy.
 */
package com.talletia.softda.filetransport.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.filetransport.adapter.SelectFileAdapter;
import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.event.CloseSendFileDialogEvent;
import com.talletia.softda.filetransport.event.FileSelectEvent;
import com.talletia.softda.filetransport.event.LoadAllFileEvent;
import com.talletia.softda.filetransport.event.LoadFileEvent;
import com.talletia.softda.filetransport.event.LoadFileListFinishedEvent;
import com.talletia.softda.filetransport.event.SearchFileEvent;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_ucsp.view.dialog.AppointmentQuitDialog;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLocalFileActivity extends PermissionDialogActivity implements View.OnClickListener, TextWatcher
{
    /**
     * Log tag used by every UcsLog call in this activity.
     */
    public static final String TAG = "SelectLocalFileActivity";

    /**
     * Intent extra that chooses the mode: 0 (the default) browses and picks files, and 1 previews
     * files passed in by startSelectedFilePreView.
     */
    private static final String OPEN_ACTIVITY_TYPE = "OPEN_ACTIVITY_TYPE";

    private static final String SELECTED_FILES = "SELECTED_FILES";

    private static final String FILE_COUNT = "FILE_COUNT";

    private static final String FILE_SIZE = "FILE_SIZE";

    private RelativeLayout rlSearchFile;

    private ImageView ivSearchClear;

    private TextView tvSearchCancel;

    private EditText etSearch;

    private LinearLayout llSearch;

    private ImageView btnBack;

    private FrameLayout flLoading;

    private TextView tvTitle;

    private TextView btnCancel;

    private TextView tvSelectedSize;

    private TextView tvAllFile;

    private TextView tvPhoneSd;

    private TextView btnSendFile;

    private ListView fileListView;

    private LinearLayout llSelectLocalFileTpye;

    private SelectFileAdapter mAdapter;

    private Drawable mDrawable;

    private Drawable mDrawableSdcar;

    private Drawable mDrawableDocument;

    /**
     * Current source: 1 lists phone storage and 2 lists all documents. It is read from and written
     * back to PreferenceUtil, so the last choice is reused on the next launch.
     */
    private int selectType;

    /**
     * Directory of the first entry of the phone-storage listing. loadFileOfParent treats reaching
     * this path as the top level, where there is nothing further to go back to.
     */
    private String localRootPath = "";

    /**
     * Cap shown on the send button in preview mode, taken from the incoming file count.
     */
    private int selectMaxSize;

    /**
     * Snapshot of the adapter's selection. It is rebuilt on every FileSelectEvent and returned by
     * doSendAction.
     */
    private ArrayList<FileInfoBean> sendFiles = new ArrayList<>();

    private RelativeLayout rlTitle;

    private RelativeLayout rlBottom;

    /**
     * Limit for the search text in UTF-8 bytes, checked in onTextChanged.
     */
    private int inputMaxLeng = 256;

    /**
     * Byte total of the current selection, returned as SELECTED_LOCAL_FILES_SIZE.
     */
    private long totalSize = 0;

    private int startActivityType = 0;

    private TextView tvEmpty;

    private String allDocumentsReq = "";

    /**
     * Per-file limit in bytes, handed to the adapter. It stays 0 in preview mode because onCreate
     * sets it only in pick mode.
     */
    private long maxFileSize = 0;

    private String searchKey;

    /**
     * Search results saved when the user opens a directory during a search, so that going back to
     * the root shows them again.
     */
    private List<FileInfoBean> tempList;

    /**
     * Id of the only search whose SearchFileEvent results are accepted. Clearing it makes every
     * late result fail the check in dealSearchFileEvent.
     */
    private volatile String searchReqId = "";

    private AppointmentQuitDialog dialog;

    /**
     * Opens the activity in preview mode for files already chosen. The result comes back to
     * reqCode under the SELECTED_LOCAL_FILES keys, not under the extra keys used here.
     */
    public static void startSelectedFilePreView(Activity activity,
            Serializable selectedFiles,
            int reqCode,
            int selectedFileCount,
            long selectedFileSize)
    {
        Intent intent = new Intent(activity, SelectLocalFileActivity.class);
        intent.putExtra(OPEN_ACTIVITY_TYPE, 1);
        intent.putExtra(SELECTED_FILES, selectedFiles);
        intent.putExtra(FILE_SIZE, selectedFileSize);
        intent.putExtra(FILE_COUNT, selectedFileCount);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "-- onCreate-----");
        // In preview mode, reading the intent happens after the layout is set, because initWidget
        // must find the views before showSelectedFile changes them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local_file);
        // Registration must come before loading. showSelectedFile and the cached branch of
        // loadData post on the main thread, and MAIN-mode subscribers receive such posts at once,
        // so an unregistered activity would miss them.
        EventBus.getDefault().register(this);

        startActivityType = getIntent().getIntExtra(OPEN_ACTIVITY_TYPE, 0);

        initWidget();

        if (startActivityType == 0)
        {
            selectType = PreferenceUtil.getSelectFileType();
            int chatType = getIntent().getIntExtra("ChatType", 0);
            if (chatType == 1)
            {
                // The cast to long happens before the multiplication, so the product cannot
                // overflow int. For example, a configured 20 becomes 20 * 1024 * 1024 = 20971520
                // bytes.
                maxFileSize = (long) MessageHelper.getTransGroupFilesSize() * 1024 * 1024;
            }
            else
            {
                maxFileSize = (long) MessageHelper.getTransFilzeSize() * 1024 * 1024;
            }
            UcsLog.d(TAG, "chatType:" + chatType + " maxFileSize:" + maxFileSize);
            initDrawble();
            loadData();
        }
        else
        {
            Serializable selectedFiles = getIntent().getSerializableExtra(SELECTED_FILES);
            int sendFileCount = getIntent().getIntExtra(FILE_COUNT, 0);
            long filesSize = getIntent().getLongExtra(FILE_SIZE, 0);
            // Without a list there is nothing to preview, so the activity closes at once.
            if (selectedFiles == null)
            {
                finish();
                return;
            }

            showSelectedFile((ArrayList<FileInfoBean>) selectedFiles, sendFileCount, filesSize);
            // The confirm dialog exists only in preview mode, which is how onClick tells the two
            // modes apart on cancel.
            initDialog();
        }
    }

    /**
     * Builds the dialog that asks before dropping a preview. Confirming posts
     * CloseSendFileDialogEvent and finishes without a result, while the cancel button only
     * dismisses the dialog.
     */
    private void initDialog()
    {
        dialog = new AppointmentQuitDialog(this);
        dialog.setCancelBtnText(getString(R.string.cancel));
        dialog.setSureBtnText(getString(R.string.str_translate_comfirm));
        dialog.setContentText(getString(R.string.cancel_file_sending));
        dialog.setSureBtnClicklistener(v -> {
            dialog.dismiss();
            EventBus.getDefault().post(new CloseSendFileDialogEvent());
            finish();
        });

        dialog.setCancelBtnClicklistener(v -> {
            dialog.dismiss();
        });
    }

    private void showSelectedFile(ArrayList<FileInfoBean> selectedFiles, int sendFileCount, long filesSize)
    {
        // In preview mode the title is not clickable and loses its drawables, so the source
        // chooser cannot open.
        tvTitle.setOnClickListener(null);
        tvTitle.setCompoundDrawables(null, null, null, null);
        tvTitle.setText(R.string.str_selected_file);
        rlBottom.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        tvSelectedSize.setVisibility(View.VISIBLE);
        btnSendFile.setVisibility(View.VISIBLE);
        llSearch.setVisibility(View.GONE);
        selectMaxSize = sendFileCount;
        String tmpFormat = getString(R.string.str_selected_size) + FileUtil.formatFileSize(filesSize);
        tvSelectedSize.setText(tmpFormat);
        totalSize = filesSize;
        // The count appears twice because every passed-in file starts out selected and the count
        // is also the cap.
        btnSendFile.setText(
                String.format(getString(R.string.str_send_file_count), sendFileCount, sendFileCount));

        LoadFileListFinishedEvent event = new LoadFileListFinishedEvent(selectedFiles);
        // Setting selectedList makes dealEvent mark every passed-in file as selected in the
        // adapter.
        event.selectedList = selectedFiles;
        event.parentInfo = null;
        EventBus.getDefault().post(event);
    }

    private void initDrawble()
    {
        mDrawable = ContextCompat.getDrawable(this, R.drawable.appointmenet_pop_check);
        if (mDrawable != null)
        {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon gets
            // its intrinsic size here.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        }

        mDrawableDocument = ContextCompat.getDrawable(this, R.drawable.select_local_file_documents);
        if (mDrawableDocument != null)
        {
            mDrawableDocument.setBounds(0,
                    0,
                    mDrawableDocument.getIntrinsicWidth(),
                    mDrawableDocument.getIntrinsicHeight());
        }

        mDrawableSdcar = ContextCompat.getDrawable(this, R.drawable.select_local_file_sdcar);
        if (mDrawableSdcar != null)
        {
            mDrawableSdcar.setBounds(0,
                    0,
                    mDrawableSdcar.getIntrinsicWidth(),
                    mDrawableSdcar.getIntrinsicHeight());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (dialog != null && dialog.isShowing())
        {
            // A dialog still showing when its activity is destroyed would leak its window.
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        UcsLog.d(TAG, "---- onDestroy -----");
    }

    private void initWidget()
    {
        rlTitle = (RelativeLayout) findViewById(R.id.layout_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnCancel = (TextView) findViewById(R.id.btn_title_cancel);
        tvSelectedSize = (TextView) findViewById(R.id.tv_selected_size);
        btnSendFile = (TextView) findViewById(R.id.btn_send_file);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);

        rlSearchFile = (RelativeLayout) findViewById(R.id.rl_search_file);
        ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        tvSearchCancel = (TextView) findViewById(R.id.btn_search_cancel);
        etSearch = (EditText) findViewById(R.id.search_input);
        ivSearchClear.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);

        fileListView = (ListView) findViewById(R.id.file_list_view);
        flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        llSelectLocalFileTpye = (LinearLayout) findViewById(R.id.ll_select_local_file_type);
        // The source chooser stays hidden until the title is tapped.
        llSelectLocalFileTpye.setVisibility(View.GONE);
        tvAllFile = (TextView) findViewById(R.id.tv_all_file);
        tvPhoneSd = (TextView) findViewById(R.id.tv_phone_sd);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);

        tvAllFile.setOnClickListener(this);
        tvPhoneSd.setOnClickListener(this);
        llSelectLocalFileTpye.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSendFile.setOnClickListener(this);
        etSearch.addTextChangedListener(this);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        // The back arrow is shown only in preview mode, by showSelectedFile.
        btnBack.setVisibility(View.GONE);

        tvEmpty = (TextView) findViewById(R.id.empty_tip);
    }

    private void loadData()
    {
        // The overlay is hidden again by the handler that receives the result event.
        flLoading.setVisibility(View.VISIBLE);
        switch (selectType)
        {
            case 1:
                tvTitle.setText(R.string.str_file_phone_storage);
                // The phone listing runs off the main thread. Its result arrives in
                // dealEvent(LoadFileListFinishedEvent) with parentInfo null, which marks the root
                // level.
                ThreadUtil.execute(() -> {
                    List<FileInfoBean> fileInfoBeans = FileManagerUtil.getPhoneSDFileList();
                    LoadFileListFinishedEvent event = new LoadFileListFinishedEvent(fileInfoBeans);
                    event.parentInfo = null;
                    if (fileInfoBeans != null && fileInfoBeans.size() > 0)
                    {
                        localRootPath = fileInfoBeans.get(0).parentPath;
                    }
                    event.setSelectType(1);
                    EventBus.getDefault().post(event);
                });
                break;
            case 2:
                tvTitle.setText(R.string.str_file_all_documents);
                List<FileInfoBean> fileList = FileManagerUtil.getFilterAllDocumentList();
                // A null cached list means all documents have not been gathered yet. initAllFiles
                // is then started under a new request id, and its batches arrive as
                // LoadAllFileEvent with type 2.
                if (fileList == null)
                {
                    allDocumentsReq = StringUtils.getUniqueStrId();
                    FileManagerUtil.initAllFiles(allDocumentsReq);
                }
                else
                {
                    // The cached list is posted from the main thread, so the handler runs before
                    // this method returns.
                    LoadFileListFinishedEvent event = new LoadFileListFinishedEvent(fileList);
                    event.parentInfo = null;
                    event.setSelectType(1);
                    EventBus.getDefault().post(event);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.btn_title_cancel || viewId == R.id.btn_back)
        {
            // 取消按钮

            if (dialog != null && sendFiles.size() == 0)
            {
                dialog.show();
                return;
            }

            finish();
        }
        else if (viewId == R.id.tv_title)
        {
            // The chooser cannot open while a load is running.
            if (flLoading.getVisibility() == View.VISIBLE)
            {
                return;
            }
            // 点击标题，展示所有的分类
            llSelectLocalFileTpye.setVisibility(View.VISIBLE);
            // The check drawable goes on the right of whichever source is current.
            if (selectType == 1)
            {
                tvPhoneSd.setCompoundDrawables(mDrawableSdcar, null, mDrawable, null);
                tvAllFile.setCompoundDrawables(mDrawableDocument, null, null, null);
            }
            else if (selectType == 2)
            {
                tvPhoneSd.setCompoundDrawables(mDrawableSdcar, null, null, null);
                tvAllFile.setCompoundDrawables(mDrawableDocument, null, mDrawable, null);
            }
        }
        else if (viewId == R.id.ll_select_local_file_type)
        {
            // Taps on the chooser's own background close it, except when selectType is 3.
            if (selectType == 3)
            {
                return;
            }
            llSelectLocalFileTpye.setVisibility(View.GONE);
        }
        else if (viewId == R.id.tv_all_file)
        {
            if (selectType == 2)
            {
                llSelectLocalFileTpye.setVisibility(View.GONE);
                return;
            }
            // Clearing both ids drops any in-flight search or all-documents results of the old
            // source, before loadData may issue a new id.
            searchReqId = "";
            allDocumentsReq = "";
            tvAllFile.setCompoundDrawables(mDrawableDocument, null, mDrawable, null);
            tvPhoneSd.setCompoundDrawables(mDrawableSdcar, null, null, null);
            llSelectLocalFileTpye.setVisibility(View.GONE);
            selectType = 2;
            PreferenceUtil.setSelectFileType(selectType);
            loadData();
        }
        else if (viewId == R.id.tv_phone_sd)
        {
            if (selectType == 1)
            {
                llSelectLocalFileTpye.setVisibility(View.GONE);
                return;
            }
            searchReqId = "";
            allDocumentsReq = "";
            tvPhoneSd.setCompoundDrawables(mDrawableDocument, null, mDrawable, null);
            tvAllFile.setCompoundDrawables(mDrawableSdcar, null, null, null);
            llSelectLocalFileTpye.setVisibility(View.GONE);
            selectType = 1;
            PreferenceUtil.setSelectFileType(selectType);
            loadData();
        }
        else if (viewId == R.id.btn_send_file)
        {
            doSendAction();
        }
        else if (viewId == R.id.ll_search)
        {
            // Entering search mode swaps the title bar for the search bar, focuses the input and
            // shows the keyboard.
            llSearch.setVisibility(View.GONE);
            rlSearchFile.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            ivSearchClear.setVisibility(View.GONE);
            // Clearing the text also runs afterTextChanged with an empty key.
            etSearch.setText("");
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
            toggleSoftInput();
        }
        else if (viewId == R.id.iv_search_clear)
        {
            etSearch.setText("");
            ivSearchClear.setVisibility(View.GONE);
        }
        else if (viewId == R.id.btn_search_cancel)
        {
            etSearch.setText("");
            llSearch.setVisibility(View.VISIBLE);
            rlSearchFile.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            hintSoftInput();
            // Leaving search mode reloads the plain listing of the current source.
            loadData();
        }
    }

    private void doSendAction()
    {
        // The keyboard is hidden before finishing, so it does not stay open over the caller.
        hintSoftInput();
        UcsLog.d(TAG, "doSendAction sendFiles.size = " + sendFiles.size());
        Intent intent = new Intent();
        intent.putExtra("SELECTED_LOCAL_FILES", sendFiles);
        intent.putExtra("SELECTED_LOCAL_FILES_COUNT", sendFiles.size());
        intent.putExtra("SELECTED_LOCAL_FILES_SIZE", totalSize);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(LoadFileListFinishedEvent event)
    {
        UcsLog.d(TAG, "dealEvent LoadFileListFinishedEvent");
        flLoading.setVisibility(View.GONE);
        if (event == null)
        {
            return;
        }
        // The list is copied so the adapter does not hold the list owned by the event.
        List<FileInfoBean> fileInfoBeans = new ArrayList<>(event.getList());

        // The first result creates the adapter, and every later one refills it and scrolls back to
        // the top.
        if (mAdapter == null)
        {
            mAdapter = new SelectFileAdapter(this, fileInfoBeans, event.parentInfo, maxFileSize);
            if (event.selectedList != null)
            {
                mAdapter.initSelectedFileMap(event.selectedList);
            }
            // Select type 5 marks search results. Only those keep the adapter's search key, and
            // every other listing clears it.
            if (event.getSelectType() != 5)
            {
                mAdapter.setSearchKey("");
            }

            fileListView.setAdapter(mAdapter);
        }
        else
        {
            if (event.selectedList != null)
            {
                mAdapter.initSelectedFileMap(event.selectedList);
            }
            mAdapter.setParentInfo(event.parentInfo);
            mAdapter.setData(fileInfoBeans);
            if (event.getSelectType() != 5)
            {
                mAdapter.setSearchKey("");
            }
            mAdapter.notifyDataSetChanged();
            if (!fileInfoBeans.isEmpty())
            {
                fileListView.setSelection(0);
            }
        }

        showOrHideSearchResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(FileSelectEvent event)
    {
        if (event == null)
        {
            return;
        }
        if (mAdapter != null)
        {
            ArrayList<FileInfoBean> selectedFileMap = mAdapter.getSelectedFileMap();
            // The selection is rebuilt from the adapter each time instead of being changed one
            // step at a time. For example, files of 1500 and 2500 bytes give totalSize 4000 and a
            // button reading 2 of the cap.
            sendFiles.clear();
            if (selectedFileMap.isEmpty())
            {
                // An empty selection hides the bottom bar, so the send button cannot be tapped.
                rlBottom.setVisibility(View.GONE);
            }
            else
            {
                rlBottom.setVisibility(View.VISIBLE);
                long tmpSize = 0;
                for (int i = 0; i < selectedFileMap.size(); i++)
                {
                    FileInfoBean fileInfoBean = selectedFileMap.get(i);
                    tmpSize += fileInfoBean.fileSize;
                    sendFiles.add(fileInfoBean);
                }
                String tmpFormat = getString(R.string.str_selected_size) + FileUtil.formatFileSize(tmpSize);
                tvSelectedSize.setText(tmpFormat);
                totalSize = tmpSize;
                // Pick mode caps the count at SystemUtil.MAX_SELECTED_FILE, and preview mode at
                // the incoming count.
                int selectMaxCount = startActivityType == 0 ? SystemUtil.MAX_SELECTED_FILE : selectMaxSize;
                btnSendFile.setText(String.format(getString(R.string.str_send_file_count),
                        selectedFileMap.size(),
                        selectMaxCount));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(LoadFileEvent event)
    {
        UcsLog.d(TAG, "dealEvent LoadFileEvent" + event);
        if (event == null || event.getFileInfoBean() == null)
        {
            return;
        }
        UcsLog.d(TAG, "dealEvent event:" + event);
        FileInfoBean fileInfoBean = event.getFileInfoBean();
        // The overlay stays until the directory listing is posted back.
        flLoading.setVisibility(View.VISIBLE);
        if (event.type == LoadFileEvent.TYPE.LOAD)
        {
            // 进入子目录
            loadFileOfDirectory(fileInfoBean);
            // loadFileOfDirectory only queues the work, and its result is delivered later on this
            // same main thread. So getData still returns the search results here, and they are
            // saved once for restoring on the way back.
            if (!TextUtils.isEmpty(searchKey) && tempList == null)
            {
                List<FileInfoBean> data = mAdapter.getData();
                if (data != null && !data.isEmpty())
                {
                    tempList = data;
                }
            }
        }
        else if (event.type == LoadFileEvent.TYPE.BACK)
        {
            // 返回上级目录
            loadFileOfParent(fileInfoBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(LoadAllFileEvent event)
    {
        if (event == null)
        {
            return;
        }
        // Only type 2 events are handled, and these carry the all-documents listing.
        if (event.type == 2)
        {
            // The overlay is hidden before the id check, so stale batches also end the loading
            // state.
            flLoading.setVisibility(View.GONE);
            if (!allDocumentsReq.equals(event.reqId))
            {
                return;
            }

            List<FileInfoBean> fileInfoBeans = new ArrayList<>();
            if (event.fileInfoBeans != null)
            {
                fileInfoBeans.addAll(event.fileInfoBeans);
            }
            if (mAdapter == null)
            {
                mAdapter = new SelectFileAdapter(this, fileInfoBeans, null, maxFileSize);
                fileListView.setAdapter(mAdapter);
            }
            else
            {
                mAdapter.setParentInfo(null);
                // The first batch replaces the list sorted by FileInfoBean's natural order, and
                // later batches are appended as they arrive. When the adapter is created here, the
                // batch is used unsorted.
                if (event.isFirstSplit)
                {
                    Collections.sort(fileInfoBeans);
                    mAdapter.setData(fileInfoBeans);
                }
                else
                {
                    mAdapter.addData(fileInfoBeans);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lists the directory that holds fileInfoBean, because a directory entry's parentPath is the
     * folder it sits in. Nothing is posted when the listing is null or empty.
     */
    private void loadFileOfParent(FileInfoBean fileInfoBean)
    {
        ThreadUtil.execute(() -> {
            List<FileInfoBean> fileInfoBeans = FileManagerUtil.backToUp(fileInfoBean.parentPath);
            if (fileInfoBeans != null && fileInfoBeans.size() > 0)
            {
                LoadFileListFinishedEvent event = new LoadFileListFinishedEvent(fileInfoBeans);
                // This is the grandparent path, which the next back step will need. For example,
                // "/storage/emulated/0/Download" becomes "/storage/emulated/0".
                String tParentPath =
                        fileInfoBean.parentPath.substring(0, fileInfoBean.parentPath.lastIndexOf("/"));
                // At the root there is no parent to return to, so parentInfo stays null. If a
                // search was active, its saved results replace the root listing and keep select
                // type 5.
                if (fileInfoBean.parentPath.equals(localRootPath))
                {
                    event.parentInfo = null;
                    if (tempList != null && !tempList.isEmpty())
                    {
                        fileInfoBeans.clear();
                        fileInfoBeans.addAll(tempList);
                        event.setList(fileInfoBeans);
                        tempList = null;
                        event.setSelectType(5);
                        mAdapter.setSearchKey(searchKey);
                    }
                }
                else
                {
                    // A bare bean whose parentPath is the grandparent, so the next back step goes
                    // up one more level.
                    FileInfoBean parentInfo = new FileInfoBean();
                    parentInfo.parentPath = tParentPath;
                    event.parentInfo = parentInfo;
                }
                // Type 4 marks directory navigation, which clears the search key in the handler,
                // unless the saved search results were restored above.
                if (event.getSelectType() != 5)
                {
                    event.setSelectType(4);
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    private void loadFileOfDirectory(FileInfoBean fileInfoBean)
    {
        ThreadUtil.execute(() -> {
            List<FileInfoBean> fileInfoBeans = FileManagerUtil.backToUp(fileInfoBean.filePath);
            LoadFileListFinishedEvent event = new LoadFileListFinishedEvent(fileInfoBeans);
            // The opened directory becomes parentInfo, so back from here lists its containing
            // folder.
            event.parentInfo = fileInfoBean;
            event.setSelectType(4);
            EventBus.getDefault().post(event);
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Only growing text is checked (count > before), so deletions never cause truncation.
        if (s != null && s.length() > 0 && count > before)
        {
            String text = s.toString();
            // 是否超过最大输入字节长度（UTF-8编码）
            int length = text.getBytes(Charset.forName("utf-8")).length;
            if (length > inputMaxLeng)
            {
                text = StringUtils.leftStr(text, inputMaxLeng);
                // setText runs these watcher callbacks again, and the cursor is then put back at
                // the end of the text.
                etSearch.setText(text);
                etSearch.setSelection(etSearch.getText()
                        .length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        searchKey = s.toString()
                .trim();
        // Any new text makes the saved search results obsolete.
        if (tempList != null)
        {
            tempList = null;
        }
        if (TextUtils.isEmpty(searchKey))
        {
            // Late results of the search that was cleared no longer pass the id check.
            searchReqId = "";
            // The 100 ms delay and the second check mean that a clear followed quickly by new
            // typing does not reload the plain listing.
            etSearch.postDelayed(() -> {
                if (TextUtils.isEmpty(etSearch.getText()
                        .toString()
                        .trim()))
                {
                    ivSearchClear.setVisibility(View.GONE);
                    loadData();
                }
            }, 100);

        }
        else
        {
            flLoading.setVisibility(View.VISIBLE);
            ivSearchClear.setVisibility(View.VISIBLE);
            if (mAdapter != null)
            {
                mAdapter.setSearchKey(searchKey);
            }
            UcsLog.d(TAG, "selectType:" + selectType);
            // All-documents search filters the cached list in memory. Directories are skipped and
            // the match is a case-insensitive substring, so "rep" matches "Report.PDF". The result
            // is posted with select type 5, so the key stays set.
            if (selectType == 2) // 所有文件在本地过滤
            {
                List<FileInfoBean> fileInfoBeans = new ArrayList<>();
                List<FileInfoBean> allList = FileManagerUtil.getFilterAllDocumentList();
                if (allList != null)
                {
                    for (FileInfoBean fileInfoBean : allList)
                    {
                        if (fileInfoBean.isDirectory)
                        {
                            continue;
                        }

                        if (fileInfoBean.fileName.toUpperCase()
                                .contains(searchKey.toUpperCase()))
                        {
                            fileInfoBeans.add(fileInfoBean);
                        }
                    }
                }
                LoadFileListFinishedEvent event = new LoadFileListFinishedEvent(fileInfoBeans);
                event.parentInfo = null;
                event.setSelectType(5);
                EventBus.getDefault().post(event);
            }
            else
            {
                // Other sources search through FileManagerUtil, and the results come back in
                // dealSearchFileEvent.
                doSearchFile(searchKey);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSearchFileEvent(SearchFileEvent ev)
    {
        UcsLog.d(TAG, "dealSearchFileEvent ev:" + ev);
        flLoading.setVisibility(View.GONE);
        if (ev == null)
        {
            return;
        }

        // Results from any search other than the latest one are ignored, including those that
        // arrive after the key was cleared.
        if (!searchReqId.equals(ev.reqId))
        {
            return;
        }

        List<FileInfoBean> fileInfoBeans = new ArrayList<>();
        if (ev.fileInfoBeans != null)
        {
            fileInfoBeans.addAll(ev.fileInfoBeans);
        }

        if (mAdapter == null)
        {
            mAdapter = new SelectFileAdapter(this, fileInfoBeans, null, maxFileSize);
            mAdapter.setSearchKey(searchKey);
            fileListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.setParentInfo(null);
            mAdapter.setSearchKey(searchKey);
            // A first batch replaces the list sorted, and later batches of the same search are
            // appended.
            if (ev.isFirstSplit)
            {
                Collections.sort(fileInfoBeans);
                mAdapter.setData(fileInfoBeans);
            }
            else
            {
                mAdapter.addData(fileInfoBeans);
            }
            mAdapter.notifyDataSetChanged();
        }
        showOrHideSearchResult();
    }

    private void showOrHideSearchResult()
    {
        if (mAdapter != null && tvEmpty != null)
        {
            // The empty tip shows only while the search bar is open, the key is not empty, the
            // list is empty and the root level is shown. An empty subdirectory shows no tip.
            if (rlSearchFile.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchKey)
                    && (mAdapter.getData() == null || mAdapter.getData()
                    .isEmpty()))
            {
                if (mAdapter.getParentInfo() != null)
                {
                    tvEmpty.setVisibility(View.GONE);
                }
                else
                {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                tvEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void doSearchFile(String text)
    {
        // Only selectType 1 searches phone storage. Each call makes a fresh id, so every keystroke
        // supersedes the previous search.
        boolean isPhoneFile = selectType == 1;
        searchReqId = StringUtils.getUniqueStrId();
        FileManagerUtil.searchFile(text, isPhoneFile, searchReqId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Back first closes the source chooser, then goes up one directory level, and only at
            // the root does it fall through to the default handling.
            if (llSelectLocalFileTpye != null && llSelectLocalFileTpye.getVisibility() == View.VISIBLE)
            {
                llSelectLocalFileTpye.setVisibility(View.GONE);
                // Returning without calling super keeps the default back handling from finishing
                // the activity.
                return false;
            }

            if (mAdapter != null && mAdapter.getParentInfo() != null)
            {
                loadFileOfParent(mAdapter.getParentInfo());
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleSoftInput()
    {
        if (etSearch == null)
        {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) etSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
        {
            return;
        }
        // Flag 0 asks for the keyboard without forcing it.
        inputMethodManager.showSoftInput(etSearch, 0);
    }

    private void hintSoftInput()
    {
        if (etSearch == null)
        {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) etSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
        {
            return;
        }
        // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
