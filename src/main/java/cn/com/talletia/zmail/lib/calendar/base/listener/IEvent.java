/*
 * Event contract giving identity, title, type, unique and ordering values, plus comparison, status
 * matching and invite status updates.
 */
package cn.com.talletia.zmail.lib.calendar.base.listener;

public interface IEvent{
	public String getID();

	public String getTitle();

	public String getType();

	/**
	 * 返回事件的唯一值
     */
	public String getUniqueValue();

	public String getOrderTimeValue();

	public int compareEvent(IEvent obj);

	public boolean isEqualsStatus(IEvent event);

	public void updateInviteStatus(String status);
}
