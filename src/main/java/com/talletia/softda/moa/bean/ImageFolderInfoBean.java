/*
 * Collects the images of one folder in two lists: imagePathList holds plain paths, and mediaList
 * holds sortable RecentImgBean entries. Callers fill the lists through addImagePath and
 * addMediaBean. imagePathListSort can then rebuild imagePathList from the sorted media entries,
 * and getCoverImagePath prefers the first media entry that is not an .mp4.
 */
package com.talletia.softda.moa.bean;

import com.talletia.softda.util.Constants;
import com.talletia.softda.util.GetImgUtils.RecentImgBean;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageFolderInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TAG = ImageFolderInfoBean.class.getSimpleName();

    /**文件夹名*/
    private String folderName = ".";
    /**文件夹路径*/
    private String folderPath;
    /** 存放图片的url */
    private List<String> imagePathList = new LinkedList<String>();
    /** 存放图片的时间戳 用于排序 */
    private List<RecentImgBean> mediaList = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void addImagePath(String imgPath) {
        imagePathList.add(imgPath);
    }

    public void addMediaBean(RecentImgBean bean) {
        mediaList.add(bean);
    }

    public List<RecentImgBean> getMediaList() {
        // Never returns null: a null list is replaced by an empty one, and later additions go into
        // that new list.
        if (null == mediaList) {
        	mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public String getCoverImagePath() {
        if(null != mediaList && mediaList.size() > 0 ){
            // Scans in the current list order, so the result depends on whether imagePathListSort
            // has run; for example, entries a.mp4 then b.jpg give b.jpg.
            for(int i = 0 ; i < mediaList.size() ;i++) {
                if(!mediaList.get(i).imgUrl.endsWith(".mp4")) {
                    return mediaList.get(i).imgUrl;
                }
            }
        }
        // Falls back to the first plain path even if it is a video; returns null when both lists
        // are empty.
        if (null != imagePathList && !imagePathList.isEmpty()) {
            return imagePathList.get(0);
        }
        return null;
    }

    public int getImageToatlCount() {
        // Counts only imagePathList, so media added through addMediaBean are not counted until
        // imagePathListSort copies them over.
        if (null == imagePathList) {
            return 0;
        }
        return imagePathList.size();
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public List<String> imagePathListSort() {
        UcsLog.d(TAG, "imagePathListSort");
        // Runs only when the video-media switch in Constants is on and media entries exist;
        // otherwise imagePathList is returned unchanged.
        if (null != mediaList && mediaList.size() > 0 && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO) {
            try {
                // Sorts by RecentImgBean's natural ordering, then replaces imagePathList with each
                // entry's imgUrl in that order, dropping paths added only through addImagePath.
                Collections.sort(mediaList);

                imagePathList.clear();
                for (RecentImgBean bean : mediaList) {
                    imagePathList.add(bean.imgUrl);
                }
            } catch (Exception e) {
                // If the exception comes after clear, imagePathList keeps only the entries copied
                // before it.
                UcsLog.d(TAG, "imagePathListSort Exception e:" + e.getMessage());
            }
        }
        return imagePathList;
    }
}
