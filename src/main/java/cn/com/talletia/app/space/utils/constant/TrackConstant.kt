/*
 * Defines the event names and route prefixes passed to analytics tracking for the space, wiki,
 * document, editor and content screens. Every member is a plain string constant with no logic, so
 * each value is recorded exactly as written here. The route prefixes end in a slash and the page
 * prefix ends in an underscore, so appending a page or event name gives a complete route or key
 * with no extra separator. The values follow no single pattern: some are lower case, some start
 * with Wiki_ or Space_, and some repeat the constant's own name, so each one has to be copied
 * exactly rather than rebuilt from a rule.
 */
package cn.com.talletia.app.space.utils.constant

/**
 * 埋点常量
 */
object TrackConstant {

    /**
    *路由及前缀常量
     */
    /***空间路由前缀*/
    const val EVENT_PATH_SPACE = "/iCenter/Space/"
    /***wiki路由前缀*/
    const val EVENT_PATH_WIKI ="/iCenter/Wiki/"
    /***空间页面编辑器路由前缀*/
    const val EVENT_PATH_EDITOR = "/iCenter/Editor/"
    /***空间页面埋点前缀*/
    const val EVENT_SPACE_SERVICE = "Space_"

//------------------------wiki-修改记录模块------------------------

    /**
     * 对比文档进入版本信息列表
     */
    const val EVENT_WIKI_DIFF_ENTER = "wiki_diff_enter"

    /**
     * 对比文档版本列表自动合并
     */
    const val EVENT_WIKI_DIFF_AUTO_MERGE = "wiki_diff_auto_merge"

    /**
     * 关闭编辑器草稿箱
     */
    const val EVENT_WIKI_DRAFT_DISMISS = "wiki_draft_dismiss"

    /**
     * 编辑器草稿箱删除
     */
    const val EVENT_WIKI_DRAFT_DELETE = "wiki_draft_delete"

    /**
     * 编辑器草稿箱载入
     */
    const val EVENT_WIKI_DRAFT_APPLY = "wiki_draft_apply"

//------------------------wiki-SSR模块------------------------
    /**
     * SSR加载
     */
    const val EVENT_WIKI_SSR_LOAD = "Wiki_ssr_load"

//------------------------wiki-评论模块------------------------
    /**
     * 添加评论
     */
    const val EVENT_WIKI_ADD_COMMENT = "wiki_add_comment"

//------------------------wiki-模版模块------------------------
    /**
     * 获取模版列表
     */
    const val EVENT_WIKI_PAGE_GET_TEMPLATE = "Wiki_page_get_template"

//------------------------wiki-正文模块------------------------
    /**
     * 创建正文
     */
    const val EVENT_WIKI_PAGE_CREATE = "Wiki_page_create"

    /**
     * 更新正文
     */
    const val EVENT_WIKI_PAGE_UPDATE = "Wiki_page_update"

    /**
     * 获取正文
     */
    const val EVENT_WIKI_PAGE_GET_CONTENT = "Wiki_page_get"

    /**
     * 收藏正文
     */
    const val EVENT_WIKI_PAGE_FAVORITE = "Wiki_page_favorite"

    /**
     * 删除正文
     */
    const val EVENT_WIKI_PAGE_DELETE = "Wiki_page_delete"

    /**
     * 正文点赞
     */
    const val EVENT_WIKI_PAGE_ADD_PRAISE = "Wiki_page_add_praise"

    /**
     * 正文取消点赞
     */
    const val EVENT_WIKI_PAGE_CANCEL_PRAISE = "Wiki_page_cancel_praise"

    /**
     * 获取正文点赞数
     */
    const val EVENT_WIKI_PAGE_GET_PRAISE = "Wiki_page_get_praise"

    /**
     * 获取编辑页面
     */
    const val EVENT_WIKI_PAGE_GET_EDIT_PAGE = "Wiki_page_get_edit_page"


    /**
     * This is the wiki counterpart of EVENT_SPACE_BROWSER further down. The two differ in the
     * capitalised Wiki_ prefix versus the lower-case space_, so neither value can be derived from
     * a shared pattern.
     */
    const val EVENT_WIKI_BROWSER = "Wiki_browser"


    /**
     * 转发到ZMAIL
     */
    const val EVENT_WIKI_PAGE_FORWARD_TO_ZMAIL = "Wiki_page_forward_to_zmail"

    /**
     * 转发到MOA
     */
    const val EVENT_WIKI_PAGE_FORWARD_TO_MOA = "Wiki_page_forward_to_moa"
    /**
     * By name, the three list events here mirror the content tree, latest items and subtree paths
     * in HttpConstant. Their values use the capitalised Wiki_ prefix.
     */
    const val EVENT_WIKI_TREE_LIST = "Wiki_tree_list"
    const val EVENT_WIKI_LATEST_LIST = "Wiki_latest_list"
    const val EVENT_WIKI_CHILDREN_TREE_LIST = "Wiki_children_tree_list"


//------------------------space------------------------

    /***空间列表点击*/
    const val EVENT_SPACE_FOLLOW_CLICK  = "space_follow_click" // 关注列表

    /**
     * The all-follows list has three events: click, sort and enter. The managed, member, edited,
     * visited, dynamic and @ lists below each have only a click and enter pair.
     */
    const val EVENT_SPACE_MY_FOLLOW_CLICK  = "space_my_follow_click" // 全部关注列表-点击空间

    /**
     * One value covers both reordering an element and reordering a space, so the value alone does
     * not show which of the two was moved.
     */
    const val EVENT_SPACE_MY_FOLLOW_SORT  = "space_my_follow_sort" // 全部关注列表-排序元素/空间

    const val EVENT_SPACE_MY_FOLLOW_ENTER  = "space_my_follow_enter" // 全部关注列表-进入

    const val EVENT_SPACE_MY_MANAGER_CLICK  = "space_my_manager_click" // 我的管理空间-点击空间

    const val EVENT_SPACE_MY_MANAGER_ENTER  = "space_my_manager_enter" // 我的管理空间-进入

    /**
     * The member-space events use the same click and enter split as the managed spaces above; only
     * the middle word changes.
     */
    const val EVENT_SPACE_MY_MEMBER_CLICK  = "space_my_member_click" // 我是成员空间-点击空间

    const val EVENT_SPACE_MY_MEMBER_ENTER  = "space_my_member_enter" // 我是成员空间-进入

    /**
     * Here the constant name and the value diverge: EDIT becomes edited in the string, and VISIT
     * below becomes visited. Searching recorded data therefore needs the value, not the constant
     * name.
     */
    const val EVENT_SPACE_EDIT_CLICK  = "space_edited_click" // 最近编辑空间-点击内容

    const val EVENT_SPACE_EDIT_ENTER  = "space_edited_enter" // 最近编辑空间-进入

    const val EVENT_SPACE_VISIT_CLICK  = "space_visited_click" // 最近访问空间-点击空间

    const val EVENT_SPACE_VISIT_ENTER  = "space_visited_enter" // 最近访问空间-进入

    const val EVENT_SPACE_DYNAMIC_CLICK  = "space_dynamic_click" // 动态空间-点击空间

    const val EVENT_SPACE_DYNAMIC_ENTER  = "space_dynamic_enter" // 空间动态-进入

    const val EVENT_SPACE_AT_CLICK  = "space_at_click" // @列表-点击消息

    const val EVENT_SPACE_AT_ENTER  = "space_at_enter" // @列表-进入

    /**
     * Two search events exist. The home page search uses the value without home_, while
     * space_home_search marks entering the search screen. Only the notes, not the strings, tell
     * the two apart.
     */
    const val EVENT_SPACE_SEARCH  = "space_search" // 空间首页-搜索

    const val EVENT_SPACE_HOME_SEARCH  = "space_home_search" // 搜索-进入

    /**
     * Both creation events end in _click, but their notes show they differ: one marks entering
     * creation from the home page, the other marks picking a preset service from the list.
     */
    const val EVENT_SPACE_HOME_CREATE_SPACE_CLICK  = "space_home_create_space_click" // 创建空间-进入

    const val EVENT_SPACE_LIST_CREATE_SPACE_CLICK  = "space_list_create_space_click" // 创建空间-点击预制服务

    /**
     * Unlike the Space_ lifecycle values further down, this value starts in lower case, so a
     * case-sensitive check does not find the EVENT_SPACE_SERVICE prefix at its start.
     */
    const val EVENT_SPACE_BROWSER = "space_browser" //空间浏览

//------------------------space-成员模块------------------------
    /***空间 点击成员设置 埋点*/
    const val EVENT_SPACE_MEMBER_SETTING = "Space_clickUsers"
//------------------------space-信息模块------------------------
    /***空间 点击关注按钮 埋点*/
    const val EVENT_SPACE_SINGLE_SETTING_FOLLOW = "Space_single_setFollow"
    /***空间 点击空间详情 埋点*/
    const val EVENT_SPACE_INFO_SETTING = "Space_clickSetting"
//------------------------space-生命周期模块------------------------
    /***1.空间 关注*/
    const val EVENT_SPACE_SINGLE_FOLLOW = "Space_single_follow"
    /***2 空间 全部关注*/
    const val EVENT_SPACE_ALL_FOLLOW = "Space_all_follow"
    /***3 空间 创建*/
    const val EVENT_SPACE_FINISH_CREATION = "Space_finishCreation"
    /***4 空间 解散*/
    const val EVENT_SPACE_DISSOLVE = "Space_dissolve"
    /***5 空间 退出*/
    const val EVENT_SPACE_EXIT = "Space_exit"
//------------------------wiki-添加模块------------------------
    /***7 空间Wiki 创建页面*/
    const val EVENT_SPACE_ADD_CLICK = "Wiki_space_addbtn_click"
    /***7.1 点击  文本 页面*/
    const val EVENT_SPACE_TEXT_ADD_CLICK = "Wiki_space_page_new_text_click"
    /***7.2 点击 新建相册 按钮*/
    const val EVENT_SPACE_ALBUM_ADD_CLICK = "Wiki_space_page_new_album_click"
    /***7.3 点击 新建照片 按钮*/
    const val EVENT_SPACE_CAMERA_ADD_CLICK = "Wiki_space_page_new_camera_click"

//------------------------document-添加模块------------------------

    /***8  点击 文档添加 按钮*/
    const val EVENT_SPACE_DOCUMENT_ADD_CLICK = "document_addbtn_click"

    /***8.1 点击 上传文件 按钮*/
    const val EVENT_SPACE_DOCUMENT_UPLOAD_FILE_CLICK = "document_upload_file_click"
    /***8.2 点击 上传照片 按钮*/
    const val EVENT_SPACE_DOCUMENT_UPLOAD_IMAGE_CLICK = "document_upload_image_click"
    /***8.3 点击 上传清单 按钮*/
    const val EVENT_SPACE_DOCUMENT_UPLOAD_LIST_CLICK = "document_upload_list_click"

//------------------------其他------------------------
    /***
     * 点击打开正文*/
    const val EVENT_SPACE_HOMEPAGE_CONTENT_NEW ="EVENT_SPACE_HOMEPAGE_CONTENT_NEW"

    /***
     * 点击打开正文*/
    const val EVENT_SPACE_DETAIL_CONTENT_NEW ="EVENT_SPACE_DETAIL_CONTENT_NEW"

    /***
     * 点击打开正文*/
    const val EVENT_CONTENT_DETAIL_CONTENT_NEW ="EVENT_CONTENT_DETAIL_CONTENT_NEW"


//------------------------editor------------------------

    /***
     * 撤销
     * */
    const val EVENT_EDITOR_UNDO_CLICKED = "EVENT_ICEDITOR_UNDO_CLICKED"

    /***
     * 重做
     * */
    const val EVENT_EDITOR_REDO_CLICKED = "EVENT_ICEDITOR_REDO_CLICKED"

    /***
     * 选图按钮点击
     */
    const val EVENT_EDITOR_PICTURE_CLICKED = "EVENT_ICEDITOR_PICTURE_CLICKED"

    /***
     * 艾特功能点击
     * */
    const val EVENT_EDITOR_A_CLICKED = "EVENT_ICEDITOR_A_CLICKED"

    /***
     * 错误标记卡片点击
     */
    const val EVENT_EDITOR_RESOURCE_LOCATION = "EVENT_EDITOR_RESOURCE_LOCATION"


//------------------------正文内容------------------------
    /***
     * 加载正文*/
    const val EVENT_CONTENT_SSR_UPDATE = "EVENT_CONTENT_SSR_UPDATE"


    /***
     * 更新commit 次数保存*/
    const val EVENT_CONTENT_EDITOR_UPDATE = "EVENT_CONTENT_EDITOR_UPDATE"

    /***
     * ssl 错误*/
    const val EVENT_CONTENT_SSL_ERROR = "EVENT_CONTENT_SSL_ERROR"

    /***
     * 预加载关闭*/
    const val EVENT_CONTENT_PRELOAD_CLOSE = "EVENT_CONTENT_PRELOAD_CLOSE"

    /***
     * 正文中点击@好友触发*/
    const val EVENT_CONTENT_AT_ACTIVE= "EVENT_CONTENT_AT_ACTIVE"

    /***
     * 评论中点击@好友触发*/
    const val EVENT_COMMENT_AT_ACTIVE= "EVENT_COMMENT_AT_ACTIVE"

    /***
     * SSR加载*/
    const val EVENT_SSR_LOAD = "EVENT_SSR_LOAD"

}
