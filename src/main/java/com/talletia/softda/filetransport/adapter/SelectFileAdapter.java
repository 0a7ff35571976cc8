/*
 * Backs a file picker list that shows one directory's entries, an optional back-to-parent row at
 * position 0, and a multi-selection that persists across directories. Selection lives in two
 * structures that every add and remove updates together: mSelectedFileMap, the ordered beans
 * returned to the caller, and selectPaths, the path set used to draw check marks. Tapping a
 * checkbox or a file row toggles selection under three limits: SystemUtil.MAX_SELECTED_FILE files,
 * maxSize when it is above zero, and no empty files. Each accepted toggle posts a FileSelectEvent
 * on EventBus. Tapping a directory or the back row posts a LoadFileEvent, and the receiver is
 * expected to supply the new entries through setData or addData and setParentInfo.
 */
package com.talletia.softda.filetransport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.event.FileSelectEvent;
import com.talletia.softda.filetransport.event.LoadFileEvent;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SelectFileAdapter extends BaseAdapter
{
    /**
     * tag
     */
    private static final String TAG = "SelectFileAdapter";
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;
    
    /**
     * 文件列表
     */
    private List<FileInfoBean> fileList;
    
    /**
     * 已选中文件列表
     */
    private ArrayList<FileInfoBean> mSelectedFileMap = new ArrayList<FileInfoBean>();

    /**
     * 已选中文件path集合
     */
    private Set<String> selectPaths = new HashSet<String>();
    
    /**
     * 文件最大限制
     */
    private long maxSize = 0;
    
    /**
     * When non-null, adds an extra row at position 0 for going back, shifting every file's row
     * position up by one.
     */
    private FileInfoBean parentInfo = null;
    
    /**
     * Passed with each file name to FaceParser.faceParse to render the title.
     */
    private String searchKey = "";

    /**
     * 文件选择适配器
     * @param context 上下文
     * @param fileList 文件列表
     * @param parentInfo 上级目录
     * @param maxSize 文件大小限制
     */
    public SelectFileAdapter(Context context, List<FileInfoBean> fileList, FileInfoBean parentInfo, long maxSize)
    {
        // fileList is kept by reference, so addData grows the caller's own list as well; a maxSize
        // of zero or less disables the size check in setClick.
        mContext = context;
        this.fileList = fileList;
        this.parentInfo = parentInfo;
        // 设置大小限制
        this.maxSize = maxSize;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Replaces the entries but leaves mSelectedFileMap and selectPaths alone, which is what keeps
     * files picked in one directory selected after moving to another.
     */
    public void setData(List<FileInfoBean> fileList)
    {
        this.fileList = fileList;
    }
    
    /**
     * Appends and re-sorts in place using FileInfoBean's natural ordering; the list must be
     * mutable or addAll throws UnsupportedOperationException.
     */
    public void addData(List<FileInfoBean> fileInfoList)
    {
        this.fileList.addAll(fileInfoList);
        Collections.sort(fileList);
    }
    
    public List<FileInfoBean> getData()
    {
        return this.fileList;
    }

    public FileInfoBean getParentInfo()
    {
        return parentInfo;
    }

    public void setParentInfo(FileInfoBean parentInfo)
    {
        this.parentInfo = parentInfo;
    }

    @Override
    public int getCount()
    {
        // One extra row for the back entry: five files with a parent give six rows.
        int fileListSize = this.fileList.size();
        if (parentInfo != null) 
        {
            fileListSize ++;
        }
        return fileListSize;
    }

    @Override
    public Object getItem(int position)
    {
        // Without a parent, position p maps to fileList index p; with a parent, 0 is parentInfo
        // and p maps to p - 1. For three files and a parent, position 3 gives index 2 and position
        // 4 is past the end, so it is logged and null is returned.
        if(parentInfo == null)
        {
            int listSize = fileList.size(); 
            if (position < listSize) 
            {
                return fileList.get(position);
            } 
            else 
            {
                UcsLog.d(TAG, "getItem is null, position:" + position + " list.size():" + listSize);
                return null;
            }
        }
        else
        {
            if (position == 0) 
            {
                return parentInfo;
            } 
            else 
            {
                int listSize = fileList.size();
                if (position <= listSize) 
                {
                    return fileList.get(position -1);
                } 
                else 
                {
                    UcsLog.d(TAG, "getItem is null, position:" + position + " list.size():" + listSize);
                    return null;
                }
            }
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Cached child views of one row, stored as the row's tag; rlSelectFile takes the row click and
     * tvBack is shown only on the back row.
     */
    public class Holder{
        public ImageView ivSelect;           // 选择
        
        public TextView tvModifyTime;  // 更新时间
        
        public TextView tvFileSize;  // 文件大小
        
        public ImageView ivFileLogo; // 文件LOGO
        
        public TextView tvFileTitle; // 文件名称
        
        /**
         * 文件项点击区域
         */
        RelativeLayout rlSelectFile;

        /**
         * 返回上一级目录
         */
        public TextView tvBack;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final FileInfoBean fileInfoBean = (FileInfoBean)getItem(position);
        // A null item gets an empty placeholder view rather than a bound row.
        if (fileInfoBean == null)
        {
            return new View(mContext);
        }
        
        Holder holder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_select_file_list, null);
            holder = new Holder();
            
            holder.ivSelect = (ImageView)convertView.findViewById(R.id.iv_select_file);
            holder.ivFileLogo = (ImageView)convertView.findViewById(R.id.iv_file_logo);
            holder.tvFileSize = (TextView)convertView.findViewById(R.id.tv_file_size);
            holder.tvFileTitle = (TextView)convertView.findViewById(R.id.tv_file_title);
            holder.tvModifyTime = (TextView)convertView.findViewById(R.id.tv_file_modify_time);
            
            holder.rlSelectFile = (RelativeLayout)convertView.findViewById(R.id.rl_select_file);
            holder.tvBack = (TextView)convertView.findViewById(R.id.tv_back);
            
            convertView.setTag(holder);
        }
        else{
            holder = (Holder)convertView.getTag();
        }
        
        // 初始化选中状态
        if (selectPaths.contains(fileInfoBean.filePath))
        {
            holder.ivSelect.setImageResource(R.drawable.btn_checkbox_on);
        } 
        else 
        {
            holder.ivSelect.setImageResource(R.drawable.image_unselected);
        }
        
        holder.tvFileTitle.setText(FaceParser.getInstance().faceParse(fileInfoBean.fileName, mContext, searchKey));
        holder.tvModifyTime.setText(DateFormatUtil.getyyyyMMddHHmmssFromTime(fileInfoBean.lastModifyDate));
        
        // Every field's visibility is reset here because a recycled view may have been the back
        // row, which hides them.
        if(parentInfo == null || position != 0)
        {
            holder.tvFileTitle.setVisibility(View.VISIBLE);
            holder.tvFileSize.setVisibility(View.VISIBLE);
            holder.tvModifyTime.setVisibility(View.VISIBLE);
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.tvBack.setVisibility(View.GONE);
            // Directories can only be opened, so the checkbox and time are hidden and the size
            // text shows childFileCount through a format string.
            if (fileInfoBean.isDirectory)
            {
                holder.tvModifyTime.setVisibility(View.GONE);
                holder.ivSelect.setVisibility(View.GONE);
                holder.tvFileSize.setText(String.format(mContext.getString(R.string.str_file_count_of_directory), fileInfoBean.childFileCount));
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_directory);
            } 
            else 
            {
                holder.tvModifyTime.setVisibility(View.VISIBLE);
                holder.ivSelect.setVisibility(View.VISIBLE);
                holder.tvFileSize.setText(FileUtil.formatFileSize(fileInfoBean.fileSize));
                setFileLogo(fileInfoBean, holder);
            }
        }
        else 
        {
            holder.tvFileTitle.setVisibility(View.GONE);
            holder.tvFileSize.setVisibility(View.GONE);
            holder.tvModifyTime.setVisibility(View.GONE);
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvBack.setVisibility(View.VISIBLE);
            holder.ivFileLogo.setImageResource(R.drawable.select_local_file_back);
        }
        
        // Listeners are rebound on each bind so they capture this row's bean, position and holder.
        setClick(holder, fileInfoBean, position);
        
        return convertView;
    }
    
    /**
     * Both handlers share the same toggle rules: deselect if the path is already chosen; otherwise
     * refuse with a toast when the count limit is reached, then when maxSize is positive and
     * exceeded, then when the file is empty, and return without posting. For example, with maxSize
     * 10 MB a 12 MB file shows a toast naming the formatted limit and nothing is posted.
     */
    private void setClick(Holder holder, FileInfoBean fileInfoBean, int position){
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                boolean isAddFile = false;
                // Updates the icon directly rather than redrawing the list, then removes the file
                // from both selection structures.
                if (selectPaths.contains(fileInfoBean.filePath))
                {
                    holder.ivSelect.setImageResource(R.drawable.image_unselected);
                    delSelectFile(fileInfoBean);
                    selectPaths.remove(fileInfoBean.filePath);
                } 
                else 
                {
                    // 判断最大文件个数
                    if (mSelectedFileMap.size() >= SystemUtil.MAX_SELECTED_FILE)
                    {
                        ToastUtil.showToast(String.format(mContext.getResources().getString(R.string.str_send_file_max_count),
                                SystemUtil.MAX_SELECTED_FILE));
                        return;
                    }
                    if (maxSize > 0 && fileInfoBean.fileSize > maxSize)
                    {
                        ToastUtil.showToast(String.format(mContext.getResources()
                                .getString(R.string.str_sigle_file_max_size), FileUtil.formatFileSize(maxSize)));
                        return;
                    }
                    // Empty files are refused even when they pass the size limit.
                    if (fileInfoBean.fileSize == 0)
                    {
                        ToastUtil.showToast(R.string.str_file_size_zero_tips);
                        return;
                    }
                    holder.ivSelect.setImageResource(R.drawable.btn_checkbox_on);
                    mSelectedFileMap.add(fileInfoBean);
                    selectPaths.add(fileInfoBean.filePath);
                    isAddFile = true;
                }

                // Posted for both adding and removing, with isAddFile telling the receiver which
                // one happened.
                EventBus.getDefault().post(new FileSelectEvent(isAddFile));
            }
        });
        
        holder.rlSelectFile.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view)
            {
                // 如果点击返回上一级按钮，则通知加载上级路径
                if(parentInfo != null && position == 0)
                {
                    LoadFileEvent loadEvent = new LoadFileEvent(parentInfo, LoadFileEvent.TYPE.BACK);
                    EventBus.getDefault().post(loadEvent);
                }
                else
                {
                    if (fileInfoBean.isDirectory)
                    {
                        // The row is passed to TimePickerUtils.setViewClickableDelayed with false
                        // before the LOAD event is posted for the tapped directory.
                        TimePickerUtils.setViewClickableDelayed(holder.rlSelectFile, false);
                        LoadFileEvent loadEvent = new LoadFileEvent(fileInfoBean, LoadFileEvent.TYPE.LOAD);
                        EventBus.getDefault().post(loadEvent);
                    }
                    else 
                    {
                        // Same toggle as the checkbox handler, so tapping anywhere on a file row
                        // selects or deselects it.
                        boolean isAddFile = false;
                        if (selectPaths.contains(fileInfoBean.filePath))
                        {
                            holder.ivSelect.setImageResource(R.drawable.image_unselected);
                            delSelectFile(fileInfoBean);
                            selectPaths.remove(fileInfoBean.filePath);
                        } 
                        else 
                        {
                            if (mSelectedFileMap.size() >= SystemUtil.MAX_SELECTED_FILE)
                            {
                                ToastUtil.showToast(String.format(mContext.getResources().getString(R.string.str_send_file_max_count),
                                        SystemUtil.MAX_SELECTED_FILE));
                                return;
                            }

                            if (maxSize > 0 && fileInfoBean.fileSize > maxSize)
                            {
                                ToastUtil.showToast(String.format(mContext.getResources()
                                        .getString(R.string.str_sigle_file_max_size), FileUtil.formatFileSize(maxSize)));
                                return;
                            }
                            
                            if (fileInfoBean.fileSize == 0)
                            {
                                ToastUtil.showToast(R.string.str_file_size_zero_tips);
                                return;
                            }
                            holder.ivSelect.setImageResource(R.drawable.btn_checkbox_on);
                            mSelectedFileMap.add(fileInfoBean);
                            selectPaths.add(fileInfoBean.filePath);
                            isAddFile = true;
                        }

                        EventBus.getDefault().post(new FileSelectEvent(isAddFile));
                    }
                }
            }
        });
    }
    
    /**
     * 从已选中文件列表中删除文件
     * @param fileInfoBean
     */
    private void delSelectFile(FileInfoBean fileInfoBean)
    {
        // Matches by filePath rather than object identity because the selected bean can be a
        // different instance from the row's bean, for example one given to initSelectedFileMap or
        // left from an earlier directory. Only the first match is removed; with no match it falls
        // back to List.remove(Object), which relies on FileInfoBean's equals.
        int posInList = -1;
        for (int i = 0; i < mSelectedFileMap.size(); i++)
        {
            final FileInfoBean tempBean = mSelectedFileMap.get(i);
            if (tempBean.filePath.equals(fileInfoBean.filePath))
            {
                posInList = i;
                break;
            }
        }
        if (posInList != -1)
        {
            mSelectedFileMap.remove(posInList);
        }
        else
        {
            mSelectedFileMap.remove(fileInfoBean);
        }
    }
    
    public void setSearchKey(String searchKey)
    {
        this.searchKey = searchKey;
    }
    
    /**
     * Returns the live list, so changes the caller makes to it are not reflected in selectPaths.
     */
    public ArrayList<FileInfoBean> getSelectedFileMap(){
        return mSelectedFileMap;
    }

    /**
     * 初始化选择列表
     * @param fileInfoList
     */
    public void initSelectedFileMap(List<FileInfoBean> fileInfoList)
    {
        // A null or empty list returns early and keeps the current selection rather than clearing
        // it.
        if (fileInfoList == null || fileInfoList.isEmpty())
        {
            return;
        }
        
        mSelectedFileMap.clear();
        selectPaths.clear();
        
        for (FileInfoBean info : fileInfoList)
        {
            mSelectedFileMap.add(info);
            selectPaths.add(info.filePath);
        }

    }
    
    /**
     * Uses the bean's own fileType field; 11 gives the directory icon, and any code outside 0 to
     * 11 leaves the image unchanged.
     */
    private void setFileLogo(FileInfoBean fileInfoBean,Holder holder)
    {
        // 按文件类型编号选择图标
        switch (fileInfoBean.fileType)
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
            case 11:
                holder.ivFileLogo.setImageResource(R.drawable.logo_file_directory);
                break;
            default:
                break;
        }
    }

}
