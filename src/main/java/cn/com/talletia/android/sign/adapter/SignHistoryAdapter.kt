/*
 * Binds a list of agreement sign-history records to rows, switching labels and the click target by
 * the fromArea region, which defaults to GDPR. Each row shows a version label formatted with
 * customVersion, the publish and sign dates when they are present, and a "New" badge for the
 * latest record. A click first reports code 7 as JSON to signCallBackToApplication, when one was
 * given, and then opens the detail screen for the region.
 */
package cn.com.talletia.android.sign.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.sign.R
import cn.com.talletia.android.sign.entity.CallBackEntity
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.interfaces.SignHistoryDetailCallBack
import cn.com.talletia.android.sign.view.SignHistoryDetailActivity
import cn.com.talletia.android.sign.view.SignLatestDetailActivity
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.sign.Region

/**
 * The list may be null; getItemCount then reports zero, so onBindViewHolder, which dereferences it
 * with !!, is not reached for it.
 */
class SignHistoryAdapter (private val context : Context,
                          private val list: List<SignHistoryEntity>?,
                          private val signHistoryDetailCallBack: SignHistoryDetailCallBack,
                          private val signCallBackToApplication: SignCallBackToApplication? = null,
                          private val fromArea: String = Region.GDPR.region) : RecyclerView.Adapter<SignHistoryAdapter.MyViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.sign_item_history, parent, false)
        return  MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var signHistoryEntity = list!![position]
        var publicDate = signHistoryEntity.publicDate
        // An empty publicDate hides the date with INVISIBLE, which keeps its space in the row's
        // layout, unlike GONE.
        if (publicDate.isEmpty()){
            holder.publishDate.visibility = View.INVISIBLE
        }
        else{
            holder.publishDate.visibility = View.VISIBLE
            holder.publishDate.text = publicDate
        }

        if(fromArea == Region.REGPROTOCOL.region){
            holder.lin_sign_data.visibility = View.INVISIBLE
        }

        // Picks the version-label resource by region and fills its format placeholder with
        // customVersion; any region other than GDPR and REGPROTOCOL falls through to the
        // privacy/cookie label.
        var versionCodeText : CharSequence
        if (fromArea == Region.GDPR.region){
            val versionCode = context.getText(R.string.sing_privacy_policy_version).toString()
            versionCodeText = String.format(versionCode,signHistoryEntity.customVersion)
        }
        else if (fromArea == Region.REGPROTOCOL.region){
            val versionCode = context.getText(R.string.sign_service_agreement_version).toString()
            versionCodeText = String.format(versionCode,signHistoryEntity.customVersion)
        }
        else{
            val versionCode = context.getText(R.string.sign_privacy_cookie_version).toString()
            versionCodeText = String.format(versionCode,signHistoryEntity.customVersion)
        }

        holder.versionCode.text  = versionCodeText

        holder.sign_date_title.text = context.getText(R.string.sign_date)
        holder.publish_date_title.text = context.getText(R.string.sing_publish_date)

        val createDate = signHistoryEntity.createDate
        // createDate can be null, unlike publicDate, so both null and empty hide the sign date.
        if (createDate != null && !createDate.isEmpty() ){
            holder.signDate.visibility = View.VISIBLE
            holder.signDate.text = createDate
        }
        else{
            holder.signDate.visibility = View.INVISIBLE
        }
        // Only the latest record shows the badge; other rows get empty badge text.
        if(signHistoryEntity.isLastest){
            holder.lin_lastest_version.visibility = View.VISIBLE
            holder.isLastest.text = "New"
        }
        else{
            holder.isLastest.text = ""
        }

        // Code 7 is sent only when signCallBackToApplication is non-null; the navigation below
        // runs either way.
        holder.itemView.setOnClickListener{
            signCallBackToApplication?.let {
                val callBackEntity = CallBackEntity()
                callBackEntity.code = 7
                it.onSuccess(JsonUtil.toJson(callBackEntity))
            }
            // Only GDPR rows open SignHistoryDetailActivity and pass both callbacks; every other
            // region opens SignLatestDetailActivity with the region and the entity but no
            // callbacks.
            if (fromArea == Region.GDPR.region){
                SignHistoryDetailActivity.startActivity(context,signHistoryEntity,signHistoryDetailCallBack,signCallBackToApplication)
            }
            else{
                SignLatestDetailActivity.startActivity(context, fromArea, signHistoryEntity)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (list != null && list.size > 0) {
            list.size
        } else 0
    }

    /**
     * Finds every row view once when the holder is created, so binding only sets text and
     * visibility.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var versionCode = itemView.findViewById<View>(R.id.sign_versioncode) as TextView
        var publishDate = itemView.findViewById<View>(R.id.publish_date) as TextView
        var signDate = itemView.findViewById<View>(R.id.sign_date) as TextView
        var isLastest = itemView.findViewById<View>(R.id.lastest_version) as TextView
        var sign_date_title = itemView.findViewById<View>(R.id.sign_date_title) as TextView
        var publish_date_title = itemView.findViewById<View>(R.id.publish_date_title) as TextView
        var lin_lastest_version = itemView.findViewById<View>(R.id.lin_lastest_version) as LinearLayout
        var lin_sign_data = itemView.findViewById<View>(R.id.lin_sign_data) as LinearLayout
    }

}
