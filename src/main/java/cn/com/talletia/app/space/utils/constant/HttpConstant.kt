/*
 * Collects relative request paths for the backend, each joined at compile time from a private
 * gateway prefix and a resource path. Because the prefixes are private, callers only see the
 * joined results. Every prefix ends in a slash, so a template can put the resource path straight
 * after it. The paths hold no scheme or host, so they must be resolved against a base address
 * before use. Segments in braces are placeholders that a caller has to replace. Each value is a
 * const val built only from other const vals, so it stays a compile-time constant and can be used
 * as an annotation argument.
 */
package cn.com.talletia.app.space.utils.constant

/**
 * 网络请求 api 常量
 */
object HttpConstant {

    /**
     *-------------------------
     *    以下为网关路由地址
     *-------------------------
     */
    /**
     * 集成服务
     */
    private const val CONSOLE_SERVICE = "zte-km-icenter-console/"

    /**
     * 空间服务
     */
    private const val SPACE_SERVICE = "zte-km-icenter-space/"

    /**
     * 空间成员相关服务
     */
    private const val SPACE_MEMBER_SERVICE = "zte-km-icenter-spamember/"

    /**
     * 空间分类服务
     */
    private const val SPACE_CATEGORY_SERVICE = "zte-km-icenter-spacecategory/"

    /**
     * 社交相关服务
     */
    private const val EXTEND_SERVICE = "zte-rd-icenter-extend/"

    /**
     * 消息中心服务
     */
    private const val MESSAGE_SERVICE = "zte-rd-icenter-message/"

    /**
     * 高级服务
     */
    private const val ADVANCED_SERVICE = "zte-rd-icenter-advanced/"

    /**
     * 鉴权服务
     */
    private const val AUTH_SERVICE = "zte-rd-icenter-auth/"

    /**
     * ssr 服务
     */
    private const val SSR_SERVICE = "zte-rd-icenter-ssr/"

    /**
     * 编辑器服务
     */
    private const val EDITOR_SERVICE = "zte-km-icenter-mobileeditor/"

    /**
     * 正文服务
     */
    private const val CONTENT_SERVICE = "zte-rd-icenter-contents/"

    /**
     * 文件服务
     */
    private const val FILE_TRANSFER_SERVICE = "zte-icenter-frame-filetransfer/"

    /**
     * 全文检索服务
     */
    private const val SEARCH_SERVICE = "zte-km-icenter-search/"

    /**
     *udm 服务
     */
    private const val FORWARD_SERVICE = "zte-rd-icenter-forward/"

    /**
     *--------------------
     *    end
     *--------------------
     */

    /**
     * 空间
     */
    const val SPACE_CREATE = "${SPACE_SERVICE}space/createSpace"
    /**
     * The prefix, not the first path segment, decides which service is called. Most spacemember/
     * and team/ entries here use the space gateway. The member count and the two team move entries
     * use the separate member gateway.
     */
    const val SPACE_PERMISSION = "${SPACE_SERVICE}space/filterSpacePermission"
    const val SPACE_DELETE = "${SPACE_SERVICE}space/deleteSpace"
    const val SPACE_UPDATE = "${SPACE_SERVICE}space/updateSpace"
    const val SPACE_SEARCH = "${SPACE_SERVICE}space/searchMySpace"
    const val SPACE_SEARCH_WITH_PAGE = "${SPACE_SERVICE}space/searchMySpaceWithPage"
    const val SPACE_SERVICE_INFO = "${SPACE_SERVICE}space/servs/getMobileServListInfo"
    const val SPACE_INFO = "${SPACE_SERVICE}space/loadSpaceById"
    const val SPACE_LOGO = "${SPACE_SERVICE}space/loadDefaultLogos"
    const val SPACE_IMAGE_UPLOAD = "${SPACE_SERVICE}space/uploadImage"
    const val SPACE_PAGE_COUNT = "${SPACE_SERVICE}space/getSpacePageCount"
    const val SPACE_IS_MEMBER = "${SPACE_SERVICE}spacemember/isSpaceMember"
    const val SPACE_ADMIN = "${SPACE_SERVICE}spacemember/loadSpaceAdmins"
    const val SPACE_FOLLOW = "${SPACE_SERVICE}spacemember/onTop"
    const val SPACE_UNFOLLOW = "${SPACE_SERVICE}spacemember/cancelOnTop"
    const val SPACE_FOLLOW_SORT = "${SPACE_SERVICE}space/sortTopSpace"
    const val SPACE_MEMBER = "${SPACE_SERVICE}spacemember/loadMemberInfosWithPageBySpaceId"
    const val SPACE_MEMBER_UPDATE = "${SPACE_SERVICE}spacemember/updateMembers"
    const val SPACE_MEMBER_COUNT = "${SPACE_MEMBER_SERVICE}spacemember/getSpaceMemberCount"
    const val SPACE_MEMBER_EXIT = "${SPACE_SERVICE}spacemember/exitSpace"
    const val SPACE_TEAM = "${SPACE_SERVICE}team/loadTeamHierarchy"
    const val SPACE_TEAM_MEMBER = "${SPACE_SERVICE}team/loadMembersWithPageByTeamId"
    const val SPACE_TEAM_CREATE = "${SPACE_SERVICE}team/create"
    const val SPACE_TEAM_UPDATE = "${SPACE_SERVICE}team/update"
    const val SPACE_TEAM_DELETE = "${SPACE_SERVICE}team/delete"
    const val SPACE_TEAM_MEMBER_UPDATE = "${SPACE_SERVICE}team/member/update"
    const val SPACE_TEAM_AND_MEMBER = "${SPACE_SERVICE}team/search"
    const val SPACE_FOLLOWING = "${SPACE_SERVICE}space/loadMyTopSpacesWithPage"
    const val SPACE_MEMBER_ROLE_UPDATE = "${SPACE_SERVICE}spacemember/updateRole"
    const val SPACE_TEAM_MEMBER_ROLE_UPDATE = "${SPACE_SERVICE}team/member/updateRole"
    /**
     * Like the member count path, this entry and the next go through the member gateway, so
     * switching them to the space prefix would send the call to a different service.
     */
    const val SPACE_MOVE_TEAM_INFO = "${SPACE_MEMBER_SERVICE}team/loadMyMoveTeamInfos"
    const val SPACE_TEAM_MEMBER_MOVE = "${SPACE_MEMBER_SERVICE}teammember/moveMember" // 移动空间组内成员
    const val SPACE_AT_ME = "${MESSAGE_SERVICE}atMsg/list" //查看@列表
    /**
     * The {id} segment has to be replaced with the message identifier before the request is sent;
     * otherwise the literal braces become part of the path.
     */
    const val SPACE_READ_AT_ME = "${MESSAGE_SERVICE}atMsg/{id}" //读消息
    const val SPACE_CONTENT = "${SEARCH_SERVICE}search"
    const val SPACE_RECOMMEND = "${ADVANCED_SERVICE}statistics/recommendSpaces"
    /**
     * Because of the trailing slash, anything appended becomes a new path segment: appending abc
     * gives the space prefix followed by spaceLog/loadLatestSpace/abc. SPACE_LOG behaves the same
     * way.
     */
    const val SPACE_LATEST = "${SPACE_SERVICE}spaceLog/loadLatestSpace/"
    const val SPACE_EDIT = "${ADVANCED_SERVICE}edited/page"
    const val SPACE_VISIT = "${ADVANCED_SERVICE}visit/page"
    const val SPACE_DYNAMIC = "${ADVANCED_SERVICE}dynamicState/onTopSpace"
    const val SPACE_LOG = "${SPACE_SERVICE}spaceLog/updateSpaceLog/" //告诉服务器我要编辑和查看了

    /**
     * 共用
     */
    const val CONTENT_COLLECT = "${CONSOLE_SERVICE}favorite/add"
    /**
     * This is the only entry that uses the space category gateway.
     */
    const val SPACE_CATEGORY = "${SPACE_CATEGORY_SERVICE}spaceCategoryServ/loadServInfosByScCode"

    /**
     * 评论
     */
    const val CONTENT_COMMENT = "${EXTEND_SERVICE}comments/businessTypes/{businessType}/businesses/{businessId}/"
    /**
     * This path has two placeholders, contentId and commentId, and both must be filled.
     * CONTENT_COMMENT above also needs two, businessType and businessId, and it ends in a slash so
     * a further segment can follow.
     */
    const val CONTENT_COMMENT_AT = "${EXTEND_SERVICE}callback/at/content/{contentId}/comment/{commentId}" //评论艾特

    /**
     * ssr
     */
    const val CONTENT_SSR_INFO = "${SSR_SERVICE}static/sourceIndex.html"

    /**
     * 权限
     */
    const val CONTENT_AUTH = "${AUTH_SERVICE}authority/businessType/{businessType}"
    const val CONTENT_VIEWER = "${AUTH_SERVICE}authority/resource/viewNumber"
    const val CONTENT_RANDOM_ADMIN = "${AUTH_SERVICE}authority/resource/admin"

    /**
     * 正文
     */
    const val CONTENT_TREE = "${CONTENT_SERVICE}content/tree"
    const val CONTENT_SUBTREE = "${CONTENT_SERVICE}content/subtree"
    const val CONTENT_CONFIG = "${CONTENT_SERVICE}content/config"
    /**
     * Placeholder spellings differ: this path and CONTENT_INFO use underscores (template_id,
     * content_id), while CONTENT_FLOWER and the forward paths use contentId. Any substitution must
     * match the exact name inside each path.
     */
    const val CONTENT_TEMPLATE = "${CONTENT_SERVICE}templates/{template_id}/createPage"
    const val CONTENT_CREATE = "${CONTENT_SERVICE}content/"
    /**
     * This entry sits with the content paths but goes through the social gateway, as do the
     * history and visit record entries below.
     */
    const val CONTENT_FLOWER = "${EXTEND_SERVICE}content/{contentId}/flower"
    const val CONTENT_INFO = "${CONTENT_SERVICE}content/{content_id}"

    const val CONTENT_HISTORY = "${EXTEND_SERVICE}content/{contentId}/history/"
    const val CONTENT_VISIT_RECORD = "${EXTEND_SERVICE}visit/record"

    const val CONTENT_FORWARD_MOA = "${CONTENT_SERVICE}content/{contentId}/msgForward"

    /**
     * It shares the contentId placeholder with the message forward path and differs from it only
     * in the final segment.
     */
    const val CONTENT_FORWARD_ZMAIL = "${CONTENT_SERVICE}content/{contentId}/shareContent"

    const val CONTENT_HOME_PAGE = "${CONTENT_SERVICE}content/mainPage"

    const val CONTENT_LATEST = "${CONTENT_SERVICE}content/latestSpaceItems"
    const val CONTENT_SAVE_PATH = "${ADVANCED_SERVICE}savePath"
    /**
     * The edit form adds a spaceId segment after space/, so spaceId 7 gives the advanced prefix
     * followed by savePath/space/7.
     */
    const val CONTENT_SAVE_PATH_EDIT = "${ADVANCED_SERVICE}savePath/space/{spaceId}"

    /**
     * 编辑器
     */
    const val EDITOR_INFO = "${EDITOR_SERVICE}meditor"
    /**
     * This path ends in .html, as CONTENT_SSR_INFO does, so it addresses a page file rather than a
     * plain route.
     */
    const val EDITOR_CONFIG = "${EDITOR_SERVICE}meditor/config.html"
    /**
     * Editor image uploads go through the file transfer gateway, not the editor gateway used by
     * the two paths above. SPACE_IMAGE_UPLOAD is a separate path on the space gateway.
     */
    const val EDITOR_IMAGE_UPLOAD = "${FILE_TRANSFER_SERVICE}file/uploadImage"

    /**
     * 草稿箱
     */
    const val CONTENT_DRAFT = "${EXTEND_SERVICE}drafts/"
    /**
     * The draft path ends in a slash so a segment can follow, while this edit form takes the draft
     * identifier through {draftId}.
     */
    const val CONTENT_DRAFT_EDIT = "${EXTEND_SERVICE}drafts/{draftId}"

    /**
     * 编辑
     */
    const val CONTENT_EDIT_INFO = "${CONTENT_SERVICE}content/{content_id}/edit"

    /**
     * udm
     */
    const val UDM_CONFIG = "${FORWARD_SERVICE}udm/config"
}
