/*
 * Builds the configuration block for the draft prompt's ConfirmDialog, run with
 * ConfirmDialog.Config as receiver. It sets both button texts and two click listeners. Each
 * listener records the choice in the shared useDraftInfo set before dismissing, so code that
 * checks the set on dismiss already sees the tap. Each listener then acts on the draft and reports
 * the choice to the tracker with the given JSON log.
 */
package cn.com.talletia.app.space.ui.activity

import android.view.View

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.ContentDraftInfo
import cn.com.talletia.app.space.ui.view.RichEditor
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog

import com.google.gson.JsonObject

/**
 * 草稿提示对话框：左键舍弃并删除草稿，右键把草稿的标题和正文填入编辑器，之后的保存更新这份草稿。
 * 点击任一按钮都记入 useDraftInfo（对话框关闭时据此判断是否未点按钮）并上报。
 */
fun contentDraftTipDialogConfig(activity: EditorActivity, draftInfo: ContentDraftInfo, useDraftInfo: HashSet<Any>,
                                trackAgentLog: JsonObject): ConfirmDialog.Config.() -> Unit = {
    leftText = activity.getString(R.string.draft_discard)
    rightText = activity.getString(R.string.draft_use)
    leftClick = View.OnClickListener {
        // Added before dismiss so the dismiss check finds it; as a HashSet, the set holds at most
        // one false and one true.
        useDraftInfo.add(false)
        dialog.dismiss()
        // Deletes only when the draft has an id; the space id falls back to the activity's, then
        // to an empty string.
        draftInfo.id?.let { activity.mViewModel.deleteDraft(activity, it, draftInfo.spaceId ?: activity.spaceId.orEmpty()) }
        // If the tracker instance is null, nothing is reported.
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("wiki_draft_discard",
            activity.getString(R.string.track_wiki_draft_discard), "/iCenter/Wiki/", trackAgentLog)
    }
    rightClick = View.OnClickListener {
        useDraftInfo.add(true)
        dialog.dismiss()
        // Stored on the activity so that later saves refer to this draft.
        activity.draftId = draftInfo.id
        activity.findViewById<RichEditor>(R.id.mEditor).run {
            setTitle(draftInfo.title)
            // A null body becomes an empty string, while the title is passed as it is, possibly
            // null.
            setContent(draftInfo.contentBody ?: "")
        }
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("wiki_draft_use",
            activity.getString(R.string.track_wiki_draft_use), "/iCenter/Wiki/", trackAgentLog)
    }
}
