/*
 * Screen that hosts content search in a single fragment. Callers start it with actionStart, which
 * puts the keyword, and in the second form a space id, into the intent under extra_keywords and
 * extra_space_id. onCreate then loads a ContentSearchFragment into the content_search container,
 * built from the base class's mKeywords and mSpaceId.
 */
package cn.com.talletia.app.ztesearch.view.content

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class ContentSearchActivity : CategorySearchBaseActivity() {

    companion object{
        fun actionStart(context: Context?,keyword: String){
            val intent = Intent(context,ContentSearchActivity::class.java)
            intent.putExtra("extra_keywords",keyword)
            // With a null context the intent is still built, but nothing is started.
            context?.startActivity(intent)
        }
        
        /**
         * Same as the keyword-only form, plus the space id that the fragment passes on to its view
         * model and filter dialog.
         */
        fun actionStart(context: Context?,keyword: String,spaceId:String){
            val intent = Intent(context,ContentSearchActivity::class.java)
            intent.putExtra("extra_keywords",keyword)
            intent.putExtra("extra_space_id",spaceId)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_search)
        loadRootFragment(R.id.content_search,ContentSearchFragment.newInstance(mKeywords,mSpaceId))
    }
}
