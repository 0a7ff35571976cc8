/*
 * Hosts the service search screen: actionStart puts the keyword into the extra_keywords extra, and
 * onCreate inflates the layout, then loads a ServiceSearchFragment built from mKeywords.
 */
package cn.com.talletia.app.ztesearch.view.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class ServiceSearchActivity : CategorySearchBaseActivity() {

    companion object {
        fun actionStart(context: Context?, keywors: String) {
            val intent = Intent(context, ServiceSearchActivity::class.java)
            intent.putExtra("extra_keywords", keywors)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_search)
        // This runs after setContentView so that the service_container view already exists when
        // the fragment is loaded.
        loadRootFragment(R.id.service_container, ServiceSearchFragment.newInstance(mKeywords))
    }
}
