/*
 * Builds and fills list rows for image messages the user sent, with send progress and a resend
 * button. getView reuses a recycled row only when its holder has the same message and source
 * types. It keeps the long-click, click and resend listeners on the root view under the container,
 * picture and resend view IDs, so a reused row restores its own instances. bindViewData fills the
 * timestamp, the user's avatar and the picture, resizing it to the message's stated size when
 * known and then showing a placeholder, a pending decryption, a GIF or a cached load. It then
 * wires the listeners to the message and uses the file state to show either the progress bar or
 * the resend button.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemPicHolder;
import com.talletia.softda.moa.pubaccount.widget.PicMsgClickListener;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.moa.pubaccount.widget.ReSendClickListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChattingItemPicSend extends BaseChattingItem
{
    private static final String TAG = "ChattingItemPicSend";
    
    /**
     * After getView, the three listener fields equal the instances stored on the returned row, and
     * bindViewData then points them at the row's message.
     */
    PubAccMsgLongClickListener longClickListener;
    
    ReSendClickListener reSendClickListener;
    
    PicMsgClickListener picMsgClickListener;
    
    /**
     * Used only to load the current account's avatar; the picture itself is loaded with the
     * activity passed to bindViewData.
     */
    private Context context;
    
    public ChattingItemPicSend(Context context, PicMsgClickListener picMsgClickListener,
            PubAccMsgLongClickListener pubAccMsgLongClickListener, ReSendClickListener reSendClickListener)
    {
        // message type 4 (image), source type 1 (sent by self)
        super(4, 1);
        
        this.context = context;
        this.picMsgClickListener = picMsgClickListener;
        this.longClickListener = pubAccMsgLongClickListener;
        this.reSendClickListener = reSendClickListener;
        
    }
    
    @Override
    public View getView(LayoutInflater layoutInflater, View convertView)
    {
        boolean isNewView = true;
        
        if (convertView != null)
        {
            ChattingItemHolder itemHolder = (ChattingItemHolder)convertView.getTag();
            // A row from the received-image item shares message type 4 but has source type 2, so
            // it fails this check and a send layout is inflated instead.
            if (itemHolder.msgType == msgType && itemHolder.sourceType == sourceType)
            {
                ChattingItemPicHolder picHolder = (ChattingItemPicHolder)itemHolder;
                longClickListener = (PubAccMsgLongClickListener)convertView.getTag(picHolder.rlPicContainer.getId());
                // The resend listener is recovered the same way as the other two, keyed by the
                // resend button's ID.
                reSendClickListener = (ReSendClickListener)convertView.getTag(picHolder.ivResend.getId());
                picMsgClickListener = (PicMsgClickListener)convertView.getTag(picHolder.ivPic.getId());
                isNewView = false;
            }
        }
        
        if (isNewView)
        {
            convertView = layoutInflater.inflate(R.layout.pub_acc_msg_item_pic_send, null);
            ChattingItemPicHolder picHolder = new ChattingItemPicHolder(msgType, sourceType);
            
            picHolder.chattingTimeTV = (TextView)convertView.findViewById(R.id.tv_time);
            picHolder.chattingAvatarIV = (ImageView)convertView.findViewById(R.id.iv_avatar);
            picHolder.ivPic = (GifImageView)convertView.findViewById(R.id.iv_pic);
            picHolder.ivResend = (ImageView)convertView.findViewById(R.id.iv_resend);
            picHolder.pbSending = (ProgressBar)convertView.findViewById(R.id.pb_sending);
            picHolder.rlPicContainer = (RelativeLayout)convertView.findViewById(R.id.iv_pic_cont);
            
            // Each listener is stored under a child view's resource ID, the only kind of key
            // View.setTag(int, Object) accepts. The holder goes under the plain tag.
            convertView.setTag(picHolder.rlPicContainer.getId(), longClickListener);
            convertView.setTag(picHolder.ivPic.getId(), picMsgClickListener);
            convertView.setTag(picHolder.ivResend.getId(), reSendClickListener);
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
            
            // Every row of this item is a message the user sent, so the avatar is always the
            // signed-in account's portrait.
            String account = MainService.getCurrentAccount();
            
            PortraitUtil.fillIcenterPortrait(context, account, picHolder.chattingAvatarIV);
            
            // The show URL decides the source; an empty value shows the placeholder and skips
            // resizing.
            String fileUrl = msg.getImageShowUrl();
            
            if (TextUtils.isEmpty(fileUrl))
            {
                picHolder.ivPic.setImageDrawable(ContextCompat
                        .getDrawable(activity.getApplicationContext(), R.drawable.pictures_no));
                
            }
            else
            {
            	int imageShowWidth = msg.getImageShowWidth();
            	int imageShowHeight =  msg.getImageShowHeight();
            	// Resizes only when both dimensions are positive. Otherwise the picture keeps its
            	// current layout size, which on a recycled row is the size from its previous
            	// binding.
            	if(imageShowWidth > 0 &&  imageShowHeight > 0)
            	{
                     ViewGroup.LayoutParams linearParams =  picHolder.ivPic.getLayoutParams(); 
                     linearParams.width = imageShowWidth;
                     linearParams.height = imageShowHeight;
                     picHolder.ivPic.setLayoutParams(linearParams); 
            	}
            	
                // A URL ending in "enc" is still encrypted, so the placeholder is shown and
                // MessageHelper.decryptImage is asked to decrypt it. This binding does not itself
                // display the result.
                if (!TextUtils.isEmpty(fileUrl) && fileUrl.endsWith("enc"))// 判断是否是加密消息
                {
                    picHolder.ivPic.setImageDrawable(ContextCompat
                            .getDrawable(activity.getApplicationContext(), R.drawable.pictures_no));
                    MessageHelper.decryptImage(msg, fileUrl);
                }
                else
                {
                	
                	// This is a case-insensitive substring check, so any URL containing ".gif",
                	// such as "a.GIF", is decoded by GifDrawable, which opens it as a file path.
                	if(fileUrl.toLowerCase().contains(".gif"))
                	{
                		try
                		{
                			UcsLog.d(TAG, "gif url:"+fileUrl);
    						GifDrawable gifDrawable = new GifDrawable(fileUrl);
    						picHolder.ivPic.setImageDrawable(gifDrawable);
    					} catch (IOException e) {
    						// If the GIF cannot be opened, the error is only printed and the
    						// picture keeps its earlier drawable.
    						e.printStackTrace();
    					}           		  
                	}
                	else
                	{
                		// Non-GIF images go through the app's image cache, using the application
                		// context rather than the activity.
                		ImageCacheUtil.loadChatImageWithoutListenerSource(activity.getApplicationContext(),
                                fileUrl,
                                picHolder.ivPic);
                	}
                }
            }
            
            // The resend listener receives the holder as well as the message, so it has this row's
            // views.
            reSendClickListener.setMessage(msg);
            reSendClickListener.setItemHolder(picHolder);
            picHolder.ivResend.setOnClickListener(reSendClickListener);
            
            // The row's listener instances are pointed at the current message on each bind, so
            // taps report the message shown now.
            picMsgClickListener.setMessage(msg);
            picHolder.ivPic.setOnClickListener(picMsgClickListener);
            picHolder.ivPic.setTag(R.id.pubAcc_msg_index, 0);
            
            longClickListener.setMessage(msg);
            picHolder.ivPic.setOnLongClickListener(longClickListener);
            
            // file state: 4 sending, 2 sent, 1 failed
            if (msg.fileState == 4)
            {
                // While sending, only the progress bar shows. A file state other than 4, 2 or 1
                // matches no branch and leaves both views as the row last had them.
                picHolder.ivResend.setVisibility(View.GONE);
                picHolder.pbSending.setVisibility(View.VISIBLE);
            }
            else if (msg.fileState == 2)
            {
                picHolder.ivResend.setVisibility(View.GONE);
                picHolder.pbSending.setVisibility(View.GONE);
            }
            else if (msg.fileState == 1)
            {
                picHolder.ivResend.setVisibility(View.VISIBLE);
                picHolder.pbSending.setVisibility(View.GONE);
            }
            
        }
        catch (Exception e)
        {
            // Any exception, such as a holder of the wrong type, is logged and stops binding at
            // that point, leaving later views unchanged.
            UcsLog.d(TAG, "bindViewData exception[" + e.toString() + "]");
            e.printStackTrace();
        }
        
    }
    
}
