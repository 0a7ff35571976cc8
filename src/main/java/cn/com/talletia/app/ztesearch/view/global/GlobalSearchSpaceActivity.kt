/*
 * Opens search scoped to a space. After router injection fills placeholder, the activity sets its
 * layout, records that search was entered from a space, and loads GlobalSearchSpaceFragment as its
 * root fragment with the placeholder and the space id. On destroy it clears MultiItemHandlerImpl
 * and the shared mRetrofit reference.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle

import cn.com.talletia.app.ztesearch.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.utils.mRetrofit

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

/**
 * 功能定义：空间全局搜索activity
 */
@Route(path = "/appsearch/spaceSearch")
class GlobalSearchSpaceActivity : CategorySearchBaseActivity() {
    @JvmField
    @Autowired(name = "extra_placeHolder")
    var placeholder: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the fragment is built, or placeholder stays an empty string.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_global_search_space)
        SearchTrackManager.enterSearchFromSpace()
        // A null mSpaceId is passed on as an empty string.
        loadRootFragment(R.id.fragment_container, GlobalSearchSpaceFragment.newInstance(placeholder, mSpaceId.orEmpty()))
    }


    override fun onDestroy() {
        super.onDestroy()
        MultiItemHandlerImpl.clear()
        mRetrofit = null
    }

}
