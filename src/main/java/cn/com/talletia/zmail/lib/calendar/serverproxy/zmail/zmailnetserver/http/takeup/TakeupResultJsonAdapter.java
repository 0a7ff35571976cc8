/*
 * Gson deserializer for TakeupResult, registered in CalendarTakeupResponseHandler.convertBy. It
 * accepts either a JSON object carrying ID, or a bare value that is used as the ID itself.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class TakeupResultJsonAdapter implements JsonDeserializer<TakeupResult> {
    static final String KEY_ID = "ID";
    /**
     * This is a literal four-letter string, not Java null: both {} and {"ID":{}} give ID "null".
     */
    static final String KEY_ID_DEFAULT = "null";

    @Override
    public TakeupResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                String id = KEY_ID_DEFAULT;
                if (jsonObject.has(KEY_ID) && jsonObject.get(KEY_ID).isJsonPrimitive()) {
                    // A primitive is read as text, so {"ID":42} gives "42".
                    id = jsonObject.get(KEY_ID).getAsString();
                }

                return new TakeupResult().withID(id);
            }
        } catch (Exception ex) {
            // ignore, fall back to reading the element as a plain string
        }

        // Reached for non-object elements, such as the string "abc", which gives ID "abc"; by
        // default Gson does not call this for JSON null.
        String id = json.getAsString();
        try {
            return new TakeupResult().withID(id);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
