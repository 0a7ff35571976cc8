/*
 * Value object for a calendar event whose getters never return null for title, content or type: an
 * empty title or content reads as "", and a missing type falls back to EventType.REMINED.
 * Participants are stored as a JSON string and converted to and from a contact list on every get
 * and set.
 */
package cn.com.talletia.lib.zm.module.calendar;

import android.text.TextUtils;

import cn.com.talletia.android.app.common.vo.BaseVO;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EventInfo extends BaseVO {

	private static final long serialVersionUID = -6299208066447064716L;

	private String eventTitle; // 事件标题
	private String eventContent; // 事件内容
	private String eventParticipant; // 事件参与人
	private String eventType; // 事件类型

	public String getEventTitle() {
		if (TextUtils.isEmpty(eventTitle)) {
			return "";
		}
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getEventContent() {
		if (TextUtils.isEmpty(eventContent)) {
			return "";
		}
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}

	public List<T_ZM_ContactInfo> getEventParticipant() {
		List<T_ZM_ContactInfo> participant = new ArrayList<T_ZM_ContactInfo>();
		if (BaseOperationUtil.objectValueIsNotEmpty(eventParticipant)) {
			try {
				// Parsed afresh on each call, so edits to the returned list are kept only if
				// passed back through setEventParticipant; if parsing throws, the empty list
				// created above is returned.
				participant = JsonUtil.fromJson(eventParticipant, new TypeToken<List<T_ZM_ContactInfo>>() {
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return participant;
	}

	public void setEventParticipant(List<T_ZM_ContactInfo> eventParticipant) {
		this.eventParticipant = JsonUtil.toJson(eventParticipant);
	}

	public String getEventType() {
		if (TextUtils.isEmpty(eventType)) {
			return EventType.REMINED.toString();
		}
		return eventType;
	}

	/**
	 * A null type is ignored, so the previously stored type stays.
	 */
	public void setEventType(EventType eventType) {
		if(eventType!=null){
			this.eventType = eventType.toString();
		}
	}

}
