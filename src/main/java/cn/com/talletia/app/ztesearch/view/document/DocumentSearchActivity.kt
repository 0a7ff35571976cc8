/*
 * Screen that hosts document search. actionStart puts the keyword, and in the second form a space
 * id, into the intent under extra_keywords and extra_space_id. onCreate loads a
 * DocumentSearchFragment into the document_search container, built from the base class's mKeywords
 * and mSpaceId.
 */
package cn.com.talletia.app.ztesearch.view.document

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class DocumentSearchActivity : CategorySearchBaseActivity() {

    companion object{
        fun actionStart(context: Context?,keywors: String){
            val intent = Intent(context,DocumentSearchActivity::class.java)
            intent.putExtra("extra_keywords",keywors)
            // With a null context nothing is started, and no space id extra is set in this form.
            context?.startActivity(intent)
        }

        fun actionStart(context: Context?,keyword: String,spaceId: String){
            val intent = Intent(context,DocumentSearchActivity::class.java)
            intent.putExtra("extra_keywords",keyword)
            intent.putExtra("extra_space_id",spaceId)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_search)
        // Passes the base class fields straight through, so a null value reaches the fragment's
        // arguments as null.
        loadRootFragment(R.id.document_search,DocumentSearchFragment.newInstance(mKeywords,mSpaceId))
    }
}
