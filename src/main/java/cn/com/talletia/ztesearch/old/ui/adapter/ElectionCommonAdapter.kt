/*
 * Shows election results as rows with two text lines, an icon and a checkbox, and turns checkbox
 * changes into add or delete events on EventBus plus an optional change callback. While binding,
 * each row's checked state is read from ElectionCache. checkItem and uncheckItem only set the item
 * flag, matched by eId, and rebind the row. The icon comes from a resource id, from an avatar URL
 * loaded with Glide and login headers, or from the message service for two result types. A
 * selection limit is enforced only while a max listener is set.
 */
package cn.com.talletia.ztesearch.old.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.ElectionLogger

import com.alibaba.android.arouter.launcher.ARouter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions

import org.greenrobot.eventbus.EventBus

open class ElectionCommonAdapter(private val mContext: Context): BaseRecyclerViewAdapter<ElectionCommonAdapter.ElectionAdapterData, ElectionCommonAdapter.CommonViewHolder>(mContext) {

    /**
     * Upper bound on ElectionCache.RESULT_CACHE size, consulted only while a max listener is set;
     * left at 0, every new check is refused.
     */
    private var maxSize = 0

    var electionCheckChangeListener: ElectionCheckChangeListener?=null

    /**
     * Looked up through ARouter on first use, so only rows needing a group portrait trigger the
     * lookup; the cast fails if the route yields no IMessageInterface.
     */
    private val messageService: IMessageInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        service as IMessageInterface
    }

    fun setCommonElectionCheckChangeListener(electionCheckChangeListener: ElectionCheckChangeListener){
        this.electionCheckChangeListener=electionCheckChangeListener
    }

    private var checkMaxListener: ElectionCheckMaxListener?=null
    fun setElectionCheckMaxListener(checkMaxListener: ElectionCheckMaxListener?){
        this.checkMaxListener=checkMaxListener
    }

    fun setMaxSelectSize(maxSize: Int) {
        this.maxSize = maxSize
    }

    /**
     * Scans the whole list, so every row sharing result's eId is marked and rebound, not just the
     * first; a null row or null originData throws here.
     */
    fun checkItem(result: IElectionResult){
        val size: Int = list.size
        if (size > 0) {
            for (index in 0 until size) {
                val element: ElectionAdapterData = this.list[index]!!
                if (TextUtils.equals(result.eId, element.originData!!.eId)){
                    element.isChecked=true
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Unlike checkItem, null rows and rows without originData are skipped rather than throwing.
     */
    fun uncheckItem(result: IElectionResult){
        val size: Int = list.size
        if (size > 0) {
            for (index in 0 until size) {
                val element: ElectionAdapterData? = this.list[index]
                if (element!=null&&TextUtils.equals(result.eId, element.originData?.eId)){
                    element.isChecked=false
                    notifyItemChanged(index)
                }
            }
        }
    }


    /**
     * Icon precedence is iconRes above 0, then a non-empty iconUrl, then a cleared image that the
     * message service may fill; the checkbox is wired last.
     */
    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val data = this.list[position]!!
        if (!TextUtils.isEmpty(data.text1)){
            holder.text1.text = data.text1
            holder.text1.visibility = View.VISIBLE
        }else{
            holder.text1.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.text2)){
            holder.text2.text = data.text2
            holder.text2.visibility = View.VISIBLE
        }else{
            holder.text2.visibility = View.GONE
        }
        // Cancels any pending Glide load on this recycled view so a late avatar from its previous
        // item cannot land on the new row.
        Glide.with(this.context).clear(holder.icon)
        // iconRes defaults to -1, so only an explicitly set positive resource id wins over
        // iconUrl.
        if (data.iconRes>0){
            holder.icon.setImageResource(data.iconRes)
        }else if (!TextUtils.isEmpty(data.iconUrl)){
            ElectionLogger.i("ElectionCommonAdapter","item.iconUrl-->${data.iconUrl}")
            val iconUrl = data.iconUrl!!
            val defaultAvatar = cn.com.talletia.app.base.R.drawable.setting_default_avatar
            // A missing token or account becomes an empty header value instead of failing the
            // request.
            val authToken = AccountApiUtils.getServer().getSSOToken(BaseApp.getInstance())
            val empId = AccountApiUtils.getServer().getCurrentAccount(false)?.userId
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "empId: $empId<===>url:$iconUrl")
            // 头像请求需带上登录凭证
            val url = GlideUrl(iconUrl, LazyHeaders.Builder()
                .addHeader("X-Auth-Value", authToken ?: "")
                .addHeader("X-Emp-No", empId ?: "")
                .build())
            // The bitmap is decoded at the on-screen size, for example 150 px square at density
            // 3.0.
            val size = DisplayUtil.dp2px(BaseApp.getInstance(), 50f)
            val options = RequestOptions()
                .error(defaultAvatar)
                .placeholder(defaultAvatar)
                .autoClone()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(size, size)
                .circleCrop()
            Glide.with(this.context).asBitmap().load(url).apply(options).into(holder.icon)
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "display: $url")
        }else{
            // Drops any image left on the recycled view before the optional message-service fill.
            holder.icon.setImageDrawable(null)
            // 这两类结果的头像由消息服务填充
            if (data.originData!!.eType== 8||data.originData!!.eType== 16){
                messageService.fillGroupPortrait(mContext,data.originData!!.eId,holder.icon)
            }
        }

        handleCheckStyle(holder,data)
    }

    /**
     * Runs on every bind; detaching first keeps the isChecked assignment from firing the previous
     * item's listener and posting stray events.
     */
    protected open fun handleCheckStyle(holder: CommonViewHolder,item: ElectionAdapterData){
        holder.checkBox.setOnCheckedChangeListener(null)
        // Enabled rows mirror cache membership; other rows are shown locked and checked.
        if (ElectionCache.enable(item)) {
            holder.checkBox.isEnabled=true
            holder.checkBox.isChecked= ElectionCache.contains(item)
            holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (checkMaxListener!=null&&isChecked&&ElectionCache.RESULT_CACHE.size>=maxSize){
                    // The box is reset with the listener detached, then the listeners are
                    // attached again.
                    buttonView.setOnCheckedChangeListener(null)
                    holder.checkBox.isChecked=false
                    // Rebinding reattaches both listeners and restores isChecked from
                    // ElectionCache, so the box reflects the cache again.
                    handleCheckStyle(holder,item)
                    checkMaxListener!!.onCheckMaxListener()
                }else{
                    // An accepted change stores the flag, posts an add or delete event with the
                    // wrapped result, then calls the optional change listener, in that order.
                    item.isChecked=isChecked
                    if (isChecked) {
                        EventBus.getDefault().post(ElectionIndexActivity.ElectionAddEvent(
                            item.originData!!
                        ))
                    } else {
                        EventBus.getDefault().post(ElectionIndexActivity.ElectionDelEvent(
                            item.originData!!
                        ))
                    }
                    if (electionCheckChangeListener!=null){
                        electionCheckChangeListener!!.onItemCheckChanged(item,isChecked)
                    }
                }
            }
            // Tapping anywhere on the row toggles the box, which goes through the checkbox
            // listener and its limit check.
            holder.itemView.setOnClickListener {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            }
        }else{
            // 不可用的不可选中，且要勾选
            holder.checkBox.isChecked=true
            holder.checkBox.isEnabled=false
            // Clearing the click listener stops a recycled row from toggling its disabled box.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val view=LayoutInflater.from(mContext).inflate(R.layout.item_election_common,parent,false)

        return CommonViewHolder(view)
    }

    /**
     * Each view is looked up once per inflated row and reused across binds.
     */
    open inner class CommonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var text1: TextView=itemView.findViewById(R.id.text1)
        var text2: TextView=itemView.findViewById(R.id.text2)
        var icon: ImageView=itemView.findViewById(R.id.election_icon)
        var checkBox: CheckBox = itemView.findViewById(R.id.election_check)
    }

    /**
     * Pairs a result with display fields. Equality compares originData.eId only, and a wrapper
     * with null originData equals nothing, itself included.
     */
    class ElectionAdapterData(var originData: IElectionResult?){
        var iconRes: Int=-1
        var iconUrl: String?=null
        var text1: CharSequence?=null
        var text2: CharSequence?=null

        /**
         * Exposed to Java as a plain public field rather than a getter and setter.
         */
        @JvmField
        var isChecked: Boolean=false

        override fun equals(other: Any?): Boolean {
            if (originData!=null&&other is ElectionAdapterData){
                return originData!!.eId==other.originData?.eId
            }
            return false

        }

    }
}
