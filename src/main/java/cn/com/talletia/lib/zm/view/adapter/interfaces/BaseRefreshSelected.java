/*
 * Callback a subclass implements to redraw the selection marks on list items.
 */
package cn.com.talletia.lib.zm.view.adapter.interfaces;

/**
 *  功 能：刷新列表项勾选效果
 *  <p>
 */

public abstract class BaseRefreshSelected {
    public abstract void refreshSelected();
}
