package com.talletia.softda.util.avatar;

import android.graphics.Bitmap;

/**
 * Result of {@link MerGroupHead#mergeGroupHead}: the merged group head and the file it was saved to,
 * or why the merge failed.
 */
public interface MergeGroupHeadListener {

    void onResourceReady(Bitmap bitmap, String localPath);

    void onMergeFailed(String errorMsg);
}
