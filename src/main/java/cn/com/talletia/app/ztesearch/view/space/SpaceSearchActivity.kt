/*
 * Hosts the space search screen: actionStart puts the keyword into the extra_keywords extra, and
 * onCreate inflates the layout, then loads a SpaceSearchFragment into the space_search container.
 */
package cn.com.talletia.app.ztesearch.view.space

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class SpaceSearchActivity : CategorySearchBaseActivity() {

    companion object {
        fun actionStart(context: Context?, keyword: String) {
            val intent = Intent(context, SpaceSearchActivity::class.java)
            intent.putExtra("extra_keywords", keyword)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_search)


        // A null mKeywords is replaced with an empty string before it reaches the fragment.
        loadRootFragment(R.id.space_search, SpaceSearchFragment.newInstance(mKeywords?:""))
    }
}
