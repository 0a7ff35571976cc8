/*
 * show picks an advertisement from the cached list and opens this screen with the picture path,
 * detail link, name and id as extras. onCreate reads them back, reports a browse event and shows
 * the picture. A tap reports a view, opens HomeAdvertisementDetailActivity and finishes; skip
 * reports a skip, goes home and finishes. All three reports go through track, which wraps id and
 * name in one JSON object.
 */
package com.talletia.softda.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.zteaccount.DataConstant
import cn.com.talletia.app.zteaccount.utils.HomeAdvertiseListStorage
import cn.com.talletia.app.zteaccount.utils.Md5Utils
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.data.HomeAdvertiseInfo

import com.talletia.aeow.R

import java.io.File

import org.json.JSONObject

/**
 * Description: 首页广告闪屏. The picture of the advertisement that the server gave (HomeActivity's
 * initAdvertisement keeps the list and the pictures), shown before home: a tap opens its detail,
 * skip goes home.
 */
class HomeAdvertisementActivity : BaseActivity() {

    /**
     * Both helpers choose the same language, so the picture and link of one advertisement agree.
     */
    companion object {
        /** The advertisement's id, which the tracking reports. */
        private const val EXTRA_ID = "home_advertise_intent_id"

        /**
         * Opens the splash of the first advertisement whose time has come and not passed and whose
         * picture is kept; false when there is none.
         */
        fun show(activity: Activity): Boolean {
            // The start time counts as shown and the end time does not.
            val now = System.currentTimeMillis()
            // The language is read once, so the file checked and the file passed on are the same.
            val english = Languages.isEnglish()
            // A missing list ends in false through ?:. The list's own order decides among
            // advertisements that qualify.
            val advertise = HomeAdvertiseListStorage.getCacheAdvertiseList()?.firstOrNull {
                // Advertisements whose picture file is not there yet are passed over.
                now >= it.startTime && now < it.endTime && File(picturePath(it, english)).isFile
            } ?: return false
            activity.startActivity(Intent(activity, HomeAdvertisementActivity::class.java)
                    .putExtra(DataConstants.HOME_ADVERTISE_INTENT_PATH, picturePath(advertise, english))
                    .putExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_URL, if (english) advertise.urlEn else advertise.urlCh)
                    .putExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_TITLE, advertise.name)
                    .putExtra(EXTRA_ID, advertise.id?.toString() ?: ""))
            return true
        }

        /** Where HomeAdvertiseListConsumer keeps the picture: picCn for Chinese, picEn for English. */
        private fun picturePath(advertise: HomeAdvertiseInfo, english: Boolean): String =
                DataConstant.HOME_ADVERTISE_PIC_PATH + Md5Utils.hashMd5(if (english) advertise.picEn else advertise.picCn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_advertisement)
        // Missing extras become empty strings, so tracking always has both values.
        val title = intent.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_TITLE) ?: ""
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        // Reported each time onCreate runs, so a recreated activity reports again.
        track(DataConstants.TRACK_EVENT_EVENT_ADV_BROWSE, DataConstants.TRACK_EVENT_EVENT_JSON_BROWSE_ID,
                DataConstants.TRACK_EVENT_EVENT_JSON_BROWSE_NAME, id, title)
        findViewById<ImageView>(R.id.home_ad_image).apply {
            // BitmapFactory returns null for a missing or unreadable file, which leaves the image
            // empty.
            setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_PATH)))
            setOnClickListener {
                track(DataConstants.TRACK_EVENT_EVENT_ADV_VIEW, DataConstants.TRACK_EVENT_EVENT_JSON_VIEW_ID,
                        DataConstants.TRACK_EVENT_EVENT_JSON_VIEW_NAME, id, title)
                // The detail's back goes home.
                startActivity(Intent(this@HomeAdvertisementActivity, HomeAdvertisementDetailActivity::class.java)
                        .putExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_URL,
                                intent.getStringExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_URL) ?: "")
                        .putExtra(DataConstants.HOME_ADVERTISE_INTENT_DETAIL_TITLE, title))
                finish()
            }
        }
        findViewById<android.view.View>(R.id.home_ad_skip).setOnClickListener {
            track(DataConstants.TRACK_EVENT_EVENT_ADV_SKIP, DataConstants.TRACK_EVENT_EVENT_JSON_SKIP_ID,
                    DataConstants.TRACK_EVENT_EVENT_JSON_SKIP_NAME, id, title)
            // Home is started before this screen finishes, so the task is not left without a
            // screen.
            AccountApiUtils.navigate2Home(this)
            finish()
        }
    }

    private fun track(eventId: String, idKey: String, nameKey: String, id: String, name: String) {
        // When getInstance gives null nothing is reported; tag, action and path are the same for
        // every event, and only the event id and the JSON keys differ.
        TrackAgentManager.getInstance()?.HomeAdverTrackAgent(eventId, DataConstants.TRACK_EVENT_TAG_BROWSE,
                DataConstants.TRACK_EVENT_ACTION_BROWSE, DataConstants.EVENT_PATH_ADVER,
                JSONObject().put(idKey, id).put(nameKey, name).toString())
    }
}
