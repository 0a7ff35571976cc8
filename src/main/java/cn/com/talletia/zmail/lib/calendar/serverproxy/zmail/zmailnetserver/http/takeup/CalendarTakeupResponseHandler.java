/*
 * Parses the JSON reply text into a ManagerTaskupResponse and sends it to the inherited success or
 * failure callback. Parsing goes through convertBy, whose Gson uses TakeupResultJsonAdapter for
 * TakeupResult and skips fields by their Expose flags. Only a non-null result whose getSuccessful
 * is true counts as success.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class CalendarTakeupResponseHandler extends CalendarHttpResponseHandler<ManagerTaskupResponse> {

    /**
     * Skips a field on write when its Expose has serialize false, and on read when it has
     * deserialize false; unannotated fields and all classes are kept.
     */
    private static void addExclusionStrategy(GsonBuilder gsonBuilder){
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Expose expose = f.getAnnotation(Expose.class);
                return expose != null && !expose.serialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

        }).addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Expose expose = f.getAnnotation(Expose.class);
                return expose != null && !expose.deserialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
    }

    /**
     * Returns null rather than throwing when parsing fails, after logging the text and the target
     * class; Gson also yields null for null or empty text.
     */
    private <T extends BaseHttpResponse> T convertBy(Class<T> clazz, String data){

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(TakeupResult.class, new TakeupResultJsonAdapter());
        addExclusionStrategy(builder);
        Gson gson = builder.create();

        T jsonObj = null;
        try {
            jsonObj = gson.fromJson(data, clazz);
        } catch (Exception e) {
            Log.e("JsonUtil",  data + " 无法转换为 " + clazz.getName() + " 对象!", e);
        }
        return jsonObj;
    }

    @Override
    public void dataTypeChange(String data) {
        ManagerTaskupResponse response = null;
        try {
            response = convertBy(ManagerTaskupResponse.class, data);
            // A null parse result goes to onFailureTrans as null, so failure handling must accept
            // a null response.
            if(response!=null && response.getSuccessful()){
                onSuccessTrans(response);
            }else{
                onFailureTrans(response);
            }
        } catch (Exception e) {
            // Also catches failures from the success check or from either callback, passing along
            // whatever was parsed.
            LogTag.handleException(getRequestTag() + " dataTypeChange error" + data, e);
            onFailureTrans(response);
        }
    }
}
