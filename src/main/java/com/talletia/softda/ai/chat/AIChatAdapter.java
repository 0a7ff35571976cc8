/*
 * Feeds chat message rows to an Android list view by handing each row's creation and binding to
 * its BaseMsgItem. In getView, the item builds or reuses the row view. The BaseItemHolder stored
 * in that view's tag is then passed back to the item's setDataValue, together with the position
 * and the message's isShowTime flag. The constructor and setData keep the given list by reference
 * without copying it, so later changes to that list appear on the next getView call.
 */
package com.talletia.softda.ai.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.msgitem.BaseMsgItem;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.interfaces.AiChatContract;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class AIChatAdapter extends BaseAdapter {
    private static final String TAG = "AIChatAdapter";
    private Context mContext;
    /**
     * Holds only the listener made by the most recent getView call, because each call replaces it.
     */
    AiMsgLongClickListener longClickListener;
    private List<BaseMsgItem> itemList = new ArrayList<>();
    private LayoutInflater inflater;
    private AiChatContract.IPresenter chatPresenter;

    public AIChatAdapter(Context context, List<BaseMsgItem> itemList, AiChatContract.IPresenter presenter) {
        mContext = context;
        this.itemList = itemList;
        this.chatPresenter = presenter;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (itemList != null) {
                final int size = itemList.size();
                // A position at or past the end returns an empty placeholder View instead of
                // reading past the list.
                if (position >= size) {
                    return new View(mContext);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            UcsLog.e(TAG, "getView:IndexOutOfBoundsException:" + e.getMessage());
            return new View(mContext);
        }
        BaseMsgItem item = itemList.get(position);
        if (item == null) {
            return new View(mContext);
        }

        // Each bound row gets its own listener built on mContext.
        longClickListener = new AiMsgLongClickListener(mContext);
        item.setLongClick(longClickListener);

        convertView = item.getView(inflater, convertView);
        // The tag must be the BaseItemHolder that item.getView attached, or the cast throws
        // ClassCastException.
        BaseItemHolder baseItemHolder = (BaseItemHolder) convertView.getTag();
        item.setDataValue(mContext, baseItemHolder, position, item.getMessage().isShowTime);
        return convertView;
    }

    /**
     * Only swaps the reference; the caller has to refresh the view for the new list to show.
     */
    public void setData(List<BaseMsgItem> itemList) {
        this.itemList = itemList;
    }
}
