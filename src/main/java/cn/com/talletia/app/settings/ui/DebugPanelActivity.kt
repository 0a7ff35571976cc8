/*
 * Shows a list of debug messages in a RecyclerView, under a fixed line of build text. onCreate
 * connects the list to an inner adapter. It then loads the messages from DebugInfoManager on an
 * I/O thread and passes them to the adapter on the main thread. The subscription is stored in
 * initLoader so that onDestroy can dispose of it. The clear button empties only the adapter's own
 * copy of the messages.
 */
package cn.com.talletia.app.settings.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.data.DebugInfoManager
import cn.com.talletia.app.settings.data.DebugMsg
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class DebugPanelActivity : AppCompatActivity() {


    private lateinit var info: TextView
    private lateinit var list: RecyclerView
    private lateinit var adapter: DebugInfoAdapter
    /**
     * Lets onDestroy cancel a load that is still running; it is null before onCreate and after
     * onDestroy.
     */
    private var initLoader: Disposable? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_debug_pannel)
        info = findViewById(R.id.info)
        list = findViewById(R.id.debug_info_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = DebugInfoAdapter(this)
        list.adapter = adapter
        // A literal set once here; nothing changes it later.
        info.text = "build type: release, git hash:  0b1c389"
        // The Single does its work on Schedulers.io and delivers on the main thread, so
        // adapter.update touches views only on the UI thread.
        initLoader = DebugInfoManager.getList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<List<DebugMsg>>() {
                    override fun onSuccess(msgs: List<DebugMsg>) {
                        adapter.update(msgs)
                    }

                    // A failed load is only logged, and the list stays empty.
                    override fun onError(e: Throwable) {
                        Log.e("DebugPanel", "load msgs list onError", e)
                    }

                })
    }

    /**
     * Any view whose id is not clear_btn is ignored.
     */
    fun onClick(view: View) {
        if (view.id == R.id.clear_btn) {
            clearDebugInfo()
        }
    }

    private fun clearDebugInfo() {
        adapter.clear()
        // adapter.clear does not notify the RecyclerView, so this call is what makes it drop the
        // rows on screen.
        adapter.notifyDataSetChanged()
    }

    private inner class DebugInfoAdapter(context: Context) : RecyclerView.Adapter<ViewHolder>() {

        private val layoutInflater = LayoutInflater.from(context)
        /**
         * Backing list. update replaces its contents, clear empties it, and getItemCount reports
         * its size.
         */
        val msgs = arrayListOf<DebugMsg>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.settings_item_debug_info, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val msg = msgs[position]
            holder.detailMsg.text = msg.detail
            holder.simpleMsg.text = msg.title
            holder.time.text = msg.time
            holder.trace.text = msg.content
            // Rows are recycled, so visibility is set in both cases; otherwise a trace hidden in
            // one row would stay hidden when the view is reused for a message that has content.
            if (TextUtils.isEmpty(msg.content)) {
                holder.trace.visibility = View.GONE
            } else {
                holder.trace.visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return msgs.size
        }


        fun clear() {
            msgs.clear()
        }

        fun update(infos: List<DebugMsg>) {
            // Clearing first makes update a replace rather than an append; for example, loading
            // the same 3 messages twice still leaves 3 rows.
            msgs.clear()
            msgs.addAll(infos)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val simpleMsg: TextView = itemView.findViewById(R.id.simple_msg)
        val detailMsg: TextView = itemView.findViewById(R.id.detail)
        val time: TextView = itemView.findViewById(R.id.time)
        var trace: TextView = itemView.findViewById(R.id.trace)
    }

    override fun onDestroy() {
        // Disposing here stops onSuccess from later updating the adapter of a destroyed activity.
        initLoader?.dispose()
        initLoader = null
        super.onDestroy()
    }


}
