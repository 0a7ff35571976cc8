/*
 * Image view that hands its drawing to a pluggable render object, which takes its values from a
 * style object. Both classes are named in XML attributes, with the round-rect defaults used as a
 * fallback. The constructor parses the style, links it to the render and initialises the render.
 * After that, measuring, drawable changes and drawing are forwarded to the render, which can call
 * superDraw to get the stock image drawing.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.lib.R;

/**
 * 这是一个可以设置边框的圆角矩形ImageView
 */
public class RoundRectImageView extends AppCompatImageView {
    private RoundRectImageViewRender mViewRender;
    private RoundRectViewStyle mViewStyle;

    /**
     * 获取显示风格
     * @return 显示风格
     */
    public RoundRectViewStyle getStyle() {
        return mViewStyle;
    }

    /**
     * 获取视图渲染器
     * @return 视图渲染器
     */
    public RoundRectImageViewRender getRender(){
        return mViewRender;
    }

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters here. The style reads the typed array before it is recycled, and register
        // and init come after parsing so that the render builds its paints from the parsed border
        // values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectView);
        mViewRender = ObjectUtil.newInstance(typedArray.getString(R.styleable.RoundRectView_rrt_render));
        mViewStyle = ObjectUtil.newInstance(typedArray.getString(R.styleable.RoundRectView_rrt_style));
        // Falls back to the defaults when the attribute is absent or yields no instance.
        if (mViewRender == null){
            mViewRender = new RoundRectImageViewRender();
        }
        if (mViewStyle == null){
            mViewStyle = new RoundRectViewStyle();
        }
        mViewStyle.analysisAttrs(context,attrs,typedArray);
        typedArray.recycle();
        mViewStyle.register(mViewRender);
        mViewRender.init(this,mViewStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The render is called after super.onMeasure because it reads getMeasuredWidth and
        // getMeasuredHeight.
        if (null!=mViewRender){
            mViewRender.onMeasure(this,widthMeasureSpec,heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView super constructor can set a drawable from XML before mViewRender is
        // assigned, hence the null check.
        if (null!=mViewRender){
            mViewRender.onImageDrawable(drawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called here, so the render alone decides what appears.
        if (null!=mViewRender){
            mViewRender.render(canvas,this);
        }
    }
    /**
     * Gives renders access to the stock ImageView drawing; the lint suppression covers the direct
     * onDraw call.
     */
    @SuppressLint("WrongCall")
    protected void superDraw(Canvas canvas){
        super.onDraw(canvas);
    }
}
