/*
 * Binds file messages found by a search to list rows, showing sender name, short date, the file
 * name run through FaceParser with the current search key, formatted size and a type icon. The
 * caller supplies the list and the key through the constructor, setData and setSearchKey, and none
 * of these calls notifyDataSetChanged, so the caller has to refresh the list itself. getView
 * reuses rows through Holder, picks the display name from the message fields and the language
 * setting, and makes a tap on the row open FilePreviewActivity for that message. setFileLogo then
 * chooses the icon from the type code FileManagerUtil derives from the file name.
 */
package com.talletia.softda.filetransport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.filetransport.view.FilePreviewActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.List;

public class SearchFileMsgAdapter extends BaseAdapter
{
    /**
     * tag
     */
    private static final String TAG = "SearchFileMsgAdapter";
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;
    
    /**
     * 聊天消息列表
     */
    private List<ImMessage> fileList;
    
    /**
     * Passed with every file name to FaceParser.faceParse when a row is bound; changing it only
     * affects rows drawn afterwards.
     */
    private String searchKey = "";

    /**
     * The list is kept by reference, so later changes to the caller's list show up here; a null
     * list makes getCount throw.
     */
    public SearchFileMsgAdapter(Context context, List<ImMessage> fileList)
    {
        mContext = context;
        this.fileList = fileList;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Swaps the backing list only; the ListView keeps showing old rows until notifyDataSetChanged
     * is called.
     */
    public void setData(List<ImMessage> fileList)
    {
        this.fileList = fileList;
    }
    
    public List<ImMessage> getData()
    {
        return fileList;
    }
    
    public void setSearchKey(String searchKey)
    {
        this.searchKey = searchKey;
    }
    
    @Override
    public int getCount()
    {
        return this.fileList.size();
    }

    @Override
    public ImMessage getItem(int position)
    {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the row position, so ids are not stable when the list changes.
        return position;
    }
    
    /**
     * Caches the row's child views and is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    public class Holder{
        public ImageView ivFileLogo; // 文件LOGO
        public TextView tvFileTitle; // 文件名称
        public TextView tvFileSize; // 文件大小
        public TextView tvUser; // 用户
        public TextView tvTime; // 消息时间
        public RelativeLayout rlRootLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ImMessage fileInfoBean = getItem(position);
        // A null element in the list gets an empty placeholder view instead of a bound row.
        if (fileInfoBean == null)
        {
            return new View(mContext);
        }
        
        Holder holder;
        // The instanceof test also catches a recycled placeholder from the null case, whose tag is
        // not a Holder, and inflates a fresh row instead of casting it.
        if (convertView == null || !(convertView.getTag() instanceof Holder)){
            convertView = mInflater.inflate(R.layout.search_file_msg_item, null);
            holder = new Holder();
            
            holder.ivFileLogo = (ImageView)convertView.findViewById(R.id.iv_file_logo);
            holder.tvFileSize = (TextView)convertView.findViewById(R.id.tv_file_size);
            holder.tvFileTitle = (TextView)convertView.findViewById(R.id.tv_file_title);
            holder.tvUser = (TextView)convertView.findViewById(R.id.tv_user);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            holder.rlRootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_root_layout);
            convertView.setTag(holder);
        }
        else{
            holder = (Holder)convertView.getTag();
        }
        
        UcsLog.d("hhg", "fileInfoBean:"+ fileInfoBean); 
        // Uses sendName when it is non-empty and otherwise the name resolved from senderUri;
        // MessageHelper.getShowName then combines it with the account taken from the same URI.
        String showName = SystemUtil.isEmpty(fileInfoBean.sendName) ?
                GroupModuleNameUtil.getChName(fileInfoBean.senderUri) : fileInfoBean.sendName;
        showName = MessageHelper.getShowName(showName, GroupModuleNameUtil.getAccount(fileInfoBean.senderUri));
        
        //如果英文环境，则展示英文
        if (!PreferenceUtil.checkIsCnLanguage() && !TextUtils.isEmpty(fileInfoBean.sendNameEn))
        {
            // Outside a Chinese-language setting a non-empty sendNameEn replaces the name chosen
            // above, again combined with the account.
            showName = MessageHelper.getShowName(fileInfoBean.sendNameEn,
                    GroupModuleNameUtil.getAccount(fileInfoBean.senderUri));
    
        }
        
        holder.tvUser.setText(showName);
        holder.tvTime.setText(DateFormatUtil.getMMddFromTime(fileInfoBean.getShowTime()));
        holder.tvFileTitle.setText(FaceParser.getInstance().faceParse(fileInfoBean.fileName, mContext, searchKey));
        holder.tvFileTitle.setVisibility(View.VISIBLE);
        holder.tvFileSize.setVisibility(View.VISIBLE);
        holder.tvFileSize.setText(FileUtil.formatFileSize(fileInfoBean.fileSize));
        // The listener is set again on every bind so a recycled row opens the message it now
        // shows, not the one it was first built for.
        holder.rlRootLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                FilePreviewActivity.startPreFileActivity(mContext, fileInfoBean);
            }
        });
        
        setFileLogo(fileInfoBean, holder);
        
        return convertView;
    }
    
    /**
     * Maps the numeric type from FileManagerUtil.getFileType to a drawable; any code outside 0 to
     * 10 sets nothing and leaves the image as it was.
     */
    private void setFileLogo(ImMessage fileInfoBean,Holder holder)
    {
        // 按文件类型编号选择图标
        switch (FileManagerUtil.getFileType(fileInfoBean.fileName))
        {
            case 0:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_nunkown);
                break;
            case 1:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_txt);
                break;
            case 2:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_iamge);
                break;
            case 3:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_audio);
                break;
            case 4:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_video);
                break;
            case 5:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_excel);
                break;
            case 6:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_word);
                break;
            case 7:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_ppt);
                break;
            case 8:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_pdf);
                break;
            case 9:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_zip);
                break;
            case 10:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_apk);
                break;
            default:
                break;
        }
    }

}
