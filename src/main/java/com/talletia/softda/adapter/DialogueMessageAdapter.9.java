package com.talletia.softda.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ReCompressVideoEvent;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.work_share.bean.raw.WorkShareBodyInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareButtonInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareItemInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareSourceInfo;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This list adapter binds chat messages into ViewHolder rows. It fills work-share cards and video
 * messages, including the compressing state of a video.
 */
public class DialogueMessageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private boolean isShowCheckbox = false;

    ItemOnLongclick sendItemOnLongclick = null;
    ItemOnLongclick receiveItemOnLongclick = null;
    VideoOnClick sendVideoMsgOnClick = null;
    VideoOnClick receiveVideoMsgOnClick = null;

    private ImageCacheUtil.ChatImageCacheRequestListener cacheListener;

    /**
     * 作品分享类消息
     *
     * @param imMessage
     * @param holder
     */
    private void uiOfWorkShareMsg(ImMessage imMessage, ViewHolder holder, int position) {
        WorkShareBodyInfo workShareInfo = imMessage.getWorkShareBodyInfo();
        if (workShareInfo == null) {
            return;
        }

        // 文档作品分享卡片的显示名称，根据中英文版本区分
        boolean showBySystemLocaleAndVersionType = MainService.isShowCNNameByLocaleAndVersionType();

        // The card stays hidden while its parts are refilled, and it is shown again only at the
        // end of this method. INVISIBLE rather than GONE keeps the row's height, so the list does
        // not jump while the card is filled. If the method returns early above, the card keeps
        // whatever visibility the recycled holder had.
        holder.workShareLayout.setVisibility(View.INVISIBLE);

        // Type 2 rows get the receive listener and type 1 rows get the send listener. Other types
        // get no long-click listener here. The same listener objects serve every row, so the
        // checkbox state and position are written into them on each bind.
        if (imMessage.type == 2) {
            receiveItemOnLongclick.setIsShowBox(isShowCheckbox);
            receiveItemOnLongclick.setPosition(position);
            holder.workShareLayout.setOnLongClickListener(receiveItemOnLongclick);
        } else if (imMessage.type == 1) {
            sendItemOnLongclick.setIsShowBox(isShowCheckbox);
            sendItemOnLongclick.setPosition(position);
            holder.workShareLayout.setOnLongClickListener(sendItemOnLongclick);
        }

        // 作品标题
        holder.workShareTitle.setText(showBySystemLocaleAndVersionType ? workShareInfo.getTitle() : workShareInfo.getTitleEn());
        // The title is hidden when the text for the chosen language is empty, so that it leaves no
        // blank line.
        holder.workShareTitle.setVisibility(TextUtils.isEmpty(holder.workShareTitle.getText()) ? View.GONE : View.VISIBLE);

        // 作品图片
        if (workShareInfo.isShowWorkShareImage()) {
            // 隐藏小尺寸图片，简单作品分享
            holder.workShareImageRight.setVisibility(View.GONE);
            holder.workShareImage.setVisibility(View.GONE);
            // 替换大尺寸图片，简单作品分享
            if (!TextUtils.isEmpty(workShareInfo.getImgLink())) {
                holder.workShareImage.setVisibility(View.VISIBLE);
                loadWorkShareImg(workShareInfo.getImgLink(), R.drawable.work_share_image_default, holder.workShareImage);
            }
            if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
            } else {
                loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
            }
        } else {
            // msgType 1 is a link, 10 and 11 are apps, and 9 is a space. Each uses its own default
            // icon. For each, the large image comes from imgLargeUrl, then iconUrl, then
            // imagelink. The tip icon comes from iconUrl, then imagelink. Other msgType values
            // leave both image views as they were.
            if (workShareInfo.getMsgType() == 1) {
                // 链接分享
                holder.workShareImageRight.setVisibility(View.VISIBLE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workShareInfo.getImgLargeUrl())) {
                    loadWorkShareImg(workShareInfo.getImgLargeUrl(), R.drawable.link_default, holder.workShareImageRight);
                    if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                        loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageTip);
                    } else {
                        loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.link_default, holder.workShareImageTip);
                    }
                } else if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageTip);
                } else {
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.link_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.link_default, holder.workShareImageTip);
                }
            } else if (workShareInfo.getMsgType() == 11 || workShareInfo.getMsgType() == 10) {
                // 应用分享
                holder.workShareImageRight.setVisibility(View.VISIBLE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workShareInfo.getImgLargeUrl())) {
                    loadWorkShareImg(workShareInfo.getImgLargeUrl(), R.drawable.app_default, holder.workShareImageRight);
                    if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                        loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                    } else {
                        loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
                    }
                } else if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                } else {
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
                }
            } else if (workShareInfo.getMsgType() == 9) {
                // 空间分享
                holder.workShareImageRight.setVisibility(View.VISIBLE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workShareInfo.getImgLargeUrl())) {
                    loadWorkShareImg(workShareInfo.getImgLargeUrl(), R.drawable.space_default, holder.workShareImageRight);
                    if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                        loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageTip);
                    } else {
                        loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.space_default, holder.workShareImageTip);
                    }
                } else if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageTip);
                } else {
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.space_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.space_default, holder.workShareImageTip);
                }
            }
        }

        // 显示属性列表
        List<WorkShareItemInfo> itemList = workShareInfo.getItemList();
        // 显示按钮列表
        List<WorkShareButtonInfo> btnList = workShareInfo.getBtnList();

        if (itemList != null && itemList.size() > 0) {
            holder.workShareItemList.setVisibility(View.VISIBLE);
            // Holders are recycled, so old item rows are cleared before adding new ones; otherwise
            // the rows would pile up on every bind.
            holder.workShareItemList.removeAllViews();
            int itemCount = 0;
            String tmp;
            for (WorkShareItemInfo item : itemList) {
                // At most 50 items are shown. The pre-increment makes the 51st item end the loop.
                if (++itemCount > 50) {
                    break;
                }

                View workShareItemView = mInflater.inflate(R.layout.work_share_item_key_value, null);
                LinearLayout linearLayout = (LinearLayout) workShareItemView.findViewById(R.id.ll_key_value);
                TextView keyValueText = (TextView) linearLayout.findViewById(R.id.work_share_key_value);
                linearLayout.setPadding(0, 0, 0, DisplayUtil.dip2px(3));

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                String titleCNorEnStr;
                String valueCNorEnStr;
                if (item.isMultiLine) {
                    if (showBySystemLocaleAndVersionType) {
                        // Multi-line items put a line break after the colon, so the value starts
                        // on its own line. Single-line items keep the value on the same line.
                        titleCNorEnStr = item.itemT + ":\r\n";
                        valueCNorEnStr = item.itemV;
                    } else {
                        titleCNorEnStr = item.itemTEn + ":\r\n";
                        valueCNorEnStr = item.itemVEn;
                    }
                } else {
                    if (showBySystemLocaleAndVersionType) {
                        titleCNorEnStr = item.itemT + ":";
                        valueCNorEnStr = item.itemV;
                    } else {
                        titleCNorEnStr = item.itemTEn + ":";
                        valueCNorEnStr = item.itemVEn;
                    }
                }

                tmp = titleCNorEnStr;
                SpannableString itemTitleStr = new SpannableString(tmp);
                // The title span covers the whole title including the colon. The value gets its
                // own colour after it.
                itemTitleStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.tip_font_color)), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tmp = valueCNorEnStr;
                SpannableString itemValueStr = new SpannableString(tmp);
                itemValueStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_main_color_2)), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(itemTitleStr).append(itemValueStr);

                keyValueText.setText(spannableStringBuilder);
                holder.workShareItemList.addView(linearLayout);
            }
        } else {
            holder.workShareItemList.setVisibility(View.GONE);
        }

        if (btnList != null && btnList.size() > 0) {
            holder.workShareBtnList.setVisibility(View.VISIBLE);
            holder.workShareBtnList.setOrientation(LinearLayout.HORIZONTAL);
            holder.workShareBtnList.removeAllViews();
            int btnCount = 0;
            String btnTitle;
            for (WorkShareButtonInfo button : btnList) {
                // Only button types 0 and 1 are drawn, and at most two of them. Buttons of other
                // types are skipped and do not count toward the limit.
                if ((button.btnType == 0) || (button.btnType == 1)) {
                    if (++btnCount > 2) {
                        break;
                    }
                    TextView workShareBtnText = new TextView(context);
                    workShareBtnText.setLayoutParams(generateBtnLp());

                    int paddingY = DisplayUtil.dip2px(5);
                    workShareBtnText.setMinimumWidth(DisplayUtil.dip2px(50));
                    workShareBtnText.setHeight(DisplayUtil.dip2px(25));
                    workShareBtnText.setTextSize(12f);
                    btnTitle = showBySystemLocaleAndVersionType ? button.btnName : button.btnNameEn;
                    workShareBtnText.setText(btnTitle);

                    if (button.btnType == 0) {
                        // The horizontal padding of 20 is in raw pixels, while the vertical
                        // padding is converted from dp.
                        workShareBtnText.setPadding(20, paddingY, 20, paddingY);
                        workShareBtnText.setGravity(Gravity.CENTER);
                    } else if (button.btnType == 1) {
                        // Type 1 is drawn as left-aligned text with no background. Type 0 is a
                        // centred button.
                        workShareBtnText.setPadding(0, paddingY, 20, paddingY);
                        workShareBtnText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        workShareBtnText.setBackground(null);
                    }

                    setButtonStatus(workShareBtnText, button.btnColor, button.btnType);

                    holder.workShareBtnList.addView(workShareBtnText);

                    // 文字为空时隐藏，防止空白占位
                    if (!TextUtils.isEmpty(workShareBtnText.getText())) {
                        workShareBtnText.setVisibility(View.VISIBLE);
                    } else {
                        workShareBtnText.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.workShareBtnList.setVisibility(View.GONE);
        }

        // 摘要
        if (showBySystemLocaleAndVersionType) {
            if (!TextUtils.isEmpty(workShareInfo.getSummary())) {
                holder.workShareContent.setText(workShareInfo.getSummary());
            }
        } else {
            if (!TextUtils.isEmpty(workShareInfo.getSummaryEn())) {
                holder.workShareContent.setText(workShareInfo.getSummaryEn());
            }
        }

        // 摘要显示样式
        if (workShareInfo.getSummaryShowType() == 0) {
            holder.workShareContent.setMaxLines(3);  //限制字符串显示长度
            holder.workShareContent.setVisibility(View.VISIBLE);
        } else if (workShareInfo.getSummaryShowType() == 2) {
            holder.workShareContent.setMaxLines(Integer.MAX_VALUE);  //不限制显示行数
            holder.workShareContent.setVisibility(View.VISIBLE);
        } else if (workShareInfo.getSummaryShowType() == 1) {
            holder.workShareContent.setVisibility(View.GONE);
        }

        // 来源
        WorkShareSourceInfo workShareSourceInfo = workShareInfo.getSource();
        if (workShareSourceInfo != null) {
            // The text follows the chosen language, but visibility is decided by the Chinese share
            // content alone.
            holder.workShareTip.setText(showBySystemLocaleAndVersionType ? workShareSourceInfo.getShareContent() : workShareSourceInfo.getShareContentEn());
            holder.workShareTip.setVisibility(!TextUtils.isEmpty(workShareSourceInfo.getShareContent()) ? View.VISIBLE : View.GONE);
        }

        holder.workShareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @fn loadWorkShareImg
     * @brief 作品分享加载图片
     * @param url
     * @param default_icon
     * @param workShareImage
     */
    private void loadWorkShareImg(final String url, final int default_icon, final ImageView workShareImage) {
        // The default icon is set first so that a recycled view never shows the previous row's
        // image while the new one loads.
        workShareImage.setImageResource(default_icon);
        // A view's size is known only after layout, so on a first bind it is 0 by 0. In that case
        // the image loads straight into the view. Once the size is known, the bitmap is decoded at
        // exactly that size through a custom target.
        if (workShareImage.getWidth() != 0 && workShareImage.getHeight() != 0) {
            CustomTarget customTarget = new CustomTarget<Bitmap>(){
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The bitmap is applied on the UI thread, and only when the context is an
                    // Activity. With any other context the loaded bitmap is dropped and the
                    // default icon stays.
                    if (context instanceof  Activity) {
                        ((Activity) context).runOnUiThread(() -> workShareImage.setImageBitmap(resource));
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };

            // override keeps the decoded bitmap at the view's measured size. For example, a
            // 200x200 px view gets a 200x200 bitmap, whatever the source image size.
            GlideUtils.INSTANCE.loadImage(context, url, customTarget, new GlideOptions.Builder().asBitmap().placeHolderResId(default_icon).
                    override(workShareImage.getWidth(), workShareImage.getHeight()).errorResId(default_icon).asBitmap().build());
        } else {
            GlideUtils.INSTANCE.loadImage(context, url, workShareImage, new GlideOptions.Builder().placeHolderResId(default_icon).errorResId(default_icon).build());
        }
    }

    /**
     * 视频类消息
     * @param imMessage
     * @param holder
     * @param position
     */
    private void uiOfVideoMsg(ImMessage imMessage, ViewHolder holder, int position) {
        //压缩中
        if (imMessage.fileState == 9) {
            uiOfVideoCompress(imMessage, holder, position);
            return;
        }

        if (holder.tvReceipt != null) {
            holder.tvReceipt.setVisibility(View.GONE);
        }
        holder.chatLayout.setOnClickListener(null);
        if (imMessage.type == 1) {
            holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            if (holder.sendImage != null) {
                holder.sendImage.setOnClickListener(null);
            }
        } else if (imMessage.type == 2) {
            holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            if (holder.receiveImage != null) {
                holder.receiveImage.setOnClickListener(null);
            }
        }

        if (holder.compressVideoProgress != null) {
            holder.compressVideoProgress.setVisibility(View.GONE);
        }
        holder.rlVideoLayout.setVisibility(View.VISIBLE);
        int showWidth = DisplayUtil.dip2px(context, 105);
        int showHeight = DisplayUtil.dip2px(context,178);
        setVideoLayoutParam(holder, showWidth, showHeight);

        UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg msg=" +imMessage.testVideoMsg());
        // The decrypted thumbnail path is preferred, and the raw small-image path is the fallback.
        String showUrl = imMessage.getImgSmallDecryptUrl();
        if (TextUtils.isEmpty(showUrl)) {
            showUrl = imMessage.imgSmallPath;
        }
        UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg showUrl="+showUrl);

        if (imMessage.fileState == 9) {
            holder.tvVideoSize.setVisibility(View.GONE);
            holder.tvVideoTime.setVisibility(View.GONE);
        } else {
            holder.tvVideoSize.setVisibility(View.VISIBLE);
            holder.tvVideoTime.setVisibility(View.VISIBLE);
        }

        holder.tvVideoTime.setText(imMessage.getTimeInterval());
        holder.tvVideoSize.setText(FileUtil.formatFileSize(imMessage.originalFileSize));

        // With no thumbnail path there is only the default background, and this branch attaches no
        // click or long-click listeners.
        if (TextUtils.isEmpty(showUrl)) {
            holder.rlVideoLoadingPercent.setVisibility(View.GONE);
            holder.ivVideoSmallImage.setImageResource(R.drawable.shape_video_msg_default_bg);
            setVideoLayoutParam(holder,showWidth, showHeight);
        } else {
            if (imMessage.type == 1) {
                holder.rlVideoLayout.setOnLongClickListener(this.sendItemOnLongclick);
                sendVideoMsgOnClick.setPosition(position);
                holder.rlVideoLayout.setOnClickListener(sendVideoMsgOnClick);
            } else if (imMessage.type == 2) {
                holder.rlVideoLayout.setOnLongClickListener(this.receiveItemOnLongclick);
                receiveVideoMsgOnClick.setPosition(position);
                holder.rlVideoLayout.setOnClickListener(receiveVideoMsgOnClick);
            }

            UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg getTimeInterval=" + imMessage.getTimeInterval()+",originalFileSize="+imMessage.originalFileSize+",originalFileStatus="+imMessage.originalFileStatus);
            int showWidthTmp = imMessage.getImageShowWidth();
            int showHeightTmp = imMessage.getImageShowHeight();
            UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg showWidth=" + showWidthTmp + ",showHeight" + showHeightTmp);

            // If either dimension is 0, the default portrait frame of 105 by 178 dp from above is
            // kept.
            if (showWidthTmp != 0 && showHeightTmp != 0) {
                String imageName = FileUtil.getFileName(showUrl);
                File imageFile = new File(showUrl);
                if (imageFile.exists()) {
                    // The file name tag is set only when the thumbnail file exists on disk.
                    holder.ivVideoSmallImage.setTag(R.id.dialogueSendItemImage, imageName);
                }
                // The frame follows the thumbnail orientation. For example, 640x480 gives a frame
                // 178 dp wide and 105 dp high, while 480x640 gives 105 by 178. A square 480x480
                // falls into the portrait branch.
                if (showWidthTmp > showHeightTmp) {
                    setVideoLayoutParam(holder,DisplayUtil.dip2px(context, 178), DisplayUtil.dip2px(context, 105));
                } else {
                    setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105), DisplayUtil.dip2px(context, 178));
                }
            }
            // 加密的小图先显示默认背景，再解密
            if (showUrl.endsWith("_enc")) {
                // The encrypted thumbnail is not handed to the image cache here; MessageHelper
                // decrypts it instead.
                holder.ivVideoSmallImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_video_msg_default_bg));
                MessageHelper.decryptVideoSmallImage(imMessage, showUrl);
            } else {
                ImageCacheUtil.loadChatImage(context, showUrl, holder.ivVideoSmallImage, cacheListener);
            }
        }
    }

    /**
     * 视频类消息-压缩中
     * @param imMessage
     * @param holder
     * @param position
     */
    private void uiOfVideoCompress(ImMessage imMessage, ViewHolder holder, int position) {
        if (holder.tvReceipt != null) {
            holder.tvReceipt.setVisibility(View.GONE);
        }
        holder.chatLayout.setOnClickListener(null);
        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        if (holder.sendImage != null) {
            holder.sendImage.setOnClickListener(null);
        }

        holder.rlVideoLayout.setVisibility(View.VISIBLE);
        if (holder.compressVideoProgress != null) {
            holder.compressVideoProgress.setVisibility(View.VISIBLE);
        }
        holder.ivVideoPlay.setVisibility(View.GONE);

        int showWidth = DisplayUtil.dip2px(context, 105);
        // While compressing, the frame starts as a 105 by 105 dp square, until the thumbnail size
        // has been read.
        int showHeight = DisplayUtil.dip2px(context,105);
        setVideoLayoutParam(holder, showWidth, showHeight);

        UcsLog.d("DialogueMessageAdapter", "uiOfVideoCompress msg=" +imMessage.testVideoMsg());
        String showUrl = imMessage.imgSmallPath;
        UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg showUrl="+showUrl);

        // A compressing video always gets the send-side listeners, whatever its message type.
        holder.rlVideoLayout.setOnLongClickListener(this.sendItemOnLongclick);
        sendVideoMsgOnClick.setPosition(position);
        holder.rlVideoLayout.setOnClickListener(sendVideoMsgOnClick);

        holder.tvVideoSize.setVisibility(View.GONE);
        holder.tvVideoTime.setVisibility(View.GONE);

        // With inJustDecodeBounds set, only the image size is read from the file and no pixel
        // memory is allocated. The size then picks the frame orientation.
        BitmapFactory.Options showOptions = new BitmapFactory.Options();
        showOptions.inJustDecodeBounds = true;
        showOptions.inSampleSize = 1;

        BitmapFactory.decodeFile(showUrl, showOptions);
        int showWidthTmp = showOptions.outWidth;
        int showHeightTmp = showOptions.outHeight;
        if (showWidthTmp != 0 && showHeightTmp != 0) {
            String imageName = FileUtil.getFileName(showUrl);
            File imageFile = new File(showUrl);
            if (imageFile.exists()) {
                holder.ivVideoSmallImage.setTag(R.id.dialogueSendItemImage, imageName);
            }
            if (showWidthTmp > showHeightTmp) {
                setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 178), DisplayUtil.dip2px(context, 105));
            } else {
                setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105), DisplayUtil.dip2px(context, 178));
            }
        }
        ImageCacheUtil.loadChatImage(context, showUrl, holder.ivVideoSmallImage, cacheListener);

        // 检查该消息是否已在压缩队列中
        List<String> compressIng = MessageHelper.getCompressingVideos();
        boolean hasCompress = false;
        for (String msgId : compressIng) {
            if (imMessage.messageId.equals(msgId)) {
                hasCompress = true;
            }
        }

        //重新压缩
        if (!hasCompress) {
            EventBus.getDefault().post(new ReCompressVideoEvent(imMessage));
        }
    }

}
