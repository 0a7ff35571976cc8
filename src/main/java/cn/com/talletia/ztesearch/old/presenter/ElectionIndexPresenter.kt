/*
 * Builds the selection screen for choosing contacts and groups, and saves pinned choices to the
 * contact-search backend. A bit-flag `showFlag` decides which lists are offered;
 * `loadModuleDisplay` turns the flags into a stack of list entries. The last entry pushed is
 * popped and loaded as the main list, and the rest go to the view as jump targets. Common contacts
 * are fetched through a lazily built Retrofit API, shown in the view and copied into the search
 * service's store; every other list type goes to `ElectionListPresenter`. `setContactsTop` sends
 * selected contacts and groups as two separate pin requests.
 */
package cn.com.talletia.ztesearch.old.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.ThreadUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.router.search.ContactsInfo
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.ztesearch.old.api.IElectionApi
import cn.com.talletia.ztesearch.old.entity.ElectionSetContactTopReq
import cn.com.talletia.ztesearch.old.entity.ElectionSetGroupTopReq
import cn.com.talletia.ztesearch.old.ifs.IElectionIndexView
import cn.com.talletia.ztesearch.old.ifs.IElectionListView
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionRedirectAdapter
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Stack
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ElectionIndexPresenter (view: IElectionIndexView?): BasePresenter<IElectionIndexView>(view) {
    // 联系人SEARCH服务
    private val electionSearchApi :IElectionApi by lazy {
        // The API is built only on first use; later calls reuse the same Retrofit proxy.
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        // Trailing slashes are trimmed before "/addresearch/" is appended, so a property of "x" or
        // "x/" both give "x/addresearch/", which also keeps the slash Retrofit requires at the end
        // of a base URL.
        val baseUrl = System.getProperty("search.server", "https://search-api.example:443/").trimEnd('/') + "/addresearch/"
        // The builder lambda is handed to RetrofitCache keyed by the base URL rather than being
        // called directly.
        val mRetrofit = RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient)
                .build()
        }

        return@lazy mRetrofit.create(IElectionApi::class.java)
    }

    //app项目服务接口
    private val projectsSingle: ProjectInterface by lazy(LazyThreadSafetyMode.NONE) {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_project/projectService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        // A null navigation result makes this cast throw on first access, not at construction.
        service as ProjectInterface
    }
    // im数据服务接口
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
        // Uses the default synchronized lazy, so concurrent first access builds the service once.
        service as IMessageInterface
    }

    //存放Observable,防止内存泄露
    private val compositeDisposable = CompositeDisposable()
    /**
     * 是否分企业,每个分企业前缀区分
     */
    private var entranceInfos: List<EntranceInfo>? = null
    //数据列表提供者
    private val electionListPresenter = ElectionListPresenter(view as IElectionListView?)

    fun getEntranceInfos(): List<EntranceInfo>? {
        // Null and empty are both treated as not cached, so an empty stored list is parsed again
        // on every call.
        if (entranceInfos.isNullOrEmpty()) {
            val entranceData = MmkvUtils.getString(
                "Entrance_Data",
                "","Key_Entrance_Data")
            val entranceLists =
                object : TypeToken<List<EntranceInfo>>() {}.type
            entranceInfos = JsonUtil.fromJson(entranceData, entranceLists)
        }
        return entranceInfos
    }
    
    override fun destroy() {
        super.destroy()
        // Disposing after super.destroy() cancels any pending contact load that perform may have
        // registered here.
        compositeDisposable.dispose()
        electionListPresenter.destroy()
    }

    fun loadModuleDisplay(showFlag: Int){
        //弹出的数据栈，默认第一个为显示的主列表
        val displayLists = Stack<ElectionRedirectAdapter.ElectionAdapterData>()

        ///////////// 所有群列表 ///////////////////
        if (showSpaceGroup(showFlag) || showPublicGroup(showFlag)){
            displayLists.push(ElectionRedirectAdapter.ElectionAdapterData(
                    BaseApp.getInstance().getString(cn.com.talletia.ztesearch.R.string.election_gos_recent_groups),
                    2))
        }

        //群聊天列表
        if (showChattingGroup(showFlag)) {
            displayLists.push(ElectionRedirectAdapter.ElectionAdapterData(
                    BaseApp.getInstance().getString(cn.com.talletia.ztesearch.R.string.election_search_prompt_chat_group),
                    8))
        }
        //项目团队列表
        if ("channel" != "ctyun") {
            // The team entry is added only if flag 0x40 is set and the app has at least one
            // project.
            if (showProjectTeam(showFlag) && BaseApp.getInstance().projectSize> 0) {
                displayLists.push(ElectionRedirectAdapter.ElectionAdapterData(
                    BaseApp.getInstance().getString(cn.com.talletia.ztesearch.R.string.election_str_team_list_title),
                    20))
            }
        }
        //行业网关列表
        if (showEntrances(showFlag)) {
            val entranceData = MmkvUtils.getString(
                "Entrance_Data",
                "","Key_Entrance_Data")
            // A missing or empty entrance string leaves entranceInfos unchanged, so an older
            // cached value is kept.
            if (entranceData.isNullOrEmpty()){
                ElectionLogger.i("ElectionIndexPresenter", "entranceData---isNullOrEmpty>}")
            } else {
                val entranceLists =
                    object : TypeToken<List<EntranceInfo>>() {}.type
                val initEntranceInfos: List<EntranceInfo>? =
                    JsonUtil.fromJson(entranceData, entranceLists)
                // Overwrites the cache even when parsing yields null or an empty list.
                entranceInfos = initEntranceInfos
                if (initEntranceInfos.isNullOrEmpty()){
                    ElectionLogger.i("ElectionIndexPresenter", "initEntranceInfo---is null>}")
                } else {
                    ElectionLogger.i(
                        "ElectionIndexPresenter",
                        "initEntranceInfo--->" + JsonUtil.toJson(initEntranceInfos)
                    )
                    // Each entrance becomes its own entry of redirect type 64, with its entranceId
                    // as the extra value. Entries are labelled "name(number)" in Chinese and
                    // "nameEn(number)" otherwise.
                    for (entranceInfo in initEntranceInfos) {
                        val entranceName = if (Languages.isChinese()) {
                            "${entranceInfo.name}(${entranceInfo.number})"
                        } else {
                            "${entranceInfo.nameEn}(${entranceInfo.number})"
                        }
                        displayLists.push(ElectionRedirectAdapter.ElectionAdapterData(entranceName,
                            64,
                            entranceInfo.entranceId.toString()))
                    }
                }
            }
        }
        //最近聊天列表
        if (showLatestChatting(showFlag)) {
            displayLists.push(ElectionRedirectAdapter.ElectionAdapterData(BaseApp.getInstance().getString(cn.com.talletia.ztesearch.R.string.election_str_lately_chatting),
                    16))
        }

        //常用联系人列表
        if (showContinualContact(showFlag)) {
            displayLists.push(ElectionRedirectAdapter.ElectionAdapterData(BaseApp.getInstance().getString(cn.com.talletia.ztesearch.R.string.election_chose_contact_common_text),
                1))
        }

        // When no flag matches, nothing is loaded and the view is not called at all.
        if (!displayLists.isEmpty()){
            // Example: showFlag 0x12 pushes groups (type 2) and then latest chatting (type 16).
            // Pop gives latest chatting as the main list, and the groups entry is left in the
            // stack for fillDisplayGroup.
            val mainListData = displayLists.pop()
            view?.setDisplayTitle(mainListData.redirectTitle)
            // The original showFlag is passed on so the group filters can be worked out again from
            // bits 2 and 4.
            loadDisplayListData(mainListData.redirectType, showFlag)
            //将其它的所有跳转列表传递给view处理
            view?.fillDisplayGroup(displayLists)
        }
    }

    //加载指定的列表展示信息
    private fun loadDisplayListData(redirectFlag: Int, showFlag: Int){
        // Redirect type 1 (common contacts) is served by this presenter's own API. All other
        // types, for example 16 with showFlag 0x12, become queryListData(16, true, false).
        if (redirectFlag == 1){
            loadContinualContact()
        } else {
            val onlySpaceGroup = showSpaceGroup(showFlag)
            val onlyPublicGroup = showPublicGroup(showFlag)
            electionListPresenter.queryListData(redirectFlag, onlySpaceGroup, onlyPublicGroup)
        }
    }
    /**
     * 加载常用联系人
     */
    private fun loadContinualContact(){
        // The query is keyed by the current user's number from AccountApiUtils.
        val response:Single<BaseListResponse<ContactInfo>> = electionSearchApi.queryAddressBook(AccountApiUtils.getCurrUserNo())
        perform(response, observerLoadContinualContact())
    }


    private fun observerLoadContinualContact(): DisposableSingleObserver<BaseListResponse<ContactInfo>> {
        return object :DisposableSingleObserver<BaseListResponse<ContactInfo>>(){
            /**
             * When bo is null, the view is still filled, with an empty list.
             */
            override fun onSuccess(t: BaseListResponse<ContactInfo>) {
                t.bo?.let {
                    //将最近的联系人与基本信息的联系人进行合并，保持最新的基本信息
                    if (it.isNotEmpty()){
                        // Conversion and storage run on an IO executor, so the view below is
                        // filled without waiting for the cache write.
                        ThreadUtil.executorIORunnable({
                            val cacheContactsInfoList = arrayListOf<ContactsInfo>()
                            // Reads t.bo again inside the task; the enclosing let already checked
                            // it was non-null and non-empty.
                            for (contact in t.bo!!) {
                                ContactsInfo().apply {
                                    // Each ContactInfo is copied field by field into the search
                                    // service's ContactsInfo shape. The head icon URL comes from
                                    // getElectionHeadIconUrl.
                                    employeeID = contact.employeeShortId.toString()
                                    employeeName = contact.name.toString()
                                    employeeNameEn = contact.eName.toString()
                                    deptName = contact.newDeptFullName.toString()
                                    deptNameEn = contact.newDeptFullNameEn.toString()
                                    logoIcon = contact.getElectionHeadIconUrl()
                                    cacheContactsInfoList.add(this)
                                }
                            }

                            if (cacheContactsInfoList.isNotEmpty()) {
                                // The search service is looked up on every success rather than
                                // held in a field; a null result makes the cast throw inside the
                                // IO task.
                                val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService")
                                        .navigation()
                                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = " +
                                        (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
                                (service as ZTESearchService).insertOrUpdateContactInfo(cacheContactsInfoList)
                            }
                        }, "ElectionIndexPresenter#observerLoadContinualContact#onSuccess")
                    }

                }
                //赋值，顺序显示基本信息联系人
                view?.fillDisplayList(ElectionBridgeDataHelper.converData(t.bo ?: arrayListOf(), ElectionBridgeDataHelper.contact2DataFunc))
            }

            /**
             * A failed load is neither logged nor reported, so the view keeps whatever it showed
             * before.
             */
            override fun onError(e: Throwable) {

            }
        }
    }

    /**
     * 设置联系人置顶，群组置顶
     */
    fun setContactsTop(selections: List<ElectionResultParcelable>){
        // Returns at once so an empty selection sends no request.
        if (selections.isEmpty()) {
            return
        }
        //需要置顶的联系人集合队列
        val contactQueue = arrayListOf<String>()
        //需要置顶的群组ID集合队列
        val groupQueue = arrayListOf<String>()
        for (temp in selections){
            // Type 1 counts as a contact, and types 2 and 4 count as groups. Any other type is
            // dropped without notice, so a selection made only of such items sends nothing.
            when (temp.type) {
                1 -> contactQueue.add(temp.id)
                2, 4 -> groupQueue.add(temp.id)
            }
        }

        if (contactQueue.isNotEmpty()) {
            // The request runs on the IO scheduler and its result comes back on the main thread,
            // where it is only logged; the view is not told.
            electionSearchApi.setContactTop(ElectionSetContactTopReq(contactQueue)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                    DisposableSingleObserver<AppReturnData>() {
                    override fun onSuccess(result: AppReturnData) {
                        ElectionLogger.d("ElectionIndexPresenter", "setContactTop onSuccess=${result.code}")
                    }

                    override fun onError(e: Throwable) {
                        ElectionLogger.e("ElectionIndexPresenter", "setContactTop ERROR ",e)
                    }

                })
        }

        if (groupQueue.isNotEmpty()) {
            // Independent of the contact request: either can succeed or fail alone, and there is
            // no ordering between them.
            electionSearchApi.setGroupTop(ElectionSetGroupTopReq(groupQueue)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                    DisposableSingleObserver<AppReturnData>() {
                    override fun onSuccess(result: AppReturnData) {
                        ElectionLogger.d("ElectionIndexPresenter", "setGroupTop onSuccess=${result.code}")
                    }

                    override fun onError(e: Throwable) {
                        ElectionLogger.e("ElectionIndexPresenter", "setGroupTop ERROR ",e)
                    }

                })
        }
    }

    /**
     * 以下判断为是否需要显示的功能操作
     */
    private fun showSpaceGroup(showFlag: Int): Boolean{
        // Each helper tests one bit of showFlag. Example: showFlag 0x106 enables space groups (2),
        // public groups (4) and entrances (0x100).
        return (showFlag and 2) == 2
    }

    private fun showPublicGroup(showFlag: Int): Boolean{
        return (showFlag and 4) == 4
    }

    private fun showContinualContact(showFlag: Int): Boolean{
        return (showFlag and 8) == 8
    }
    private fun showProjectTeam(showFlag: Int): Boolean{
        // Note that the flag bits are not the same as the redirect types pushed: flag 0x40 pushes
        // type 20, and flag 8 pushes type 1.
        return (showFlag and 0x40) == 0x40
    }

    private fun showEntrances(showFlag: Int): Boolean{
        // Entrances use bit 0x100; bit 0x80 is not tested anywhere in this class.
        return (showFlag and 0x100) == 0x100
    }
    private fun showLatestChatting(showFlag: Int): Boolean{
        // Flag 0x10 pushes redirect type 16.
        return (showFlag and 0x10) == 0x10
    }

    private fun showChattingGroup(showFlag: Int): Boolean{
        // Flag 0x20 pushes redirect type 8.
        return (showFlag and 0x20) == 0x20
    }
}
