package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.view.View;

import androidx.annotation.DrawableRes;

/**
 * <li/>Description: 工具栏初始化相关接口
 */
public interface ICalToolBarInit {

    /**
     * 左键资源id
     */
    @DrawableRes int toolBarLeftResId();

    /**
     * 左键点击事件
     */
    View.OnClickListener toolBarLeftListener();
}
