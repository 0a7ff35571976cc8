/*
 * Constant keys for the home advertisement flow: tracking event and JSON field names for browse,
 * view and skip, Intent extra keys that carry paths, URLs and the detail title between screens,
 * and the progress value at which loading counts as finished.
 */
package com.talletia.softda.ui

object DataConstants {

    const val TRACK_EVENT_TAG_BROWSE = "浏览首屏广告"

    // 广告
    const val TRACK_EVENT_ACTION_BROWSE = "浏览广告"
    const val TRACK_EVENT_EVENT_ADV_BROWSE = "Adv_Browse"
    const val TRACK_EVENT_EVENT_JSON_BROWSE_ID = "adv_browse_id"
    const val TRACK_EVENT_EVENT_JSON_BROWSE_NAME = "adv_browse_name"

    const val TRACK_EVENT_EVENT_ADV_VIEW = "Adv_View"
    const val TRACK_EVENT_EVENT_JSON_VIEW_ID = "adv_view_id"
    const val TRACK_EVENT_EVENT_JSON_VIEW_NAME = "adv_view_name"

    const val TRACK_EVENT_EVENT_ADV_SKIP = "Adv_Skip"
    const val TRACK_EVENT_EVENT_JSON_SKIP_ID = "adv_skip_id"
    const val TRACK_EVENT_EVENT_JSON_SKIP_NAME = "adv_skip_name"

    /**
     * 首页广告闪屏显示的唯一值
     */
    const val HOME_ADVERTISE_FLAG = "Y"
    const val HOME_ADVERTISE_INTENT_PATH = "home_advertise_intent_path"
    const val HOME_ADVERTISE_INTENT_URL = "home_advertise_intent_url"
    /**
     * HomeAdvertisementDetailActivity reads this extra and the title extra with !!, so callers
     * must supply both.
     */
    const val HOME_ADVERTISE_INTENT_DETAIL_URL = "home_advertise_intent_detail_url"
    const val HOME_ADVERTISE_INTENT_DETAIL_TITLE = "home_advertise_intent_detail_title"

    const val HOME_ADVERTISE_LIST = "home_advertise_list"

    const val EVENT_PATH_ADVER = "/Advert"

    /**
     * When WebChromeClient reports this value, the detail screen hides its progress bar.
     */
    const val HOME_ADVERTISE_MAX_PROGRESS = 100

}
