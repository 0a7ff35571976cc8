/*
 * Gson serializer and deserializer for the IEvent interface, mapping it to two concrete types.
 * Reading chooses SimpleEventInfo when the object has a "RET" key and T_CAL_Takeup otherwise, and
 * decodes through JsonUtil. Writing uses the instance's own class with the Gson passed to the
 * constructor.
 */
package cn.com.talletia.zmail.lib.calendar.module.calcache;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 类   : IEventTypeAdapter
 * 描述 : 正常解析为JSsonObject使用JSonUtils.fromJson解析时, IEvent 意义错误解析为错误意思的对象
 * 现在封装为,对于SimpleEventInfo, 按照SimpleEventInfo
 */
public class IEventTypeAdapter implements JsonSerializer<IEvent>, JsonDeserializer<IEvent> {
    /**
     * Raw Class fields; the result is cast to IEvent at each return.
     */
    Class takeupType = T_CAL_Takeup.class;
    Class simpleEventType = SimpleEventInfo.class;
     private Gson gson;

    public IEventTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public IEvent deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (jsonElement == null) return null;
        try {
            // A non-object element such as an array or primitive throws here; the catch turns that
            // into a null element instead of failing the whole list.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String json = jsonObject.toString();
            //检测是否服务器返回
            if (jsonObject.has("RET")) {
                return (IEvent) JsonUtil.fromJson(json, simpleEventType);
            } else {
                return (IEvent) JsonUtil.fromJson(json, takeupType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The null return leaves a null element, which CalSimpleEventDiskCacheProvider filters
            // out after reading.
            return null;
        }

    }

    @Override
    public JsonElement serialize(IEvent iEvent, Type type, JsonSerializationContext jsonSerializationContext) {
        if (iEvent instanceof SimpleEventInfo) {
            // The constructor's Gson lacks this adapter, so serializing the concrete class does
            // not call serialize again.
            return gson.toJsonTree(iEvent, simpleEventType);
        } else if (iEvent instanceof T_CAL_Takeup) {
            return gson.toJsonTree(iEvent, takeupType);
        }
        // Any other IEvent implementation returns null, so that element carries no event data in
        // the JSON.
        return null;
    }
}
