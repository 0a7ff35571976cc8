/*
 * Hosts the flow for writing one comment on a space content item: on a fresh start it opens the
 * editor right away, and it submits whatever the editor returns. actionStart packs the ids and the
 * parent author into extras, and initData reads them back. onActivityResult collects the text and
 * the mentions and hands them to the view model. The page then closes when addCommentSuccess emits
 * a value, or at once if the editor returns no OK result.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentAtBridgeInfo
import cn.com.talletia.app.space.entity.enum_.DataHolder
import cn.com.talletia.app.space.entity.enum_.EnumEditorType
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentCommentViewModel
import cn.com.talletia.app.space.utils.SpaceLogger

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 空间详情-评论内容
 *
 */
class ContentCommentActivity : BaseVMActivity() {

	/**
	 * 伴生对象（单例模式）
	 */
	companion object {
		/**
		 * Matches the editor's result in onActivityResult to this launch.
		 */
		private const val REQUEST_COMMENT = 8193

		/**
		 *
		 * 跳转到评论页面
		 * @param ctx Context 上下文
		 * @param spaceId String 空间编码
		 * @param contentId String 内容编码
		 * @param parentId String 父评论id
		 */
		fun actionStart(
			ctx: Context,
			spaceId: String,
			contentId: String,
			parentId: String = "",
			parentEmpNo: String = "",
			parentEmpName: String = ""
		) {
			// These keys must match the reads in initData; the empty-string defaults keep every
			// extra non-null for the !! there.
			val intent = Intent(ctx, ContentCommentActivity::class.java).apply {
				putExtra("spaceId", spaceId)
				putExtra("contentId", contentId)
				putExtra("parentId", parentId)
				putExtra("empNo", parentEmpNo)
				putExtra("empName", parentEmpName)
			}
			ctx.startActivity(intent)
		}
	}

	/**
	 * 获取该页面关联的ViewModel
	 */
	private val mViewModel: ContentCommentViewModel by viewModel()

	private lateinit var spaceId: String
	private lateinit var contentId: String
	private lateinit var parentId: String
	private lateinit var parentEmpNo: String
	private lateinit var parentEmpName: String

	private var isRestored = false

	override fun onCreate(savedInstanceState: Bundle?) {
		// A recreated activity leaves this true, so the editor is not opened a second time.
		isRestored = savedInstanceState != null
		super.onCreate(savedInstanceState)
	}

	override fun getViewModel(): BaseViewModel {
		return mViewModel
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_content_comment
	}

	override fun initData() {
		// Throws if the activity was started without the extras that actionStart sets.
		spaceId = intent.getStringExtra("spaceId")!!
		contentId = intent.getStringExtra("contentId")!!
		parentId = intent.getStringExtra("parentId")!!
		parentEmpNo = intent.getStringExtra("empNo")!!
		parentEmpName = intent.getStringExtra("empName")!!
		SpaceLogger.i(TAG, "spaceId:[$spaceId] contentId:[$contentId] parentId:[$parentId] parentEmpNo:[$parentEmpNo] parentEmpName:[$parentEmpName]")

		// Only replies get a prompt: the reply text, then the parent's name, then their number. A
		// top-level comment passes null.
		val tip: String? = if (parentId.isNotEmpty()){
			getString(R.string.comment_now_replying) +parentEmpName + parentEmpNo
			} else null
		if (!isRestored) EditorActivity.actionStartForResult(
			this,
			REQUEST_COMMENT,
			EnumEditorType.COMMENT,
			null,
			tip,
			true
		)
	}

	override fun initListener() {
		// Any non-null value closes the page, whether it is true or false.
		mViewModel.addCommentSuccess.observe(this, Observer {
			it?.let {
				handleAddCommentResult(it)
			}
		})
	}

	/**
	 * 处理评论结果
	 *
	 * @param success Boolean
	 */
	private fun handleAddCommentResult(success: Boolean) {
		SpaceLogger.d(TAG, "handleAddCommentResult->$success")
		// 处理评论结果
		finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled editor or any other request code closes the page.
		if (requestCode == REQUEST_COMMENT && resultCode == Activity.RESULT_OK) {
			data?.let { intent ->
				val commentDetail: String? = if (DataHolder.hasData()) DataHolder.data else ""
				val contactList = intent.getSerializableExtra("atInfo") as ContentAtBridgeInfo

				val employees = contactList.employees
				val groups = contactList.groups
				// Drops the parent author from the mentions. If employees is null, the list stays
				// null.
				val realContactList = employees?.filterNot { it.employeeNo == parentEmpNo }?.toTypedArray()
				SpaceLogger.i(TAG, "commentDetail:$commentDetail")
				SpaceLogger.i(TAG, "contactList:${employees.contentToString()}")
				SpaceLogger.i(TAG, "realContactList:${realContactList.contentToString()}")

				// An empty parentId becomes null for a top-level comment. The page is finished
				// later by the observer.
				mViewModel.addComment(this, spaceId, contentId, parentId.ifEmpty { null }, commentDetail, realContactList, groups)
			}
		} else {
			finish()
		}
	}
}
