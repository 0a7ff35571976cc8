/*
 * Shows a bottom dialog layout with two buttons. Cancel only closes it. Confirm opens
 * SectionedListActivity and then closes this activity, so the dialog is not left behind it on the
 * stack.
 */
package com.talletia.softda.ui.fttrnode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import cn.com.talletia.app.base.activity.BaseActivity
import com.talletia.aeow.R

class DialogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom)
        val dialog = findViewById<Button>(R.id.btn_cancel)

        dialog.setOnClickListener(View.OnClickListener { finish() })
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            val mainIntent = Intent(this, SectionedListActivity::class.java)
            startActivity(mainIntent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
