/*
 * Previews an image picked by Uri before it is sent, and hands the caller's own intent back with
 * result code 118 when send is tapped. onCreate reads the Uri and a chatType extra and builds the
 * views. initData then resolves the Uri to a file path. It shows a GIF as an animated drawable,
 * and any other image, or a GIF that fails to load that way, as a downscaled, JPEG-recompressed
 * bitmap. When chatType is 1 the image size is checked against the ImageUtils send limit, and an
 * image that is too large or unreadable closes the screen with a toast.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShowImageActivity extends UcsActivity implements View.OnClickListener
{
    private static final String TAG = "ShowImageActivity";
    /**
     * 选择的照片
     */
    private GifImageView mSelectedImage;
    /**
     * Bitmap shown for still previews; this activity owns it and recycles it in onDestroy, and it
     * stays null while a GIF drawable is shown.
     */
    private Bitmap mSelectedImageBitmap;

    /**
     * The launching intent, kept whole so the send button can return it unchanged through
     * setResult.
     */
    private Intent data;
    private Uri imgUri;
    private String srcPath;
    private TextView mSendBtn;
    private TextView mCancelBtn;
    private TextView tvTitleName;
    /**
     * Read from the "chatType" extra with default 0; only the value 1 turns on the size checks in
     * initData.
     */
    private int chatType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------ShowImageActivity onCreate---------------");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_show_image);
        data = getIntent();
        if (data != null)
        {
            imgUri = data.getData();
            chatType = data.getIntExtra("chatType", 0);
        }
        UcsLog.d(TAG, "--ShowImageActivity data = " + data + " imgUri = " + imgUri);
        // initView must run first because initData writes into mSelectedImage and may call finish
        // before anything is shown.
        initView();
        initData();
    }
    
    private void initView()
    {
        mSelectedImage = findViewById(R.id.iv_show_msg);
        mSelectedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSendBtn = findViewById(R.id.ibtn_send);
        mCancelBtn = findViewById(R.id.btn_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        mSendBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        tvTitleName.setText(R.string.str_image_preview);
    }

    private void initData()
    {
        // With no Uri there is nothing to show, so the screen closes at once.
        if (null == imgUri)
        {
            finish();
            return;
        }
        else
        {
            // The scheme decides how the path is found: content Uris go through MainService, file
            // Uris use their path part, and any other scheme leaves srcPath null.
            String varPath = imgUri.toString();
            if (varPath.startsWith("content://")){
                if (null != MainService.getRealPathFromURI(imgUri)) 
                {
                    srcPath = MainService.getRealPathFromURI(imgUri);
                }
            }else if(varPath.startsWith("file://")){
                srcPath = imgUri.getPath();
            }else {
                UcsLog.d(TAG, "Error: unknown pic uri-" + varPath);
            }
        }
       
        boolean isOK = false;
        // A null or empty srcPath skips the GIF branch, so isOK stays false and the bitmap branch
        // below handles it.
        if (!TextUtils.isEmpty(srcPath))
        {
            // The extension test ignores case, so .GIF also takes this branch.
            if (srcPath.toLowerCase().endsWith(".gif"))
            {
                if (chatType == 1)
                {
                    // 检查图片大小
                    int size = ImageUtils.getFileSize(srcPath);
                    UcsLog.d(TAG, "ShowImageActivity initData()  gif  size:" + size);
                    // For GIFs only the file size on disk is compared; there is no decoded-size
                    // check as in the bitmap branch.
                    if (size > ImageUtils.getSupportMaxSendPicSize())
                    {
                        Toast.makeText(this,
                                String.format(getString(R.string.pic_size_limit),ImageUtils.getMaxPicSize()),
                                Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                GifDrawable mGifDrawable = ImageUtils.getGifDrawable(srcPath);
                if (mGifDrawable != null)
                {
                    isOK = true;
                    mSelectedImage.setImageDrawable(mGifDrawable);
                }
            }
        }
        
        // Reached for non-GIF files, for a missing path, and for a GIF whose drawable could not be
        // built, which is then checked and shown as a still bitmap.
        if (!isOK)
        {
            // 宽高压缩，避免大图 OOM；大小压缩，避免大图无法发送
            Bitmap bmp = ImageUtils.getCompressBitmap(srcPath);
            boolean isSizeOK = true;
            if (chatType == 1)
            {
                // 检查图片大小
                int size = 0;
                // When ImageUtils could not decode the image, the file size on disk is checked
                // instead of the bitmap size.
                if (bmp == null) size = ImageUtils.getFileSize(srcPath);
                else size = ImageUtils.getBitmapSize(bmp);
                UcsLog.d(TAG, "ShowImageActivity initData()   size:" + size);
                // A size exactly equal to the limit still passes.
                isSizeOK =  (size <= ImageUtils.getSupportMaxSendPicSize());
            }
            
            if (!isSizeOK)
            {
                Toast.makeText(this,
                        String.format(getString(R.string.pic_size_limit),ImageUtils.getMaxPicSize()),
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            
            UcsLog.d(TAG, "--ShowImageActivity srcPath = " + srcPath);
            // Falls back to this class's own screen-fitted decode when ImageUtils returned
            // nothing; the file is reported as not found only if both fail.
            if (bmp == null) mSelectedImageBitmap = getCompressedBitmap(srcPath);
            else mSelectedImageBitmap = bmp;
            if (mSelectedImageBitmap != null)
            {
                mSelectedImage.setImageBitmap(mSelectedImageBitmap);
            }
            else
            {
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 回收图片
        if (mSelectedImageBitmap != null && !mSelectedImageBitmap.isRecycled())
        {
            mSelectedImageBitmap.recycle();
            mSelectedImageBitmap = null;
        }
        System.gc();
        UcsLog.d(TAG, "---------------ShowImageActivity onDestroy---------------");
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ibtn_send)
        {
            UcsLog.d(TAG, "========>-ShowImageActivity ibtn_send data:" + data);
            // Result code 118 carries back the same intent this screen was started with, Uri and
            // chatType included; the back button finishes without setting a result.
            setResult(118, data);
            finish();

        }
        else if (id == R.id.btn_back)
        {
            UcsLog.d(TAG, "---------------ShowImageActivity ibtn_cancel---------------");
            finish();
        }
    }
    
	/**
     * 压缩图像以适应屏幕
     */
    public Bitmap getCompressedBitmap(String path)
    {
		File file = null;
        if (path != null)
        {
            file = new File(path);
        }

        // Returns null for a null path or a file that does not exist.
        if (path != null && file != null && file.exists())
        {
            int idx = path.lastIndexOf(".");
            // The extension runs from the last dot anywhere in the path, so a dot in a folder name
            // yields a longer string that never matches ".gif".
            String ext = -1 != idx ? path.substring(idx).trim().toLowerCase() : "";

            // GIFs are decoded at full size, with no sampling or recompression.
            if ((-1 != idx) && (".gif".equals(ext)))
            {
                return BitmapFactory.decodeFile(path);
            }

            Bitmap bitmap = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true; // 防止读取图像到内存
            // This bounds-only pass returns no bitmap; it only fills opt.outWidth and
            // opt.outHeight for calculateInSampleSize.
            bitmap = BitmapFactory.decodeFile(path, opt);

            // 根据图片的原始大小计算采样率
            opt.inSampleSize = calculateInSampleSize(opt);
            UcsLog.d(TAG, "getCompressedBitmap() inSampleSize = " + opt.inSampleSize);
            // 设置想要的大小
            opt.inJustDecodeBounds = false; // 允许读取图像到内存
            // The second pass decodes the pixels, shrunk by the power-of-two factor chosen above.
            bitmap = BitmapFactory.decodeFile(path, opt);
            if (null == bitmap)
            {
                return null;
            }

            ByteArrayInputStream inputStream = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Round-trips the bitmap through JPEG at quality 50, which keeps its pixel size but
            // drops any transparency and adds compression artefacts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            Bitmap compressed = null;
            try
            {
                inputStream = new ByteArrayInputStream(baos.toByteArray());
                compressed = BitmapFactory.decodeStream(inputStream, null, null);
                // The sampled original is recycled only after the JPEG copy has decoded without
                // throwing; the caller receives the copy.
                bitmap.recycle(); // 回收原图
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // On an exception the method returns whatever was decoded so far, which may be
                // null.
                return compressed;
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            return compressed;
        }

        return null;
    }

    /**
     * 用于计算inSampleSize的值
     */
    public int calculateInSampleSize(BitmapFactory.Options opt)
    {
        UcsLog.d(TAG, "--ShowImageActivity calculateInSampleSize--");
        int screenWidth;
        int screenHeight;
        int originHeight;
        int originWidth;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Sizes are compared with the display's pixel size in its current orientation, so the same
        // image can get a different factor after rotation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        originHeight = opt.outHeight;
        originWidth = opt.outWidth;
        int inSampleSize = 1;
        UcsLog.d(TAG, "--ShowImageActivity screenWidth = " + screenWidth + "screenHeight = " + screenHeight
                + "originHeight = " + originHeight + "originWidth = " + originWidth);
        double ceil = 1;
        int issW = 1;
        int issH = 1;
        // A tall image may match the screen width exactly; the other comparisons are strict. An
        // image whose height exactly equals the screen height, or one that failed to decode
        // (outWidth -1), falls to the else branch and gets 1.
        if (originHeight > screenHeight && originWidth <= screenWidth)
        {
            // The quotient is integer division, so the base-2 log is taken of a whole number: for
            // a 1000x5000 image on a 1080x1920 screen, 5000/1920 = 2 and ceil = 1.
            ceil = Math.log(originHeight / screenHeight) / Math.log(2);
            // Takes the next power of two when the image divided by it would still exceed two
            // thirds of the screen: 5000*3/4 = 3750 is not above 2*1920 = 3840, so the factor
            // stays 2, while a 6000-high image gives 4500 > 3840 and gets 4.
            if ((originHeight * 3 / Math.pow(2, (int) (ceil) + 1) - 2 * screenHeight) > 0)
            {
                inSampleSize = (int) Math.pow(2, (int) (ceil) + 1);
            }
            else
            {
                inSampleSize = (int) Math.pow(2, (int) (ceil));
            }
            UcsLog.d(TAG, "originHeight > screenHeight && originWidth < screenWidth inSampleSize = " + inSampleSize);
        }
        else if (originHeight < screenHeight && originWidth > screenWidth)
        {
            // Same rule as above, applied along the width when only the width exceeds the screen.
            ceil = Math.log(originWidth / screenWidth) / Math.log(2);
            if ((originWidth * 3 / Math.pow(2, (int) (ceil) + 1) - 2 * screenWidth) > 0)
            {
                inSampleSize = (int) Math.pow(2, (int) (ceil) + 1);
            }
            else
            {
                inSampleSize = (int) Math.pow(2, (int) (ceil));
            }
            UcsLog.d(TAG, "originHeight < screenHeight && originWidth > screenWidth inSampleSize = " + inSampleSize);
        }
        else if (originHeight > screenHeight && originWidth > screenWidth)
        {
            ceil = Math.log(originWidth / screenWidth) / Math.log(2);
            if ((originWidth * 3 / Math.pow(2, (int) (ceil) + 1) - 2 * screenWidth) > 0)
            {
                issW = (int) Math.pow(2, (int) (ceil) + 1);
            }
            else
            {
                issW = (int) Math.pow(2, (int) (ceil));
            }

            ceil = Math.log(originHeight / screenHeight) / Math.log(2);
            if ((originHeight * 3 / Math.pow(2, (int) (ceil) + 1) - 2 * screenHeight) > 0)
            {
                issH = (int) Math.pow(2, (int) (ceil) + 1);
            }
            else
            {
                issH = (int) Math.pow(2, (int) (ceil));
            }

            // Both axes exceed the screen, so the larger per-axis factor wins and the stronger of
            // the two reductions is applied.
            inSampleSize = issW > issH ? issW : issH;

            UcsLog.d(TAG, "originHeight > screenHeight && originWidth > screenWidth inSampleSize = " + inSampleSize
                    + "issW = " + issW + "issH = " + issH);
        }
        else
        {
            inSampleSize = 1;
        }
        return inSampleSize;
    }
    
}
