/*
 * Binds chat image and short-video messages to rows with a thumbnail and an optional selection
 * checkbox. getView loads plain thumbnails through ImageCacheUtil with a Glide RequestListener,
 * shows GIFs by URI and sends encrypted entries to MessageHelper for decryption.
 * ChatImageCacheRequestListener reports each load result as a message to the Handler given to the
 * constructor. On a missing file it first decrypts the original recorded in the static fileMap.
 * Selection is kept as matching lists of message ids and messages, capped at nine, and
 * refreshViewsNoClear rebuilds the message list from the ids after data changes.
 */
package com.talletia.softda.moa.folder.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.folder.widget.MyImageView;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageListAdapter extends BaseAdapter
{

    /**
     * Caches an inflated row's four child views so recycled rows skip findViewById; it is stored
     * as the row's tag.
     */
    static class ViewHolder
    {
        public MyImageView mImageIv;
        public CheckBox mSelectedCb;
        public TextView videoTime;
        public LinearLayout smallVideoRoot;
    }

    /**
     * Per adapter, so Glide results from this instance go to the Handler passed to its constructor.
     */
    private ChatImageCacheRequestListener cacheListener;

    // 数据适配器数据列表
    private ArrayList<ImMessage> mDataList = new ArrayList<ImMessage>();
    private Context mContext = null;

    // 是否处于多选模式
    boolean isInSelect = false;
    private ArrayList<String> selectedMsgIdList = new ArrayList<String>();//选中的图片的所有的Id
    private ArrayList<ImMessage> selectedMessageList = new ArrayList<ImMessage>();//选中的图片的所有的数据Bean

    /**
     * Keeps dataList itself rather than a copy, so updataMsg and addData also change the caller's
     * list. The handler may be null, in which case the listener sends nothing.
     */
    public ImageListAdapter(Context context, ArrayList<ImMessage> dataList, Handler handler)
    {
        mDataList = dataList;
        this.mContext = context;

        selectedMessageList.clear();
        selectedMsgIdList.clear();

        cacheListener = new ChatImageCacheRequestListener(handler);

    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    public ArrayList<ImMessage> getData(){
        return mDataList;
    }

    public void setData(ArrayList<ImMessage> data){
        mDataList = data;
    }

    /**
     * Replaces the item in place; position must be a valid index, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void updataMsg(int position,ImMessage newdata){
        mDataList.remove(position);
        mDataList.add(position,newdata);
    }

    @Override
    public ImMessage getItem(int position)
    {
        // Out-of-range positions yield null, and getView then returns the row unbound.
        if (position >= 0 && position < mDataList.size())
            return mDataList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    // 缩略图地址 -> 原始文件路径
    private static ConcurrentHashMap<String,String> fileMap = new ConcurrentHashMap<String,String>();

    /**
     * Reuses the ViewHolder of a recycled row, sets the video duration label and loads the
     * thumbnail by its show URL. The checkbox is wired only in select mode. The URL is stored
     * under R.id.tag_id and, together with the message's filePath, in the static fileMap that the
     * failure listener reads.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {

        final ViewHolder holder;

        ImMessage msg;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.image_list_item, null);
            if (null == convertView)
            {
                return convertView;
            }
            holder.mImageIv = (MyImageView) convertView.findViewById(R.id.list_item_iv);
            holder.mSelectedCb = (CheckBox) convertView.findViewById(R.id.list_item_cb);
            holder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
            holder.smallVideoRoot = (LinearLayout)convertView.findViewById(R.id.small_video_root);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        msg = getItem(pos);

        if(null==msg)
        {
            return convertView;
        }

        // 是不是小视频
        if(msg.messageType == 5){
            holder.smallVideoRoot.setVisibility(View.VISIBLE);

            // 时间
            int minute = msg.audioInterval / 60;
            int second = msg.audioInterval % 60;

            String strOrder = "%d:%d";
            if (minute < 10)
            {
                strOrder = "0%d:%d";
                if (second < 10)
                {
                    strOrder = "0%d:0%d";
                }
            }else{
                if (second < 10)
                {
                    strOrder = "%d:0%d";
                }
            }

            String strTime = String.format(strOrder, minute, second);

            holder.videoTime.setText(strTime);


        }else{
            // Clearing the label stops a recycled video row from showing its old duration on a
            // picture.
            holder.smallVideoRoot.setVisibility(View.GONE);
            holder.videoTime.setText("");
        }

        //显示缩略图
        String url = msg.getImageShowUrl();
        holder.mImageIv.setTag(R.id.tag_id, url);

        // Lets the load-failure listener find the original file to decrypt for this thumbnail URL.
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(msg.filePath)){
            fileMap.put(url,msg.filePath);
        }


        // An empty URL, or one ending in enc, takes the encrypted path: a placeholder is shown,
        // the show URL is cleared and MessageHelper is asked to decrypt.
        if (!TextUtils.isEmpty(url) && !url.endsWith("enc"))
        {
            if (url.toLowerCase().contains(".gif"))
            {
                // GIF URLs bypass ImageCacheUtil and are handed to the view as a Uri.
                Uri uri = Uri.parse(url);
                holder.mImageIv.setImageURI(uri);
            }
            else
            {
                ImageCacheUtil.loadChatImage(mContext, url, holder.mImageIv, cacheListener);
            }
        }
        else //解密
        {
            holder.mImageIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_thumb));
            msg.setImageShowUrl(null);
            MessageHelper.decryptImage(msg, url);
        }

        if (isInSelect)
        {
            holder.mSelectedCb.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked, so restoring a recycled row's state does
            // not fire the previous row's listener and change the selection.
            holder.mSelectedCb.setOnCheckedChangeListener(null);
            if (selectedMsgIdList.contains(msg.messageId))
            {
                holder.mSelectedCb.setChecked(true);
            }
            else
            {
                holder.mSelectedCb.setChecked(false);
            }

            // The listener captures this call's msg, so each checkbox acts on the message bound in
            // this pass.
            final ViewHolder itemHolder = holder;
            holder.mSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        // 最多选择9张
                        if(selectedMsgIdList.size() >= 9) {
                            // Unchecking here re-enters the listener with isChecked false, so
                            // deleteImage runs for a message that was never added; removing an
                            // absent entry leaves the lists unchanged.
                            itemHolder.mSelectedCb.setChecked(false);
                            Toast.makeText(mContext, String.format(mContext.getString(R.string.folder_select_count), 9), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        addImage(msg);
                    }
                    else
                    {
                        deleteImage(msg);
                    }

                }
            });
        }
        else
        {
            holder.mSelectedCb.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Static, so it holds the Handler but not the adapter. Both callbacks return false, which
     * leaves Glide to update the target itself.
     */
    private static class ChatImageCacheRequestListener implements RequestListener<Drawable> {
        final static String TAG = "ChatImageCacheRequestListener";
        Handler handler;
        private ChatImageCacheRequestListener(Handler handler){
            this.handler = handler;
        }
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                    boolean isFirstResource) {

            // The cast requires the model to be the URL string, the same key fileMap uses.
            String fileUrl = (String)model;

            UcsLog.e(TAG, "loadChatImage onException model:"+model +" isFirstResource:"+isFirstResource+" e:"+e );

            if(fileMap!=null&&e!=null&&e.getOrigin()!=null && !TextUtils.isEmpty(fileUrl)) {
                Exception ex = e.getOrigin();
                e.printStackTrace();
                // Only a FileNotFoundException with file encryption enabled leads to decrypting
                // the original file recorded for this URL.
                if(ex instanceof FileNotFoundException && PropertiesUtil.isFileEncryptEnable()) {
                    String oriFile = fileMap.get(model);
                    if (!TextUtils.isEmpty(oriFile)) {
                        String decryptFilePath = MoaEnAndDecryptFileUtil.getMoaDecryptFilePath(oriFile);
                        // Decryption writes to a timestamped temp file, which is renamed to
                        // decryptFilePath only after jniMOAEncryptFile succeeds; on failure the
                        // temp file is deleted. An existing decrypted file skips this step.
                        String tmpPath = decryptFilePath+".tmp"+System.currentTimeMillis();
                        if(!new File(decryptFilePath).exists()) {
                            if(JniNative.jniMOAEncryptFile(oriFile, tmpPath, 1)){
                                File tmpFile = new File(tmpPath);
                                File renameFile = new File(decryptFilePath);
                                boolean result = tmpFile.renameTo(renameFile);
                                if(result){
                                    UcsLog.d(TAG, "loadChatImage ["+ decryptFilePath+"]");
                                }else{
                                    UcsLog.e(TAG, "loadChatImage onException model failed! renameTo tmpPath ["+ oriFile+"] to decryptFilePath["+decryptFilePath+"] failed");
                                    tmpFile.delete();
                                }
                            }else{
                                UcsLog.e(TAG, "moaDecryptFile failed! oriFile = " + oriFile);
                                new File(tmpPath).delete();
                            }
                        }
                        // Whether or not decryption succeeded, the handler gets message 160634
                        // instead of the load-error message, and the generic error path is
                        // skipped.
                        if(handler!=null) {
                            UcsLog.i(TAG, "onException: ImageCacheUtil send message !");
                            Message message = Message.obtain();
                            message.what = 160634;
                            handler.sendMessage(message);
                            return false;
                        }

                    }
                }
            }

            // Any other failure sends MSG_CHAT_IMAGE_LOAD_ERROR with the model as obj, when a
            // handler exists.
            if(handler!=null){
                Message message = Message.obtain();
                message.what = ConstMsgType.MSG_CHAT_IMAGE_LOAD_ERROR;
                message.obj = model;
                handler.sendMessage(message);
            }

            return false;
        }

        /**
         * Sends MSG_CHAT_IMAGE_LOAD_FINISHED with the model, so the handler's owner learns which
         * URL finished.
         */
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                       boolean isFirstResource) {
            UcsLog.d(TAG, "loadChatImage onResourceReady model:"+model +" isFirstResource:"+isFirstResource+" DataSource:"+dataSource+"   oriFile = "+fileMap.get(model));

            if (handler != null) {
                Message message = Message.obtain();
                message.what = ConstMsgType.MSG_CHAT_IMAGE_LOAD_FINISHED;
                message.obj = model;
                handler.sendMessage(message);
            }
            return false;
        }
    }

    /**
     * Adds to both selection lists without duplicates; ids compare as Strings and messages by
     * their equals.
     */
    private void addImage(ImMessage msg)
    {
        String msgId = msg.messageId;
        if (!selectedMsgIdList.contains(msgId))
        {
            selectedMsgIdList.add(msgId);
        }

        if(!selectedMessageList.contains(msg))
            selectedMessageList.add(msg);
    }

    /**
     * Removing an id or a message that is not selected leaves the lists unchanged.
     */
    private void deleteImage(ImMessage msg)
    {
        String msgId = msg.messageId;
        selectedMsgIdList.remove(msgId);
        selectedMessageList.remove(msg);
    }

    public void clearSelectedData()
    {
        selectedMsgIdList.clear();
        selectedMessageList.clear();
    }

    /**
     * Returns the live list, so changes made by a caller alter the adapter's selection.
     */
    public ArrayList<String> getSelectedImgIdList()
    {
        return selectedMsgIdList;
    }

    public ArrayList<ImMessage> getSelectedDatas(){
        return selectedMessageList;
    }

    /**
     * Removes entries equal to the new ones, then inserts the batch at the top in its given order;
     * e.g. [A,B] plus [B,C] becomes [B,C,A].
     */
    public void addData(ArrayList<ImMessage> dataList)
    {
        mDataList.removeAll(dataList);
        mDataList.addAll(0, dataList);
    }

    /**
     * Re-matches selectedMsgIdList against the current data so selectedMessageList holds the
     * current message objects. Ids without a matching message stay in the id list. Empty data
     * returns before anything is cleared.
     */
    public void refreshViewsNoClear(boolean clearAttach)
    {
        if (mDataList == null || mDataList.isEmpty())
        {
            return;
        }

        selectedMessageList.clear();

        //重新选择数据
        for (int index = 0; index < mDataList.size(); index++)
        {
            if(selectedMsgIdList.size()<=0)
                break;

            ImMessage tmp = mDataList.get(index);

            if (selectedMsgIdList.contains(tmp.messageId)){
                addImage(tmp);
            }

        }
    }

    /**
     * Takes effect as rows are next bound in getView, which shows or hides the checkboxes.
     */
    public void setInSelected(boolean isInSelected)
    {
        this.isInSelect = isInSelected;
    }
}
