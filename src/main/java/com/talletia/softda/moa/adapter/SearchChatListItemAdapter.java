/*
 * Binds search results over chat sessions into list rows, one row per SessionSnapShot. getView
 * inflates a row or reuses a recycled one, keeping its child views in a ViewHolder tag. It then
 * sets the avatar and title from the session's type, the content line from how many records
 * matched, and the time from the session's time string. The keyword fields are read during
 * binding, so whatever was set through the setters before the list redraws decides the
 * highlighting. The adapter keeps the list it was given, so caller changes to it show once the
 * list is notified.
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
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

public class SearchChatListItemAdapter extends BaseAdapter
{

    private static String TAG = "SearchChatListItemAdapter";
    private Context mContext;
    /**
     * 列表数据集合
     */
    private List<SessionSnapShot> mList;
    private int searchType;
    /**
     * Raw keyword text; only the remote-search row reads it, both to fill the formatted title and
     * to highlight that title.
     */
    private String searchKeywords;
    /**
     * Keyword pieces handed to FaceParser and getFormatSearchContent so that titles and content
     * lines of ordinary rows can mark the matches.
     */
    private String []  searchKeyList;

    private LayoutInflater mInflater;

    public SearchChatListItemAdapter(Context context, List<SessionSnapShot> list, int type)
    {
        this.mContext = context;
        this.mList = list;
        this.searchType = type;
        // Fetched once here so getView can build new rows without looking the service up each
        // time.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String[] getSearchKeyList() {
        return searchKeyList;
    }

    public void setSearchKeyList(String[] searchKeyList) {
        this.searchKeyList = searchKeyList;
    }

    public String getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UcsLog.d(TAG, "getView: position" +position);
        View itemView;
        ViewHolder holder;
        // New rows are inflated with attachToRoot false because the ListView adds them itself.
        // Child views are looked up once and stored as the tag, so recycled rows skip
        // findViewById.
        if (convertView == null)
        {
            itemView = mInflater.inflate(R.layout.lv_chat_item, parent,
                    false);
            holder = new ViewHolder();
            holder.mMainLayout = (RelativeLayout) itemView.findViewById(R.id.mainlayout);
            holder.mHeader = (ImageView) itemView.findViewById(R.id.iv_header);

            holder.mChatNameTextView = (TextView) itemView
                    .findViewById(R.id.tv_name);
            holder.mChatContentTextView = (TextView) itemView
                    .findViewById(R.id.tv_content);
            holder.mMoreTxt = (TextView) itemView.findViewById(R.id.moreTxt);
            holder.mMsgTime = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // 拿出每个SessionSnapShot对象
        SessionSnapShot session = mList.get(position);

        // A null entry gets the row view back untouched, without binding, so a recycled row keeps
        // whatever it showed before.
        if (session == null) {
            return itemView;
        }
        
        UcsLog.d(TAG, "getView: session="+session);
        
        // A recycled row may still carry text and visibility from another session, so these are
        // reset before the type branches. The extra text is always hidden here, and the content
        // line stays hidden unless a branch below turns it on.
        holder.mMainLayout.setVisibility(View.VISIBLE);

        // 初始化显示
        holder.mMoreTxt.setVisibility(View.GONE);
        holder.mChatNameTextView.setText("");
        holder.mChatContentTextView.setVisibility(View.GONE);

        // 会话头像设置
        if (session.sessionType == 2)
        {
            // 公众号会话
            String displayName = mContext.getString(R.string.str_pubacc_list_title);
            // A uri starting with "offAcc:" keeps this fixed title even when pubAccount is
            // present. Other uris take the cached name for the account uri, and with no pubAccount
            // the generic title and default icon are used.
            if (session.sessionUri.startsWith("offAcc:")) {
                displayName = mContext.getString(R.string.str_gel_pubacc_list_title);
            }
            PubAccount pubAccount = session.pubAccount;
            if (pubAccount != null)
            {
                if (!session.sessionUri.startsWith("offAcc:")) {
                    displayName = PsModuleDatacache.getPubAccountName(pubAccount.uri);
                }
                PortraitUtil.fillIcenterPubAccountPortrait(mContext, pubAccount.uri, pubAccount.logoPath, holder.mHeader);
            }
            else
            {
                PortraitUtil.fillIcenterPortrait(mContext, R.drawable.icon_publicno, holder.mHeader);
            }
            holder.mChatNameTextView.setText(FaceParser.getInstance().faceParse(displayName,mContext,searchKeyList));
        }
        else if (session.sessionType == 3)
        {
            // 版本升级会话
            String name = session.displayName;
            // An empty stored name falls back to the upgrade string.
            if (TextUtils.isEmpty(name))
            {
                name = mContext.getString(R.string.gatedlaunch_version_upgrade);
            }
            PortraitUtil.fillIcenterPortrait(mContext, R.drawable.upgrade, holder.mHeader);
            holder.mChatNameTextView.setText(FaceParser.getInstance().faceParse(name,mContext,searchKeyList));
        }
        else if(session.sessionType == 29)
        {
            // 显示群发消息
            String name = mContext.getString(R.string.str_mass_message);
            PortraitUtil.fillIcenterPortrait(mContext, R.drawable.icon_mass_default_image, holder.mHeader);

            // The title comes from a resource, and if that resource is empty the unknown-name
            // string is used instead.
            if(TextUtils.isEmpty(name))
            {
                name =mContext.getString(R.string.unkonw);
            }
            holder.mChatNameTextView.setText(FaceParser.getInstance().faceParse(name,mContext,searchKeyList));
        }
        else if(session.sessionType == -1)
        {
            PortraitUtil.fillIcenterPortrait(mContext, R.drawable.head_search, holder.mHeader);
            // Inserts searchKeywords into the remote-search format and highlights it with the raw
            // keywords; the address book label set below stays only if the record-count step does
            // not overwrite it.
            String searchString = String
                    .format(mContext.getString(R.string.search_remote),
                            searchKeywords);
            holder.mChatNameTextView.setText(StringUtil.getSearchContent(mContext,searchString, searchKeywords));
            holder.mChatContentTextView.setText(R.string.str_addr_book);
            holder.mChatContentTextView.setVisibility(View.VISIBLE);
        }
        else if( session.sessionType == 6)
        {
            // 企业号会话
            String url = "";
            String busAccountName = "";

            // Logo and name come from the first message, or stay empty strings when there is none;
            // this title is set without highlighting.
            ImMessage msg = session.getFirstMessage();
            if (msg != null)
            {
                url = msg.senderLogo;
                busAccountName = msg.displayName;
            }
            PortraitUtil.fillBusinessAccountLogo(mContext, url, holder.mHeader,true);
            holder.mChatNameTextView.setText(busAccountName);
        }
        else
        {
            // Avatar by sender uri and a name resolved from both uris, set without keyword
            // highlighting.
            PortraitUtil.fillIcenterPortrait(mContext, session.senderUri, holder.mHeader);
            String searchLocaleName = SystemUtil.searchLocaleName(session.sessionUri, session.senderUri);
            holder.mChatNameTextView.setText(searchLocaleName);
        }

        // 按消息类型区分显示
        String messageContent = null;

        // A count of 1 shows the matched message itself, a count above 1 shows a summary line, and
        // 0 or less leaves the content line as set above.
        if (session.searchRecordCount == 1)
        {
            ImMessage lastImMessage = session.getFirstMessage();
            if (lastImMessage != null)
            {
                String appName;
                // Maps the message type to summary text; any type not listed shows the raw
                // content.
                switch (lastImMessage.messageType)
                {
                case 34:
                    messageContent = mContext.getString(R.string.combine_msg);
                    break;
                case 5:
                            messageContent = mContext.getString(R.string.video_msg);
                    break;
                case 22:

                    LinkMessageContent linkContent = lastImMessage.getLinkMessageContent();
                    String title = "";
                    if (linkContent != null)
                    {
                        title = linkContent.getTitle();
                        // For example content "Report" with title "Q3" gives "[Report]Q3". If
                        // linkContent is null, messageContent stays null for this type.
                        if ("work_share".equals(linkContent.getPubAccId()))
                        {
                            String detail = linkContent.getContent();
                            messageContent = "[" + detail + "]" + title;
                        }
                        else if (ImUtil.isNameCardMsgId(lastImMessage.messageId)
                                || "moa_sasac_cardMessage".equals(linkContent.getPubAccId()))
                        {
                            // 名片
                            String cardAccountName = linkContent.getTitle();
                            String cardAccountAlias = linkContent.getContent();
                            // A non-empty alias replaces the card title with the name
                            // GroupModuleNameUtil resolves for it.
                            if(!TextUtils.isEmpty(cardAccountAlias))
                            {
                                cardAccountName = GroupModuleNameUtil.getName(cardAccountAlias);
                            }
                            messageContent = mContext.getString(R.string.per_card) + cardAccountName;
                        }
                        else if (1003 == linkContent.getAppType())
                        {
                            String cardAccountName = linkContent.getPubAccName();
                            // The Chinese name is used when MainService asks for it or when no
                            // English name is stored; otherwise the English name is used.
                            if (MainService.isShowCNNameByLocaleAndVersionType() || TextUtils.isEmpty(linkContent.getPubAccNameEn())) {
                                cardAccountName = linkContent.getPubAccName();
                            } else {
                                cardAccountName = linkContent.getPubAccNameEn();
                            }
                            messageContent = mContext.getString(R.string.pubacc_card_title) + cardAccountName;
                        }
                        else
                        {
                            messageContent = mContext.getString(R.string.pub_accounts) + title;
                        }
                    }

                    break;
                case 21:
                    appName = "";
                    LinkMessageContent appMessageContent = lastImMessage.getLinkMessageContent();
                    if (appMessageContent != null)
                    {
                        appName = appMessageContent.getAppName();
                        messageContent = appMessageContent.getTitle();
                    }
                    String appMsg = mContext.getString(R.string.app);
                    // A null title becomes "", so appName "Mail" with title "New" gives the app
                    // format filled with "Mail" followed by "New"; with no link content the format
                    // gets an empty name.
                    messageContent = String.format(appMsg, appName) + (messageContent == null ? "" : messageContent);
                    break;
                default:
                    messageContent = lastImMessage.content;
                    break;
                }

                // The summary is first shaped around the keyword list by the session, then passed
                // through FaceParser with the same list before display.
                String mutilPeofileMsg = session.getFormatSearchContent(messageContent, searchKeyList);
                holder.mChatContentTextView.setText(FaceParser.getInstance().faceParse(mutilPeofileMsg,mContext,searchKeyList));
                holder.mChatContentTextView.setVisibility(View.VISIBLE);
            }
        }
        else if (session.searchRecordCount > 1)
        {
            // 多条记录显示 +数目
            String multiRecord = String.format(mContext.getString(R.string.related_messages), session.searchRecordCount);
            holder.mChatContentTextView.setText(multiRecord);
            holder.mChatContentTextView.setVisibility(View.VISIBLE);
        }

        // 聊天时间
        long time = Long.parseLong(session.getTime());
        session.setShowTime(time);
        String inValidTime = DateFormatUtil.msgSessionformatDate(session.getShowTime());
        holder.mMsgTime.setText(inValidTime);

        UcsLog.d(TAG, "getView: session.time:"+session.getTime());

        return itemView;
    }

    /**
     * Holds the child views of one row so a recycled row can be rebound without new lookups.
     */
    class ViewHolder
    {
        public TextView mChatNameTextView;

        public ImageView mHeader;

        // 显示消息内容
        public TextView mChatContentTextView;
        // 显示消息时间
        public TextView mMsgTime;
        public TextView mMoreTxt;
        public RelativeLayout mMainLayout;
    }
}
