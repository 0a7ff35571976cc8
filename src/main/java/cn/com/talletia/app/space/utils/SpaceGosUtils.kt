/*
 * Opens selection screens of an election service obtained through ARouter, and converts the
 * ElectionResultParcelable lists those screens return into arrays. The service is looked up once,
 * when the object is first initialized, and every start call goes through that single instance.
 * The three start functions differ only in the operation flag and the list of entries that cannot
 * be selected. The two converters sort each result by its type and id and drop types they do not
 * handle.
 */
package cn.com.talletia.app.space.utils

import android.content.Context

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.election.ElectionInterface
import cn.com.talletia.router.election.bean.ElectionInitParcelable

import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONObject

object SpaceGosUtils {

    private var TAG = "SpaceGosUtils"

    // 通过路由获取选人服务，并记录获取结果
    private val electionService: ElectionInterface =
        ARouter.getInstance().build("/cn_com_talletia_election/electionService").navigation().let { service ->
            ZLogger.w(
                "Router",
                "[getRouterService]: /cn_com_talletia_election/electionService = " +
                        (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
            )
            // The cast throws if navigation returned null or another type. A missing route
            // therefore fails this object's initialization on first use, after the warning above
            // has logged the class name or null.
            service as ElectionInterface
        }

    /**
     * 前往空间成员选择页面
     * [context] 上下文，必须为当前实体
     * [requestType] int ,依赖于自己的缓存，请务必使用不同的值
     */
    fun goSpaceMemberElection(
        context: Context,
        requestType: Int,
        cannotSelList:java.util.ArrayList<ElectionInitParcelable>?
    ){
        val opFlag = ChooseMemberUtils.spaceMemberFlag

        electionService.start(
            context,
            requestType,
            opFlag,
            cannotSelList
        )
    }

    /**
     * 跳转到转发选择界面
     */
    fun goForwardElection(context: Context,requestType:Int){
        // Unlike the other two starters, this one passes a literal flag and null, so no entries
        // are excluded from selection.
        electionService.start(
            context,
            requestType,
            49,
            null
        )
    }

    /**
     * 跳转到编辑模板选择界面
     */
    fun goEditorElection(context: Context,
                         requestType: Int,
                         cannotSelList:java.util.ArrayList<ElectionInitParcelable>?){
        val opFlag = ChooseMemberUtils.editorFlag
        electionService.start(
            context,
            requestType,
            opFlag,
            cannotSelList
        )
    }

    /**
     * 转换选择返回的数据
     */
    fun convertSelectData(result:ArrayList<ElectionResultParcelable>): Pair<Array<ContentContactInfo>, Array<ContentGroupInfo>> {
        val idArray = arrayListOf<ContentContactInfo>()
        val groupArray =  arrayListOf<ContentGroupInfo>()
        result.forEach {
            SpaceLogger.d(TAG, it.toString())
            // Type 1, and type 16 without @gm in the id, become contacts. Types 4 and 8, and type
            // 16 with @gm, become groups, and only type 4 also carries a routerName. Any other
            // type is skipped.
            if (it.type == 1) {
                idArray.add(ContentContactInfo(it.id,it.name))
            } else if(it.type == 4){
                // org.json's getString throws JSONException when routerName is absent, which
                // aborts the whole conversion rather than skipping this entry.
                val routerName = JSONObject(it.extrasJson).getString("routerName")
                groupArray.add(ContentGroupInfo(it.id,it.name,routerName))
            }else if(it.type == 8){
                groupArray.add(ContentGroupInfo(it.id,it.name))
            }else if (it.type == 16) {
                if(it.id.contains("@gm")){
                    groupArray.add(ContentGroupInfo(it.id,it.name))
                }else{
                    idArray.add(ContentContactInfo(it.id,it.name))
                }
            }
        }

        return Pair(idArray.toTypedArray(),groupArray.toTypedArray())

    }

    /**
     * 返回所有类型id
     */
    fun getSelectIdList(result: ArrayList<ElectionResultParcelable>):
            Triple<Array<String>,Array<String>,Array<String>>{
        val ids = arrayListOf<String>()
        val contacts = arrayListOf<String>()
        val groups = arrayListOf<String>()
        result.forEach {
            SpaceLogger.d(TAG, it.toString())
            // Unlike convertSelectData, type 4 goes to the second array and type 2 to groups, and
            // types 8, 16 and any others are dropped. For example, types 1, 4 and 8 give one id in
            // each of the first two arrays and none in the third.
            when (it.type) {
                1 -> {
                    ids.add(it.id)
                }
                4 -> {
                    contacts.add(it.id)
                }
                2 -> {
                    groups.add(it.id)
                }
            }
        }

        return Triple(
            ids.toArray(arrayOf<String>()),
            contacts.toArray(arrayOf<String>()),
            groups.toArray(arrayOf<String>()))
    }
}
