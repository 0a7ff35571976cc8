/*
 * Decodes barcodes from camera frames and from image files. As a Handler on a decode thread's
 * Looper, it takes frame messages, rotates each frame's luma plane a quarter turn, decodes it with
 * one reused MultiFormatReader, and posts success or failure to the capture activity's handler; a
 * quit message stops that Looper. Separately, scanningImage decodes a file to Bitmaps at shrinking
 * sample sizes and passes each one to identify, which tries up to three binarization passes with
 * its own reader.
 */
package com.talletia.softda.moa.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.WorkerThread;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.talletia.softda.R;
import com.talletia.softda.moa.qrcode.camera.CameraManager;
import com.talletia.softda.moa.qrcode.camera.PlanarYUVLuminanceSource;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

public final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();

    /**
     * Held weakly so queued frames do not keep a finished activity reachable; decode drops a frame
     * without any reply once the activity is gone.
     */
    private final WeakReference<CaptureActivity> mActivity;
    /**
     * Configured once with the caller's hints and reused for every frame, so decode resets it
     * after each attempt.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // A decode request carries the frame bytes in obj, the frame width in arg1 and the height
        // in arg2.
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Quitting this thread's Looper ends its message loop, and frames still queued are
            // discarded.
            Looper.myLooper().quit();
        }
    }


    /**
     * While the activity is alive, each call ends with exactly one message to the activity handler,
     * either decode_succeeded or decode_failed.
     */
    private void decode(byte[] data, int width, int height) {
        CaptureActivity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // 旋转数据默认的数据是横向的
        byte[] rotatedData = new byte[data.length];
        // Rotates the first width*height bytes 90 degrees clockwise: pixel (x, y) moves to row x,
        // column height-1-y of a frame that is height wide. In a 4x2 frame, pixel (0,0) lands at
        // index 0*2+2-0-1 = 1. Bytes past width*height stay zero.
        for (int y = 0; y < height; y++) {
            int offsetRight = y;
            int offsetLeft = width * y;
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - offsetRight - 1] = data[x + offsetLeft];
            }
        }
        // The rotated frame is height wide and width tall.
        int tmp = width;
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);

        } catch (ReaderException re) {
            // no barcode found in this frame
        } finally {
            // Runs on success and failure alike, so no reader state carries into the next frame.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            UcsLog.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            // The Result goes as obj, and a greyscale image rendered from the same source goes in
            // the bundle under barcode_bitmap.
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

    /**
     * Returns the first code found in the image at path, or null for an empty path, for any
     * exception, or when no code is found. The file is read fully once only to learn its size and
     * pixel bounds, and each decode attempt opens it again.
     */
    @WorkerThread
    public static Result scanningImage(String path) {
        UcsLog.d(TAG, "scanningImage path：" + path);
        if (SystemUtil.isEmpty(path)) {
            return null;
        }
        RandomAccessFile raf = null;
        Result result = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        InputStream is1 = null;
        try {
            raf = new RandomAccessFile(path, "r");
            baos = new ByteArrayOutputStream();
            byte[] cache = new byte[8192];
            int len;
            // read returns -1 only at end of file; each chunk is at most 8192 bytes.
            while ((len = raf.read(cache)) > -1) {
                baos.write(cache, 0, len);
            }
            baos.flush();
            long fileSize = baos.size();
            boolean isBigImage = 2 * 1024 * 1024 < fileSize;//大图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高
            is = new ByteArrayInputStream(baos.toByteArray());
            // Only outWidth and outHeight are filled here. If the data is not an image, outHeight
            // is not positive, so the loop below still runs once with i = 1.
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            options.inJustDecodeBounds = false; // 设置成了false,再解析。
            UcsLog.d(TAG, "scanningImage file size=" + fileSize + ", " + " isBigImage=" + isBigImage + ", options.outHeight=" + options.outHeight);
            // Starts at outHeight/200, truncated. For example, 1000 px tries 5, 4, 3, 2, 1. Images
            // under 200 px start at 1, so they are still tried once.
            for (int i = Math.max(1, (int) (options.outHeight / 200f)); i > 0 && result == null; i--) {
                // A sample size of n decodes about 1/n of each side, so later passes decode larger
                // bitmaps; files over 2,097,152 bytes always use 4.
                options.inSampleSize = isBigImage ? 4 : i;// 选择压缩率
                // Two bytes per pixel instead of four, which halves bitmap memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                is1 = new FileInputStream(path);
                UcsLog.d(TAG, "scanningImage try use inSampleSize=" + options.inSampleSize);
                Bitmap scanBitmap = BitmapFactory.decodeStream(is1, null, options);//options.inJustDecodeBounds 设为false
                // identify returns null for a null bitmap, so a failed decode just moves on to the
                // next sample size.
                result = identify(scanBitmap);
                is1.close();
                if (isBigImage) {
                    // big images are tried only once, at a fixed sample size
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close the streams using close method
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (is1 != null) {
                    is1.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析二维码
     */
    public static Result identify(Bitmap bitmap) {
        // Each pass runs only if the previous one threw NotFoundException:
        // GlobalHistogramBinarizer over RGB luminance, then HybridBinarizer over the same source,
        // then HybridBinarizer over luma from rgb2YUV. A fresh reader per call keeps this apart
        // from the camera path. A null bitmap, or failure in all three passes, gives null.
        UcsLog.d(TAG, "identify begin! " + bitmap);
        Result result = null;
        if (bitmap == null) {
            return result;
        }
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        // 解码的参数
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        // 可以解析的格式集合
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        // The list was just created empty, so this branch always runs and the formats are exactly
        // these two sets.
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();

            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }
        // 设置解析配置参数
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // 设置可以解析的字符集
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        multiFormatReader.setHints(hints);
        RGBLuminanceSource source = null;
        try {
            // 先采用 GlobalHistogramBinarizer 解码，如果失败，在采用 HybridBinarizer 解码
            UcsLog.d(TAG, "identify first time!");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            // A single global threshold is tried first; the HybridBinarizer in the catch
            // thresholds local blocks, which copes better with uneven lighting.
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (NotFoundException e) {
            e.printStackTrace();
            try {
                UcsLog.e(TAG, "identify second time!");
                result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e1) {
                e1.printStackTrace();
                UcsLog.e(TAG, "identify third time!");
                PlanarYUVLuminanceSource source1 = new PlanarYUVLuminanceSource(rgb2YUV(bitmap),
                        bitmap.getWidth(), bitmap.getHeight(), 0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                BinaryBitmap binaryBitmap1 = new BinaryBitmap(
                        new HybridBinarizer(source1));
                try {
                    result = multiFormatReader.decodeWithState(binaryBitmap1);
                } catch (NotFoundException e2) {
                    e1.printStackTrace();
                    UcsLog.e(TAG, "identify finally failed!!");
                }
            }
        }
        UcsLog.d(TAG, "identify end with result= " + result);
        return result;
    }

    /**
     * 获取ARGB32格式图片的YUV格式数据。
     */
    private static byte[] rgb2YUV(Bitmap bitmap) {
        // Fills the first width*height bytes with per-pixel luma and ignores alpha; the remaining
        // chroma bytes stay zero.
        int bitWide = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        int imageSize = bitWide * bitHeight;
        int[] pixels = new int[imageSize];
        bitmap.getPixels(pixels, 0, bitWide, 0, 0, bitWide, bitHeight);
        // Sized for 4:2:0 data: a 100x100 bitmap gets 10000 luma bytes plus 5000 more, 15000 in
        // total.
        byte[] returnData = new byte[imageSize * 3 / 2];

        int r, g, b;
        int y;
        for (int i = 0; i < bitHeight; i++) {
            for (int j = 0; j < bitWide; j++) {
                r = pixels[i * bitWide + j] & 0xFF0000;
                r = r >> 16;
                g = pixels[i * bitWide + j] & 0x00FF00;
                g = g >> 8;
                b = pixels[i * bitWide + j] & 0x0000FF;

                // Integer BT.601 luma in the range 16..235: white (255,255,255) gives
                // (56100+128)>>8 = 219, plus 16 = 235; black gives 0+16 = 16.
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                returnData[i * bitWide + j] = (byte) y;
            }
        }
        return returnData;
    }
}
