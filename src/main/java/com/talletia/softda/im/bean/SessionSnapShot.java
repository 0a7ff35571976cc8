/*
 * Snapshot of one chat session for the session list: its URI, the last message's fields, unread
 * counts, names, search data and SDK-supplied times. Several getters derive their field from other
 * fields on first use and cache it, so later changes to the source fields may not show. compareTo
 * orders sessions in ascending order using chat-box membership, pinned state from
 * PsModuleDatacache, pin time and show time, so later and pinned sessions sort toward the end.
 * getFormatSearchContent builds a shortened search preview that starts near the earliest keyword
 * hit.
 */
package com.talletia.softda.im.bean;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.GroupSimpleBean;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SessionSnapShot implements Serializable,Comparable<SessionSnapShot>
{
	private static final long serialVersionUID = 1L;
    private static final String TAG = "SessionSnapShot";

	public static final String ID = "id";
	public static final String SESSIONURI= "sessionUri";
	public static final String CONTENT = "content";
	public static final String TIME = "time";
	public static final String UNREADCOUNT = "unReadCount";
	public static final String SESSIONTYPE = "sessionType";
	public static final String DISPLAYNAME = "displayName";
	public static final String TYPE="type";
	public static final String USERURI = "userUri";
	public static final String EXT1 = "ext1";
	public static final String EXT2 = "ext2";
	public static final String EXT3 = "ext3";
	public static final String MESSAGETYPE = "messageType";
	public static final String MSGID = "msgId";
	public static final String SENDURI = "sendUri";
	public static final String SEARCH_RECORD_COUNT = "searchRecordCount";
	public static final String FIRST_MSG_ID = "firstMsgId";
	public static final String ISFINDME = "isFindMe";
	public static final String PUBCC_UNREADCOUNT = "unreadcnt";
	public static final String SEND_FAILED_FLAG = "SEND_FAILED_FLAG"; //发送失败的标志
	public static final String ISMARKUNREAD = "isMarkUnread";
	public static final String LASTUNREADTIME = "lastUnreadTime";
	public static final String SHOW_TIME = "showTime";
	public static final String STICK_SETTING_MSG = "STICK"; //置顶会话标志

	/**
	 * Cached result of parsing sdkTime; 0 means it has not been derived yet.
	 */
	private long showTime;

	public int id;
	public String sessionUri;
	public String userUri;
	public String content;
	private String time;
	public int unReadCount = 0;
	public int sessionType;
	public String ext1;
	public String ext2;
	public String ext3;
	public int messageType = 0;
	public String msgId;
	public int type;
	public String senderUri;
	private int sendFailedFlag;
	public String searchDisplayName;
	public String searchFormatContent;
	public String displayName;
	public GroupSimpleBean chatRoom;
	public LinkMessageContent linkMessageContent;
	public int searchRecordCount;
	public int firstMsgId;
	public int groupType;
	public boolean isSearchShowMore;
	public int isFindMe = 0;
	/**
	 * Pin time read from PsModuleDatacache by getStickSession; null when the session is not
	 * pinned.
	 */
	private Long stickValue;

	public int sdkMsgType;
	public String sdkTime;
	public String sdkLastMsgReadTime;
	public int sdkChatRoomAttribute;
	public PubAccount pubAccount;
	public String lastNotSendmsg;

	public void setSendFailedFlag(int sendFailedFlag)
	{
		this.sendFailedFlag = sendFailedFlag;
	}

	public int getSendFailedFlag()
	{
		return sendFailedFlag;
	}

	public boolean isMsgRecall;
	public ImMessage firstMessage;
	/**
	 * Built once from firstMsgId, content, messageType and senderUri. Later changes to those
	 * fields do not reach the cached ImMessage.
	 */
	public ImMessage getFirstMessage(){
		if(firstMessage == null){
			firstMessage = new ImMessage();
            firstMessage.mid = firstMsgId;
            firstMessage.content = content;
            firstMessage.messageType = messageType;
            firstMessage.senderUri = senderUri;
		}
		return firstMessage;
	}

    /**
     * The result is cached once a pass completes, so later calls ignore new arguments. A name
     * shorter than 18 characters, or no keywords, comes back unchanged and uncached. A keyword hit
     * before index 18 returns the whole name. Otherwise the earliest hit p (at least 18) starts
     * the text at p - 7 behind a "..." prefix, and the result is cut to 50 characters. Example: a
     * 60-character name with its first hit at 30 gives "..." plus characters 23 onward, 3 + 37 =
     * 40 characters. With no hit at all, the full name is kept and cut to 50.
     */
    public String getFormatSearchContent(String searchDisplayName,String[] keyWords) {
		if(TextUtils.isEmpty( searchFormatContent)){
			if (searchDisplayName !=null && searchDisplayName.length() >=18 && keyWords != null && keyWords.length > 0) {
				this.searchFormatContent = searchDisplayName;
				int minPos = -1;
				for (String target : keyWords) {
				    int pos =searchDisplayName.indexOf(target) ;
					if(pos >=0){
						if(pos<18){
							//在前18个字符就找到了，不需要加"..."
							return searchDisplayName;
						}else{
							if(minPos ==-1 || pos < minPos){
								minPos =pos;
							}
						}
					}
				}

				// 搜索关键字显示在中间前
				if (minPos>0){
					int start = (minPos-7)<0?0:(minPos-7);
					searchFormatContent = "..." + searchDisplayName.substring(start);
				}
				//内容超过50个字符时截断
				if(!TextUtils.isEmpty(searchFormatContent) && searchFormatContent.length() >50 ){
				    searchFormatContent = searchFormatContent.substring(0,50);
                }
			} else {
				return searchDisplayName;
			}
			
		}
		return searchFormatContent ;
	}

	/**
	 * Key per account and session; when the URI is empty, the key ends at the separator.
	 */
	private String getKey(){
		if(!SystemUtil.isEmpty(sessionUri)){
			return MainService.getCurrentAccount()+ "#SESSION#"+sessionUri;
		}else{
			return MainService.getCurrentAccount()+ "#SESSION#";
		}
	}

    public boolean isSnapChatMsg(){
        return messageType == 26
                || messageType == 27
                || messageType == 28;
    }

	HashMap<String, ChatTopMsg> chatTopMsgMap;
	ArrayList<String> validTopMsgList;

	/**
	 * A session whose chat type is 1 uses the group module's name, then title, then the generic
	 * group-chat string. Type 0 uses a locale name lookup, falling back to the unknown string. Any
	 * other type gives an empty string.
	 */
	public String getSessionName(Context context)
	{
		int partyType = ImMessage.getChatType(sessionUri);
		String name = "";
		if (partyType == 1) {
			name = context.getString(R.string.str_group_chat_title);
			String groupName = GroupModuleNameUtil.getName(sessionUri);
			if (TextUtils.isEmpty(groupName)) {
				groupName = title;
			}
			if (!TextUtils.isEmpty(groupName)) {
				name = groupName;
			}
		} else if (partyType == 0) {
			name = SystemUtil.searchLocaleName("", sessionUri);
			if (TextUtils.isEmpty(name)) {
				name = context.getString(R.string.unkonw);
			}
		}
		return name;
	}


    private Long lastUnreadTime = 0L;

	public String title;//中文名
	public String titleEn;//英文名

    /**
     * Chooses title or titleEn by MainService's locale check. The other field is not used as a
     * fallback when the chosen one is empty.
     */
    public String getTitle() {
        return MainService.isShowCNNameByLocaleAndVersionType() ? title : titleEn ;
    }

    public int findMeTotal=0;
    public long imgAudiofileSize;
    public long getImgAudiofileSize() {
        return imgAudiofileSize;
    }

    public void setImgAudiofileSize(long imgAudiofileSize) {
        this.imgAudiofileSize = imgAudiofileSize;
    }
    public int msgDirection;

	/**
	 * Only the value 1 in isMarkUnread has an effect, and then the real unReadCount is hidden.
	 */
	public int getShowUnreadNum(){
		// 标记为未读时显示1
		if(1 == isMarkUnread){
			return 1;
        }
		return unReadCount;
    }

	/**
	 * Reloads the pin time from PsModuleDatacache on every call and overwrites stickValue, so a
	 * value stored by setStickSession is replaced. An unpinned session, or a null pin time, yields
	 * 0.
	 */
	public long getStickSession(){
		long value = 0 ;
		this.stickValue = null;

		if(PsModuleDatacache.isTop(sessionUri)){
			this.stickValue = PsModuleDatacache.getTopTime(sessionUri);
		}else{
			this.stickValue = null;
		}

		if (null != stickValue){
			value = stickValue;
		}
		return value;
	}

	public void setStickSession(long value)
	{
		stickValue = value;
	}

	/**
	 * A positive result places this after oth. When both sessions are in the chat-box list, only
	 * show time counts. Otherwise a pinned session sorts after an unpinned one. Two pinned
	 * sessions compare by pin time when both show times are 0, and by show time otherwise. Two
	 * unpinned sessions compare by show time. Example: pinned A with show time 5 against unpinned
	 * B with show time 9 gives 1, so A follows B. Any exception is logged with both times, and the
	 * method returns 0.
	 */
	@Override
	public int compareTo(SessionSnapShot oth) {

		int result = 0;
		boolean isTop1 = false;
		boolean isTop2 = false;
		boolean isChatBox1 = false;
		boolean isChatBox2 = false;
		List<String> chatBox = MessageHelper.getChatBoxList();
		isTop1 = PsModuleDatacache.topSet != null && PsModuleDatacache.topSet.contains(this.sessionUri);
		isTop2 = PsModuleDatacache.topSet != null && PsModuleDatacache.topSet.contains(oth.sessionUri);
		isChatBox1 = chatBox!=null&&chatBox.contains(this.sessionUri);
		isChatBox2 = chatBox!=null&&chatBox.contains(oth.sessionUri);
		try{
			//在收藏夹的也按照会话时间排列
			if (isChatBox1 && isChatBox2){
				if(this.getShowTime() == oth.getShowTime()){
					result = 0;
				}else if (this.getShowTime() > oth.getShowTime()){
					result = 1;
				}else{
					result = -1;
				}
			}else{
				if (isTop1 && isTop2)
				{
					//两个都置顶的时候，都没有会话时间则按置顶时间排列，否则按会话时间排列
					if (this.getShowTime() == 0 && oth.getShowTime() == 0) {
						long topTime1 = this.getStickSession();
						long topTime2 = oth.getStickSession();
						if(topTime1 == topTime2){
							result = 0;
						} else if (topTime1> topTime2) {
							result = 1;
						} else {
							result = -1;
						}
					}else{
						if(this.getShowTime() == oth.getShowTime()){
							result = 0;
						}else if (this.getShowTime() > oth.getShowTime()){
							result = 1;
						}else{
							result = -1;
						}
					}
				}else if (isTop1 && !isTop2){
					result = 1;
				}else if (!isTop1 && isTop2){
					result = -1;
				}else{
					//最后看最后一条信息的消息时间

					if(this.getShowTime() == oth.getShowTime()){
						result = 0;
					}else if (this.getShowTime() > oth.getShowTime()){
						result = 1;
					}else{
						result = -1;
					}
				}
			}
		}catch (Exception e){
			UcsLog.e(TAG, "compareTo is Error !  this.time:"+this.getTime() + " oth.time: "+oth.getTime()
					+" isTop1: "+isTop1+" isTop2: "+isTop2+" e:"+e.toString());
			result = 0;
		}
		return result;
	}

	@Override
	public String toString() {
		// Prints only the length of content, passes displayName through
		// StringUtils.shieldWithStar, and uses Locale.US so the %d digits are ASCII.
		return String.format(Locale.US,
				"SessionSnapShot{id:%d,sessionUri:%s,userUri:%s,content.length:%d,time:%s,showTime:%d,unReadCount:%d," +
						"sessionType:%d,ext1:%s,ext2:%s,ext3：%s,messageType:%d,msgId:%s,type:%d,senderUri:%s,displayName:" +
						"%s,searchRecordCount:%d,firstMsgId:%d,isFindMe:%d,searchDisplayName:%s,lastUnreadTime:%d," +
						"isMarkUnread:%d}",
				id, sessionUri,userUri, (content != null  ? content.length() : 0), getTime(), getShowTime(),unReadCount,
				sessionType,ext1,ext2, ext3, messageType,msgId,type,
				senderUri, StringUtils.shieldWithStar(displayName), searchRecordCount, firstMsgId, isFindMe,searchDisplayName,
				getLastUnreadTime(), isMarkUnread);
	}
	public void setSessionUri(String sessionUri)
	{
		this.sessionUri = sessionUri;
	}

	public String getSessionUri()
	{
		return this.sessionUri;
	}
	
	public boolean isSubscribePubAccMsg(){
		// 订阅号属性位
		return (sdkChatRoomAttribute & 8) != 0;

	}

	public void setSdkChatRoomAttribute(int sdkChatRoomAttribute){
		this.sdkChatRoomAttribute = sdkChatRoomAttribute;
	}

	/**
	 * Parses sdkLastMsgReadTime only while the stored value is null or 0. A result of 0 is
	 * therefore recomputed on the next call, and a nonzero value set earlier is kept.
	 */
	public Long getLastUnreadTime() {
        if(lastUnreadTime == null || lastUnreadTime == 0){
            lastUnreadTime = !TextUtils.isEmpty(sdkLastMsgReadTime) ? Msg.gmtConvertLong(sdkLastMsgReadTime) : 0L;
        }

		return lastUnreadTime;
	}

	public void setLastUnreadTime(Long lastUnreadTime) {
		this.lastUnreadTime = lastUnreadTime;
	}

	/**
	 * Derived from sdkTime only while the cached value is 0. An empty sdkTime leaves 0, so parsing
	 * is retried on each call, and a later change to sdkTime has no effect once a nonzero time is
	 * cached.
	 */
	public long getShowTime() {
        if(showTime == 0){
            showTime = !TextUtils.isEmpty(sdkTime) ? Msg.gmtConvertLong(sdkTime):0;
        }
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

    /**
     * Falls back to the show time as decimal text, so 1500 becomes "1500". Once set, the text is
     * not recomputed.
     */
    public String getTime() {
		if(TextUtils.isEmpty(time)){
			time = String.valueOf(getShowTime());
		}
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

	/**
	 * Flag read by getShowUnreadNum and printed by toString.
	 */
	public int isMarkUnread = 0;
}
