/*
 * Plays a local video file on a full-screen surface, and downloads it first if the file is missing
 * or not ready. onCreate builds the views, a main-thread handler and a one-second ticker, then
 * reads the intent extras and chooses between showing the player and starting a download. Download
 * events and MediaPlayer callbacks both arrive as messages on the handler, and download messages
 * are filtered by the item id. The player is created when the video surface appears and is
 * released when the surface is destroyed, on a playback error, and in onDestroy.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.download.AsyncDownloadTool;
import com.talletia.softda.download.PubAccountDownloadTool;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

public class ShowVideoActivity extends UcsActivity implements View.OnClickListener {
	public static final String TAG = "ShowVideoActivity";
	
	/**
	 * Filled once by getScreenSize and reused, so later display changes are not picked up.
	 */
	private Point screenSize;
	/**
	 * Set from the player in the prepared callback and used there to scale the SurfaceView.
	 */
	private int videoWidth, videoHeight;
	
	private RelativeLayout rlVideoArea, rlDownloadingArea, btnBottomToolbar;
	private ImageView ivDownloadingImage;
	private SurfaceView svDisplayVideo;
	private TextView tvVideoTime, tvVideoSize, tvDownloadingProgress;
	private ToggleButton tbVideoPlayPause;
	private ProgressBar pbDownloadingBar;
	private SurfaceHolder surfaceHolder;
	
	private Handler handler;
	private CountDownTimer countDownTimer;
	private MediaPlayer mediaPlayer;
	
	/**
	 * Both hold -1 when the intent extras are absent. mediaDuration is later replaced by the
	 * player's duration, which the ticker uses to compute the remaining time.
	 */
	private Integer fileSize, mediaDuration;
	/**
	 * id is the key that download messages must carry in msg.obj before they change this screen.
	 */
	private String coverImgFilePath, localFilePath, downloadUrl, id;
	/**
	 * An existing local file is shown directly only if this intent flag also says the download
	 * finished.
	 */
	private boolean isHasDownloadSuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UcsLog.d(TAG, "Enter into onCreate(...)... ");
		// The window turns the screen on and dismisses the keyguard, so the video can show over a
		// locked device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_show_video);
		//调用初始化
		initWidge();
		// This must run after initWidge, because it writes into the views and may start a download
		// whose messages need the handler that is already registered.
		initData();
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		// Any new launch closes this instance instead of switching it to the new video.
		super.onNewIntent(paramIntent);
		UcsLog.d(TAG, "Enter into onNewIntent(...), finish activity.");
		//收到新的Intent时直接关闭当前activity
		finish();
	}
	
	private void initWidge(){
		rlVideoArea = (RelativeLayout)findViewById(R.id.rl_video_area);
		svDisplayVideo = (SurfaceView)findViewById(R.id.sv_display_video);
		rlDownloadingArea = (RelativeLayout)findViewById(R.id.rl_downloading_area);
		ivDownloadingImage = (ImageView)findViewById(R.id.iv_downloading_image);
		pbDownloadingBar = (ProgressBar)findViewById(R.id.pb_downloading_bar);
		tvDownloadingProgress = (TextView)findViewById(R.id.tv_downloading_progress);
		btnBottomToolbar = (RelativeLayout)findViewById(R.id.btn_bottom_toolbar);
		tvVideoTime = (TextView)findViewById(R.id.tv_video_time);
		tvVideoSize = (TextView)findViewById(R.id.tv_video_size);
		tbVideoPlayPause = (ToggleButton)findViewById(R.id.tb_video_play_pause);
		tbVideoPlayPause.setOnClickListener(this);
		rlVideoArea.setOnClickListener(this);
		// This listener tells a tap from a drag. A drag returns true on ACTION_UP, which consumes
		// the event, so the click listener that finishes the activity does not fire.
		rlVideoArea.setOnTouchListener(new View.OnTouchListener() {
			private Float lastPressPosX, lastPressPosY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				try {
					if (MotionEvent.ACTION_DOWN == event.getAction()) {
						lastPressPosX = event.getX();
						lastPressPosY = event.getY();
						UcsLog.d(TAG, "MotionEvent.ACTION_DOWN lastPressPosX=" + lastPressPosX + ", lastPressPosY=" + lastPressPosY);
					} else if (MotionEvent.ACTION_UP == event.getAction()) {
						float currPosX = event.getX(), currPosY = event.getY();
						UcsLog.d(TAG,"MotionEvent.ACTION_UP currPosX=" + currPosX + ", currPosY=" + currPosY);
						// The squared distance is compared with 10 squared, so no square root is
						// needed. From a down at (100,100), an up at (106,108) gives 36+64=100,
						// which is not greater than 100, so the click still fires. An up at
						// (107,108) gives 113 and is swallowed.
						double distance = Math.pow(currPosX - lastPressPosX, 2) + Math.pow(currPosY - lastPressPosY, 2);
						if (distance > Math.pow(10, 2)) {//移动的坐标大于偏移值，就不执行OnClick事件
							result = true;
						}
					}
				} catch (Exception e) {
					UcsLog.e(TAG, "Methdo onTouch(...) occurred Exception: " + e.getMessage());
					e.printStackTrace();
				}
				return result;
			}
		});
		
		surfaceHolder = svDisplayVideo.getHolder();
		// Playback follows the surface lifecycle. A created surface starts a player, and a
		// destroyed surface releases it.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(final SurfaceHolder holder) {
				UcsLog.d(TAG, "Enter into surfaceDestroyed(holder=" + holder +")... ");
				// Releasing sets mediaPlayer to null, so the next surfaceCreated builds a fresh
				// player from the start of the file.
				dealVideoCtrlOper(3);
			}
			
			@Override
			public void surfaceCreated(final SurfaceHolder holder) {
				UcsLog.d(TAG, "Enter into surfaceCreated(holder=" + holder +")... ");
				// Unchecked means playing. In onClick, a toggle that ends up checked pauses and
				// one that ends up unchecked plays.
				tbVideoPlayPause.setChecked(false);
				dealVideoCtrlOper(0);
			}
			
			@Override
			public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
				UcsLog.d(TAG, "Enter into surfaceChanged(holder=" + holder + ", format=" + format + ", width=" + width + ", height=" + height);
			}
		});
		
		// The handler is created on the main thread inside onCreate, so every case below runs on
		// the UI thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ConstMsgType.MSG_DOWNLOAD_ON_PROGRESS_UPDATE:
					UcsLog.d(TAG, "ConstMsgType.MSG_DOWNLOAD_ON_PROGRESS_UPDATE: msg.obj=" + msg.obj+", id="+id+", msg.arg1="+msg.arg1);
					if (msg.obj != null && msg.obj.equals(id)) {
						UcsLog.d(TAG,"equeals=========");
						// A progress of 0 is ignored, so the "0%" or "1%" text already set stays
						// on screen.
						if(msg.arg1>0){
							tvDownloadingProgress.setText(msg.arg1 + "%");
						}						
					}else{
						UcsLog.d(TAG,"not equeals=========");
					}
					break;
				case ConstMsgType.MSG_DOWNLOAD_ON_CANCELLED:
					if(msg.obj != null && msg.obj.equals(id)){
						UcsLog.d(TAG,"ConstMsgType.MSG_DOWNLOAD_ON_CANCELLED: ");
						pbDownloadingBar.setVisibility(View.GONE);
						tvDownloadingProgress.setVisibility(View.GONE);
						tvDownloadingProgress.setText("");
					}
					break;
				case ConstMsgType.MSG_DOWNLOAD_ON_PRE_EXECUTE:
					if (msg.obj != null && msg.obj.equals(id)) {
						tvDownloadingProgress.setText("1%");
					}
					break;
				case ConstMsgType.MSG_DOWNLOAD_ON_POST_EXECUTE:{ // 下载结束
						if (msg.obj != null && msg.obj.equals(id)) {
							UcsLog.d(TAG,"case ConstMsgType.MSG_DOWNLOAD_ON_POST_EXECUTE: msg.arg1=" + msg.arg1 + ", msg.arg2=" + msg.arg2);
							// An arg1 of 0 means success, and arg2 carries the size when it is
							// non-negative. Making the SurfaceView visible lets its surface be
							// created, which starts playback through surfaceCreated.
							if (0 == msg.arg1) {
								if (msg.arg2 >= 0) {
									fileSize = msg.arg2;
									tvVideoSize.setText(ImUtil.getFormatFileSize(fileSize));
								}
								//下载成功获取显示大小
								rlDownloadingArea.setVisibility(View.GONE);
								svDisplayVideo.setVisibility(View.VISIBLE);
								btnBottomToolbar.setVisibility(View.VISIBLE);
							} else {
								// On failure, only the spinner and percentage are hidden. The
								// downloading area with its cover image stays, and arg1 is shown
								// in the toast as the error code.
								pbDownloadingBar.setVisibility(View.GONE);
								tvDownloadingProgress.setVisibility(View.GONE);
								Toast.makeText(ShowVideoActivity.this, ShowVideoActivity.this.getString(R.string.video_download_failed) + "(" + msg.arg1 + ")", Toast.LENGTH_SHORT).show();
								UcsLog.d(TAG, "Video file download failed");
							}
						}
					}break;
				case ConstMsgType.MSG_VIDEO_PLAY_COMPLETE:
					UcsLog.d(TAG, "ConstMsgType.MSG_VIDEO_PLAY_COMPLETE: ");
					// Checking the toggle puts it in the paused state. The next tap unchecks it
					// and calls play, which rewinds because the position has reached the end.
					tbVideoPlayPause.setChecked(true);
					countDownTimer.cancel();
					tvVideoTime.setText(ImUtil.getFormatTime(mediaDuration));
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					break;
				case ConstMsgType.MSG_VIDEO_PLAY_ERROR:
					UcsLog.d(TAG, "ConstMsgType.MSG_VIDEO_PLAY_ERROR: ");
					Toast.makeText(ShowVideoActivity.this, R.string.vidoe_play_abnormal, Toast.LENGTH_SHORT).show();
					UcsLog.d(TAG, "Abnormal playback");
					tbVideoPlayPause.setChecked(true);
					countDownTimer.cancel();
					tvVideoTime.setText(ImUtil.getFormatTime(mediaDuration));
					// The player is released here, so a later play creates a new one.
					dealVideoCtrlOper(3);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					break;
				case ConstMsgType.MSG_VIDEO_REFRESH_TIME:
					// arg1 is the remaining time from the ticker. Negative values, which occur
					// when the position passes the duration, are skipped.
					if (msg.arg1 >= 0) {
						tvVideoTime.setText(ImUtil.getFormatTime(Integer.valueOf(msg.arg1)));
					}
					break;
				default:
					break;
				}
			}
		};
		// The handler is registered here so messages from the download started in initData are
		// received. It stays registered until onDestroy.
		registerHandler();
		// Long.MAX_VALUE makes this a practically endless once-per-second ticker. It is started by
		// play and the prepared callback, and cancelled by pause, completion, error and onDestroy.
		countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
			@Override
			public void onTick(long millSecond) {
				try {
					if (handler != null && mediaPlayer != null) {
						Message msg = Message.obtain();
						msg.what = ConstMsgType.MSG_VIDEO_REFRESH_TIME;
						// With a duration of 65000 and a position of 20000, this sends 45000,
						// which getFormatTime turns into the countdown label.
						msg.arg1 = mediaDuration - mediaPlayer.getCurrentPosition();
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					UcsLog.e(TAG, "Method onTick(millSecond=" + millSecond + ") occurred Exception: " + e.getMessage());
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				UcsLog.d(TAG, "Enter into onFinish()... ");
			}
		};
	}
	
	
	/**
	 * 进行数据初始化
	 */
	private void initData() {
		// The intent extras must be read before the checks below, which all depend on them.
		getInitParamInfo();
		if (TextUtils.isEmpty(id)) {
			UcsLog.e(TAG, "id is empty, so finish activity.");
			Toast.makeText(this, R.string.str_uniqueness_id_null, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (TextUtils.isEmpty(localFilePath)) {
			UcsLog.e(TAG, "localFilePath is empty, so finish activity.");
			Toast.makeText(this, R.string.file_path_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else if (localFilePath.endsWith("/")
				|| localFilePath.endsWith("\\")) {
			UcsLog.e(TAG, "localFilePath=" + localFilePath + " is not a file path, so finish activity.");
			Toast.makeText(this, R.string.file_path_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		File localFileFile = new File(localFilePath);
		// All four checks must pass to skip downloading: the file exists, it is a regular file,
		// the intent says the download succeeded, and no download for this id is still running.
		if (localFileFile.exists() && localFileFile.isFile()
				&& isHasDownloadSuccess && !AsyncDownloadTool.getInstance().isDownloading(id)) {
			String videoFileSize = null, videoTime = null;
			// The size extra is preferred, and the file length on disk is the fallback when the
			// extra is -1.
			if (fileSize != null && fileSize >= 0) {
				videoFileSize = ImUtil.getFormatFileSize(fileSize);
			} else {
				videoFileSize = ImUtil.getFormatFileSize(Long.valueOf(localFileFile.length()));
			}
			UcsLog.d(TAG, "videoFileSize=" + videoFileSize);
			tvVideoSize.setText(videoFileSize);
			
			if (mediaDuration != null && mediaDuration >= 0) {
				videoTime = ImUtil.getFormatTime(mediaDuration);
			} else {
				// When the duration is unknown, the label stays blank until the ticker fills it
				// in.
				videoTime = "";
			}
			tvVideoTime.setText(videoTime);
			
			// Showing the SurfaceView is what triggers surfaceCreated and so starts playback.
			svDisplayVideo.setVisibility(View.VISIBLE);
			btnBottomToolbar.setVisibility(View.VISIBLE);
			rlDownloadingArea.setVisibility(View.GONE);
		} else {
			// Without a local file, a download URL is needed. Without one, nothing can be shown.
			if (TextUtils.isEmpty(downloadUrl)) {
				UcsLog.e(TAG, "localFilePath=" + localFilePath + " is not a exist file and downloadUrl is empty, so finish activity.");
				Toast.makeText(this, R.string.download_address_null, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// The cover image is used as a placeholder only when it exists as a regular file.
			if (!TextUtils.isEmpty(coverImgFilePath)) {
				File coverImgFileFile = new File(coverImgFilePath);
				if (coverImgFileFile.exists() && coverImgFileFile.isFile()) {
					try {
						ivDownloadingImage.setImageURI(Uri.parse(coverImgFilePath));
					} catch (Exception e) {
						UcsLog.e(TAG, "setImageURI coverImgFilePath=" + coverImgFilePath + " occurred Exception: " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
			// With the SurfaceView hidden, no surface is created and no player starts until the
			// download succeeds.
			svDisplayVideo.setVisibility(View.GONE);
			btnBottomToolbar.setVisibility(View.GONE);
			rlDownloadingArea.setVisibility(View.VISIBLE);
			//下载视频文件
			download();
		}
	}
	
	/**
	 * 获取启动参数
	 */
	private void getInitParamInfo() {
		UcsLog.d(TAG, "Enter into getInitParamInfo()... ");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		coverImgFilePath = intent.getStringExtra("cover_img_path");
		localFilePath = intent.getStringExtra("local_file_path");
		downloadUrl = intent.getStringExtra("download_url");
		// Missing int extras default to -1 and the boolean defaults to false. These values select
		// the fallbacks in initData.
		fileSize = intent.getIntExtra("file_size", -1);
		mediaDuration = intent.getIntExtra("media_duration", -1);
		isHasDownloadSuccess = intent.getBooleanExtra("is_has_download_success", false);
		UcsLog.d(TAG, "id=" + id + ", coverImgFilePath=" + coverImgFilePath + ", localFilePath=" + localFilePath + ", downloadUrl=" + downloadUrl 
				+ ", fileSize=" + fileSize + ", mediaDuration="+mediaDuration + ", isHasDownloadSuccess=" + isHasDownloadSuccess);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The handler is registered again under the same TAG key used in initWidge and in
		// unregisterHandler.
		registerHandler();
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The toggle's checked state has already flipped when onClick runs, so it reflects what
		// the user asked for.
		if (viewId == R.id.tb_video_play_pause) {
			if (tbVideoPlayPause.isChecked()) {
				dealVideoCtrlOper(1);
			} else {
				dealVideoCtrlOper(0);
			}
		} else if (viewId == R.id.rl_video_area) {
			UcsLog.d(TAG, "user clicked video area, so finish activity.");
			finish();
		}
	}
	
	/**
	 * 下载视频文件
	 */
	private void download() {
		tvDownloadingProgress.setText("0%");
		tvDownloadingProgress.setVisibility(View.VISIBLE);
		pbDownloadingBar.setVisibility(View.VISIBLE);
		PubAccountMsg pubAccountMsg = new PubAccountMsg();
		pubAccountMsg.msgId = id;
		// The download URL is passed in the message's img field, and msgId carries the id that the
		// handler filters on.
		pubAccountMsg.img = downloadUrl;
		pubAccountMsg.filePath = localFilePath;
		// The download runs asynchronously. Progress and the result come back as handler messages
		// tagged with this id.
		PubAccountDownloadTool.downloadByAsyncTask(pubAccountMsg);
	}
	
	/**
	 * 获取当前Activity的屏幕大小
	 * @return
	 */
	private Point getScreenSize() {
		if (screenSize == null) {
			screenSize = new Point();
			getWindowManager().getDefaultDisplay().getSize(screenSize);
		}
		return screenSize;
	}
	
	/**
	 * 处理视频播放控制操作
	 * @param type 0播放，1暂停，3释放播放器
	 */
	private synchronized void dealVideoCtrlOper(final int type) {
		UcsLog.d(TAG, "Enter into dealVideoBtnClick(type=" + type + ")... ");
		switch (type) {
		case 0:
			play();
			break;
		case 1:
			pause();
			break;
		case 2:
			break;
		case 3:
			if (mediaPlayer != null) {
				mediaPlayer.release();
				// Setting the field to null is what makes play build a new player next time.
				mediaPlayer = null;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 播放
	 */
	private void play() {
		try {
			// The keep-screen-on flag is set for playback and cleared on pause, completion and
			// error.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (mediaPlayer == null) {
				Uri uri = Uri.parse(localFilePath);
				// The player uses the application context from MainService and draws onto this
				// surface. If create fails and returns null, the next call throws, and the outer
				// catch shows a toast and re-checks the toggle.
				mediaPlayer = MediaPlayer.create(MainService.context, uri, surfaceHolder);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						try {
							UcsLog.d(TAG, "Enter into onPrepared(player=" + mp +")... ");
							videoWidth = mp.getVideoWidth();
							videoHeight = mp.getVideoHeight();
							mediaDuration = mp.getDuration();
							UcsLog.d(TAG, "videoWidth=" + videoWidth + ", videoHeight=" + videoHeight + ", mediaDuration=" + mediaDuration);
							countDownTimer.start();
							Point screenSize = getScreenSize();
							UcsLog.d(TAG, "screenSize=" + screenSize);
							// The ratio is the larger of the two ratios, so the whole video fits
							// the screen. It is floored at 1 so small videos are never enlarged.
							// For example, a 1920x1080 video on a 1080x1920 screen gives ratios
							// 1.78 and 0.56, so the view becomes 1080 by ceil(607.5)=608.
							double widthRatio = (videoWidth * 1.0) / screenSize.x, 
									heightRatio = (videoHeight * 1.0) / screenSize.y;
							double ratio = (widthRatio > heightRatio) ? widthRatio : heightRatio;
							if (ratio < 1.0) {
								ratio = 1.0;
							}
							int scaledWdith = (int)Math.ceil(videoWidth / ratio);
							int scaledHeight = (int)Math.ceil(videoHeight / ratio);
							UcsLog.d(TAG, "widthRatio=" + widthRatio + ", heightRatio=" + heightRatio + ", ratio=" + ratio 
									+ ", scaledWdith=" + scaledWdith + ", scaledHeight=" + scaledHeight);
							svDisplayVideo.setLayoutParams(new RelativeLayout.LayoutParams(scaledWdith, scaledHeight));
							mediaPlayer.start();
						} catch (Exception e) {
							UcsLog.e(TAG, "Method onPrepared(...) occurred Exception: " + e.getMessage());
							e.printStackTrace();
							// A failure while preparing is turned into the same error message that
							// the player's own error callback sends.
							Message msg = Message.obtain();
							msg.what = ConstMsgType.MSG_VIDEO_PLAY_ERROR;
							msg.obj = mp;
							handler.sendMessage(msg);
						}
					}
				});
				
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(final MediaPlayer mp) {
						UcsLog.d(TAG, "Enter into onCompletion(mp=" + mp + ")... ");
						Message msg = Message.obtain();
						msg.what = ConstMsgType.MSG_VIDEO_PLAY_COMPLETE;
						msg.obj = mp;
						handler.sendMessage(msg);
					}
				});
				
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						UcsLog.e(TAG, "Enter into onError(mp=" + mp + ", what=" + what + ", extra=" + extra + ")... ");
						Message msg = Message.obtain();
						msg.what = ConstMsgType.MSG_VIDEO_PLAY_ERROR;
						msg.obj = mp;
						handler.sendMessage(msg);
						// Returning false means MediaPlayer also calls the completion listener
						// after an error, so a completion message can follow the error message.
						return false;
					}
				});
			} else {
				// A player sitting at its end is rewound before restarting, so replay begins at 0.
				if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration()) {
					reset();
				}
				mediaPlayer.start();
				countDownTimer.start();
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.vidoe_playback_is_abnormal, Toast.LENGTH_SHORT).show();
			// The toggle goes back to checked, the paused state, so the next tap tries to play
			// again.
			tbVideoPlayPause.setChecked(true);
			UcsLog.d(TAG, "Method play() occurred Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 暂停
	 */
	private void pause() {
		try {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
			// Stopping the ticker keeps the countdown label frozen while paused.
			countDownTimer.cancel();
		} catch (Exception e) {
			UcsLog.e(TAG, "Method pause() occurred Exception: " + e.getMessage());
		}
	}
	
	/**
	 * 重置
	 */
	private void reset() {
		try {
			if (mediaPlayer != null) {
				// Rewinding keeps the existing player instead of releasing and recreating it.
				mediaPlayer.seekTo(0);
			}
		} catch (Exception e) {
			UcsLog.e(TAG, "reset mediaPlayer occurred Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册监听器
	 */
	private void registerHandler() {
		// The key is TAG, which unregisterHandler uses to remove the same registration.
		PubAccountDownloadTool.registerHandler(TAG, handler);
	}
	
	/**
	 * 注销监听器
	 */
	private void unregisterHandler() {
		PubAccountDownloadTool.unregisterHandler(TAG);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UcsLog.d(TAG, "Enter into onDestroy()... ");
		// Unregistering comes first so no more download messages arrive. Then the ticker is
		// stopped and the player is released.
		unregisterHandler();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		dealVideoCtrlOper(3);
	}
}
