package cn.com.talletia.app.ztesearch.repository

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll
import cn.com.talletia.app.ztesearch.bean.PAGE_COUNT
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse
import cn.com.talletia.app.ztesearch.source.repository.BaseSearchRepository
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.ContentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.DocumentSearchRespository
import cn.com.talletia.app.ztesearch.source.repository.ServiceSearchRepository
import cn.com.talletia.app.ztesearch.source.repository.SpaceSearchRespository
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils.postSetValue
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The global search over every category for one keyword. Contacts, apps, documents, contents and
 * spaces are asked of the search server at once, one page of PAGE_COUNT + 1 each (one more than
 * the list shows, so that a "more" row can follow); each answer fills its section of the shared
 * GlobalSearchAll and is posted under the section's track id. Contacts are also looked up in the
 * local contact store, whose end is posted to the local live data. The chat, group and other
 * sections come from the subclass.
 */
abstract class BaseGlobalSearchAllRepository : BaseSearchRepository() {
    private var mFrom: Int = 2
    private val mContactRespository = ContactSearchRespository()
    private val mServiceRepository = ServiceSearchRepository()
    private val mDocumentRespository = DocumentSearchRespository()
    private val mContentRespository = ContentSearchRespository()
    private val mSpaceSearchRespository = SpaceSearchRespository()
    private val mErrHandler = AppErrHandlerImpl()

    /** The message module, which searches the local chats and groups. */
    protected val messageService: IMessageInterface by lazy {
        ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation().let {
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${it?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
            it as IMessageInterface
        }
    }

    fun getMSpaceSearchRespository(): SpaceSearchRespository = mSpaceSearchRespository

    /** Where the search was opened from (1, 2 chat, 3 apps, 4 spaces), as GlobalSearchAll reads it. */
    fun setFrom(from: Int) {
        mFrom = from
    }

    fun getFrom(): Int = mFrom

    fun startSearchAll(
        keyword: String,
        contactTrackId: String,
        serviceTrackId: String,
        documentTrackId: String,
        contentTrackId: String,
        newsTrackId: String,
        entityTrackId: String,
        spaceTrackId: String,
        supportTrackId: String,
        groupTrackId: String,
        chatTrackId: String,
        pubaccTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>,
        localLiveData: MutableLiveData<Boolean>
    ) {
        val size = PAGE_COUNT + 1
        addDisposable(mContactRespository.getFromLocal(keyword, size).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (globalSearchAll != null && globalSearchAll.contactInfo == null) {
                    globalSearchAll.contactInfo = response.contact?.bo
                    liveData.postSetValue(ApiResult.Success(globalSearchAll, contactTrackId, false, false))
                }
                localLiveData.postSetValue(true)
            }, { localLiveData.postSetValue(true) }))
        search(mContactRespository.startSearchContact(keyword, 0, size, contactTrackId, transId), contactTrackId, globalSearchAll, liveData) {
            it.contact.also { section -> if (section != null && section.isSuccess) globalSearchAll?.contactInfo = section.bo }
        }
        search(mServiceRepository.startSearchService(keyword, 0, size, serviceTrackId, transId), serviceTrackId, globalSearchAll, liveData) {
            it.service.also { section -> globalSearchAll?.serviceInfo = section?.bo }
        }
        search(mDocumentRespository.startSearchDocument(keyword, 0, size, documentTrackId, transId), documentTrackId, globalSearchAll, liveData) {
            it.document.also { section -> globalSearchAll?.documentInfo = section?.bo }
        }
        search(mContentRespository.startSearchContent(keyword, 0, size, contentTrackId, transId), contentTrackId, globalSearchAll, liveData) {
            it.webPage.also { section -> globalSearchAll?.contentInfo = section?.bo }
        }
        search(mSpaceSearchRespository.startSearchSpace(keyword, 1, size, spaceTrackId, transId), spaceTrackId, globalSearchAll, liveData) {
            it.space.also { section -> globalSearchAll?.spaceInfo = section?.bo }
        }
        performIM(keyword, transId, groupTrackId, chatTrackId, pubaccTrackId, globalSearchAll, liveData)
        perfromEntity(keyword, entityTrackId, transId, globalSearchAll, liveData)
        performNews(keyword, newsTrackId, transId, globalSearchAll, liveData)
        performSupport(keyword, supportTrackId, transId, globalSearchAll, liveData)
    }

    /**
     * Runs one section's request; section takes the answer's section into globalSearchAll and
     * returns it. A refused answer or an error is posted as a Failure with its message.
     */
    private fun <R> search(
        request: Single<R>,
        trackId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>,
        section: (R) -> BaseTypeResponse<*>?
    ) {
        addDisposable(request.subscribeOn(Schedulers.io()).subscribe({ response ->
            val answer = section(response)
            if (answer != null && answer.isSuccess) {
                liveData.postSetValue(ApiResult.Success(globalSearchAll, trackId, false, false))
            } else {
                liveData.postSetValue(ApiResult.Failure(answer?.errorMsg ?: "", trackId, false))
            }
        }, { liveData.postSetValue(ApiResult.Failure(mErrHandler.handle(it) ?: "", trackId, false)) }))
    }

    abstract fun performIM(
        keyword: String,
        transId: String,
        groupTrackId: String,
        chatTrackId: String,
        pubaccTrackId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    )

    abstract fun perfromEntity(
        keyword: String,
        entityTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    )

    abstract fun performNews(
        keyword: String,
        newsTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    )

    abstract fun performSupport(
        keyword: String,
        supportTrackId: String,
        transId: String,
        globalSearchAll: GlobalSearchAll?,
        liveData: MutableLiveData<ApiResult>
    )
}
