/*
 * Hosts the search-all screen reached through the /appservice/spaceSearch route. On create it
 * injects the routed placeholder, records entry from home, and loads GlobalSearchAllFragment
 * tagged with the service entry source. On destroy it clears MultiItemHandlerImpl and resets the
 * shared mRetrofit to null.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle

import cn.com.talletia.app.ztesearch.GlobalSearchAllFragment
import cn.com.talletia.app.ztesearch.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.utils.mRetrofit
import cn.com.talletia.router.search.From

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

@Route(path = "/appservice/spaceSearch")
class GlobalServiceSearchActivity: CategorySearchBaseActivity() {

    /**
     * Exposed as a plain field so the generated injector can assign substitute.placeholder
     * directly.
     */
    @JvmField
    @Autowired(name = "extra_placeHolder")
    var placeholder: String ? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_service_search)
        // Injection has to come before loadRootFragment, otherwise the fragment receives the empty
        // default instead of the routed placeholder.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_global_service_search)
        SearchTrackManager.enterSearchFromHome()
        loadRootFragment(R.id.fragment_container, GlobalSearchAllFragment.newInstance(From.ENTER_FROM_SERVICE.from, placeholder))
    }

    override fun onDestroy() {
        super.onDestroy()
        MultiItemHandlerImpl.clear()
        mRetrofit = null
    }
}
