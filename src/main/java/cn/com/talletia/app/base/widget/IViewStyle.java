/*
 * Contract for a view style that reads its values from layout attributes and can hold a link to
 * its renderer. Both sides may register with each other, per the renderer type it names.
 */
package cn.com.talletia.app.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public interface IViewStyle<Render extends IViewRender> {

    /**
     * 分析 参数属性
     */
    void analysisAttrs(Context context, AttributeSet attrs, TypedArray typedArray);

    /**
     * 与worker进行双向注册，如果需要
     */
    void register(Render worker);

}
