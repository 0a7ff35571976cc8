/*
 * Static helpers for the app's pictures: they read bitmaps from app-private storage, derive big,
 * thumbnail and original file names by rewriting the file name, and compress a chosen picture into
 * a big image plus a thumbnail. They also build a 640x360 YUV frame from the logged-in user's
 * portrait for use when no camera is present, load a blurred background through Glide, and
 * snapshot a view into a bitmap. compressImage is the main path: it tries the native
 * JniNative.jniImageZoom first, then Android-side scaling (ZTECompressImage or compressByAndroid),
 * and finally copies the source file unchanged. The helpers share no fields; the only shared state
 * is preference flags read through PreferenceUtil ("compressImageType" and the YUV first-run tag).
 * setNoCameraImg uses the per-user YUV file only if checkCurrentUserYUVImage has already produced
 * it, and otherwise falls back to a default file in the app's files directory.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.talletia.softda.MainService;
import com.talletia.softda.sdk.call.CallManager;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.avatar.PortraitKotlinUtil;
import com.talletia.softda.util.avatar.PortraitPreferencesUtil;
import com.talletia.softda.util.zteimagecompress.ZTECompressImage;
import com.talletia.softda.util.zteimagecompress.entity.ZTEImageCompressUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Every member is static, so callers use the class directly and keep no instance state.
 */
public class ImageUtils
{

    // 加载本地图片
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    // 调用相机拍照
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;

    public static final String SDCARD = "/sdcard";

    private static String TAG = "ImageUtils";
    public static final String SDCARD_MNT = "/mnt/sdcard";

    /**
     * 1 MiB (1048576 bytes). It is the default send limit and, under the old scaling logic, the
     * size below which a picture may skip compression.
     */
    public static final int MAX_PIC_SIZE = 1024 * 1024;
    /**
     * Target short side in pixels. It is passed to the new compression path and used in the
     * old-logic skip check in compressImage.
     */
    public static final int MIN_SHORT_LENGTH = 1080;

    /**
     * The version number goes into the YUV file names ("_v1.yuv", "_v1.jpg"), so changing it makes
     * existing files go unfound and be generated again.
     */
    public static final int YUV_IMG_VERSION = 1;
    /**
     * Target rectangle for CallManager.scaleToRect; it also forms part of the default YUV file
     * name in setNoCameraImg.
     */
    public static final int YUV_IMG_WIDTH = 640;
    public static final int YUV_IMG_HEIGHT = 360;

    /**
     * JPEG quality and long-side cap in pixels for the big image produced by compressImage.
     */
    public static final int BIG_QUALITY = 65;
    public static final int BIG_IMAGE_STAND_LEN = 1280;

    /**
     * JPEG quality and long-side cap in pixels for the thumbnail; the cap is lowered to the
     * image's own long side so thumbnails are never upscaled.
     */
    public static final int SMALL_QUALITY = 51;
    public static final int SMALL_IMAGE_STAND_LEN = 280;

    /**
     * The configured value is read as megabytes, so "5" gives 5 * 1024 * 1024 = 5242880 bytes. An
     * empty, non-numeric or "0" value gives MAX_PIC_SIZE. The product is int arithmetic, so it
     * only fits for values up to 2047.
     */
    public static int getSupportMaxSendPicSize()
    {
        String value = PropertiesUtil.getSupportMaxSendPicSize();
        if (SystemUtil.isNullOrEmpty(value) || !SystemUtil.isNumeric(value))
        {
            return MAX_PIC_SIZE;
        }
        
        int maxPicLength = Integer.valueOf(value);
                        
        if (maxPicLength == 0)
        {
            return MAX_PIC_SIZE;
        }
        
        return maxPicLength * 1024 * 1024;

    }
    
    /**
     * Returns the raw configured megabyte string, or "1" (matching MAX_PIC_SIZE) when it is unset.
     * Unlike getSupportMaxSendPicSize it does no numeric or zero check, so "0" or text is returned
     * as is.
     */
    public static String getMaxPicSize()
    {
        String value = PropertiesUtil.getSupportMaxSendPicSize();
        if (SystemUtil.isNullOrEmpty(value))
        {
            return "1";
        }
                        
        return value;
        
    }

    /**
     * 读取储存在应用私有目录中的图片文件
     * 
     * @param context 上下文
     * @param fileAbsolutePath 文件名
     * @return Bitmap 图片
     */
    public static Bitmap getBitmap(Context context, String fileAbsolutePath)
    {
        // Context.openFileInput resolves the name inside the app's private files directory and
        // rejects path separators. Callers must therefore pass a bare file name despite the
        // parameter name. The result is null for a missing file, undecodable data or
        // out-of-memory.
        Bitmap bitmap = null;

        UcsLog.i(TAG, "getBitmap: fileName = " + fileAbsolutePath);
        if (TextUtils.isEmpty(fileAbsolutePath))
        {
            UcsLog.i(TAG, "getBitmap: file name is empty , return null");
            return null;
        }

        FileInputStream fis = null;

        try {
            fis = context.openFileInput(fileAbsolutePath);
            bitmap = BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            UcsLog.e(TAG, "getBitmap: FileNotFoundException = " + e.toString());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            UcsLog.e(TAG, "getBitmap: OutOfMemoryError = " + e.toString());
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so both the success path and the caught errors
            // release the file handle.
            if(fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    UcsLog.e(TAG, "getBitmap: Exception = " + e.toString());
                }
            }
        }
        return bitmap;
    }

    /**
     * 读取储存在应用私有目录中的图片文件
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @return Drawable 图片
     */
    public static Drawable getDrawable(Context context, String fileName)
    {
        UcsLog.i(TAG, "getDrawable: fileName = " + fileName);
        if (TextUtils.isEmpty(fileName))
        {
            return null;
        }
        // Returns null either when the name is empty or when getBitmap could not decode the file,
        // so callers cannot tell the two cases apart.
        Bitmap bitmap = getBitmap(context, fileName);
        Drawable pictureDrawable = null;
        if (bitmap != null)
        {
            pictureDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return pictureDrawable;
    }

    /**
     * 返回图片按JPEG压缩后的字节大小
     * 
     * @param bitmap 图片
     * @return int 图片大小
     */
    public static int getBitmapSize(Bitmap bitmap)
    {
        // Encodes the whole bitmap as JPEG at quality 80 into memory on every call just to measure
        // it, so the cost grows with the bitmap. A null bitmap throws NullPointerException.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        return os.toByteArray().length;
    }

    /**
     * 从rawPicPath中取得大图路径
     * 
     * @param rawPicPath 图片路径
     * @return String 完整路径
     */
    public static String getBigPicPath(String rawPicPath)
    {
        // Reverses the thumbnail naming of getSmallPicPath: "a\b\img_s.jpg" becomes "a/b/img.jpg".
        // Backslashes are normalized first, and only the file-name part is edited, so "_s." inside
        // directory names is left alone. Null yields "".
        if (rawPicPath == null)
        {
            return "";
        }
        
        rawPicPath = rawPicPath.replace("\\", "/");
        String prefix = "";
        String picfile = "";
        int index = rawPicPath.lastIndexOf("/");
        if (index >= 0)
        {
            prefix = rawPicPath.substring(0, index + 1);
            if (rawPicPath.length() > index)
                picfile = rawPicPath.substring(index + 1);
        }
        else
        {
            picfile = rawPicPath;
        }

        picfile = picfile.replace("_s.", ".");

        String path = prefix + picfile;
        
        return path;
    }

    /**
     * 从rawPicPath中取得小图路径
     * 
     * @param rawPicPath 图片路径
     * @return String 完整路径
     */
    public static String getSmallPicPath(String rawPicPath)
    {
        // Replaces every dot in the file name, so "img.jpg" becomes "img_s.jpg" but "a.b.jpg"
        // becomes "a_s.b_s.jpg". A name without a dot comes back unchanged. getBigPicPath undoes
        // this only for single-dot names.
        if (rawPicPath == null)
        {
            return "";
        }
        rawPicPath = rawPicPath.replace("\\", "/");
        String prefix = "";
        String picfile = "";
        int index = rawPicPath.lastIndexOf("/");
        if (index >= 0)
        {
            prefix = rawPicPath.substring(0, index + 1);
            if (rawPicPath.length() > index)
                picfile = rawPicPath.substring(index + 1);
        }
        else
        {
            picfile = rawPicPath;
        }
        picfile = picfile.replace(".", "_s.");

        String path = prefix + picfile;
        
        return path;
    }

    /**
     * 从rawPicPath中取得原图路径
     * 
     * @param rawPicPath 图片路径
     * @return String 完整路径
     */
    public static String getOriginalPicPath(String rawPicPath)
    {
        // Same scheme with "_o.": "dir/img.jpg" becomes "dir/img_o.jpg". Every dot in the file
        // name is rewritten, and a null path gives "".
        if (rawPicPath == null)
        {
            return "";
        }
        rawPicPath = rawPicPath.replace("\\", "/");
        String prefix = "";
        String picfile = "";
        int index = rawPicPath.lastIndexOf("/");
        if (index >= 0)
        {
            prefix = rawPicPath.substring(0, index + 1);
            if (rawPicPath.length() > index)
                picfile = rawPicPath.substring(index + 1);
        }
        else
        {
            picfile = rawPicPath;
        }
        picfile = picfile.replace(".", "_o.");

        String path = prefix + picfile;
        
        return path;
    }

    /**
     * 从path中取得扩展名
     * 
     * @param path 图片路径
     * @return String 扩展名
     */
    public static String getSuffix(String path)
    {
        // The suffix keeps its dot and only the last one counts: "dir.d/x.tar.gz" gives ".gz".
        // Dots in directories are ignored because only the text after the last slash is searched.
        // No dot or null gives "".
        if (path == null)
        {
            return "";
        }
        path = path.replace("\\", "/");
        String picfile = "";
        String suffix = "";
        int index = path.lastIndexOf("/");
        if (index >= 0)
        {
            if (path.length() > index)
            {
                picfile = path.substring(index + 1);
            }
        }
        else
        {
            picfile = path;
        }

        index = picfile.lastIndexOf(".");
        if (index >= 0)
        {
            suffix = picfile.substring(index);
        }
        return suffix;
    }

    /**
     * 调用ocx处理图片
     * 
     * @param srcPath 原图片路径
     * @param bigPath 大图路径
     * @param smallIconPath 缩略图路径
     * @return boolean 返回成功还是失败
     */
    public static boolean compressImage(String srcPath, String bigPath, String smallIconPath)
    {
        // Writes a scaled big image to bigPath and a thumbnail to smallIconPath, and returns true
        // once bigPath holds either a compressed image or a plain copy of the source. Null, empty
        // or missing inputs, or an uncreatable target directory, return false before any work.
        UcsLog.i(TAG, "[compressImage] start (srcPath=" + srcPath + ", bigPath=" + bigPath + ", smallIconPath="
                + smallIconPath + ")... ");
        int result = -1;
        if (srcPath == null)
        {
            UcsLog.e(TAG, "[compressImage] srcPath is null, so compressImage(srcPath=" + srcPath + ", bigPath="
                    + bigPath + ") failed.");
            return false;
        }
        srcPath = srcPath.replace("\\", "/").trim();
        if ("".equals(srcPath))
        {
            UcsLog.e(TAG, "[compressImage] srcPath is empty, so compressImage(srcPath=" + srcPath + ", bigPath="
                    + bigPath + ") failed.");
            return false;
        }

        File file = new File(srcPath);
        if (!file.exists() || !file.isFile())
        {
            UcsLog.e(TAG, "[compressImage] image file not exist, so compressImage(srcPath=" + srcPath + ", bigPath="
                    + bigPath + ") failed.");
            return false;
        }

        if (bigPath == null)
        {
            UcsLog.e(TAG, "[compressImage] desPath is null, so compressImage(srcPath=" + srcPath + ", bigPath="
                    + bigPath + ") failed.");
            return false;
        }

        bigPath = bigPath.replace("\\", "/").trim();
        if ("".equals(bigPath))
        {
            UcsLog.e(TAG, "[compressImage] desPath is empty, so compressImage(srcPath=" + srcPath + ", bigPath="
                    + bigPath + ") failed.");
            return false;
        }

        // Because the test is index > 0, a target such as "/x.jpg" (slash at index 0) or a bare
        // file name skips directory creation.
        int index = bigPath.lastIndexOf("/");
        if (index > 0)
        {
            File dstDir = new File(bigPath.substring(0, index));
            if ((!dstDir.exists() || !dstDir.isDirectory()))
            {
                boolean isMkdir = dstDir.mkdirs();
                if (false == isMkdir)
                {
                    UcsLog.e(TAG, "[compressImage] make image file dir failed, so compressImage(srcPath=" + srcPath
                            + ", bigPath=" + bigPath + ") failed.");
                    return false;
                }
            }
        }
        
        // The source length is kept so that outputs larger than the source can be rejected later.
        long srcPictureLen = file.length();
        
        // When the preference has never been set, the new scaling logic is used.
        boolean newScaleLogic = PreferenceUtil.getBoolean("compressImageType", true);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded here. An undecodable file reports -1 for both sides, which
        // makes -2.2 <= -1 true, so it takes the long-image branch, needs no compression and ends
        // in a plain copy.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        final int originWidth = opts.outWidth;
        final int originHeight = opts.outHeight;
        boolean needComPress = false;
        
        int longSidePixal = Math.max(originWidth, originHeight);
        int shortSidePixal = Math.min(originWidth, originHeight);
        UcsLog.d(TAG, "[compressImage] originWidth:" + originWidth + " originHeight:" + originHeight
                + " longSidePixal:" + longSidePixal);
        
        // Pictures at least 2.2 times longer than wide get only a thumbnail, and their big file is
        // the copied original. Example: 1000x3000 gives 2200 <= 3000, so it is a long image.
        // 1080x1920 gives 2376 > 1920, so it is compressed.
        if (shortSidePixal * 2.2 <= longSidePixal)
        {
            //做长图缩略图
            if (smallIconPath != null && !"".equals(smallIconPath))
            {
                
                int stand_length = SMALL_IMAGE_STAND_LEN;
                if (longSidePixal < stand_length)
                {
                    stand_length = longSidePixal;
                }
                result = JniNative.jniImageZoom(2, srcPath, 0, stand_length, SMALL_QUALITY, 1, smallIconPath);
                UcsLog.d(TAG, "[compressImage]  smallImage by jniImageZoom result=" + result);
            }
        }
        else
        {
            needComPress = true;
        }
        
        //旧缩放逻辑下，图片不大于1M且最短边不大于MIN_SHORT_LENGTH时，无需压缩
        if (needComPress && !newScaleLogic && srcPictureLen <= MAX_PIC_SIZE && shortSidePixal <= MIN_SHORT_LENGTH)
        {
            needComPress = false;
        }

        if (needComPress)
        {
            //用OCX做缩放
            int stand_length = BIG_IMAGE_STAND_LEN;
            if (longSidePixal < stand_length)
            {
                stand_length = longSidePixal;
            }
            
            if (newScaleLogic)
            {
                stand_length = ZTEImageCompressUtil.computeSize(originWidth, originHeight, MIN_SHORT_LENGTH);
            }
            
            result = JniNative.jniImageZoom(2, srcPath, 0, stand_length, BIG_QUALITY, 0, bigPath);
            UcsLog.i(TAG, "[compressImage] bigImage by jniImageZoom result=" + result);
            // A zero result counts as success, but the output is kept only if it is no larger than
            // the source. Otherwise control falls through and the Android path or the final copy
            // overwrites bigPath.
            if (result == 0)
            {
                File fInClude = new File(bigPath);
                //目标图片大于原图时，不采用目标图
                if (srcPictureLen >= fInClude.length())
                {
                    UcsLog.d(TAG, "[compressImage] ocx jniImageZoom end success");
                    int smallStandLength = SMALL_IMAGE_STAND_LEN;
                    if (longSidePixal < smallStandLength)
                    {
                        smallStandLength = longSidePixal;
                    }
                    // The thumbnail's result is not checked; true is returned whenever the big
                    // image was accepted.
                    JniNative.jniImageZoom(2, srcPath, 0, smallStandLength, SMALL_QUALITY, 1, smallIconPath);
                    return true;
                }
            }
        }

        // compressByAndroid writes JPEG, which would flatten an animated GIF into one frame, so
        // GIFs go straight to the final copy.
        boolean isGif = srcPath.toLowerCase().endsWith(".gif");
        if (needComPress && !isGif)
        {
            //OCX压缩失败,用安卓原生压缩
            if (newScaleLogic)
            {
                // New logic: Android-side scaling to the 1080 short-side target. A thumbnail is
                // made only when this succeeds, and its own result is ignored.
                boolean compressStatus = ZTECompressImage.getInstance()
                        .imageCompressByAndroid(srcPath, bigPath, MIN_SHORT_LENGTH, BIG_QUALITY);
                if (compressStatus)
                {
                    UcsLog.d(TAG, "[compressImage] end success by new compressByAndroid");
                    compressByAndroid(srcPath, smallIconPath, SMALL_IMAGE_STAND_LEN, SMALL_QUALITY);
                    return true;
                }

                UcsLog.e(TAG, "[compressImage] end failed by new compressByAndroid");
            }
            else if (compressByAndroid(srcPath, bigPath, BIG_IMAGE_STAND_LEN, BIG_QUALITY))
            {
                compressByAndroid(srcPath, smallIconPath, SMALL_IMAGE_STAND_LEN, SMALL_QUALITY);
                UcsLog.d(TAG, "[compressImage] end success by old compressByAndroid");
                return true;
            }
            else
            {
                UcsLog.e(TAG, "[compressImage]  end failed by old compressByAndroid");
            }    
        }
       
        // 复制文件
        boolean copyState = FileUtil.copyFile(srcPath, bigPath);
        UcsLog.i(TAG, "[compressImage] end failed ,so copy srcPath");

        return copyState;
    }

    /**
     * 用安卓原生的缩放工具来缩放
     * 
     * @param srcPath 原图片路径
     * @param desPath 目标图片路径
     * @param compreseSizeStand 压缩后标准值
     * @param maxSizeTmp 压缩质量
     * @return boolean 失败还是成功
     */
    public static boolean compressByAndroid(String srcPath, String desPath, int compreseSizeStand, int maxSizeTmp)
    {
        // Scales in two steps. A power-of-two inSampleSize shrinks the bitmap cheaply at decode
        // time, then a matrix brings the long side to exactly compreseSizeStand. Example: a
        // 4000x3000 source with stand 1280 gives 4000/1280 = 3, floor(log2 3) = 1, so inSampleSize
        // 2 decodes 2000x1500. The scale is 1280/4000 = 0.32, times 2 gives 0.64, for a 1280x960
        // result.
        Bitmap bitmap = null;
        Bitmap tempbitmap = null;
        FileOutputStream fos = null;
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, opts);
            final int originWidth = opts.outWidth;
            final int originHeight = opts.outHeight;
            int longSidePixal = Math.max(originWidth, originHeight);

            opts.inJustDecodeBounds = false;
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;
            // Below the standard length both scale factors stay 1, so the image is re-encoded at
            // its own size and never upscaled.
            if (longSidePixal < compreseSizeStand)
            {
                opts.inSampleSize = 1;
            }
            else
            {
                // 计算最接近compreseSizeStand且是2的n次幂的inSampleSize的值的对数的值
                int sampleSize = (int) (Math.log(longSidePixal / compreseSizeStand) / (Math.log(2)));
                opts.inSampleSize = (int) Math.pow(2, sampleSize);

                // 根据宽高确定缩放比
                if (originHeight >= originWidth) 
                {
                    // 以高/standHeight为缩放比
                    scaleWidth = compreseSizeStand / (((float) originHeight));
                    scaleHeight = scaleWidth;
                }
                else
                {
                    // 以宽/standWidth为缩放比
                    scaleWidth = compreseSizeStand / (((float) originWidth));
                    scaleHeight = scaleWidth;
                }
            }

            UcsLog.d(TAG, "[compressImage] scaleWidth =" + scaleWidth);

            bitmap = BitmapFactory.decodeFile(srcPath, opts);
            Matrix matrix = new Matrix();
            // The decoded bitmap is already reduced by inSampleSize, so each factor is multiplied
            // back by it to keep the overall scale relative to the original dimensions.
            matrix.postScale(scaleWidth * opts.inSampleSize, scaleHeight * opts.inSampleSize);

            tempbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            boolean isCompressSuccess = false;
            File desFile = new File(desPath);
            fos = new FileOutputStream(desFile);
            if (tempbitmap != null)
            {
                UcsLog.d(TAG, "compressByAndroid compress start");
                isCompressSuccess = tempbitmap.compress(Bitmap.CompressFormat.JPEG, maxSizeTmp, fos);
                UcsLog.d(TAG, "compressByAndroid compress end isCompressSuccess:" + isCompressSuccess);
                // Both bitmaps are recycled right after encoding to free their pixel memory;
                // neither is used again in this method.
                if (!tempbitmap.isRecycled())
                {
                    tempbitmap.recycle();
                }
            }

            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
            
            long dstPictureLen = desFile.length();
            File fSrc = new File(srcPath);
            long srcPictureLen = fSrc.length();
            //如果压缩失败，目标图片大于原图，也采用原图，不用目标图
            if (srcPictureLen < dstPictureLen)
            {
                isCompressSuccess = false;
            }
            return isCompressSuccess;
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "[compressByAndroid] failed(srcPath=" + srcPath + ", desPath=" + desPath
                    + ") occurred Exception: " + e.getMessage());
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            UcsLog.e(TAG, "[compressByAndroid] failed(srcPath=" + srcPath + ", desPath=" + desPath
                    + ") occurred OutOfMemoryError: " + e.getMessage());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // false is reached only after an exception or out-of-memory error, for example a null bitmap from an undecodable
        // source.
        return false;
    }

    /**
     * 压缩图片，无需压缩或失败时返回null
     * 
     * @param locFile 图片路径
     * @return Bitmap 压缩后的图片
     */
    public static Bitmap getCompressBitmap(final String locFile)
    {
        // Returns a re-decoded bitmap carrying JPEG quality-51 loss, or null when no compression
        // is wanted: a null path, a GIF, a file under 102400 bytes, a side ratio above 2, or any
        // exception.
        UcsLog.d(TAG, "Enter into getCompressBitmap(srcPath=" + locFile + ") ... ");

        if (locFile == null)
        {
            return null;
        }
        Bitmap bitImg = null;
        try
        {

            if (locFile.toLowerCase().endsWith(".gif"))
            {
                return null;
            }
            long fileSize = getFileSize(locFile);
            if (fileSize < 102400)
            {
                //文件小于100k , 无需压缩
                return null;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(locFile, opts);
            // Doubles avoid integer division in the ratio test. A failed header decode gives -1/-1
            // = 1, so the method continues. decodeFile then returns null, and the
            // NullPointerException from compress is caught by the outer catch, giving null.
            double longSidePixal = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
            double shortSidePixal = opts.outWidth < opts.outHeight ? opts.outWidth : opts.outHeight;
            if (longSidePixal / shortSidePixal > 2)
            {
                return null;
            }

            int scale = 1;
            int standLen = 1280;

            if (longSidePixal < standLen)
            {
                scale = 1;
            }
            else
            {
                // inSampleSize取2的n次幂
                int exponent = (int) (Math.log(longSidePixal / standLen) / Math.log(2));
                if (3 * longSidePixal / Math.pow(2, exponent + 1) - 2560 > 0)
                    exponent++;
                scale = (int) Math.pow(2, exponent);
            }

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;
            Bitmap bitImgtmp = BitmapFactory.decodeFile(locFile, opts);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is compressed and decoded again so the returned bitmap reflects the
            // quality loss. Both bitmaps exist in memory until the temporary one is recycled.
            bitImgtmp.compress(Bitmap.CompressFormat.JPEG, 51, baos);
            ByteArrayInputStream isBitmp = null;
            try
            {
                isBitmp = new ByteArrayInputStream(baos.toByteArray());
                bitImg = BitmapFactory.decodeStream(isBitmp, null, null);
                bitImgtmp.recycle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (isBitmp != null)
                {
                    try
                    {
                        isBitmp.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return bitImg;
        }
        catch (Exception e)
        {
            UcsLog.d(TAG, e.getMessage());
        }

        return bitImg;
    }

    /**
     * 读文件，返回长度
     * 
     * @param strFilePath 文件路径
     * @return int 文件长度
     */
    public static int getFileSize(final String strFilePath)
    {
        // FileInputStream.available() reports the bytes remaining in a local file, which equals
        // its size here. The int result cannot represent sizes beyond Integer.MAX_VALUE. Null,
        // missing or unreadable paths give 0.
        if (strFilePath == null)
        {
            return 0;
        }
        int size = 0;
        File file = new File(strFilePath);
        if (file.exists())
        {
            FileInputStream in = null;
            try
            {
                in = new FileInputStream(file);
                size = in.available();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }
    
    /**
     * get gif drawable from path
     * @param path gif文件路径
     * @return GifDrawable，失败时返回null
     */
    public static GifDrawable getGifDrawable(String path) 
    {
        // The original path must exist. MoaEnAndDecryptFileUtil.decryptFile then supplies a
        // decrypted copy's path, or null, in which case the original file is loaded as is. An
        // IOException, such as one from a file that is not a GIF, yields null; other exceptions
        // propagate.
        if (!TextUtils.isEmpty(path)) 
        {
            File fileTmp = new File(CleanStringUtil.verifyNonNullString(path));
            UcsLog.d(TAG, "getGifDrawable fileExists:" + fileTmp.exists());
            if (fileTmp.exists())
            {
                try 
                {
                    String decryptPath = MoaEnAndDecryptFileUtil.decryptFile(path);
                    if (decryptPath != null)
                    {
                        fileTmp = new File(CleanStringUtil.verifyNonNullString(decryptPath));
                        return new GifDrawable(fileTmp);
                    }
                    else
                    {
                        return new GifDrawable(fileTmp);
                    }
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }
        
        return null;
    }

    /**
     * For a portrait at "/x/u.jpg", the square source is "/x/u_square.jpg" and the YUV target is
     * "/x/u_v1.yuv". The YUV frame is generated only when that file is missing. An empty portrait
     * path or a name without a dot ends the call with no work.
     */
    public static void checkCurrentUserYUVImage(){
        String imgPath = PortraitKotlinUtil.INSTANCE.getLogoLocal(LoginUtil.getLoginUserId());
        if (TextUtils.isEmpty(imgPath)){
            UcsLog.e(TAG, "checkCurrentUserYUVImage imgFile is not exists,so return");
            return;
        }

        int index = imgPath.lastIndexOf('.');
        if (index < 0){
            return;
        }
        String suffix = imgPath.substring(index);
        String originImgPath = imgPath.replace(suffix, "_square.jpg");
        String yuvImgPath = imgPath.replace(".jpg", "_v"+YUV_IMG_VERSION+".yuv");

        UcsLog.i(TAG, "checkCurrentUserYUVImage yuvImgPath:" + yuvImgPath);

        File yuvFile = new File(yuvImgPath);
        // The first-run tag deletes any existing YUV file once so it is rebuilt from the current
        // source. Clearing the tag afterwards lets later calls reuse the file.
        if (PreferenceUtil.getYUVImageFirstTag()){
            // 首次进入时删除旧的yuv文件，随后重新生成
            if (yuvFile.exists()){
                FileUtil.deleteFile(yuvImgPath);
            }

            PreferenceUtil.setYUVImageFirstTag(false);
        }

        if (!yuvFile.exists()){

            String scaleImgPath = originImgPath;
            // A non-JPEG source is converted to a "_v1.jpg" copy. If conversion fails, the
            // unconverted path is still handed to scaleToRect.
            if (!FileUtil.isJpg(originImgPath)){
                String newOriginImgPath = originImgPath.replace(".jpg", "_v"+YUV_IMG_VERSION+".jpg");

                boolean ret = FileUtil.convertToJpg(originImgPath, newOriginImgPath);
                if (ret){
                    scaleImgPath = newOriginImgPath;
                }
            }
            int result = -1;
            try {
                result = CallManager.getInstance().scaleToRect(scaleImgPath, YUV_IMG_WIDTH, YUV_IMG_HEIGHT, yuvImgPath);
                UcsLog.i(TAG, "checkCurrentUserYUVImage result:" + result + " jpgPath:" + originImgPath);
                // Only a zero result broadcasts MSG_CONF_YUVIMG_SUCCESS through
                // MainService.sendAllMessage. An SdkException is only printed, so callers get no
                // signal of failure.
                if (0 == result){
                    Message message = Message.obtain();
                    message.what = ConstMsgType.MSG_CONF_YUVIMG_SUCCESS;
                    MainService.sendAllMessage(message);
                }
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the no-camera frame with CameraGrabber. The default is
     * "icon_default_header_640_360.yuv" in the app's files directory, replaced by the user's
     * "_v1.yuv" file when it exists. A null context changes nothing.
     */
    public static void setNoCameraImg(Context context){
        if (context == null){
            return;
        }
        String imgPath = PortraitKotlinUtil.INSTANCE.getLogoLocal(LoginUtil.getLoginUserId());

        String yuvImgPath = context.getFilesDir() + File.separator + "icon_default_header_"
                + YUV_IMG_WIDTH + "_" + YUV_IMG_HEIGHT + ".yuv";

        if (!TextUtils.isEmpty(imgPath)){
            String tmpImgPath = imgPath.replace(".jpg", "_v"+YUV_IMG_VERSION+".yuv");
            File file = new File(tmpImgPath);
            if (!file.exists()){
                UcsLog.d(TAG, "setNoCameraImg  set default yuv");
            }
            else{
                yuvImgPath = tmpImgPath;
            }
        }

        UcsLog.i(TAG, "setNoCameraImg yuvImgPath:" + yuvImgPath + " imgPath:" + imgPath);

        CameraGrabber.setNoCameraImg(yuvImgPath);
    }

    /**
     * Looks up the cached portrait source for the account taken from uri and loads it with a blur
     * of radius 80 at sampling 1, followed by a center crop, in that order. An empty source is
     * logged, but the Glide load still runs with it.
     */
    public static void setBlurBackGround(@NonNull Context context, String uri, @NonNull ImageView targetImageView) {
        if(TextUtils.isEmpty(uri)) {
            UcsLog.e(TAG, "uri is empty!!! setBlurBackGround failed!!");
            return;
        }

        String src = PortraitPreferencesUtil.getString(GroupModuleNameUtil.getAccount(uri),"");

        if(TextUtils.isEmpty(src)) {
            UcsLog.e(TAG, "get src is empty!!! setBlurBackGround failed!!");
        }

        GlideUtils.INSTANCE.loadImage(context, src, targetImageView, new GlideOptions
                .Builder()
                .transformations(new BlurTransformation(80, 1), new CenterCrop())
                .build());
    }

    /**
     * Builds the view's drawing cache with a transparent (0) background and copies it, because the
     * cache bitmap belongs to the view and is destroyed right after. Clearing focus and the
     * pressed state keeps those highlights out of the snapshot.
     */
    public static Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        // 能够获取视图的缓存
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // 获取视图的缓存
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built earlier with a non-zero background would be reused by buildDrawingCache,
        // so it is destroyed first to force a rebuild with the transparent background.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();

        Bitmap cacheBitmap = view.getDrawingCache();

        // When no cache could be built, both saved settings are restored before returning null,
        // just as on the success path.
        if (cacheBitmap == null) {
            view.setWillNotCacheDrawing(willNotCacheDrawing);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }
}
