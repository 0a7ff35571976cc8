/*
 * PopupWindow subclass that adjusts drop-down placement by Android version and can size itself to
 * the space under its anchor. On API levels above N it sets the height to the screen height minus
 * the anchor's visible bottom and the y offset. On N exactly it positions the window with absolute
 * screen coordinates instead, and older versions keep the stock behaviour. A subclass can have the
 * content view wrapped by a proxy by overriding viewProxyer to return true.
 */
package cn.com.talletia.lib.zm.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.talletia.app.base.commonutils.soft.ViewsHelper;
import cn.com.talletia.app.base.proxy.ViewsProxyer;

/**
 *@类功能描述：封装，主要处理一些常规定制
 */


public class FixNPopWindow extends PopupWindow
{
    /**
     * Name of the concrete subclass, passed to the proxy listener when one is attached.
     */
    protected final String TAG  = this.getClass().getSimpleName();
    public FixNPopWindow(Context context){
        super(context);
    }
    
    public FixNPopWindow(Context context,AttributeSet attrs){
        super(context,attrs);
    }
    
    public FixNPopWindow(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }
    
    public FixNPopWindow(View contentView,int width,int height){
        super(contentView,width,height);
    }
    
    @Override
    public void setContentView(View contentView)
    {
        super.setContentView(contentView);
        // Checked after the content is set, so the proxy wraps the view that is actually shown;
        // the default returns false.
        if (viewProxyer()) {
            new ViewsProxyer(this,contentView,ViewsProxyer.userActionListner(TAG));
        };
    }
    
    /**
     * Read only by the offset overload of showAsDropDown on API levels above N.
     */
    private boolean showHasSoftManager = false;
    /** 
     * 
     * @param showHasSoftManager 显示，是否考虑键盘x
     * @return 当前PopWindow
     * @功能描述: 显示PopWindow时，是否考虑键盘IM的遮挡
     * 考虑的话，会自动计算高度
     */
    public FixNPopWindow setShowHasSoftManager(boolean showHasSoftManager){
        this.showHasSoftManager = showHasSoftManager;
        return this;
    }
    
    protected boolean viewProxyer(){
        return false;
    }
    @Override
    public void showAsDropDown(View anchor)
    {
        // From N on, the call is routed to the offset overload so its version-specific placement
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showAsDropDown(anchor,0,0);
        }else{
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // This also sets the window height, whether or not showHasSoftManager is on.
            final int hMeasure = resetMeasureHeight(anchor, xoff, yoff);
            // Example: screen height 1920, anchor visible bottom 600 and yoff 10 give a height of
            // 1310; with the flag on, the y offset passed becomes 10 + 1310 + the anchor height.
            super.showAsDropDown(anchor,xoff,showHasSoftManager?yoff+hMeasure+anchor.getHeight():yoff);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            int[] loly = new int[2];
            anchor.getLocationOnScreen(loly);
            // Places the window just below the anchor: an anchor top of 300, height 50 and yoff 0
            // give y 350.
            showAtLocation(anchor,Gravity.NO_GRAVITY,xoff,loly[1]+yoff+anchor.getHeight());
        }else{
            super.showAsDropDown(anchor,xoff,yoff);
        }
    }

    private int resetMeasureHeight(View anchor) {
        return resetMeasureHeight(anchor, 0, 0);
    }

    private int resetMeasureHeight(View anchor, int x, int y) {
        View rootView = anchor;

        Rect visibleFrame = new Rect();
        rootView.getGlobalVisibleRect(visibleFrame);

        // The space from the anchor's visible bottom to the screen bottom, reduced by the y
        // offset.
        int measureH = ViewsHelper.getScreenHeight(anchor.getContext()) - visibleFrame.bottom-y;
        setHeight(measureH);
        return measureH;
    }
}
