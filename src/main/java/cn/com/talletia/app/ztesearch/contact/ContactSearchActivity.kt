/*
 * Opens contact search as its own screen. actionStart puts the keyword, and optionally a space id,
 * into intent extras under the same keys the fragment arguments use. onCreate inflates the layout
 * and loads a ContactSearchFragment built from mKeywords and mSpaceId.
 */
package cn.com.talletia.app.ztesearch.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class ContactSearchActivity : CategorySearchBaseActivity() {
    /**
     * 页面启动
     */
    companion object {
        fun actionStart(context: Context?, keyword:String){
            val intent = Intent(context,ContactSearchActivity::class.java)
            intent.putExtra("extra_keywords",keyword)
            // With a null context nothing starts, because startActivity is called through a safe
            // call.
            context?.startActivity(intent)
        }
        fun actionStart(context: Context?, keyword: String,spaceId:String){
            val intent = Intent(context,ContactSearchActivity::class.java)
            intent.putExtra("extra_keywords",keyword)
            intent.putExtra("extra_space_id",spaceId)
            context?.startActivity(intent)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container id used below belongs to this layout, so setContentView must run before
        // loadRootFragment.
        setContentView(R.layout.activity_contact_search)
        loadRootFragment(R.id.chatMsgContainer,
            ContactSearchFragment.newInstance(mKeywords,mSpaceId))
    }
}
