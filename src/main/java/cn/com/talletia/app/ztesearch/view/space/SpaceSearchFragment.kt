/*
 * Shows space search results inside the category search screen. It supplies the title, the hint
 * and a SpaceSearchAdapter built from the keywords. Tapping a row's fav view sends the new follow
 * value to the view model, then flips and redraws the row at once. FollowResultObserver later
 * confirms that change or rolls it back. A LiveEventBus listener keeps every row with a given
 * space id in step after a follow change. Member-count and page-count responses from the view
 * model are passed to the adapter as they arrive.
 */
package cn.com.talletia.app.ztesearch.view.space

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.adapter.SpaceSearchAdapter
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseFragment
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.bean.SpaceItem
import cn.com.talletia.app.ztesearch.utils.notifyItemChanged
import cn.com.talletia.app.ztesearch.viewmodel.SpaceSearchViewModel
import cn.com.talletia.router.search.SearchEnumEventType
import cn.com.talletia.router.search.SearchSpaceEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 描述：空间搜索fragment
 *
 */
class SpaceSearchFragment: CategorySearchBaseFragment<SpaceInfo, SpaceSearchViewModel>() {
    companion object{

        /** 创建SpaceSearchFragment实例 */
        fun newInstance(keyword:String):SpaceSearchFragment{
            val fragment = SpaceSearchFragment()
            val args = Bundle()
            // The keyword goes into the arguments bundle so it survives when the fragment is
            // recreated.
            args.putString("extra_keywords", keyword)
            fragment.arguments = args
            return  fragment
        }
    }

    /** 获取标题 */
    override fun getHeaderTitleRes(): Int {
        return R.string.search_space
    }

    /** 获取搜索内容为空时 提示文字 */
    override fun getSearchHintRes(): Int {
        return  R.string.search_space_hint
    }

    /** 获取adapter */
    override fun getAdapter(): BaseCategoryAdapter<SpaceInfo>? {
        return SpaceSearchAdapter(mKeywords)
    }

    /**
     * 设置监听
     */
    override fun initListener() {
        // Calling super first keeps the base class's listeners in place before the fav handler is
        // added.
        super.initListener()
        mAdapter?.setOnItemChildClickListener{ adapter, view, position ->
            when (view.id){
                R.id.fav -> {
                    //关注或取消关注
                    val type = adapter.data[position] as SpaceInfo
                    // The new value is taken from the current flag before the flag is flipped. For
                    // example, if isFollow is false, the request asks for follow=true, and the row
                    // shows followed before the server replies.
                    mViewModel.followSpace(type, !type.isFollow, position)
                    type.isFollow = !type.isFollow
                    notifyItemChanged(position, requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
                }
            }
        }
    }

    /**
     * 关注结果
     */
    override fun initViewObservable() {
        super.initViewObservable()
        // Both this observer and the bus observer below are tied to the fragment's lifecycle.
        mViewModel.mFollowLiveData.observe(this, FollowResultObserver<SpaceItem>(this))
        val observable = LiveEventBus.get(SearchSpaceEvent::class.java)
        observable.observe(this, Observer{
            when(it.type){
                // Reads the "spaceId" and "follow" keys as String and Boolean, matching the map
                // that FollowResultObserver posts.
                SearchEnumEventType.SPACE_FOLLOW -> {//关注 取消关注
                    (mAdapter as SpaceSearchAdapter).updateSpaceFollowInfo(it.data["spaceId"] as String, it.data["follow"] as Boolean)
                }
                else -> {

                }
            }
        })

        // A missing bo is replaced by an empty list, so the adapter always receives a list.
        mViewModel.mMemberCountLiveData.observe(this, Observer{
            it?.let {
                it.spaceMemberCountResponse?.let { response ->
                    mAdapter?.let { list ->
                        (list as SpaceSearchAdapter).updateSpaceMemberInfo(response.bo?: arrayListOf())
                    }
                }
            }
        })

        // As with member counts, a missing bo becomes an empty list before it reaches the adapter.
        mViewModel.mPageCountLiveData.observe(this, Observer{
            it?.let {
                it.spacePageCountResponse?.let { response ->
                    mAdapter?.let { list ->
                        (list as SpaceSearchAdapter).updateSpacePageInfo(response.bo?: arrayListOf())
                    }
                }
            }
        })
    }

    override fun createViewModel(): SpaceSearchViewModel {
        // Passing the fragment as the owner scopes the view model to this fragment. The factory is
        // built from the application instance.
        return  ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
        )
            .get(SpaceSearchViewModel::class.java)
    }
}
