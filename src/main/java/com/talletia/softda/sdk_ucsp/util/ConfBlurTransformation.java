/*
 * Glide transformation that scales a bitmap down, blurs it, and lays a faint white fill over it.
 * transform draws the source into a pooled ARGB_8888 bitmap at 1/sampling size, blurs it with
 * RenderScript, and falls back to FastBlur on a RenderScript error or below API 18. It then paints
 * a white rectangle with the configured alpha and hands the result back wrapped with the pool. The
 * constructors differ only in which values they default: radius 25, sampling 1, alpha 5, and
 * Glide's pool for the context.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.talletia.softda.util.UcsLog;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class ConfBlurTransformation implements Transformation<Bitmap> {
    private static final String TAG = "ConfBlurTransformation";

    private BitmapPool mBitmapPool;
    private Context mContext;
    private int mRadius;
    private int mSampling;

    /**
     * A radius of 25 matches the largest radius RenderScript's blur accepts.
     */
    private static int MAX_RADIUS = 25;
    private static int DEFAULT_DOWN_SAMPLING = 1;

    private static int DEFAULT_ALPHA = 5;
    private int alpha = DEFAULT_ALPHA;

    public ConfBlurTransformation(Context context, BitmapPool pool, int radius, int sampling, int alpha) {
        mContext = context.getApplicationContext();
        mBitmapPool = pool;
        mRadius = radius;
        mSampling = sampling;
        this.alpha = alpha;
    }

    public ConfBlurTransformation(Context context) {
        this(context, GlideUtils.INSTANCE.getBitmapPool(context), MAX_RADIUS, DEFAULT_DOWN_SAMPLING, DEFAULT_ALPHA);
    }

    public ConfBlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, MAX_RADIUS, DEFAULT_DOWN_SAMPLING, DEFAULT_ALPHA);
    }

    public ConfBlurTransformation(Context context, BitmapPool pool, int radius) {
        this(context, pool, radius, DEFAULT_DOWN_SAMPLING, DEFAULT_ALPHA);
    }

    public ConfBlurTransformation(Context context, int radius) {
        this(context, GlideUtils.INSTANCE.getBitmapPool(context), radius, DEFAULT_DOWN_SAMPLING, DEFAULT_ALPHA);
    }

    public ConfBlurTransformation(Context context, int radius, int sampling, int alpha) {
        this(context, GlideUtils.INSTANCE.getBitmapPool(context), radius, sampling, alpha);
    }

    /**
     * The text encodes radius, sampling and alpha, so transformations with different settings get
     * different ids.
     */
    public String getId() {
        return "ConfBlurTransformation(radius=" + mRadius + ", sampling=" + mSampling + ", alpha=" + alpha + ")";
    }

    @Override
    public void updateDiskCacheKey(@androidx.annotation.NonNull MessageDigest messageDigest) {

    }

    @androidx.annotation.NonNull
    @Override
    public Resource<Bitmap> transform(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width = source.getWidth();
        int height = source.getHeight();

        // Integer division: a 400x300 source with sampling 2 gives 200x150. A sampling of 0 would
        // throw an ArithmeticException here.
        int scaledWidth = width / mSampling;
        int scaledHeight = height / mSampling;

        Bitmap bitmap = mBitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } else {
            // The pool can hand back a recycled bitmap, which cannot be drawn on, so a fresh one
            // is created instead.
            if (bitmap.isRecycled()) {
                UcsLog.d(TAG, "transform bitmap isRecycled:" + bitmap);
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

            }
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the full-size source, drawn at the origin, fill
        // the smaller bitmap exactly.
        canvas.scale(1 / (float) mSampling, 1 / (float) mSampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RSBlur.blur(mContext, bitmap, mRadius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, mRadius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, mRadius, true);
        }

        Paint alphaPaint = new Paint();
        alphaPaint.setColor(Color.WHITE);
        // The alpha runs from 0 to 255, so the default of 5 gives a white overlay of about 2%
        // opacity.
        alphaPaint.setAlpha(alpha);
        alphaPaint.setStyle(Paint.Style.FILL);
        // Uses the unscaled width and height because the canvas is still scaled by 1/sampling.
        RectF blurRect = new RectF(0, 0, width, height);
        canvas.drawRect(blurRect, alphaPaint);

        // Wrapping the bitmap with the pool lets Glide return it to the pool once the resource is
        // released.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }
}
