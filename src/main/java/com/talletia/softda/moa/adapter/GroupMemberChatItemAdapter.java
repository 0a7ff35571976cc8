/*
 * Turns a list of ImMessage records into list rows, each showing a portrait, the sender's name,
 * the message time and a one-line text summary of the message. The constructor keeps the caller's
 * list as passed rather than copying it, so changes to that list show once the adapter is
 * notified. Call init before rows are drawn, because getView reads senderName and groupName from
 * the fields it sets. getView picks the summary by messageType. Link messages of type 22 are
 * handed to initContentValueOfPubAccLinkMsg, which picks a wording from the link's account id, app
 * type and message id, and every summary is passed through FaceParser before it is set on the row.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

public class GroupMemberChatItemAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read directly by getCount and getView, so it must not be swapped or changed without
     * notifying the adapter.
     */
    private List<ImMessage> mList;
    private static String TAG = "GroupMemberChatItemAdapter";
    
    private String groupUri;
    /**
     * senderName is the name on every row and fills received name-card summaries; groupName only
     * fills summaries of messages whose type is 1.
     */
    private String senderUri;
    private String senderName;
    private String groupName;

    public GroupMemberChatItemAdapter(Context context, List<ImMessage> list)
    {
        mContext = context;
        mList = list;
        
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Must run before the list is drawn, because getView takes every row's name label from
     * senderName here rather than from each message, so all rows show the same name.
     */
    public void init(String groupUri,String senderUri,String senderName,String groupName)
    {
        this.groupUri = groupUri;
        this.senderUri = senderUri;
        this.senderName = senderName;
        this.groupName = groupName;
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when messages are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        ViewHolder holder;
        // View-holder recycling: a new row is inflated and its child views are looked up once,
        // then stored in the row's tag so a recycled convertView skips the findViewById calls.
        if (convertView == null)
        {
            // attachToRoot is false so the parent's layout params apply without the row being
            // added to the parent here; the ListView adds it itself.
            itemView = mInflater.inflate(R.layout.group_member_chat_item, parent, false);
            holder = new ViewHolder();
            
            holder.mMainLayout = (RelativeLayout)itemView.findViewById(R.id.mainlayout);
            holder.mHeader = (ImageView)itemView.findViewById(R.id.iv_header);
            holder.mChatNameTextView = (TextView)itemView.findViewById(R.id.tv_name);
            holder.mChatContentTextView = (TextView)itemView.findViewById(R.id.tv_content);
            holder.mTimeTextView = (TextView)itemView.findViewById(R.id.tv_time);

            itemView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        } 
        
        ImMessage data = mList.get(position);
        // A null entry returns the row as inflated or recycled, so a recycled row keeps the
        // portrait, name and text of the message it showed before.
        if(data == null)
        {
        	return itemView;
        }
        
        // The portrait is looked up by the message's own sender uri, while the name next to it
        // comes from the adapter-wide senderName.
        PortraitUtil.fillIcenterPortrait(mContext, data.senderUri, holder.mHeader);
        
        holder.mChatNameTextView.setText(FaceParser.getInstance().faceParse(senderName, mContext, ""));

        holder.mTimeTextView.setText(DateFormatUtil.msgSessionformatDate(data.getShowTime()));
        
    	String msgText = "";
    	
        // Type 0 uses the raw text, cut short; several types put a label string before content or
        // fileName; some show only a label; any type not listed falls back to content.
        switch(data.messageType)
        {
            case 0:
            	int maxCount = 150;//最近消息长度，目前限定为150个字符
            	// For example, a 200-character content becomes its first 150 characters, while a
            	// content of 150 characters or fewer, or a null one, is used as it is.
            	msgText = data.content != null && data.content.length() > maxCount? data.content.substring(0, maxCount): data.content;
            	break;
            case 1:
            	msgText = mContext.getString(R.string.pic);
            	break;
            // Types 1 and 27 show the same label.
            case 27:
            	msgText = mContext.getString(R.string.pic);
            	break;
            
            case 5:
            	// A null content is appended by string concatenation as the text "null" after the
            	// label; the same holds for the other label-plus-content cases.
            	msgText = mContext.getString(R.string.video_msg) + data.content;
            	break;
            	
            case 24:
            	msgText = mContext.getString(R.string.voip_vedio) + data.content;
            	break;
           
            case 25:
            	msgText = mContext.getString(R.string.voip_call) + data.content;
            	break;
            	
            case 31:
            	msgText = mContext.getString(R.string.file_msg) + data.fileName;
            	break;
                
            case 2:
            	msgText = mContext.getString(R.string.m_audio) + data.content; 
            	break;
            	
            case 30:
            	msgText = mContext.getString(R.string.vt100_videoip) + data.content;
                break;
                
            case 32:
            	msgText = mContext.getString(R.string.test_msg);
            	break;
            case 33:
            	msgText = mContext.getString(R.string.emoji_msg);
            	break;
            case 34:
            	msgText = mContext.getString(R.string.combine_msg);
            	break;
            case 8:
            	msgText = mContext.getString(R.string.txt_msg);
            	break;
            case 26:
            	msgText = mContext.getString(R.string.text);
            	break;
            case 28:
            	msgText = mContext.getString(R.string.m_audio);
            	break;
            case 21:
            
                // With no link content, app name and title stay empty, so the summary is the app
                // format string with an empty name and nothing after it.
                LinkMessageContent linkMessageContent = data.getLinkMessageContent();
                String linkAppName = "";
                String linkTitle = "";
                if(linkMessageContent != null)
                {
                    linkAppName = linkMessageContent.getAppName();
                    linkTitle = linkMessageContent.getTitle();
                }
                // R.string.app is used as a format string, with the app name filling its
                // placeholder and the title appended after it.
                msgText = String.format(mContext.getString(R.string.app), linkAppName) + linkTitle;
                break;
            case 22:
                
                msgText = initContentValueOfPubAccLinkMsg(senderName, groupName, data);
                break;
            default:
            	msgText = data.content;
            	break;
        }
        holder.mChatContentTextView.setText(FaceParser.getInstance().faceParse(msgText, mContext, ""));
        return itemView;
    }
    
    /**
     * Child views found once per inflated row and kept in the row's tag.
     */
    class ViewHolder
    {
        public RelativeLayout mMainLayout;
        public ImageView mHeader;
        public TextView mChatNameTextView;
        public TextView mChatContentTextView;
        public TextView mTimeTextView;
    }
    
    /**
     * senderName and groupName arrive as parameters, which getView fills from the fields of the
     * same names. The branches are tested in order and the first match wins; a null message or one
     * with no link content gives the empty string.
     */
    private String initContentValueOfPubAccLinkMsg(String senderName,String groupName,ImMessage msg){
        String contentValue = ""; // result
        if(null == msg){
            UcsLog.e(TAG,"initContentValueOfPubAccLinkMsg msg["+msg+"]");
            return contentValue;
        }
        
        LinkMessageContent linkMessageContent = msg.getLinkMessageContent();
        if(linkMessageContent != null)
        {
            String pubAccId = linkMessageContent.getPubAccId();
            
            int appType = linkMessageContent.getAppType();
            String title = linkMessageContent.getTitle();
            // The name-card branch is tested before any appType check, so it wins whenever ImUtil
            // recognizes the message id or the account id equals "moa_sasac_cardMessage", whatever
            // the app type.
            if(ImUtil.isNameCardMsgId(msg.messageId)||"moa_sasac_cardMessage".equals(pubAccId)){
                String content = linkMessageContent.getContent();
                String moduleName = "";
                // The content is mapped to a display name through GroupModuleNameUtil only when it
                // is not empty; otherwise moduleName stays empty in the formatted text.
                if(!TextUtils.isEmpty(content)){
                    moduleName = GroupModuleNameUtil.getName(content);
                }
                // A type of 1 selects the send format, filled with the group name; any other type
                // selects the receive format, filled with the sender name.
                if (1 == msg.type)
                {
                    contentValue = String.format(mContext.getString(R.string.str_chat_namecard_group_send),groupName,moduleName);
                }
                else
                {
                    contentValue = String.format(mContext.getString(R.string.str_chat_namecard_group_receive), senderName,moduleName);
                }
            }else {
                
                if(appType==1003){
                    String pubAccName = "";
                    pubAccName = linkMessageContent.getPubAccName();
                    // The English account name replaces the Chinese one only when MainService says
                    // not to show Chinese names and an English name exists; otherwise the original
                    // name is kept, even if it is empty.
                    if(!MainService.isShowCNNameByLocaleAndVersionType()&&!TextUtils.isEmpty(linkMessageContent.getPubAccNameEn())){
                        pubAccName =linkMessageContent.getPubAccNameEn();
                    }
                    if (1 == msg.type)
                    {
                        contentValue = String.format(mContext.getString(R.string.str_chat_namecard_group_send),groupName, pubAccName);
                    }
                    else
                    {
                        contentValue = String.format(mContext.getString(R.string.str_chat_namecard_group_receive), senderName, pubAccName);
                    }

                }else if(ImUtil.isShareDocumentMsgId(msg.messageId)|| 1001 == appType)
                {
                    // This branch and the next each match either an ImUtil message-id test or an
                    // app type value; the document-share branch is checked before the PC one.
                    contentValue = mContext.getString(R.string.share_document_msg) + title;
                }
                else if(ImUtil.isPCShareDocumentMsgId(msg.messageId)|| 1002 == appType)
                {
                    contentValue= mContext.getString(R.string.pc_share_document_msg) + title;
                }
                else if("work_share".equals(pubAccId))
                {
                    String content = linkMessageContent.getContent();
                    String linkTitle = linkMessageContent.getTitle();
                    // For example, content "Report" and title "Q3" give "[Report]Q3"; a null part
                    // shows as the text "null".
                    String contentTitle = "[" + content + "]" + linkTitle;
                    contentValue = contentTitle;
                }
                else
                {
                    // Any link that no earlier branch matches gets the public-account label
                    // followed by its title.
                    contentValue = mContext.getString(R.string.pub_accounts) + title;
                }
            }
        }
        
        return contentValue;
    }
}
