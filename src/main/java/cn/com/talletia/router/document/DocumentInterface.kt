package cn.com.talletia.router.document

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import cn.com.talletia.framework.base.IBaseServiceInterface

import com.facebook.react.ReactNativeHost

import org.json.JSONObject

/**
 * 说明: 对外提供实现接口
 */
interface DocumentInterface: IBaseServiceInterface {
	
	/**
	 * 获取渠道定制化类型
	 *
	 * 
	 * @return Int
	 */
	fun getChannelType() : Int

	/**
	 * 获取ReactNativeHost
	 *
	 *
	 * @return ReactNativeHost
	 */
	fun getReactNativeHost(): ReactNativeHost

	/**
	 * 获取是否展示新建按钮
	 */
	fun isShowDocAddBtn():Boolean

	/**
	 * 重置展示新建按钮
	 */
	fun resetShowDocAddBtn()

	/**
	 * 初始化Document模块
	 *
	 * 
	 * @param application Application
	 * @param channelType 渠道定制化类型
	 */
	fun documentHelperInit(application: Application, channelType: Int)
	
	/**
	 * 跳转列表界面(Activity)
	 *
	 * 
	 * @param context Activity
	 * @param language 当前语种
	 */
	fun openDocumentList(context: Activity, language: String)

	/**
	 * 上传文件界面(Activity)
	 *
	 *
	 * @param context Activity
	 * @param language 当前语种
	 * @param fileList 批量上传的列表路径数组
	 */
	fun openDocumentUploadList(context: Context,language: String,fileList: ArrayList<String>? = null)

	/**
	 * 跳转详情界面(Activity)
	 *
	 * 
	 * @param context Activity的Context
	 * @param language 当前语种
	 * @param shareParamInfo 分享参数信息
	 */
	fun openDocumentDetail(context: Activity, language: String, shareParamInfo: ShareParamInfo)
	
	/**
	 * 文档选择器
	 *
	 * 
	 * @param fragment Fragment的Context
	 * @param code 请求码
	 */
	fun selectFilesToUpload(fragment: Fragment, code: String)

	/**
	 * 跳转详情界面(Activity)
	 *
	 *
	 * @param context Activity的Context
	 * @param language 当前语种
	 * @param shareJson json信息
	 */
	fun openDocumentDetail(context: Activity, language: String, shareJson: JSONObject)
}
