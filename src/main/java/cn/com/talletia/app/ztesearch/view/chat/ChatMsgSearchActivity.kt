/*
 * Launches the chat message search screen. actionStart puts the keyword into an intent extra;
 * onCreate sets the layout and loads a ChatSearchFragment, built from mKeywords, into
 * chatMsgContainer.
 */
package cn.com.talletia.app.ztesearch.view.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.CallSuper

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.CategorySearchBaseActivity

class ChatMsgSearchActivity : CategorySearchBaseActivity() {

    companion object {
        /**
         * With a null context nothing is started.
         */
        fun actionStart(context: Context?, keywors: String) {
            context?.startActivity(Intent(context, ChatMsgSearchActivity::class.java).apply {
                putExtra("extra_keywords", keywors)
            })
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_msg_search)
        loadRootFragment(R.id.chatMsgContainer, ChatSearchFragment.newInstance(mKeywords))
    }
}
