package cn.com.talletia.lib.zm.view.adapter.interfaces;

/**
 * Adds date marker visibility, selection, attention and folder flags to the swipe helper queries.
 */
public interface SwipeInfoInterface extends SwipeHelperInterface {
    /**
     * 获取日期标题是否可见
     * @return 可见 | 不可见
     */
    boolean isWhetherDateMarkingLogo();

    /**
     * 获取是否条目选择中或者是全选中
     * @return 选中 | 没选中
     */
    boolean isWhetherSelectedLogo();

    /**
     * 判断邮件是否关注/星标
     * @return
     */
    boolean isAttention();

    /**
     * 判断邮件是否为文件夹
     * @return
     */
    boolean isFolder();

    void setWhetherSelectedLogo(boolean whetherSelectedLogo);
}
