package cn.com.talletia.html.view

import cn.com.talletia.html.bean.CreateTaskParam
import cn.com.talletia.html.bean.GetH5OpenOtherPageParam
import cn.com.talletia.html.bean.GetWartermarkParam
import cn.com.talletia.html.bean.NativeBtConfigParam
import cn.com.talletia.html.bean.OpenContentParam
import cn.com.talletia.html.bean.ServiceClosePage
import cn.com.talletia.html.bean.ServiceGoBack
import cn.com.talletia.html.bean.ServiceNewPage
import cn.com.talletia.html.bean.ServiceResponse
import cn.com.talletia.html.bean.SingleChatParam
import cn.com.talletia.html.bean.SpaceDetailParam
import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.bean.TopBarSet
import cn.com.talletia.html.bean.TopBarUpdate
import cn.com.talletia.html.bean.TopBarVisibleParam
import cn.com.talletia.html.bean.UserAvatarParam
import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * 此页面定义和H5交互接口
 */
interface IRegisterHandler {

    /*************小程序JsApi注册**********************begin*/

    /**
     * 打开一个新的webView
     * @param newPage 跳转的页面url、标题
     */
    fun showInNewPage(newPage: ServiceNewPage)

    /**
     * 关闭当前的小程序
     * @param closePage closePage 自定义的
     * @method closePage
     */
    fun closePage(closePage: ServiceClosePage? = null)

    /**
     * 返回上一页
     * @param goBack 回调函数 ,可根据自定义的情况，回调不同类型的数据
     * @method goBack
     */
    fun goBack(goBack: ServiceGoBack? = null)

    /**
     * 调用H5页面的刷新页面方法
     * @method refresh
     */
    fun refresh()

    /**
     * h5调用app二级创建页面路由
     * @method createTask
     */
    fun createTask(createTaskParam: CreateTaskParam)

    /**
     * H5打开别人的页面
     */
    fun h5OpenOtherPage(param: GetH5OpenOtherPageParam)

    /**
     * 单聊
     */
    fun singleChat(singleChatParam: SingleChatParam)
    /*************小程序JsApi注册**********************end*/

    /*************H5调用app JsApi注册**********************begin*/
    /**
     * 水印展示
     */
    fun wartermarkShow(param: GetWartermarkParam)

    /**
     * 获取H5直接分享App，弹出分享框
     */
    fun h5ShareByNative()

    /**
     * 刷新用户头像
     */
    fun refreshUserAvatar(param: UserAvatarParam)

    /**
     * 打开空间的相册、文件夹
     */
    fun openSpaceDetail(spaceDetailParam: SpaceDetailParam)

    /**
     * H5打开其他功能页面
     * @param param 打开内容的参数
     */
    fun openNativeContent(param: OpenContentParam)

    /**
     * 配置原生右侧按钮数量及样式
     */
    fun nativeBtConfig(param: NativeBtConfigParam)

    /**********原生NavTabBar Start*************/

    /**
     * 初始化原生导航栏
     */
    fun topBarInit(topBarInit: TopBarSet)

    /**
     * 动态更新原生导航栏，如标题
     */
    fun topBarUpdate(topBarUpdate: TopBarUpdate)

    /**
     * 控制原生导航栏显隐
     */
    fun topBarVisible(topBarVisibleParam: TopBarVisibleParam)

    /**
     * (微应用)右上角添加快捷按钮
     */
    fun initActionShortcut(topBarBts: List<TopBarBt>)
    /**********原生NavTabBar End*************/

    /*************H5调用app JsApi注册**********************end*/

    /**
     * 打印js控制台log
     */
    fun printJSDebugInfo(msg: String)

    /**
     * callBackFunction回调统一处理
     */
    fun <T> callBackLog(callBackFunction: CallBackFunction, serviceResponse: ServiceResponse<T>)
}
