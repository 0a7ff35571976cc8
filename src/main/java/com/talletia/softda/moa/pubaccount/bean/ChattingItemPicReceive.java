/*
 * Builds and fills list rows for image messages received from a public account. getView inflates a
 * row, or reuses a recycled one whose holder has the same message and source types. It keeps the
 * click and long-click listeners on the root view under child view IDs, so a reused row hands back
 * the listeners it was built with. bindViewData then fills the holder from an ImMessage: the
 * timestamp, the account's avatar, and the picture, which is shown as a placeholder, a pending
 * decryption, an animated GIF or a cached image load. Finally both listeners are pointed at the
 * message and attached to the picture.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemPicHolder;
import com.talletia.softda.moa.pubaccount.widget.PicMsgClickListener;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChattingItemPicReceive extends BaseChattingItem
{
    private static final String TAG = "ChattingItemImageReceive";
    
    /**
     * After getView, this field equals the listener stored on the returned row, and bindViewData
     * then points that instance at the row's message.
     */
    PubAccMsgLongClickListener longClickListener;
    
    /**
     * Handled the same way as longClickListener, but stored under the picture view's ID instead of
     * the container's.
     */
    PicMsgClickListener picMsgClickListener;
    
    public ChattingItemPicReceive(PicMsgClickListener picMsgClickListener,
            PubAccMsgLongClickListener pubAccMsgLongClickListener)
    {
        // message type 4 (image), source type 2 (from public account)
        super(4, 2);
        this.longClickListener = pubAccMsgLongClickListener;
        this.picMsgClickListener = picMsgClickListener;
    }
    
    @Override
    public View getView(LayoutInflater layoutInflater, View convertView)
    {
        boolean isNewView = true;
        
        if (convertView != null)
        {
            ChattingItemHolder itemHolder = (ChattingItemHolder)convertView.getTag();
            // A row is reused only when both types match. A row inflated by the sent-image item
            // has the same message type 4 but source type 1, so it fails this check and a receive
            // layout is inflated instead.
            if (itemHolder.msgType == msgType && itemHolder.sourceType == sourceType)
            {
                ChattingItemPicHolder picHolder = (ChattingItemPicHolder)itemHolder;
                // The listeners are read back from the root view's keyed tags, so this item's
                // fields switch to the instances tied to this row instead of new ones being made.
                longClickListener = (PubAccMsgLongClickListener)convertView.getTag(picHolder.rlPicContainer.getId());
                picMsgClickListener = (PicMsgClickListener)convertView.getTag(picHolder.ivPic.getId());
                isNewView = false;
            }
        }
        
        if (isNewView)
        {
            convertView = layoutInflater.inflate(R.layout.pub_acc_msg_item_pic_receive, null);
            ChattingItemPicHolder picHolder = new ChattingItemPicHolder(msgType, sourceType);
            
            picHolder.chattingTimeTV = (TextView)convertView.findViewById(R.id.tv_time);
            picHolder.chattingAvatarIV = (ImageView)convertView.findViewById(R.id.iv_avatar);
            picHolder.ivPic = (GifImageView)convertView.findViewById(R.id.iv_pic);
            picHolder.rlPicContainer = (RelativeLayout)convertView.findViewById(R.id.iv_pic_cont);
            ViewGroup.LayoutParams picParams = picHolder.ivPic.getLayoutParams();
            // Saves the layout's original picture size so bindViewData can restore it after an
            // earlier binding has resized this view for a GIF.
            picHolder.ivPic.setTag(R.id.iv_pic, new int[] {picParams.width, picParams.height});
            
            // Each listener is keyed by a child view's resource ID, which View.setTag(int, Object)
            // requires. The long-click listener is keyed by the container's ID even though
            // bindViewData attaches it to the picture.
            convertView.setTag(picHolder.rlPicContainer.getId(), longClickListener);
            convertView.setTag(picHolder.ivPic.getId(), picMsgClickListener);
            convertView.setTag(picHolder);
        }
        return convertView;
    }
    
    @Override
    public void bindViewData(ChattingItemHolder chattingItemHolder, int position, ChattingUI activity, ImMessage msg,
            boolean isShowTime)
    {
        UcsLog.d(TAG, "bindViewData position[" + position + "] msg[" + msg + "] isShowTime[" + isShowTime + "]");
        
        try
        {
            ChattingItemPicHolder picHolder = (ChattingItemPicHolder)chattingItemHolder;
            if (isShowTime)
            {
                picHolder.chattingTimeTV.setVisibility(View.VISIBLE);
                picHolder.chattingTimeTV.setText(DateFormatUtil.formatDate(msg.getShowTime()));
            }
            else
            {
                picHolder.chattingTimeTV.setVisibility(View.GONE);
            }
            
            // The chat room URI serves as the public account ID for both the avatar and the cached
            // logo lookup.
            String pubAccId = msg.chatRoomUri;
            
            PortraitUtil.fillIcenterPubAccountPortrait(activity,
                    pubAccId,
                    PsModuleDatacache.getPubAccountLogo(pubAccId),
                    picHolder.chattingAvatarIV);
            
            // Prefers the decrypted large-image path and falls back to the message's file path; if
            // both are empty, the placeholder below is shown.
            String filePath = msg.getImgBigDecryptUrl();
            if (TextUtils.isEmpty(filePath))
            {
                filePath = msg.filePath;
            }
            
            if (TextUtils.isEmpty(filePath))
            {
                picHolder.ivPic.setImageDrawable(ContextCompat
                        .getDrawable(activity.getApplicationContext(), R.drawable.pictures_no));
            }
            else if (!TextUtils.isEmpty(filePath) && filePath.endsWith("enc"))// 判断是否是加密消息
            {
                // A path ending in "enc" is still encrypted, so the placeholder is shown and
                // MessageHelper.decryptPubAccMsg is asked to decrypt it. This binding does not
                // display the decrypted result itself.
                picHolder.ivPic.setImageDrawable(ContextCompat
                        .getDrawable(activity.getApplicationContext(), R.drawable.pictures_no));
                
                MessageHelper.decryptPubAccMsg(msg, filePath);
            }
            else
            {
            	// This is a case-insensitive substring test, so "photo.GIF" and "x.gif.tmp" both
            	// take the GIF branch.
            	if(filePath.toLowerCase().contains(".gif"))
            	{
            		try
            		{
            			ViewGroup.LayoutParams linearParams =  picHolder.ivPic.getLayoutParams(); 
            		    // GIFs get a fixed 420 by 420 size regardless of their own dimensions.
            		    linearParams.width = 420;
            		    linearParams.height = 420;
            		    picHolder.ivPic.setLayoutParams(linearParams); 
						GifDrawable gifDrawable = new GifDrawable(filePath);
						picHolder.ivPic.setImageDrawable(gifDrawable);
					} catch (IOException e) {
						// If the file cannot be opened as a GIF, the error is only printed and the
						// picture keeps whatever drawable it showed before.
						e.printStackTrace();
					}           		  
            	}
            	else
            	{
            		// Restores the size saved at inflation; without this, a recycled row that last
            		// showed a GIF would stay 420 by 420.
            		int[] picSize = (int[])picHolder.ivPic.getTag(R.id.iv_pic);
            		ViewGroup.LayoutParams picParams = picHolder.ivPic.getLayoutParams();
            		picParams.width = picSize[0];
            		picParams.height = picSize[1];
            		picHolder.ivPic.setLayoutParams(picParams);
            		ImageCacheUtil.loadChatImageWithoutListenerSource(activity, filePath, picHolder.ivPic);
            	}
            }
            
            // The row's single listener instances are pointed at the current message on every
            // bind, so a tap reports the message now shown.
            picMsgClickListener.setMessage(msg);
            picHolder.ivPic.setOnClickListener(picMsgClickListener);
            longClickListener.setMessage(msg);
            picHolder.ivPic.setTag(R.id.pubAcc_msg_index, 0);
            picHolder.ivPic.setOnLongClickListener(longClickListener);
            
        }
        catch (Exception e)
        {
            // Any exception, such as a holder of the wrong type, is logged and ends binding early,
            // leaving the remaining views as they were.
            UcsLog.d(TAG, "bindViewData exception[" + e.toString() + "]");
            e.printStackTrace();
        }
    }
    
}
