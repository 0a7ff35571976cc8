package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.edit_image.imaging.IMGEditActivity;
import com.talletia.softda.edit_image.imaging.core.util.EditImageDataCache;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.OriginalImgDownLoadStatus;
import com.talletia.softda.modules.message.event.FavoriteFileDownLoadEvent;
import com.talletia.softda.sdk.resource.bean.DownloadInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.CleanStringUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewImageViewActivity extends UcsActivity implements HackyViewPager.onPageScrolledListener, View.OnClickListener{

	private String messageId;

	private String originalRecipientUri;

	private SamplePagerAdapter mPagerAdapter;

	private String subMsgParentMsgId = "";
	//是否来自合并转发的聊天详情
	private boolean isFromCombineDetail = false;
	/**
	 * Maps a message id to its last known original-file download percent.
	 */
	private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<>();
	/**
	 * Maps a message id to its latest download or cancel status. Entries are written by the two
	 * click listeners.
	 */
	private HashMap<String,  OriginalImgDownLoadStatus> originalImgDownLoadStatusMap = new HashMap<>();

	//视频播放相关
	private boolean videoMsgIsPlaying = false;

	private VideoPlayer currentVideoPlayer = null;
	private RelativeLayout imageBottomMeunRoot;
	private Handler handler;
	private ImageViewModel imageViewModel;

	private ImMessage currImMessage;

	private TextView tvDownLoadOriginal;

	private ImageView btnDownLoadCancel;

	private boolean isFromFavorite;

	private String favoriteId;

	private boolean isFromMergeFavorite = false;

	private String parentChatRoomUri;

	private StatusBarRunnable statusBarRunnable = new StatusBarRunnable();
	
	private void showForwardSubmitDialog(String imagePath ,Map<String ,String> uidAndNameMap){
		showEditForwardSubmitDialog(imagePath, uidAndNameMap, false);
	}
	
	private void showEditForwardSubmitDialog(String imagePath ,Map<String ,String> uidAndNameMap, boolean deleteEdit){
		UcsLog.i("NewImageViewActivity", "showForwardSubmitDialog");

		// The dialog is shown before its content view is set, so the layout replaces the content
		// the dialog would otherwise fill in on show. Clearing FLAG_ALT_FOCUSABLE_IM lets the
		// leave-message field bring up the soft keyboard.
		final Dialog dlg = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.dlg_forward_submit);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		RelativeLayout oneOneHeaderRlt = (RelativeLayout) window.findViewById(R.id.rl_one_header);
		HorizontalScrollView manyHeaderHsv = (HorizontalScrollView) window.findViewById(R.id.rl_more_header);
		TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
		LinearLayout llHeaderList = (LinearLayout) window.findViewById(R.id.ll_header_list);
		ImageView ivImageView = (ImageView) window.findViewById(R.id.iv_header);
		TextView tvName = (TextView) window.findViewById(R.id.tv_name);
		TextView tvPromot = (TextView) window.findViewById(R.id.tv_forward_txt);
		EditText etLeaveMsg = (EditText) window.findViewById(R.id.et_forward_leave_message);
		TextView tvCancel = (TextView) window.findViewById(R.id.btn_cancel);
		TextView tvOk = (TextView) window.findViewById(R.id.btn_ok);

		List<String> uidList = new ArrayList<String>();
		for (Map.Entry<String, String> entry : uidAndNameMap.entrySet()) {
			uidList.add(entry.getKey());
		}

		// Exactly one recipient gets the single-header layout. Any other count, including zero,
		// uses the scrolling list with one portrait per uid.
		if (uidList.size() == 1) {
			oneOneHeaderRlt.setVisibility(View.VISIBLE);
			manyHeaderHsv.setVisibility(View.GONE);

			String uid = uidList.get(0);
			PortraitUtil.fillIcenterPortrait(this, uid, ivImageView);
			tvName.setText(uidAndNameMap.get(uid));
			tvTitle.setText(R.string.str_send_to);
		} else {
			tvTitle.setText(R.string.str_send_to_more);
			oneOneHeaderRlt.setVisibility(View.GONE);
			manyHeaderHsv.setVisibility(View.VISIBLE);
			llHeaderList.removeAllViews();
			// A single LayoutParams instance is shared by every portrait added in the loop.
			LinearLayout.LayoutParams lp = generateLp();
			lp.rightMargin = 5;

			for (String uid : uidList) {
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setLayoutParams(lp);
				imageView.setMaxHeight(40); // px
				imageView.setMaxWidth(40); // px
				PortraitUtil.fillIcenterPortrait(this, uid, imageView);
				llHeaderList.addView(imageView);
			}
		}
		// The message-type prompt comes from the first queued forward message. The header views
		// are already filled above, but a null entry closes the dialog before any button is wired.
		ImMessage fisrtMsg = MessageHelper.getForwardMsgMap().valueAt(0);
		if (fisrtMsg == null) {
			UcsLog.i("NewImageViewActivity", "showForwardSubmitDialog  fisrtMsg  is null ,so return");
			dlg.dismiss();
			return;
		}
		// Type 1 appends the picture label and type 5 the video label. Any other type leaves the
		// prompt text as it is.
		if (fisrtMsg.messageType == 1) {
			tvPromot.append(getString(R.string.pic));
		} else if(fisrtMsg.messageType == 5) {
			tvPromot.append(getString(R.string.video_msg));
		}

		// Cancel empties the forward queue. The edited image copy and its cached edit info are
		// deleted only in the edit flow.
		tvCancel.setOnClickListener((View v) -> {
			dlg.dismiss();
			MessageHelper.clearForwardMsgMap();
			if(deleteEdit) {
				FileUtil.deleteEditImage(imagePath);
				EditImageDataCache.deletEditImageInfo(imagePath);
			}
		});

		// An empty leave message passes null, so only the image is forwarded. In the edit flow
		// nothing is sent when the intent has no ChatTag extra.
		tvOk.setOnClickListener((View v) -> {
			dlg.dismiss();
			String leaveMsg = etLeaveMsg.getText().toString();
			ImMessage imMessage = new ImMessage();
			if(!TextUtils.isEmpty(leaveMsg)) {
				imMessage.messageType = 0;
				imMessage.sdkMsgType = 1;
				imMessage.content = leaveMsg;
				imMessage.messageId = StringUtils.getUniqueStrId();
			} else {
				imMessage = null;
			}
			if(!deleteEdit) {
				MessageHelper.forwardMessage(currImMessage.chatRoomUri,imagePath, uidAndNameMap, imMessage);
			} else {
				String chatTag = getIntent().getStringExtra("ChatTag");
				if(chatTag != null) {
					MessageHelper.forwardEdit(currImMessage.chatRoomUri, chatTag, uidAndNameMap, imagePath, imMessage);
				}
			}
		});
	}

	private LinearLayout.LayoutParams generateLp() {
		final ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return (LinearLayout.LayoutParams) lp;
	}

	/**
	 * The cached sub-message is updated first, even when it is not on screen. The visible message
	 * and player are touched only when msgId matches currImMessage. The file path is stored only
	 * when notifyType is 1.
	 */
	private void updateSubMsgOfMergeFavorite(DownloadInfo result) {
		ImMessage existMsg  = getExistMsg(result.msgId);
		if (existMsg == null) {
			return;
		}
		UcsLog.d("NewImageViewActivity", " updateSubMsgOfMergeFavorite is existMsg =" + existMsg.testVideoMsg());
		if (result.urlType == 2) {
			existMsg.fileState = 2;
			existMsg.setImgBigDecryptUrl(result.filePath);
			existMsg.contentForShow = result.contentForShow;
			existMsg.setLongPic(result.isLongPic);
		} else if(result.urlType == 3) {
			existMsg.originalFilePercent = result.downloadPercent;
			if(result.notifyType == 1) {
				File originalImgFile = new File(CleanStringUtil.verifyNonNullString(result.filePath));
				existMsg.originalFileSize = originalImgFile.length();
				existMsg.setImgOriginalDecryptUrl(result.filePath);
				existMsg.originalFilePath = result.filePath;
			}
		} else if(result.urlType == 5) {
			existMsg.originalFilePercent = result.downloadPercent;
			if(result.notifyType == 1) {
				byte[] content = FileUtil.readByteFile(result.filePath);
				if(content != null) {
					existMsg.originalFileSize = content.length;
				}
				existMsg.fileState = 2;
				existMsg.setImgOriginalDecryptUrl(result.filePath);
			}
		}
		// This runs for every handled result. For urlType 2 it re-records the message's existing
		// percent, because that branch does not change it.
		isLoadingVideoImMessage.put(existMsg.messageId, existMsg.originalFilePercent);
		if (currImMessage == null || !result.msgId.equals(currImMessage.messageId)) {
			return;
		}
		if (result.urlType == 2) {
			dismissProgress();
			currImMessage.setImgBigDecryptUrl(result.filePath);
			currImMessage.contentForShow = result.contentForShow;
			currImMessage.setLongPic(result.isLongPic);
			if (mPagerAdapter != null) {
				mPagerAdapter.notifyDataSetChanged();
			}
		} else if(result.urlType == 3) {
			currImMessage.originalFilePercent = result.downloadPercent;
			if(result.notifyType == 1) {
				currImMessage.setImgOriginalDecryptUrl(result.filePath);
			}
		} else if(result.urlType == 5) {
			currImMessage.originalFilePercent = result.downloadPercent;
			if (currentVideoPlayer != null) {
				currentVideoPlayer.setLoadingPercent(result.downloadPercent);
			}
			if(result.notifyType == 1) {
				currImMessage.fileState = 2;
				currImMessage.setImgOriginalDecryptUrl(result.filePath);
				if (currentVideoPlayer != null) {
					currentVideoPlayer.setVideoDuration(currImMessage.audioInterval);
					currentVideoPlayer.setVideoPathAndPlay(result.filePath);
					videoMsgIsPlaying = true;
				}
				if (mPagerAdapter != null) {
					mPagerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Runs on the main thread, so views and the player can be touched directly. A result must come
	 * from favorites, match favoriteId, and have a current message. Merge favorites go through the
	 * sub-message path, and all others must match the current msgId.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealFavoriteFileDownLoadEvent(FavoriteFileDownLoadEvent event) {
		UcsLog.d("NewImageViewActivity", "dealFavoriteFileDownLoadEvent event=" + event+"currentMessage=" + currImMessage);
		DownloadInfo result = event.getResult();
		if (!isFromFavorite) {
			return;
		}
		if (currImMessage == null) {
			return;
		}
		if (!result.favoriteId.equals(favoriteId)) {
			return;
		}
		if (isFromMergeFavorite) {
			updateSubMsgOfMergeFavorite(result);
			return;
		} else if (!currImMessage.messageId.equals(result.msgId)) {
			return;
		}
		if (result.urlType == 5) {
			// The video plays only when notifyType is 1 and the percent is exactly 100. Lower
			// percents are stored only while a player exists.
			if(result.notifyType == 1 && result.downloadPercent == 100 ) {
				currImMessage.setImgOriginalDecryptUrl(result.filePath);
				currImMessage.originalFilePercent = 100;
				File originalImgFile = new File(CleanStringUtil.verifyNonNullString(result.filePath));
				currImMessage.originalFileSize = originalImgFile.length();
				currImMessage.fileState = 2;
				if (currentVideoPlayer != null) {
					currentVideoPlayer.setVideoDuration(currImMessage.audioInterval);
					currentVideoPlayer.setLoadingPercent(result.downloadPercent);
					currentVideoPlayer.setVideoPathAndPlay(result.filePath);
					videoMsgIsPlaying = true;
				}
			} else if(result.downloadPercent < 100) {
				if (currentVideoPlayer != null) {
					currImMessage.originalFilePercent = result.downloadPercent;
					currentVideoPlayer.setLoadingPercent(result.downloadPercent);
				}
			}
		} else if (currImMessage.messageType == 1) {
			if(result.urlType == 2) {
				currImMessage.setImgBigDecryptUrl(result.filePath);
				currImMessage.setLongPic(result.isLongPic);
				currImMessage.contentForShow = result.contentForShow;
				if (!TextUtils.isEmpty(result.contentForShow)) {
					// contentForShow holds "width*height", for example "720*1280" gives width 720
					// and height 1280. The * is escaped because split takes a regex. Both parts
					// must be integers, or parseInt throws NumberFormatException.
					String[] size = result.contentForShow.split("\\*");
					if (size != null && size.length > 1) {
						currImMessage.setImageShowWidth(Integer.parseInt(size[0]));
						currImMessage.setImageShowHeight(Integer.parseInt(size[1]));
					}
				}
				if(result.notifyType == 1) {
					// The image is redrawn only when notifyType is 1. Other notifications only
					// store the path and size.
					showFirstImage();
				}
			} else if (result.urlType == 3) {
				currImMessage.originalFilePercent = result.downloadPercent;
				if (result.downloadPercent == 100) {
					currImMessage.setImgOriginalDecryptUrl(result.filePath);
				}
			}
		}
	}

	/**
	 * The file must exist and be non-empty, or a corrupted-file toast is shown. Video and GIF
	 * files return silently without opening the editor.
	 */
	private void editImage(String imagePath) {
		UcsLog.d("NewImageViewActivity", "editImage");
		File imageFile = new File(imagePath);
		if (imageFile.exists() && imageFile.length() != 0L) {
			if (!FileUtil.isVideoAndGifFile(imagePath)) {
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						String chatTag = getIntent().getStringExtra("ChatTag");
						Uri uri = Uri.fromFile(imageFile);
						File tempDir = new File(getFilesDir(), "iCenterImageTemp/");
						if (!tempDir.exists()) {
							tempDir.mkdirs();
						}
						String tempName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
						File saveFile = new File(getFilesDir(), tempName);
						// pick another name while the file already exists
						while (saveFile.exists()) {
							String retryName = System.currentTimeMillis() + ".jpg";
							saveFile = new File(getFilesDir(), retryName);
						}
						startActivityForResult(new Intent(NewImageViewActivity.this, IMGEditActivity.class)
								.putExtra("EXTRA_IMAGE_URI", uri)
								.putExtra("IMAGE_SAVE_PATH", saveFile.getAbsolutePath())
								.putExtra("fromActivity", 2)
								.putExtra("ChatTag", chatTag), 0);
						// The forward queue is reset to hold just this message, so the edit flow's
						// forward dialog reads its type from it.
						MessageHelper.clearForwardMsgMap();
						MessageHelper.addForwardMessage(currImMessage);
					}
				});
			}
			return;
		}
		Toast.makeText(this, getString(R.string.str_select_image_file_corrupted), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restores the size label and hides the cancel button. Status 1 is recorded under the message
	 * id with its page position. Favorites skip the transfer request but still record the status.
	 */
	class CancelClickListener implements View.OnClickListener{
		ImMessage message;
		int position;

		public void setMessage(ImMessage message) {
			this.message = message;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(message == null) {
				return;
			}
			UcsLog.i("NewImageViewActivity", "CancelClickListener onclick message" + message.messageId);
			//取消下载原图
			tvDownLoadOriginal.setText(displayOriginImageSize(message.originalFileSize));
			btnDownLoadCancel.setVisibility(View.GONE);
			String handlerId = StringUtils.getUniqueStrId();
			// Inside a combined-forward detail, the parent message id and parent chat room
			// identify the sub-message.
			if(isFromCombineDetail) {
				if (!isFromFavorite)
					MessageHelper.originImageTransOperate(handlerId,2, subMsgParentMsgId,message.messageId, parentChatRoomUri);
			}else {
				if(!isFromFavorite)
					MessageHelper.originImageTransOperate(handlerId,2, message.messageId,"",message.chatRoomUri);
			}

			OriginalImgDownLoadStatus originalImgDownLoadStatus = new OriginalImgDownLoadStatus(message.messageId,message.originalFilePercent, 1, position);
			originalImgDownLoadStatusMap.put(originalImgDownLoadStatus.msgId,originalImgDownLoadStatus);
		}
	}

	/**
	 * Shows the current percent and the cancel button, and records status 2 for this message and
	 * page.
	 */
	class DownLoadClickListener implements View.OnClickListener{
		ImMessage message;
		int position;

		public void setMessage(ImMessage message) {
			this.message = message;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(message == null) {
				return;
			}
			UcsLog.i("NewImageViewActivity", "DownLoadClickListener onclick message" + message.messageId);
			//开始下载图片
			tvDownLoadOriginal.setText(message.originalFilePercent + "%");
			btnDownLoadCancel.setVisibility(View.VISIBLE);
			// Pending StatusBarRunnable posts are dropped so the bottom menu is not hidden while a
			// download starts.
			if(handler != null){
				handler.removeCallbacks(statusBarRunnable);
			}
			if(isFromCombineDetail) {
				//合并转发聊天详情
				if (!isFromFavorite)
					MessageHelper.downLoadOriginalImage(parentChatRoomUri,message.sdkTime,subMsgParentMsgId, message.messageId);
			} else {
				if(!isFromFavorite)
					MessageHelper.downLoadOriginalImage(originalRecipientUri,message.sdkTime,message.messageId,"");
			}

			OriginalImgDownLoadStatus originalImgDownLoadStatus = new OriginalImgDownLoadStatus(message.messageId,message.originalFilePercent, 2, position);
			originalImgDownLoadStatusMap.put(originalImgDownLoadStatus.msgId,originalImgDownLoadStatus);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The image load task is created on demand if none exists yet. Returns an empty string when
	 * there is no task or the task has no display path.
	 */
	private String getCurrentImagePath() {
		ImgLoadFutureTask task = imageViewModel.getImgLoadFutureTask(currImMessage);
		if (task == null) {
			imageViewModel.loadFutureImg(currImMessage);
			task = imageViewModel.getImgLoadFutureTask(currImMessage);
		}
		if (null != task) {
			String imagePath = task.getDisImagePath();
			if (!TextUtils.isEmpty(imagePath)) {
				return imagePath;
			}
		}
		return "";
	}
	
	/**
	 * Hides the bottom menu and the video play-status controls. It is cancelled through
	 * handler.removeCallbacks when a download starts.
	 */
	private class StatusBarRunnable implements Runnable {

		@Override
		public void run() {
			if(imageBottomMeunRoot!=null && imageBottomMeunRoot.getVisibility() == View.VISIBLE) {
				imageBottomMeunRoot.setVisibility(View.GONE);
			}
			if (currentVideoPlayer != null) {
				currentVideoPlayer.setPlayStatusRootGone();
			}
		}
	}
}
