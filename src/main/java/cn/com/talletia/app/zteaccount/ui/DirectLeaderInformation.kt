/*
 * Displays a direct leader's details: the launching intent supplies an employee number and a name,
 * the name fills a header, and a LeaderInfoPresenter loads leader records for that number. Results
 * come back through the ILeaderInfoView callbacks, which either fill a LeaderAdapter on a vertical
 * RecyclerView or show a toast. The top bar's left image closes the screen.
 */
package cn.com.talletia.app.zteaccount.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.leader.ILeaderInfoView
import cn.com.talletia.app.zteaccount.leader.LeaderAdapter
import cn.com.talletia.app.zteaccount.leader.LeaderInfo
import cn.com.talletia.app.zteaccount.leader.LeaderInfoPresenter
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.zui.widgets.view.TopBar

class DirectLeaderInformation : PresentationActivity() ,ILeaderInfoView{

    private val TAG="DirectLeaderInformation"
    private var list: ArrayList<LeaderInfo> =ArrayList()
    private lateinit var mPresenter:LeaderInfoPresenter
    private var adapter: LeaderAdapter ?=null
    /**
     * Intent extra keys; callers must store the employee number and name under these same keys.
     */
    private val LEADER_KEY="101"
    private val LEADER_INFO="102"
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before the init calls, since each of them looks up views in it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_info)
        mPresenter= LeaderInfoPresenter(this)
        initListener()
        initData()
        initView()
    }

    private fun initData() {
        val intent = intent
        val empNo=intent.getStringExtra(LEADER_KEY)
        val empName=intent.getStringExtra(LEADER_INFO)
        val mText:TextView=findViewById(R.id.direct_leader_info)
        mText.text=empName
        // The request starts before initView creates the adapter, so success results reach the
        // adapter through a null-safe call.
        mPresenter.getLeaderInfo(empNo)
    }

    private fun initView(){
        val layoutManager=LinearLayoutManager(this)
        layoutManager.orientation=LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view_leader).layoutManager=layoutManager
        adapter=LeaderAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view_leader).adapter=adapter
    }

    private fun initListener() {
        val mBar : TopBar= findViewById(R.id.edit_status_topbar)
        mBar.setLeftImageClickListener(View.OnClickListener { finish() })
    }

    override fun getLeaderInfoSuccess(leaderInfo: MutableList<LeaderInfo>) {
        list= leaderInfo as ArrayList<LeaderInfo>
        adapter?.setDatas(list)
    }

    override fun getLeaderInfoFail() {
        // No error detail arrives with the failure; only a fixed string resource is shown.
        val toast: String = resources.getString(
            R.string.name_medal_request_fail
        )
        Toast.makeText(this,toast, Toast.LENGTH_SHORT).show()
    }
}
