/*
 * Draws the image view's drawable as a circle inside the view's smaller side, optionally ringed by
 * a border. init puts the view on a software layer and builds the paints through postStyleChanged,
 * and onMeasure records the square size and radius that render uses on every draw. render scales
 * the drawable to a square, masks it with SRC_IN into a round bitmap, draws that inset by the
 * border width and then strokes the border circle. setImageDrawable also calls
 * checkAndSetDrawableBitmap, which keeps a bitmap copy of the drawable and a matrix scaled to the
 * measured size.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import cn.com.talletia.app.base.widget.BaseViewRender;

public class RoundRectImageViewRender extends BaseViewRender<RoundRectViewStyle,RoundRectImageView> {
    protected RoundRectViewStyle mViewStyle;
    protected Paint mPaint;
    protected Paint mBorderPaint;
    protected Matrix matrix;
    protected Bitmap src;

    /**
     * Set in onMeasure: mSize is the smaller of width and height, and mRadius is half of mSize.
     * Both stay 0 until the first measure.
     */
    protected int mWidth;
    protected int mHeight;
    protected int mSize;
    protected int mRadius;

    protected Bitmap mBitmap;
    protected Canvas mCanvas;

    @Override
    public void render(Canvas canvas,RoundRectImageView imageView) {
        Drawable drawable = imageView.getDrawable();

        if (null!=drawable){
            /**
             * 不调用super.onDraw，先铺白底，再自行绘制圆形图像
             */
            canvas.drawColor(Color.WHITE);
            // Example: mSize 100 and border 4 give a 92-pixel image drawn at 4..96. The border
            // circle has radius 48 around (50,50), so its 4-pixel stroke spans 46 to 50 from the
            // center and meets the view edge.
            int borderWidth = (int) mViewStyle.mBorderWidth;
            int radius = mRadius - borderWidth/2;
            int size = mSize - borderWidth*2;

            /**根据宽高，初始化绘制图像大小**/
            Bitmap bitmap = drawableToBitmap(drawable,size,size);

            /**按SRC_IN渲染方式，渲染圆形图像**/
            Bitmap output = getRoundBitmap(bitmap,size,Math.min(bitmap.getWidth(),bitmap.getHeight()));
            Rect src = new Rect(0,0,output.getWidth(),output.getHeight());
            Rect dst = new Rect(borderWidth,borderWidth,mSize - borderWidth,mSize - borderWidth);

            /**绘制图像**/
            mPaint.reset();
            canvas.drawBitmap(output, src,dst, mPaint);
            if (borderWidth > 0){
                canvas.drawCircle(mRadius , mRadius , radius , mBorderPaint);
            }
        }
    }
    /**提供一个方法可以拿到Drawable对应的Bitmap**/
    public static Bitmap drawableToBitmap(Drawable drawable,int width,int height) {

        /**OPAQUE表示透明度,OPAQUE是不透明**/
        Bitmap bitmap = Bitmap.createBitmap(width,height,
                drawable.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A white rounded rectangle is drawn first as a mask. SRC_IN then keeps the scaled bitmap's
     * pixels only where the mask is opaque and leaves the rest transparent. The mode stays set on
     * mPaint afterwards.
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int width, int radius) {
        Bitmap output = Bitmap.createBitmap(width,width,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect r = new Rect(0, 0, width, width);
        final RectF rectF = new RectF(rect);

        mPaint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so pixels outside the mask stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, radius, radius, mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, r, mPaint);
        return output;
    }

    @Override
    public void postStyleChanged() {
        super.postStyleChanged();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mViewStyle.mBorderColor);
        mBorderPaint.setStrokeWidth(mViewStyle.mBorderWidth);
    }

    @Override
    public void init(RoundRectImageView view, RoundRectViewStyle style) {
        // The style is stored before postStyleChanged because that method reads the border values
        // from it.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        this.mViewStyle = style;
        postStyleChanged();
    }

    @Override
    public void onMeasure(RoundRectImageView view,int widthMeasureSpec,int heightMeasureSpec) {
        mWidth = view.getMeasuredWidth();
        mHeight = view.getMeasuredHeight();
        mSize = Math.min(mWidth,mHeight);
        mRadius = mSize / 2;
        // A new bitmap and canvas of the full measured size are allocated on every measure pass.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
    }

    public void onImageDrawable(Drawable drawable){
        checkAndSetDrawableBitmap(drawable);
    }

    /**
     * Returns false for a null drawable or one without a positive intrinsic size, such as a plain
     * color, and then leaves src and matrix unchanged. Otherwise it recycles the previous copy,
     * draws the drawable into a new one, and builds a matrix that scales the longer side to mSize.
     * Example: mSize 100 and a 200x50 drawable give scale 0.5 about (50,50), then a shift of (-25,
     * 12.5).
     */
    protected boolean checkAndSetDrawableBitmap(Drawable drawable){
        if (null == drawable){return false;}
        int w =drawable.getIntrinsicWidth();
        int h =drawable.getIntrinsicHeight();
        if (w>0 && h>0){
            if (null!=src && !src.isRecycled()){src.recycle();}
            src = Bitmap.createBitmap(w,h,drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(src);
            drawable.setBounds(0,0,w,h);
            drawable.draw(canvas);

            matrix = new Matrix();
            // The scale is 0 when this runs before the first measure, because mSize is still 0.
            float scale = mSize * 1f / Math.max(src.getHeight(),src.getWidth());
            // Upscaling pivots on the drawable's center and logs the sizes; downscaling pivots on
            // the view's center.
            if (scale > 1f){
                matrix.postScale(scale,scale,src.getWidth()/2,src.getHeight()/2);
                matrix.postTranslate((mSize - src.getWidth())/2 * scale,(mSize - src.getHeight())/2 * scale);
                Log.w("Render","render: "+(src.getWidth()-mWidth)/2+" x "+(src.getHeight()-mHeight)/2+" = "+scale+"("+src.getHeight()+" x "+ src.getWidth()+")");
            }else {
                matrix.postScale(scale,scale,mRadius,mRadius);
                matrix.postTranslate((mSize - src.getWidth())/2 * scale,(mSize - src.getHeight())/2 * scale);
            }
            return true;
        }
        return false;
    }

}
