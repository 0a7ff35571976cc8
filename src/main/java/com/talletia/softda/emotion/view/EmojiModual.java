/*
 * The contract for an emoji panel that is initialised into a container, refreshed, switched for
 * delete, and destroyed.
 */
package com.talletia.softda.emotion.view;

import android.content.Context;
import android.view.ViewGroup;

public interface EmojiModual {
    void onDestroy();
    void init(Context mContext, ViewGroup container, String chatTag);
    void setDeleteBtn(boolean bDelete);

    void notifyDataChange();
}
