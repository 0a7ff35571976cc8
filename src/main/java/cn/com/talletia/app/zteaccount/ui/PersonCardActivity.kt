/*
 * Shows a person's name, short id, phone and email. If the intent carries an AccountDisplayInfo
 * under "accountInfo", it is shown at once and no request is made. Otherwise the "accountId" extra
 * goes to PersonCardModel and loadAccountInfo is called, and the result arrives through
 * mAccountDetailLiveData. The observer handles each load status.
 */
package cn.com.talletia.app.zteaccount.ui

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.http.base.LoadStatus
import cn.com.talletia.app.zteaccount.viewmodel.PersonCardModel
import cn.com.talletia.router.account.data.AccountDisplayInfo

/**
 * 人员名片: the card of the person whose head icon was clicked (AccountService.onHeadIconClick),
 * from the cached "accountInfo", or loaded for "accountId" by PersonCardModel.
 */
class PersonCardActivity : AppCompatActivity() {

    private val model: PersonCardModel by lazy { ViewModelProvider(this).get(PersonCardModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_card)
        findViewById<TextView>(R.id.person_card_back).setOnClickListener { finish() }
        // A success whose result is not an AccountDisplayInfo shows nothing. A failure shows a
        // toast and keeps the screen open. No permission shows a toast and closes the screen. All
        // other states are ignored.
        model.mAccountDetailLiveData.observe(this) { status ->
            when (status) {
                is LoadStatus.Success<*> -> (status.result as? AccountDisplayInfo)?.let { show(it) }
                is LoadStatus.Failure -> Toast.makeText(this, R.string.error_data_trans, Toast.LENGTH_SHORT).show()
                is LoadStatus.NoPermission -> {
                    Toast.makeText(this, R.string.personal_info_no_permission, Toast.LENGTH_SHORT).show()
                    finish()
                }
                else -> {}
            }
        }
        // The cached info takes precedence, so accountId is read only when it is absent.
        val accountInfo = intent.getSerializableExtra("accountInfo") as? AccountDisplayInfo
        if (accountInfo != null) {
            show(accountInfo)
        } else {
            // This is null when the intent has no "accountId" extra, and it is passed on as it is.
            model.mUserId = intent.getStringExtra("accountId")
            model.loadAccountInfo()
        }
    }

    private fun show(info: AccountDisplayInfo) {
        // Fields are set directly, and a null field shows as empty text.
        findViewById<TextView>(R.id.person_card_name).text = info.personName
        findViewById<TextView>(R.id.person_card_id).text = info.employeeShortId
        findViewById<TextView>(R.id.person_card_phone).text = info.phone
        findViewById<TextView>(R.id.person_card_email).text = info.email
    }
}
