/*
 * Receives click and edit events from phone cards. The card-specific callbacks pass the card and
 * its uuid, so the handler can tell which card raised the event.
 */
package cn.com.talletia.app.settings.old.personinfo.adapter;

public interface IPhoneCardClickListener<T> {

    /**
     * 内容区域的通用点击事件
     */
    void commonClick();
    /**
     * 添加新UI
     */
    void add();
    /**
     * 国家号码区域的编辑事件
     */
    void country(T card, int uuid);
    /**
     * 内容区域的编辑事件
     */
    void contentEdit();
    /**
     * 删除按钮事件
     */
    void del(T card, int uuid);

    /**
     * 市话区域的编辑事件
     */
    void inLine(T card, int uuid);

    /**
     * 呼叫站点的编辑事件
     */
    void location(T card, int uuid);
}
