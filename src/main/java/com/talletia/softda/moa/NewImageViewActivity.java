package com.talletia.softda.moa;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.folder.business.FolderBusiness;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.moa.smallvideo.videorecorder.listener.PlayVideoListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.OriginalImgDownLoadStatus;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Full-screen viewer for chat images, GIFs and small videos.
 */
public class NewImageViewActivity extends UcsActivity implements
		View.OnClickListener, HackyViewPager.onPageScrolledListener {
	public static final String TAG = "NewImageViewActivity";
	private static final int LOAD_IMAGE_SIZE = 50;
	private static final int LOADMORE_BOUNDARY = 2;
	private static final String COMBINE_DETAIL = "CombineMsgDetailActivity";
	private static long delayMillis_5_miunte = 5000L;

	/* 加载图片所产生的请求id */
	private String loadReqId = null;
	private LinearLayout firstVideoRoot;
	private RelativeLayout rlBottonBar;
	private TextView tvDownLoadOriginal;
	private ImageView btnDownLoadCancel;
	private TextView tvFirstLoadedTime;
	private SubsamplingScaleImageView firstImage;
	private ImMessage currImMessage;
	private long currFileSize = 0;
	private String currFilePath;
	private int currPostion = 0;
	private String originalRecipientUri;
	private int chatType = 0;
	private boolean forward = false;
	private boolean isLongTouch = true;
	private Context context;
	private String firstMsgId;
	private boolean isFromChatFiles;
	private boolean isScroll;
	private int bitmapHeight;
	private int bitmapWidth;


	/************** draw ************/
	private int screenWidth = 0;
	private int screenHeight = 0;
	private GifImageView showView;

	private SubsamplingScaleImageView currShowView;
	/** 返回view */
	private ImageView ivShowBack;
	private LinearLayout llTitleBar;
	// 图片展示
	private HackyViewPager imageViewPager;
	private SamplePagerAdapter mPagerAdapter;
	private RelativeLayout imageBottomMeunRoot;
	private List<ImMessage> preChatImageLeft;
	private List<ImMessage> preChatImageRight;

	private DownLoadClickListener downLoadClickListener;
	private CancelClickListener cancelClickListener;
	// 计时器定时器
	private ScheduledThreadPoolExecutor loadingPicTimer = null;
	private TimerTask loadingPicTask = null;
	private long loadingStart = 0;
	// 要展示的数据
	private List<ImMessage> mChatMessageList = null;

	private boolean isFirstOne = true;
	private long startTime = 0;
	private long endTime = 0;
	private PointF pDown = new PointF();
	private PointF pUp = new PointF();

	private boolean isUxLogRecord = false;
	private boolean videoMsgIsPlaying;
	private ArrayMap<String, String> attributeMap = new ArrayMap<>(9);

	private long thisActivityTimeId = 0;
	private boolean isGif;
	private long firstLoadTakeTime = 0;

	private int playPosition;

	public CountDownLatch countDownLatch = new CountDownLatch(1);
	public CountDownLatch waitingHandlerReg = new CountDownLatch(1);
	private Handler handler;
	public String handlerTag;

	private ConcurrentHashMap<String, ImMessage> hasUpdateToBigPicImessage = new ConcurrentHashMap<>();

	private FolderBusiness folderBusiness;
	private long disMissDelayMoreTime = 0;

	private volatile int imageCount = 0;
	private long getBigPicTime = 0;

	private String subMsgParentMsgId = "";
	private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<>();
	private ConcurrentHashMap<Integer, VideoPlayer> videoPlayers = new ConcurrentHashMap<>();
	private float MOTIONEVENT_ACTION_DOWN_X = 0.0F;

	private boolean isFirstLoadData = false;

	//Declare the number of images loaded
	private int queryMessageCount = -1;

	private boolean isRight = false;
	private boolean isLoadMoreBoundaryLeft = false;


	/* 屏幕状态广播是否已注册*/
	private boolean mScreenStatusReceiverFlag = false;
	/* 静默播放视频*/
	private boolean silentPlay = false;

	/*收藏文件夹信息传递*/
	private EnterFavoriteMsgParam enterParam = null;
	private String favoriteId ;
	// 长图片的屏幕宽高
	private int screenWidthForLongPic = 0;
	private int screenHeightForLongPic = 0;
	private String currentDownLoadMsgId;
	private int currentOrientation;
	private boolean isFromFavorite;

	private String chatName = "";

	private HashMap<String, OriginalImgDownLoadStatus> originalImgDownLoadStatusMap = new HashMap<String,
            OriginalImgDownLoadStatus>();

	private boolean isNeedFirstTrace = false;
	private String traceReqId;
	private VideoPlayer currentVideoPlayer = null;
	private ImageViewModel imageViewModel;
	private ImMessage firstMsg = null;
	private boolean firstMsgIsVideo;
	private boolean isFromCombineDetail = false;
	private boolean canLoadMoreBoundaryLeft;
	private boolean canLoadMoreBoundaryRight;

	private BroadcastReceiver mScreenStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			// Only screen-off is handled, and only while a video is playing; pausing here closes
			// the trace with end reason "2".
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (currentVideoPlayer != null && currentVideoPlayer.isPlaying()) {
					currentVideoPlayer.pause();
					endReason = "2";
					finishVideoTrace();
				}
			}
		}
	};
	private String endReason;

	/**
	 * When the next system alarm clock fires during playback, the video is paused and the trace is
	 * closed with the same end reason "2" as a screen-off.
	 */
	private Runnable alarmRunnable = () -> {
		if (currentVideoPlayer != null && currentVideoPlayer.isPlaying()) {
			currentVideoPlayer.pause();
			endReason = "2";
			finishVideoTrace();
		}
	};
	private String videoError;
	private String videoTraceReqId;
	private PlayVideoListener playVideoListener = new PlayVideoListener() {
		@Override
		public void playError(String errorString) {
			UcsLog.d(TAG, "play video error:" + errorString);
			// A null or empty error is ignored, so no trace is finished for it. Otherwise '|', ';'
			// and '=' become spaces before the text is stored for the trace; for example "a|b=c"
			// becomes "a b c".
			if (!TextUtils.isEmpty(errorString)) {
				if (errorString.contains("|")) {
					errorString = errorString.replace("|", " ");
				}
				if (errorString.contains(";")) {
					errorString = errorString.replace(";", " ");
				}
				if (errorString.contains("=")) {
					errorString = errorString.replace("=", " ");
				}
				videoError = errorString;
				endReason = "3";
				finishVideoTrace();
			}
		}

		@Override
		public void playSuccess() {
			videoError = "";
			// A successful start clears the error and firstVideoMsgId.
			firstVideoMsgId = "";
		}

		@Override
		public void playEndReason(String endPlayReason) {
			UcsLog.d(TAG, "video playEndReason reason:" + endPlayReason);
			videoError = "";
			endReason = endPlayReason;
			finishVideoTrace();
		}
	};
	private String firstVideoMsgId = "";
	private String parentChatRoomUri;

	public Runnable playVideoRunnable = () -> {
		UcsLog.i(TAG, "playVideoRunnable currImMessage" + currImMessage);
		String disVideoImagePath = "";
		if (isFromFavorite) {
			disVideoImagePath = currImMessage.getImgOriginalDecryptUrl();
			// A favorite plays only when its decrypted original path contains "5_", and only if
			// videoMsgIsPlaying was set.
			if (!TextUtils.isEmpty(disVideoImagePath) && disVideoImagePath.contains("5_")) {
				if (videoMsgIsPlaying) {
					videoMsgIsPlaying = false;
					currentVideoPlayer.setVideoPathAndPlay(disVideoImagePath, playPosition);
					playPosition = 0;
				}
			}
		} else {
			ImgLoadFutureTask imgLoadFutureTask = ImageViewModel.getIns().getImgLoadFutureTask(currImMessage);
			if (imgLoadFutureTask != null) {
				disVideoImagePath = imgLoadFutureTask.getDisImagePath();
			}
		}

		// On the favorite path this check runs again after the "5_" branch. That branch clears
		// videoMsgIsPlaying before playing, so the same video is never started twice. playPosition
		// is reset to 0, so a saved resume position is used only once.
		if (!TextUtils.isEmpty(disVideoImagePath) && disVideoImagePath.contains(".mp4")) {
			if (videoMsgIsPlaying) {
				videoMsgIsPlaying = false;
				currentVideoPlayer.setVideoPathAndPlay(disVideoImagePath, playPosition);
				playPosition = 0;
			}
		}
	};
	private boolean isFromMergeFavorite = false;
	private boolean isCancelPostStatusBar = false;
	private StatusBarRunnable statusBarRunnable = new StatusBarRunnable();
	private LinearLayout llImgInfo;
	private String messageId;
	private TextView imageSize;
	private TextView imageDM;
	private RelativeLayout rlViewOriginalImage;
	private TextView tvErrorMsg;
	private boolean isShowInFullScreen;
	// 长按弹窗菜单栏
	private Dialog imageOperateMenu;
	private TextView tvLoadedTime;
	private ProgressDialog progress;
	private CommonBottomMenu menu = null;

	/**
	 * This hides the bottom menu and the video play-status controls.
	 */
	private class StatusBarRunnable implements Runnable {
		@Override
		public void run() {
			if (imageBottomMeunRoot != null) {
				if (imageBottomMeunRoot.getVisibility() == View.VISIBLE) {
					imageBottomMeunRoot.setVisibility(View.GONE);
				}
			}

			if (currentVideoPlayer != null) {
				currentVideoPlayer.setPlayStatusRootGone();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is taken before super.onCreate, so the load time includes the base activity's
		// setup; thisActivityTimeId reuses the same value.
		loadingStart = SystemClock.elapsedRealtime();
		handlerTag = TAG;
		UcsLog.d(TAG, "------NewImageViewActivity onCreate ---------------");
		super.onCreate(savedInstanceState);
		thisActivityTimeId = loadingStart; // 时延打点
		setContentView(R.layout.activity_imageview);
		context = this;

		// 获得数据
		initIntent();

		registerHandler();


		registerScreenStatusReceiver();
		// This only posts alarmRunnable when handler is non-null, so it has to stay after
		// registerHandler(); moved earlier, the alarm pause would silently never be scheduled.
		getAlarmManager();
		//初始化屏幕分辨率
		initScreenAndOrientation();
		initFirstWidget();
		imageViewModel = ImageViewModel.getIns();
		if(isFromFavorite)
		{
			if(isFromCombineDetail){
				firstMsgId = firstMsg.messageId;
				currImMessage = firstMsg;
				if (currImMessage.messageType == 5) { // 小视频
					firstMsgIsVideo = true;
					imageViewModel.loadFutureImg(currImMessage);
					showFirstVideo();
				} else { // 发送的图片
					imageViewModel.loadFutureImg(currImMessage);
					showFirstImage();
				}
				// A GIF is shown on its own, so the neighbouring message list is never loaded for
				// it.
				if (isGif) {
					return;
				}
				ArrayList<ImMessage> filesMsgs = imageViewModel.getFilesMsgs(COMBINE_DETAIL);
				if (filesMsgs != null)
				{
					prepareDataFormFavoriteCombine(filesMsgs);
				}
			}else
				initFavoriteData();
			chatName = getString(R.string.str_menu_collect);
		}else {
			//展示选择的图片
			firstMsgId = firstMsg.messageId;
			currImMessage = firstMsg;
			// 普通加载图片
			loadReqId = StringUtils.getUniqueStrId();
			UcsLog.d(TAG, "---------------"+TAG +" currImMessage ="+ currImMessage);
			if(this.isFromCombineDetail)
				chatName = MessageHelper.getChatName(chatType,parentChatRoomUri);
			else
				chatName = MessageHelper.getChatName(chatType,originalRecipientUri);
			// Only the non-favorite path starts a trace.
			startTrace();
			if (currImMessage.messageType == 5) { // 小视频
				firstMsgIsVideo = true;
				imageViewModel.loadFutureImg(currImMessage);
				showFirstVideo();
			} else { // 发送的图片
				imageViewModel.loadFutureImg(currImMessage);
				showFirstImage();
			}
			if (isGif) {
				return;
			}
			isFirstLoadData = true;
			if(isFromCombineDetail){
				ArrayList<ImMessage> filesMsgs = imageViewModel.getFilesMsgs(COMBINE_DETAIL);
				if (filesMsgs != null)
					loadDataFinished(filesMsgs, true);
			}else {
				if (isFromChatFiles) {
					ArrayList<ImMessage> filesMsgs = imageViewModel.getFilesMsgs(originalRecipientUri);
					if (filesMsgs != null)
						preDisposeofImage(filesMsgs);
				} else {
					// This asks for up to LOAD_IMAGE_SIZE (50) messages around the first message's
					// mid. On SdkException the stack trace is printed and only the first item
					// stays shown.
					try {
						MsgManager.getInstance()
								.queryMessageAtChatRoom(loadReqId, 6, "", LOAD_IMAGE_SIZE,
										originalRecipientUri, 0, currImMessage.mid);
					} catch (SdkException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private boolean showGif() {
		if (currImMessage == null) {
			return false;
		}
		currFilePath = currImMessage.getImgBigDecryptUrl();
		// If there is no big decrypted path, the small one is used.
		if (TextUtils.isEmpty(currFilePath)) {
			currFilePath = currImMessage.getImgSmallDecryptUrl();
		}
		// 33: emoji message
		if (33 == currImMessage.messageType) {
			ToastUtil.showToast(getString(R.string.str_no_emoji));
			finish();
			return true;
		}
		// The ".gif" test ignores case, so ".GIF" paths also take this branch.
		if (currFilePath != null && currFilePath.toLowerCase().contains(".gif")) {
			UcsLog.d(TAG, "showGif currFilePath=" + currFilePath);
			imageViewPager.setVisibility(View.GONE);
			firstImage.setVisibility(View.GONE);

			showView.setVisibility(View.VISIBLE);
			showView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			GifDrawable gifDrawable = ImageUtils.getGifDrawable(currFilePath);
			if (gifDrawable != null) {
				showView.setImageDrawable(gifDrawable);
			} else {
				UcsLog.e(TAG, "gifDrawable is null.");
			}

			dismissProgress();
			// Touch and long-press handlers are attached only when a drawable was actually set; a
			// failed decode leaves the view inert.
			if (showView.getDrawable() != null) { // 拿到图片才做事一下操作
				showView.setOnTouchListener(new MulitPointTouchListener(showView));
				showView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Long-press actions are offered only outside favorites.
						if(!isFromFavorite)
						    dealLongPressedTouch(v);
						return false;
					}
				});
			}
			File file = new File(currFilePath);
			// File.length() is 0 when the file does not exist, so currFileSize can be 0 here.
			currFileSize = file.length();
			return true;
		}
		return false;
	}

	private void initScreenAndOrientation()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Resources resources = getResources();
		if (resources != null) {
			currentOrientation = resources.getConfiguration().orientation;
		}
		// The long-picture size is always kept in portrait terms. In landscape, for example,
		// 2340x1080 is stored as width 1080 and height 2340.
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidthForLongPic = dm.widthPixels;
			screenHeightForLongPic = dm.heightPixels;

		}else{
			screenHeightForLongPic = dm.widthPixels;
			screenWidthForLongPic = dm.heightPixels;
		}
	}

	private void initIntent() {
		isFromFavorite = getIntent().getBooleanExtra("isFromFavorite", false);
		originalRecipientUri = getIntent().getStringExtra("DialogueURI");
		// Passing COMBINE_DETAIL as "DialogueURI" marks the combined-message detail source, on
		// both the favorite and non-favorite paths.
		if(COMBINE_DETAIL.equals(originalRecipientUri))
			isFromCombineDetail = true;
		if(isFromFavorite){
			enterParam= (EnterFavoriteMsgParam) getIntent().getSerializableExtra("enterFavoriteParam");
			// Only the combined favorite case reads firstMsg from the intent; a plain favorite
			// leaves firstMsg null and takes its data from initFavoriteData().
			if(isFromCombineDetail){
				isFromMergeFavorite = true;
				favoriteId = getIntent().getStringExtra("favoriteId");
				this.firstMsg = (ImMessage) getIntent().getSerializableExtra("ImMessage");
			}else {
				isFromMergeFavorite = false;
				favoriteId =enterParam.favoriteId;
			}
		}else {
			firstMsg = (ImMessage) getIntent().getSerializableExtra("ImMessage");
			silentPlay = getIntent().getBooleanExtra("isSilentPlay", false);
			originalRecipientUri = getIntent().getStringExtra("DialogueURI");
			if(isFromCombineDetail) {
				parentChatRoomUri = getIntent().getStringExtra("parentMsgChatRoomUri");
				subMsgParentMsgId = getIntent().getStringExtra("parentMsgId");
			}
			chatType = getIntent().getIntExtra("ChatType", 0);
			forward = getIntent().getBooleanExtra("forward", false);
			isFromChatFiles = getIntent().getBooleanExtra("isFromChatFiles", false);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void getAlarmManager() {
		// getNextAlarmClock needs API 21; the annotation only quiets lint. Any exception is
		// printed and swallowed, so the viewer opens without the alarm pause.
		try {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (alarmManager == null) {
				return;
			}
			AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
			if (alarmClockInfo == null) {
				return;
			}
			// The delay is the time left until the next alarm clock. For example, an alarm due
			// 120000 ms from now posts alarmRunnable with a 120000 ms delay. A trigger time
			// already past gives a negative delay, and the runnable runs at once.
			long alarmTime = alarmClockInfo.getTriggerTime();
			long nowSystemTime = System.currentTimeMillis();
			if (handler != null) {
				handler.postDelayed(alarmRunnable, alarmTime - nowSystemTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerScreenStatusReceiver() {
		// The flag keeps the receiver from being registered twice.
		if (!mScreenStatusReceiverFlag) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			this.registerReceiver(mScreenStatusReceiver, filter);
			mScreenStatusReceiverFlag = true;
		}
	}
}
