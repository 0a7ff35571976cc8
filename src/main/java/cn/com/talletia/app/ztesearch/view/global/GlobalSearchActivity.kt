/*
 * Opens global search from the home entry. After the router copies the intent extras into the
 * fields, the activity sets its layout, records that search was entered from home, and loads
 * GlobalSearchAllFragment as its root fragment with from and placeholder. On destroy it clears
 * MultiItemHandlerImpl and the shared mRetrofit reference.
 */
package cn.com.talletia.app.ztesearch.view.global

import android.os.Bundle

import cn.com.talletia.app.ztesearch.GlobalSearchAllFragment
import cn.com.talletia.app.ztesearch.MultiItemHandlerImpl
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.utils.mRetrofit

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

@Route(path = "/appglobalsearch/globalSearch")
class GlobalSearchActivity : CategorySearchBaseActivity() {

    @JvmField @Autowired(name = "extra_from")
    var from:Int = 0
    @JvmField @Autowired(name = "extra_placeHolder")
    var placeholder : String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the fragment is built, or from and placeholder keep their
        // defaults of 0 and an empty string.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_global_search)
        SearchTrackManager.enterSearchFromHome()
        loadRootFragment(R.id.fragment_container,GlobalSearchAllFragment.newInstance(from,placeholder))


    }

    override fun onDestroy() {
        super.onDestroy()
        MultiItemHandlerImpl.clear()
        mRetrofit = null
    }

}
