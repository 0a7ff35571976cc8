/*
 * Fixes the orientation of saved photos by writing a re-encoded upright copy. Each save entry
 * point decodes the image through the shared image loader, which applies the EXIF orientation
 * itself. When that decode fails, it falls back to a local size-limited decode plus a manual
 * matrix rotation by the degree that readPictureDegree reports. Every successful decode ends in
 * compressHeadPhoto, which writes a quality-100 JPEG. The loader options are held in one static
 * field that both save methods share.
 */
package com.talletia.softda.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talletia.softda.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowChatBgImageUtil {
    private static final String TAG = "ShowChatBgImageUtil";

    /**
     * Built lazily by whichever save overload runs first, so that call's bitmap config (RGB_565 or
     * ARGB_8888) stays in use for every later call of either overload.
     */
    static DisplayImageOptions options;

    private ShowChatBgImageUtil() {
    }

    /**
     * Returns false both on failure and when the photo needs no rotation, and on success
     * overwrites the file at path with the upright image.
     */
    public static boolean saveRotateBitmapToSd(String path) {
        if (TextUtils.isEmpty(path)) {
            UcsLog.e(TAG, "saveRotateBitmapToSd path is null or empty.");
            return false;
        }
        try {
            int degree = readPictureDegree(path);
            UcsLog.i(TAG, "saveRotateBitmapToSd degree = " + degree);
            // An EXIF degree of 0 means there is nothing to fix, so the method returns before any
            // decoding or writing.
            if (degree == 0) {
                return false;
            }
            // The loader is initialised here because both loadImageSync calls below depend on it.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MoaGlobalVarManager.getAppContext()));
            if (null == options) {
                options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pictures_no)
                        .showImageOnFail(R.drawable.pictures_no).cacheInMemory(false).cacheOnDisk(false)
                        .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
            }

            Bitmap bitmap = (path.startsWith("file://") ? ImageLoader.getInstance().loadImageSync(path, options)
                    : ImageLoader.getInstance().loadImageSync("file://" + path, options));
            if (null == bitmap) {
                // The fallback decode is rotated here by the EXIF degree, and it yields null for images over
                // 2000 pixels on a side.
                bitmap = decodeFile(path);
                if (null != bitmap) {
                    bitmap = rotaingImageView(degree, bitmap);
                }
            }
            if (null != bitmap) {
                // The result is written back over the source path, so the original pixels are
                // replaced.
                return compressHeadPhoto(bitmap, path);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the single-argument overload, this runs even when the degree is 0 and writes to a
     * separate output path. Passing a null path makes startsWith throw, which the catch turns into
     * false.
     */
    public static boolean saveRotateBitmapToSd(String path, String outportPath) {
        try {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MoaGlobalVarManager.getAppContext()));
            if (null == options) {
                options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pictures_no)
                        .showImageOnFail(R.drawable.pictures_no).cacheInMemory(false).cacheOnDisk(false)
                        .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(300)).build();
            }

            Bitmap bitmap = (path.startsWith("file://") ? ImageLoader.getInstance().loadImageSync(path, options)
                    : ImageLoader.getInstance().loadImageSync("file://" + path, options));
            if (null == bitmap) {
                bitmap = decodeFile(path);
                if (null != bitmap) {
                    // The rotation degree is re-read from the EXIF data of the source path, not
                    // taken from the loader result.
                    bitmap = getBitmapByRotate(path, bitmap);
                }
            }
            if (null != bitmap) {
                return compressHeadPhoto(bitmap, outportPath);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNeedRotate(String path) {
        int degree = readPictureDegree(path);
        if (degree == 0 || degree == 180) {
            return true;
        }
        return false;
    }

    /**
     * Only JPEG files are inspected; any other file type, an unreadable file, or a mirrored or
     * transposed orientation all yield 0.
     */
    public static int readPictureDegree(String path) {
        if (!FileUtil.isJpg(path)) {
            return 0;
        }

        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    // 旋转图片
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Rotating by 90 or 270 swaps the dimensions, so a 400x300 bitmap becomes 300x400. The
        // filter flag smooths the resampled pixels, and the input bitmap is left as it was.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        return bitmap;
    }

    /**
     * 保存方法
     */
    public static boolean compressHeadPhoto(Bitmap bm, String path) {
        // If bm is null, compress throws a NullPointerException that is not caught here; the save
        // methods avoid this by checking for null before calling.
        UcsLog.d(TAG, "compressHeadPhoto bm:" + bm + " path：" + path);
        File file = new File(path);
        FileOutputStream b = null;
        boolean flag = false;
        try {
            b = new FileOutputStream(file);
            // The file is created or truncated when the stream opens, so a failed compress can
            // leave an empty or partial file behind.
            flag = bm.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            flag = false;
        } finally {
            if (null != b) {
                try {
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    public static Bitmap decodeFile(String pathName) {
        UcsLog.d(TAG, "decodeFile:" + pathName);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false; // 不进行图片抖动处理
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = true; // 不加载bitmap到内存中，只是解析图片的大小
        // With a sample size of 2, the full decode produces a bitmap at roughly half the width and
        // height of the source.
        opt.inSampleSize = 2;
        File file = new File(pathName);
        FileInputStream is = null;

        try {
            is = new FileInputStream(file);
            BitmapFactory.decodeStream(is, null, opt);
            // The limit is checked against the bounds from the first pass, so oversized images are
            // rejected before any pixel memory is allocated.
            if (opt.outHeight > 2000 || opt.outWidth > 2000) {
                return null;
            }
            opt.inJustDecodeBounds = false;
            // The bounds pass has already consumed the stream, so the channel is rewound so the
            // second decode reads the descriptor from the start of the file.
            is.getChannel().position(0);
            Bitmap bm = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opt);
            return bm;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the same bitmap instance when no rotation is recorded, and otherwise returns a newly
     * created rotated copy.
     */
    public static Bitmap getBitmapByRotate(String path, Bitmap bitmap) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        } else {
            Bitmap bm = rotaingImageView(degree, bitmap);
            return bm;
        }
    }
}
