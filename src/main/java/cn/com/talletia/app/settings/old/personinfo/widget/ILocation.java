/*
 * The contract through which IndexBar and SuspensionDecoration read each item's group title.
 */
package cn.com.talletia.app.settings.old.personinfo.widget;

/**
 * 可按索引分组显示的地点
 */
public interface ILocation {

    /**
     * 索引栏与分组标题所用的标题
     */
    String getIndexTitle();

    String getDisplayName();
}
