/*
 * Android bitmap helpers for shrinking, rotating and measuring image files. compressImage decodes
 * a file with a power-of-two sample size, rescales it with a Matrix so its short side reaches
 * maxSize, writes a JPEG, and reports failure if the output is larger than the source. compress
 * decodes a file toward a target width and height. The other methods read the EXIF rotation,
 * rotate a bitmap, test for long images against PICTURE_ASPECT_RATIO, and derive scale levels from
 * image and view sizes. The only shared state is the two constants.
 */
package com.talletia.softda.util.zteimagecompress.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ZTEImageCompressUtil {

    public static final String TAG = "ZTEImageCompressUtil";
    /**
     * Long side divided by short side at or above which isLongPic treats an image as long;
     * getScales also uses it to detect tall and wide views.
     */
    public static final double PICTURE_ASPECT_RATIO = 2.2;

    /**
     * 按短边不超过 maxSize 计算缩放后的长边尺寸
     */
    public static int computeSize(int width, int height, int maxSize) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (shortSide <= maxSize) {
            return longSide;
        }
        // Divides the long side by the short side's shrink factor, which keeps the aspect ratio:
        // 4000x3000 with maxSize 720 gives a factor of 4.1667 and returns 960. A short side
        // already within maxSize returns the long side unchanged.
        return (int) (longSide / ((float) shortSide / maxSize));
    }

    /**
     * 压缩
     */
    public static boolean compressImage(String srcImagePath, String desImagePath, int maxSize, int quality) {

        FileOutputStream bos = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcImagePath, options);
            float scaleHeight = 1.f;
            float scaleWidth = 1.f;

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            // Reset here so that the second decodeFile call loads the pixels.
            options.inJustDecodeBounds = false;
            int minSide = Math.min(imageWidth, imageHeight);
            if (minSide <= maxSize) {
                // 不需要缩放
                options.inSampleSize = 1;
            } else {
                // Largest power of two not above minSide / maxSize in integer division: for
                // 4000x3000 and maxSize 720, 3000 / 720 is 4, so the decoder returns about
                // 1000x750.
                options.inSampleSize = (int) Math.pow(2, (int) (Math.log(minSide / maxSize) / Math.log(2.0D)));
                // Both factors take the original short side to maxSize; they are relative to the
                // full-size image, which is why the matrix later multiplies them by inSampleSize.
                if (imageHeight <= imageWidth){
                    // width >= height
                    scaleWidth = ((float) maxSize / imageHeight);
                    scaleHeight = ((float) maxSize / imageHeight);
                } else{
                    // height > width
                    scaleWidth = ((float) maxSize / imageWidth);
                    scaleHeight = ((float) maxSize / imageWidth);
                }
            }

            // If the file can't be decoded, decodeFile returns null, so getWidth below throws and
            // the catch makes the method return false.
            Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, options);
            UcsLog.d(TAG, "[compressImage] scaleWidth =" + scaleWidth);
            Matrix matrix = new Matrix();
            // The combined factor maps the sampled bitmap to the target: 0.24 × 4 = 0.96 turns the
            // 1000x750 decode into 960x720. Without sampling, both factors stay 1.
            matrix.postScale(scaleWidth * options.inSampleSize, scaleHeight * options.inSampleSize);
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // The finally block closes this stream on every path, including exceptions.
            bos = new FileOutputStream(new File(desImagePath));
            boolean compress;
            if (scaledBitmap != null) {
                compress = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                // Recycling frees the pixel memory once the JPEG has been written to the stream.
                if (!scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
            } else {
                compress = false;
            }
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            File desFile = new File(desImagePath);
            File scrFile = new File(srcImagePath);
            long desLength = desFile.length();
            long scrLength = scrFile.length();
            // An output larger than the source counts as failure, although the written file stays
            // at desImagePath.
            if (desLength > scrLength) {
                compress = false;
            }
            return compress;
        } catch (Exception e) {
            UcsLog.e(TAG, "[compressImage](srcPath=" + srcImagePath + ", desPath=" + desImagePath + ") occurred Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * 获取图片的旋转角度
     */
    public static int getImageSpinAngle(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // EXIF orientations other than the three plain rotations, including mirrored ones,
            // leave the angle at 0, as does an IOException while reading the file.
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (attribute == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (attribute == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (attribute == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 图片旋转
     */
    public static Bitmap rotatingImage(int angle, Bitmap sourceBitmap) {
        //矩阵
        Matrix matrix = new Matrix();
        // The rotation is about the origin; createBitmap with filtering then builds the result
        // sized to the rotated bounds.
        matrix.postRotate(angle);
        // 围绕原地进行旋转
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    /**
     * 图片的缩放
     */
    public static Bitmap compress(String pathName, int width, int height, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        //获取图片高度、宽度
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        //计算压缩比率
        if (sampleSize != 0) {
            options.inSampleSize = sampleSize;
        } else {
            int ratio = 1;
            if (imageWidth > width || imageHeight > height) {
                // 取2的幂，使宽高的一半除以比率后仍不小于目标宽高
                final int halfHeight = imageHeight / 2;
                final int halfWidth = imageWidth / 2;
                // Doubles the ratio while half the image still covers the target: for 4000x3000
                // toward 800x600, halves 2000x1500 pass at 1 and 2, and stop at 4.
                while (halfHeight / ratio >= height && halfWidth / ratio >= width) {
                    ratio *= 2;
                }
            }

            options.inSampleSize = ratio;
            options.inJustDecodeBounds = false;
            // outWidth and outHeight still hold the full size from the bounds decode. These
            // ceiling ratios replace the power of two whenever either exceeds 1: in the example
            // above both give 5, so 5 is used instead of 4.
            int heightOption = (int) Math.ceil((float) options.outHeight / (float) height);
            int widthOption = (int) Math.ceil((float) options.outWidth / (float) width);
            if (heightOption > 1 || widthOption > 1) {
                if (heightOption > widthOption) {
                    options.inSampleSize = heightOption;
                } else {
                    options.inSampleSize = widthOption;
                }
            }
        }
        // Needed for the given-sampleSize path, which never reset this flag.
        options.inJustDecodeBounds = false;

        //按照缩放比率进行缩放
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        return bitmap;
    }

    //判断是否为长图
    public static boolean isLongPic(String path) {
        File tmpFile = new File(path);
        // A missing file counts as not long; otherwise only the bounds are decoded.
        if (!tmpFile.exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        int height = options.outWidth;
        int width = options.outHeight;
        // Only the larger and smaller dimensions matter, so which value is read into height or
        // width does not change the result.
        int heightTemp = Math.max(height, width);
        int widthTemp = Math.min(height, width);
        // 1080x2400: 1080 × 2.2 = 2376 ≤ 2400, so this image counts as long.
        if (widthTemp * PICTURE_ASPECT_RATIO <= heightTemp) {
            return true;
        }
        return false;
    }

    /**
     * Returns five scale levels from the image-to-view size ratios, with entries 3 and 4 doubled
     * on output. Example: a 3000x2000 image in a 1000x1000 view gives ratios 3 and 2, finalScale
     * 2, scale1 1, scale0 0.6666666, scale2 2, scale3 4 and scale4 5.3333336, so the result is
     * about {0.667, 1, 2, 8, 10.67}.
     */
    public static float[] getScales(int imageWidth, int imageHeight,
                                    int viewWidth, int viewHeight) {

        float[] scales = new float[5];
        float widthScale, heightScale;
        widthScale = imageWidth * 1.0f / viewWidth;
        heightScale = imageHeight * 1.0f / viewHeight;
        float finalScale = 0.0f;

        if (widthScale > 1 && heightScale > 1) {
            // 取宽、高缩放比中较小者作为主缩放比，且不超过上限
            if (widthScale < heightScale) {
                finalScale = widthScale;
            } else {
                finalScale = heightScale;
            }
            if (finalScale > 3.3333335f) {
                finalScale = 3.3333335f;
            }
        } else {
            // In a tall view, with height at least 2.2 × width, the width ratio is used; otherwise
            // both inner branches take the smaller ratio.
            if (viewWidth * PICTURE_ASPECT_RATIO <= viewHeight) {
                finalScale = widthScale;
            } else {
                if (widthScale < 1 && heightScale < 1) {
                    if (widthScale < heightScale) {
                        finalScale = widthScale;
                    } else {
                        finalScale = heightScale;
                    }
                } else {
                    if (widthScale < heightScale) {
                        finalScale = widthScale;
                    } else {
                        finalScale = heightScale;
                    }
                }
            }
        }

        float scale0;
        float scale1;
        float scale2;
        float scale3;
        float scale4;
        // Below 1, scale3 is 1 when finalScale is under 0.5 and twice finalScale otherwise, so it
        // is never less than 1.
        if (finalScale < 1) {
            scale0 = finalScale * 0.6666666f;
            scale1 = finalScale;
            scale2 = finalScale;
            if (finalScale < 0.5f) {
                scale3 = 1.0f;
            } else {
                scale3 = finalScale / 0.5f;
            }
        } else {
            // Above 1.5000001, scale1 is pinned at 1; otherwise it is finalScale / 1.5000001, so
            // scale1 never exceeds 1.
            if (finalScale > 1.5000001f) {
                scale1 = 1.0f;
            } else {
                scale1 = finalScale / 1.5000001f;
            }
            scale0 = scale1 * 0.6666666f;
            scale2 = finalScale;
            scale3 = finalScale * 2;
        }
        // For a view more than 2.2 times wider than it is tall, and wider than the image, scale3
        // is raised to at least imageWidth / viewHeight.
        if (viewWidth > viewHeight * PICTURE_ASPECT_RATIO && viewWidth > imageWidth) {
            // Float division: 1500 / 1000 gives 1.5.
            float tmpScale = (float) imageWidth / viewHeight;
            if (tmpScale > scale3) {
                scale3 = tmpScale;
            }
        }
        scale4 = scale3 * 1.3333334f;
        scales[0] = scale0;
        scales[1] = scale1;
        scales[2] = scale2;
        scales[3] = scale3 * 2;
        scales[4] = scale4 * 2;
        return scales;
    }
}
