/*
 * Loads content-node trees from the repository and publishes them through LiveData for observers.
 * getDisplayNodeList posts the tree that ContentNodeManager builds from the response, while
 * getChildNodeList links fetched children to their parent node in place before posting them.
 * setDefaultSavePath sends the chosen parent without publishing anything.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.EditorParentContentRepository
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo
import cn.com.talletia.app.space.utils.manager.ContentNodeManager
import cn.com.talletia.framework.data.extension.BooleanExt
import cn.com.talletia.framework.data.extension.OtherWise
import cn.com.talletia.framework.data.extension.Success

class EditorParentContentViewModel(private val mEditorParentContentRepository: EditorParentContentRepository) : BaseViewModel() {
    //结构化树数据
    var displayTreeList = MutableLiveData<List<ContentNodeInfo>>()
    //节点数据
    var childrenTreeList = MutableLiveData<Pair<ContentNodeInfo, List<ContentNodeInfo>>>()

    /**
     * 展示节点列表
     */
    fun getDisplayNodeList(spaceId: String, contentId: String?) {
        launch(block = {
            val response = mEditorParentContentRepository.getDisplayNodeList(spaceId, contentId)
            if (response.isSuccess()) {
                // Only a successful response reaches this line, and its bo is asserted to be
                // non-null here.
                val resultTree: List<ContentNodeInfo> = ContentNodeManager.dispatchData(response.bo!!)
                displayTreeList.postValue(resultTree)
            }
            response
    })
}
    /**
     * 子节点列表
     */
        fun getChildNodeList(ctx: Context, spaceId: String, node: ContentNodeInfo) {
        launch({ _, message ->
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).apply { show() }
        }, {
            // A missing ConnectivityManager or no active network counts as disconnected.
            val connected = (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected ?: false
            // Connected but failed: poor network; otherwise: no network
            val ext: BooleanExt<Toast> = if (connected) {
                // The poor-network toast is shown while Success is built, so ext.data at the
                // branch below only returns it.
                Success(Toast.makeText(ctx, ctx.getString(R.string.network_poor), Toast.LENGTH_SHORT).apply { show() })
            } else {
                OtherWise
            }
            when (ext) {
                is Success -> ext.data
                // Only the disconnected case shows this toast, for example when connected is
                // false.
                OtherWise -> Toast.makeText(ctx, ctx.getString(R.string.network_null), Toast.LENGTH_SHORT).apply { show() }
            }
        }, {
            // A node whose id is null throws here, before any request is made.
            val response = mEditorParentContentRepository.getChildNodeList(spaceId, node.id!!)
            // An empty or null child list changes nothing: node.child keeps its old value and
            // nothing is posted.
            if (response.isSuccess() && !response.bo.isNullOrEmpty()) {
                val children = response.bo!!
                children.forEach {
                    it.parent = node
                    // Children sit one level below their parent, so a parent at level 2 gives
                    // level 3.
                    it.level = node.level + 1
                }
                node.child = children
                // The pair tells observers which node the children belong to.
                childrenTreeList.postValue(Pair(node, children))
            }
            response
        })
    }

    /**
     * 设置为默认保存位置
     */
    fun setDefaultSavePath(spaceId: String, parentId: String) {
        launchBackground(block = {
            mEditorParentContentRepository.setDefaultSavePath(spaceId, parentId)
        })
    }
}
