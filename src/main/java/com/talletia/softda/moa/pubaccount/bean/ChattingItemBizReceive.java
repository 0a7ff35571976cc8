/*
 * Builds and fills one list row for a received public-account message made of one or more
 * articles. getView inflates a new row view or reuses a matching one, and keeps two per-row
 * listener lists as view tags. On reuse it swaps those lists into this object's fields, so
 * bindViewData works on the lists that belong to the view being bound; getView must therefore run
 * before bindViewData for the same row. bindViewData puts the first article into the header block
 * (cxg) and each later article into a slot view, and attaches a BizTag, the article index and
 * click and long-click listeners to each. bindViewData inflates the slots with the inflater that
 * getView saved.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.jos.tech.android.appmsg.ReaaderAppGetPicStrategy;
import com.talletia.jos.tech.android.platformtools.LoadBitmapUtil;
import com.talletia.jos.tech.android.sdk.platformtools.PlatformUtil;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgHisActivity;
import com.talletia.softda.moa.pubaccount.holder.BizChattingItemHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemBizSlotHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.util.ChatUtil;
import com.talletia.softda.moa.pubaccount.widget.ChattingListClickListener;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public final class ChattingItemBizReceive extends BaseChattingItem
{
    private static final String TAG = "ChattingItemBizReceive";

    private int mFlag;

    /**
     * Set on every getView call and read by bindViewData to inflate slot views, so getView must
     * have run on this object before bindViewData.
     */
    private LayoutInflater inflater;

    /**
     * Long-click listeners indexed by article position for the row being bound; replaced by the
     * list stored on a reused view in getView.
     */
    private List<PubAccMsgLongClickListener> longClickListenerList;

    /**
     * One instance, added at every index that has no listener yet, in every row; bindViewData
     * calls setMessage on it before attaching it.
     */
    private PubAccMsgLongClickListener myLongClickListener;

    /**
     * Click listeners indexed by article position, swapped in from a reused view the same way as
     * longClickListenerList.
     */
    private List<ChattingListClickListener> chattingListClickListenerList;

    /**
     * One instance, inserted at every index of chattingListClickListenerList that has no listener
     * yet.
     */
    private ChattingListClickListener chattingListClickListener;

    private Context context;

    /**
     * Overwritten by each bindViewData call with the articles of the message being bound.
     */
    List<PubAccountMsg> pubMsgList = new ArrayList<PubAccountMsg>();

    /**
     * Multi-article flag of the message being bound; it chooses the header background and adds two
     * extra slots.
     */
    private boolean multip = false;

    public ChattingItemBizReceive(Context context, int msgType, int mFlag, PubAccMsgLongClickListener myLongClickListener,
            ChattingListClickListener chattingListClickListener)
    {
        // The second argument fixes sourceType at 2; getView compares both msgType and sourceType
        // with a reused view's holder to decide whether that view fits.
        super(msgType, 2);
        this.mFlag = mFlag;
        longClickListenerList = new ArrayList<>();
        chattingListClickListenerList = new ArrayList<>();
        this.myLongClickListener = myLongClickListener;
        this.chattingListClickListener = chattingListClickListener;
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        this.inflater = inflater;
        BizChattingItemHolder viewHolder;
        // Stays true unless convertView carries a holder with the same msgType and sourceType, in
        // which case that view is reused as is.
        boolean notFound = true;

        if (convertView != null)
        {
            // Any view handed back here must carry a ChattingItemHolder as its main tag, because
            // the cast is not checked.
            ChattingItemHolder tag = (ChattingItemHolder) convertView.getTag();

            if ((tag.msgType == msgType) && (tag.sourceType == sourceType))
            {
                viewHolder = (BizChattingItemHolder) tag;
                notFound = false;
                // The listener lists travel with the view, keyed by the ids of linearLayout and
                // titleLlInImage, so a recycled row keeps the listeners it had; these lists become
                // the fields that bindViewData reads.
                longClickListenerList = (List<PubAccMsgLongClickListener>) convertView
                        .getTag(viewHolder.linearLayout.getId());
                chattingListClickListenerList = (List<ChattingListClickListener>) convertView
                        .getTag(viewHolder.chattingItemBizHolder.titleLlInImage.getId());
            }

        }

        if (notFound)
        {
            convertView = inflater.inflate(R.layout.chatting_item_biz, null);
            viewHolder = new BizChattingItemHolder(msgType, sourceType);
            viewHolder.chattingTimeTV = (TextView) convertView.findViewById(R.id.chatting_time_tv);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.chatting_content_ll);

            viewHolder.chattingItemBizHolder.cxg = convertView.findViewById(R.id.topSlot);
            viewHolder.chattingItemBizHolder.contentView = viewHolder.chattingItemBizHolder.cxg;
            viewHolder.chattingItemBizHolder.title = (TextView) viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.title);
            viewHolder.chattingItemBizHolder.time = (TextView) viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.time);
            viewHolder.chattingItemBizHolder.cover = (ImageView) viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.cover);
            viewHolder.chattingItemBizHolder.coverContainer = viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.cover_container);

            viewHolder.chattingItemBizHolder.titleLlInImage = (ViewGroup) viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.title_ll_in_image);
            // ARGB colour with alpha 0x7f, roughly half-transparent black, behind the title laid
            // over the cover image.
            viewHolder.chattingItemBizHolder.titleLlInImage.setBackgroundColor(0x7f000000);
            viewHolder.chattingItemBizHolder.customFitTextView = (TextView) viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.title_textview_in_image);

            viewHolder.chattingItemBizHolder.digest = (TextView) viewHolder.chattingItemBizHolder.cxg
                    .findViewById(R.id.digest);
            // detail is looked up under linearLayout, not under the header block cxg like the
            // other header views.
            viewHolder.chattingItemBizHolder.detail = (TextView) viewHolder.linearLayout
                    .findViewById(R.id.detail);

            viewHolder.chattingItemBizHolder.progressBar = ((ProgressBar) convertView
                    .findViewById(R.id.item_loading_pb));

            viewHolder.chattingItemBizHolder.downloadFailTips = convertView.findViewById(R.id.download_fail_tips);
            viewHolder.chattingAppmsgCommentTv =(TextView)convertView.findViewById(R.id.chatting_appmsg_comment_tv);

            // Attaches the lists the fields hold at this moment to the new view; a later reuse of
            // this view hands the same list objects back through the getTag calls above.
            convertView.setTag(viewHolder.linearLayout.getId(), longClickListenerList);
            convertView.setTag(viewHolder.chattingItemBizHolder.titleLlInImage.getId(),
                    chattingListClickListenerList);
            // The main tag must be set last for the reuse check above, which reads msgType and
            // sourceType from it.
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    @Override
    public void bindViewData(final ChattingItemHolder chattingItemHolder, int position, final ChattingUI ui,
            final ImMessage message, final boolean isShowTime)
    {
        final BizChattingItemHolder holder = (BizChattingItemHolder) chattingItemHolder;
        // The articles and the multi flag are read from the message on every bind, replacing the
        // previous row's values in the fields.
        pubMsgList = message.getPubAccountMsgArrayList();
        multip = message.isMultipPubAccMsg();
        // With no articles, both the slot container and the header are hidden and no text, tags or
        // listeners are set.
        if (pubMsgList == null || pubMsgList.isEmpty())
        {
            holder.linearLayout.setVisibility(View.GONE);
            holder.chattingItemBizHolder.cxg.setVisibility(View.GONE);
            return;
        }

        int len = pubMsgList.size();
        // First article; its ids go into the header tag, and its account id is the fallback
        // display name for every article whose account is not cached.
        PubAccountMsg pm = pubMsgList.get(0);
        if (isShowTime)
        {
            holder.chattingTimeTV.setVisibility(View.VISIBLE);
            holder.chattingTimeTV.setText(DateFormatUtil.formatDate(message.getShowTime()));
        }
        else
        {
            holder.chattingTimeTV.setVisibility(View.GONE);
        }
        // Removes the slot views a previous bind added to linearLayout; without this a recycled
        // row would still show another message's articles.
        for (ChattingItemBizSlotHolder holderNow : holder.bizSlotHolders)
        {
            holder.linearLayout.removeView(holderNow.view);
        }
        holder.bizSlotHolders.clear();// 先清空再重新构造

        holder.linearLayout.setVisibility(View.VISIBLE);
        holder.chattingItemBizHolder.cxg.setVisibility(View.VISIBLE);

        // The holder list was just cleared, so i starts at 2 and this inflates len - 2 slots; with
        // multip two more follow. Example: len 4 gives 2 slots here, 4 in all when multip is true.
        // The article loop reads bizSlotHolders at i - 1 for each article after the first.
        for (int i = holder.bizSlotHolders.size() + 2; i < len; i++)
        {
            holder.getNewHolder(ChattingItemBizReceive.this.inflater.inflate(R.layout.chatting_item_biz_slot, null));
        }
        if (multip)
        {
            holder.getNewHolder(ChattingItemBizReceive.this.inflater.inflate(R.layout.chatting_item_biz_slot, null));
            holder.getNewHolder(ChattingItemBizReceive.this.inflater.inflate(R.layout.chatting_item_biz_slot_bottom,
                    null));
            // Header background depends on the multi flag: a multi-article header or a single-item
            // card.
            holder.chattingItemBizHolder.cxg.setBackgroundResource(R.drawable.reader_news_multi_header);
        }
        else
        {
            holder.chattingItemBizHolder.cxg.setBackgroundResource(R.drawable.reader_news_one_item);
        }

        String pubAccName = null;
        // Every slot starts hidden, and only those the article loop fills are made visible again,
        // so unused slots stay out of sight.
        for (int i = 0; i < holder.bizSlotHolders.size(); i++)
        {
            holder.bizSlotHolders.get(i).view.setVisibility(View.GONE);
        }

        for (int i = 0; i < len; i++)
        {
            final PubAccountMsg pam = pubMsgList.get(i);
            // The name comes from the cached account of each article; without a cached account it
            // falls back to the first article's account id.
            PubAccount pubAcc = PsModuleDatacache.getPubAccount(pam.pubAccId);
            if (pubAcc != null)
            {
                pubAccName = pubAcc.name;
            }
            else
            {
                pubAccName = pm.pubAccId;
            }

            if (i == 0)
            {
                // With one article the header shows title, time, digest and detail; with several
                // these hide and only the title laid over the cover (titleLlInImage) shows.
                holder.chattingItemBizHolder.digest.setVisibility(len > 1 ? View.GONE : View.VISIBLE);
                holder.chattingItemBizHolder.detail.setVisibility(len > 1 ? View.GONE : View.VISIBLE);
                holder.chattingItemBizHolder.title.setVisibility(len > 1 ? View.GONE : View.VISIBLE);
                holder.chattingItemBizHolder.time.setVisibility(len > 1 ? View.GONE : View.VISIBLE);
                holder.chattingItemBizHolder.titleLlInImage.setVisibility(len > 1 ? View.VISIBLE : View.GONE);
                // Progress and failure tips are reset on each bind because the row may be
                // recycled.
                holder.chattingItemBizHolder.progressBar.setVisibility(View.GONE);
                holder.chattingItemBizHolder.downloadFailTips.setVisibility(View.GONE);

                if (!PlatformUtil.isNullOrEmpty(pam.img))
                {
                    holder.chattingItemBizHolder.coverContainer.setVisibility(View.VISIBLE);
                    holder.chattingItemBizHolder.cover.setVisibility(View.VISIBLE);

                    int width, height;
                    // The cover height follows the shorter screen side, so it is the same in both
                    // orientations: that side minus 44dp, divided by 2.5. Example: a 1080 px
                    // portrait width where dip2px(44) is 132 gives 948 wide and 379 high (948 /
                    // 2.5 = 379.2, truncated).
                    if (DisplayUtil.getScreenWidth() >= DisplayUtil.getScreenHeight())
                    {
                        width = DisplayUtil.getScreenHeight() - DisplayUtil.dip2px(44.0F);
                        height = (int) (width / 2.5);
                    }
                    else
                    {
                        width = DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(44.0F);
                        height = (int) (width / 2.5);
                    }
                    UcsLog.d(TAG, "width: " + width + "  height: " + height);
                    ViewGroup.LayoutParams lp = holder.chattingItemBizHolder.cover.getLayoutParams();
                    // Only the derived height is applied; the width is left to the parent.
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = height;
                    UcsLog.d(TAG, "bindViewData: " + lp.width + "  " + lp.height);
                    holder.chattingItemBizHolder.cover.setLayoutParams(lp);

                    // Glide loads the cover asynchronously, showing light grey while it loads and
                    // if loading fails.
                    GlideUtils.INSTANCE.loadImage(
                            context,
                            pam.img,
                            holder.chattingItemBizHolder.cover,
                            new GlideOptions.Builder().placeHolderResId(R.color.light_grey)
                                    .errorResId(R.color.light_grey).build());
                }
                else
                {
                    // Only the picture goes: the title shown over it sits in the same container.
                    holder.chattingItemBizHolder.cover.setVisibility(View.GONE);
                }
                holder.chattingItemBizHolder.digest.setText(pam.summary);
                holder.chattingItemBizHolder.title.setText(pam.title);
                // The article time is formatted with the pattern held in the fmt_date string
                // resource.
                holder.chattingItemBizHolder.time.setText(ChatUtil.getDateformatString(ui.getString(R.string.fmt_date), pam.showTime));
                holder.chattingItemBizHolder.customFitTextView.setText(pam.title);

                // 使用原始明文消息的msgSvrId作为标识
                final BizTag tag = new BizTag(message, pm, false, position,
                        6, multip, ui.getTalkerToName(), pam.pubAccId, pubAccName);
                // At index 0, pm and pam are the same article, so the header tag carries the first
                // article's ids.
                tag.msgSvrId = pm.msgId;
                tag.pubAccId = pm.pubAccId;
                tag.index = 0;
                tag.appType = pam.appType;
                tag.activeEntry = pam.activeEntry;
                tag.content = pam.content;
                tag.appName = pam.appName;
                tag.forward = pam.forbiddenForward;
                tag.reserve1 = pam.reserve1;
                tag.reserve2 = pam.reserve2;
                tag.reserve3 = pam.reserve3;
                tag.itemMsgId = pam.subMsgId;
                tag.isPublic = pam.isPublic;

                // Only appType 2 replaces the detail text, with the go-to-app label.
                if (tag.appType == 2)
                {
                    holder.chattingItemBizHolder.detail.setText(ui.getString(R.string.chatting_item_biz_goto_app));
                }
                // The BizTag and index 0 on cxg let the shared click listener work out which
                // article was tapped.
                holder.chattingItemBizHolder.cxg.setTag(tag);
                holder.chattingItemBizHolder.cxg.setTag(R.id.pubAcc_msg_index, i);

                // 多图支持
                ChattingListClickListener listener = null;
                // A recycled view's listener at this index is reused; otherwise the shared
                // listener is inserted at i. Because each pass fills index i in order from 0, the
                // list has at least i entries here and add(i, ...) never skips a position.
                if (chattingListClickListenerList.size() >= i + 1)
                {
                    listener = chattingListClickListenerList.get(i);
                }
                if (null == listener)
                {
                    chattingListClickListenerList.add(i, chattingListClickListener);
                    holder.chattingItemBizHolder.cxg.setOnClickListener(chattingListClickListener);
                }
                else
                {
                    holder.chattingItemBizHolder.cxg.setOnClickListener(listener);
                }

                // 消息长按监听
                PubAccMsgLongClickListener longListener = null;
                if (longClickListenerList.size() >= i + 1)
                {
                    longListener = longClickListenerList.get(i);
                }

                if (null == longListener)
                {
                    // Points the shared listener at this row's message before it is attached,
                    // since the same instance serves other rows too.
                    myLongClickListener.setMessage(message);
                    longClickListenerList.add(i, myLongClickListener);
                    holder.chattingItemBizHolder.cxg.setOnLongClickListener(longClickListenerList.get(i));
                }
                else
                {
                    longListener.setMessage(message);
                    holder.chattingItemBizHolder.cxg.setOnLongClickListener(longListener);
                }
            }
            else
            {
                // Article i uses slot i - 1, because article 0 lives in the header.
                ChattingItemBizSlotHolder h = holder.bizSlotHolders.get(i - 1);

                h.title.setText(pam.title);
                h.loadingTips.setVisibility(View.GONE);
                h.loadimageFailTips.setVisibility(View.GONE);
                if (!PlatformUtil.isNullOrEmpty(pam.img))
                {
                    h.cover.setVisibility(View.VISIBLE);
                    // The slot cover is loaded in this call and set directly as a bitmap, unlike
                    // the header cover, which goes through Glide.
                    Bitmap bitmap = LoadBitmapUtil.load(new ReaaderAppGetPicStrategy(pam.img, pam.appType,
                            "@S", false));
                    h.cover.setImageBitmap(bitmap);
                }
                else
                {
                    // 如果没有cover就不显示cover区域
                    h.coverArea.setVisibility(View.GONE);
                }

                // A slot shows its summary only for appType 3 articles that have one.
                if (!PlatformUtil.isNullOrEmpty(pam.summary) && pam.appType == 3)
                {
                    h.summary.setText(pam.summary);
                    h.summary.setVisibility(View.VISIBLE);
                }

                h.view.setVisibility(View.VISIBLE);

                // Unlike the header, a slot's tag takes its ids from its own article and its index
                // from i.
                final BizTag tag = new BizTag(message, pam, false, position,
                        6, multip, ui.getTalkerToName(), pam.pubAccId, pubAccName);
                tag.msgSvrId = pam.msgId;
                tag.pubAccId = pam.pubAccId;
                tag.index = i;
                tag.appType = pam.appType;
                tag.activeEntry = pam.activeEntry;
                tag.content = pam.content;
                tag.appName = pam.appName;
                tag.forward = pam.forbiddenForward;
                tag.reserve1 = pam.reserve1;
                tag.reserve2 = pam.reserve2;
                tag.reserve3 = pam.reserve3;
                tag.itemMsgId = pam.subMsgId;
                tag.isPublic = pam.isPublic;
                h.view.setTag(tag);
                // The index tag tells the click listener which article of the message this slot
                // holds.
                h.view.setTag(R.id.pubAcc_msg_index, i);

                // 多图支持
                ChattingListClickListener listener = null;
                if (chattingListClickListenerList.size() >= i + 1)
                {
                    listener = chattingListClickListenerList.get(i);
                }
                if (null == listener)
                {
                    chattingListClickListenerList.add(i, chattingListClickListener);
                    h.view.setOnClickListener(chattingListClickListener);
                }
                else
                {
                    chattingListClickListenerList.set(i, listener);
                    h.view.setOnClickListener(listener);
                }

                // 消息长按监听
                PubAccMsgLongClickListener longListener = null;

                // In the history screen, articles marked forbiddenForward == 1 lose long-press. The
                // index is still filled so later indexes stay in order.
                if (ui instanceof PubAccMsgHisActivity && pam.forbiddenForward == 1)
                {
                    h.view.setOnLongClickListener(null);
                    if (longClickListenerList.size() < i + 1)
                    {
                        longClickListenerList.add(i, myLongClickListener);
                    }
                }
                else
                {
                    if (longClickListenerList.size() >= i + 1)
                    {
                        longListener = longClickListenerList.get(i);
                    }
                    // Same reuse-or-insert rule as for click listeners; either way the listener is
                    // pointed at this message before it is attached.
                    if (null == longListener)
                    {
                        myLongClickListener.setMessage(message);
                        longClickListenerList.add(i, myLongClickListener);
                        h.view.setOnLongClickListener(longClickListenerList.get(i));
                    }
                    else
                    {
                        longListener.setMessage(message);
                        longClickListenerList.set(i, longListener);
                        h.view.setOnLongClickListener(longListener);
                    }
                }
            }
        }
    }
}
