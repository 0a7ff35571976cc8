/*
 * Hosts the group chat search screen: actionStart puts the keyword into the extra_keywords extra
 * and starts the activity, and onCreate inflates the layout, then mounts a GroupSearchFragment
 * built from mKeywords in the group_chat container.
 */
package cn.com.talletia.app.ztesearch.view.group

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class GroupChatMessageActivity: CategorySearchBaseActivity() {

    companion object {
        fun actionStart(context: Context?, keywors: String) {
            val intent = Intent(context, GroupChatMessageActivity::class.java)
            intent.putExtra("extra_keywords", keywors)
            // With a null context the intent is built but nothing is started.
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat_message)

        loadRootFragment(R.id.group_chat, GroupSearchFragment
                .newInstance(mKeywords))

    }

}
