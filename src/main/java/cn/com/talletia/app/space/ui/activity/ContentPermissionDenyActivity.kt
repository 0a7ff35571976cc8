/*
 * Shows a fixed permission-denied screen whose back button only closes it, and actionStart opens
 * it from any Context.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import cn.com.talletia.app.space.R
import cn.com.talletia.router.watermark.IWatermark

import kotlinx.android.synthetic.main.activity_content_permission_deny.*

/**
 * @describe: 权限拒绝页面
 */
class ContentPermissionDenyActivity : BaseSpaceActivity(), IWatermark {
    override fun getLayoutId(): Int = R.layout.activity_content_permission_deny

    override fun initListener() {
        mBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, ContentPermissionDenyActivity::class.java)
            if (context !is Activity) {
                // A non-Activity context has no task of its own to start the screen in, so a new
                // task is requested.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
