/*
 * Builds one group avatar by loading each member picture through Glide with account headers,
 * padding with a bundled default picture when some are missing, and drawing up to
 * GroupAvatarJoinLayout.max() tiles onto a square canvas of side WITH. The result replaces the
 * group's earlier file on disk. Its path is recorded in PortraitPreferencesUtil under the group
 * URI, and then the listener is told. Everything runs on the calling thread, and the listener is
 * called before the method returns. Callers such as PortraitUpdateUtil therefore run it off the
 * main thread, because each picture load waits for its image.
 */
package com.talletia.softda.util.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.talletia.softda.R;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天群组头像合并，目前合并以头像到本地。然后格式为布局格式
 */

public class MerGroupHead {
    private static final String TAG = "MerGroupHead";
    private static final int BITMAP_COUNT = 4;
    /**
     * Side in pixels of each loaded picture and of the merged output: 48dp converted with the app
     * context's display metrics once, when the class loads.
     */
    private static final int WITH = DisplayUtil.dp2px(MoaGlobalVarManager.getAppContext(), 48);

    /**
     * 群头像合并头像图
     * bitmapsList 头像图加入此List
     */
    public static void mergeGroupHead(String groupUri, List<String> pathList,
                                      final MergeGroupHeadListener listener) {
        // The listener is used without a null check, so callers must always pass one.
        if (pathList == null || pathList.isEmpty()) {
            listener.onMergeFailed("pathList is null or empty");
            return;
        }

        boolean isNeedDefault = false;
        List<Bitmap> bitmapsList = new ArrayList<>();
        // The literal "00000000" entry is removed from the caller's own list, so that list is
        // changed after the call. Its only effect is to allow padding with the default picture.
        if (pathList.contains("00000000")) {
            isNeedDefault = true;
            pathList.remove("00000000");
        }
        for (String path : pathList) {
            Bitmap bitmap = null;
            try {
                // Headers carry the current account's user id and SSO token, and they are read
                // again for every path.
                GlideUrl mPhotoUrl = new GlideUrl(path,
                        new LazyHeaders.Builder()
                                .addHeader("X-Emp-No", AccountApiUtils.getCurrAccount(true).getUserId())
                                .addHeader("X-Auth-Value", AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext()))
                                .build());

                bitmap = GlideUtils.INSTANCE.loadImageAsBitmap(MoaGlobalVarManager.getAppContext(),mPhotoUrl,
                        new GlideOptions.Builder().circleCrop()
                                .override(WITH, WITH)
                                .asBitmap()
                                .errorResId(R.drawable.ico_msg_user_head)
                                .build(), 5);
            } catch (Exception exception) {
                exception.printStackTrace();
                // A load that throws is skipped and also allows padding later. A load that returns
                // null without throwing adds nothing and does not allow padding.
                isNeedDefault = true;
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapsList.add(bitmap);
            }

        }
        int groupMemberSize = GroupModuleDataCache.getGroupMemberSize(groupUri);
        Bitmap outputBitmap;

        // Caps the padding target at four. For example, a group with six members, two loaded
        // pictures and padding allowed gets two default pictures added, for four in all.
        if (groupMemberSize > BITMAP_COUNT) {
            groupMemberSize = BITMAP_COUNT;
        }
        if (bitmapsList.isEmpty()) {
            listener.onMergeFailed("bitmapsList is null or empty");
            return;
        } else if (bitmapsList.size() < groupMemberSize && isNeedDefault) {
            int offset = bitmapsList.size();
            Bitmap defaultAvatarBitmap = BitmapFactory.decodeResource(MoaGlobalVarManager.getAppContext().getResources(), R.drawable.ico_msg_user_head);
            for (int i = offset; i < groupMemberSize; i++) {
                bitmapsList.add(i, defaultAvatarBitmap);
            }
        }

        outputBitmap = Bitmap.createBitmap(WITH, WITH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        int resMax = GroupAvatarJoinLayout.max();

        // Number of tiles drawn: the loaded and padded pictures, cut to what the layout supports.
        // Any extra pictures are ignored.
        int max = Math.min(bitmapsList.size(), resMax);

        float[] scale = GroupAvatarJoinLayout.size(max);

        float[] rotate = GroupAvatarJoinLayout.rotation(max);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Matrix scaledUpMatrix = new Matrix();
        if (scale != null) {
            // Only the first element of scale is used, as one factor for both axes.
            scaledUpMatrix.postScale(scale[0], scale[0]);
        }

        canvas.save();
        canvas.drawColor(Color.TRANSPARENT);
        for (int index = 0; index < max; index++) {
            Bitmap bmp = bitmapsList.get(index);
            if (bmp == null || bmp.isRecycled()) {
                continue;
            }
            Matrix matrix1 = new Matrix();
            // First stretches each picture to WITH by WITH, then applies the layout scale. For
            // example, a 96 pixel picture with WITH at 144 is scaled by 1.5, then by scale[0].
            matrix1.postScale(WITH / (float) bmp.getWidth(), WITH / (float) bmp.getHeight());
            // Each tile's translate is undone by the matching restore below, so offsets count from
            // the canvas origin and do not add up.
            canvas.save();
            matrix1.postConcat(scaledUpMatrix);
            float[] offsets = GroupAvatarJoinLayout.offset(max, index, WITH, scale);
            canvas.translate(offsets[0], offsets[1]);
            Bitmap output = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix1, true);
            if (rotate != null) {
                // Each tile passes through GroupAvatarBitmaps.createMaskBitmap with this tile's
                // rotation and a fixed 0.15 factor before it is drawn.
                canvas.drawBitmap(GroupAvatarBitmaps.createMaskBitmap(output, output.getWidth(), output.getHeight(),
                        (int) rotate[index], 0.15F), 0.0f, 0.0f, paint);
            }
            canvas.restore();
        }
        if (outputBitmap == null || outputBitmap.isRecycled()) {
            listener.onMergeFailed("mergeGroupHead error output is null or empty");
            return;
        }

        //删除旧群头像
        String groupPath = PortraitPreferencesUtil.getString(groupUri, "");
        // The previous file is found through the path that an earlier successful call saved under
        // the group URI.
        if (!TextUtils.isEmpty(groupPath) && (new File(groupPath).exists())) {
            FileUtil.deleteFile(groupPath);
        }
        //保存新群头像到本地
        String localPath = FileUtil.getGroupFilePath(groupUri);
        FileUtil.saveBitmap2File(outputBitmap, localPath);
        // Stores the new path under the group URI itself, which is the key read back above on the
        // next merge.
        PortraitPreferencesUtil.setString(groupUri, localPath);
        listener.onResourceReady(outputBitmap, localPath);
        UcsLog.i(TAG, "mergeGroupHead success groupUri=" + groupUri + ",localPath=" + localPath);
    }


}
