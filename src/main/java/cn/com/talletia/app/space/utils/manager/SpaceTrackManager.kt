/*
 * Builds a browse-tracking payload and hands it to the shared track agent. The action object is
 * turned into a JSON string and stored as a text field, so the outer object holds space, content
 * and track ids plus an escaped action string. Every event is reported under the fixed
 * "/iCenter/Wiki/" path.
 */
package cn.com.talletia.app.space.utils.manager

import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object SpaceTrackManager {

    /**
     * 浏览行为埋点
     * @param spaceId 空间ID
     * @param contentId 内容ID
     * @param trackId 埋点ID
     * @param eventId 事件ID
     * @param eventTag 事件标签
     */
    fun trackActionBrowse(spaceId: String, contentId: String, trackId: String, eventId: String, eventTag: String) {
        val action = JsonObject()
        action.addProperty("type", "browse")
        action.addProperty("content_id", contentId)
        val continueTrackJson = JsonObject()
        continueTrackJson.addProperty("space_id", spaceId)
        continueTrackJson.addProperty("content_id", contentId)
        continueTrackJson.addProperty("track_id", trackId)
        // The action is serialised to text because addProperty only takes primitives, so the
        // action travels as a string and not as a nested object.
        val actionStr = Gson().toJson(action as JsonElement)
        continueTrackJson.addProperty("action", actionStr)
        // With the safe call, the event is simply not sent when getInstance() returns null.
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(eventId, eventTag, "/iCenter/Wiki/", continueTrackJson)
    }
}
