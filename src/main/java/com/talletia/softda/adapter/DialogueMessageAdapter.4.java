package com.talletia.softda.adapter;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.core.content.ContextCompat;
import com.talletia.jos.tech.android.pluginsdk.ui.AvatarUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.OpenUrlEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.modules.message.event.ReSendMsgEvent;
import com.talletia.softda.modules.message.event.ViewPictureEvent;
import com.talletia.softda.modules.message.event.ViewReceiptStateDetailEvent;
import com.talletia.softda.sdk.message.bean.Card;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LinkMovementClickMethod;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 聊天消息适配器
 */
public class DialogueMessageAdapter extends BaseAdapter
{

	/**
	 * 当前正在播放音频的ViewHolder及消息ID
	 */
	private ViewHolder currPlayAudioHolder;
	private String currPlayAudioMessageId;

	/**
	 * 闪烁显示的置顶消息及其ViewHolder
	 */
	private ChatTopMsg flashMsg;
	private ViewHolder flashMsgHolder;

	// 当前窗口的URI
	private String chatUri = "";
	private int chatType;
	private String chatTag;

	/**
	 * 处理发送图片的监听事件
	 */
	ItemOnclick sendImageOnclick = null;

	/**
	 * 处理发送音频的监听事件
	 */
	SendAudioOnclick sendAudioOnclick = null;

	/**
	 * 处理发送语音电话监听事件
	 */
	VoipCallBackOnclick sendVoipOnclick = null;
	
	/**
	 * 处理发送视频电话监听事件
	 */
	VideoipCallBackOnclick sendVideoipOnclick = null;

	/**
	 * 处理长按弹出菜单监听事件
	 */
	ItemOnLongclick sendItemOnLongclick = null;
	
	/**
	 * 处理链接URL点击
	 */
	ItemOnclick sendLinkUrlOnclick =null;
	
	/**
	 * 回执点击
	 */
	ItemOnclick sendReceiptMsgOnclick = null;
	
	
	/**
	 * 处理重新发送消息监听事件
	 */
	ItemOnclick sendFailedOnclick = null;
	/**
	 * 控制点击文本区域中可点击的字符区域事件。
	 */
	TextContentOnTouch sendTextContentOnTouch = null;
	
	
	
	
	/**
	 * isShowCheckbox:是否显示选择框
	 */
	private boolean isShowCheckbox = false;
	/**
	 * Ids of checked messages. This is read only when isShowCheckbox is true, so it must be set
	 * before the checkboxes are shown.
	 */
	private List<String> mSelectedIdList;
	private Context context;

	/**
	 * isSafeMode false-正常消息，true-涉密消息
	 */
	private boolean isSafeMode = false;

	private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
	private ImageCacheUtil.ChatImageCacheRequestListener cacheListener;

	/**
	 * Fills a recycled sent-message row for the message at position. It returns early, after only
	 * the audio width reset, when the holder lacks a required view.
	 */
	private void initSendItemValue(int position, ViewHolder viewHolder,
                                   ImMessage messageData)
	{
		if ((null != viewHolder) && null != messageData)
		{
			removeSpecialAudioWidth(viewHolder);
			if (isSendViewHolderHasNullItem(viewHolder))
			{
				UcsLog.d("DialogueMessageAdapter", "initSendItemValue viewHolder has item null,so return");
				return;
			}
			// This writes back to the shared static MainService.fontSizeDp, so any size below 14
			// becomes 16 for every later caller too, not just this row. After this reset the check
			// below always passes.
			if (MainService.fontSizeDp < 14)
			{
				MainService.fontSizeDp = 16;
			}
			if (MainService.fontSizeDp >= 14)
			{
				viewHolder.sendMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
				viewHolder.sendAudioSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
				viewHolder.sendLinkTopMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
				viewHolder.sendLinkBottomMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 2);
				viewHolder.sendTvNameCardName.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp); // 发送方的个人名片
				if (viewHolder.sendTvNameCardFrom != null)
				{
					// At the size 16 the sender's group card line is pinned to 12sp instead of
					// following the font size; every other size uses fontSizeDp itself.
					if (MainService.fontSizeDp == 16)
					{
						viewHolder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F); // 发送方的群名片
					}
					else
					{
						viewHolder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp); // 发送方的群名片
					}
				}
				viewHolder.sendTvNameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 4);
				if (viewHolder.sendTvNameCardDes != null)
				{
					viewHolder.sendTvNameCardDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 4);
				}
			}
			// Holders are recycled, so every widget, text and listener that any message type may
			// set is hidden or cleared here first. This reset must stay ahead of the type switch,
			// or a row could keep the previous message's image, progress, receipt or click
			// handler.
			viewHolder.sendMessage.setVisibility(View.GONE);
			viewHolder.sendAudio.setVisibility(View.GONE);
			viewHolder.sendAudioSize.setVisibility(View.GONE);
			viewHolder.sendImage.setVisibility(View.GONE);
			viewHolder.sendFailed.setVisibility(View.GONE);
			viewHolder.sending.setVisibility(View.GONE);
			viewHolder.tvSnapCountdown.setVisibility(View.GONE);
			viewHolder.tvSnapDestryed.setVisibility(View.GONE);
			viewHolder.tvReceipt.setVisibility(View.GONE);
			viewHolder.fileRLayout.setVisibility(View.GONE);
			if (viewHolder.sendFilePause != null)
			{
				viewHolder.sendFilePause.setVisibility(View.GONE);
			}
			viewHolder.fileTvProgress.setVisibility(View.INVISIBLE);
			viewHolder.fileTvName.setVisibility(View.GONE);
			viewHolder.fileImgType.setVisibility(View.GONE);
			viewHolder.fileTvSize.setVisibility(View.GONE);

			viewHolder.workShareLayout.setVisibility(View.GONE);
			viewHolder.combineMsgLayout.setVisibility(View.GONE);
			viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
			viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
			viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
			viewHolder.rlVideoLayout.setVisibility(View.GONE);
			viewHolder.rlReservedConf.setVisibility(View.GONE);
			viewHolder.rlReservedConfNotify.setVisibility(View.GONE);
			viewHolder.fileTvSize.setText("");
			viewHolder.fileTvName.setText("");
			if (viewHolder.sendTvNameCardDes != null)
			{
				viewHolder.sendTvNameCardDes.setText("");
			}
			viewHolder.chatLayout.setOnTouchListener(null);
			viewHolder.sendMessage.setOnTouchListener(null);
			viewHolder.sendMessage.setAutoLinkMask(0);
			viewHolder.sendImage.setOnLongClickListener(null);
			viewHolder.sendImage.setOnClickListener(null);
			viewHolder.chatLayout.setOnClickListener(null);
			viewHolder.tvSnapDestryed.setOnLongClickListener(null);
			viewHolder.tvReceipt.setOnClickListener(null);
			viewHolder.rlTranslateLayout.setVisibility(View.GONE);
			viewHolder.tvTranslateContent.setText("");
			String imageUrl = messageData.getImageShowUrl();

			// Keeps the holder now showing the pinned message so it can be flashed later. The
			// message direction is copied over because the pinned record is updated from the bound
			// message.
			if ((null != flashMsg) && messageData.messageId.equals(flashMsg.msgId))
			{
				flashMsgHolder = viewHolder;
				flashMsg.msgDirection = messageData.msgDirection;
			}
			//多选处理
			if (isShowCheckbox)
			{
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
				viewHolder.mCheckBox.setEnabled(true);
				boolean isCheck = mSelectedIdList.contains(messageData.messageId);
				viewHolder.mCheckBox.setChecked(isCheck);
				// Multi-select hint: the branches test bits of getLongMenuShow() in this order and
				// the first match wins, so reordering them changes which hint a message gets. For
				// example, a mask with bit 0x40 set but bit 2 clear gets the single-forward hint
				// even if bit 0x1000 is also clear.
				if(((messageData.getLongMenuShow()&2) ==0 && (messageData.getLongMenuShow()&0x40) ==0))
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);

					if(messageData.messageType == 31)
					{
						viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward_collect);

					}
					else
					{

						viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward);
					}
				}
				else if((messageData.getLongMenuShow()&2) ==0  && (messageData.getLongMenuShow()&0x40) !=0)
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);
					viewHolder.tvIsForward.setText(R.string.str_not_allow_single_forward);
				}
				else if((messageData.getLongMenuShow()&0x1000) ==0 && (messageData.getLongMenuShow()&0x40) ==0)
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);
					viewHolder.tvIsForward.setText(R.string.str_not_allow_merge_forward_merge_collect);
				}
				else if((messageData.getLongMenuShow()&0x1000) ==0 && (messageData.getLongMenuShow()&4) ==0)
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);
					viewHolder.tvIsForward.setText(R.string.str_not_allow_collect);
				}
				else
				{
					viewHolder.tvIsForward.setVisibility(View.GONE);
				}
			}
			else
			{
				viewHolder.tvIsForward.setVisibility(View.GONE);

				viewHolder.mCheckBox.setChecked(false);
				viewHolder.mCheckBox.setVisibility(View.GONE);
			}

			boolean isShowSnapImage = false;
			//发送状态
			if (messageData.fileState == 4)
			{
				//消息上传中
				viewHolder.sendFailed.setVisibility(View.GONE);
				viewHolder.tvReceipt.setVisibility(View.GONE);
				// Type 1 shows an upload percentage overlay on the placeholder instead of the
				// generic sending spinner.
				if (messageData.messageType == 1)
				{
					//图片发送中
					viewHolder.sending.setVisibility(View.GONE);
					if (null != viewHolder.rlImageSendinglayout)
					{
						viewHolder.rlImageSendinglayout.setVisibility(View.VISIBLE);
					}
					if (null != viewHolder.tvImageSendingPercent)
					{
						viewHolder.tvImageSendingPercent.setText(messageData.fileSendingPercent + "%");
					}
					if (null != viewHolder.cpProgress)
					{
						viewHolder.cpProgress.setCurrent(messageData.fileSendingPercent);
					}
					viewHolder.sendImage.setImageResource(R.drawable.pictures_no);
				}
				else
				{

					viewHolder.sending.setVisibility(View.VISIBLE);
					if (null != viewHolder.rlImageSendinglayout)
					{
						viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
					}

				}
			}
			else if (messageData.fileState == 2)
			{
				if (messageData.isSnapChatMsg())
				{
					// 阅后即焚消息
					ImMessage snapMsg = ImUtil.getSnapChatMessage(messageData.messageId);
					if (null != snapMsg)
					{
						// A negative counted time means the countdown has not started, so neither
						// the countdown nor the destroyed hint is shown.
						if (snapMsg.snapChatCalculatedTime < 0)
						{
							// 消息还未初始化，不显示阅后即焚信息
						}
						else
						{
							// Seconds left = time limit - seconds already counted. For example, a
							// 30 s limit with 12 s counted shows 18". At zero or below, the row is
							// drawn as destroyed.
							int snapLeftSecond = snapMsg.getSnapChatTimeLimit() - snapMsg.snapChatCalculatedTime;
							if (snapLeftSecond > 0)
							{
								// 存在剩余的秒数，显示阅后即焚信息
								viewHolder.tvSnapCountdown.setVisibility(View.VISIBLE);
								viewHolder.tvSnapCountdown.setText(String.format("%s\"", snapLeftSecond));
							}
							else
							{
								// 阅后即焚消息已销毁
								isShowSnapImage = true;
							}
						}
					}
					else
					{
						// 阅后即焚消息已销毁
						isShowSnapImage = true;
					}
				}
				//消息上传成功
				if (messageData.isReceiptMsg())
				{
					final int unreadCount = messageData.unreadCount;
					final int currChatType = ImMessage.getChatType(messageData.chatRoomUri);
					viewHolder.tvReceipt.setVisibility(View.VISIBLE);
					// With no unread count, type 31 says downloaded. In a group chat, other types
					// say all read only when isReceiptMsgReaded() is true, and otherwise show the
					// unread-count format.
					if (unreadCount == 0)
					{
						if (currChatType == 0)
						{
							if(messageData.messageType==31)
							{
								//文件
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_downloaded_hint);
							}
							else
							{
								// 单聊
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_readed_hint);
							}
							viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_state_all_read_color));
						}
						else
						{
							if(messageData.messageType==31)
							{
								viewHolder.tvReceipt.setText(R.string.str_receipt_all_downloaded_hint);
								viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_state_all_read_color));
							}
							else
							{
								if (messageData.isReceiptMsgReaded())
								{
									// 全部已读
									viewHolder.tvReceipt.setText(R.string.str_receipt_all_readed_hint);
									viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_state_all_read_color));
								}
								else
								{
									String format = this.context.getResources().getString(R.string.str_receipt_unread_hint);
									viewHolder.tvReceipt.setText(String.format(format, unreadCount));
									viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_hint_color));

								}
							}

						}
					}
					else
					{
						if (currChatType == 0)
						{
							if(messageData.messageType==31)
							{
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_undownloaded_hint);
							}else
							{
								// 单聊
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_unread_hint);
							}
						}
						else
						{
							if(messageData.messageType==31)
							{
								String format = this.context.getResources().getString(R.string.str_receipt_undownloaded_hint);
								viewHolder.tvReceipt.setText(String.format(format, unreadCount));
							}else
							{
								String format = this.context.getResources().getString(R.string.str_receipt_unread_hint);
								viewHolder.tvReceipt.setText(String.format(format, unreadCount));
							}
						}
						viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_hint_color));
					}
					// A receipt line sits under the countdown, so the countdown gets 20dp of
					// bottom padding instead of 5dp.
					viewHolder.tvSnapCountdown.setPadding(0,0,0, DisplayUtil.dip2px(20.0F));
				}
				else
				{
					viewHolder.tvSnapCountdown.setPadding(0,0,0,DisplayUtil.dip2px(5.0F));
				}
				viewHolder.sendFailed.setVisibility(View.GONE);
				if (null != viewHolder.rlImageSendinglayout)
				{
					viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
				}
				viewHolder.sending.setVisibility(View.GONE);
				viewHolder.sendImage.setColorFilter(null);
			}
			else if (messageData.fileState == 1)
			{
				//消息上传失败
				viewHolder.sendFailed.setVisibility(View.VISIBLE);
				viewHolder.sending.setVisibility(View.GONE);
				viewHolder.tvReceipt.setVisibility(View.GONE);
				if (null != viewHolder.rlImageSendinglayout)
				{
					viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
				}
				viewHolder.sendImage.setColorFilter(null);
			}
			else if(messageData.fileState == 5)
			{
				isShowSnapImage = true;
			}
			else if (messageData.fileState == 0 || messageData.fileState == -1)
			{
				// 0或-1，作为发送中处理
				viewHolder.sendFailed.setVisibility(View.GONE);
				viewHolder.tvReceipt.setVisibility(View.GONE);
				viewHolder.sending.setVisibility(View.VISIBLE);
				// Audio messages in the sending state drop any special bubble width here as well.
				if (messageData.messageType == 2)
				{
					removeSpecialAudioWidth(viewHolder);
				}
				if (null != viewHolder.rlImageSendinglayout)
				{
					viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
				}
			}
			// 时间数据处理
			if (messageData.tmIsShow)
			{
				viewHolder.sendTimeLayout.setVisibility(View.VISIBLE);
				viewHolder.sendTime.setVisibility(View.VISIBLE);
				String msgDate = DateFormatUtil.formatDate(messageData.getShowTime());
				viewHolder.sendTime.setText(msgDate);
				// Chat type 1 draws the time as plain tip-colored text on a transparent
				// background.
				if (chatType == 1)
				{
					viewHolder.sendTime.setTextColor(ContextCompat.getColor(this.context, R.color.tip_font_color));
					viewHolder.sendTime.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent_background));
				}
			}
			else
			{
				viewHolder.sendTimeLayout.setVisibility(View.GONE);
				viewHolder.sendTime.setVisibility(View.GONE);
			}

			//发送头像
			viewHolder.sendPortrait.setVisibility(View.VISIBLE);

			// In secret mode, the fixed default head is shown instead of the account's portrait.
			if (isSafeMode)
			{
				viewHolder.sendPortrait.setImageDrawable(this.context.getDrawable(R.drawable.ico_msg_user_head));
			}
			else
			{
				PortraitUtil.fillIcenterPortrait(this.context, MainService.getCurrentAccount(), viewHolder.sendPortrait);
			}

			viewHolder.chatLayout.setOnLongClickListener(sendItemOnLongclick);
			viewHolder.sendLayoutNameCard.setOnLongClickListener(sendItemOnLongclick);

			// The same listener instances serve every sent row, and each bind overwrites their
			// position, event or message with this row's values.
			sendItemOnLongclick.setPosition(position);
			sendItemOnLongclick.setIsShowBox(isShowCheckbox);

			//发送失败点击重发
			viewHolder.sendFailed.setOnClickListener(sendFailedOnclick);
			// Direction 0 means our own message, so the retry icon resends it. Any other direction
			// asks for the message to be fetched again.
			if (messageData.msgDirection == 0)
			{
				sendFailedOnclick.setEvent(new ReSendMsgEvent(chatUri, position));
			}
			else
			{
				// 重新拉取消息
				sendFailedOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));
			}

			viewHolder.tvReceipt.setOnClickListener(sendReceiptMsgOnclick);
			sendReceiptMsgOnclick.setEvent(new ViewReceiptStateDetailEvent(chatUri, position));

			// A destroyed snap message hides the whole bubble and shows only the hint, which keeps
			// the long-press menu.
			if (isShowSnapImage)
			{
				// 显示阅后即焚消息已销毁提示
				viewHolder.tvSnapDestryed.setVisibility(View.VISIBLE);
				viewHolder.tvSnapDestryed.setOnLongClickListener(sendItemOnLongclick);
				viewHolder.chatLayout.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.tvSnapDestryed.setVisibility(View.GONE);
				viewHolder.chatLayout.setVisibility(View.VISIBLE);
				int messageType = messageData.messageType;
				switch (messageType)
				{
					case 1:
					case 27:
					case 33:
						//图片
						viewHolder.sendImage.setVisibility(View.VISIBLE);
						// Type 33 is drawn without a bubble background. Types 1 and 27 use the
						// white bubble.
						if (33 == messageData.messageType)
						{
							viewHolder.chatLayout.setBackgroundResource(0);
						}
						else
						{
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
						}
						viewHolder.sendImage.setOnLongClickListener(sendItemOnLongclick);
						viewHolder.sendImage.setOnClickListener(sendImageOnclick);
						viewHolder.chatLayout.setOnClickListener(sendImageOnclick);
						sendImageOnclick.setEvent(new ViewPictureEvent(chatUri, position, chatTag));
						UcsLog.d("DialogueMessageAdapter", "messageData.filePath:" + messageData.filePath);
						String fileName = FileUtil.getFileName(imageUrl);
						if (!TextUtils.isEmpty(fileName))
						{
							int showWidth = messageData.getImageShowWidth();
							int showHeight = messageData.getImageShowHeight();
							// When the display size is known, the view is sized before loading,
							// and the sending overlay is resized to match while it is visible.
							// With a zero width or height, loadChatImageOverride is used instead.
							if (showWidth != 0 && showHeight != 0)
							{
								// The file name is stored as a tag only when the local file
								// exists.
								if (new File(imageUrl).exists())
								{
									viewHolder.sendImage.setTag(R.id.dialogueSendItemImage, fileName);
								}
								ViewGroup.LayoutParams imageParams = viewHolder.sendImage.getLayoutParams();
								imageParams.width = showWidth;
								imageParams.height = showHeight;
								viewHolder.sendImage.setLayoutParams(imageParams);
								if (null != viewHolder.rlImageSendinglayout
										&& viewHolder.rlImageSendinglayout.getVisibility() == View.VISIBLE)
								{
									ViewGroup.LayoutParams sendingParams = viewHolder.rlImageSendinglayout.getLayoutParams();
									sendingParams.width = showWidth;
									sendingParams.height = showHeight;
									viewHolder.rlImageSendinglayout.setLayoutParams(sendingParams);
								}
								// A path ending in "enc" is treated as encrypted. It shows the
								// placeholder and hands the message to decryptImage instead of
								// loading the file directly.
								if (!TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith("enc"))
								{
									// Any path containing ".gif" (case ignored) is shown with
									// GifDrawable rather than the image cache. If it fails to
									// open, only a stack trace is printed.
									if (imageUrl.toLowerCase().contains(".gif"))
									{
										try
										{
											UcsLog.d("DialogueMessageAdapter", "gif url:" + imageUrl);
											viewHolder.sendImage.setImageDrawable(new GifDrawable(imageUrl));
										}
										catch (IOException e)
										{
											e.printStackTrace();
										}
									}
									else
									{
										ImageCacheUtil.loadChatImage(this.context, imageUrl, viewHolder.sendImage, cacheListener);
									}
								}
								else
								{
									// 加密图片，先显示默认图再解密
									viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.pictures_no));
									MessageHelper.decryptImage(messageData, imageUrl);
								}
							}
							else
							{
								if (!TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith("enc"))
								{
									if (imageUrl.toLowerCase().contains(".gif"))
									{
										try
										{
											UcsLog.d("DialogueMessageAdapter", "gif url:" + imageUrl);
											viewHolder.sendImage.setImageDrawable(new GifDrawable(imageUrl));
										}
										catch (IOException e)
										{
											e.printStackTrace();
										}
									}
									else
									{
										ImageCacheUtil.loadChatImageOverride(this.context, imageUrl, viewHolder.sendImage, cacheListener);
									}
								}
								else
								{
									viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.pictures_no));
									MessageHelper.decryptImage(messageData, imageUrl);
								}
							}
							UcsLog.d("DialogueMessageAdapter", "initImage send url:" + imageUrl + " showWidth:" + showWidth
									+ " showHeight:" + showHeight + " TAG:"
									+ viewHolder.sendImage.getTag(R.id.dialogueSendItemImage));
						}
						else
						{
							// An image with no file name falls back to a 100dp square placeholder.
							int defaultSize = DisplayUtil.dip2px(this.context, 100.0F);
							viewHolder.sendImage.setImageResource(R.drawable.pictures_no);
							viewHolder.sendImage.setColorFilter(null);
							ViewGroup.LayoutParams imageParams = viewHolder.sendImage.getLayoutParams();
							imageParams.width = defaultSize;
							imageParams.height = defaultSize;
							if (null != viewHolder.rlImageSendinglayout
									&& viewHolder.rlImageSendinglayout.getVisibility() == View.VISIBLE)
							{
								ViewGroup.LayoutParams sendingParams = viewHolder.rlImageSendinglayout.getLayoutParams();
								sendingParams.width = defaultSize;
								sendingParams.height = defaultSize;
								viewHolder.rlImageSendinglayout.setLayoutParams(sendingParams);
							}
						}
						break;
					case 2:
					case 28:
						//音频
						viewHolder.sendAudio.setTag(messageData.messageId);
						// Remembers which holder shows the audio being played, so playback can
						// update this row. A recycled holder showing another message is not
						// recorded.
						if (messageData.messageId.equals(currPlayAudioMessageId))
						{
							currPlayAudioHolder = viewHolder;
						}
						if (null != viewHolder.sendImageSize)
						{
							viewHolder.sendImageSize.setVisibility(View.GONE);
						}
						viewHolder.sendImage.setVisibility(View.GONE);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.audio_play_right_03));
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						// With no duration text, the row gets no click listener, and its width is
						// computed as if the duration were "1".
						if (!TextUtils.isEmpty(messageData.content))
						{
							viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
							viewHolder.sendAudioSize.setText(messageData.content + "\"");
							sendAudioOnclick.setImMessage(messageData);
							viewHolder.chatLayout.setOnClickListener(sendAudioOnclick);
							getAudioPuppopWidth(viewHolder, messageData.content);
						}
						else
						{
							getAudioPuppopWidth(viewHolder, "1");
						}
						//翻译消息判断
						setTranslateData(viewHolder, messageData);
						break;
					case 5:
						//视频
						uiOfFileStateSendVideo(messageData, viewHolder);
						uiOfVideoMsg(messageData, viewHolder, position);
						break;
					case 21:
					case 22:
						//公众号消息
						sendLinkUrlOnclick.setEvent(new OpenUrlEvent(chatUri, position));
						viewHolder.sendLinkLinearLayout.setVisibility(View.VISIBLE);
						// State 0 shows a large placeholder image in place of the link card until
						// the content arrives.
						if (messageData.fileState == 0)
						{
							// 消息接收中，显示占位图
							viewHolder.sending.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams imageParams = viewHolder.sendImage.getLayoutParams();
							imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
							imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							viewHolder.sendImage.setLayoutParams(imageParams);
							viewHolder.sendImage.setVisibility(View.VISIBLE);
							viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.msg_receiving_large_msg));
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
						}
						LinkMessageContent linkContent = messageData.getLinkMessageContent();
						// With no link content, the branch stops after the placeholder step, and
						// nothing below is filled in.
						if (linkContent == null)
						{
							break;
						}
						// The name card test comes before the app type checks (1003, 1001, 1002)
						// and the "work_share" id, so a message matching several of them is drawn
						// as a name card.
						if (ImUtil.isNameCardMsgId(messageData.messageId)
								|| "moa_sasac_cardMessage".equals(linkContent.getPubAccId()))
						{
							//个人名片
							boolean isShowCNName = MainService.isShowCNNameByLocaleAndVersionType();
							String cardTitle = isShowCNName ? linkContent.getTitle() : linkContent.getTitleEn();
							String account;
							// A null card content gives an empty account rather than passing null
							// to getAccount.
							if (linkContent.getContent() != null)
							{
								account = GroupModuleNameUtil.getAccount(linkContent.getContent());
							}
							else
							{
								account = "";
							}
							String showName = MessageHelper.getShowName(cardTitle, account);
							String cardContent = linkContent.getContent();
							// In non-supplier builds, the name parsed from the card content
							// replaces the title.
							if (!TextUtils.isEmpty(cardContent) && !StringUtils.isSupplier())
							{
								showName = MessageHelper.getShowName(GroupModuleNameUtil.getName(cardContent), account);
							}
							String deptName;
							// Channel and supplier builds never show a department, so the "from"
							// line stays hidden for them.
							if (!StringUtils.isChannel() && !StringUtils.isSupplier())
							{
								deptName = isShowCNName ? linkContent.getDeptName() : linkContent.getDeptNameEn();
							}
							else
							{
								deptName = "";
							}
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							viewHolder.sendLayoutNameCard.setVisibility(View.VISIBLE);
							viewHolder.sendTvNameCardName.setText(showName);
							if (viewHolder.sendTvNameCardFrom != null)
							{
								if (!TextUtils.isEmpty(deptName))
								{
									viewHolder.sendTvNameCardFrom.setVisibility(View.VISIBLE);
									viewHolder.sendTvNameCardFrom.setText(deptName);
								}
								else
								{
									viewHolder.sendTvNameCardFrom.setVisibility(View.GONE);
								}
							}
							viewHolder.sendTvNameCardTitle.setText(R.string.per_card);
							Card card = messageData.card;
							String cardUri = card != null ? card.cardRosterURI : "";
							PortraitUtil.fillIcenterPortrait(this.context, cardUri, viewHolder.sendImageNameCardHead);
						}
						else if (1003 == linkContent.getAppType())
						{
							//公众号名片
							String pubAccName = linkContent.getPubAccName();
							// The English public account name is used only when the English UI is
							// chosen and that name is not empty.
							String showPubAccName = !MainService.isShowCNNameByLocaleAndVersionType()
									&& !TextUtils.isEmpty(linkContent.getPubAccNameEn())
									? linkContent.getPubAccNameEn() : pubAccName;
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							viewHolder.sendLayoutNameCard.setVisibility(View.VISIBLE);
							viewHolder.sendTvNameCardTitle.setText(R.string.pubacc_card_title);
							viewHolder.sendTvNameCardFrom.setVisibility(View.GONE);
							viewHolder.sendTvNameCardName.setText(showPubAccName);
							ImageCacheUtil.loadImageNoDiskCache(this.context, linkContent.getImgUrl(),
									R.drawable.pub_acc_default_image, viewHolder.sendImageNameCardHead);
							String pubAccId = linkContent.getPubAccId();
							PortraitUtil.fillIcenterPubAccountPortrait(this.context, pubAccId,
									PsModuleDatacache.getPubAccountLogo(pubAccId), viewHolder.sendImageNameCardHead);
						}
						else if (ImUtil.isShareDocumentMsgId(messageData.messageId) || 1001 == linkContent.getAppType())
						{
							//共享文档
							viewHolder.chatLayout.setOnClickListener(sendLinkUrlOnclick);
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.VISIBLE);
							viewHolder.dialogueSendShareTitle.setText(linkContent.getTitle());
							viewHolder.dialogueSendShareCapacity.setText("");
							viewHolder.dialogueSendShareSummary.setText(linkContent.getSummary());
							viewHolder.dialogueSendShareComefrom.setText(linkContent.getSrcShareName());
							AvatarUtil.loadImageViewDrawable(viewHolder.dialogueSendShareImage,
									linkContent.getImgUrl(), getdefaultAPPBitMap());
						}
						else if (ImUtil.isPCShareDocumentMsgId(messageData.messageId) || 1002 == linkContent.getAppType())
						{
							//PC端共享文档
							viewHolder.chatLayout.setOnClickListener(sendLinkUrlOnclick);
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.VISIBLE);
							viewHolder.dialogueSendShareTitle.setText(linkContent.getTitle());
							viewHolder.dialogueSendShareCapacity.setText("");
							viewHolder.dialogueSendShareSummary.setText(linkContent.getSummary());
							viewHolder.dialogueSendShareComefrom.setText(linkContent.getSrcShareName());
							viewHolder.dialogueSendShareImage.setImageBitmap(getFileIconBitmap(linkContent));
						}
						else if ("work_share".equals(linkContent.getPubAccId()))
						{
							//工作实况
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							uiOfWorkShareMsg(messageData, viewHolder, position);
						}
						else
						{
							//普通链接消息
							boolean isShowCNName = MainService.isShowCNNameByLocaleAndVersionType();
							viewHolder.chatLayout.setOnClickListener(sendLinkUrlOnclick);
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.workShareLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							viewHolder.sendLinkBottomMessage.setVisibility(View.VISIBLE);
							viewHolder.sendLinkTopMessage.setText(linkContent.getTitle());
							// An empty summary leaves the bottom text as it was.
							if (!TextUtils.isEmpty(linkContent.getSummary()))
							{
								viewHolder.sendLinkBottomMessage.setText(linkContent.getSummary());
							}
							UcsLog.d("DialogueMessageAdapter", "initSendItemValue linkContent.getImgUrl():" + linkContent.getImgUrl());
							AvatarUtil.loadImageViewDrawable(viewHolder.sendLinkLeftImage, linkContent.getImgUrl(), getdefaultLinkBitMap());
							AvatarUtil.loadImageViewDrawable(viewHolder.sendLinkImageTip, linkContent.getReserve3(), getdefaultLinkBitMap());
							String bottomTip;
							// The bottom tip comes from reserve1 in the Chinese UI and from
							// reserve2 otherwise. It is set only when it is not empty and the view
							// exists.
							if (isShowCNName)
							{
								bottomTip = linkContent.getReserve1();
							}
							else
							{
								bottomTip = linkContent.getReserve2();
							}
							if (!TextUtils.isEmpty(bottomTip) && viewHolder.sendLinkBottomTip != null)
							{
								viewHolder.sendLinkBottomTip.setText(bottomTip);
							}
						}
						break;
					case 24:
						//视频单向电话
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.voip_send_vedio));
						viewHolder.sendAudioSize.setText(messageData.content);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						sendVoipOnclick.setUserUri(messageData.chatRoomUri);
						// Call type "2" goes with the video icon, and "1" (below) with the voice
						// call icon.
						sendVoipOnclick.setCallType("2");
						sendVoipOnclick.setPlay(true);
						sendVoipOnclick.setPos(position);
						sendVoipOnclick.setMsgId(messageData.mid);
						viewHolder.chatLayout.setOnClickListener(sendVoipOnclick);
						break;
					case 25:
						//语音单向电话
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.voip_send_call));
						viewHolder.sendAudioSize.setText(getAudioMsgContentText(messageData.content));
						getAudioPuppopWidth(viewHolder, messageData.content);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						sendVoipOnclick.setUserUri(messageData.chatRoomUri);
						sendVoipOnclick.setCallType("1");
						sendVoipOnclick.setPlay(true);
						sendVoipOnclick.setPos(position);
						sendVoipOnclick.setMsgId(messageData.mid);
						viewHolder.chatLayout.setOnClickListener(sendVoipOnclick);
						break;
					case 30:
						//视频电话
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.voip_send_vedio));
						viewHolder.sendAudioSize.setText(messageData.content);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						sendVideoipOnclick.setUserUri(messageData.chatRoomUri);
						sendVideoipOnclick.setCallType("2");
						sendVideoipOnclick.setPlay(true);
						sendVideoipOnclick.setPos(position);
						sendVideoipOnclick.setMsgId(messageData.mid);
						viewHolder.chatLayout.setOnClickListener(sendVideoipOnclick);
						break;
					case 31:
						//文件
						uiOfFileMsgType(messageData, viewHolder, position);
						break;
					case 32:
						viewHolder.sendMessage.setVisibility(View.VISIBLE);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						sendTextContentOnTouch.setPosition(position);
						viewHolder.chatLayout.setOnTouchListener(sendTextContentOnTouch);
						viewHolder.sendMessage.setOnLongClickListener(sendItemOnLongclick);
						viewHolder.sendMessage.setOnTouchListener(sendTextContentOnTouch);
						viewHolder.sendMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
						viewHolder.sendMessage.setText(messageData.getTestMessageContent());
						break;
					case 34:
						//合并转发单独外显item
						uiOfSendCombineMsg(messageData, viewHolder, position);
						break;
					case 35:
						//预约会议通知
						if (chatType == 6)
						{
							uiOfReservedConfNotify(1, messageData, viewHolder);
						}
						else
						{
							uiOfReservedConfMsg(1, messageData, viewHolder);
						}
						break;
					default:
						viewHolder.sendMessage.setVisibility(View.VISIBLE);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						sendTextContentOnTouch.setPosition(position);
						viewHolder.chatLayout.setOnTouchListener(sendTextContentOnTouch);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						viewHolder.chatLayout.setOnClickListener(null);
						//发送方显示@所有人消息
						String messageDatacontent = messageData.content;
						// A group notice gets the @all prefix before smiley parsing, so the prefix
						// is part of the styled text.
						if (messageData.isGroupNotice)
						{
							messageDatacontent = this.context.getString(R.string.str_at_all) + messageData.content;
						}
						SpannableStringBuilder style = FaceParser
                                .getInstance().identifySmileySpans(this.context, messageDatacontent,new String[]{" "});
						viewHolder.sendMessage.setText(style);
						// Links are first detected on the view's text. Then each URLSpan found is
						// rewritten into style through LinkUtils.changeLink, and all of them share
						// one urlPointList for their start and end points. Style is set again
						// afterwards so the rewritten spans show.
						LinkUtils.identifyLinks(viewHolder.sendMessage);
						CharSequence oldText = viewHolder.sendMessage.getText();
						if (oldText instanceof Spannable)
						{
							int len = oldText.length();
							Spannable sp = (Spannable) oldText;
							URLSpan[] urls = sp.getSpans(0, len, URLSpan.class);
							//清单列表start和end
							ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
							for (URLSpan url : urls)
							{
								//改写链接
								LinkMessage linkMessage = new LinkMessage();
								linkMessage.url = url;
								linkMessage.style = style;
								linkMessage.sp = sp;
								linkMessage.context = context;
								linkMessage.chatUri = chatUri;
								linkMessage.urlPointList = urlPointList;
								linkMessage.imMessage = messageData;
								linkMessage.isCollect = false;
								linkMessage.batchDeleteStateListener = batchDeleteStateListener;
								LinkUtils.changeLink(linkMessage);
							}
							viewHolder.sendMessage.setText(style);
							viewHolder.sendMessage.setOnLongClickListener(sendItemOnLongclick);
							viewHolder.sendMessage.setOnTouchListener(sendTextContentOnTouch);
							// LinkMovementClickMethod is needed for the rewritten link spans to
							// receive taps.
							viewHolder.sendMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
						}
						//翻译消息判断
						setTranslateData(viewHolder,messageData);
				}
			}

		}
		else
		{
			UcsLog.d("DialogueMessageAdapter", "initSendItemValue parameter is null,so return");
			return;
		}
	}
}
