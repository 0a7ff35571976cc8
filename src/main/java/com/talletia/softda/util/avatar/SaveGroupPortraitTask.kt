package com.talletia.softda.util.avatar

import android.content.Context
import android.widget.ImageView

/**
 * Merges the members' heads into the group's head (MerGroupHead saves it) and shows it in the view.
 */
class SaveGroupPortraitTask(private val groupUri: String,
                            private val logoUrlList: List<String>,
                            private val context: Context,
                            private val imageView: ImageView) : Runnable {

    override fun run() {
        // mergeGroupHead takes entries out of the list it is given, so it gets a copy.
        MerGroupHead.mergeGroupHead(groupUri, ArrayList(logoUrlList), GroupPortraitMergeListener(context, imageView))
    }
}
