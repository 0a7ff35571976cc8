package com.talletia.softda.moa.pubaccount.widget;

import android.text.TextUtils;
import android.view.View;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.FileUtil;

/**
 * The reload button of a public-account voice message whose file failed to download: fetches the
 * file from the server again and shows the row as loading meanwhile.
 */
public class ReloadClickListener implements View.OnClickListener {
    private final ChattingUI chattingUI;
    private ImMessage pubAccMsg;

    public ReloadClickListener(ChattingUI chattingUI) {
        this.chattingUI = chattingUI;
    }

    public void setPubAccMsg(ImMessage pubAccMsg) {
        this.pubAccMsg = pubAccMsg;
    }

    @Override
    public void onClick(View v) {
        if (pubAccMsg == null || TextUtils.isEmpty(pubAccMsg.serverFilePath)) {
            return;
        }
        if (TextUtils.isEmpty(pubAccMsg.filePath)) {
            pubAccMsg.filePath = FileUtil.getUrlSavePath(pubAccMsg.serverFilePath);
        }
        pubAccMsg.pubAccRealFileStatus = 0;
        MessageHelper.downLoadPubAccMsgfile(pubAccMsg);
        if (chattingUI.chattingListAdapter != null) {
            chattingUI.chattingListAdapter.notifyDataSetChanged();
        }
    }
}
