package com.talletia.softda.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talletia.softda.MainService;
import com.talletia.softda.R.ViewId;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.widget.CircleImageView;
import com.talletia.softda.widget.CircleProgressView;
import pl.droidsonroids.gif.GifImageView;

/**
 * List adapter for dialogue messages. The part here prepares holders for rows of messages the user
 * sent.
 */
public class DialogueMessageAdapter extends BaseAdapter
{
	/**
	 * Builds a holder for one sent-message row by looking up each child view of convertView once.
	 * It also resets some content views to hidden and applies the current font size.
	 */
	private ViewHolder initSendViewHolder(int position, View convertView, ImMessage imMessage)
	{
		ViewHolder holder = new ViewHolder();
		holder.chatLayout = (LinearLayout)convertView.findViewById(ViewId.dialogueSendMessageLinearLayout);
		holder.sendTimeLayout = (RelativeLayout)convertView.findViewById(ViewId.rl_chating_date);
		holder.sendTime = (TextView)convertView.findViewById(ViewId.dialogueSendItemTime);
		holder.sendPortrait = (ImageView)convertView.findViewById(ViewId.dialogueSendItemPortrait);
		holder.sendMessage = (TextView)convertView.findViewById(ViewId.dialogueSendItemMessage);
		holder.sendImage = (GifImageView)convertView.findViewById(ViewId.dialogueSendItemImage);
		holder.sendImageSize = (TextView)convertView.findViewById(ViewId.dialogueSendItemImageSize);
		holder.sendAudio = (ImageView)convertView.findViewById(ViewId.dialogueSendItemAudio);
		holder.sendAudioSize = (TextView)convertView.findViewById(ViewId.dialogueSendItemAudioSize);
		holder.sendFailed = (ImageView)convertView.findViewById(ViewId.dialogueSendFailed);
		holder.sending = (ProgressBar)convertView.findViewById(ViewId.dialogueSending);
		holder.mCheckBox = (CheckBox)convertView.findViewById(ViewId.iv_check);
		//BIP
		holder.sendLinkLinearLayout = (LinearLayout)convertView.findViewById(ViewId.dialogueSendLinkLinearLayout);
		holder.sendLinkTopMessage = (TextView)convertView.findViewById(ViewId.dialogueSendLinkTopMessage);
		holder.sendLinkBottomMessage = (TextView)convertView.findViewById(ViewId.dialogueSendLinkBottomMessage);
		holder.sendLinkLeftImage = (ImageView)convertView.findViewById(ViewId.dialogueSendLinkLeftImage);	
		holder.sendLinkImageTip = (ImageView)convertView.findViewById(ViewId.dialogueLink_image_tip);	
		holder.sendLinkBottomTip = (TextView)convertView.findViewById(ViewId.dialogueLink_bottom_tip);
		//share mode
		holder.dialogueSendShareLayout = (RelativeLayout)convertView.findViewById(ViewId.dialogueSendShareLayout);
		holder.dialogueSendShareTitle = (TextView)convertView.findViewById(ViewId.dialogueSendShareTitle);
		holder.dialogueSendShareImage = (ImageView)convertView.findViewById(ViewId.dialogueSendShareImage);
		holder.dialogueSendShareCapacity = (TextView)convertView.findViewById(ViewId.dialogueSendShareCapacity);
		holder.dialogueSendShareSummary = (TextView)convertView.findViewById(ViewId.dialogueSendShareSummary);
		holder.dialogueSendShareComefrom = (TextView)convertView.findViewById(ViewId.dialogueSendShareComefrom);
		
		holder.tvSnapCountdown = (TextView)convertView.findViewById(ViewId.tv_countdown);
		holder.tvSnapDestryed = (TextView)convertView.findViewById(ViewId.tv_snap_chat_delete_msg);
		
		//namecard
		holder.sendLayoutNameCard = (RelativeLayout)convertView.findViewById(ViewId.dialogueSendNameCardLayout);
		holder.sendImageNameCardHead = (CircleImageView)convertView.findViewById(ViewId.dialogueSendNameCardHead);
		holder.sendTvNameCardName = (TextView)convertView.findViewById(ViewId.dialogueNameCardName);
		holder.sendTvNameCardFrom = (TextView)convertView.findViewById(ViewId.dialogueNameCardFrom);
		holder.sendTvNameCardTitle =  (TextView)convertView.findViewById(ViewId.dialogueSendNameCardTitle);
		holder.sendTvNameCardDes =  (TextView)convertView.findViewById(ViewId.sendNameCardDes);
		
		//已读回执
		holder.tvReceipt = (TextView)convertView.findViewById(ViewId.tv_msg_receipt);
		
		// These casts and calls assume convertView is the send-row layout holding all these ids.
		// If a lookup finds nothing, the first setVisibility on it throws a NullPointerException.
		// The content views start hidden here, so whichever one a row needs has to be made visible
		// again.
		holder.sendMessage.setVisibility(View.GONE);
		holder.sendImage.setVisibility(View.GONE);
		holder.sendLinkLinearLayout.setVisibility(View.GONE);
		holder.dialogueSendShareLayout.setVisibility(View.GONE);
		holder.rlImageSendinglayout = (RelativeLayout) convertView.findViewById(ViewId.rl_image_sending_layout);
		holder.cpProgress = (CircleProgressView) convertView.findViewById(ViewId.pb_image_sending);
		holder.tvImageSendingPercent = (TextView) convertView.findViewById(ViewId.text_image_sending_progress);
		holder.rlImageSendinglayout.setVisibility(View.GONE);
		
		//工作台图文share
		holder.workShareLayout = (LinearLayout)convertView.findViewById(ViewId.work_share_layout);		
		holder.workShareTitle = (TextView)convertView.findViewById(ViewId.work_share_title);
		holder.workShareContent = (TextView)convertView.findViewById(ViewId.work_share_content);
		holder.workShareTip = (TextView)convertView.findViewById(ViewId.work_share_tip);
		holder.workShareImage = (ImageView)convertView.findViewById(ViewId.work_share_image);	
		holder.workShareImageRight = (ImageView)convertView.findViewById(ViewId.work_share_image_right);
		holder.workShareImageTip = (ImageView)convertView.findViewById(ViewId.work_share_image_tip);
		holder.workShareItemList = (LinearLayout)convertView.findViewById(ViewId.work_share_item_list);		
		holder.workShareBtnList = (LinearLayout)convertView.findViewById(ViewId.work_share_btns_list);		
		
		holder.workShareLayout.setVisibility(View.GONE);		
		holder.workShareImage.setVisibility(View.GONE);
		holder.workShareImageRight.setVisibility(View.GONE);
		
		//发送文件
		holder.fileRLayout = (RelativeLayout) convertView.findViewById(ViewId.dialogueSendFileRelativeLayout);
		holder.fileImgType = (ImageView) convertView.findViewById(ViewId.dialogueSendFileImage);
		holder.fileTvName = (TextView) convertView.findViewById(ViewId.dialogueSendFileName);
		holder.fileTvSize = (TextView) convertView.findViewById(ViewId.dialogueSendFileSize);
		holder.fileTvSource = (TextView) convertView.findViewById(ViewId.tv_file_source);
		holder.fileTvProgress = (ProgressBar) convertView.findViewById(ViewId.dialogueSendProgress);
		holder.sendFilePause = (ImageView) convertView.findViewById(ViewId.dialogueSendFilePause);	
		holder.fileRLayout.setVisibility(View.GONE);
		
		//长短字体显示
		if(MainService.fontSizeDp < 14){  //列表item小 则设置字体大小为中等  
			// This writes the shared static MainService.fontSizeDp, not a local copy, so once a
			// value under 14 is seen, every later reader gets 16. For example, 12 becomes 16.
			MainService.fontSizeDp = 16;
			
		}
		// After the clamp above, this always holds, so every holder gets the sizes below.
		if(MainService.fontSizeDp >= 14){ 
			holder.sendMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			holder.sendAudioSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			holder.sendLinkTopMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			// The link's second line runs 2sp below the message text, for example 16 gives 14.
			holder.sendLinkBottomMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp-2);
			holder.sendTvNameCardName.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			// At exactly 16sp the name-card source line is fixed at 12sp. At any other size it
			// matches the message text.
			if(MainService.fontSizeDp == 16 )
				holder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			else
				holder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			// Name-card title and description run 4sp below the message text, for example 18 gives
			// 14.
			holder.sendTvNameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp-4);	
			holder.sendTvNameCardDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp-4);	
		}
		
		//合并转发消息
		holder.combineMsgLayout = (RelativeLayout)convertView.findViewById(ViewId.dialogueSendCombineMsg);
		holder.combineMsgTitle = (TextView)convertView.findViewById(ViewId.dialogueSendCombineMsgTitle);
		holder.combineMsgContent1 = (TextView)convertView.findViewById(ViewId.dialogueSendCombineMsgContent_1);
		holder.combineMsgContent2 = (TextView)convertView.findViewById(ViewId.dialogueSendCombineMsgContent_2);
		holder.combineMsgContent3 = (TextView)convertView.findViewById(ViewId.dialogueSendCombineMsgContent_3);
		holder.combineMsgContent4 = (TextView)convertView.findViewById(ViewId.dialogueSendCombineMsgContent_4);
		holder.combineMsgTip = (TextView)convertView.findViewById(ViewId.dialogueSendCombineMsgTip);
		
		//已转发标识
		holder.tvIsForward = (TextView)convertView.findViewById(ViewId.tv_isForward_send);

		//video
		holder.rlVideoLayout = (RelativeLayout) convertView.findViewById(ViewId.dialogueSendVideoLayout);
		holder.ivVideoSmallImage = (ImageView) convertView.findViewById(ViewId.iv_dialogue_send_video_small_image);
		holder.ivVideoPlay = (ImageView) convertView.findViewById(ViewId.iv_dialogue_send_video_play);
		holder.tvVideoSize = (TextView) convertView.findViewById(ViewId.dialogue_send_video_size);
		holder.tvVideoTime = (TextView) convertView.findViewById(ViewId.dialogue_send_video_time);

		//视频loading text_video_loading_progress
		holder.rlVideoLoadingPercent = (RelativeLayout) convertView.findViewById(ViewId.rl_send_video_loading_layout);
		holder.cpProgressVideo = (CircleProgressView) convertView.findViewById(ViewId.pb_video_loading);
		holder.tvVideoLoadingPercent = (TextView) convertView.findViewById(ViewId.text_video_loading_progress);
		holder.compressVideoProgress = (ProgressBar) convertView.findViewById(ViewId.compress_video_progress);
		// Only the loading overlay is hidden here. The video layout and the combined-message
		// layout keep whatever visibility convertView already has.
		holder.rlVideoLoadingPercent.setVisibility(View.GONE);
		// These helpers fill further fields on the same holder from the same convertView before it
		// is returned.
		initReservedConfMsgWidget(holder, convertView);
		initReservedConfNotifyWidget(holder, convertView);
		initSendTranslateWidget(holder, convertView);
		return holder;
	}
}
